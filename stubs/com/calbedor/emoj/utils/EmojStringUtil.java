// Stand-in for the maker's emoji library text helper: the stand-in has no emoji art, so "[name]" codes stay as text.
package com.calbedor.emoj.utils;

import android.content.Context;
import android.text.SpannableString;

public class EmojStringUtil {
    public static CharSequence transhlate(Context context, String text, int lineHeight) {
        return new SpannableString(text == null ? "" : text);
    }
}
