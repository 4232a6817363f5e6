/*
 * An image view that clips its drawing to a rectangle with rounded corners of 4 dp. onLayout
 * stores the size, and onDraw builds the outline from straight edges and a quadratic curve at each
 * corner, then clips the canvas before the parent draws.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.imageview.AHPictureView;

public class RadiusSimpleDrawerView extends AHPictureView {

    private Path path = new Path();

    /**
     * Stored in onLayout, so the clip always uses the last laid-out size.
     */
    float width, height;

    public RadiusSimpleDrawerView(Context context) {
        super(context);
    }

    public RadiusSimpleDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusSimpleDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radio = ScreenUtils.dpToPx(getContext(), 4);
        // Clipping is skipped when the view is smaller than the radius; at a density of 3 the
        // radius is 12 px.
        if (width >= radio && height > radio) {
            path.reset();
            path.moveTo(radio, 0);
            path.lineTo(width - radio, 0);
            // Each corner curve uses the corner point itself as its control point, which rounds
            // the corner off over one radius.
            path.quadTo(width, 0, width, radio);

            path.lineTo(width, height - radio);
            path.quadTo(width, height, width - radio, height);

            path.lineTo(radio, height);
            path.quadTo(0, height, 0, height - radio);


            path.lineTo(0, radio);
            path.quadTo(0, 0, radio, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
