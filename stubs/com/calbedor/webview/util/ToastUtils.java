// Stand-in for the maker's webview library ToastUtils: shows a plain Android toast.
package com.calbedor.webview.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showMessage(Context context, String msg) {
        showMessage(context, msg, false);
    }

    public static void showMessage(Context context, String msg, boolean success) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
