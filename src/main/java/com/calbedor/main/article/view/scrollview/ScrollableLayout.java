/*
 * Makes itself taller than its given height by the first child's height, then scrolls its own
 * content between 0 and that height in dispatchTouchEvent, before the children see each move.
 * Upward moves scroll until the header is gone. Downward moves scroll back only when the helper
 * reports the list at its top. scrollTo keeps mCurY equal to the clamped offset, and isSticked
 * compares it with maxY.
 */
package com.calbedor.main.article.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A header above a list (the subject pages): moving up, the header scrolls away before the list
 * does and then sticks; moving down, it comes back once the list (see {@link ArticleScrollableHelper})
 * is at its top. The listener hears every scroll of the header.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ArticleScrollableHelper mHelper = new ArticleScrollableHelper();
    private OnScrollListener mOnScrollListener;
    /** The list takes a move first while it can still scroll toward it. */
    private boolean mScrollPriorityListView;
    private int maxY;
    private int mCurY;
    private float mLastY;

    public ScrollableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public ArticleScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    public void setScrollPriorityListView(boolean priority) {
        mScrollPriorityListView = priority;
    }

    public boolean isSticked() {
        return mCurY == maxY;
    }

    public int getMaxY() {
        return maxY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A header exists only when there are at least two children; with one child, maxY is 0 and
        // the layout never scrolls.
        View head = getChildCount() > 1 ? getChildAt(0) : null;
        if (head != null) {
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = head.getMeasuredHeight();
        } else {
            maxY = 0;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Adds the header height so that once the header has scrolled away, the rest still
            // fills the given height; for example, 1920 plus a 600 px header gives an exact 2520.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = y;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // dy is positive while the finger moves up, which pushes the header away.
            int dy = (int) (mLastY - y);
            mLastY = y;
            boolean listFirst = mScrollPriorityListView && dy < 0 && !mHelper.isTop();
            // Downward moves wait for mHelper.isTop, so the list scrolls back to its first row
            // before the header returns.
            if (!listFirst && ((dy > 0 && !isSticked()) || (dy < 0 && mHelper.isTop() && mCurY > 0))) {
                scrollBy(0, dy);
            }
        }
        // The event is always passed on, so the children get the same move as well.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        // For example, scrollBy(0, 100) at offset 550 with maxY 600 stops at 600, and the layout
        // then counts as stuck.
        int clamped = Math.max(0, Math.min(y, maxY));
        mCurY = clamped;
        super.scrollTo(0, clamped);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(t, maxY);
        }
    }
}
