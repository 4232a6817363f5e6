// Stand-in for the maker's mainlib video player AbsShowVideo234GAlertCallback: shows the alert, ignores the answers.
package com.calbedor.mainlib.business.view.videoplayer.callback;

public abstract class AbsShowVideo234GAlertCallback implements IShowVideo234GAlertCallback {
    public boolean onInterceptAlert() { return false; }
    public void confirm() {}
    public void cancel() {}
}
