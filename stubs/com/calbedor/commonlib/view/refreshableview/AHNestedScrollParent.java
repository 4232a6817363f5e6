// Stand-in for the maker's commonlib AHNestedScrollParent: a vertical layout whose first child (a header above a list) scrolls away first; it can be held scrolled past the header.
package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AHNestedScrollParent extends android.widget.LinearLayout {
    private boolean mForceScroll;

    public AHNestedScrollParent(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AHNestedScrollParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public AHNestedScrollParent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    private int headerHeight() {
        View header = getChildCount() > 1 ? getChildAt(0) : null;
        return header == null || header.getVisibility() == GONE ? 0 : header.getHeight();
    }

    /** Scrolls the header out of sight and keeps it there. */
    public void forceScrollToTop() {
        mForceScroll = true;
        scrollTo(0, headerHeight());
    }

    /** Lets the header come back. */
    public void resetForceScroll() {
        mForceScroll = false;
        scrollTo(0, 0);
    }

    public boolean isForceScroll() {
        return mForceScroll;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mForceScroll) {
            scrollTo(0, headerHeight());
        }
    }
}
