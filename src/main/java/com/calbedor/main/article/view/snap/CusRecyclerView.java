/*
 * A RecyclerView that hands flings to a listener instead of its own scrolling. In single-item mode
 * it also ignores any gesture that starts outside the first fully visible item. fling returns the
 * listener's answer, or false when there is no listener, and no built-in fling runs through it.
 * The touch filter is decided at ACTION_DOWN and kept in disableTouch for the remaining events of
 * that gesture.
 */
package com.calbedor.main.article.view.snap;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class CusRecyclerView extends RecyclerView {

    /**
     * While false, every touch goes straight to RecyclerView.
     */
    private boolean singleItemScroll = false;
    private OnFlingListener mOnFlingListener;

    private float mFlingFactor = 0.15f;

    public CusRecyclerView(Context context) {
        super(context);
    }

    public CusRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CusRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnFlingListener(OnFlingListener onFlingListener) {
        mOnFlingListener = onFlingListener;
    }

    public void setSingleItemScroll(boolean singleItemScroll) {
        this.singleItemScroll = singleItemScroll;
    }

    public boolean isDisableTouch() {
        return disableTouch;
    }

    @Nullable
    @Override
    public OnFlingListener getOnFlingListener() {
        return mOnFlingListener;
    }

    public boolean fling(int velocityX, int velocityY) {
        boolean fling = false;
        if (mOnFlingListener != null) {
            fling = mOnFlingListener.onFling(velocityX, velocityY);
        }
        return fling;
    }

    /**
     * Set on each ACTION_DOWN and read for the moves and the up of that gesture.
     */
    private boolean disableTouch = false;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (!singleItemScroll) {
            result = super.dispatchTouchEvent(ev);
        } else {
            LayoutManager layoutManager = getLayoutManager();
            // The item lookup below needs a LinearLayoutManager, so without one the events pass
            // through.
            if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
                result = super.dispatchTouchEvent(ev);
            } else {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下点不在第一个完整可见的item内时屏蔽本次触摸
                        int pos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        View firstView = linearLayoutManager.findViewByPosition(pos);
                        // No view found at that position, for example when no item is fully
                        // visible, leaves the touch enabled.
                        if (firstView == null) {
                            disableTouch = false;
                        } else {
                            disableTouch = !isTouchViewInline(firstView, ev);
                        }
                        Log.i("CusRecyclerView", "dispatchTouchEvent: pos=>" + pos + ",firstView==null=>" + (firstView == null) + ",disableTouch=>" + disableTouch);
                        break;
                }

                if (!disableTouch) {
                    result = super.dispatchTouchEvent(ev);
                } else {
                    // The event is not dispatched at all, so neither the list nor its children see
                    // it.
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Compares raw screen coordinates with the child's on-screen bounds, edges included. For
     * example, a child at (0,300) sized 1080x600 accepts rawY from 300 to 900.
     */
    private boolean isTouchViewInline(View child, MotionEvent ev) {
        boolean result = false;
        if(child != null) {
            float rawX = ev.getRawX();
            float rawY = ev.getRawY();
            int[] location = new int[2];
            child.getLocationOnScreen(location);
            if(rawX >= location[0] && rawX <= (location[0] + child.getWidth())
                    && rawY >= location[1] && rawY <= (location[1]+child.getHeight())) {
                result =  true;
            }
        }
        return result;
    }
}
