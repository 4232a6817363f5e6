/*
 * Sizes a SurfaceView so it keeps the aspect ratio of the preview size set on it, shrinking
 * whichever side is too long within the space the parent offers. setPreviewSize stores the size
 * and requests a new layout, so onMeasure runs again with it.
 */
package com.calbedor.main.article.platform.recorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Camera preview surface that keeps the aspect ratio of the preview size it is given.
 */
public class AdaptiveSurfaceView extends SurfaceView {
    private Size mPreviewSize;

    public AdaptiveSurfaceView(Context context) {
        super(context);
    }

    public AdaptiveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptiveSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPreviewSize(Size size) {
        mPreviewSize = size;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (mPreviewSize != null && mPreviewSize.width > 0 && mPreviewSize.height > 0 && width > 0 && height > 0) {
            float ratio = (float) mPreviewSize.width / mPreviewSize.height;
            // With a 1280x720 preview the ratio is about 1.78; in a 1080x1920 space the width is
            // not wider than 1920*1.78, so the height becomes 1080/1.78 = 607.
            if (width > height * ratio) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
        }
        setMeasuredDimension(width, height);
    }
}
