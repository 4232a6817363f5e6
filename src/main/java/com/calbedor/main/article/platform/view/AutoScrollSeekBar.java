/*
 * A SeekBar that stops its nearest AutoScrollView ancestor from intercepting touches while the bar
 * is being dragged, so a drag on the thumb is not taken over as a scroll. The ancestor is found
 * lazily on the first touch event and cached. A down event turns blocking on and an up or cancel
 * turns it off, after which every event goes through normal SeekBar dispatch.
 */
package com.calbedor.main.article.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.SeekBar;

import com.calbedor.main.article.view.pairscrollview.AutoScrollView;

public class AutoScrollSeekBar extends SeekBar {

    private AutoScrollView mParent;

    public AutoScrollSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoScrollSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollSeekBar(Context context) {
        this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (mParent == null) {
            // The lookup is done here rather than in a constructor because the view has no parent
            // until it is attached. If no ancestor is found, the lookup is retried on every later
            // event.
            mParent = findAutoScrollView();
        }
        // Move and other actions leave the intercept setting unchanged.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mParent != null) {
                    mParent.openDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mParent != null) {
                    mParent.openDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // The return value of the superclass dispatch decides whether the bar consumed the event;
        // the block above never consumes anything itself.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Walks up the parent chain and returns the nearest AutoScrollView, or null once it reaches
     * the root.
     */
    private AutoScrollView findAutoScrollView() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof AutoScrollView) {
                return (AutoScrollView) parent;
            } else {
                parent = parent.getParent();
            }
        }
        return null;
    }
}
