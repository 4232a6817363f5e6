// Stand-in for the maker's mainlib BaseActivity: the base of the app's simple screens (same page-view
// bookkeeping as BaseFragmentActivity) with a skin-change hook.
package com.calbedor.mainlib.core;

public class BaseActivity extends BaseFragmentActivity {
    /** Sets how the screen animates in and out (the activityAnimationStyle the base reads). */
    public void setActivityAnimationStyle(int style) {
        activityAnimationStyle = style;
    }

    /** Called when the skin (day/night) changes. */
    public void onSkinChangedActivity() {
    }
}
