// Stand-in for the maker's commonlib AHCustomProgressDialog: a busy dialog with a message (Android's ProgressDialog).
package com.calbedor.commonlib.view.alert;

import android.app.ProgressDialog;
import android.content.Context;

public class AHCustomProgressDialog extends ProgressDialog {
    public AHCustomProgressDialog(Context context) {
        super(context);
    }

    public AHCustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static AHCustomProgressDialog show(Context context, String message) {
        AHCustomProgressDialog d = new AHCustomProgressDialog(context);
        d.setMessage(message);
        d.setCancelable(true);
        d.show();
        return d;
    }

    public void setMessage(String message) {
        super.setMessage(message);
    }

    public void dismissProgressDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
