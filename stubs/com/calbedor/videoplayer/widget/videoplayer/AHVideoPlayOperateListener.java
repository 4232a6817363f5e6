// Stand-in for the maker's older videoplayer lib AHVideoPlayOperateListener: taps on the old player's controls.
package com.calbedor.videoplayer.widget.videoplayer;

public interface AHVideoPlayOperateListener {
    void onChangeTopBottomLayoutVisibility(int visibility);
    /** @return true when the app took the first tap on the start button */
    boolean onFirstClickStartButton();
    void showDurationLabelView(boolean isVisibility);
    /** The start button was tapped on mobile data: the app decides (alert, then startToPlayNoWifi). */
    void clickStartInMobile();
}
