/*
 * Wraps an AdVideoLayout behind the PlayPresenter interface and turns its playback callbacks into
 * PlayListener state codes. The constructor builds the layout, so obtain works right away. setData
 * must come before play, because play reuses the stored entity. Bottom-layout changes reach the
 * caller only after setOnLayoutListener, and release undoes the broadcast receiver that
 * startPlayState registers.
 */
package com.calbedor.main.article.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.calbedor.main.article.R;
import com.calbedor.main.article.common.bean.VideoPlayerEntity;
import com.calbedor.main.article.common.view.adv.AdVideoLayout;
import com.calbedor.main.article.play.AdSmallMediaController;
import com.calbedor.mainlib.common.constant.CommonConstants;

public class PlayAudioPresenterImpl implements PlayPresenter, AdSmallMediaController.PlayStateObServe {
    private Activity activity;
    private VideoPlayerEntity mVideoPlayerEntity;
    private AdVideoLayout mADVideoLayout;
    private OnLayoutListener mOnLayoutListener;
    private PlayListener mPlayListener;

    public PlayAudioPresenterImpl(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        mADVideoLayout = new AdVideoLayout(activity);
        mADVideoLayout.setBackgroundColor(activity.getResources().getColor(R.color.textcolor001));
        // startPlayState, pauseState, endPlayState and openLargeScreen implement this observer
        // interface, so the layout reports playback changes through them.
        mADVideoLayout.setPlayStateObServe(this);

        mADVideoLayout.setVideoPlayOperateListener(new AdSmallMediaController.OnVideoPlayOperateListener() {
            @Override
            public boolean onHandleClickStartPlay(View iv3G) {
                // Returns the helper's verdict for the start click. The listener passed in sets
                // setVideo234GAlert(true) and then confirms playback when it is invoked.
                return VideoPlayHelper.onHandleClickStartPlay(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonConstants.setVideo234GAlert(true);
                        mADVideoLayout.confirmPlayVideo();
                    }
                });
            }
        });

        mADVideoLayout.setOnLayoutListener(new AdSmallMediaController.OnLayoutListener() {
            @Override
            public void onBottomLayoutChange(int visibility) {
                // The null check is needed because a caller may never set a layout listener.
                if (mOnLayoutListener != null) {
                    mOnLayoutListener.onBottomLayoutChange(visibility);
                }
            }
        });
    }

    @Override
    public View obtain() {
        return mADVideoLayout;
    }

    @Override
    public void setData(VideoPlayerEntity videoPlayerEntity) {
        this.mVideoPlayerEntity = videoPlayerEntity;
        mADVideoLayout.setData(mVideoPlayerEntity, true);
    }

    @Override
    public void play() {
        mADVideoLayout.autoPlayVideoByUrl(mVideoPlayerEntity);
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
        if (mADVideoLayout != null) {
            mADVideoLayout.unregisterBroadcastReceiver();
        }
    }

    @Override
    public void startPlayState() {
        // Requests audio focus on the music stream with no focus-change listener, so later focus
        // loss is not reported here. A play listener must already be set, because the next line
        // calls it without a null check.
        AudioManager am = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        mPlayListener.onPlayStateChange(PlayListener.STATE_PLAYING);
        mADVideoLayout.registerObserver();
        // The receiver registered here is the one release unregisters.
        mADVideoLayout.registerBroadcastReceiver();
        mADVideoLayout.pauseRadio();
    }

    @Override
    public void pauseState() {
        mPlayListener.onPlayStateChange(PlayListener.STATE_PAUSED);
    }

    @Override
    public void endPlayState() {
        mPlayListener.onPlayStateChange(PlayListener.STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void openLargeScreen() {
        mPlayListener.onPlayStateChange(PlayListener.STATE_LARGE_SCREEN);
    }
}
