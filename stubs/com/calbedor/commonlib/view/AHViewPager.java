// Stand-in for the maker's commonlib AHViewPager: a ViewPager.
package com.calbedor.commonlib.view;

public class AHViewPager extends android.support.v4.view.ViewPager {
    public AHViewPager(android.content.Context context) {
        super(context);
    }

    public AHViewPager(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
