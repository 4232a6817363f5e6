/*
 * Adapts an AHVideoView to the PlayPresenter interface. The view is configured once in the
 * constructor, setData loads a video, play starts it, and player state and layout visibility are
 * relayed to the caller's listeners. The isVideoStartPlay flag is set only along the
 * mobile-network start path, and it decides whether layout visibility changes are forwarded.
 * release detaches both player listeners from the view.
 */
package com.calbedor.main.article.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calbedor.main.article.R;
import com.calbedor.main.article.common.bean.VideoPlayerEntity;
import com.calbedor.mainlib.business.view.advideoplayer.AHVideoViewInit;
import com.calbedor.mainlib.common.constant.CommonConstants;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.videoplayer.widget.videoplayer.AHVideoPlayOperateListener;
import com.calbedor.videoplayer.widget.videoplayer.AHVideoPlayerControler;
import com.calbedor.videoplayer.widget.videoplayer.AHVideoView;
import com.calbedor.videoplayer.widget.videoplayer.MediaInfo;

public class PlayVideoPresenterImpl implements PlayPresenter, AHVideoPlayerControler.IAHMediaPlayerListener {
    private Activity activity;
    private AHVideoView mADVideoLayout;
    private OnLayoutListener mOnLayoutListener;
    private PlayListener mPlayListener;
    /**
     * Starts false and becomes true only in onHandleClickStartPlay. Nothing here sets it back.
     */
    private boolean isVideoStartPlay;

    public PlayVideoPresenterImpl(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        mADVideoLayout = new AHVideoView(activity);
        mADVideoLayout.setBackgroundColor(activity.getResources().getColor(R.color.textcolor001));
        mADVideoLayout.setRatio(9.0F, 16.0F);//默认宽高比
        mADVideoLayout.setADEnabled(true);
        mADVideoLayout.mIsHasTopButton = true;
        // Registering this presenter routes the view's state changes into onPlayStateChange below.
        mADVideoLayout.setIAHMediaPlayerListener(this);
        mADVideoLayout.setVideoPlayOperateListener(new AHVideoPlayOperateListener() {
            @Override
            public void onChangeTopBottomLayoutVisibility(int visibility) {
                // On a mobile network, visibility changes are forwarded only once playback has
                // been started through onHandleClickStartPlay. On other networks they always pass,
                // provided a layout listener is set.
                if (mOnLayoutListener != null && (isVideoStartPlay || !NetUtil.isMobile(activity))) {
                    mOnLayoutListener.onBottomLayoutChange(visibility);
                }
            }

            @Override
            public boolean onFirstClickStartButton() {
                return false;
            }

            @Override
            public void showDurationLabelView(boolean isVisibility) {
            }

            @Override
            public void clickStartInMobile() {
                // A start tap on a mobile network goes through onHandleClickStartPlay instead of
                // starting directly.
                onHandleClickStartPlay();
            }
        });
    }

    @Override
    public View obtain() {
        return mADVideoLayout;
    }

    @Override
    public void setData(VideoPlayerEntity videoPlayerEntity) {
        // A null entity, or media info that setContentMediaInfo rejects, skips the common init and
        // the thumbnail. These are applied only after a successful set.
        boolean isSuccess = false;
        if (videoPlayerEntity != null){
            String vId = videoPlayerEntity.VId;
            String mVideoUrl = videoPlayerEntity.getVideoUrl();
            MediaInfo mediaInfo = new MediaInfo(mVideoUrl,vId, true, 1, false, null);
            isSuccess = mADVideoLayout.setContentMediaInfo(mediaInfo);
            if(isSuccess) {
                AHVideoViewInit.commonInit(mADVideoLayout);
                String mVideoImageUrl = videoPlayerEntity.getImgUrl();
                mADVideoLayout.setThumbImageUrl(mVideoImageUrl);
            }
        }
    }

    @Override
    public void play() {
        if (mADVideoLayout != null){
            mADVideoLayout.autoToPlay();
        }
    }

    @Override
    public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.mOnLayoutListener = onLayoutListener;
    }

    @Override
    public void setPlayListener(PlayListener playListener) {
        this.mPlayListener = playListener;
    }

    @Override
    public void release() {
        if (mADVideoLayout != null){
            // Detaches both listeners, so the view stops calling back into this presenter and,
            // through it, the caller's play and layout listeners.
            mADVideoLayout.removeIAHMediaPlayerListener();
            mADVideoLayout.removeVideoPlayOperateListener();
        }
    }

    @Override
    public void onProgressChange(MediaInfo mediaInfo, int currentPostion, int totalDuration) {

    }

    @Override
    public void onBufferingUpdate(MediaInfo mediaInfo, int percent) {

    }

    @Override
    public void onBufferStateChange(MediaInfo mediaInfo, int bufferingState) {

    }

    @Override
    public void onPlayStateChange(MediaInfo mediaInfo, int currentState, int previousState, Bundle bundle) {
        // The player's state ints are compared against PlayListener's constants, so both must use
        // the same numbering. For example, currentState 4 is forwarded as STATE_PAUSED. States
        // outside -1 to 5, including 6, are dropped. A play listener must be set before any state
        // arrives.
        switch (currentState) {
            case PlayListener.STATE_ERROR:
                mPlayListener.onPlayStateChange(PlayListener.STATE_ERROR);
                break;
            case PlayListener.STATE_IDLE:
                mPlayListener.onPlayStateChange(PlayListener.STATE_IDLE);
                break;
            case PlayListener.STATE_PREPARING:
                mPlayListener.onPlayStateChange(PlayListener.STATE_PREPARING);
                break;
            case PlayListener.STATE_PREPARED:
                mPlayListener.onPlayStateChange(PlayListener.STATE_PREPARED);
                break;
            case PlayListener.STATE_PLAYING:
                mPlayListener.onPlayStateChange(PlayListener.STATE_PLAYING);
                break;
            case PlayListener.STATE_PAUSED:
                mPlayListener.onPlayStateChange(PlayListener.STATE_PAUSED);
                break;
            case PlayListener.STATE_PLAYBACK_COMPLETED:
                mPlayListener.onPlayStateChange(PlayListener.STATE_PLAYBACK_COMPLETED);
                break;
        }
    }

    /**
     * 播放相应的控制逻辑
     */
    private void onHandleClickStartPlay() {
        //这个的是3G播放的提示
        if(com.calbedor.mainlib.utils.NetUtil.CheckNetState()) {
            // Runs only when CheckNetState returns true. If the helper returns true, playback
            // waits for the click listener passed here, which marks playback started, sets the
            // 234G alert flag and calls startToPlayNoWifi. If it returns false, the same start
            // happens at once.
            Boolean isMobileNet = VideoPlayHelper.onHandleClickStartPlay(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isVideoStartPlay = true;
                    CommonConstants.setVideo234GAlert(true);
                    mADVideoLayout.startToPlayNoWifi();
                }
            });
            if (!isMobileNet) {
                isVideoStartPlay = true;
                mADVideoLayout.startToPlayNoWifi();
            }
        }
    }
}
