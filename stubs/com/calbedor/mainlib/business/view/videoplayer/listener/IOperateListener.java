// Stand-in for the maker's mainlib video player IOperateListener: user operations on the player's controls.
package com.calbedor.mainlib.business.view.videoplayer.listener;

import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;

public interface IOperateListener {
    /** @return true when the app consumed the tap and the player should not start by itself */
    boolean onClickPlay();
    boolean onFirstClickStartButton();
    boolean onClickBack();
    boolean onKeyDownBack();
    boolean onClickFullScreen();
    void onChangeTopBottomLayoutVisibility(boolean isVisibility);
    boolean onChangeTopContainerDisplay(boolean isDisplay);
    boolean onChangeBottomContainerDisplay(boolean isDisplay);
    void onClickClaritySwitch(VideoInfo info);
    void onVideoVolumeChange(int volume);
}
