// Stand-in for the maker's mainlib BaseCustomAnimFragmentActivity: a screen with its own enter and exit
// animations (a fade here).
package com.calbedor.mainlib.core;

import android.os.Bundle;

public class BaseCustomAnimFragmentActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateAnim();
    }

    @Override
    public void finish() {
        super.finish();
        finishAnim();
    }

    protected void onCreateAnim() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void finishAnim() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
