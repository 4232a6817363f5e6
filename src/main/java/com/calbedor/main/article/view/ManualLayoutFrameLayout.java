package com.calbedor.main.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose layout requests can be switched off (while its children are animated by
 * hand, so each frame does not lay the card out again).
 */
public class ManualLayoutFrameLayout extends FrameLayout {
    private boolean mNeedRequest = true;

    public ManualLayoutFrameLayout(Context context) {
        super(context);
    }

    public ManualLayoutFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManualLayoutFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNeedRequest(boolean needRequest) {
        mNeedRequest = needRequest;
    }

    @Override
    public void requestLayout() {
        if (mNeedRequest) {
            super.requestLayout();
        }
    }
}
