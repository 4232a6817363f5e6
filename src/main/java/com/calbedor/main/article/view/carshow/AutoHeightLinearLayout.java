package com.calbedor.main.article.view.carshow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout as tall as its children need, whatever height its parent offers.
 */
public class AutoHeightLinearLayout extends LinearLayout {
    public AutoHeightLinearLayout(Context context) {
        super(context);
    }

    public AutoHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
}
