/*
 * Keeps a header for the current group drawn over the top of the list. On every scroll and layout,
 * configureHeaderView asks the adapter for the header's state at the first visible adapter
 * position, lets it fill in the header view, and moves that view up when the next group arrives.
 * The header view is not added as a child here; onMeasure and onLayout size and place it by hand,
 * and dispatchDraw paints it after the rows. Nothing is pinned unless a header view is set and the
 * adapter implements CombinePinnedHeaderAdapter.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * 带下拉刷新/加载更多的 AHListView，顶部固定当前分组的标题（setPinnedHeaderView 给出标题视图）。
 * 适配器实现 CombinePinnedHeaderAdapter：按第一个可见行给出标题状态并填写标题内容。
 */
public class CombinePinnedHeaderListView extends AHListView {

    /**
     * Implemented by the list's adapter; each call gets a position counted in adapter rows, which
     * is below zero while the list's own header views are still at the top.
     */
    public interface CombinePinnedHeaderAdapter {
        /** 标题不显示 */
        int PINNED_HEADER_GONE = 0;
        /** 标题显示在顶部 */
        int PINNED_HEADER_VISIBLE = 1;
        /** 标题被下一分组顶起 */
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);

        void configureFirstVisibleItem(int itemIndex);
    }

    private static final int MAX_ALPHA = 255;

    private CombinePinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    public CombinePinnedHeaderListView(Context context) {
        super(context);
        init();
    }

    public CombinePinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CombinePinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Subtracting the list header views turns the first visible row into an adapter
                // position, e.g. first visible row 0 with one header view gives -1.
                configureHeaderView(firstVisibleItem - getHeaderViewsCount());
            }
        });
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    public View getPinnedHeaderView() {
        return mHeaderView;
    }

    public boolean isPinnedHeaderVisible() {
        return mHeaderViewVisible;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter leaves mAdapter null, which makes configureHeaderView return at once.
        mAdapter = adapter instanceof CombinePinnedHeaderAdapter ? (CombinePinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is measured against the list's specs as if it were a child, and its size
            // is kept for the layout calls below.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            // Layout can shift the rows without a scroll event, so the header state is worked out
            // again here.
            configureHeaderView(getFirstVisiblePosition() - getHeaderViewsCount());
        }
    }

    /** 按适配器给出的状态摆放固定标题：0 隐藏，1 贴在顶部，2 随下一分组的标题上移。 */
    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        mAdapter.configureFirstVisibleItem(position);
        int state = mAdapter.getPinnedHeaderState(position);
        switch (state) {
            case CombinePinnedHeaderAdapter.PINNED_HEADER_GONE:
                mHeaderViewVisible = false;
                break;
            case CombinePinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case CombinePinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                // The first visible row ends the current group here; once its bottom is above the
                // header's height, the header moves up by the difference and fades in step, e.g.
                // header 40 px and row bottom 30 px give y = -10 and alpha 255 * 30 / 40 = 191.
                View firstView = getChildAt(0);
                int y = 0;
                int alpha = MAX_ALPHA;
                if (firstView != null) {
                    int bottom = firstView.getBottom();
                    int headerHeight = mHeaderView.getHeight();
                    if (bottom < headerHeight) {
                        y = bottom - headerHeight;
                        alpha = MAX_ALPHA * (headerHeight + y) / Math.max(1, headerHeight);
                    }
                }
                mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y) {
                    // Only laid out again when the offset changed, so repeated scroll events at
                    // the same place cost no layout.
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
            }
            // Any other state value leaves the header's visibility and place as they were.
            default:
                break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible && mHeaderView != null) {
            // Drawn after the rows, so the header covers them; after the GONE state it is simply
            // not drawn.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
