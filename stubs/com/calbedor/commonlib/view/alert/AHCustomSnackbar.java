// Stand-in for the maker's commonlib AHCustomSnackbar: a short tip shown under an anchor view; here a PopupWindow with a TextView.
package com.calbedor.commonlib.view.alert;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public class AHCustomSnackbar {
    private static PopupWindow createTip(Context context, String text, Drawable leftIcon, View anchor,
                                         View.OnClickListener click, int duration) {
        if (context == null || anchor == null) {
            return null;
        }
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setBackgroundColor(0xEE3B7CEC);
        tv.setTextColor(0xFFFFFFFF);
        tv.setPadding(24, 16, 24, 16);
        if (leftIcon != null) {
            tv.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
        }
        final PopupWindow pw = new PopupWindow(tv, anchor.getWidth() > 0 ? anchor.getWidth() : -1, -2);
        if (click != null) {
            tv.setOnClickListener(v -> {
                pw.dismiss();
                click.onClick(v);
            });
        }
        try {
            pw.showAsDropDown(anchor);
            anchor.postDelayed(pw::dismiss, duration);
        } catch (RuntimeException e) {
            // anchor not attached to a window: nothing to show the tip on
        }
        return pw;
    }

    public static PopupWindow createTextTip(Context context, String text, View anchor, int duration) {
        return createTip(context, text, null, anchor, null, duration);
    }

    public static PopupWindow createLeftIconTextTip(Context context, String text, Drawable icon, View anchor,
                                                    View.OnClickListener click, int duration) {
        return createTip(context, text, icon, anchor, click, duration);
    }
}
