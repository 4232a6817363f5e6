// Stand-in for the maker's device tools: the device id is the system's ANDROID_ID ("0" when none).
package com.calbedor.business.devicetools;

import android.content.Context;
import android.provider.Settings;

public class AHDeviceUtils {
    public static String getDeviceId(Context context) {
        String id = null;
        if (context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null || id.length() == 0 ? "0" : id;
    }
}
