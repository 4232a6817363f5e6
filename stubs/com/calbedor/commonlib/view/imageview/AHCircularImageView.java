// Stand-in for the maker's commonlib AHCircularImageView: a round head picture; here an AHImageView that clips to a circle.
package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

public class AHCircularImageView extends AHImageView {
    private final Path mClip = new Path();

    public AHCircularImageView(Context context) {
        super(context);
    }

    public AHCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHCircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
