// Stand-in for the maker's abtest-lib UriUtils: builds a Uri from text and appends query parameters to it.
package com.calbedor.abtest.utils;

import android.net.Uri;

import java.util.Map;

public class UriUtils {
    public static Uri createUri(String uri) {
        return uri == null ? null : Uri.parse(uri);
    }

    /** The uri with every entry of the map appended as a query parameter (a null uri stays null). */
    public static Uri addParameterMap(Uri uri, Map<String, String> params) {
        if (uri == null || params == null) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build();
    }
}
