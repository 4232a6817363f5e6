/*
 * RelativeLayout whose height follows its width times a height/width ratio, with content clipped
 * to rounded corners of 4 dp. The ratio comes from styleable attributes at indexes 1 (height) and
 * 0 (width), each defaulting to 1, which gives a square. setRatio changes it later.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.article.R;

public class EqualRatioRelativeLayout extends RelativeLayout {
    private float ratio;
    float width;
    float height;
    private Path path;

    public EqualRatioRelativeLayout(Context context) {
        this(context, null);
    }

    public EqualRatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EqualRatioRelativeLayout);
        // Example: attributes width 16 and height 9 give ratio 0.5625, so at 1080 px wide the
        // height becomes (int) 607.5 = 607 px.
        Integer height = typedArray.getInteger(1, 1);
        Integer width = typedArray.getInteger(0, 1);
        ratio = height / (float) width;
        this.width = width;
        this.height = height;
        typedArray.recycle();
        setWillNotDraw(false);
    }

    public void setRatio(int height, int width) {
        // Float division: a width of 0 gives an infinite ratio, or NaN when height is also 0.
        ratio = (float) height / width;
        invalidate();
    }

    public void setRatio(float ratio) {

        // Redraws only when the value really changes.
        if (this.ratio != ratio) {
            this.ratio = ratio;
            invalidate();
        }

    }

    public EqualRatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the spec (its size for EXACTLY or AT_MOST, 0 for UNSPECIFIED); the
        // incoming height is overwritten below.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // Children are measured against the exact width and the truncated width × ratio, and super
        // records those as the final size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(childWidthSize,
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(
                        (int) (childWidthSize * ratio), MeasureSpec.EXACTLY));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rounded path is rebuilt on each draw, so it always matches the current size.
        path = new Path();
        float radii = ScreenUtils.dpToPx(getContext(), 4);
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                new float[]{radii, radii, radii, radii, radii, radii, radii, radii}, Path.Direction.CW);
        // The clip is set before super.onDraw, so what this pass draws after it stays inside the
        // rounded rectangle.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
