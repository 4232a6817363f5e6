// Stand-in for the maker's mainlib video player AHVideoViewSetting: which controls the player shows, and the
// process-wide "wifi only until the user allowed mobile data" switch.
package com.calbedor.mainlib.business.view.videoplayer.model;

public class AHVideoViewSetting {
    /** True until the user agrees to play over mobile data once (the player's 2/3/4G alert). */
    private static boolean sOnlyWifiPlay = true;

    public boolean isShowCenterStartButton = true;
    public boolean isShowTitleText = true;
    public boolean isShowBottomContainer = true;
    public boolean isShowTopContainer = true;
    public boolean isShowAlongProgressBar;
    public boolean isShowBottomPlayButton = true;
    public boolean isShowVideoDefinitionView;
    public boolean isGravityInduction;
    public boolean isFastForwardAndRewind = true;
    public boolean isLockScreen;
    public boolean isFullScreen;
    public boolean isSupportDoubleTouch;
    public boolean isResetBrightness;

    public static AHVideoViewSetting createFullScreenSetting() {
        AHVideoViewSetting s = new AHVideoViewSetting();
        s.isFullScreen = true;
        s.isShowVideoDefinitionView = true;
        s.isGravityInduction = true;
        return s;
    }

    public static boolean isOnlyWifiPlay() { return sOnlyWifiPlay; }
    public static void setOnlyWifiPlay(boolean onlyWifi) { sOnlyWifiPlay = onlyWifi; }

    public AHVideoViewSetting setIsShowCenterStartButton(boolean b) { isShowCenterStartButton = b; return this; }
    public AHVideoViewSetting setIsShowTitleText(boolean b) { isShowTitleText = b; return this; }
    public AHVideoViewSetting setIsShowBottomContainer(boolean b) { isShowBottomContainer = b; return this; }
    public AHVideoViewSetting setIsShowTopContainer(boolean b) { isShowTopContainer = b; return this; }
    public AHVideoViewSetting setIsShowAlongProgressBar(boolean b) { isShowAlongProgressBar = b; return this; }
    public AHVideoViewSetting setIsShowBottomPlayButton(boolean b) { isShowBottomPlayButton = b; return this; }
    public AHVideoViewSetting setIsShowVideoDefinitionView(boolean b) { isShowVideoDefinitionView = b; return this; }
    public AHVideoViewSetting setIsGravityInduction(boolean b) { isGravityInduction = b; return this; }
    public AHVideoViewSetting setIsFastForwardAndRewind(boolean b) { isFastForwardAndRewind = b; return this; }
    public AHVideoViewSetting setIsLockScreen(boolean b) { isLockScreen = b; return this; }
    public AHVideoViewSetting setIsSupportDoubleTouch(boolean b) { isSupportDoubleTouch = b; return this; }
    public AHVideoViewSetting setIsResetBrightness(boolean b) { isResetBrightness = b; return this; }
}
