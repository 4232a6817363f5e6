/*
 * Image view whose measured height is its width times a stored height-to-width ratio; when the
 * ratio is not positive or the width is unconstrained, the normal image-view measuring is used,
 * and setRatio requests a new layout so a changed ratio takes effect.
 */
package com.calbedor.main.article.common.view.adv;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.commonlib.view.imageview.AHImageView;

/**
 * 等比例图片：高度 = 宽度 × ratio（ratio 为高/宽，0 表示不固定），图片由 setImageUrl 加载。
 */
public class EqualRatioImageView extends AHImageView {
    private float mRatio;

    public EqualRatioImageView(Context context) {
        super(context);
    }

    public EqualRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    public float getRatio() {
        return mRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width spec carries no usable size, so the ratio applies only under an
        // exact or at-most width; e.g. width 300 with ratio 0.5 gives height 150, and the int cast
        // truncates any fraction.
        if (mRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (width * mRatio));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
