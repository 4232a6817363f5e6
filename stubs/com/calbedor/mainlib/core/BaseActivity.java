// Stand-in for the maker's mainlib BaseActivity: the base of the app's simple screens (same page-view
// bookkeeping as BaseFragmentActivity) with a skin-change hook.
package com.calbedor.mainlib.core;

public class BaseActivity extends BaseFragmentActivity {
    /** Called when the skin (day/night) changes. */
    public void onSkinChangedActivity() {
    }
}
