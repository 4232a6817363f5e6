/*
 * Lets the normal AHImageView measure run, then replaces the height with the measured width times
 * mRatio.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.commonlib.view.imageview.AHImageView;

/**
 * 固定宽高比的图片：高度 = 宽度 × ratio（ratio 为 0 时按普通图片测量）。
 */
public class FixedScaledAHImageView extends AHImageView {

    private float mRatio;

    public FixedScaledAHImageView(Context context) {
        super(context);
    }

    public FixedScaledAHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        if (mRatio != ratio) {
            mRatio = ratio;
            requestLayout();
        }
    }

    public float getRatio() {
        return mRatio;
    }

    /** 显示本地图片文件 */
    public void setLocalImagePath(String path) {
        setLocalImagePath(path, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the normal measuring, so it keeps that pass's limits; e.g. 720 px
        // at ratio 1.5 gives 1080 px, whatever the height spec allows.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * mRatio));
        }
    }
}
