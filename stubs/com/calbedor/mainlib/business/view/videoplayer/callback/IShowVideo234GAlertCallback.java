// Stand-in for the maker's mainlib video player IShowVideo234GAlertCallback: asked before the mobile-data alert.
package com.calbedor.mainlib.business.view.videoplayer.callback;

public interface IShowVideo234GAlertCallback {
    /** @return true to skip the alert and play at once */
    boolean onInterceptAlert();
    void confirm();
    void cancel();
}
