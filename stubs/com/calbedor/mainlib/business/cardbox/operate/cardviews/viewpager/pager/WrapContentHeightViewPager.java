// Stand-in for the maker's mainlib WrapContentHeightViewPager: a ViewPager as high as its tallest page.
package com.calbedor.mainlib.business.cardbox.operate.cardviews.viewpager.pager;

public class WrapContentHeightViewPager extends android.support.v4.view.ViewPager {
    public WrapContentHeightViewPager(android.content.Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
