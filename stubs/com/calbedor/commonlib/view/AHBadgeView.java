// Stand-in for the maker's commonlib AHBadgeView: a red dot or a short red text badge.
package com.calbedor.commonlib.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AHBadgeView extends TextView {
    private boolean mCenter;
    private boolean mCenterHorizontal;
    private boolean mDotForText;

    public AHBadgeView(Context context) {
        this(context, null);
    }

    public AHBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFF3B30);
        bg.setCornerRadius(100);
        setBackground(bg);
        setTextColor(0xFFFFFFFF);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void showCircleDotBadge() {
        setText(null);
        int d = (int) (8 * getResources().getDisplayMetrics().density);
        setMinWidth(d);
        setMinHeight(d);
        setVisibility(VISIBLE);
    }

    public void showTextBadge(String text, boolean show) {
        setText(text);
        setVisibility(show ? VISIBLE : GONE);
    }

    public void hideBadge() {
        setVisibility(GONE);
    }

    public void setCircleDotStyleForTextTarget(boolean b) {
        mDotForText = b;
    }

    public void setTargetShowInCenter(boolean b) {
        mCenter = b;
    }

    public void setTargetShowInCenterHorizontal(boolean b) {
        mCenterHorizontal = b;
    }
}
