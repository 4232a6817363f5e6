// Stand-in for the maker's commonlib RefreshableView: a vertical LinearLayout with a pull-to-refresh header above its
// content; pulling past the header's height (or startRefreshing) refreshes and tells the listeners.
package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class RefreshableView<T extends View> extends LinearLayout {
    public enum HeaderState {
        STATE_RESET, STATE_PULL_TO_REFRESH, STATE_RELEASE_TO_REFRESH, STATE_REFRESHING
    }

    public enum Model {
        NATIVE, SCROLL
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface PullToRefreshCallback {
        boolean onPullToRefresh(boolean isUserManual);
    }

    public interface LoadMoreCallback {
        boolean onLoadMore(boolean isUserManual);
    }

    public interface PullActionCall {
        void performPullAction();
    }

    protected AbsRefreshableHeaderView mRefreshableHeader;
    protected T mContentView;
    protected OnRefreshListener mOnRefreshListener;
    protected PullToRefreshCallback mPullToRefreshCallback;
    protected LoadMoreCallback mLoadMoreCallback;
    protected boolean mPullRefreshEnabled = true;
    protected HeaderState mState = HeaderState.STATE_RESET;
    private boolean mRefreshing;
    private boolean mUserManual;
    /** Pull distance = finger travel / FRICTION. */
    protected static final float FRICTION = 2.0f;
    protected float mInitialMotionY = -1;
    protected float mLastMotionY = -1;
    protected boolean mIsBeingDragged;
    private final int mTouchSlop;
    private final int mRefreshHeight;

    public RefreshableView(Context context) {
        this(context, null);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mCurrentRefreshTransitionHeight = mRefreshHeight;
        mRefreshableHeader = new RefreshableHeaderView(context);
        addView(mRefreshableHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableHeader.setVisiableHeight(0);
        mContentView = createContentView(context, attrs);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createContentView(Context context, AttributeSet attrs);

    /** True when the content is scrolled to its top, so a pull down shows the header. */
    protected abstract boolean isReadyForPull();

    public T getContentView() {
        return mContentView;
    }

    public AbsRefreshableHeaderView getRefreshableHeaderView() {
        return mRefreshableHeader;
    }

    public void setRefreshableHeaderView(AbsRefreshableHeaderView header) {
        removeView(mRefreshableHeader);
        mRefreshableHeader = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.setVisiableHeight(0);
    }

    protected Model getModel() {
        return Model.NATIVE;
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        mOnRefreshListener = l;
    }

    public void setPullToRefreshCallback(PullToRefreshCallback c) {
        mPullToRefreshCallback = c;
    }

    public void setLoadMoreCallback(LoadMoreCallback c) {
        mLoadMoreCallback = c;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled;
    }

    public boolean isDataRefreshing() {
        return mRefreshing;
    }

    public HeaderState getHeaderState() {
        return mState;
    }

    private void setState(HeaderState state) {
        mState = state;
        if (mRefreshableHeader != null) {
            mRefreshableHeader.onState(state);
        }
    }

    public void startRefreshing() {
        startRefreshing(true);
    }

    /** As startRefreshing(): the header shows refreshing and the refresh starts. */
    public void setRefreshing() {
        startRefreshing();
    }

    /** Shows the header in its refreshing state and refreshes (as if the user had pulled). */
    public void startRefreshing(boolean releaseImmediately) {
        if (mRefreshing) {
            return;
        }
        mUserManual = false;
        beginRefresh();
    }

    private void beginRefresh() {
        mRefreshing = true;
        mRefreshableHeader.setVisiableHeight(mRefreshHeight);
        setState(HeaderState.STATE_REFRESHING);
        performPullAction();
    }

    /** The pulled distance past which a release refreshes (the header's refresh height). */
    protected int mCurrentRefreshTransitionHeight;

    /** Scrolls this view to y over about the given time (at once here). */
    protected void smoothScrollTo(int y, long duration) {
        scrollTo(0, y);
    }

    /** Tells the header how far it is pulled. */
    protected void publishProgresToHeader(int distance) {
        if (mRefreshableHeader != null) {
            int full = mCurrentRefreshTransitionHeight > 0 ? mCurrentRefreshTransitionHeight : mRefreshHeight;
            mRefreshableHeader.setProgress(full > 0 ? Math.min(1f, distance / (float) full) : 0f);
        }
    }

    /** Tells the listeners that a refresh has begun. */
    protected void performPullAction() {
        if (mPullToRefreshCallback != null) {
            mPullToRefreshCallback.onPullToRefresh(mUserManual);
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mRefreshableHeader.setVisiableHeight(0);
        setState(HeaderState.STATE_RESET);
    }

    public void onRefreshComplete(String message) {
        onRefreshComplete();
        if (message != null && message.length() > 0) {
            android.widget.Toast.makeText(getContext(), message, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mPullRefreshEnabled || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = ev.getY();
                mLastMotionY = mInitialMotionY;
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mInitialMotionY >= 0 && ev.getY() - mInitialMotionY > mTouchSlop && isReadyForPull()) {
                    mIsBeingDragged = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsBeingDragged) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                mLastMotionY = ev.getY();
                int h = (int) ((mLastMotionY - mInitialMotionY) / FRICTION);
                mRefreshableHeader.setVisiableHeight(h);
                mRefreshableHeader.setProgress(Math.min(1f, h / (float) mRefreshHeight));
                setState(h >= mRefreshHeight ? HeaderState.STATE_RELEASE_TO_REFRESH : HeaderState.STATE_PULL_TO_REFRESH);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mInitialMotionY = -1;
                if (mState == HeaderState.STATE_RELEASE_TO_REFRESH) {
                    mUserManual = true;
                    beginRefresh();
                } else {
                    mRefreshableHeader.setVisiableHeight(0);
                    setState(HeaderState.STATE_RESET);
                }
                return true;
            default:
                return true;
        }
    }
}
