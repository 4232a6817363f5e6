// Stand-in for the maker's mainlib video player AHVideoBizViewFather: a FrameLayout that keeps a height:width ratio.
package com.calbedor.mainlib.business.view.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AHVideoBizViewFather extends FrameLayout {
    private float ratioHeight;
    private float ratioWidth;

    public AHVideoBizViewFather(Context context) { super(context); }
    public AHVideoBizViewFather(Context context, AttributeSet attrs) { super(context, attrs); }
    public AHVideoBizViewFather(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setRatio(float height, float width) {
        this.ratioHeight = height;
        this.ratioWidth = width;
        requestLayout();
    }

    private float cornerRadius;

    /** Rounds the corners of the player area (radius in px). */
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            final float r = radius;
            setOutlineProvider(new android.view.ViewOutlineProvider() {
                @Override
                public void getOutline(android.view.View view, android.graphics.Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), r);
                }
            });
            setClipToOutline(r > 0);
        }
    }

    public float getCornerRadius() { return cornerRadius; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioHeight > 0 && ratioWidth > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = (int) (w * ratioHeight / ratioWidth);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
