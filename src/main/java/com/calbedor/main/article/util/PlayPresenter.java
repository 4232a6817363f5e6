/*
 * Common contract for the audio and video presenters: obtain supplies the player view, setData
 * loads an entity, play starts it, and PlayListener receives integer state codes.
 */
package com.calbedor.main.article.util;

import android.view.View;

import com.calbedor.main.article.common.bean.VideoPlayerEntity;

public interface PlayPresenter {
    /**
     * 动态获取视频播放的View
     */
    View obtain();

    void setData(VideoPlayerEntity videoPlayerEntity);

    void play();

    void setOnLayoutListener(OnLayoutListener onLayoutListener);

    void setPlayListener(PlayListener playListener);

    void release();

    interface OnLayoutListener {
        void onBottomLayoutChange(int visibility);
    }

    /**
     * Codes run from -1 for error to 6 for large screen. The video presenter uses them directly as
     * case labels against the player's states.
     */
    interface PlayListener {
        int STATE_ERROR = -1;
        int STATE_IDLE = 0;
        int STATE_PREPARING = 1;
        int STATE_PREPARED = 2;
        int STATE_PLAYING = 3;
        int STATE_PAUSED = 4;
        int STATE_PLAYBACK_COMPLETED = 5;
        int STATE_LARGE_SCREEN = 6;

        void onPlayStateChange(int playStatus);
    }
}
