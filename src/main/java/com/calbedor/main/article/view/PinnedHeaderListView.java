/*
 * Keeps a copy of the current section's header drawn over the top of a sectioned list. The list
 * registers itself as its own scroll listener and forwards events to the one listener set from
 * outside. Each onScroll turns the first visible row into an adapter position, asks the adapter
 * for that section's header view, measures it off-list and works out how far the next section's
 * header pushes it up. dispatchDraw then paints that view over the rows. Pinning only runs when
 * the adapter given to setAdapter implements PinnedSectionedHeaderAdapter.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：当前分组的标题固定在列表顶部，下一分组的标题到达时把它顶上去。
 * 适配器实现 PinnedSectionedHeaderAdapter（见 adapter.SectionedBaseAdapter）。
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);

        int getCount();
    }

    /** 列表滚动监听，另外告知过度下拉的距离 */
    public interface OnPinnedListViewScrollListener extends AbsListView.OnScrollListener {
        void overScrollBy(AbsListView view, int distance);
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnAdapterChangedListener {
        void onAdapterChanged();
    }

    /** 点击回调：分组内的行给出(分组, 组内位置)，分组标题给出分组 */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            // Rows added with addHeaderView make the list wrap the adapter, so it is unwrapped and
            // raw positions are shifted by the header count to get adapter positions.
            ListAdapter adapter = adapterView.getAdapter() instanceof HeaderViewListAdapter
                    ? ((HeaderViewListAdapter) adapterView.getAdapter()).getWrappedAdapter()
                    : (ListAdapter) adapterView.getAdapter();
            int headers = adapterView instanceof ListView ? ((ListView) adapterView).getHeaderViewsCount() : 0;
            int position = rawPosition - headers;
            if (!(adapter instanceof PinnedSectionedHeaderAdapter) || position < 0 || position >= adapter.getCount()) {
                return;
            }
            PinnedSectionedHeaderAdapter sectioned = (PinnedSectionedHeaderAdapter) adapter;
            int section = sectioned.getSectionForPosition(position);
            if (sectioned.isSectionHeader(position)) {
                onSectionClick(adapterView, view, section, id);
            } else {
                int sectionStart = position;
                // Walks back to the section's header row; e.g. with headers at 0 and 4, position 6
                // stops at 4 and gives in-section position 1. With no header before the row, the
                // adapter position itself is used.
                while (sectionStart > 0 && !sectioned.isSectionHeader(sectionStart)) {
                    sectionStart--;
                }
                int inSection = sectioned.isSectionHeader(sectionStart) ? position - sectionStart - 1 : position;
                onItemClick(adapterView, view, section, inSection, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }

    /**
     * Null when the adapter is not sectioned; pinning is then off.
     */
    private PinnedSectionedHeaderAdapter mSectionedAdapter;
    private View mCurrentHeader;
    private int mCurrentSection = -1;
    /**
     * View type of mCurrentHeader; the old view is only given back to the adapter for reuse when
     * the new section's type matches.
     */
    private int mCurrentHeaderType = -1;
    /**
     * Zero or negative: how far the pinned header is drawn above the list's top.
     */
    private float mHeaderOffset;
    private boolean mShouldPin = true;
    /**
     * Width mode of the last onMeasure, used to measure the pinned header; 0 until the first
     * measure.
     */
    private int mWidthMode;
    private AbsListView.OnScrollListener mOnScrollListener;
    protected OnRefreshListener mOnRefreshListener;
    protected OnAdapterChangedListener mOnAdapterChangedListener;

    public PinnedHeaderListView(Context context) {
        super(context);
        // The list listens to its own scrolling; outside listeners go through the overridden
        // setOnScrollListener and are called from here.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setPinHeaders(boolean shouldPin) {
        mShouldPin = shouldPin;
        invalidate();
    }

    public boolean isPinHeaders() {
        return mShouldPin;
    }

    /** 当前固定在顶部的分组，没有时为 -1 */
    public int getPinnedSection() {
        return mCurrentHeader == null ? -1 : mCurrentSection;
    }

    public float getPinnedHeaderOffset() {
        return mHeaderOffset;
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        mOnRefreshListener = l;
    }

    public void setOnAdapterChangedListener(OnAdapterChangedListener l) {
        mOnAdapterChangedListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Drops the old adapter's header view so it is neither drawn nor reused with the new
        // adapter.
        mCurrentHeader = null;
        mCurrentSection = -1;
        mSectionedAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        super.setAdapter(adapter);
        if (mOnAdapterChangedListener != null) {
            mOnAdapterChangedListener.onAdapterChanged();
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Stored rather than registered, since the list itself must remain the registered
        // listener.
        mOnScrollListener = l;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Subtracting the list's header rows turns the first visible row into an adapter position;
        // it is negative while a list header is still at the top.
        updatePinnedHeader(firstVisibleItem - getHeaderViewsCount(), visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Passes each overscroll step's vertical delta to a listener that implements the extended
        // interface, before the list handles the step.
        if (mOnScrollListener instanceof OnPinnedListViewScrollListener) {
            ((OnPinnedListViewScrollListener) mOnScrollListener).overScrollBy(this, deltaY);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }

    /**
     * 根据第一个可见行（适配器位置）选出要固定的分组标题，并算出被下一分组标题顶起的距离。
     */
    private void updatePinnedHeader(int firstVisibleItem, int visibleItemCount) {
        // Clears the pinned header when there is nothing to pin, pinning is off or a list header
        // still occupies the top.
        if (mSectionedAdapter == null || !mShouldPin || mSectionedAdapter.getCount() == 0 || firstVisibleItem < 0) {
            mCurrentHeader = null;
            mHeaderOffset = 0;
            invalidate();
            return;
        }
        int section = mSectionedAdapter.getSectionForPosition(firstVisibleItem);
        int viewType = mSectionedAdapter.getSectionHeaderViewType(section);
        View header = mSectionedAdapter.getSectionHeaderView(section,
                mCurrentHeaderType != viewType ? null : mCurrentHeader, this);
        ensurePinnedHeaderLayout(header);
        mCurrentHeaderType = viewType;
        mCurrentHeader = header;
        mCurrentSection = section;
        mHeaderOffset = 0;
        // Scans the visible adapter positions for the next section header; when its top lies
        // inside the pinned header's height it pushes the pinned header up, e.g. height 40 and top
        // 25 give offset -15. The scan ends at the first header after the first visible row.
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount && i < mSectionedAdapter.getCount(); i++) {
            if (mSectionedAdapter.isSectionHeader(i)) {
                // Adapter position i is raw position i + header count, and the child index is that
                // raw position minus the first visible raw position.
                View next = getChildAt(i - getFirstVisiblePosition() + getHeaderViewsCount());
                if (next == null) {
                    break;
                }
                float top = next.getTop();
                float height = header.getMeasuredHeight();
                if (height >= top && top > 0) {
                    mHeaderOffset = top - height;
                } else if (top <= 0 && i == firstVisibleItem) {
                    mHeaderOffset = 0;
                }
                if (i != firstVisibleItem) {
                    break;
                }
            }
        }
        invalidate();
    }

    private void ensurePinnedHeaderLayout(View header) {
        if (header == null) {
            return;
        }
        if (header.getLayoutParams() == null) {
            // 固定标题不在列表里，没有布局参数时给它一个（TextView 等改内容时要读）
            header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Measuring only when a layout was requested avoids measuring an unchanged view again on
        // every scroll.
        if (!header.isLayoutRequested()) {
            return;
        }
        // Mode 0 (UNSPECIFIED, or not measured yet) becomes EXACTLY, so the header gets exactly
        // the list's measured width.
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), mWidthMode == 0 ? MeasureSpec.EXACTLY : mWidthMode);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // A fixed positive height in the layout params is used exactly; otherwise the header takes
        // its natural height.
        int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
    }

    /** 有列表头（页面自身的内容，如视频页的标题）时列表不让位给空白页：AdapterView 没有行时会隐藏整个列表 */
    @Override
    public void setEmptyView(View emptyView) {
        super.setEmptyView(getHeaderViewsCount() == 0 ? emptyView : null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows so the pinned header covers them.
        super.dispatchDraw(canvas);
        if (mSectionedAdapter == null || !mShouldPin || mCurrentHeader == null) {
            return;
        }
        int save = canvas.save();
        canvas.translate(0, mHeaderOffset);
        // Clips to the header's own box, so it paints nothing beyond its height or the list's
        // width.
        canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(save);
    }
}
