// Stand-in for the maker's mainlib video player AbstractPlayStateListener: IPlayStateListener with empty bodies.
package com.calbedor.mainlib.business.view.videoplayer.listener;

public abstract class AbstractPlayStateListener implements IPlayStateListener {
    public void onPlay() {}
    public void onPause() {}
    public void onStop() {}
    public void playComplete() {}
    public void onChangeUiStateType(int uiStateType) {}
    public void onChangeProgressBar(int currentTime) {}
    public void onChangeProgressBarProgress(int progress) {}
    public void onAudioFocusLoss() {}
    public void onChangedScreenSizeBefore(boolean isFullScreen) {}
    public void onChangedScreenSizeAfter(boolean isFullScreen) {}

    private int pvType;

    /** The page-view type the listener reports plays under. */
    public void setPvtype(int pvtype) { this.pvType = pvtype; }
}
