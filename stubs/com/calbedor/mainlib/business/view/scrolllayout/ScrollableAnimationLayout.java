// Stand-in for the maker's mainlib ScrollableAnimationLayout: a sticky-header scroll layout that can also scroll straight to the point where the header is gone (fixed).
package com.calbedor.mainlib.business.view.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollableAnimationLayout extends StickyHeaderLayout {
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private OnScrollListener mOnScrollListener;

    public ScrollableAnimationLayout(Context context) {
        super(context);
    }

    public ScrollableAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableAnimationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    /** Scrolls the header out of sight at once. */
    public void smoothScroll2Fixed() {
        scrollTo(0, maxY);
    }

    @Override
    protected void onScrolled(int currentY, int maxY) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(currentY, maxY);
        }
    }
}
