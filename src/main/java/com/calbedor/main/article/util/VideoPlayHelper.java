/*
 * Switches a video view between landscape fullscreen and portrait, and asks the user before
 * playback starts on a mobile network. toFullScreenMode and toUnFullScreenMode are a pair: each
 * installs its own system UI visibility listener on the window's decor view, replacing the
 * other's. Each then applies its flags, orientation and window flags, and updates the night mask
 * and an AdVideoLayout title. onHandleClickStartPlay works on its own and only decides whether to
 * show a confirm dialog.
 */
package com.calbedor.main.article.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.main.article.R;
import com.calbedor.main.article.common.view.adv.AdVideoLayout;
import com.calbedor.mainlib.common.constant.CommonConstants;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;

/**
 * 视频播放帮助方法类
 */
public class VideoPlayHelper {

    /**
     * Returns true only when NetUtil reports a mobile network and
     * CommonConstants.getVideo234GAlert() returns false. In that case an OK/Cancel dialog is shown
     * with positiveClick on the OK button and no listener on Cancel; otherwise nothing is shown
     * and false is returned.
     */
    public static boolean onHandleClickStartPlay(Context context, View.OnClickListener positiveClick) {
        boolean shouldShowMask = false;
        if (NetUtil.isMobile(context) && !CommonConstants.getVideo234GAlert()) {
            shouldShowMask = true;
            String title = "";
            // The title is empty; the message and button texts come from string resources, so they
            // follow the app's current language.
            String msg = context.getResources().getString(R.string.video_mobile_netstate);
            String ensure = context.getResources().getString(R.string.video_yes);
            String cancel = context.getResources().getString(R.string.video_no);
            AHCustomDialog.showOKAndCancelDialog(context
                    , title
                    , msg
                    , ensure
                    , positiveClick
                    , cancel
                    , null);
            shouldShowMask = true;
        }
        return shouldShowMask;
    }

    /**
     * 进入全屏状态
     */
    public static void toFullScreenMode(final Activity activity, View fitView) {
        if (activity != null) {
            //进入全屏状态
            final View decorView = activity.getWindow().getDecorView();
            // uiOptions is built from 0, not from the current visibility, so entering fullscreen
            // clears any other system UI bits. Each flag is added only on API levels that define
            // it.
            final int uiOptions;
            {
                int tempUiOptions = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    tempUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    tempUiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tempUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    tempUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }
                uiOptions = tempUiOptions;
            }

            // Installed before the flags are set. When the system reports a visibility that
            // differs from uiOptions, for example after the user swipes the bars back in, the
            // options are reapplied on the next UI loop. flag stops a second reapply from being
            // queued before the posted one has run.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                boolean flag = true;

                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Exact comparison, so any extra or missing bit counts as a change.
                    if (visibility != uiOptions && flag) {
                        flag = false;
                        decorView.post(new Runnable() {
                            @Override
                            public void run() {
                                flag = true;
                                decorView.setSystemUiVisibility(uiOptions);
                            }
                        });
                    }
                }
            });

            decorView.setSystemUiVisibility(uiOptions);
            // Forces landscape; FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS let the window cover the
            // status bar area.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            //凡是全屏播放的添加以下两个Flag
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            // fitView must be non-null, since it is used here without a check.
            fitView.setFitsSystemWindows(true);

            // The night mask is updated with false here and with true on exit. An AdVideoLayout
            // hides its title in fullscreen and shows it again in toUnFullScreenMode.
            if (activity instanceof BaseFragmentActivity && ((BaseFragmentActivity) activity).mNightMaskViewHelper != null)
                ((BaseFragmentActivity) activity).mNightMaskViewHelper.updateNightMaskView(false);

            if (fitView instanceof AdVideoLayout)
                ((AdVideoLayout) fitView).setHideTitle(true);

        }
    }

    /**
     * 退出全屏状态，变为竖屏
     */
    public static void toUnFullScreenMode(final Activity activity, View fitView) {//退出全屏状态
        if (activity != null) {
            //退出全屏
            final View decorView = activity.getWindow().getDecorView();
            final int uiOptions;
            {
                // Starts from the current visibility and clears only the bits that fullscreen
                // sets, so any other bits are kept.
                int tempUiOptions = decorView.getSystemUiVisibility();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    tempUiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    tempUiOptions &= ~View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tempUiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    tempUiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }
                uiOptions = tempUiOptions;
            }

            // Replacing the listener matters: otherwise the fullscreen listener would keep hiding
            // the bars again each time they appear. This listener holds the cleared options in
            // place the same way.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                boolean flag = true;

                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (uiOptions != visibility && flag) {
                        flag = false;
                        decorView.post(new Runnable() {
                            @Override
                            public void run() {
                                flag = true;
                                decorView.setSystemUiVisibility(uiOptions);
                            }
                        });
                    }
                }
            });

            decorView.setSystemUiVisibility(uiOptions);
            // Reverses toFullScreenMode step by step: portrait orientation, both window flags
            // cleared, and fitsSystemWindows turned off.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            fitView.setFitsSystemWindows(false);

            if (activity instanceof BaseFragmentActivity && ((BaseFragmentActivity) activity).mNightMaskViewHelper != null)
                ((BaseFragmentActivity) activity).mNightMaskViewHelper.updateNightMaskView(true);

            if (fitView instanceof AdVideoLayout)
                ((AdVideoLayout) fitView).setHideTitle(false);
        }
    }
}
