// Stand-in for the maker's mainlib CommBrowserActivity: the in-app browser page; invoke(context, url) opens it with the url
// (extra "url"), and it shows the url in a CommonBrowserFragment.
package com.calbedor.mainlib.business.ui.commonbrowser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;

public class CommBrowserActivity extends FragmentActivity {
    public static final String EXTRA_URL = "url";

    public static void invoke(Context context, String url) {
        Intent intent = new Intent(context, CommBrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        CommonBrowserFragment fragment = new CommonBrowserFragment();
        fragment.setLoadUrl(getIntent().getStringExtra(EXTRA_URL));
        getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commit();
    }
}
