/*
 * Base list scroll listener that keeps a scroll direction for subclasses. While the first visible
 * row stays the same, it compares that row's top offset between calls against a threshold. When
 * the first visible row changes, it takes the direction from the index change alone.
 */
package com.calbedor.main.article.video.immersive.listener;

import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * 列表滑动检测
 */

public abstract class AbsListViewScrollDetector implements AbsListView.OnScrollListener {
    public static final int SCROLL_DIRECTION_UP = 1;
    public static final int SCROLL_DIRECTION_DOWN = 2;

    /**
     * 记录上一个第一个显示的Item的索引值
     */
    private int mPreviousFirstVisibleItem;

    /**
     * 记录第一个可见item(滚动到合适距离)的顶部距离listview顶部距离
     */
    private int mLastScrollY;

    /**
     * Stays 0 until setScrollThreshold sets it or the first same-row scroll replaces it with the
     * touch slop.
     */
    protected int mScrollThreshold;


    protected int scrollDirection = SCROLL_DIRECTION_UP;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty adapter returns before any state changes.
        if (totalItemCount == 0) {
            return;
        }

        if (isSameRow(firstVisibleItem)) {
            //应当是 当前第一个可见item的顶部距离listview的顶部的距离 而不是scrollY
            int newScrollY = getTopItemScrollY(view);
            boolean isSignificantDelta = false;
            if (mScrollThreshold <= 0) {
                mScrollThreshold = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
            }
            //判断滑动是否有效
            isSignificantDelta = Math.abs(mLastScrollY - newScrollY) > mScrollThreshold;
            if (isSignificantDelta) {
                //判断方向
                if (mLastScrollY > newScrollY) {
                    scrollDirection = SCROLL_DIRECTION_UP;
                } else {
                    scrollDirection = SCROLL_DIRECTION_DOWN;
                }
            }
            // This is updated on every call, even below the threshold, so the delta is measured
            // per event and steady small steps never change the direction.
            mLastScrollY = newScrollY;
        } else {
            if (firstVisibleItem > mPreviousFirstVisibleItem) {
                scrollDirection = SCROLL_DIRECTION_UP;
            } else {
                scrollDirection = SCROLL_DIRECTION_DOWN;
            }
            // The offset is rebased on the new first row so the next same-row comparison starts
            // from it.
            mLastScrollY = getTopItemScrollY(view);
            mPreviousFirstVisibleItem = firstVisibleItem;
        }
    }

    public void setScrollThreshold(int scrollThreshold) {
        this.mScrollThreshold = scrollThreshold;
    }

    private boolean isSameRow(int firstVisibleItem) {
        return firstVisibleItem == mPreviousFirstVisibleItem;
    }

    /**
     * 获取顶部item距离顶部的距离
     * @param view
     * @return
     */
    private int getTopItemScrollY(AbsListView view) {
        if (view == null || view.getChildAt(0) == null) return 0;
        View topChild = view.getChildAt(0);
        return topChild.getTop();
    }


}
