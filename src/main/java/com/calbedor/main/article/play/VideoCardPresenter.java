/*
 * Template for preparing a VideoBizCardView_V2 for a news entity. processCardView applies the
 * common player setup in a fixed order and leaves the card-specific choices to five abstract hooks
 * that subclasses implement.
 */
package com.calbedor.main.article.play;

import android.view.ViewGroup;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;

/**
 * 视频卡片的 Presenter
 */
public abstract class VideoCardPresenter {


    /**
     * 视频卡片的封装;
     *
     * @param videoBizCardView
     * @param data
     */
    public void processCardView(VideoBizCardView_V2 videoBizCardView, BaseNewsEntity data) {
        // Returns early on a null view or null data. Otherwise the steps below run in order with
        // bindData last, so subclasses bind onto a player whose touch, focus, 234G alert and audio
        // settings are already in place.
        if (videoBizCardView == null || data == null) return;

        // 是否拦截其View触摸事件
        videoBizCardView.getVideoView().setInterceptTouchEvent(isInterceptToucheEventInVideoLayout());

        // Stops the card's children from taking focus. Further down, a single isMuteMode answer
        // drives two settings: automatic audio focus is enabled only when not muted, and quiet
        // play is on only when muted.
        videoBizCardView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // 检查播放状态栏
        inspectPlayStateLayout(videoBizCardView);

        // 设置 2 / 3 / 4 G 监听
        set234GAlertCallback(videoBizCardView);

        // 设置 音频焦点 监听
        // 非 静音播放时设置
        videoBizCardView.getVideoView().setAutoGainFocusEnabled(!isMuteMode());

        // 静音模式下静音播放
        videoBizCardView.getVideoView().setQuietPlayMode(isMuteMode());

        // 绑定数据
        bindData(videoBizCardView, data);

    }


    /**
     * 设置 2 / 3 / 4 G 监听
     *
     * @param videoBizCardView
     */
    private void set234GAlertCallback(VideoBizCardView_V2 videoBizCardView) {
        // 未设置过回调时才设置
        if (videoBizCardView != null && videoBizCardView.getVideoView().getShowVideo234GAlertCallback() == null) {
            // A view that already has a callback keeps it, so the hook that answers is the one
            // from whichever presenter set it first. That callback defers to onIntercept234GAlert
            // whenever the view asks.
            videoBizCardView.getVideoView().setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
                @Override
                public boolean onInterceptAlert() {

                    return onIntercept234GAlert();
                }
            });
        }
    }

    /**
     * 绑定数据
     *
     * @param videoBizCardView
     * @param data
     */
    protected abstract void bindData(VideoBizCardView_V2 videoBizCardView, BaseNewsEntity data);

    /**
     * 当前视频播放状态栏
     *
     * @param videoBizCardView
     */
    protected abstract void inspectPlayStateLayout(VideoBizCardView_V2 videoBizCardView);

    /**
     * 是否静音模式
     */
    protected abstract boolean isMuteMode();

    /**
     * 是否拦截触摸事件
     */
    protected abstract boolean isInterceptToucheEventInVideoLayout();

    /**
     * 是否拦截 2 / 3 / 4 g 播放 展示alert
     */
    protected abstract boolean onIntercept234GAlert();
}
