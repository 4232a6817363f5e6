/*
 * Measures a RemoteImageView with its height tied to its width through mRatio, which setRatio
 * stores before asking for a new layout.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;

/**
 * 固定宽高比的网络图片：高度 = 宽度 × ratio（ratio 为高/宽，0 表示不固定）。
 */
public class FixedScaleRemoteImageView extends RemoteImageView {
    private float mRatio;

    public FixedScaleRemoteImageView(Context context) {
        super(context);
    }

    public FixedScaleRemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedScaleRemoteImageView(Context context, AttributeSet attrs, int defStyle) {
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
        // An UNSPECIFIED width carries no usable size, so then, and when no ratio is set, the
        // parent's own measuring is used; otherwise the height spec is ignored, e.g. width 600 and
        // ratio 0.5625 give 337.
        if (mRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (width * mRatio));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
