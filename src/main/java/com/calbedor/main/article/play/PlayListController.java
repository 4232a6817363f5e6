/*
 * Ties the shared list player, reached through ArticlePlayManager, to page visibility and
 * lifecycle. Key events set isLockOrHome, and onPause combines it with keyguard and screen-off
 * checks to choose between stopping the player for a later resume and resetting it. onResume then
 * resumes it, restarting only if it was playing, or clears a non-fullscreen player. The static
 * ArticleHomeActivity.mIsImmersivivePause flag links the immersive pause path, forcing a resume on
 * the next visible onResume.
 */
package com.calbedor.main.article.play;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.PowerManager;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.play.listener.SystemKeyReceiver;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class PlayListController implements SystemKeyReceiver.KeyListener {
    /**
     * When true, onPause returns at once; onResume clears it.
     */
    private boolean isContinuedPlay = false;
    /**
     * Set when the player was playing at pause so onResume restarts it; cleared once restarted.
     */
    private boolean isPlayVideo = false;
    private boolean isLockOrHome = false;
    /**
     * Set by onPause when the pause came from lock, home or screen off; consumed by the next
     * visible onResume.
     */
    private boolean isNeedAutoPlay = false;


    public boolean isLockOrHome(Context context) {
        // Any one source suffices, so a screen turned off without a key event still returns true.
        return isLockOrHome || isLockScreenOn(context) || isScreenOff(context);
    }

    public void setUserVisibleHint(Context context, boolean isVisibleToUser) {
        // Only a visible page listens for keys; on hide a non-fullscreen video is cleared and a
        // fullscreen one left alone.
        if (isVisibleToUser) {
            SystemKeyObserver.getInstance().registerListener(context, this);
        } else {
            SystemKeyObserver.getInstance().unRegisterListener(context);
        }
        if (!isVisibleToUser) {
            AHVideoBizView videoBizView = ArticlePlayManager.getInstance().getVideoView();
            if (videoBizView != null && !videoBizView.isFullScreen()) {
                ArticlePlayManager.getInstance().clearVideoView(true, false, 0);
            }
        }
    }

    public void onResume(Context context, boolean isVisibleToUser) {
        // A hidden page ignores onResume entirely.
        if (isVisibleToUser) {
            if (isNeedAutoPlay || ArticleHomeActivity.mIsImmersivivePause) {
                AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
                if (ahVideoBizView != null) {
                    ahVideoBizView.onResume();
                    if (isPlayVideo || ArticleHomeActivity.mIsImmersivivePause) {
                        isPlayVideo = false;
                        ahVideoBizView.startPlay();
                    }
                }
                isNeedAutoPlay = false;
            } else if (!ContinuedPlayUtils.isContinuedToList()) {
                AHVideoBizView videoBizView = ArticlePlayManager.getInstance().getVideoView();
                if (videoBizView != null && !videoBizView.isFullScreen()) {
                    ArticlePlayManager.getInstance().clearVideoView(true, false, 0);
                }
            }
            // The key listener is registered again here because onPause unregistered it.
            isContinuedPlay = false;
            isLockOrHome = false;
            SystemKeyObserver.getInstance().registerListener(context, this);
        }
    }

    public void onPause(Context context, boolean isVisibleToUser) {
        if (!isVisibleToUser || isContinuedPlay) {
            return;
        }
        ArticleHomeActivity.mIsImmersivivePause = false;
        SystemKeyObserver.getInstance().unRegisterListener(context);
        // Computed after unregistering, from the key flag as last set plus the current keyguard
        // and screen state.
        isNeedAutoPlay = isLockOrHome(context);
        AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
        if (isNeedAutoPlay) {
            if (ahVideoBizView != null) {
                // The playing state is read before onPause and stopPlay change it.
                if (ahVideoBizView.isGuessTheStatePlay()) {
                    isPlayVideo = true;
                }
                ahVideoBizView.onPause();
                ahVideoBizView.stopPlay();
            }
        } else {
            if (ahVideoBizView != null && !ContinuedPlayUtils.isContinuedToList()) {
                ahVideoBizView.resetVideoView();
            }
        }
    }

    /**
     * Unlike onPause this ignores visibility and continued play, and marks the video for restart
     * whenever a video view exists.
     */
    public void onImmersiveVideoListonPause(Context context, boolean isVisibleToUser) {
        SystemKeyObserver.getInstance().unRegisterListener(context);
        AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
        if (ahVideoBizView != null) {
            ArticleHomeActivity.mIsImmersivivePause=true;
            ahVideoBizView.onPause();
            ahVideoBizView.stopPlay();
            isPlayVideo = true;
        }
    }
    public void onDestroy(Context context) {
        SystemKeyObserver.getInstance().release(context);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (ArticlePlayManager.getInstance().getVideoView() != null) {
            ArticlePlayManager.getInstance().getVideoView().onConfigurationChanged(newConfig);
        }
    }

    public void setContinuedPlay(boolean continuedPlay) {
        isContinuedPlay = continuedPlay;
    }

    @Override
    public void onKeyReceive(int keyCode) {
        // Each key event overwrites the flag: home or lock sets it, recent apps only in landscape,
        // and any other key clears it.
        isLockOrHome = (keyCode == KEY_HOME || keyCode == KEY_LOCK || (keyCode == KEY_RECENT_APPS && isLandSpace()));
    }


    private boolean isLandSpace() {
        Context context = PluginContext.getInstance().getContext();
        return context != null && context.getResources() != null && context.getResources().getConfiguration() != null &&
                context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    private boolean isLockScreenOn(Context mContext) {
        boolean isLock = false;
        if(mContext != null) {
            KeyguardManager mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
            if (mKeyguardManager != null) {
                isLock = mKeyguardManager.inKeyguardRestrictedInputMode();
            }
        }
        return  isLock;
    }

    private boolean isScreenOff(Context mContext) {
        boolean isOff = false;
        if(mContext != null) {
            PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                try {
                    isOff = !powerManager.isScreenOn();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return  isOff;
    }

}
