/*
 * A FrameLayout that recognizes single-tap, double-tap and long-press gestures over its whole area
 * and reports them to an optional listener. Every touch is first fed to a GestureDetector in
 * dispatchTouchEvent and only then dispatched normally. Because detection happens at dispatch
 * time, gestures are seen even when a child consumes the touches. The detector's return value is
 * ignored, so gesture recognition never changes the dispatch result.
 */
package com.calbedor.main.article.smallvideo.play.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DoubleTabFrameLayout extends FrameLayout {

    private OnDoubleClickListener onDoubleClickListener;

    private GestureDetector gestureDetector;

    /**
     * All constructors chain to the three-argument one, so the detector is created exactly once
     * whichever path inflates the view.
     */
    public DoubleTabFrameLayout(@NonNull Context context) {
        this(context, null, 0);
    }

    public DoubleTabFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleTabFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Each callback checks for null, so the listener is optional and can be replaced
                // at any time.
                if (onDoubleClickListener != null) {
                    // GestureDetector confirms a single tap only after the double-tap timeout
                    // passes without a second tap, so a double tap does not also produce this
                    // callback.
                    onDoubleClickListener.onSingleTapConfirmed(e);
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.onDoubleTap(e);
                }
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.onLongPress(e);
                }
                super.onLongPress(e);
            }
        });
    }

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Observed before super dispatch so children cannot hide the gesture from the detector.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public interface OnDoubleClickListener {
        void onDoubleTap(MotionEvent e);
        void onSingleTapConfirmed(MotionEvent e);
        void onLongPress(MotionEvent e);
    }
}
