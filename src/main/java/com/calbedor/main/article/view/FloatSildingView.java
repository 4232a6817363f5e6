/*
 * A vertical panel whose height grows from a fixed 163 dp base by an offset dy that touch gestures
 * change. Drags move dy directly, flings run through the Scroller and are read back in onLayout,
 * and release or recoverToOriginal animates dy back into range. Each change requests layout, so
 * onMeasure sets the new height. dy normally stays between 0 and the children's total height minus
 * the base, with up to overDy pixels of overdrag at either end.
 */
package com.calbedor.main.article.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.mainlib.common.util.LogUtil;

public class FloatSildingView extends LinearLayout {

    private static final String TAG = "FloatSildingView";

    int curScrollY = 0;
    private int dy;
    int height;
    int width;
    private GestureDetector mGestureDetector;
    private GestureListener mGestureListener = new GestureListener();
    protected Scroller mScroller;
    private int mHeight;
    private int maxHeight;

    private int overDy = 10;

    public FloatSildingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        mHeight = (int) ScreenUtils.dpToPx(context, 163);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = 0;
        int tempHeight = 0;
        int measureHeight = mHeight;
        size = this.getChildCount();
        //重新计算childview的高
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                View child = this.getChildAt(i);
                if (child == null || child.getVisibility() == View.GONE)
                    continue;
                width = MeasureSpec.getSize(widthMeasureSpec);
                height = MeasureSpec.getSize(heightMeasureSpec);
                // Children are measured with unbounded height so each reports its full height,
                // which is summed into tempHeight.
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
                child.measure(widthMeasureSpec, childHeightMeasureSpec);
                this.width = child.getMeasuredWidth();
                tempHeight += child.getMeasuredHeight();
            }

            LogUtil.d(TAG, "mHeight = " + mHeight + ",tempHeight = " + tempHeight);
            // Example: a base of 489 px and children totaling 800 px give a dy range of 0 to 311
            // and a drag range of -10 to 321. Content no taller than the base keeps the height
            // fixed and allows no overdrag.
            if (tempHeight > mHeight) {
                maxHeight = tempHeight;
                overDy = 10;
                measureHeight = mHeight + dy;
            } else {
                maxHeight = mHeight;
                overDy = 0;
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY));
    }

    public void recoverToOriginal() {
        scrollTo(dy, 0);
    }

    @Override
    @SuppressLint("NewApi")
    public synchronized void scrollTo(int starty, int endy) {
        ValueAnimator animator = ValueAnimator.ofInt(starty, endy);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dy = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(200).start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // While a fling runs, its current value is copied into dy and another layout is posted, so
        // layout passes repeat until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            final int scrolly = mScroller.getCurrY();
            dy = scrolly;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Resetting curScrollY lets the next gesture's deltas start from zero. Released past
            // either end, dy animates back to 0 or to the top of its range.
            curScrollY = 0;
            if (dy < 0) {
                scrollTo(dy, 0);
            } else if (dy > maxHeight - mHeight) {
                scrollTo(dy, (maxHeight - mHeight));
            }
        }
        super.dispatchTouchEvent(ev);
        // super runs first, so children still receive the event.
        return mGestureDetector.onTouchEvent(ev);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            //不断抬起的话，mSroller完不成
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The fling speed is the finger's total travel times ten, not the reported velocity,
            // and it stops within 0 to maxHeight minus the base. Example: moving up 50 px passes
            // 500.
            mScroller.fling(0, dy, 0, (int) (e1.getRawY() - e2.getRawY()) * 10, 0, 0, 0, maxHeight - mHeight);
            requestLayout();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            final int distY = (int) (e1.getRawY() - e2.getRawY());
            // distY is the total travel since down, so only the change since the last call is
            // added; totals of 20 then 35 add 20 and then 15.
            dy = dy + (distY - curScrollY);
            curScrollY = distY;
            if (dy < -overDy) {
                dy = -overDy;
            } else if (dy > maxHeight + overDy - mHeight) {
                dy = maxHeight + overDy - mHeight;
            }
            requestLayout();
            return true;
        }
    }
}
