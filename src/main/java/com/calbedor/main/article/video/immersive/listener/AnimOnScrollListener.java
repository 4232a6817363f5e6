/*
 * Scroll listener that sorts list movement into up and down steps and routes them to scrollUp and
 * scrollDown. While the first visible row stays the same, it measures that row's top offset
 * against 5 dp thresholds. When the first visible row changes, it decides by index with no
 * threshold. The row index and offset are kept between calls and compared on the next one.
 */
package com.calbedor.main.article.video.immersive.listener;

import android.view.View;
import android.widget.AbsListView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.util.LogUtil;

/**
 * 主要用于动画效果
 */
public class AnimOnScrollListener implements AbsListView.OnScrollListener {
    private final String TAG = getClass().getSimpleName();

    /**
     * Each threshold is converted from 5 dp to pixels once, at construction, with the
     * PluginContext context.
     */
    private int upScrollThreshold = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), 5f);
    private int downScrollThreshold = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), 5f);
    /**
     * 主要防止一直快速向下而无法触发向上的事件
     */
    private int topAnimThreshold = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), 5f);


    /**
     * 记录上一个第一个显示的Item的索引值
     */
    private int mPreviousFirstVisibleItem;

    /**
     * 记录第一个可见item(滚动到合适距离)的顶部距离listview顶部距离
     */
    private int mLastScrollY;

    public AnimOnScrollListener() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Empty lists are ignored.
        if (totalItemCount == 0) {
            return;
        }
        if (!performAnimation()) {
            return;
        }
        if (isSameRow(firstVisibleItem)) {
            //应当是 当前第一个可见item的顶部距离listview的顶部的距离 而不是scrollY
            int newScrollY = getTopItemScrollY(view);
            // Distance the first row's top has moved since the last accepted step; a smaller top
            // than before goes to scrollDown, and anything else to scrollUp.
            int scrollY = Math.abs(mLastScrollY - newScrollY);
            LogUtil.i(TAG, "----onScroll----" + "mLastScrollY：" + mLastScrollY + " -newScrollY：" + newScrollY + " -scrollY：" + scrollY + " -downScrollThreshold：" + downScrollThreshold + " -upScrollThreshold：" + upScrollThreshold);
            //判断滑动方向和判断是否上下
            if (mLastScrollY > newScrollY) {//向下滑动
                //判断滑动是否有效
                if (scrollY > downScrollThreshold) {
                    LogUtil.i(TAG, " --onScroll --向下 ----滚动超过限定距离：" + downScrollThreshold);
                    //有效向下滚动
                    scrollDown(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    // mLastScrollY advances only when a step passes the threshold, so small moves
                    // add up: three 2 dp moves trigger on the third, at 6 dp.
                    mLastScrollY = newScrollY;
                }
            } else {//向上
                //判断滑动是否有效
                if (scrollY > upScrollThreshold) {
                    LogUtil.i(TAG, " --onScroll --向上 ----滚动超过限定距离：" + upScrollThreshold);
                    //有效向上滚动
                    scrollUp(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    mLastScrollY = newScrollY;
                }
            }
        } else {
            // On a row change, a larger first index goes to scrollDown, and anything else,
            // including a smaller index, goes to scrollUp.
            if (firstVisibleItem > mPreviousFirstVisibleItem) {//向下滑动
                LogUtil.i(TAG, " --onScroll --向下---firstVisibleItem changed--");
                scrollDown(view, firstVisibleItem, visibleItemCount, totalItemCount);
            } else {
                LogUtil.i(TAG, " --onScroll --向上---firstVisibleItem changed--");
                scrollUp(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // The offset and row are rebased so later same-row comparisons measure from the new
            // first row.
            mLastScrollY = getTopItemScrollY(view);
            mPreviousFirstVisibleItem = firstVisibleItem;
        }
    }

    private void scrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0 && Math.abs(getTopItemScrollY(view)) <= topAnimThreshold) {
        }
    }

    private void scrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private boolean isSameRow(int firstVisibleItem) {
        return firstVisibleItem == mPreviousFirstVisibleItem;
    }

    /**
     * 获取顶部item距离顶部的距离
     *
     * @param view
     * @return
     */
    private int getTopItemScrollY(AbsListView view) {
        // With no first child the offset reads as 0.
        if (view == null || view.getChildAt(0) == null) return 0;
        View topChild = view.getChildAt(0);
        return topChild.getTop();
    }

    private boolean performAnimation() {
        return true;
    }
}
