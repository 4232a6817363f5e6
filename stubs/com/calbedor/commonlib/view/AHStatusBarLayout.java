// Stand-in for the maker's commonlib AHStatusBarLayout: a layout padded by the status bar.
package com.calbedor.commonlib.view;

public class AHStatusBarLayout extends android.widget.FrameLayout {
    public AHStatusBarLayout(android.content.Context context) {
        super(context);
    }

    public AHStatusBarLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHStatusBarLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private android.view.View statusBarView;

    /** Shows (or hides) a status-bar-high strip at the top of the layout; its colour is set by setStatusBarColor. */
    public void setShowStatusBarView(boolean show) {
        if (show && statusBarView == null) {
            statusBarView = new android.view.View(getContext());
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? getResources().getDimensionPixelSize(id) : (int) (24 * getResources().getDisplayMetrics().density);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            lp.topMargin = -height; // the strip sits in the top padding, above the content
            addView(statusBarView, 0, lp);
            setClipToPadding(false);
            setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
        }
        if (statusBarView != null) {
            statusBarView.setVisibility(show ? VISIBLE : GONE);
            setPadding(getPaddingLeft(), show ? statusBarView.getLayoutParams().height : 0, getPaddingRight(), getPaddingBottom());
        }
    }

    public void setStatusBarColor(int color) {
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
    }
}
