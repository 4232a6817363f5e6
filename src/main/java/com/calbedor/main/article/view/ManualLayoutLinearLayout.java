package com.calbedor.main.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose layout requests can be switched off (while it is animated by hand).
 */
public class ManualLayoutLinearLayout extends LinearLayout {
    private boolean mNeedRequest = true;

    public ManualLayoutLinearLayout(Context context) {
        super(context);
    }

    public ManualLayoutLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManualLayoutLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNeedRequest(boolean needRequest) {
        mNeedRequest = needRequest;
    }

    /** Lays itself out again now, at its current size and place (its requests may be off). */
    public void manualLayout() {
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(getLeft(), getTop(), getLeft() + getMeasuredWidth(), getTop() + getMeasuredHeight());
    }

    @Override
    public void requestLayout() {
        if (mNeedRequest) {
            super.requestLayout();
        }
    }
}
