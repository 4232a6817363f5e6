/*
 * Pages the IRecyclerView one item at a time: a fling goes to snapFromFling, which smooth-scrolls
 * to the next, previous or current page, and each idle state aligns the page nearest the center
 * with the top padding. Alignment takes two passes: the first idle scrolls by the remaining
 * offset, and the idle after that scroll finds the offset zero and reports the page to the
 * listener.
 */
package com.calbedor.main.article.smallvideo.play.view.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖向整页滑动：IRecyclerView 不走 RecyclerView 自己的 fling，所以这里用 setOnFlingListener2 接管，
 * 一次滑动最多翻一页（singleItemScroll），停下后把离中心最近的一页对齐并回调 onPageSelected。
 */
public class IPagerSnapHelper implements ISnapHelper {
    private IRecyclerView mRecyclerView;
    private OnPageChangeListener mListener;
    private boolean mSingleItemScroll;
    private int mSelectedPosition = RecyclerView.NO_POSITION;

    public void setSingleItemScroll(boolean singleItemScroll) {
        this.mSingleItemScroll = singleItemScroll;
    }

    @Override
    public void attachToRecyclerView(IRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        if (recyclerView == null) {
            return;
        }
        recyclerView.setSingleItemScroll(mSingleItemScroll);
        recyclerView.setOnFlingListener2(new IRecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                return snapFromFling(velocityY);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snapToTargetExistingView(rv.getLayoutManager(), findSnapView(rv.getLayoutManager()), true);
                }
            }
        });
    }

    @Override
    public void setOnPagerSnap(OnPageChangeListener listener) {
        this.mListener = listener;
    }

    private boolean snapFromFling(int velocityY) {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        View current = findSnapView(lm);
        // With no layout manager, no children or zero vertical velocity it returns false and
        // scrolls nothing.
        if (lm == null || current == null || velocityY == 0) {
            return false;
        }
        int position = lm.getPosition(current);
        int target = position;
        // With paddingTop 0, a forward fling while the nearest page's top is at -300 targets the
        // page after it; a top at +300 means that page is already the one coming in, so it is the
        // target.
        if (velocityY > 0) {
            // 向上滑：离中心最近的一页还在上方（没滑过一半）就前进到下一页，已滑过一半时它本身就是下一页
            target = current.getTop() < mRecyclerView.getPaddingTop() ? position + 1 : position;
        } else {
            target = current.getTop() > mRecyclerView.getPaddingTop() ? position - 1 : position;
        }
        // Clamping keeps the target within 0..itemCount-1 at either end of the list.
        target = Math.max(0, Math.min(target, lm.getItemCount() - 1));
        mRecyclerView.smoothScrollToPosition(target);
        return true;
    }

    private View findSnapView(RecyclerView.LayoutManager lm) {
        if (lm == null || lm.getChildCount() == 0) {
            return null;
        }
        // Center of the padded area: height 1920 with no padding gives 960; the first child whose
        // center is closest to it wins.
        int center = mRecyclerView.getPaddingTop() + (mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom()) / 2;
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            int childCenter = (child.getTop() + child.getBottom()) / 2;
            int d = Math.abs(childCenter - center);
            if (d < best) {
                best = d;
                closest = child;
            }
        }
        return closest;
    }

    @Override
    public void snapToTargetExistingView(RecyclerView.LayoutManager layoutManager, View targetView, boolean notify) {
        if (mRecyclerView == null || layoutManager == null || targetView == null) {
            return;
        }
        // dy is how far the page's top is from the top padding; a page whose top is at 300 scrolls
        // by 300.
        int dy = targetView.getTop() - mRecyclerView.getPaddingTop();
        if (dy != 0) {
            mRecyclerView.smoothScrollBy(0, dy);
            return;
        }
        // Reached only when the page is aligned; the position is stored only when a listener is
        // set, and it is reported on every such idle, even for the same page.
        int position = layoutManager.getPosition(targetView);
        if (notify && position != RecyclerView.NO_POSITION && mListener != null) {
            mSelectedPosition = position;
            mListener.onPageSelected(position, targetView);
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }
}
