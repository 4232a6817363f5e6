/*
 * Draws a two-digit number as separate tens and units glyphs, each centred in its half of the
 * view, and slides from the old digit to the new one when the value changes. setDigit splits the
 * value, records the previous digits and starts a reused 300 ms linear animation. The animation's
 * progress sets a vertical offset from zero up to the view's measured height. onDraw draws the old
 * digit shifted up by that offset and the new one a full view height below it, so the old digit
 * moves out of the top as the new one rises into place.
 */
package com.calbedor.main.article.advert.view.adv;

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
    /**
     * The size and stroke-width defaults are in dp; the constructor converts them to pixels, and
     * styled attributes may then replace them.
     */
    private int mTextSize = 15;
    private int mTextStrokeWidth = 3;
    private volatile int mDrawDigit = 0;
    private volatile int mTenDigit = 0;
    private volatile int mUnitsDigit = 0;
    /**
     * Animation progress in pixels, from 0 to the measured height; only the sliding branches of
     * the draw methods read it.
     */
    private volatile int mTranslateOffset;
    private static final int TRANSLATE_DURATION = 300;
    private TranslateAnimimation mTranslateAnimation;
    private boolean isTranslateTenDigit = false;
    private boolean isTranslateUnitsDigit = true;

    private int oldTenDigit;
    private int oldUnitsDigit;

    private final TextPaint mTextPaint;
    /**
     * Width of "0" in the current paint. The X calculations use it as the glyph width to centre
     * each digit, and setTextSize measures it again.
     */
    private float mTextAdjustWidth;

    public CountDownView(Context context) {
        this(context,null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context,attrs,R.attr.CountdownViewStyle);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTextSize, dm);
        mTextStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTextStrokeWidth, dm);
        try {
            // Indexes 0, 1 and 4 of the Countdown styleable supply colour, size and stroke width;
            // if reading fails, the converted defaults are kept.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Countdown, defStyleAttr, R.style.CountDowanViewLayoutDefultStyle);
            mTextColor = typedArray.getColor(0, mTextColor);
            mTextSize = typedArray.getDimensionPixelSize(1, mTextSize);
            mTextStrokeWidth = typedArray.getDimensionPixelSize(4,mTextStrokeWidth);
            typedArray.recycle();
        }catch (Exception e){
            e.printStackTrace();
        }

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setStrokeWidth(mTextStrokeWidth);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        String adjustCentStr = "0";
        mTextAdjustWidth = mTextPaint.measureText(adjustCentStr);
    }



    public void setDigit(int digit,boolean isInitial) {
        mDrawDigit = digit;
        oldTenDigit = mTenDigit;
        // Only the last two decimal digits are drawn: 137 gives tens 3 and units 7.
        mTenDigit = (mDrawDigit / 10) % 10;

        oldUnitsDigit = mUnitsDigit;
        mUnitsDigit = mDrawDigit%10;

        // The tens slide only when they change, while the units slide on every non-initial call.
        // Going from 30 to 29 slides both digits; going from 29 to 28 slides only the units.
        isTranslateTenDigit = mTenDigit != oldTenDigit;
        if(isInitial){
            isTranslateTenDigit = false;
            isTranslateUnitsDigit =false;
        }else{
            isTranslateUnitsDigit =true;
        }

        if (mTranslateAnimation == null) {
            mTranslateAnimation = new TranslateAnimimation(this);
            mTranslateAnimation.setDuration(TRANSLATE_DURATION);
            mTranslateAnimation.setInterpolator(new LinearInterpolator());
        }
        // Clearing first stops a running slide, so the reused animation restarts from zero. An
        // initial value is drawn in place with no animation.
        clearAnimation();
        if(!isInitial){
            startAnimation(mTranslateAnimation);
        }
    }

    public void setTranslateOffset(int offset) {
        mTranslateOffset = offset;
    }


    static class TranslateAnimimation extends Animation{
        CountDownView mTimeView;

        public TranslateAnimimation(CountDownView view) {
            mTimeView = view;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // The offset grows linearly with progress: at interpolatedTime 0.5 in a 40 px tall
            // view it is 20 px, and invalidate redraws with it.
            mTimeView.setTranslateOffset((int) (mTimeView.getMeasuredHeight()*interpolatedTime));
            mTimeView.invalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }


    public int getTextSize() {
        return mTextSize;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
        mTextPaint.setTextSize(mTextSize);
        mTextAdjustWidth = mTextPaint.measureText("0");
        invalidate();
    }


    public int getTextStrokeWidth() {
        return mTextStrokeWidth;
    }

    public void setTextStrokeWidth(int textStrokeWidth) {
        mTextStrokeWidth = textStrokeWidth;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is reset from the fields on every draw, so setters that only store a value and
        // invalidate still take effect.
        mTextPaint.setColor(mTextColor);
        mTextPaint.setStrokeWidth(mTextStrokeWidth);
        mTextPaint.setTextSize(mTextSize);
        drawTenDigit(canvas);
        drawUnitsDigit(canvas);
    }

    private void drawTenDigit(Canvas canvas){
        String dTenDigit = ""+mTenDigit;
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(dTenDigit,0,dTenDigit.length(),bounds);
        float x = calculateTenDigitX(dTenDigit);
        canvas.save();
        if(isTranslateTenDigit){
            // The old digit is drawn at the centred baseline minus the offset, and the new one a
            // full measured height lower. When the offset reaches the height, the new digit sits
            // exactly on the centred baseline.
            canvas.translate(x, calculateTenDigitTranslateY(dTenDigit, bounds));
            canvas.drawText(""+oldTenDigit,0,0,mTextPaint);
            canvas.drawText(dTenDigit,0,getMeasuredHeight(),mTextPaint);
        }else{
            canvas.translate(x, calculateTenDigitY(dTenDigit, bounds));
            canvas.drawText(dTenDigit,0,0,mTextPaint);
        }
        canvas.restore();
    }

    private float calculateTenDigitX(String tenDigit){
        // Centres a "0"-wide glyph in the left half, minus one pixel: a width of 40 with a 10 px
        // glyph gives (20 - 10) / 2 - 1 = 4.
        return ((getMeasuredWidth()/2.0f)-mTextAdjustWidth)/2-1;
    }

    private float calculateTenDigitY(String tenDigit,Rect bounds){
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        // Gives the baseline that centres the font's top-to-bottom box vertically: a height of 40
        // with top -30 and bottom 8 gives (40 - 8 - 30) / 2 - (-30) = 31.
        return (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2.0f - fontMetrics.top;

    }

    private float calculateTenDigitTranslateY(String tenDigit, Rect bounds) {
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        float original = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2.0f - fontMetrics.top;
        return original-mTranslateOffset;
    }


    private void drawUnitsDigit(Canvas canvas){
        String dUnitsDigit = ""+mUnitsDigit;
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(dUnitsDigit,0,dUnitsDigit.length(),bounds);
        float x = calculateUnitsDigitX(dUnitsDigit);
        float y = calculateUnitsDigitY(dUnitsDigit, bounds);

        canvas.save();
        if(isTranslateUnitsDigit){
            canvas.translate(x, y);
            canvas.drawText(""+oldUnitsDigit,0,0,mTextPaint);
            canvas.drawText(dUnitsDigit,0,getMeasuredHeight(),mTextPaint);
        }else{
            // The static units branch uses the same baseline as the tens, which ignores the
            // offset.
            canvas.translate(x, calculateTenDigitY(dUnitsDigit, bounds));
            canvas.drawText(dUnitsDigit,0,0,mTextPaint);
        }
        canvas.restore();
    }

    private float calculateUnitsDigitX(String unitsDigit) {
        float mid = (getMeasuredWidth()) / 2.0f;
        // Applies the same centring in the right half: a width of 40 with a 10 px glyph gives (20
        // - 10) / 2 + 20 = 25.
        return ((mid - mTextAdjustWidth)/2) + mid;
    }

    private float calculateUnitsDigitY(String unitsDigit, Rect bounds) {
        float original = calculateTenDigitY(unitsDigit,bounds);
        return original-mTranslateOffset;
    }
}
