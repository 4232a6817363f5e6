/*
 * Watches a ListView through its ViewTreeObserver scroll callbacks and turns each change of the
 * first visible row into a direction. Content moving up hides this view and calls onScrollUp;
 * content moving down shows it and calls onScrollDown. The listener is registered in
 * attachToParallaxListView, then re-registered or removed as this view is attached to or detached
 * from the window. After each check, the list's position and counts go on to the given
 * AbsListView.OnScrollListener.
 */
package com.calbedor.main.article.view.scrollObservable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.calbedor.main.article.view.ParallaxListView;

/**
 * 悬浮的功能按钮(如发布小视频): 跟随所依附的列表, 列表向上滚动(看后面的内容)时隐藏, 向下滚动时显示。
 */
public class FloatingActionFuncView extends ImageView {
    private ListView mListView;
    private ScrollDirectionListener mDirectionListener;
    private AbsListView.OnScrollListener mOnScrollListener;
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;
    private int mLastPosition;
    private int mLastTop;

    public FloatingActionFuncView(Context context) {
        super(context);
    }

    public FloatingActionFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionFuncView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void attachToParallaxListView(ParallaxListView listView, ScrollDirectionListener directionListener,
                                         AbsListView.OnScrollListener onScrollListener) {
        mDirectionListener = directionListener;
        mOnScrollListener = onScrollListener;
        // Unhooks the previously attached list before switching, so it stops calling back once
        // another list is attached.
        if (mListView != null && mScrollChangedListener != null) {
            mListView.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        }
        mListView = listView == null ? null : (ListView) listView.getListView();
        if (mListView == null) {
            // With no list, the later window attach and detach hooks do nothing, because they
            // check mListView first.
            return;
        }
        mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                onListScrolled();
            }
        };
        mListView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mListView != null && mScrollChangedListener != null) {
            ViewTreeObserver observer = mListView.getViewTreeObserver();
            // Removing first keeps the listener from being registered twice when this runs after
            // attachToParallaxListView.
            observer.removeOnScrollChangedListener(mScrollChangedListener);
            observer.addOnScrollChangedListener(mScrollChangedListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mListView != null && mScrollChangedListener != null) {
            mListView.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        }
        super.onDetachedFromWindow();
    }

    private void onListScrolled() {
        View first = mListView.getChildCount() > 0 ? mListView.getChildAt(0) : null;
        int position = mListView.getFirstVisiblePosition();
        int top = first == null ? 0 : first.getTop();
        // Compares against the previous call, which starts at row 0 with top 0. Row 3 at top -20
        // followed by row 3 at top -50 means the content moved up. A smaller first row, or a
        // larger top on the same row, means it moved down.
        boolean up = position > mLastPosition || (position == mLastPosition && top < mLastTop);
        boolean down = position < mLastPosition || (position == mLastPosition && top > mLastTop);
        mLastPosition = position;
        mLastTop = top;
        if (up) {
            setVisibility(View.GONE);
            if (mDirectionListener != null) {
                mDirectionListener.onScrollUp();
            }
        } else if (down) {
            setVisibility(View.VISIBLE);
            if (mDirectionListener != null) {
                mDirectionListener.onScrollDown();
            }
        }
        if (mOnScrollListener != null) {
            // Runs on every scroll change in the tree, even when no direction was found (for
            // example, when another view scrolled); the child count is passed as the visible item
            // count.
            mOnScrollListener.onScroll(mListView, position, mListView.getChildCount(), mListView.getCount());
        }
    }
}
