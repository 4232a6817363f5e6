// Stand-in for the maker's commonlib AHToastUtil: makes an Android Toast.
package com.calbedor.commonlib.view.alert;

import android.content.Context;
import android.widget.Toast;

public class AHToastUtil {
    public static Toast makeText(Context context, int type, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
