// Stand-in for the maker's mainlib PluginDataHelper: the plugins' data calls. A call is a content URI whose
// path is the command and whose query holds the arguments; the answering ContentProvider returns its
// JSON result from getType(uri). No provider for the authority gives null.
package com.calbedor.mainlib.common.helper;

import android.content.Context;
import android.net.Uri;

import com.calbedor.mainlib.core.AHBaseApplication;

public class PluginDataHelper {

    public static String getData(Uri uri) {
        Context context = AHBaseApplication.getContext();
        if (context == null || uri == null) {
            return null;
        }
        try {
            return context.getContentResolver().getType(uri);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
