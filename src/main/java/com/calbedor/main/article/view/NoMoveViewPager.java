/*
 * A ViewPager that takes no part in touch handling and changes page only through code, without the
 * scroll animation.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手指左右滑动的 ViewPager，只通过 setCurrentItem 切换页面（切换时无滑动动画）。
 */
public class NoMoveViewPager extends ViewPager {
    public NoMoveViewPager(Context context) {
        super(context);
    }

    public NoMoveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent lets every touch pass by, so a swipe never
        // turns the page.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
