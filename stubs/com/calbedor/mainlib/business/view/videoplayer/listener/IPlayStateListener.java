// Stand-in for the maker's mainlib video player IPlayStateListener: the play-state callbacks the player fires.
package com.calbedor.mainlib.business.view.videoplayer.listener;

public interface IPlayStateListener {
    void onPlay();
    void onPause();
    void onStop();
    void playComplete();
    void onChangeUiStateType(int uiStateType);
    void onChangeProgressBar(int currentTime);
    void onChangeProgressBarProgress(int progress);
    void onAudioFocusLoss();
    void onChangedScreenSizeBefore(boolean isFullScreen);
    void onChangedScreenSizeAfter(boolean isFullScreen);
}
