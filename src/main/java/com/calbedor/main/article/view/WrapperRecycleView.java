/*
 * Decides each gesture's direction once it has moved more than 10 pixels sideways. For a
 * horizontal drag it asks the parent not to intercept, and for a vertical one it allows
 * interception. The locked direction and the down position are kept until up or cancel resets
 * them, then the event goes on to the normal RecyclerView dispatch.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView that keeps horizontal swipes from being intercepted by its parent
 * and swallows exceptions thrown while dispatching touch events.
 **/
public class WrapperRecycleView extends RecyclerView {

    private final static int SCROLL_MODE_UNKNOWN = 0;
    private final static int SCROLL_MODE_VERTICAL = 1;
    private final static int SCROLL_MODE_HORIZONTAL = 2;
    /**
     * A gesture counts as horizontal when its x distance exceeds its y distance; for example, 30
     * by 20 gives 1.5, which is horizontal.
     */
    private final static float SLOPE_K = 1.0f;
    private float mTouchDownY = 0;
    private float mTouchDownX = 0;
    private int scrollMode = SCROLL_MODE_UNKNOWN;

    public WrapperRecycleView(Context context) {
        super(context);
    }

    public WrapperRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = ev.getRawX();
                mTouchDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mTouchDownY = 0;
                mTouchDownX = 0;
                scrollMode = SCROLL_MODE_UNKNOWN;
                // Releasing the parent here means the next gesture starts with interception
                // allowed again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates measure the finger's travel regardless of where this view
                // sits.
                final float yDiff = Math.abs(ev.getRawY() - mTouchDownY);
                final float xDiff = Math.abs(ev.getRawX() - mTouchDownX);
                // moved more than 10pix, decide whether it is vertical/horizontal scrolling.
                if (scrollMode == SCROLL_MODE_UNKNOWN && Math.abs(xDiff) > 10) {
                    // A y distance of zero gives an infinite float ratio, which counts as
                    // horizontal.
                    if (xDiff / yDiff > SLOPE_K) {
                        // user is scrolling horizontally
                        scrollMode = SCROLL_MODE_HORIZONTAL;
                    } else {
                        // user is scrolling vertically
                        scrollMode = SCROLL_MODE_VERTICAL;
                    }
                }
                // user is scrolling horizontally
                if (scrollMode == SCROLL_MODE_HORIZONTAL) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (scrollMode == SCROLL_MODE_VERTICAL) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // If the base dispatch throws, the event is reported as not handled.
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
