// Part of the stand-ins for the maker's mainlib scroll layouts: a vertical layout whose first child (the header) scrolls away before the followed list does; once scrolled past it sticks.
package com.calbedor.mainlib.business.view.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class StickyHeaderLayout extends LinearLayout {
    protected int minY = 0;
    protected int maxY = 0;
    protected int mCurY = 0;
    /** The last move of the finger was downward. */
    protected boolean updown;
    private final ScrollableHelper mHelper = new ScrollableHelper();
    private float mLastY;

    public StickyHeaderLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    /** How far the header scrolls: its height. */
    public int getHeadHeight() {
        return maxY;
    }

    public int getMaxY() {
        return maxY;
    }

    public boolean isSticked() {
        return mCurY == maxY;
    }

    /** A pull down may refresh: moving down, header fully shown, list at its top. */
    public boolean canPtr() {
        return updown && mCurY == minY && mHelper.isTop();
    }

    public void smoothScroll2Top() {
        scrollTo(0, minY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildCount() > 1 ? getChildAt(0) : null;
        if (head != null) {
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = head.getMeasuredHeight();
        } else {
            maxY = 0;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (mLastY - y);
                mLastY = y;
                if (dy != 0) {
                    updown = dy < 0;
                }
                if ((dy > 0 && !isSticked()) || (dy < 0 && mHelper.isTop() && mCurY > minY)) {
                    scrollBy(0, dy);
                }
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(ev);
        // the layout follows the finger wherever it starts (on a header view that takes no touch too): it keeps the gesture
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        int clamped = Math.max(minY, Math.min(y, maxY));
        mCurY = clamped;
        super.scrollTo(0, clamped);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        onScrolled(t, maxY);
    }

    /** Tells the subclass's listener. */
    protected abstract void onScrolled(int currentY, int maxY);
}
