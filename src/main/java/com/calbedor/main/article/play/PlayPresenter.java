/*
 * Declares the contract for a presenter that binds data of type T to a video layout, drives
 * playback from play through release, toggles clock and top or bottom overlays, and accepts
 * play-state and layout listeners.
 */
package com.calbedor.main.article.play;

import android.view.View;

import com.calbedor.mainlib.business.view.videoplayer.listener.IOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;

public interface PlayPresenter<T> {
    /**
     * 绑定数据
     */
    void setData(T data);
    /**
     * 播放
     */
    void play();
    void hideOrShowClock();

    void pause();

    boolean isPlay();

    boolean isPause();
    /**
     * 停止播放
     */
    void stop();

    /**
     * 释放
     */
    void release();



    /**
     * 获取绑定的视频布局视图
     * @return View
     */
    View obtain();

    /**
     * 非wifi环境下，继续播放
     */
    void startPlayNoMatter234G();

    void hideOrShowTopContainer();

    void hideOrShowBottomContainer();

    /**
     * 绑定播放状态监听
     */
    void setPlayListener(IPlayStateListener listener);
    /**
     * 设置布局监听事件
     */
    void setOnLayoutListener(IOperateListener listener);

    void onResume();
}
