// Stand-in for the maker's commonlib AHUriUtil: builds the Uri of a resource picture.
package com.calbedor.commonlib.view.imageview;

import android.net.Uri;

public class AHUriUtil {
    public static Uri getUriForResourceId(int resId) {
        return new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
    }
}
