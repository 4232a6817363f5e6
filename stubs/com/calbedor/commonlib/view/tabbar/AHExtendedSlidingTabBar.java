// Stand-in for the maker's commonlib AHExtendedSlidingTabBar: a frame that holds a tab bar (and room for extra buttons beside it).
package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AHExtendedSlidingTabBar extends FrameLayout {
    private AHViewPagerTabBar mTabBar;

    public AHExtendedSlidingTabBar(Context context) {
        super(context);
    }

    public AHExtendedSlidingTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHExtendedSlidingTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSlidingTabBar(AHViewPagerTabBar tabBar) {
        if (mTabBar != null) {
            removeView(mTabBar);
        }
        mTabBar = tabBar;
        if (tabBar != null) {
            if (tabBar.getParent() instanceof ViewGroup) {
                ((ViewGroup) tabBar.getParent()).removeView(tabBar);
            }
            addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            tabBar.setHorizontalFadingEdgeEnabled(mShowScrollCover);
        }
    }

    private boolean mShowScrollCover;

    /** A fading cover at the bar's ends shows that more tabs lie beyond them. */
    public void setShowScrollCover(boolean show) {
        mShowScrollCover = show;
        if (mTabBar != null) {
            mTabBar.setHorizontalFadingEdgeEnabled(show);
        }
    }

    public AHViewPagerTabBar getSlidingTabBar() {
        return mTabBar;
    }
}
