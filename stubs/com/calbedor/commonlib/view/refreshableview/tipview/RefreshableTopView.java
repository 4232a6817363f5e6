// Stand-in for the maker's commonlib RefreshableTopView: the tip bar at the top of a list ("N new items", "network error") shown for a while.
package com.calbedor.commonlib.view.refreshableview.tipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

public class RefreshableTopView extends TextView {
    public enum HideType {
        /** Hides by going GONE. */
        GONE,
        /** Hides by moving its top margin out of sight. */
        MARGIN,
        /** Hides by scrolling itself out of sight. */
        SCROLL_TO
    }

    private HideType mHideType = HideType.GONE;
    private final Runnable mHide = this::hideTip;

    public RefreshableTopView(Context context) {
        this(context, null);
    }

    public RefreshableTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshableTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void setHideType(HideType type) {
        mHideType = type;
    }

    public HideType getHideType() {
        return mHideType;
    }

    /** Shows the text, then hides it after duration ms. */
    public void showTip(String text, long duration) {
        removeCallbacks(mHide);
        setText(text);
        setVisibility(VISIBLE);
        postDelayed(mHide, duration);
    }

    public void hideTip() {
        removeCallbacks(mHide);
        setVisibility(GONE);
    }

    public void onScroll(AbsListView view, int firstVisibleItem) {
        if (firstVisibleItem > 0 && getVisibility() == VISIBLE) {
            hideTip();
        }
    }

    public void onPullHeader() {
        hideTip();
    }
}
