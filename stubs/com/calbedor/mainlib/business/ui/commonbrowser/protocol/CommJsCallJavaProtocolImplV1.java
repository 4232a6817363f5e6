// Stand-in for the maker's mainlib CommJsCallJavaProtocolImplV1: the browser's JS bridge, version 1 (where a share came from; results of screens the bridge opened).
package com.calbedor.mainlib.business.ui.commonbrowser.protocol;

import android.content.Intent;

public class CommJsCallJavaProtocolImplV1 {
    /** Who asked for a share: the app's own button or the page's script. */
    public enum ShareFrom {
        NATIVE, H5
    }

    /** A screen the bridge opened for the page has answered; the stand-in bridge opens none, so it keeps nothing. */
    public static boolean handleAsyncResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private static String sLastH5ShareResult;

    /** Answers the page's share request (protocol v1): shared to this platform. No script runs here, the answer is kept. */
    public static void h5ShareSuccessCallback(String platform) {
        sLastH5ShareResult = "success:" + platform;
    }

    /** Answers the page's share request (protocol v1): the share failed or was cancelled. */
    public static void h5ShareFailureCallback(String message) {
        sLastH5ShareResult = "failure:" + message;
    }

    /** The last answer given to a page's share request. */
    public static String getLastH5ShareResult() {
        return sLastH5ShareResult;
    }
}
