/*
 * Shows a remaining time as four two-digit CountDownView counters (days, hours, minutes, seconds)
 * with separator labels, inside a FrameLayout built from R.layout.layout_countdown.
 * startCountDownTime draws the starting value without scrolling and hands the milliseconds to
 * CountdownTimeService. Later values come in through update() from the CountdownTimeObservable
 * singleton, which the layout subscribes to only while attached to a window. setTime splits each
 * value into fields and pushes only the fields that changed to their CountDownView. The styling
 * setters copy one value to all four digit views, or to the three separator labels.
 */
package com.calbedor.main.article.common.view.adv;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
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
import com.calbedor.main.article.common.view.adv.observer.CountdownTimeObservable;
import com.calbedor.main.article.common.view.adv.observer.TimeObserver;
import com.calbedor.main.article.service.CountdownTimeService;
import com.calbedor.mainlib.common.util.ResUtil;

public class CountDownLayout extends FrameLayout implements TimeObserver {

    private int mTextColor;
    private int mTextSize;
    private int mSeparatorColor = Color.LTGRAY;
    /**
     * Starts as 10 dp. The constructor turns it into pixels before the styled attributes may
     * replace it, so the labels always get a pixel size.
     */
    private int mSeparatorSize = 10;
    private int mTextStrokeWidth;

    private View mCountDownLayout;

    private CountDownTimer countDownTimer;
    /**
     * Set by cancelCountDownTime and cleared by startCountDownTime. While it is set, update()
     * drops incoming values, so the digits freeze.
     */
    private boolean mCountDownCancelled = false;
    /**
     * These hold the last fields pushed to the digit views, and setTime compares new fields
     * against them. They start at 0, so a field that is still 0 on the first setTime is never
     * pushed to its view.
     */
    private int mDisplayDays = 0;
    private int mDisplayHours = 0;
    private int mDisplayMinutes = 0;
    private int mDisplaySeconds = 0;

    private CountDownView mDayCountDownView;
    private CountDownView mHourCountDownView;
    private CountDownView mMinuteCountDownView;
    private CountDownView mSecondCountDownView;

    private OnCountDownFinishListener countDownFinishListener;

    /**
     * 天
     */
    private TextView mDayLable;
    /**
     * 小时部分的冒号
     */
    private TextView mTimeHourSeparator;
    /**
     * 分钟部分的冒号
     */
    private TextView mTimeMinuteSeparator;

    public CountDownLayout(Context context) {
        this(context, null);
    }

