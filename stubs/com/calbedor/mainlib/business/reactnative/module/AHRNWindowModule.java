// Stand-in for the maker's mainlib RN window module: the screen description handed to RN pages.
package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class AHRNWindowModule {
    public static class ScreenConfigHelper {
        public static Bundle getScreenConfigBundle(Activity activity) {
            Bundle b = new Bundle();
            if (activity == null) {
                return b;
            }
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            b.putDouble("width", dm.widthPixels / dm.density);
            b.putDouble("height", dm.heightPixels / dm.density);
            b.putDouble("scale", dm.density);
            b.putDouble("fontScale", dm.scaledDensity / dm.density);
            return b;
        }
    }
}
