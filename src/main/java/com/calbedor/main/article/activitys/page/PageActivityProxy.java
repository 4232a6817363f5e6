/*
 * Declares Activity-style lifecycle, configuration, new-intent, result and key callbacks for an
 * implementing object to receive; onKeyDown returns a boolean, like Activity.onKeyDown.
 */
package com.calbedor.main.article.activitys.page;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface PageActivityProxy {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onKeyDown(int keyCode, KeyEvent event);
}
