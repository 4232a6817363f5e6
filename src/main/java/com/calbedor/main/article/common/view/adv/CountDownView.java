/*
 * Draws a value as a tens digit and a units digit, each centered in its half of the view. A change
 * is animated by scrolling the old digit up and out while the new one comes in from one view
 * height below. setDigit splits the value, keeps the previous digits and decides which digits
 * scroll. It then restarts TranslateAnimimation, which moves mTranslateOffset from 0 to the
 * measured height over 300 ms and invalidates on each frame. onDraw reapplies the stored paint
 * settings and draws both digits using that offset.
 */
package com.calbedor.main.article.common.view.adv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.calbedor.main.article.R;

public class CountDownView extends View {

    private int mTextColor = Color.WHITE;
    private int mTextSize = 15;
    private int mTextStrokeWidth = 3;

    /**
     * Only the last two decimal digits of mDrawDigit are shown. mTenDigit and mUnitsDigit are
     * derived from it in setDigit.
     */
    private volatile int mDrawDigit = 0;
    private volatile int mTenDigit = 0;
    private volatile int mUnitsDigit = 0;

    private final TextPaint mTextPaint;
    private float mTextAdjustWidth;

    private static final int TRANSLATE_DURATION = 300;
    private TranslateAnimimation mTranslateAnimation;
    /**
     * Set only by the animation. At the end of a scroll it stays at the full view height until the
     * next animation starts.
     */
    private volatile int mTranslateOffset;

    private boolean isTranslateTenDigit = false;
    /**
     * The units digit scrolls on every non-initial setDigit. The tens digit scrolls only when its
     * value changed.
     */
    private boolean isTranslateUnitsDigit = true;

