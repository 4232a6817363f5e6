// Stand-in for the maker's mainlib video player AbstractOperateListener: IOperateListener that consumes nothing.
package com.calbedor.mainlib.business.view.videoplayer.listener;

import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;

public abstract class AbstractOperateListener implements IOperateListener {
    public boolean onClickPlay() { return false; }
    public boolean onFirstClickStartButton() { return false; }
    public boolean onClickBack() { return false; }
    public boolean onKeyDownBack() { return false; }
    public boolean onClickFullScreen() { return false; }
    public void onChangeTopBottomLayoutVisibility(boolean isVisibility) {}
    public boolean onChangeTopContainerDisplay(boolean isDisplay) { return false; }
    public boolean onChangeBottomContainerDisplay(boolean isDisplay) { return false; }
    public void onClickClaritySwitch(VideoInfo info) {}
    public void onVideoVolumeChange(int volume) {}
}
