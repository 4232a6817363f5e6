// Stand-in for the maker's mainlib ActivityHeightUtil: half-height pages opened from the host's "town" page (extra "fromtown"); others are full pages.
package com.calbedor.mainlib.common.util;

import android.app.Activity;

public class ActivityHeightUtil {

    public static boolean isFormTown(Activity activity) {
        return activity != null && activity.getIntent() != null && activity.getIntent().getBooleanExtra("fromtown", false);
    }

    public static void initActivityHeight(Activity activity) {
    }

    public static void showFinishAnimation(Activity activity) {
    }
}