    /**
     * These are the digits shown before the last setDigit. They are drawn as the outgoing glyphs
     * during a scroll.
     */
    private int oldTenDigit;
    private int oldUnitsDigit;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.CountdownViewStyle);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The defaults are given in dp and turned into pixels here. Styled attributes read
        // afterwards override them with pixel sizes.
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mTextSize, dm);
        mTextStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mTextStrokeWidth, dm);
        try {
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.Countdown, defStyle,
                    R.style.CountDowanViewLayoutDefultStyle);
            mTextColor = styledAttrs.getColor(
                    0, mTextColor);
            mTextSize = styledAttrs.getDimensionPixelSize(
                    1, mTextSize);
            mTextStrokeWidth = styledAttrs.getDimensionPixelSize(
                    4, mTextStrokeWidth);

            styledAttrs.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setStrokeWidth(mTextStrokeWidth);
        mTextPaint.setTextSize(mTextSize);
        // Left alignment makes the x from calculateTenDigitX and calculateUnitsDigitX the left
        // edge of each glyph.
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        String adjustCentStr = "0";
        // Measured with the constructor's text size. setTextSize remeasures it, so centering
        // follows the current size.
        mTextAdjustWidth = mTextPaint.measureText(adjustCentStr);
    }

    public void setDigit(int curDrawSeconds , boolean isInitial) {
        mDrawDigit = curDrawSeconds;
        oldTenDigit = mTenDigit;
        // For example, 123 gives tens 2 and units 3, and 7 gives tens 0 and units 7.
        mTenDigit = (mDrawDigit / 10) % 10;
        oldUnitsDigit = mUnitsDigit;
        mUnitsDigit = mDrawDigit % 10;

        if(mTenDigit != oldTenDigit){
            isTranslateTenDigit = true;
        }else{
            isTranslateTenDigit = false;
        }

        // An initial value overrides both flags, so no digit scrolls and no animation is started
        // below.
        if(isInitial){
            isTranslateTenDigit = false;
            isTranslateUnitsDigit =false;
        }else{
            isTranslateUnitsDigit = true;
        }

        // The animation is created once and reused for every later change.
        if(mTranslateAnimation == null){
            mTranslateAnimation = new TranslateAnimimation(this);
            mTranslateAnimation.setDuration(TRANSLATE_DURATION);
            mTranslateAnimation.setInterpolator(new LinearInterpolator());
        }

        // Any scroll still running is cleared before a new one starts, so the offset runs from 0
        // again for the new digits.
        clearAnimation();
        if(!isInitial){
            startAnimation(mTranslateAnimation);
        }
    }

    /**
     * Called by TranslateAnimimation on each animation frame. onDraw reads the value when it
     * draws.
     */
    public void setTranslateOffset(int offset){
        this.mTranslateOffset = offset;
    }

    /**
     * @return the mTextColor
     */
    public int getTextColor() {
        return mTextColor;
    }

    /**
     * @param textColor
     *            the mTextColor to set
     */
    public void setTextColor(int textColor) {
        // The new value reaches the paint in onDraw, which is why only invalidate is needed here.
        this.mTextColor = textColor;
        invalidate();
    }

    /**
     * @return the mTextSize
     */
    public int getTextSize() {
        return mTextSize;
    }

    /**
     * @param textSize
     *            the mTextSize to set
     */
    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
        mTextPaint.setTextSize(mTextSize);
        mTextAdjustWidth = mTextPaint.measureText("0");
        invalidate();
    }

    /**
     * @return the mTextStrokeWidth
     */
    public int getTextStrokeWidth() {
        return mTextStrokeWidth;
    }

    /**
     * @param textStrokeWidth
     *            the mTextStrokeWidth to set
     */
    public void setTextStrokeWidth(int textStrokeWidth) {
        this.mTextStrokeWidth = textStrokeWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is reset from the fields on every draw, so the setters only need to store a
        // value and invalidate.
        mTextPaint.setColor(mTextColor);
        mTextPaint.setStrokeWidth(mTextStrokeWidth);
        mTextPaint.setTextSize(mTextSize);

        drawTenDigit(canvas);
        drawUnitsDigit(canvas);
    }

    private void drawTenDigit(Canvas canvas) {
        String dTenDigit = "" + mTenDigit;
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(dTenDigit, 0, dTenDigit.length(), bounds);
        float x = calculateTenDigitX(dTenDigit);
        canvas.save();
        // While scrolling, the old digit sits at the baseline minus the offset, and the new digit
        // sits one view height lower. Once the offset reaches the height, the new digit rests
        // exactly on the centered baseline.
        if(isTranslateTenDigit){
            canvas.translate(x, calculateTenDigitTranslateY(dTenDigit, bounds));

            canvas.drawText("" + oldTenDigit, 0, 0, mTextPaint);
            canvas.drawText(dTenDigit, 0, getMeasuredHeight(), mTextPaint);

        }else{
            canvas.translate(x, calculateTenDigitY(dTenDigit, bounds));
            canvas.drawText(dTenDigit, 0, 0, mTextPaint);
        }
        canvas.restore();
    }

    private float calculateTenDigitX(String dTenDigit) {
        // The tens digit is centered in the left half by the width of a "0". For a width of 100
        // and a "0" width of 20, x = (50 - 20) / 2 - 1 = 14.
        float x = ((getMeasuredWidth() / 2.0f) - mTextAdjustWidth) / 2.0f;
        x -= 1.0f;
        return x;
    }

    private float calculateTenDigitY(String dTenDigit, Rect bounds) {
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        // This centers the font's top-to-bottom box vertically. With height 60, top -30 and bottom
        // 8, y = (60 - 8 - 30) / 2 + 30 = 41, so the text spans 11 to 49.
        float y = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2.0f
                - fontMetrics.top;
        return y;
    }

    private float calculateTenDigitTranslateY(String dTenDigit, Rect bounds) {
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        float y = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2.0f
                - fontMetrics.top;
        // Subtracting the offset moves both glyphs up by the amount the animation has progressed.
        y -= mTranslateOffset;
        return y;
    }

    private void drawUnitsDigit(Canvas canvas) {
        String dUnitsDigit = "" + mUnitsDigit;
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(dUnitsDigit, 0, dUnitsDigit.length(), bounds);
        float x = calculateUnitsDigitX(dUnitsDigit);
        float y = calculateUnitsDigitY(dUnitsDigit, bounds);
        canvas.save();
        if(isTranslateUnitsDigit){
            canvas.translate(x,y);
            canvas.drawText("" + oldUnitsDigit, 0, 0, mTextPaint);
            canvas.drawText(dUnitsDigit, 0, getMeasuredHeight(), mTextPaint);
        }else{
            canvas.translate(x,y);
            canvas.drawText(dUnitsDigit, 0, 0, mTextPaint);
        }

        canvas.restore();
    }

    private float calculateUnitsDigitX(String dUnitsDigit) {
        float x = getMeasuredWidth() / 2.0f;
        // The same centering is applied in the right half. For a width of 100 and a "0" width of
        // 20, x = 50 + (50 - 20) / 2 = 65.
        x += (x - mTextAdjustWidth) / 2.0f;
        return x;
    }

    private float calculateUnitsDigitY(String dUnitsDigit, Rect bounds) {
        float y = calculateTenDigitY(dUnitsDigit, bounds);
        // The offset is subtracted only when scrolling. After a scroll ends it stays at the
        // full view height, which the scrolling branch cancels by drawing the new digit one height
        // lower.
        if(isTranslateUnitsDigit){
            y -= mTranslateOffset;
        }
        return y;
    }

    // Scrolls the digits up by the view height over the animation's duration
    static class TranslateAnimimation extends Animation {
        /**
         * The animation holds the view it drives, and one instance is created for each
         * CountDownView.
         */
        CountDownView mTimeView;

        public TranslateAnimimation(CountDownView view) {
            this.mTimeView = view;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The interpolated time runs from 0 to 1 linearly. With height 60 at the halfway
            // point, the offset is 30, meaning the digits have moved up half the view.
            mTimeView.setTranslateOffset((int)(mTimeView.getMeasuredHeight() * interpolatedTime));
            mTimeView.invalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }
    }
}
