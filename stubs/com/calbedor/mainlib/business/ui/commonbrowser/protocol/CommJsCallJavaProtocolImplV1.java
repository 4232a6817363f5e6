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
}
