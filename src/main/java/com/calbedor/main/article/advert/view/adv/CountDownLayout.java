/*
 * Shows a remaining time as days, hours, minutes and seconds in four digit views, with a day label
 * and two separators between them, all inflated from a layout resource. startCountDownTime shows
 * the first value without animation and then starts a one-second CountDownTimer. Each tick splits
 * the remaining milliseconds in setTime, updates only the digit views whose value changed, and
 * publishes the remaining time to a shared observable. Styling setters store a value and push it
 * either to the four digit views or to the three separator texts, and setTime calls the finish
 * listener once less than a second remains.
 */
package com.calbedor.main.article.advert.view.adv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.view.adv.observer.CountdownTimeObservable;
import com.calbedor.mainlib.common.util.ResUtil;

public class CountDownLayout extends FrameLayout {


    private CountDownView mDayCountDownView;

    private CountDownView mHourCountDownView;

    private CountDownView mMinuteCountDownView;

    private CountDownView mSecondCountDownView;

    private TextView mDayLable;

    private TextView mTimeHourSeparator;

    private TextView mTimeMinuteSeparator;

    private CountDownTimer countDownTimer;

    private View mCountDownLayout;

    private int mTextColor;

    private int mTextSize;

    private int mTextStrokeWidth;

    /**
     * 100 days in milliseconds. The long literal makes the product a long, since 8,640,000,000
     * would overflow an int.
     */
    private final long MAX_COUNT_TIME = 86400000*100l;

    private int mSeparatorColor = 0xffcccccc;

    /**
     * Starts as 10 dp and is converted to pixels in the constructor before the style may replace
     * it.
     */
    private int mSeparatorSize = 10;

    /**
     * The last values shown; setTime compares against them so that only changed units call
     * setDigit. Because they start at zero, a first value with zero hours, for example, leaves the
     * hour view untouched.
     */
    private int mDisplayDays = 0;

    private int mDisplayHours = 0;

    private int mDisplayMinutes = 0;

    private int mDisplaySeconds = 0;

    private OnCountDownFinishListener countDownFinishListener;

    public CountDownLayout(Context context) {
        this(context, null);
    }

