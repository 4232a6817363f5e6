// Stand-in for the maker's commonlib AHViewPagerTabBar: the tab bar above a ViewPager (an AHBaseSlidingTabBar).
package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.util.AttributeSet;

public class AHViewPagerTabBar extends AHBaseSlidingTabBar {
    public AHViewPagerTabBar(Context context) {
        super(context);
    }

    public AHViewPagerTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHViewPagerTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
