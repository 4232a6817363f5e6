// Stand-in for the maker's commonlib AHNestedScrollTool: tells the nested-scroll parents above a scrolling child whether a downward pull should pass through to them.
package com.calbedor.commonlib.view.refreshableview;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class AHNestedScrollTool {
    private View mChild;
    private boolean mPullDownPassed = true;

    public void setNestedChildViewGroup(ViewGroup child) {
        mChild = child;
    }

    public void setNestedChildView(View child) {
        mChild = child;
    }

    /** pass: the child is at its top, so its parents may take the pull. */
    public void onRequestPullDownScroll(boolean pass) {
        mPullDownPassed = pass;
        ViewParent parent = mChild == null ? null : mChild.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(!pass);
        }
    }

    public boolean isPullDownPassed() {
        return mPullDownPassed;
    }
}
