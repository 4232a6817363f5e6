// Stand-in for the maker's mainlib AHCustomRatioImageView: a picture of a set ratio (height = width * ratio), loading its url.
package com.calbedor.mainlib.common.view;

public class AHCustomRatioImageView extends com.calbedor.commonlib.view.imageview.AHPictureView {
    public AHCustomRatioImageView(android.content.Context context) {
        super(context);
    }

    public AHCustomRatioImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHCustomRatioImageView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float mRatio;

    /** Height = width * ratio. */
    public void setRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    public float getRatio() {
        return mRatio;
    }

    public void setImageUrl(String url) {
        setPictureUrl(url);
    }

    /** The picture shown until (or instead of) the loaded one. */
    public void setDefaultImage(android.graphics.drawable.Drawable drawable) {
        setImageDrawable(drawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (width * mRatio));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
