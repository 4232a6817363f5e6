// Stand-in for the maker's mainlib FontsUtil: the number fonts of the host (the platform's bold faces here).
package com.calbedor.mainlib.common.util;

import android.graphics.Typeface;

public class FontsUtil {

    public static Typeface getAlternateBoldFont() {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface getCondensedBoldFont() {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }
}
