// Stand-in for the maker's mainlib BottomAnimationBaseActivity: a screen that rises from the bottom
// when it opens and sinks back when it finishes.
package com.calbedor.mainlib.core;

import android.os.Bundle;

public class BottomAnimationBaseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
