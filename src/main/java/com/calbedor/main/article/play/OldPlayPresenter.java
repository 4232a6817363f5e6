package com.calbedor.main.article.play;

import android.view.View;

import com.calbedor.main.article.advert.bean.VideoPlayerEntity;
import com.calbedor.videoplayer.widget.videoplayer.MediaInfo;

/**
 * Wraps a video player view. Place the view from obtain() in a layout, call setData before play,
 * and call release to detach the player listeners.
 */
public interface OldPlayPresenter {
    View obtain();

    void setData(VideoPlayerEntity data);

    void play();

    void release();

    void setOnLayoutListener(OnLayoutListener listener);

    void setPlayListener(PlayListener listener);

    /**
     * Reports the player's bottom bar visibility as View.GONE or View.VISIBLE.
     */
    interface OnLayoutListener {
        /**
         * 播放器底部布局变化
         *
         * @param state 状态 {@code View.GONE}不可见 {@code View.VISIBLE}可见
         */
        void onBottomLayoutChange(int state);
    }

    /**
     * States -1 to 5 line up one to one with the raw player states mapped in
     * OldPlayVideoPresenterImpl. That class never sends STATE_LARGE_SCREEN.
     */
    interface PlayListener {
        // 错误
        int STATE_ERROR = -1;
        // 正常
        int STATE_IDLE = 0;
        // 正在准备播放
        int STATE_PREPARING = 1;
        // 准备播放
        int STATE_PREPARED = 2;
        // 正在播放
        int STATE_PLAYING = 3;
        // 暂停播放
        int STATE_PAUSED = 4;
        // 播放完成
        int STATE_PLAYBACK_COMPLETED = 5;
        // 大屏播放(全屏)
        int STATE_LARGE_SCREEN = 6;

        /**
         * @param state     {@link #STATE_ERROR}
         *
         * @see {@link #STATE_ERROR}、{@link #STATE_IDLE}、{@link #STATE_PREPARING}、{@link #STATE_PREPARED}、{@link
         *      #STATE_PLAYING}、{@link #STATE_PAUSED}、{@link #STATE_PLAYBACK_COMPLETED}、{@link #STATE_LARGE_SCREEN}
         */
        void onPlayStateChange(int state);

        /**
         * @param mediaInfo
         * @param currentPosition 当前播放时间
         * @param duration        总时间
         */
        void onProgressChange(MediaInfo mediaInfo, int currentPosition, int duration);
    }
}
