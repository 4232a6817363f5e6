/*
 * Reports the vertical scroll direction to one listener on every scroll step: a growing scroll
 * offset means the content moved further down the page (SCROLL_VERTICAL_DOWN), a shrinking one
 * means up.
 */
package com.calbedor.main.article.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener which way the content is scrolled.
 */
public class ObservableScrollView extends ScrollView {
    public static final int SCROLL_VERTICAL_UP = 1;
    public static final int SCROLL_VERTICAL_DOWN = 2;

    public interface ScrollViewListener {
        void onOrientation(int orientation);
    }

    private ScrollViewListener mListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollViewListener(ScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t and oldt are the new and old vertical offsets; equal values, such as a horizontal-only
        // change, are not reported. Example: 120 after 100 gives SCROLL_VERTICAL_DOWN.
        if (mListener != null && t != oldt) {
            mListener.onOrientation(t > oldt ? SCROLL_VERTICAL_DOWN : SCROLL_VERTICAL_UP);
        }
    }
}
