// Part of the stand-ins for the maker's commonlib flow indicators: a row of page marks (round or bar), the current one filled; the offset moves the filled mark between pages.
package com.calbedor.commonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public abstract class FlowDotsIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean mRound;
    private int mCount;
    private int mCurrent;
    private float mOffset;
    private float mRadius;
    private int mActiveColor = 0xFFFFFFFF;
    private int mInactiveColor = 0x80FFFFFF;

    protected FlowDotsIndicator(Context context, AttributeSet attrs, int defStyle, boolean round) {
        super(context, attrs, defStyle);
        mRound = round;
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setCount(int count) {
        mCount = Math.max(count, 0);
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return mCount;
    }

    public void setCurrentIndex(int index) {
        setCurrentIndex(index, 0f);
    }

    public void setCurrentIndex(int index, float offset) {
        mCurrent = index;
        mOffset = offset;
        invalidate();
    }

    public int getCurrentIndex() {
        return mCurrent;
    }

    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setActiveColor(int color) {
        mActiveColor = color;
        invalidate();
    }

    public void setInactiveColor(int color) {
        mInactiveColor = color;
        invalidate();
    }

    private float markWidth() {
        return mRound ? mRadius * 2 : mRadius * 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float gap = mRadius * 2;
        int w = (int) (mCount * markWidth() + Math.max(mCount - 1, 0) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = mRadius * 2;
        float top = getPaddingTop();
        for (int i = 0; i < mCount; i++) {
            float x = getPaddingLeft() + i * (markWidth() + gap);
            mPaint.setColor(mInactiveColor);
            drawMark(canvas, x, top);
        }
        if (mCount > 0) {
            float x = getPaddingLeft() + (mCurrent + mOffset) * (markWidth() + gap);
            mPaint.setColor(mActiveColor);
            drawMark(canvas, x, top);
        }
    }

    private void drawMark(Canvas canvas, float x, float top) {
        if (mRound) {
            canvas.drawCircle(x + mRadius, top + mRadius, mRadius, mPaint);
        } else {
            canvas.drawRect(x, top + mRadius / 2, x + markWidth(), top + mRadius * 1.5f, mPaint);
        }
    }
}