    public CountDownLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.CountdownViewStyle);
    }

    public CountDownLayout(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with attachToRoot true has to happen before initView, because initView finds
        // the digit and label views among these children.
        LayoutInflater.from(context).inflate(R.layout.layout_countdown, this, true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mSeparatorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mSeparatorSize, dm);
        // If reading the styled attributes throws, the stack trace is printed and the separator
        // keeps its default color and its converted size.
        try {
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.Countdown, defStyle,
                    R.style.CountDowanViewLayoutDefultStyle);
            mSeparatorColor = styledAttrs.getColor(2, mSeparatorColor);
            mSeparatorSize = styledAttrs.getDimensionPixelSize(3, mSeparatorSize);
            styledAttrs.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        // The layout subscribes on attach and unsubscribes on detach, so it gets tick values only
        // while it is in a window.
        CountdownTimeObservable.getInstance().addObserver(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        CountdownTimeObservable.getInstance().deleteObserver(this);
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

        setSeparatorSize(mSeparatorSize);
    }

    /**
     * 开始倒计时
     *
     * @param countDownTime remaining time in milliseconds
     */
    public void startCountDownTime(long countDownTime) {
        // The flag is cleared first so that later update() calls are not dropped. setTime with
        // true shows the starting fields without the scroll animation.
        mCountDownCancelled = false;
        setTime(countDownTime, true);

        // The remaining milliseconds are passed to the service under the COUNTDOWN_TIME extra.
        // This method starts no timer on the view, so the display moves only when update() is
        // called.
        Intent intent = new Intent(getContext(), CountdownTimeService.class);
        intent.putExtra("COUNTDOWN_TIME", countDownTime);
        getContext().startService(intent);
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDownTime() {
        // Only the flag stops the display here. Nothing in this method stops CountdownTimeService.
        mCountDownCancelled = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The helpers below copy one stored style value to all four digit views. Each CountDownView
     * applies the value at its next draw.
     */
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

    /**
     * 数字文字颜色
     *
     * @return the mTextColor
     */
    public int getTextColor() {
        return mTextColor;
    }

    /**
     * @param textColor the mTextColor to set
     */
    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
        countDowanViewChangedTextColor();
    }

    /**
     * 分隔符的文字颜色
     *
     * @return the mSeparatorColor
     */
    public int getSeparatorColor() {
        return mSeparatorColor;
    }

    /**
     * @param separatorColor the mSeparatorColor to set
     */
    public void setSeparatorColor(int separatorColor) {
        // mDayLable is styled together with the two colon labels, so the day label always shares
        // the separator color.
        this.mSeparatorColor = separatorColor;
        mDayLable.setTextColor(separatorColor);
        mTimeHourSeparator.setTextColor(separatorColor);
        mTimeMinuteSeparator.setTextColor(separatorColor);
    }

    /**
     * 数字文字大小
     *
     * @return the mTextSize
     */
    public int getTextSize() {
        return mTextSize;
    }

    /**
     * @param textSize the mTextSize to set
     */
    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
        countDowanViewChangedTextSize();
    }

    public int getSeparatorSize() {
        return mSeparatorSize;
    }

    public void setSeparatorSize(int separatorSize) {
        this.mSeparatorSize = separatorSize;

        // The size is passed in pixels (COMPLEX_UNIT_PX), matching the value the constructor
        // converted from dp.
        mDayLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, separatorSize);
        mTimeHourSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, separatorSize);
        mTimeMinuteSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, separatorSize);
    }

    public int getTextStrokeWidth() {
        return mTextStrokeWidth;
    }

    public void setTextStrokeWidth(int textStrokeWidth) {
        this.mTextStrokeWidth = textStrokeWidth;
        countDowanViewChangedTextStrokeWidth();
    }

    public void setCountDownTimeBackground(Drawable drawable) {
        mDayCountDownView.setBackgroundDrawable(drawable);
        mHourCountDownView.setBackgroundDrawable(drawable);
        mMinuteCountDownView.setBackgroundDrawable(drawable);
        mSecondCountDownView.setBackgroundDrawable(drawable);
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener countDownFinishListener) {
        this.countDownFinishListener = countDownFinishListener;
    }

    /**
     * 换肤
     */
    public void onSkinChanged() {
        // The skin is reloaded from resources, and the two colors are looked up by resource name
        // through ResUtil.
        setCountDownTimeBackground(getContext().getResources().getDrawable(R.drawable.countdowan_time));
        setSeparatorColor(ResUtil.getColor(getContext(), "ahlib_textcolor03"));
        setTextColor(ResUtil.getColor(getContext(), "ahlib_textcolor09"));
    }

    @Override
    public void update(CountdownTimeObservable observable, long millisUntilFinished) {
        // Once the layout is cancelled, incoming values are dropped until startCountDownTime is
        // called again.
        if (mCountDownCancelled) {
            return;
        }
        setTime(millisUntilFinished, false);
    }

    // Splits the remaining time into days/hours/minutes/seconds and updates only the changed views
    private void setTime(long millisUntilFinished, boolean isInstal) {
        int oldD = mDisplayDays;
        int oldH = mDisplayHours;
        int oldM = mDisplayMinutes;
        int oldS = mDisplaySeconds;
        // Each field takes the whole seconds left over from the larger units. For example,
        // 90061000 ms is 90061 s: 90061/86400 = 1 day, (90061-86400)/3600 = 1 hour,
        // (90061-86400-3600)/60 = 1 minute, and 90061%60 = 1 second.
        mDisplayDays = (int) ((millisUntilFinished / 1000) / (60 * 60 * 24));
        mDisplayHours = (int) (((millisUntilFinished / 1000) - mDisplayDays * 24 * 60 * 60) / (60 * 60));
        mDisplayMinutes = (int) ((millisUntilFinished / 1000 - ((mDisplayDays * 24 * 60 * 60) + (mDisplayHours * 60 * 60))) / 60);
        // Taking % 60 of the total seconds gives the same result as subtracting days, hours and
        // minutes, because every larger unit is a multiple of 60 s.
        mDisplaySeconds = (int) ((millisUntilFinished / 1000) % 60);
        // A view is told only when its field changed. As a result, the isInstal flag reaches only
        // those views.
        if (oldD != mDisplayDays) {
            mDayCountDownView.setDigit(mDisplayDays, isInstal);
        }
        if (oldH != mDisplayHours) {
            mHourCountDownView.setDigit(mDisplayHours, isInstal);
        }
        if (oldM != mDisplayMinutes) {
            mMinuteCountDownView.setDigit(mDisplayMinutes, isInstal);
        }
        if (oldS != mDisplaySeconds) {
            mSecondCountDownView.setDigit(mDisplaySeconds, isInstal);
        }
        // The check runs on every call under one second. A start with less than 1000 ms fires the
        // listener at once, and every later value under one second fires it again.
        if (millisUntilFinished < 1000 && countDownFinishListener != null) {
            countDownFinishListener.onCountDownFinish();
        }
    }

    /**
     * 倒计时结束监听器
     */
    public interface OnCountDownFinishListener {
        public void onCountDownFinish();
    }
}
