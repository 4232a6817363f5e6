// Stand-in for the maker's mainlib WrapContentHeightViewPager: a ViewPager as high as its tallest page.
package com.calbedor.mainlib.business.cardbox.operate.cardviews.viewpager.pager;

public class WrapContentHeightViewPager extends android.support.v4.view.ViewPager {
    public WrapContentHeightViewPager(android.content.Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