    public CountDownLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.CountdownViewStyle);
    }

    public CountDownLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the layout's children to this view, which initView
        // needs before it can find them by id.
        LayoutInflater.from(context).inflate(R.layout.layout_countdown, this, true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mSeparatorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mSeparatorSize, dm);

        try {
            // Indexes 2 and 3 of the Countdown styleable supply the separator colour and size. If
            // reading fails, the exception is printed and the defaults stay in place.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Countdown, defStyleAttr, R.style.CountDowanViewLayoutDefultStyle);
            mSeparatorColor = typedArray.getColor(2, mSeparatorColor);
            mSeparatorSize = typedArray.getDimensionPixelSize(3, mSeparatorSize);
            typedArray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    private void initView() {
        mDayCountDownView = (CountDownView) findViewById(R.id.countdown_day);
        mHourCountDownView = (CountDownView) findViewById(R.id.countdown_hour);
        mMinuteCountDownView = (CountDownView) findViewById(R.id.countdown_minute);
        mSecondCountDownView = (CountDownView) findViewById(R.id.countdown_second);
        mDayLable = (TextView) findViewById(R.id.countdown_day_lable);
        mTimeHourSeparator = (TextView) findViewById(R.id.countdown_time_hour_separator);
        mTimeMinuteSeparator = (TextView) findViewById(R.id.countdown_time_minute_separator);

        mDayLable.setTextColor(mSeparatorColor);
        mTimeHourSeparator.setTextColor(mSeparatorColor);
        mTimeMinuteSeparator.setTextColor(mSeparatorColor);

        // setSeparatorSize treats the value as pixels, which matches the converted field.
        setSeparatorSize(mSeparatorSize);

        setCountDownTimeBackground(getContext().getResources().getDrawable(R.drawable.countdowan_time));
        // These resource colours are applied last, so they replace the separator colour read from
        // the style.
        setSeparatorColor(ResUtil.getColor(getContext(),"ahlib_textcolor03"));
        setTextColor(ResUtil.getColor(getContext(),"ahlib_textcolor09"));
    }


    public void startCountDownTime(long countDownTime) {
        // Longer times are clamped to 100 days.
        if (countDownTime > MAX_COUNT_TIME) {
            countDownTime = MAX_COUNT_TIME;
        }
        // The first value is shown at once with isInstal true, so no digit animates. The previous
        // timer is cancelled next, so two timers never drive the same views.
        setTime(countDownTime,true);
        cancelCountDownTime();
        // The timer runs one second longer than requested, and onTick subtracts that second again,
        // so the first tick shows about the requested time.
        countDownTimer = new CountDownTimer(countDownTime + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisUntilFinished = millisUntilFinished - 1000;
                setTime(millisUntilFinished,false);
                // Every tick publishes the adjusted remaining milliseconds to the shared
                // CountdownTimeObservable instance, so observers elsewhere can follow this
                // countdown.
                CountdownTimeObservable.getInstance().notifyObservers(millisUntilFinished);
            }

            @Override
            public void onFinish() {

            }
        }.start();

    }

    public void cancelCountDownTime() {
        // Nulling the field makes a second call a no-op.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void countDowanViewChangedTextColor() {
        mDayCountDownView.setTextColor(mTextColor);
        mHourCountDownView.setTextColor(mTextColor);
        mMinuteCountDownView.setTextColor(mTextColor);
        mSecondCountDownView.setTextColor(mTextColor);
    }

    private void countDowanViewChangedTextSize() {
        mDayCountDownView.setTextSize(mTextSize);
        mHourCountDownView.setTextSize(mTextSize);
        mMinuteCountDownView.setTextSize(mTextSize);
        mSecondCountDownView.setTextSize(mTextSize);
    }

    private void countDowanViewChangedTextStrokeWidth() {
        mDayCountDownView.setTextStrokeWidth(mTextStrokeWidth);
        mHourCountDownView.setTextStrokeWidth(mTextStrokeWidth);
        mMinuteCountDownView.setTextStrokeWidth(mTextStrokeWidth);
        mSecondCountDownView.setTextStrokeWidth(mTextStrokeWidth);
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        countDowanViewChangedTextColor();
    }

    public int getSeparatorColor() {
        return mSeparatorColor;
    }

    public void setSeparatorColor(int separatorColor) {
        mSeparatorColor = separatorColor;
        mDayLable.setTextColor(separatorColor);
        mTimeHourSeparator.setTextColor(separatorColor);
        mTimeMinuteSeparator.setTextColor(separatorColor);
    }


    public int getTextSize() {
        return mTextSize;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
        countDowanViewChangedTextSize();
    }

    public int getSeparatorSize() {
        return mSeparatorSize;
    }

    public void setSeparatorSize(int separatorSize) {
        mSeparatorSize = separatorSize;
        // Sizes are applied in pixels, not scaled pixels.
        mDayLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, separatorSize);
        mTimeHourSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, separatorSize);
        mTimeMinuteSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, separatorSize);
    }

    public int getTextStrokeWidth() {
        return mTextStrokeWidth;
    }

    public void setTextStrokeWidth(int textStrokeWidth) {
        mTextStrokeWidth = textStrokeWidth;
        countDowanViewChangedTextStrokeWidth();
    }

    /**
     * The same Drawable instance is set on all four digit views.
     */
    public void setCountDownTimeBackground(Drawable drawable){
        mDayCountDownView.setBackgroundDrawable(drawable);
        mHourCountDownView.setBackgroundDrawable(drawable);
        mMinuteCountDownView.setBackgroundDrawable(drawable);
        mSecondCountDownView.setBackgroundDrawable(drawable);
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener onCountDownFinishListener){
        this.countDownFinishListener = onCountDownFinishListener;
    }

    public void onSkinChanged() {
    }


    private void setTime(long millisUntilFinished,boolean isInstal) {
        int oldD = mDisplayDays;
        int oldH = mDisplayHours;
        int oldM = mDisplayMinutes;
        int oldS = mDisplaySeconds;

        // Worked example: 90,061,000 ms is 90,061 s, which gives 1 day (86,400 s), then 1 hour
        // (3,661 s left), then 1 minute (61 s left) and 90,061 % 60 = 1 second. After clamping,
        // days are at most 100, so the int products fit.
        mDisplayDays = (int) ((millisUntilFinished / 1000) / (24 * 3600));
        mDisplayHours = (int) ((millisUntilFinished / 1000 - mDisplayDays * 24 * 3600) / 3600);
        mDisplayMinutes =
                (int) ((millisUntilFinished / 1000 - ((mDisplayDays * 24 * 3600) + (mDisplayHours * 3600))) / 60);
        mDisplaySeconds = (int) ((millisUntilFinished / 1000) % 60);

        if (oldD != mDisplayDays) {
            // isInstal is true only when called from startCountDownTime, and then the slide
            // animation is skipped.
            mDayCountDownView.setDigit(mDisplayDays,isInstal);
        }
        if (oldH != mDisplayHours) {
            mHourCountDownView.setDigit(mDisplayHours,isInstal);
        }
        if (oldM != mDisplayMinutes) {
            mMinuteCountDownView.setDigit(mDisplayMinutes,isInstal);
        }
        if (oldS != mDisplaySeconds) {
            mSecondCountDownView.setDigit(mDisplaySeconds,isInstal);
        }

        // This runs on every call under one second, including the initial call from
        // startCountDownTime when given less than a second. The timer's onFinish is empty, so this
        // is the only finish signal.
        if(millisUntilFinished < 1000 && countDownFinishListener != null){
            countDownFinishListener.onCountDownFinish();
        }
    }

    public interface OnCountDownFinishListener{
        void onCountDownFinish();
    }
}
