/*
 * A RecyclerView that turns down a touch gesture when its first press misses every child, so
 * touches on its empty area are not consumed by the list; in all other cases it behaves as a plain
 * RecyclerView.
 */
package com.calbedor.main.article.car.carvideo;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BaseHRecyclerView extends RecyclerView {

    public BaseHRecyclerView(Context context) {
        super(context);
    }

    public BaseHRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press that lands on no child is not handled by this list
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false on the down event tells the parent the gesture was not handled, so
            // this view gets none of its later move or up events and the touch can go to the views
            // around or beneath it.
            View underChild = findChildViewUnder(ev.getX(), ev.getY());
            if (underChild == null) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
