// Stand-in for the maker's commonlib AHCommonNavigationBar: the title bar (left icon, centred title or view, up to two right
// icons and a right text), drawn with Android's own widgets.
package com.calbedor.commonlib.view.navigationbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AHCommonNavigationBar extends RelativeLayout {
    private final FrameLayout vLeft;
    private final ImageView vLeftIcon;
    private final FrameLayout vMiddle;
    private final TextView vTitle;
    private final LinearLayout vRight;
    private final ImageView vRightIcon1;
    private final ImageView vRightIcon2;
    private final TextView vRightText1;
    private View mMiddleView;

    public AHCommonNavigationBar(Context context) {
        this(context, null);
    }

    public AHCommonNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHCommonNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        setMinimumHeight(size);
        vLeft = new FrameLayout(context);
        vLeft.setId(View.generateViewId());
        vLeftIcon = new ImageView(context);
        vLeftIcon.setScaleType(ImageView.ScaleType.CENTER);
        vLeft.addView(vLeftIcon, new FrameLayout.LayoutParams(size, size));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        lp.addRule(ALIGN_PARENT_START);
        lp.addRule(CENTER_VERTICAL);
        addView(vLeft, lp);

        vRight = new LinearLayout(context);
        vRight.setId(View.generateViewId());
        vRight.setGravity(Gravity.CENTER_VERTICAL);
        vRightText1 = new TextView(context);
        vRightText1.setVisibility(GONE);
        vRightIcon1 = new ImageView(context);
        vRightIcon1.setVisibility(GONE);
        vRightIcon2 = new ImageView(context);
        vRightIcon2.setVisibility(GONE);
        vRight.addView(vRightText1);
        vRight.addView(vRightIcon1, new LinearLayout.LayoutParams(size, size));
        vRight.addView(vRightIcon2, new LinearLayout.LayoutParams(size, size));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        lp.addRule(ALIGN_PARENT_END);
        lp.addRule(CENTER_VERTICAL);
        addView(vRight, lp);

        vMiddle = new FrameLayout(context);
        vTitle = new TextView(context);
        vTitle.setTextSize(17);
        vTitle.setTextColor(0xFF111111);
        vTitle.setSingleLine(true);
        vMiddle.addView(vTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        lp.addRule(CENTER_IN_PARENT);
        addView(vMiddle, lp);
    }

    public void setLeftIcon(Drawable d) {
        vLeftIcon.setImageDrawable(d);
    }

    public ImageView getLeftIconView() {
        return vLeftIcon;
    }

    public void setLeftPadding(int padding) {
        vLeft.setPadding(padding, 0, 0, 0);
    }

    public void setLeftOnClickListener(OnClickListener l) {
        vLeft.setOnClickListener(l);
        vLeftIcon.setOnClickListener(l);
    }

    public void setLeftNavigationView(View v) {
        vLeft.removeAllViews();
        if (v != null) {
            detach(v);
            vLeft.addView(v);
        }
    }

    public void setTitleText(String text) {
        vTitle.setText(text);
    }

    public TextView getTitleTextView() {
        return vTitle;
    }

    public void setTitleTextColor(int color) {
        vTitle.setTextColor(color);
    }

    public void setMiddleNavigationView(View v) {
        vMiddle.removeAllViews();
        mMiddleView = v;
        if (v != null) {
            detach(v);
            vMiddle.addView(v);
        }
    }

    public View getMiddleNavigationView() {
        return mMiddleView;
    }

    public void setMiddleMargin(int margin) {
        MarginLayoutParams lp = (MarginLayoutParams) vMiddle.getLayoutParams();
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        vMiddle.setLayoutParams(lp);
    }

    public void setRightNavigationView(View v) {
        vRight.removeAllViews();
        if (v != null) {
            detach(v);
            vRight.addView(v);
        }
    }

    public void setRightIcon1(Drawable d) {
        vRightIcon1.setImageDrawable(d);
        vRightIcon1.setVisibility(d == null ? GONE : VISIBLE);
    }

    public void setRightIcon2(Drawable d) {
        vRightIcon2.setImageDrawable(d);
        vRightIcon2.setVisibility(d == null ? GONE : VISIBLE);
    }

    public ImageView getRightIconView1() {
        return vRightIcon1;
    }

    public ImageView getRightIconView2() {
        return vRightIcon2;
    }

    public TextView getRightTextView1() {
        return vRightText1;
    }

    public void setRightText1(String text) {
        vRightText1.setText(text);
        vRightText1.setVisibility(text == null ? GONE : VISIBLE);
    }

    /** The right text (same view as setRightText1). */
    public void setRightText(String text) {
        setRightText1(text);
    }

    public void setRightTextOnClickListener(OnClickListener l) {
        vRightText1.setOnClickListener(l);
    }

    public void setRightTextColorStateList(ColorStateList colors) {
        vRightText1.setTextColor(colors);
    }

    public void setRightItemMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vRightIcon2.getLayoutParams();
        lp.leftMargin = margin;
        vRightIcon2.setLayoutParams(lp);
    }

    public void setRightOnClickListener1(OnClickListener l) {
        vRightIcon1.setOnClickListener(l);
        vRightText1.setOnClickListener(l);
    }

    public void setRightOnClickListener2(OnClickListener l) {
        vRightIcon2.setOnClickListener(l);
    }

    private static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
