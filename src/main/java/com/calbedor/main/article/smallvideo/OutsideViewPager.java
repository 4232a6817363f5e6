/*
 * A ViewPager that claims horizontal drags for itself and tells a listener when the user drags
 * left. It also swallows IllegalArgumentException from the pager's own touch handling. The down
 * position is kept in startX/startY and compared with each move in onInterceptTouchEvent.
 */
package com.calbedor.main.article.smallvideo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 说明：[事件分发处理]
 */
public class OutsideViewPager extends ViewPager {

    public OutsideViewPager(Context context) {
        super(context);
    }


    public OutsideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            // An IllegalArgumentException is printed, and the event is reported as unhandled
            // (false).
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }


    private OuterOrientationListener mOuterOrientationListener;
    private int startX, startY;


    public void setOrientationListener(OuterOrientationListener orientationListener) {
        this.mOuterOrientationListener = orientationListener;
    }

    private int mTouchSlop;


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录手指按下时的横坐标。
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                //记录手指移动时的横坐标。
                int movingX = (int) ev.getRawX();
                int movingY = (int) ev.getRawY();
                //获得横向移动的距离
                int xDiff = Math.abs(startX - movingX);
                int yDiff = Math.abs(startY - movingY);
                //当横向移动的距离大于尺寸让给他处理
                if (mTouchSlop <= 0) {
                    mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                }
                // A move is taken only when it is past the slop and more horizontal than vertical;
                // left() fires when the finger has moved left by more than 1.5 slop, e.g. with a
                // slop of 16 it must move more than 24 pixels.
                if (xDiff > mTouchSlop && xDiff > yDiff) {
                    if (mOuterOrientationListener != null) {
                        if (startX - movingX > mTouchSlop * 1.5 && currentItemShortVideo()) {
                            mOuterOrientationListener.left();
                        }
                    }

                    Log.i("xxc", "OutsideViewPager onInterceptTouchEvent:");
                    return true;
                }
                break;
        }
        boolean fff = false;
        try {
            fff = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return fff;
    }


    /**
     * True when the adapter holds exactly one page, or more than one page and the current page
     * isn't the first; false when there is no adapter.
     */
    private boolean currentItemShortVideo() {
        boolean result = false;
        if (getAdapter() != null) {
            if (getAdapter().getCount() > 1 && getCurrentItem() != 0) {
                result = true;
            } else if (getAdapter().getCount() == 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 功能描述: 横向滑动方向回调
     */
    public interface OuterOrientationListener {

        void right();

        void left();

    }
}
