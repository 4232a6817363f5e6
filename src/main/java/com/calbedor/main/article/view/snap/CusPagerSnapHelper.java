/*
 * Adds a selection callback to PagerSnapHelper. A scroll listener on the attached RecyclerView
 * asks findSnapView for the snapped view each time scrolling goes idle, and passes it on together
 * with the view from the previous idle check. The single-item flag is stored, so it reaches a
 * CusRecyclerView whether it is set before or after attaching.
 */
package com.calbedor.main.article.view.snap;

import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 整页吸附：每次滑动停下后对齐到一项，选中项变化时通过 OnPagerSnap 回调（选中项，之前的选中项）。
 * setSingleItemScroll(true) 时一次快速滑动最多翻一页（交给 CusRecyclerView 处理）。
 */
public class CusPagerSnapHelper extends PagerSnapHelper {

    private boolean mSingleItemScroll;
    private OnSnapListener.OnPagerSnap mOnPagerSnap;
    private RecyclerView mRecyclerView;
    private View mSelectedView;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                notifySnap();
            }
        }
    };

    public void setSingleItemScroll(boolean singleItemScroll) {
        mSingleItemScroll = singleItemScroll;
        if (mRecyclerView instanceof CusRecyclerView) {
            ((CusRecyclerView) mRecyclerView).setSingleItemScroll(singleItemScroll);
        }
    }

    public void setOnPagerSnap(OnSnapListener.OnPagerSnap onPagerSnap) {
        mOnPagerSnap = onPagerSnap;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // The listener leaves the previous RecyclerView before super attaches the new one, so the
        // old view no longer reports idle states here.
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        super.attachToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mScrollListener);
            if (recyclerView instanceof CusRecyclerView) {
                ((CusRecyclerView) recyclerView).setSingleItemScroll(mSingleItemScroll);
            }
        }
    }

    private void notifySnap() {
        if (mRecyclerView == null || mRecyclerView.getLayoutManager() == null) {
            return;
        }
        // Runs at every idle state, including when the snapped view is unchanged; previous is null
        // the first time and after an idle check that found nothing.
        View selected = findSnapView(mRecyclerView.getLayoutManager());
        View previous = mSelectedView;
        mSelectedView = selected;
        if (selected != null && mOnPagerSnap != null) {
            mOnPagerSnap.returnSelectedView(selected, previous);
        }
    }
}
