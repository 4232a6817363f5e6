// Stand-in for the maker's commonlib AHSquareFlowIndicator: a row of small squares, the current one filled.
package com.calbedor.commonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AHSquareFlowIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mCurrent;
    private float mActiveSize = 12;
    private float mInactiveSize = 6;
    private int mActiveColor = 0xFFFFFFFF;
    private int mInactiveColor = 0x80FFFFFF;

    public AHSquareFlowIndicator(Context context) {
        this(context, null);
    }

    public AHSquareFlowIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHSquareFlowIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCount(int count) {
        mCount = count;
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return mCount;
    }

    public void setCurrentIndex(int index) {
        mCurrent = index;
        invalidate();
    }

    public int getCurrentIndex() {
        return mCurrent;
    }

    public void setActiveSquareSize(float size) {
        mActiveSize = size;
        invalidate();
    }

    public void setInactiveSquareSize(float size) {
        mInactiveSize = size;
        invalidate();
    }

    public void setActiveColor(int color) {
        mActiveColor = color;
    }

    public void setInactiveColor(int color) {
        mInactiveColor = color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (mCount * (mActiveSize + mInactiveSize));
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize((int) mActiveSize / 2 + 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 0;
        float h = Math.max(2, mActiveSize / 4);
        for (int i = 0; i < mCount; i++) {
            float w = i == mCurrent ? mActiveSize : mInactiveSize;
            mPaint.setColor(i == mCurrent ? mActiveColor : mInactiveColor);
            canvas.drawRect(x, 0, x + w, h, mPaint);
            x += w + mInactiveSize / 2;
        }
    }
}
