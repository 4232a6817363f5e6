// Stand-in for the maker's commonlib AHRingAnimView: a ring that turns while a list refreshes.
package com.calbedor.commonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AHRingAnimView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mRunning;
    private float mAngle;

    public AHRingAnimView(Context context) {
        this(context, null);
    }

    public AHRingAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHRingAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFF3B7CEC);
    }

    public void start() {
        mRunning = true;
        invalidate();
    }

    public void stop() {
        mRunning = false;
        mAngle = 0;
        invalidate();
    }

    public boolean isRunning() {
        return mRunning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = mPaint.getStrokeWidth();
        mRect.set(s, s, getWidth() - s, getHeight() - s);
        canvas.drawArc(mRect, mAngle, 270, false, mPaint);
        if (mRunning) {
            mAngle = (mAngle + 10) % 360;
            postInvalidateDelayed(16);
        }
    }
}
