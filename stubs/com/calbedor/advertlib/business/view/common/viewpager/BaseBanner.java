// Stand-in for the maker's advertlib BaseBanner: a ViewPager of items built by onCreateItemView, with an indicator bar at the
// bottom and optional automatic paging every getInterval() ms; item clicks go to OnItemClickL.
package com.calbedor.advertlib.business.view.common.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<T> extends RelativeLayout {
    public interface OnItemClickL {
        void onItemClick(Object item, int position);
    }

    protected Context context;
    protected Context mContext;
    protected int count;
    protected List<T> list = new ArrayList<>();
    protected ViewPager vp;
    protected LinearLayout ll_bottom_bar;
    protected LinearLayout ll_indicator_container;
    private OnItemClickL mOnItemClickL;
    private boolean mIndicatorShow = true;
    private boolean mScrollable = true;
    private boolean mAutoScroll = true;
    private boolean mScrolling;
    private boolean mRoundCorner;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && mScrolling) {
                vp.setCurrentItem((vp.getCurrentItem() + 1) % count, true);
                mHandler.postDelayed(this, getInterval());
            }
        }
    };

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.mContext = context;
        vp = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return mScrollable && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return mScrollable && super.onTouchEvent(ev);
            }
        };
        vp.setId(View.generateViewId());
        ll_bottom_bar = new LinearLayout(context);
        ll_indicator_container = new LinearLayout(context);
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (count > 0) {
                    setCurrentIndicator(position % count);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (count > 0) {
                    onIndicatorScroll(position % count, positionOffset);
                }
            }
        });
        initView();
    }

    /** Lays out the pager (height = width × getPageScale()) with the indicator bar over its bottom. */
    protected void initView() {
        int width = getItemWidth();
        if (width == LayoutParams.MATCH_PARENT) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        float scale = getPageScale();
        if (scale <= 0 || scale > 1) {
            scale = 1;
        }
        int height = (int) (width * scale);
        addView(vp, new LayoutParams(width, height));
        ll_bottom_bar.setPadding(getBarPaddingLeft(), getBarPaddingTop(), getBarPaddingRight(), getBarPaddingBottom());
        ll_bottom_bar.addView(ll_indicator_container);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_BOTTOM, vp.getId());
        addView(ll_bottom_bar, lp);
    }

    public abstract View onCreateIndicator();

    public abstract void setCurrentIndicator(int position);

    public abstract View onCreateItemView(Object item, int position);

    public abstract float getPageScale();

    public abstract long getInterval();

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

    public int getItemWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    public boolean getIsIndicatorShow() {
        return mIndicatorShow;
    }

    public void setSource(List<T> source) {
        list = source == null ? new ArrayList<>() : source;
        count = list.size();
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View v = onCreateItemView(list.get(position), position);
                if (v == null) {
                    v = new View(context);
                }
                v.setOnClickListener(view -> {
                    if (mOnItemClickL != null) {
                        mOnItemClickL.onItemClick(list.get(position), position);
                    }
                });
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        ll_indicator_container.removeAllViews();
        View indicator = onCreateIndicator();
        if (indicator != null) {
            if (indicator.getParent() instanceof ViewGroup) {
                ((ViewGroup) indicator.getParent()).removeView(indicator);
            }
            ll_indicator_container.addView(indicator);
        }
        ll_indicator_container.setVisibility(mIndicatorShow ? VISIBLE : INVISIBLE);
        if (count > 0) {
            setCurrentIndicator(0);
        }
    }

    public List<T> getSource() {
        return list;
    }

    public int getRealCurrentItem() {
        return count == 0 ? 0 : vp.getCurrentItem() % count;
    }

    public ViewPager getViewPager() {
        return vp;
    }

    private boolean mInterceptStartScroll;

    /** Called while the pager moves between pages, for indicators that follow the finger. */
    public void onIndicatorScroll(int position, float positionOffset) {
    }

    /** While set, startScroll() leaves the banner still (its host starts and stops it itself). */
    public void setInterceptStartScroll(boolean intercept) {
        mInterceptStartScroll = intercept;
    }

    public void startScroll() {
        mHandler.removeCallbacks(mNext);
        if (mInterceptStartScroll) {
            mScrolling = false;
            return;
        }
        if (!mAutoScroll || count <= 1) {
            mScrolling = false;
            return;
        }
        mScrolling = true;
        mHandler.postDelayed(mNext, getInterval());
    }

    public void stopScroll() {
        mScrolling = false;
        mHandler.removeCallbacks(mNext);
    }

    public boolean isScrolling() {
        return mScrolling;
    }

    public void setIndicatorShow(boolean show) {
        mIndicatorShow = show;
        ll_indicator_container.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    public void setAutoScrollEnable(boolean enable) {
        mAutoScroll = enable;
        if (!enable) {
            stopScroll();
        }
    }

    public void setOnItemClickL(OnItemClickL l) {
        mOnItemClickL = l;
    }

    public void setDefaultViewPagerOffscreenPageLimit(boolean defaultLimit) {
        vp.setOffscreenPageLimit(defaultLimit ? 1 : 3);
    }

    public void setEnableRoundCorner(boolean enable) {
        mRoundCorner = enable;
    }

    public int dp2px(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }

    /** Hears the banner's pager. */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        vp.addOnPageChangeListener(l);
    }
}
