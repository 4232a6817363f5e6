/*
 * Extends a pinned-header list so it can pass a fling up to an enclosing AutoScrollView and ask
 * for more data at its end. Every constructor installs a private scroll listener. That listener
 * records the scroll state and the last visible index, and forwards each event to an optional page
 * listener. It calls onLoadMore when scrolling stops on the final row, and saves the first visible
 * position and its offset. On older platform levels, flinging and scrolling reach hidden
 * superclass members by reflection, and any failure there is silently ignored.
 */
package com.calbedor.main.article.view.pairscrollview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.calbedor.main.article.view.PinnedHeaderListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class RefreshPinnedHeaderListView extends PinnedHeaderListView implements
        PinnedHeaderListView.OnPinnedListViewScrollListener {
    static final String TAG = "MyListView";
    /**
     * Set together with lvChildTop each time scrolling goes idle. This holds the first visible
     * adapter position, and lvChildTop holds that row's top offset in pixels: negative when the
     * row is partly scrolled off, 0 when no child exists. Both stay -1 until the first idle.
     */
    public int mPosition = -1;// 位置记录
    public int lvChildTop = -1;// 位置记录
    /**
     * Adapter position of the bottom visible row, taken from onScroll and compared with the
     * adapter count to detect the end of the list.
     */
    private int mLastVisibleIndex = 0;
    /**
     * Latest state from onScrollStateChanged; onScroll reads it so the handoff to the parent runs
     * only while touch scrolling or flinging.
     */
    private int mScrollState;

    public RefreshPinnedHeaderListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Every constructor ends here, so the inner listener is the one registered; outside code
        // hooks in through setOnAdvertRefreshListener instead.
        setOnScrollListener(mOnPinnedListViewScrollListener);
    }

    public RefreshPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /** True while the list shows no rows of its own (only headers and footers, or no adapter). */
    public boolean isEmptyView() {
        return getAdapter() == null || getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount() <= 0;
    }

    // 拦截事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        return super.onTouchEvent(e);
    }

    public void flingMethod(int velocityY) {
        Log.i(TAG, "MyListView" + " fling " + velocityY);
        // Nothing to fling when the adapter is missing or has no rows.
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.fling(velocityY);
        } else {
            // On older levels, friction is reset to the platform default and the private fling
            // runnable two classes above the runtime class is started directly; if that runnable
            // does not exist yet, nothing moves.
            setFriction(ViewConfiguration.getScrollFriction());
            try {
                Field fs = getClass().getSuperclass().getSuperclass()
                        .getDeclaredField("mFlingRunnable");
                fs.setAccessible(true);
                Object mFlingRunnable = fs.get(this);
                if (mFlingRunnable != null) {
                    Method method = mFlingRunnable.getClass().getDeclaredMethod("start", int.class);
                    method.setAccessible(true);
                    method.invoke(mFlingRunnable, velocityY);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reaches the fling runnable two classes above the runtime class, then its scroller, and
     * returns the scroller's current velocity; it returns 0 when no runnable exists or any lookup
     * fails.
     */
    public float getCurrVelocityY() {
        float velocityY = 0;
        try {
            Field fs = getClass().getSuperclass().getSuperclass()
                    .getDeclaredField("mFlingRunnable");
            fs.setAccessible(true);
            Object mFlingRunnable = fs.get(this);
            if (mFlingRunnable != null) {
                fs = mFlingRunnable.getClass().getDeclaredField("mScroller");
                fs.setAccessible(true);
                Object mScroller = fs.get(mFlingRunnable);
                Method method = mScroller.getClass().getDeclaredMethod("getCurrVelocity");
                method.setAccessible(true);
                Object rlt = method.invoke(mScroller);
                // The boxed result is turned into text and parsed back to a float.
                velocityY = Float.valueOf(rlt + "");
            }

        } catch (Exception e) {
        }
        return velocityY;
    }

    @Override
    public void scrollListBy(int y) {
        // From KitKat the platform method exists; earlier, the private trackMotionScroll is called
        // with the negated distance for both arguments, so scrollListBy(30) passes -30 and -30.
        // Its result is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.scrollListBy(y);
        } else {
            try {
                Method method = getClass().getSuperclass().getSuperclass()
                        .getDeclaredMethod("trackMotionScroll", int.class, int.class);
                method.setAccessible(true);
                Object rlt = method.invoke(this, -y, -y);
                rlt = Boolean.valueOf(rlt + "");
            } catch (Exception e) {
            }
        }

    }

    /**
     * Overscroll notifications are ignored here, as they are in the inner listener.
     */
    @Override
    public void overScrollBy(AbsListView view, int scrollY) {
    }

    // 替换滚动，向上滚动由AutoScrollView自己处理，向下滚动由特定ListView处理
    private OnPinnedListViewScrollListener mOnPinnedListViewScrollListener = new OnPinnedListViewScrollListener() {

        @Override
        public void overScrollBy(AbsListView view, int distance) {
            // 过度下拉
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollState = scrollState;
            if (mOnAdvertRefreshListener != null) {
                mOnAdvertRefreshListener.onScrollStateChanged(view, scrollState);
            }

            // Both branches make the same check: once scrolling stops and the last visible index
            // is the final adapter position, onLoadMore fires. Example: with 15 items, 10 as the
            // first visible and 5 visible, the index is 14, and 14 + 1 == 15.
            int itemCount = 0;
            if (getHeaderViewsCount() != 0) {
                if (getAdapter() != null)
                    itemCount = getAdapter().getCount();
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && mLastVisibleIndex + 1 == itemCount) {
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onLoadMore();
                    }
                }
            } else {
                if (getAdapter() != null)
                    itemCount = getAdapter().getCount();
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && mLastVisibleIndex + 1 == itemCount) {
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onLoadMore();
                    }
                }
            }
            // On every stop, save where the list rests.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                mPosition = getFirstVisiblePosition();
                View v = getChildAt(0);
                lvChildTop = (v == null ? 0 : v.getTop());
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            mLastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            if (mOnAdvertRefreshListener != null) {
                mOnAdvertRefreshListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            // When row 0 is shown with its top flush at 0 while the list is still moving, the
            // remaining velocity is negated and, if below -1, passed to the parent's fling. A
            // reading of 800 becomes fling(-800); a reading of 0 does nothing. The parent must be
            // an AutoScrollView or the cast throws.
            if (firstVisibleItem == 0 && mScrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                View childAt = getChildAt(0);
                if (childAt != null && childAt.getTop() == 0) {
                    int vy = (int) getCurrVelocityY();

                    vy = -vy;
                    if (Math.abs(vy) > 1 && vy < 0) {
                        ((AutoScrollView) getParent()).fling(vy);
                        Log.i(TAG, "onScroll pull to top velocity" + vy);
                    }
                }
            }
        }
    };

    public interface OnRefreshListener {
        public void onRefresh();

        /**
         * 行为上滑到底部刷新界面
         * */
        public void onLoadMore();
    }

    /**
     * Holds at most one load-more listener; setting a new one replaces the old one, and null turns
     * it off.
     */
    private OnRefreshListener mOnRefreshListener;

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    private OnPinnedListViewScrollListener mOnAdvertRefreshListener;

    /** The page's own scroll listener: it hears every scroll this list's own listener hears. */
    public void setOnAdvertRefreshListener(OnPinnedListViewScrollListener listener) {
        mOnAdvertRefreshListener = listener;
    }
}
