package com.calbedor.main.article.activitys.page;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.calbedor.main.article.activitys.ArticlePagerActivity;

/**
 * Base of the page proxies an ArticlePagerActivity forwards its callbacks to: holds the host
 * activity; every callback does nothing and key events are not consumed, so a proxy overrides only
 * what it needs and calls super.
 */
public abstract class BasePageActivityProxy implements PageActivityProxy {

    protected ArticlePagerActivity activity;

    public BasePageActivityProxy(ArticlePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
