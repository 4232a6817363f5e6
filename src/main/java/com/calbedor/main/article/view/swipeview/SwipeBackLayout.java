/*
 * Moves the activity's decor content into itself and watches for touches that start within 20 dp
 * of an enabled edge. onInterceptTouchEvent claims a horizontal drag from a side edge, or an
 * upward drag from the bottom edge, once it passes the touch slop. onTouchEvent then turns the
 * finger's travel into progress from 0 to 100, which setProgress applies as a translation of the
 * content. On release past the threshold the activity finishes; otherwise the page returns to 0.
 */
package com.calbedor.main.article.view.swipeview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content so that a drag from the tracked edge slides the page away; past a
 * third of the width (of the height, for an upward drag from the bottom edge) the page leaves and
 * the activity finishes. The page's owner can follow the drag (ColorAlphaShade) to fade what lies
 * behind.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;
    public static final int EDGE_BOTTOM = 8;
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT | EDGE_BOTTOM;

    /** Told how far the page is dragged, 0..100. */
    public interface ColorAlphaShade {
        void setcolor(int progress);
    }

    private static final float FINISH_FRACTION = 1f / 3;

    private Activity mActivity;
    private View mContentView;
    private boolean mEnableGesture = true;
    private int mEdgeFlags = EDGE_LEFT;
    private final int mEdgeSize;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private boolean mUpward;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20 dp in pixels, for example 60 px at density 3.
        mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Which edge starts a swipe (EDGE_LEFT, EDGE_RIGHT, EDGE_BOTTOM or a mix). */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        mEnableGesture = enable;
    }

    /** Moves the activity's content into this layout. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        // The decor's first child becomes the page that gets translated, and this layout is added
        // to the decor in its place.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View child = decor.getChildAt(0);
        decor.removeView(child);
        addView(child);
        mContentView = child;
        decor.addView(this);
    }

    /** Slides the page away and finishes the activity. */
    public void scrollToFinishActivity() {
        setProgress(100);
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            // Passing 0, 0 drops the closing animation, since setProgress(100) has already moved
            // the page off.
            mActivity.overridePendingTransition(0, 0);
        }
    }

    private boolean fromTrackedEdge(float x) {
        return ((mEdgeFlags & EDGE_LEFT) != 0 && x <= mEdgeSize)
                || ((mEdgeFlags & EDGE_RIGHT) != 0 && x >= getWidth() - mEdgeSize);
    }

    private boolean leftward() {
        return (mEdgeFlags & EDGE_RIGHT) != 0
                && ((mEdgeFlags & EDGE_LEFT) == 0 || mDownX > getWidth() / 2f);
    }

    private void setProgress(int progress) {
        if (mContentView != null && mUpward) {
            mContentView.setTranslationY(-getHeight() * progress / 100f);
        } else if (mContentView != null) {
            float w = getWidth() * progress / 100f;
            mContentView.setTranslationX(leftward() ? -w : w);
        }
        if (mActivity instanceof ColorAlphaShade) {
            ((ColorAlphaShade) mActivity).setcolor(progress);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableGesture) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
            mUpward = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && fromTrackedEdge(mDownX)
                && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
            return true;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && (mEdgeFlags & EDGE_BOTTOM) != 0
                && mDownY >= getHeight() - mEdgeSize && mDownY - ev.getY() > mTouchSlop) {
            mDragging = true;
            mUpward = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an intercepted drag, the layout behaves like a plain FrameLayout; the width
        // check keeps the divisions below from dividing by zero.
        if (!mDragging || getWidth() == 0) {
            return super.onTouchEvent(ev);
        }
        // An upward drag is scaled by width over height, so its progress is a share of the height;
        // for example, 640 px up on a 1080 by 1920 layout gives dx 360.
        float dx = mUpward ? (mDownY - ev.getY()) * getWidth() / getHeight()
                : leftward() ? mDownX - ev.getX() : ev.getX() - mDownX;
        // Travel is clamped to 0..width before being scaled to 0..100; for example, 370 px on a
        // width of 1080 gives 34.
        int progress = (int) (Math.max(0, Math.min(dx, getWidth())) * 100 / getWidth());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setProgress(progress);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // The integer progress must reach 34 to pass 33.33, so 360 px of 1080 (progress
                // 33) springs back; ACTION_CANCEL always springs back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && progress >= FINISH_FRACTION * 100) {
                    scrollToFinishActivity();
                } else {
                    setProgress(0);
                }
                return true;
            default:
                return true;
        }
    }
}
