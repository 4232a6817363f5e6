// Stand-in for the maker's commonlib AHRefreshableListView: a RefreshableView around a ListView that loads more (by itself at the
// list end while load-more and auto load-more are on, or on a click of its footer) and shows "no more". A page being loaded
// ends as its callers end it: onLoadMoreComplete(), showFooter(..), setLoadMoreEnabled(..) or showFooterInfoNoMore().
// The footer's row stays in the list, shown or hidden, so a list with no items has a row (its first child).
package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class AHRefreshableListView extends RefreshableView<ListView> {
    private TextView vFooter;
    private boolean mFooterShown;
    private boolean mLoadMoreEnabled = true;
    private boolean mAutoLoadMore = true;
    private boolean mLoadingMore;
    private boolean mNoMore;
    private String mLoadingText = "正在加载...";
    private String mClickText = "点击加载更多";
    private String mNoMoreText = "没有更多了";
    private AbsListView.OnScrollListener mOuterScrollListener;

    public AHRefreshableListView(Context context) {
        super(context);
        initList(context);
    }

    public AHRefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initList(context);
    }

    public AHRefreshableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initList(context);
    }

    @Override
    protected final ListView createContentView(Context context, AttributeSet attrs) {
        return createListView(context, attrs);
    }

    /** Subclasses give their own ListView here. */
    protected ListView createListView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    private void initList(Context context) {
        ListView list = getListView();
        if (list.getId() == View.NO_ID || list.getId() == getId()) {
            list.setId(View.generateViewId());
        }
        vFooter = new TextView(context);
        vFooter.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        vFooter.setPadding(pad, pad, pad, pad);
        vFooter.setOnClickListener(v -> {
            if (!mNoMore && !mLoadingMore) {
                loadMore(true);
            }
        });
        // the footer's row is always the list's: a list with no items still holds a row; hidden, it takes no room
        FrameLayout row = new FrameLayout(context);
        row.addView(vFooter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        vFooter.setVisibility(View.GONE);
        list.addFooterView(row, null, false);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOuterScrollListener != null) {
                    mOuterScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (mOuterScrollListener != null) {
                    mOuterScrollListener.onScroll(view, first, visible, total);
                }
                // only a list showing items has more to load: an empty one (just header/footer rows) waits for its first page
                ListView list = getListView();
                boolean hasItems = total > list.getHeaderViewsCount() + list.getFooterViewsCount();
                // load-more follows setLoadMoreEnabled/setAutoLoadMore; a hidden footer (showFooter(false)) only hides the row
                if (hasItems && first + visible >= total && mAutoLoadMore && mLoadMoreEnabled
                        && !mNoMore && !mLoadingMore && !isDataRefreshing()) {
                    loadMore(false);
                }
            }
        });
    }

    public int getHeaderViewsCount() {
        return getListView().getHeaderViewsCount();
    }

    public ListView getListView() {
        return mContentView;
    }

    @Override
    protected boolean isReadyForPull() {
        ListView list = getListView();
        if (list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    private void loadMore(boolean userManual) {
        mLoadingMore = true;
        vFooter.setText(mLoadingText);
        if (mLoadMoreCallback != null) {
            mLoadMoreCallback.onLoadMore(userManual);
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onLoadMore();
        }
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void onLoadMoreComplete() {
        mLoadingMore = false;
        if (!mNoMore) {
            vFooter.setText(mAutoLoadMore ? mLoadingText : mClickText);
        }
    }

    /** Turning load-more off after showFooterInfoNoMore() keeps the "no more" footer (its callers end a list so). */
    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (enabled || !mNoMore) {
            showFooter(enabled);
        }
    }

    public boolean isLoadMoreEnabled() {
        return mLoadMoreEnabled;
    }

    public void setAutoLoadMore(boolean auto) {
        mAutoLoadMore = auto;
        if (!mNoMore && !mLoadingMore) {
            vFooter.setText(auto ? mLoadingText : mClickText);
        }
    }

    /** Shows (with "load more") or hides the footer; either ends a page being loaded (callers end a page so). */
    public void showFooter(boolean show) {
        showFooter(show, false);
    }

    public void showFooter(boolean show, boolean force) {
        mNoMore = false;
        mLoadingMore = false;
        vFooter.setText(mAutoLoadMore ? mLoadingText : mClickText);
        setFooterShown(show);
    }

    private void setFooterShown(boolean show) {
        vFooter.setVisibility(show ? View.VISIBLE : View.GONE);
        mFooterShown = show;
    }

    public boolean isFooterShown() {
        return mFooterShown;
    }

    /** The footer says that there is nothing more to load. */
    public void showFooterInfoNoMore() {
        mNoMore = true;
        mLoadingMore = false;
        vFooter.setText(mNoMoreText);
        setFooterShown(true);
    }

    public void setNoMoreDataInfoText(String text) {
        mNoMoreText = text;
        if (mNoMore) {
            vFooter.setText(text);
        }
    }

    public CharSequence getFooterText() {
        return vFooter.getText();
    }

    // ---- the inner list ----

    public void setAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return getListView().getAdapter();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        getListView().setOnItemClickListener(l);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
        getListView().setOnItemLongClickListener(l);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOuterScrollListener = l;
    }

    public void setSelection(int position) {
        getListView().setSelection(position);
    }

    public void setFooterDividersEnabled(boolean enabled) {
        getListView().setFooterDividersEnabled(enabled);
    }

    public void setDividerHeight(int height) {
        getListView().setDividerHeight(height);
    }

    public void setDivider(Drawable divider) {
        getListView().setDivider(divider);
    }

    public void addFooterView(View v) {
        getListView().addFooterView(v);
    }

    public void addHeaderView(View v) {
        getListView().addHeaderView(v);
    }

    public void addHeaderView(View v, Object data, boolean selectable) {
        getListView().addHeaderView(v, data, selectable);
    }

    public boolean removeHeaderView(View v) {
        return getListView().removeHeaderView(v);
    }

    public void setEmptyView(View v) {
        getListView().setEmptyView(v);
    }
}
