/*
 * Acts as the single scroll listener of a list: each onScroll first shifts and fades the leading
 * header rows, then hands the event to the one set listener and to every listener in the shared
 * list. Headers are moved with translationY, so the list's own layout does not change. The factors
 * come from ParallaxScroll attributes and keep their defaults when attrs is null.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calbedor.main.article.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The scroll listener of a ParallaxListView: it passes every scroll event on to the listeners the
 * list collected, and moves the list's header views slower than the list (by parallax_factor),
 * fading them by alpha_factor as they leave.
 */
public class ParallaxListViewHelper implements AbsListView.OnScrollListener {
    private static final float DEFAULT_PARALLAX_FACTOR = 1.9f;

    private final ParallaxListView mParallaxListView;
    private final List<AbsListView.OnScrollListener> mScrollListeners = new ArrayList<>();
    private AbsListView.OnScrollListener mOnScrollListener;
    private float mParallaxFactor = DEFAULT_PARALLAX_FACTOR;
    /**
     * A factor of zero or less, the default, turns fading off.
     */
    private float mAlphaFactor = -1f;
    private float mInnerParallaxFactor = DEFAULT_PARALLAX_FACTOR;
    /**
     * Only this many leading header rows are moved.
     */
    private int mParallaxViewsNum = 1;
    private boolean mCircularParallax;

    public ParallaxListViewHelper(Context context, AttributeSet attrs, ParallaxListView listView) {
        mParallaxListView = listView;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallaxScroll);
            mParallaxFactor = a.getFloat(R.styleable.ParallaxScroll_parallax_factor, DEFAULT_PARALLAX_FACTOR);
            mAlphaFactor = a.getFloat(R.styleable.ParallaxScroll_alpha_factor, -1f);
            mInnerParallaxFactor = a.getFloat(R.styleable.ParallaxScroll_inner_parallax_factor, DEFAULT_PARALLAX_FACTOR);
            mParallaxViewsNum = a.getInt(R.styleable.ParallaxScroll_parallax_views_num, 1);
            mCircularParallax = a.getBoolean(R.styleable.ParallaxScroll_circular_parallax, false);
            a.recycle();
        }
    }

    public List<AbsListView.OnScrollListener> getScrollListeners() {
        // The live list is returned, so callers add and remove listeners on it directly.
        return mScrollListeners;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Iterating a copy lets a listener add or remove listeners during the callback without
        // breaking the loop.
        for (AbsListView.OnScrollListener l : new ArrayList<>(mScrollListeners)) {
            l.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        parallaxHeaders(view, firstVisibleItem);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        for (AbsListView.OnScrollListener l : new ArrayList<>(mScrollListeners)) {
            l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** The header rows still on screen lag behind by the parallax factor. */
    private void parallaxHeaders(AbsListView view, int firstVisibleItem) {
        int headers = view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0;
        int count = Math.min(headers, mParallaxViewsNum);
        float factor = mParallaxFactor;
        for (int i = 0; i < count; i++) {
            // Header i is child i - firstVisibleItem; once it has scrolled off (i below
            // firstVisibleItem) it is skipped.
            int child = i - firstVisibleItem;
            if (child < 0 || child >= view.getChildCount()) {
                continue;
            }
            View header = view.getChildAt(child);
            int offset = -header.getTop();
            if (offset < 0) {
                offset = 0;
            }
            // The header moves back down by all but 1/factor of its scroll, e.g. offset 100 with
            // factor 1.9 gives translationY about 47, so on screen it moves only about 53.
            header.setTranslationY(offset - offset / factor);
            if (mAlphaFactor > 0 && header.getHeight() > 0) {
                // e.g. alpha_factor 1, height 200 and offset 50 give 0.75; the result is clamped
                // to 0..1.
                float alpha = 1f - (offset * mAlphaFactor) / header.getHeight();
                header.setAlpha(Math.max(0f, Math.min(1f, alpha)));
            }
            // Each later header gets the factor multiplied by inner_parallax_factor (1.9, then
            // 3.61, ...), unless circular_parallax keeps them all at parallax_factor.
            factor = mCircularParallax ? mParallaxFactor : factor * mInnerParallaxFactor;
        }
    }
}
