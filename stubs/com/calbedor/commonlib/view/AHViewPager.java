// Stand-in for the maker's commonlib AHViewPager: a ViewPager.
package com.calbedor.commonlib.view;

public class AHViewPager extends android.support.v4.view.ViewPager {
    public AHViewPager(android.content.Context context) {
        super(context);
    }

    public AHViewPager(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean mScanScroll = true;

    /** false: the pages no longer follow the finger (setCurrentItem still moves them). */
    public void setScanScroll(boolean scanScroll) {
        mScanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return mScanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        return mScanScroll && super.onTouchEvent(ev);
    }
}
