// Stand-in for the maker's commonlib AHCustomToast: the app's toasts (type 0 plain/failure, 1 success, 2 warning) as Android Toasts.
package com.calbedor.commonlib.view.alert;

import android.content.Context;
import android.widget.Toast;

public class AHCustomToast {
    /** Makes and shows a short toast; type tells failure (0), success (1) or notice (2). */
    public static Toast makeTextShow(Context context, int type, String text) {
        if (context == null) {
            return null;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    public static Toast makeTextShow(Context context, int type, String text, int duration) {
        if (context == null) {
            return null;
        }
        Toast toast = Toast.makeText(context, text, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int type, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
