/*
 * An infinite-loop image banner: a ViewPager holds the real items plus one extra page at each end,
 * and a page listener jumps silently from those end pages to the matching real page. Subclasses
 * supply item views, indicator views, page scale, bar padding and timing. setSource must run
 * before anything scrolls, because it installs the adapter and the page listener and sets count. A
 * Handler subclass held by the banner fires at a fixed interval to advance one page. Touch
 * dispatch pauses and resumes that timer and decides whether the parent may take the gesture.
 */
package com.calbedor.main.article.platform.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 无限循环banner
 */

public abstract class BaseBanner<E> extends RelativeLayout {

    /**
     * Number of real items; the adapter shows count + 2 pages.
     */
    protected int count;
    protected List<E> list = new ArrayList<E>();
    protected Context context;

    protected LinearLayout ll_indicator_container;
    /**
     * The pager is created in the constructor and is never replaced, so every method can use it
     * directly.
     */
    protected ScrollableViewPager vp;

    /**
     * Built once in the constructor with the interval from getInterval(), so later changes to that
     * value have no effect.
     */
    private ScrollEngine<E> mScrollEngine = null;

    public abstract View onCreateIndicator();

    public abstract View onCreateItemView(int position);

    public abstract void setCurrentIndicator(int position);

    public abstract float getPageScale();

    /**
     * 0 leaves the pager's own Scroller in place; any other value makes setScrollSpeed swap in a
     * Scroller with this fixed duration.
     */
    protected int getScrollDuration() {
        return 0;
    }

    public int getBarPaddingLeft() {
        return 0;
    }

    public int getBarPaddingTop() {
        return 0;
    }

    public int getBarPaddingRight() {
        return 0;
    }

    public int getBarPaddingBottom() {
        return 0;
    }

    public boolean getIsIndicatorShow() {
        return true;
    }

    public long getInterval() {
        return 5 * 1000;
    }

    private OnItemClickL onItemClickL;

    public interface OnItemClickL {
        /**
         * The first argument is the data item from the list, not an index; the second is the real
         * position.
         */
        void onItemClick(Object position, int id);
    }

    protected boolean isAutoScrollEnable = true;

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // The pager width is always the full screen width, whatever size this layout is given.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // 水平ViewPager
        vp = new ScrollableViewPager(context);
        setScrollSpeed(context, vp, getScrollDuration());

        int itemWidth = dm.widthPixels;
        float scale = getPageScale();
        // A scale outside [0, 1] falls back to 1, giving a square page; for example a width of
        // 1080 and a scale of 0.5 give a height of 540.
        if (scale < 0 || scale > 1) {
            scale = 1;
        }
        int itemHeight = (int) (itemWidth * scale);
        LayoutParams lp_vp = new LayoutParams(itemWidth, itemHeight);
        addView(vp, lp_vp);

        // bottom bar parent
        RelativeLayout rl_bottom_bar_parent = new RelativeLayout(context);
        // Uses the same size as the pager so the bottom bar lies over the pager's lower edge.
        addView(rl_bottom_bar_parent, lp_vp);

        // bottom bar
        LinearLayout ll_bottom_bar = new LinearLayout(context);
        LayoutParams lp2 = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rl_bottom_bar_parent.addView(ll_bottom_bar, lp2);
        ll_bottom_bar.setBackgroundColor(Color.TRANSPARENT);
        ll_bottom_bar.setPadding(getBarPaddingLeft(), getBarPaddingTop(), getBarPaddingRight(), getBarPaddingBottom());
        // Turning off clipping lets indicator views draw beyond the bar's padding.
        ll_bottom_bar.setClipChildren(false);
        ll_bottom_bar.setClipToPadding(false);

        // indicator container
        ll_indicator_container = new LinearLayout(context);
        ll_indicator_container.setGravity(Gravity.CENTER);
        ll_indicator_container.setVisibility(getIsIndicatorShow() ? View.VISIBLE : View.INVISIBLE);
        ll_indicator_container.setClipChildren(false);
        ll_indicator_container.setClipToPadding(false);
        ll_bottom_bar.setGravity(Gravity.CENTER);
        ll_bottom_bar.addView(ll_indicator_container);
        
