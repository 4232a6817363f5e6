/*
 * Contract for screens that close by a swipe: supply a fresh SwipeBackLayout, finish by scrolling
 * away, and toggle the gesture.
 */
package com.calbedor.main.article.view.swipeview;

public interface SwipeBackActivityBase {
    /**
     * 获取新创建的SwipeBackLayout
     */
    public SwipeBackLayout getNewSwipeBackLayout();

    /**
     * 设置侧滑回退页面
     * */
    public void scrollToFinishActivity();

    /**
     * 设置页面侧滑关闭手势
     *
     * @param enabled
     */
    public void setSwipeBackEnable(boolean enabled);
}
