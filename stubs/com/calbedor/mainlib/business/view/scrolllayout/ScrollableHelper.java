// Stand-in for the maker's mainlib ScrollableHelper: tells a sticky-header scroll layout which list of the
// current page scrolls, and whether that list stands at its top.
package com.calbedor.mainlib.business.view.scrolllayout;

import android.view.View;

public class ScrollableHelper {

    /** A page that owns the list the scroll layout follows. */
    public interface ScrollableContainer {
        View getScrollableView();

        int getScrollOffsexY();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        mCurrentScrollableContainer = scrollableContainer;
    }

    public ScrollableContainer getCurrentScrollableContainer() {
        return mCurrentScrollableContainer;
    }

    /** True when the followed list cannot scroll further up (or there is none). */
    public boolean isTop() {
        View view = mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
