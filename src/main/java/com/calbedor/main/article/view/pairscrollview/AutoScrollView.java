/*
 * Lays out the article WebView at its full content height with the other children stacked below
 * it, and scrolls the whole column itself. Touch interception decides on each move whether the
 * container or the comment list gets the gesture. onTouchEvent then scrolls the container by the
 * finger's travel, bounded by getMaxScrollY at the bottom and by scrollTo at zero. Each scroll
 * change is passed to whichever listeners are set. setWebView must be given the WebView child,
 * because measuring and the content offset compare children against it.
 */
package com.calbedor.main.article.view.pairscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calbedor.main.article.bean.AH100ScrollerDataEntity;
import com.calbedor.webview.view.AHWebView;

import java.util.List;

/**
 * 正文页的成对滚动容器: 上面是正文 WebView, 下面是评论列表, 整体纵向滚动。
 * 滚动时回调 OnScrollListener(原始偏移) 和 OnScrollYListener(正文内的偏移)。
 */
public class AutoScrollView extends LinearLayout {

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public interface OnScrollYListener {
        void onChanged(int contentScrollY);
    }

    private AHWebView mWebView;
    private OnScrollListener mOnScrollListener;
    private OnScrollYListener mOnScrollYListener;
    private boolean mEnableScroll = true;
    private boolean mAutoScrollToListViewInInit;
    private boolean mIsTopic;
    private boolean mWebViewTopDown;
    private boolean mDisallowIntercept;
    private float mLastTouchY;
    /** 禁止滑动的区域, key 为来源(111 AH100, 222 视频) */
    private final SparseArray<List<AH100ScrollerDataEntity>> mProhibitedCoordinates = new SparseArray<>();

    public AutoScrollView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setWebView(AHWebView webView) {
        mWebView = webView;
    }

    public AHWebView getWebView() {
        return mWebView;
    }

    /** The comment list under the page (the final pages keep a RefreshPinnedHeaderListView there). */
    public RefreshPinnedHeaderListView getListView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshPinnedHeaderListView) {
                return (RefreshPinnedHeaderListView) child;
            }
        }
        return null;
    }

    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    public void setOnScrollYListener(OnScrollYListener l) {
        mOnScrollYListener = l;
    }

    public void setEnableScroll(boolean enable) {
        mEnableScroll = enable;
    }

    public boolean isEnableScroll() {
        return mEnableScroll;
    }

    public void setAutoScrollToListViewInInit(boolean autoScroll) {
        mAutoScrollToListViewInInit = autoScroll;
    }

    public boolean isAutoScrollToListViewInInit() {
        return mAutoScrollToListViewInInit;
    }

    public void setIsTopic(boolean isTopic) {
        mIsTopic = isTopic;
    }

    public void openWebViewTopDown(boolean open) {
        mWebViewTopDown = open;
    }

    public void openDisallowInterceptTouchEvent(boolean open) {
        mDisallowIntercept = open;
    }

    public void addProhibitedCoordinate(int key, List<AH100ScrollerDataEntity> list) {
        mProhibitedCoordinates.put(key, list);
    }

    public void removeProhibitedCoordinate(int key) {
        mProhibitedCoordinates.remove(key);
    }

    /** 正文内的滚动偏移: 容器偏移加 WebView 自身的偏移 */
    public int getContentScrollY() {
        return getScrollY() + (mWebView != null ? mWebView.getScrollY() : 0);
    }

    public void scrollToWebView() {
        scrollTo(0, 0);
    }

    public void scrollToHeader() {
        scrollTo(0, 0);
        if (mWebView != null) {
            mWebView.scrollTo(0, 0);
        }
    }

    public void scrollToListView() {
        ListView listView = getListView();
        if (listView != null) {
            // Aligns the list's top with the container's top; scrollTo clamps only at zero, so
            // this is not bounded by getMaxScrollY.
            scrollTo(0, listView.getTop());
        }
    }

    public void fling(int velocityY) {
        if (mEnableScroll) {
            // This is not an animated fling: it jumps once by a tenth of the velocity. For
            // example, scrollY 500 and velocityY 2000 give 300, while velocityY -2000 gives 700,
            // capped at getMaxScrollY.
            scrollTo(0, Math.min(getScrollY() - velocityY / 10, getMaxScrollY()));
        }
    }

    public void stopScroll() {
    }

    @Override
    public void scrollTo(int x, int y) {
        // Negative offsets are raised to 0 for every scroll, including those from onTouchEvent and
        // fling.
        super.scrollTo(x, Math.max(0, y));
    }

    /**
     * 容器本身一屏高; 正文 WebView 与其内容等高, 其下的区块按自身高度, 评论列表(MATCH_PARENT)占一屏, 依次排下, 靠滚动看到。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = child.getLayoutParams().height;
            if (child == mWebView) {
                // WebView content height is in CSS pixels, so it is multiplied by the scale; for
                // example, 2000 at scale 1.5 gives an exact 3000 px child.
                childHeight = MeasureSpec.makeMeasureSpec((int) (mWebView.getContentHeight() * mWebView.getScale()), MeasureSpec.EXACTLY);
            } else if (childHeight == LayoutParams.MATCH_PARENT) {
                childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else {
                // A fixed height becomes an exact spec and WRAP_CONTENT an unbounded one, because
                // the parent spec passed here is UNSPECIFIED with no padding.
                childHeight = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, childHeight);
            }
            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), child.getLayoutParams().width), childHeight);
        }
        // The container keeps the given height whatever the children's total, and the rest is
        // reached by scrolling.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected int computeVerticalScrollRange() {
        // Sums the child heights, so scroll bars reflect the whole stacked column.
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            h += getChildAt(i).getHeight();
        }
        return h;
    }

    /** 竖向拖动由容器滚动, 直到评论列表顶到容器顶部; 此后交给列表, 列表回到首行后再下拉时容器接回。 */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDisallowIntercept || !mEnableScroll) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN and moves past the touch slop update the anchor, so the slop is
            // measured from the down point.
            mLastTouchY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getY() - mLastTouchY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            ListView listView = getListView();
            // When the finger moves down, the container takes over only if it is scrolled and the
            // list is absent or at its first row. When the finger moves up, it takes over until
            // the last child's bottom reaches the container bottom.
            boolean drag = ev.getY() > mLastTouchY ? getScrollY() > 0 && (listView == null || !listView.canScrollVertically(-1))
                    : getScrollY() < getMaxScrollY();
            mLastTouchY = ev.getY();
            return drag;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnableScroll) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // mLastTouchY minus the new y is the finger's upward travel; for example, moving from
            // 900 to 860 scrolls down by 40, capped at the maximum.
            scrollTo(0, Math.min(getScrollY() + (int) (mLastTouchY - ev.getY()), getMaxScrollY()));
        }
        mLastTouchY = ev.getY();
        // Consumes every event, including an ACTION_DOWN that no child took, so later moves keep
        // arriving here.
        return true;
    }

    /** 最后一个子 View(评论列表)的底部与容器底部对齐时的滚动量 */
    private int getMaxScrollY() {
        // For example, a last child bottom of 5000 in a 1800 px tall container gives 3200; the
        // result is 0 when there are no children or they fit.
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(getChildCount() - 1).getBottom() - getHeight());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        if (mOnScrollYListener != null) {
            mOnScrollYListener.onChanged(getContentScrollY());
        }
    }
}
