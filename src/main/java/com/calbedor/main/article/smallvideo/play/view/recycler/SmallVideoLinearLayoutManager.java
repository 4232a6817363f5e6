/*
 * LinearLayoutManager whose scrolling can be switched off with setScrollEnabled; while off, it
 * reports neither direction as scrollable.
 */
package com.calbedor.main.article.smallvideo.play.view.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 小视频播放列表的布局管理器：可以关闭滑动（评论、规格面板打开时）。
 */
public class SmallVideoLinearLayoutManager extends LinearLayoutManager {
    private boolean mScrollEnabled = true;

    public SmallVideoLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // When enabled, the base class still decides, so a vertical layout stays non-scrollable
        // horizontally.
        return mScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mScrollEnabled && super.canScrollHorizontally();
    }
}
