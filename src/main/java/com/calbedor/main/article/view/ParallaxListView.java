/*
 * Adds a stretchable pull-down header to a refreshable list: while the list sits at its very top,
 * finger drags resize one header row, and on release the header either settles at
 * mRefreshTransitionHeight and fires the article-refresh callback or springs back to zero.
 * dispatchTouchEvent drives the drag, updateHeaderHeight applies each change and picks the header
 * state, and resetHeaderHeight starts a Scroller that computeScroll plays out frame by frame.
 * startToRefresh instead grows the header with a posted runnable and reports through a main-thread
 * Handler, and stopRefresh ends a refresh by collapsing the header. The methods share
 * mPullRefreshing, mHeaderState and the cached vHeaderView, and scroll callbacks are routed
 * through mHelper.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

import com.calbedor.commonlib.view.refreshableview.RefreshableView;

public class ParallaxListView extends MagicRefreshableListView implements AbsListView.OnScrollListener {

    /**
     * Optional receiver of drag distances and of the pull action; when null nothing is reported.
     */
    protected PullActionCall mPullActionCall;

    /**
     * Every method has an empty default body, so an implementer overrides only the callbacks it
     * needs.
     */
    public static interface PullActionCall {
        default void performPullAction() {
        }

        /** Distance of the current drag (AbsListFragment hands it to its group parent). */
        default void onTouchDistance(int distance) {
        }

        /** How far the finger has pulled the list down since it touched it. */
        default void pullActionDown(int pullDownY) {
        }
    }

    /**
     * Called when a refresh starts: on release past the threshold in dispatchTouchEvent, or via
     * the SCROLLTOTARGET message once startToRefresh's animation reaches its target.
     */
    public static interface ArticleLoadListener {
        public void onArticleRefresh();
    }

    /**
     * parallax helper object
     */
    private ParallaxListViewHelper mHelper;

    /**
     * This is the only value ever stored in mScrollBack, so computeScroll always applies the
     * scroller position to the header.
     */
    private static final int SCROLLBACK_HEADER = 0;
    /**
     * -1 means no previous sample; it is reset by any action other than DOWN or MOVE, and the next
     * event reseeds it.
     */
    private float mLastY = -1; // save event y
    private float mDownY; // where the drag started
    /**
     * Finger movement is divided by this before it reaches the header, so a 90 px drag grows the
     * header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f; // support iOS like pull
    // feature.

    public boolean mPullRefreshing = false; // is refreashing.
    /**
     * Last state pushed to the header view; updateHeaderHeight only changes it while no refresh is
     * running.
     */
    public RefreshableView.HeaderState mHeaderState = RefreshableView.HeaderState.STATE_RESET;
    private Scroller mScroller; // used for scroll back

    private Interpolator mScrollAnimationInterpolator = new DecelerateInterpolator();
    private SmoothScrollsRunnable mSmoothScrollRunnable = null;

    private int mScrollBack;

    private RefreshMode mRefreshMode;

    private static final int SCROLL_DURATION = 400; // scroll back duration

    /**
     * Message code sent by SmoothScrollsRunnable when it reaches its target; handled by mHandler.
     */
    private static final int SCROLLTOTARGET = 0x1001; // 滚动到目标

    /**
     * Target value for startToRefresh's animation, compared with this view's getScrollY() as the
     * start point.
     */
    private static final int AUTO_REFRESH_DISTANCE = 25;// 自动加载的滚动距离

    /**
     * Bound to the main looper, so the refresh callback for an automatic refresh runs in its own
     * later message rather than inside the animation frame.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SCROLLTOTARGET:
                    if (mArticleLoadListener != null) {
                        mArticleLoadListener.onArticleRefresh();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Number of header views the list must hold for the parallax pull to work
     */
    private static final int DEFAULT_HEADER_LENGTH = 3;

    /**
     * Cached header row; it stays null until getHeaderView finds exactly three header views, and
     * several methods dereference it directly.
     */
    private ArticleListViewHeader vHeaderView;

    /**
     * These are indexes into the currently visible children (getChildAt), so they point at the
     * intended header rows only while the list is scrolled to its top.
     */
    private static final int HEADER_VIEW_TOP_BANNER = 1;
    private static final int HEADER_VIEW_BOTTOM_BANNER = 2;

    /**
     * distance to start refresh
     */
    protected int mRefreshTransitionHeight = 250;

    private ArticleLoadListener mArticleLoadListener;

    public ParallaxListView(Context context) {
        super(context);
        init(context, null);
    }

    public ParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ParallaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * The Scroller animates resetHeaderHeight's scroll-back. The helper is installed through
     * super.setOnScrollListener because this class's own override would hand it back to the helper
     * instead of the list. Overscroll effects are turned off so only the header shows the pull.
     */
    protected void init(Context context, AttributeSet attrs) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mHelper = new ParallaxListViewHelper(context, attrs, this);
        ((ListView)getListView()).setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        super.setOnScrollListener(mHelper);
    }

    /**
     * adds a scroll listener to the List.
     *
     * @param scrollListener The{@link AbsListView.OnScrollListener} to add.
     * @see AbsListView.OnScrollListener
     */
    public void addScrollListener(AbsListView.OnScrollListener scrollListener) {
        // A null or already-registered listener is ignored, so each listener is held at most once.
        if (mHelper != null && !mHelper.getScrollListeners().contains(scrollListener) && scrollListener != null) {
            mHelper.getScrollListeners().add(scrollListener);
        }
    }

    /**
     * Removes a scroll listener to the List.
     *
     * @param scrollListener The {@link AbsListView.OnScrollListener} to remove.
     * @see AbsListView.OnScrollListener
     */
    public void removeScrollListener(AbsListView.OnScrollListener scrollListener) {
        if (mHelper != null && mHelper.getScrollListeners().contains(scrollListener)) {
            mHelper.getScrollListeners().remove(scrollListener);
        }
    }

    /**
     * clear all the listeners used by the List
     */
    public void clearScrollListener() {
        if (mHelper != null) {
            mHelper.getScrollListeners().clear();
        }
    }

    /**
     * getHeaderView picks the top-banner child only for REFRESH_TOP_BANNER; null or
     * REFRESH_BOTTOM_BANNER selects the bottom-banner child.
     */
    public void setRefreshMode(RefreshMode refreshMode) {
        mRefreshMode = refreshMode;
    }

    /**
     * Callers' listeners go to the helper, not the list, so the helper stays the list's real
     * scroll listener.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mHelper.setOnScrollListener(l);
    }


    /**
     * Handling the drag at dispatch level sees every event before children or interception. Raw
     * screen Y is used so that the list shifting as the header grows does not alter the measured
     * deltas.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Seeds the last position when a MOVE arrives without a preceding DOWN, so the first delta
        // is not measured from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mDownY = mLastY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullActionCall != null) {
                    // onTouchDistance gets the distance since mLastY was last updated, which
                    // happens only in the header branch below, while pullActionDown always gets
                    // the total since DOWN.
                    mPullActionCall.onTouchDistance(Math.round(ev.getRawY() - mLastY));
                    mPullActionCall.pullActionDown(Math.round(ev.getRawY() - mDownY));
                }
                // The header pull runs only when no data refresh is in progress and the list holds
                // exactly three header views; the base class's own pull-to-refresh is switched off
                // first.
                if (!isDataRefreshing() && ((ListView) getListView()).getHeaderViewsCount() == DEFAULT_HEADER_LENGTH) {
                    //当下拉刷新开启时，強制关闭下拉刷新在头排列行为；
                    setPullRefreshEnabled(false);
                    final float deltaY = ev.getRawY() - mLastY;
                    mLastY = ev.getRawY();
                    // Negated top of the first visible child, which is 0 when that row sits flush
                    // with the list's top edge.
                    int childTop = -((ListView) getListView()).getChildAt(0).getTop();
                    // The header is resized only when the list is at position 0 and flush, and a
                    // header exists; then the drag either grows it (deltaY > 0) or shrinks it
                    // while its visible height is not negative.
                    if (((ListView) getListView()).getFirstVisiblePosition() == 0 && getHeaderView() != null
                            && (getHeaderView().getVisiableHeight() >= 0 || deltaY > 0) && childTop == 0) {
                        // Example: a 36 px downward step becomes a 20 px header change.
                        updateHeaderHeight(deltaY / OFFSET_RADIO);
                    }
                }
                break;
            default:
                // UP, CANCEL and any other action end the drag.
                mLastY = -1; // reset
                if (getVisiableHeight() > 0 && vHeaderView != null) {
                    // Releasing past the threshold while not already refreshing starts a refresh:
                    // the state becomes REFRESHING and the listener is told at once.
                    if (vHeaderView.getVisiableHeight() > mRefreshTransitionHeight && !mPullRefreshing) {
                        mPullRefreshing = true;
                        mHeaderState = RefreshableView.HeaderState.STATE_REFRESHING;
                        vHeaderView.onState(mHeaderState);
                        if (mArticleLoadListener != null) {
                            mArticleLoadListener.onArticleRefresh();
                        }
                    }
                    // Always called after release so the header either settles at the threshold
                    // (refreshing) or collapses to 0.
                    resetHeaderHeight();
                }
                break;
        }
        // The event still goes to the list so normal scrolling and item clicks keep working.
        return super.dispatchTouchEvent(ev); // 继续分发事件;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The cached header is refreshed only when exactly three header views exist; otherwise the
     * last cached view is returned, which may be null.
     */
    public ArticleListViewHeader getHeaderView() {
        if (((ListView) getListView()).getHeaderViewsCount() == DEFAULT_HEADER_LENGTH) {
            if (mRefreshMode == RefreshMode.REFRESH_TOP_BANNER) {
                vHeaderView = (ArticleListViewHeader) ((ListView) getListView()).getChildAt(HEADER_VIEW_TOP_BANNER);
            } else {
                vHeaderView = (ArticleListViewHeader) ((ListView) getListView()).getChildAt(HEADER_VIEW_BOTTOM_BANNER);
            }
        }
        return vHeaderView;
    }

    /**
     * Examples with a threshold of 250: refreshing at 400 scrolls from 400 by -150 to 250; not
     * refreshing at 120 scrolls to 0; refreshing at 200 leaves the header as it is.
     */
    private void resetHeaderHeight() {
        int height = vHeaderView.getVisiableHeight();
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (mPullRefreshing && height <= mRefreshTransitionHeight) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (mPullRefreshing && height > mRefreshTransitionHeight) {
            finalHeight = mRefreshTransitionHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        // The scroller only produces values; computeScroll copies them into the header each frame,
        // which invalidate() starts.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // trigger computeScroll
        invalidate();
    }

    /**
     * scroll to target height.
     */
    public void startToRefresh() {
        // The header shows REFRESHING before the animation starts; the refresh callback fires only
        // when the animation arrives.
        mHeaderState = RefreshableView.HeaderState.STATE_REFRESHING;
        getHeaderView().onState(mHeaderState);
        smoothScrollsTo(AUTO_REFRESH_DISTANCE, 300);
    }

    /**
     * Cancels any running animation first. The start value is this view's getScrollY(), not the
     * header height; if it already equals the target nothing is posted and no refresh message is
     * sent.
     */
    private void smoothScrollsTo(int newScrollValue, long duration) {
        if (null != mSmoothScrollRunnable) {
            mSmoothScrollRunnable.stop();
        }

        final int oldScrollValue = getScrollY();
        if (oldScrollValue != newScrollValue) {
            if (null == mScrollAnimationInterpolator) {
                // default interpolator.
                mScrollAnimationInterpolator = new DecelerateInterpolator();
            }
            mSmoothScrollRunnable = new SmoothScrollsRunnable(oldScrollValue, newScrollValue, duration);
            post(mSmoothScrollRunnable);
        }
    }

    /**
     * The first run only records the start time. Each later run turns elapsed time into
     * thousandths of the duration, clamps them to 0..1000, interpolates, and hands the change
     * since the previous frame to updateHeaderHeight, reposting itself every 10 ms until the
     * target is reached.
     */
    private final class SmoothScrollsRunnable implements Runnable {

        private final Interpolator mInterpolator;
        private final int mScrollToY;
        private final int mScrollFromY;
        private final long mDuration;

        private boolean mContinueRunning = true;
        private long mStartTime = -1;
        private int mCurrentY = -1;

        public SmoothScrollsRunnable(int fromY, int toY, long duration) {
            mScrollFromY = fromY;
            mScrollToY = toY;
            mInterpolator = mScrollAnimationInterpolator;
            mDuration = duration;
        }

        @Override
        public void run() {
            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
            } else {
                // Example: duration 300 ms and 150 ms elapsed give 500, i.e. a fraction of 0.5.
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                // For from 0 to 25, deltaY is round(-25 × f), so mCurrentY = 25 × f climbs from 0
                // to 25 as f goes from 0 to 1.
                final int deltaY = Math.round((mScrollFromY - mScrollToY)
                        * mInterpolator.getInterpolation(normalizedTime / 1000f));
                final int previousY = mCurrentY == -1 ? mScrollFromY : mCurrentY;
                mCurrentY = mScrollFromY - deltaY;
                // Only the step since the previous frame is applied, so over the whole run the
                // header grows by the full span from start to target.
                updateHeaderHeight(mCurrentY - previousY);
            }

            if (mContinueRunning && mScrollToY != mCurrentY) {
                ParallaxListView.this.postDelayed(this, 10);
            }
            // On arrival the view marks itself refreshing and posts SCROLLTOTARGET so the listener
            // is called from mHandler.
            if (mScrollToY == mCurrentY) {
                mPullRefreshing = true;
                mHeaderState = RefreshableView.HeaderState.STATE_REFRESHING;
                vHeaderView.onState(mHeaderState);
                mHandler.sendEmptyMessage(SCROLLTOTARGET);
            }

        }

        /**
         * Clears the flag and removes any pending post, so a stopped animation never reaches its
         * refresh message.
         */
        public void stop() {
            mContinueRunning = false;
            ParallaxListView.this.removeCallbacks(this);
        }
    }

    /**
     * getHeaderView() is evaluated before its argument, so the sum uses the freshly fetched
     * header. The delta is truncated toward zero: 20.6 adds 20. While not refreshing the state
     * flips between RELEASE_TO_REFRESH and PULL_TO_REFRESH at the threshold, and setSelection(0)
     * keeps the list pinned to its top while the header shows.
     */
    private void updateHeaderHeight(float delta) {
        getHeaderView().setVisiableHeight((int) delta + vHeaderView.getVisiableHeight());
        if (!mPullRefreshing) {
            if (vHeaderView.getVisiableHeight() > mRefreshTransitionHeight) {
                mHeaderState = RefreshableView.HeaderState.STATE_RELEASE_TO_REFRESH;
            } else {
                mHeaderState = RefreshableView.HeaderState.STATE_PULL_TO_REFRESH;
            }
            vHeaderView.onState(mHeaderState);
            if (vHeaderView.getVisiableHeight() > 0) {
                setSelection(0); // scroll to top each time
            }
        }

    }

    /**
     * Runs during drawing; while the scroller is active the header height follows its current Y
     * and another frame is requested, and once computeScrollOffset returns false the header keeps
     * its last height.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                vHeaderView.setVisiableHeight(mScroller.getCurrY());
                setSelection(0); // scroll to top each time
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Forwards to the helper when one exists.
     */
    @Override
    public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
        if (mHelper != null) {
            mHelper.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Forwards to the helper when one exists.
     */
    @Override
    public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (mHelper != null) {
            mHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setOnArticleRefreshListener(ArticleLoadListener listener) {
        mArticleLoadListener = listener;
    }

    /**
     * Does nothing unless a refresh is running. mPullRefreshing is cleared before
     * resetHeaderHeight, so the header collapses to 0 rather than settling at the threshold.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderState = RefreshableView.HeaderState.STATE_RESET;
            vHeaderView.onState(mHeaderState);
            resetHeaderHeight();
        }
    }

    public static enum RefreshMode {
        REFRESH_TOP_BANNER, REFRESH_BOTTOM_BANNER
    }

    /**
     * Returns 0 while no header has been cached.
     */
    public int getVisiableHeight() {
        if (vHeaderView != null) {
            return vHeaderView.getVisiableHeight();
        } else {
            return 0;
        }
    }

    public void setPullActionCall(PullActionCall mPullActionCall) {
        this.mPullActionCall = mPullActionCall;
    }

    /**
     * The callback is told before the base class runs its own pull action.
     */
    @Override
    protected void performPullAction() {
        if (mPullActionCall != null) {
            mPullActionCall.performPullAction();
        }
        super.performPullAction();
    }

    protected RefreshableView.Model getModel() {
        return RefreshableView.Model.NATIVE;
    }
}
