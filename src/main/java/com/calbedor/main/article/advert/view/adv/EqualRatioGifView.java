package com.calbedor.main.article.advert.view.adv;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.main.article.R;

/**
 * The GIF picture of a creative ad: as high as its width times gifHeight / gifWidth (from the
 * layout); setImageUrl shows the still picture while the GIF file downloads.
 */
public class EqualRatioGifView extends AHImageView {
    private int mGifWidth;
    private int mGifHeight;

    public EqualRatioGifView(Context context) {
        super(context);
    }

    public EqualRatioGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EqualRatioGifView);
        mGifWidth = a.getInt(R.styleable.EqualRatioGifView_gifWidth, 0);
        mGifHeight = a.getInt(R.styleable.EqualRatioGifView_gifHeight, 0);
        a.recycle();
    }

    public void setGifSize(int gifWidth, int gifHeight) {
        mGifWidth = gifWidth;
        mGifHeight = gifHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mGifWidth > 0 && mGifHeight > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, width * mGifHeight / mGifWidth);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
