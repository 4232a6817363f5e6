/*
 * A RecyclerView with three switchable behaviours. Flings go only to an external listener instead
 * of RecyclerView's own fling handling. In single-item mode, a press that lands outside the first
 * completely visible item is dropped. A ban flag turns off the list's own touch handling. Both
 * flags default to false, so until they are set the view dispatches and handles touches like a
 * plain RecyclerView apart from the fling change.
 */
package com.calbedor.main.article.smallvideo.play.view.recycler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IRecyclerView extends RecyclerView {
    public IRecyclerView(Context context) {
        super(context);
    }

    public IRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * The listener's return value becomes the result of fling.
     */
    public abstract static class OnFlingListener {

        public abstract boolean onFling(int velocityX, int velocityY);
    }

    private OnFlingListener mOnFlingListener;

    public void setOnFlingListener2(OnFlingListener onFlingListener) {
        mOnFlingListener = onFlingListener;
    }

    private boolean singleItemScroll = false;
    private boolean banTouchEvent = false;

    public void setSingleItemScroll(boolean singleItemScroll) {
        this.singleItemScroll = singleItemScroll;
    }

    public void setBanTouchEvent(boolean banTouchEvent) {
        this.banTouchEvent = banTouchEvent;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // super.fling is never called, so without a listener a fling does nothing and returns
        // false.
        boolean fling = false;
        if (mOnFlingListener != null) {
            fling = mOnFlingListener.onFling(velocityX, velocityY);
        }
        return fling;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean disableTouch = false;
        boolean dispatchTouchEvent = false;
        if (!singleItemScroll) {
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        } else {
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // Only ACTION_DOWN is checked. Returning false for a down normally means the
                // parent delivers no further events of that gesture to this view.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // 按下点不在第一个完整可见的条目内时，屏蔽本次触摸
                        int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        View view = linearLayoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
                        if (view != null) {
                            boolean touchViewInline = isTouchViewInline(view, ev);
                            if (!touchViewInline) {
                                disableTouch = true;
                            }
                        }
                        break;
                    }
                }
                if (!disableTouch) {
                    dispatchTouchEvent = super.dispatchTouchEvent(ev);
                }
            } else {
                // Single-item mode only applies to a LinearLayoutManager; any other layout manager
                // dispatches every event.
                dispatchTouchEvent = super.dispatchTouchEvent(ev);
            }
        }
        return dispatchTouchEvent;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Children still receive events through dispatchTouchEvent; only the list's own dragging
        // and scrolling in onTouchEvent is skipped.
        if (banTouchEvent) {
            return false;
        }
        return super.onTouchEvent(e);
    }

    private boolean isTouchViewInline(View view, MotionEvent motionEvent) {
        boolean isViewAtCurrent = false;
        if (view != null) {
            // Raw coordinates and getLocationOnScreen are both in screen space, and the edges
            // count as inside. For example, a view at (0,200) that is 1920 tall accepts rawY 2120
            // and rejects 2121.
            float x = motionEvent.getRawX();
            float y = motionEvent.getRawY();
            int[] points = new int[2];
            view.getLocationOnScreen(points);
            if (x >= points[0] && x <= points[0] + view.getWidth() && y >= points[1]
                    && y <= points[1] + view.getHeight()) {
                isViewAtCurrent = true;
            }
        }
        return isViewAtCurrent;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
    }
}
