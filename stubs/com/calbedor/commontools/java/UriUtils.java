// Stand-in for the maker's commontools UriUtils: adds query parameters to a URI.
package com.calbedor.commontools.java;

import android.net.Uri;

import java.util.Map;

public class UriUtils {

    public static Uri createUri(String url) {
        return Uri.parse(url);
    }

    public static Uri addParameters(String url, Map<String, String> params) {
        return addParameterMap(Uri.parse(url), params);
    }

    public static Uri addParameterMap(Uri uri, Map<String, String> params) {
        Uri.Builder builder = uri.buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }
}
