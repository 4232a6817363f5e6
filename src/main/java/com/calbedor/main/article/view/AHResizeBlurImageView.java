package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.calbedor.commonlib.view.imageview.AHImageView;

/**
 * An image view that shows its picture blurred, by shrinking it and stretching it back (used as
 * the background behind an audio cover).
 */
public class AHResizeBlurImageView extends AHImageView {
    private static final int SCALE = 8;

    public AHResizeBlurImageView(Context context) {
        super(context);
    }

    public AHResizeBlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null && bm.getWidth() >= SCALE && bm.getHeight() >= SCALE) {
            Bitmap small = Bitmap.createScaledBitmap(bm, bm.getWidth() / SCALE, bm.getHeight() / SCALE, true);
            bm = Bitmap.createScaledBitmap(small, bm.getWidth(), bm.getHeight(), true);
        }
        super.setImageBitmap(bm);
    }
}