        mScrollEngine = new ScrollEngine<E>(this, getInterval());
    }

    public void setSource(List<E> list) {
        // A null or empty list is ignored and the current pages stay as they are.
        if (list == null || list.isEmpty())
            return;

        // Auto-scrolling stops while the data is swapped; it only restarts through startScroll,
        // for example on the next touch release.
        stopScroll();

        this.list.clear();
        this.list.addAll(list);
        count = this.list.size();

        InnerBannerAdapter innerAdapter = new InnerBannerAdapter();
        vp.setAdapter(innerAdapter);
        // The limit equals the whole page count, so every page, including both end copies, stays
        // created.
        vp.setOffscreenPageLimit(innerAdapter.getCount());

        // This is set before the listener is attached, which matches the listener's starting
        // internalPosition of 1.
        vp.setCurrentItem(1);// 位置1对应真实的第一页
        vp.setOnPageChangeListener(new InnerOnPageChangeListener());
        innerAdapter.notifyDataSetChanged();

        View indicatorViews = onCreateIndicator();
        // If the subclass returns null, the old indicator stays in place.
        if (indicatorViews != null) {
            ll_indicator_container.removeAllViews();
            ll_indicator_container.addView(indicatorViews);
        }
    }

    /**
     * Makes every animated page change last the configured duration, whatever duration ViewPager
     * asks for; a duration of 0 or less passes the request through unchanged.
     */
    private static class FixedSpeedScroller extends Scroller {
        protected int duration = 0;

        public FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            if (this.duration > 0) {
                super.startScroll(startX, startY, dx, dy, this.duration);
            } else {
                super.startScroll(startX, startY, dx, dy, duration);
            }
        }
    }

    // 通过反射替换ViewPager的mScroller，以固定滚动时长
    private void setScrollSpeed(Context context, ViewPager vp, int duration) {
        if (duration == 0)
            return;
        try {
            // If the field cannot be found or set, the exception is printed and the pager keeps
            // its default scrolling.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            FixedSpeedScroller myScroller = new FixedSpeedScroller(context, interpolator, duration);
            mScroller.set(vp, myScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAutoScrollEnable(boolean isAutoScrollEnable) {
        this.isAutoScrollEnable = isAutoScrollEnable;
    }
    
    public void setScrollable(boolean scrollable) {
    	vp.setScrollable(scrollable);
    }

    public void setIndicatorShow(boolean isIndicatorShow) {
        ll_indicator_container.setVisibility(isIndicatorShow ? View.VISIBLE : View.INVISIBLE);
    }

    private void scrollToNextItem() {
        // Because of the extra page at each end, moving one past the last real item lands on the
        // copy of the first, and the page listener then jumps back to position 1.
        vp.setCurrentItem(vp.getCurrentItem() + 1, true);
    }

    public void startScroll() {
        // Does nothing before setSource has set count, while a loop is already running, or when
        // auto-scroll is disabled.
        if (isValid() && !mScrollEngine.isAutoScrolling && isAutoScrollEnable) {
            mScrollEngine.stop();
            mScrollEngine.start();
        }
    }

    public void stopScroll() {
        mScrollEngine.stop();
    }
    
    /**
     * Runs on the Looper of the thread that built the banner. Each HANDLE_SCROLL message advances
     * one page and queues the next one, so at most one message is meant to be pending.
     */
    private static class ScrollEngine<E> extends Handler {
        private static final int HANDLE_SCROLL = 100;
        private boolean isAutoScrolling;
        private long interval = 5 * 1000;
        /**
         * A queued message does not keep the banner reachable; if the banner has been collected,
         * the message is dropped and the loop ends.
         */
        private final WeakReference<BaseBanner<E>> autoPager;

        public ScrollEngine(BaseBanner<E> autoPager, long interval) {
            this.interval = interval;
            this.autoPager = new WeakReference<BaseBanner<E>>(autoPager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLE_SCROLL) {
                BaseBanner<E> pager = autoPager.get();
                if (pager != null) {
                    if (isAutoScrolling) {
                        pager.scrollToNextItem();
                        loop();
                    } else {
                        stop();
                    }
                }
            }
        }

        public void start() {
            if (!isAutoScrolling) {
                isAutoScrolling = true;
                loop();
            }
        }

        private void loop() {
            sendEmptyMessageDelayed(HANDLE_SCROLL, interval);
        }

        public void stop() {
            // Removing queued messages means a scroll that was already scheduled will not fire
            // after stop.
            if (isAutoScrolling) {
                isAutoScrolling = false;
                removeMessages(HANDLE_SCROLL);
            }
        }
    }

    private float mTouchDownY = 0;
    private float mTouchDownX = 0;
    private boolean mDisallow = false;
    /**
     * Ratio of vertical to horizontal movement above which the parent is allowed to intercept.
     */
    private final float SLOPE_K = 1f; // bigger than how much, disallow

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // First switch: the first MOVE in which both offsets pass 1 px fixes the direction for the
        // whole gesture. For example dy 30 and dx 10 give a ratio of 3, above 1, so the parent may
        // intercept; mostly horizontal drags block the parent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = ev.getX();
                mTouchDownY = ev.getY();

                mDisallow = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float yDiff = Math.abs(ev.getY() - mTouchDownY);
                float xDiff = Math.abs(ev.getX() - mTouchDownX);
                if (yDiff > 1 && xDiff > 1 && !mDisallow) {
                    mDisallow = true;
                    if ((yDiff / xDiff) > SLOPE_K) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                mTouchDownY = 0;
                mTouchDownX = 0;

                mDisallow = false;
                break;
        }

        // Second switch: the timer pauses while a finger is down and restarts on release or
        // cancel.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startScroll();
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    // 无限循环的banner，viewpager中实际是有两个辅助的view。position:{0,1,2,3,...,count+1}
    // 此函数把position调整到:{0,1,2,3,4,...,count-1}
    protected int getRealPosition(int position) {
        return (position == 0) ? (count - 1) : (position == (count + 1)) ? 0 : (position - 1);
    }

    protected int getRealCurrentItem() {
        return getRealPosition(vp.getCurrentItem());
    }

    protected int dp2px(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel; for example 9 dp at density
        // 1.5 gives 13.5 + 0.5 = 14.
        return (int) (dp * scale + 0.5f);
    }

    @SuppressWarnings("unused")
    private float sp2px(float sp) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * fontScale;
    }

    protected boolean isValid() {
        // count is 0 until setSource accepts a non-empty list.
        return vp != null && count > 0;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener;

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
    }

    private class InnerBannerAdapter extends PagerAdapter {
        public int getCount() {
            return count + 2; // +2 是因为循环显示时需要多显示个view{0,1,2,3,4,...,count+1}
        }

        public Object instantiateItem(final ViewGroup container, final int position) {
            // Each real item's view is built again for its end copy, so onCreateItemView is called
            // count + 2 times and must return a new view each time.
            final int realPosition = getRealPosition(position); // 任何时候返回一个realPosition interval at
                                                                // [0,count).
            final View view = onCreateItemView(realPosition);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickL != null) {
                        onItemClickL.onItemClick(list.get(realPosition), realPosition);
                    }
                }
            });

            container.addView(view);
            return view;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class InnerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Remembers the last selected adapter position so that the idle state can tell whether an
         * end copy is showing.
         */
        private int internalPosition = 1;// 创建时当前页为位置1

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(getRealPosition(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            internalPosition = position;
            // The indicator gets the real index.
            BaseBanner.this.setCurrentIndicator(getRealPosition(position));

            if (onPageChangeListener != null) {
                // The external listener receives the raw adapter position here, while
                // onPageScrolled passes the real one.
                onPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }

            // The jump waits until scrolling is idle so that it does not cut into a running
            // animation. For example with count 3, resting on position 4 (a copy of real item 0)
            // jumps to 1, and resting on 0 jumps to 3.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (internalPosition == count + 1) {
                    vp.setCurrentItem(1, false); // 跳回真实的第1页
                } else if (internalPosition == 0) {
                    vp.setCurrentItem(count, false);
                }
            }
        }
    }

    private static class ScrollableViewPager extends ViewPager {

        private boolean scrollable = true;

        public ScrollableViewPager(Context context) {
            super(context);
        }

        public ScrollableViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // When scrolling is off, touches are consumed without paging and are never
            // intercepted, so child views still get them.
            return !scrollable ? true : super.onTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return !scrollable ? false : super.onInterceptTouchEvent(ev);
        }

        public boolean isScrollable() {
            return scrollable;
        }

        public void setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
        }
    }
}
