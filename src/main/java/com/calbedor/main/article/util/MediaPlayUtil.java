/*
 * Forwards pause, resume and destroy notifications for a context straight to VideoADUtil, one
 * static method per lifecycle step.
 */
package com.calbedor.main.article.util;

import android.content.Context;

import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;

public class MediaPlayUtil {

    public static void notifyOnPause(Context context) {
        VideoADUtil.notifyOnPause(context);
    }

    public static void notifyOnResume(Context context) {
        VideoADUtil.notifyOnResume(context);
    }

    public static void notifyOnDestroy(Context context) {
        VideoADUtil.notityOnDestroy(context);
    }
}
