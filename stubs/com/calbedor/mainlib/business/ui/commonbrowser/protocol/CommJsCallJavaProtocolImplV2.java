// Stand-in for the maker's mainlib CommJsCallJavaProtocolImplV2: the browser's JS bridge, version 2.
package com.calbedor.mainlib.business.ui.commonbrowser.protocol;

public class CommJsCallJavaProtocolImplV2 {

    private static String sLastH5ShareResult;

    /** A screen the bridge opened for the page has answered; the stand-in bridge opens none, so it keeps nothing. */
    public static boolean handleAsyncResult(android.app.Activity activity, int requestCode, int resultCode, android.content.Intent data) {
        return false;
    }

    /** Answers the page's share request (protocol v2): shared to this platform. No script runs here, the answer is kept. */
    public static void h5ShareSuccessCallback(String platform) {
        sLastH5ShareResult = "success:" + platform;
    }

    /** Answers the page's share request (protocol v2): the share failed or was cancelled. */
    public static void h5ShareFailureCallback(String message) {
        sLastH5ShareResult = "failure:" + message;
    }

    public static String getLastH5ShareResult() {
        return sLastH5ShareResult;
    }
}
