// Stand-in for the maker's mainlib AHCustomOperateAlert: an operation notice dialog.
package com.calbedor.mainlib.common.view;

public class AHCustomOperateAlert {

    /**
     * Shows the notice of the host's activity task that reading this article counts for. The task
     * service is the host's; no task runs here, so there is nothing to show.
     */
    public static void operate(android.app.Activity activity, int articleId, int taskFrom, String source) {
    }
}
