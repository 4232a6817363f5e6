/*
 * A LinearLayout whose height is a 163dp minimum plus a vertical offset dy, capped at the natural
 * total height of its children. Dragging changes its height. The GestureDetector updates dy in
 * onScroll. onFling starts the Scroller, and onLayout copies the scroller position into dy and
 * posts another layout until the fling ends. On release, dispatchTouchEvent snaps dy back into
 * range through the overridden scrollTo, which animates dy. onMeasure turns the current dy into an
 * exact height on each pass.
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

/**
 * 高度可变的滚动容器
 */
public class FloatSlidingView extends LinearLayout{

    private final String TAG = this.getClass().getSimpleName();
    
    /**
     * Minimum height in pixels (163dp), also the base that dy is added to.
     */
    private int mHeight;
    /**
     * Extra height in pixels above mHeight. Normally 0..maxHeight-mHeight, briefly beyond that by
     * up to overDy while dragging.
     */
    private int dy;
    /**
     * Recomputed on every measure: the children's total height if it is larger than mHeight,
     * otherwise mHeight.
     */
    private int maxHeight;
    protected Scroller mScroller;
    private GestureDetector mGestureDetector;
    /**
     * False by default, meaning the height is mHeight+dy. When true, the height is the children's
     * total height.
     */
    private boolean unusedMinHeight;
    /**
     * How far in pixels a drag may overshoot either end: 10 when the content is taller than the
     * minimum, 0 when it is not, so short content cannot be stretched.
     */
    private int overDy = 10;
    
    public FloatSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        mHeight = (int) ScreenUtils.dpToPx(context, 163);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    int width, height;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at 2x density: mHeight is 326px. If the children total 500px, maxHeight is 500,
        // dy may range from 0 to 174, and the height is 326+dy. If the children total 300px,
        // maxHeight stays 326 and the height stays 326 whatever dy is.
        int realHeight = mHeight;
        int childCount = getChildCount();
        View child;
        int tempHeight = 0;
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                child = getChildAt(i);
                if (child != null && child.getVisibility() != View.GONE) {
                    width = MeasureSpec.getSize(widthMeasureSpec);
                    height = MeasureSpec.getSize(heightMeasureSpec);
                    // Each visible child is measured with an UNSPECIFIED height, so tempHeight
                    // adds up the children's natural heights rather than heights clipped to this
                    // view.
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));

                    width = child.getMeasuredWidth();
                    tempHeight += child.getMeasuredHeight();
                }
            }
            LogUtil.d(TAG, "mHeight = " +mHeight+",tempHeight = "+tempHeight);
            if (tempHeight > mHeight) {
                maxHeight = tempHeight;
                overDy = 10;
                realHeight = mHeight + dy;
                
            }else{
                maxHeight = mHeight;
                overDy = 0;
            }
        }
        // With no children, tempHeight becomes mHeight when unusedMinHeight is false, and stays 0
        // when it is true.
        if(!unusedMinHeight){
            tempHeight = realHeight;
        }
        super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(tempHeight,MeasureSpec.EXACTLY));
    }
    
    /**
     * 控制是否用设置的最小高度，默认最小高度就是控件设置的大小， 如果设置为true，控件将采用实际大小
     * @param unused
     */
    public void setUnusedMinHeight(boolean unused){
        unusedMinHeight = unused;
    }

    /**
     * Animates dy from its current value to 0, collapsing the view to its minimum height.
     */
    public void recoverToOriginal(){
        scrollTo(dy, 0);
    }
    @SuppressLint("NewApi")
    @Override
    public synchronized void scrollTo(int starty, int endy) {
        ValueAnimator a = ValueAnimator.ofInt(starty, endy);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dy = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        a.setInterpolator(new OvershootInterpolator());
        a.setDuration(200).start();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // While a fling is running, the scroller's current Y becomes dy. The next layout is posted
        // rather than requested directly from inside onLayout, and this loop continues until
        // computeScrollOffset returns false.
        if (mScroller.computeScrollOffset()) {
            int scrolly = mScroller.getCurrY();
            dy = scrolly;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }
    
    /**
     * Part of the drag distance since ACTION_DOWN that onScroll has already added to dy. It is
     * reset on release so the next gesture starts from zero.
     */
    int curScrollY = 0;
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On release or cancel, dy snaps back into 0..maxHeight-mHeight, clearing any overshoot
        // from dragging.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Example: if the range is 0..174 and a drag left dy at 180, the view animates from
            // 180 to 174. A negative dy animates back to 0.
            curScrollY = 0;
            if(dy < 0){
                scrollTo(dy, 0);
            }else if(dy > maxHeight - mHeight){
                scrollTo(dy, maxHeight - mHeight);
            }
        }
        // Children receive every event first. The value returned is always the gesture detector's,
        // no matter what the children did with the event.
        super.dispatchTouchEvent(ev);
        return mGestureDetector.onTouchEvent(ev);
    }

    /**
     * Field initialisers run before the constructor body, so this is already set when the
     * constructor passes it to the GestureDetector.
     */
    private GestureListener mGestureListener = new GestureListener();

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any running fling. Returning true is needed for the detector to
            // report the scroll and fling events that follow.
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The start of this fling is based on the raw distance between the down and up events
            // times 10, not on velocityY. For example, a 30px upward drag gives 300. Its range is
            // clamped to 0..maxHeight-mHeight, so a fling never overshoots. requestLayout starts
            // the polling loop in onLayout.
            mScroller.fling(0, dy, 0, (int) (e1.getRawY() - e2.getRawY())*10, 0, 0, 0,
                    maxHeight - mHeight);
            requestLayout();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // e1 is the down event, so distY is the total upward travel since down. Subtracting
            // curScrollY gives only the new part. For example, totals of 12 and then 20 add 12 and
            // then 8 to dy. An upward drag makes the view taller.
            int distY = (int) (e1.getRawY() - e2.getRawY());
            dy += distY - curScrollY;
            curScrollY = distY;
            // Clamped to -overDy..maxHeight-mHeight+overDy. With overDy 10 and a range of 0..174,
            // that is -10..184.
            if(dy < -overDy){
                dy = -overDy;
            }else if(dy > maxHeight + overDy- mHeight){
                dy = maxHeight + overDy - mHeight;
            }
            requestLayout();
            return true;
        }

    }
}
