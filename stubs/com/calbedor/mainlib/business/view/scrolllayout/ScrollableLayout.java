// Stand-in for the maker's mainlib ScrollableLayout: a header above a followed list; the header scrolls away first, then sticks; listeners hear the scroll.
package com.calbedor.mainlib.business.view.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollableLayout extends StickyHeaderLayout {
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private OnScrollListener mOnScrollListener;

    public ScrollableLayout(Context context) {
        super(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    protected void onScrolled(int currentY, int maxY) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(currentY, maxY);
        }
    }
}
