/*
 * Turns ViewPager's horizontal paging into vertical paging by mirroring each touch's coordinates
 * before ViewPager's own intercept and touch handling see them. dispatchTouchEvent works on the
 * unswapped coordinates to classify each gesture. On down it records the start point, and the
 * first move beyond the touch slop fixes the gesture as horizontal or vertical; a vertical gesture
 * stops the parent from intercepting. On up it reports taps, double taps and vertical swipes to an
 * optional OrientationListener, and both up and cancel release the parent lock.
 */
package com.calbedor.main.article.smallvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VerticalViewPager extends ViewPager {

    private OrientationListener orientationListener;

    /**
     * Platform touch slop in pixels, set in the constructors; it separates a tap from a drag and
     * scales the swipe threshold.
     */
    private int mTouchSlop = 0;
    /**
     * Raw coordinates of the last ACTION_DOWN, before any swap; move and up positions are measured
     * against them.
     */
    int startX, startY;
    private static final int ORIENTATION_IDLE = -1;
    /**
     * Direction of the current gesture: reset to idle on each down, then set once per gesture by
     * the first move past the slop.
     */
    private int orientation = ORIENTATION_IDLE;//方向
    private static final int ORIENTATION_HORIZONTAL = 0;
    private static final int ORIENTATION_VERTICAL = 1;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy of the up event of the last tap, read by the single-tap runnable when it fires after
     * the delay.
     */
    MotionEvent event;
    /**
     * Single-tap callback; click() posts it with a delay so that a second tap inside the window
     * can cancel it.
     */
    Runnable click = new Runnable() {
        @Override
        public void run() {
            Log.i("xxc", "click: ");
            if (orientationListener != null)
                orientationListener.click(event);
        }
    };

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (mTouchSlop == 0 && context != null) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }
    }
    public VerticalViewPager(Context context) {
        super(context);
        if (mTouchSlop == 0 && context != null) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }
    }
    /**
     * Mirrors the point across the diagonal, scaling each axis to the other's size, so vertical
     * finger motion reads as horizontal motion to ViewPager. With a 1080x1920 view, a touch at (0,
     * 1920) becomes (1080, 0), and dragging upward lowers the new x, which ViewPager treats as a
     * swipe toward the next page. The event is changed in place, so callers pass a copy.
     */
    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // 屏幕宽高
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    /**
     * Wall-clock time in milliseconds of the previous tap, used to detect a double tap.
     */
    long clickTimeTag;

    /**
     * Every tap posts the single-tap runnable 350 ms ahead. If the previous tap came less than 350
     * ms earlier, doubleClick fires and removeCallbacks drops every pending post, including the
     * one just queued. Taps at 0 and 200 ms report only doubleClick; taps at 0 and 400 ms run
     * click twice. The stamp is updated even after a double tap, so a third quick tap counts as
     * another double.
     */
    private void click(MotionEvent event) {
        long dis = 350;
        handler.postDelayed(click, dis);
        long time = System.currentTimeMillis();
        long t = time - clickTimeTag;
        if (t < dis) {
            Log.i("xxc", "double click: ");
            if (orientationListener != null)
                orientationListener.doubleClick(event);
            handler.removeCallbacks(click);
        }
        clickTimeTag = time;
    }

    /**
     * Gesture tracking here runs on raw coordinates before ViewPager sees the event. The event
     * always goes on to super, so the listener callbacks never consume it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                orientation = ORIENTATION_IDLE;
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:               //一个手指拖动
                if (orientation == ORIENTATION_IDLE) {
                    float xDistance = Math.abs(ev.getX() - startX);
                    float yDistance = Math.abs(ev.getY() - startY);
                    double distance = Math.sqrt(xDistance * xDistance + yDistance * yDistance);
                    // Example: with a 24 px slop, a move of (10, 30) has length about 31.6, so the
                    // gesture is fixed as vertical because 30 exceeds 10.
                    if (distance > mTouchSlop) {
                        // Ties go to vertical. A vertical gesture asks the parent not to
                        // intercept, so an enclosing container cannot take the drag.
                        orientation = xDistance > yDistance ? ORIENTATION_HORIZONTAL : ORIENTATION_VERTICAL;
                        //获取本次滑动的方向
                        if (orientation == ORIENTATION_VERTICAL && getParent() != null)
                            getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            // Cancel and up both lift the intercept lock taken on a vertical move.
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                final int endX = (int) ev.getX();
                final int endY = (int) ev.getY();
                final int xVal = Math.abs(endX - startX);
                final int YVal = Math.abs(endY - startY);
                // A tap needs both axis offsets under the slop, whatever orientation was decided
                // earlier. A copy is stored because the runnable reads it after this dispatch
                // returns.
                if (xVal < mTouchSlop && YVal < mTouchSlop) {
                    event = MotionEvent.obtain(ev);
                    click(ev);
                }
                Log.i("xxc", "onTouch: startX,startY=>" + startX + "," + startY + "  endX,endY=>" + endX + "," + endY);
                // Swipe reporting needs only a tenth of the slop. With a 24 px slop, a vertical
                // gesture that ends 3 px higher than it began calls down(), and one that ends 3 px
                // lower calls up(); upward finger motion maps to down().
                if (orientation == ORIENTATION_VERTICAL) {
                    if (startY > endY) {
                        if ((startY - endY) > mTouchSlop * 0.1 && orientationListener != null)
                            orientationListener.down();
                    } else if(Math.abs(startY - endY)>mTouchSlop *0.1){
                        if (orientationListener != null)
                            orientationListener.up();
                    }
                }
                break;
        }


        return super.dispatchTouchEvent(ev);
    }


    /**
     * Intercept and touch handling both work on a swapped copy, so the event given to other
     * handlers keeps its original coordinates.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        MotionEvent newEvent = swapTouchEvent(MotionEvent.obtain(event));
        return super.onInterceptTouchEvent(newEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        MotionEvent newEvent = swapTouchEvent(MotionEvent.obtain(ev));

        return super.onTouchEvent(newEvent);
    }

    public void setOrientationListener(OrientationListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    public interface OrientationListener {
        void up();

        void down();

        void click(MotionEvent event);

        void doubleClick(MotionEvent event);
    }
}
