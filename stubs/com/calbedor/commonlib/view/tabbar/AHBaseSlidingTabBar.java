// Stand-in for the maker's commonlib AHBaseSlidingTabBar: a scrolling row of tabs (TextViews, or views of an adapter) with a
// selected colour, an indicator line and badges; it follows a ViewPager when given one.
package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AHBaseSlidingTabBar extends HorizontalScrollView {
    public interface OnItemClickListener {
        void onItemClick(int position, View view, ViewGroup parent);
    }

    public interface OnScrollStopListener {
        void onScrollStopped();
    }

    protected final LinearLayout mTabs;
    private ViewPager mViewPager;
    private BaseAdapter mAdapter;
    private List<String> mTextTabs;
    private ViewPager.OnPageChangeListener mOuterPageListener;
    private OnItemClickListener mItemClickListener;
    private OnItemClickListener mItemOutClickListener;
    private OnScrollStopListener mScrollStopListener;
    private int mSelected;
    private int mStyle;
    private float mTextSize = 16;
    private float mZoomTextSize;
    private ColorStateList mTextColor = ColorStateList.valueOf(0xFF333333);
    private int mFocusColor = 0xFF3B7CEC;
    private int mIndicatorColor = 0xFF3B7CEC;
    private boolean mIndicatorVisible = true;
    private boolean mUnderlineVisible;
    private boolean mCenterMode;
    private boolean mKeepCenter;
    private boolean mShowDivider;
    private int mIndicatorMarginBottom;
    private int mTabPadding;
    private final Paint mPaint = new Paint();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public AHBaseSlidingTabBar(Context context) {
        this(context, null);
    }

    public AHBaseSlidingTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHBaseSlidingTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        mTabPadding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    // ---- sources of tabs ----

    private PagerAdapter mObservedAdapter;

    public void setViewPager(ViewPager pager) {
        mViewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (mOuterPageListener != null) {
                    mOuterPageListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (mOuterPageListener != null) {
                    mOuterPageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOuterPageListener != null) {
                    mOuterPageListener.onPageScrollStateChanged(state);
                }
            }
        });
        PagerAdapter adapter = pager.getAdapter();
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mObserver);
        }
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mSelected = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setTextTabs(List<String> titles) {
        mTextTabs = titles == null ? null : new ArrayList<>(titles);
        notifyDataSetChanged();
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        notifyDataSetChanged();
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public int getTabCount() {
        return mTabs.getChildCount();
    }

    public View getTabAt(int position) {
        return mTabs.getChildAt(position);
    }

    /** Builds the tabs again from the adapter, the text list or the pager's titles. */
    public void notifyDataSetChanged() {
        mTabs.removeAllViews();
        int count;
        if (mAdapter != null) {
            count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                addTab(mAdapter.getView(i, null, mTabs), i);
            }
        } else if (mTextTabs != null) {
            for (int i = 0; i < mTextTabs.size(); i++) {
                addTab(makeText(mTextTabs.get(i)), i);
            }
        } else if (mViewPager != null && mViewPager.getAdapter() != null) {
            PagerAdapter a = mViewPager.getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                CharSequence title = a.getPageTitle(i);
                if (title == null && a instanceof IAHPagerAdapter) {
                    TabEntity e = ((IAHPagerAdapter) a).getPageTabEntity(i);
                    title = e == null ? null : e.getTitle();
                }
                addTab(makeText(title == null ? "" : title.toString()), i);
            }
        }
        if (mSelected >= mTabs.getChildCount()) {
            mSelected = Math.max(0, mTabs.getChildCount() - 1);
        }
        updateTabTextColor(mSelected);
    }

    private TextView makeText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        tv.setPadding(mTabPadding, 0, mTabPadding, 0);
        return tv;
    }

    private void addTab(View tab, final int position) {
        tab.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(position, v, this);
            }
            if (mItemOutClickListener != null) {
                mItemOutClickListener.onItemClick(position, v, this);
            }
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position);
            } else {
                select(position);
            }
        });
        mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void select(int position) {
        mSelected = position;
        updateTabTextColor(position);
        scrollToChild(position, 0, true);
        invalidate();
    }

    public int getSelection() {
        return mSelected;
    }

    public void setSelection(int position) {
        if (mViewPager != null && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
        select(position);
    }

    /** Colours the selected tab's text with the focus colour, the others with the normal colours. */
    public void updateTabTextColor(int selected) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            View child = mTabs.getChildAt(i);
            child.setSelected(i == selected);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                if (i == selected) {
                    tv.setTextColor(mFocusColor);
                } else {
                    tv.setTextColor(mTextColor);
                }
                if (mZoomTextSize > 0) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, i == selected ? mZoomTextSize : mTextSize);
                }
            }
        }
    }

    public void scrollToChild(int position, int offset, boolean smooth) {
        View child = mTabs.getChildAt(position);
        if (child == null) {
            return;
        }
        int x = child.getLeft() + offset;
        if (mKeepCenter || mCenterMode) {
            x -= (getWidth() - child.getWidth()) / 2;
        }
        if (smooth) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollStopListener != null) {
            removeCallbacks(mScrollStop);
            postDelayed(mScrollStop, 100);
        }
    }

    private final Runnable mScrollStop = () -> {
        if (mScrollStopListener != null) {
            mScrollStopListener.onScrollStopped();
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabs.getChildAt(mSelected);
        if (mIndicatorVisible && tab != null) {
            mPaint.setColor(mIndicatorColor);
            float h = 2 * getResources().getDisplayMetrics().density;
            float bottom = getHeight() - mIndicatorMarginBottom;
            canvas.drawRect(tab.getLeft() + tab.getPaddingLeft(), bottom - h, tab.getRight() - tab.getPaddingRight(), bottom, mPaint);
        }
        if (mUnderlineVisible) {
            mPaint.setColor(0xFFE5E5E5);
            canvas.drawRect(0, getHeight() - 1, mTabs.getWidth(), getHeight(), mPaint);
        }
    }

    // ---- badges ----

    /** The badge text per tab position (a view tag key must be an app id, so they are kept here). */
    private final android.util.SparseArray<String> mBadges = new android.util.SparseArray<>();

    public void showBadge(int position, String text, boolean show, int offset) {
        View tab = mTabs.getChildAt(position);
        if (tab != null) {
            mBadges.put(position, show ? text : null);
            if (tab instanceof TextView && show && text != null) {
                tab.setContentDescription(text);
            }
        }
    }

    public void hideBadge(int position) {
        View tab = mTabs.getChildAt(position);
        if (tab != null) {
            mBadges.remove(position);
            tab.setContentDescription(null);
        }
    }

    // ---- looks ----

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        mOuterPageListener = l;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }

    public void setOnItemOutClickListener(OnItemClickListener l) {
        mItemOutClickListener = l;
    }

    public void setOnScrollStopListner(OnScrollStopListener l) {
        mScrollStopListener = l;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public int getStyle() {
        return mStyle;
    }

    public void setTextSize(int sizeDp) {
        mTextSize = sizeDp;
        updateTabTextColor(mSelected);
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            if (mTabs.getChildAt(i) instanceof TextView && mZoomTextSize <= 0) {
                ((TextView) mTabs.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
            }
        }
    }

    public void enableTextSizeZoom(int selectedSizeDp) {
        mZoomTextSize = selectedSizeDp;
        updateTabTextColor(mSelected);
    }

    public void setTabTextColor(ColorStateList colors) {
        mTextColor = colors;
        updateTabTextColor(mSelected);
    }

    public void setTabTextColor(int color) {
        setTabTextColor(ColorStateList.valueOf(color));
    }

    public void setTabTextColorFocus(int color) {
        mFocusColor = color;
        updateTabTextColor(mSelected);
    }

    public void setTabTextColorFocusSingleCenter(int color) {
        setTabTextColorFocus(color);
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId, null));
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicatorVisible = visible;
        invalidate();
    }

    public void setUnderlineVisible(boolean visible) {
        mUnderlineVisible = visible;
        invalidate();
    }

    public void setIndicatorMarginBottom(int margin) {
        mIndicatorMarginBottom = margin;
        invalidate();
    }

    public void setFirstTabMarginLeft(int margin) {
        mTabs.setPadding(margin, mTabs.getPaddingTop(), mTabs.getPaddingRight(), mTabs.getPaddingBottom());
    }

    public void setTabHorizontalPadding(int padding) {
        mTabPadding = padding;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            View c = mTabs.getChildAt(i);
            c.setPadding(padding, c.getPaddingTop(), padding, c.getPaddingBottom());
        }
    }

    public void setIsCenterMode(boolean center) {
        mCenterMode = center;
        mTabs.setGravity(center ? Gravity.CENTER_HORIZONTAL : Gravity.START);
    }

    public void setKeepCenterOnScrolling(boolean keep) {
        mKeepCenter = keep;
    }

    public void setShowDivider(boolean show) {
        mShowDivider = show;
        mTabs.setShowDividers(show ? LinearLayout.SHOW_DIVIDER_MIDDLE : LinearLayout.SHOW_DIVIDER_NONE);
    }
}
