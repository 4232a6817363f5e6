// Stand-in for the maker's older videoplayer lib VideoPlayDialogUtils: the mobile-data alert before playing.
// On mobile data it shows an AlertDialog (OK runs the given listener) and returns true; otherwise it returns false.
package com.calbedor.videoplayer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.calbedor.mainlib.utils.NetUtil;

public class VideoPlayDialogUtils {
    public static boolean showVideo234GAlert(Context context, String message, String okText,
                                             final View.OnClickListener okListener, String cancelText,
                                             final View.OnClickListener cancelListener) {
        if (!NetUtil.isMobile(context)) return false;
        if (context instanceof Activity) {
            new AlertDialog.Builder(context).setMessage(message)
                    .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (okListener != null) okListener.onClick(null);
                        }
                    })
                    .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (cancelListener != null) cancelListener.onClick(null);
                        }
                    }).show();
        }
        return true;
    }
}
