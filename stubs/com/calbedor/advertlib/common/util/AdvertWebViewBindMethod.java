// Stand-in for the maker's advertlib AdvertWebViewBindMethod: binds the ad JS methods of a WebView.
package com.calbedor.advertlib.common.util;

public class AdvertWebViewBindMethod {
    /** Loads the ad script into a finished page; the ad stand-in has no ads, so nothing is injected. */
    public static void loadAdvertJs(android.webkit.WebView webView) {
    }
}
