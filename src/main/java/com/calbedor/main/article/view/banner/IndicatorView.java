/*
 * Draws one mark per ViewPager page with a single drawable, changing its bounds and alpha for each
 * mark. setViewPager reads the page count and current page and subscribes a listener that stores
 * the position and scroll offset and redraws. The count is read only there, so it must be called
 * again for the marks to follow a changed adapter size.
 */
package com.calbedor.main.article.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.main.article.R;

/**
 * A row of page marks under a ViewPager: the indicator drawable is drawn once per page, the
 * current one fully opaque and the others faint; with smooth on, the current mark follows the
 * scroll offset.
 */
public class IndicatorView extends View {
    private Drawable mIndicator;
    private int mMargin;
    private boolean mSmooth;
    private ViewPager mViewPager;
    private int mCount;
    private int mPosition;
    private float mOffset;

    /**
     * Kept in a field so the same instance can be removed from a pager later.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mPosition = position;
            // Without smooth the offset stays 0, so the marks only change on a whole page step.
            mOffset = mSmooth ? positionOffset : 0;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            mPosition = position;
            mOffset = 0;
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With null attrs, from the one-argument constructor, every attribute falls back to its
        // default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        mIndicator = a.getDrawable(R.styleable.IndicatorView_indicator_icon);
        mMargin = a.getDimensionPixelSize(R.styleable.IndicatorView_indicator_margin, 0);
        mSmooth = a.getBoolean(R.styleable.IndicatorView_indicator_smooth, false);
        a.recycle();
    }

    public void setIndicator(Drawable indicator) {
        mIndicator = indicator;
        requestLayout();
        invalidate();
    }

    public void setMargin(int margin) {
        mMargin = margin;
        requestLayout();
        invalidate();
    }

    public void setSmooth(boolean smooth) {
        mSmooth = smooth;
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Unsubscribes from the previous pager so it no longer drives this view.
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        mCount = adapter == null ? 0 : adapter.getCount();
        mPosition = viewPager == null ? 0 : viewPager.getCurrentItem();
        mOffset = 0;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageListener);
        }
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return mCount;
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    private int markWidth() {
        // Drawables with no intrinsic size report -1, which is counted as 0.
        return mIndicator == null ? 0 : Math.max(mIndicator.getIntrinsicWidth(), 0);
    }

    private int markHeight() {
        return mIndicator == null ? 0 : Math.max(mIndicator.getIntrinsicHeight(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // e.g. 3 marks 10 px wide with margin 6: 3*10 + 2*6 = 42, plus padding; with no pages only
        // the padding is measured.
        int w = mCount <= 0 ? 0 : mCount * markWidth() + (mCount - 1) * mMargin;
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(markHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndicator == null || mCount <= 0) {
            return;
        }
        int w = markWidth();
        int h = markHeight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < mCount; i++) {
            mIndicator.setBounds(x, y, x + w, y + h);
            // The current page is opaque, the others drawn at alpha 90 of 255.
            mIndicator.setAlpha(i == mPosition ? 255 : 90);
            mIndicator.draw(canvas);
            x += w + mMargin;
        }
        if (mSmooth && mOffset > 0) {
            // A second opaque mark slides between pages, e.g. position 1, offset 0.5, width 10 and
            // margin 6 put it at the left padding plus 24.
            int sx = getPaddingLeft() + (int) ((mPosition + mOffset) * (w + mMargin));
            mIndicator.setBounds(sx, y, sx + w, y + h);
            mIndicator.setAlpha(255);
            mIndicator.draw(canvas);
        }
        // Leaves the drawable at full alpha after the marks set it faint or opaque, so later users
        // of the same drawable see it unchanged.
        mIndicator.setAlpha(255);
    }
}
