/*
 * Shows a countdown as the text of a TextView. startTimer builds a java.util.Timer whose task
 * fires every mOnetime milliseconds on the Timer's own thread and only posts a COUNTTIME message
 * to the view's handler. The handler then shows the remaining seconds between the prefix and
 * suffix texts, lowers the remaining time, reports each tick to the onDownTime listener and
 * finishes once the time drops below zero. The pause flag, isRun, Totaltime and the Timer objects
 * are shared between the public controls, the Timer thread and the handler.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class VideoDetailCountTimeView extends TextView {
    private final static String FINISHTEXT = "倒计时结束";
    private final static String INITTEXT = "倒计时开始";
    private final static int COLOR = 0xffff0000;
    private final static int COUNTTIME = 1;
    private final static String PREFIXRUNTEXT = "";
    private final static String SUFFIXRUNTEXT = "秒后播放";
    private final static int TOTALTIME = 60000;
    private final static int ONETIME = 1000;
    /**
     * Configured values, where -1 marks unset so initData can fill in the defaults. initData runs
     * only from the constructors, so values given by setters later are kept as they are.
     */
    private int mTotaltime = -1;
    private int mOnetime = -1;
    private int mColor = -1;
    private int mAllColor = -1;
    private String mInittext;
    private String mPrefixRuntext;
    private String mSuffixRuntext;
    private String mFinishtext;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Milliseconds still left in the current run. It is reset from mTotaltime at start and cancel,
     * and lowered by mOnetime on each tick.
     */
    private int Totaltime;
    private boolean isRun;
    /**
     * A no-op default lets the handler call onDown and onFinish without checking for a listener.
     */
    private onDownTime mDownTime = new onDownTime() {
        @Override
        public void onFinish() {

        }

        @Override
        public void onDown(Spannable time) {

        }
    };
    private VideoDetailHandler videoDetailHandler;

    public VideoDetailCountTimeView(Context context) {
        super(context);
        init();
    }

    public VideoDetailCountTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoDetailCountTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private boolean pause = false;

    public boolean isPause() {
        return pause;
    }

    private void init() {
        initData();
        videoDetailHandler = new VideoDetailHandler(this);
    }

    private void initData() {
        if (TextUtils.isEmpty(mInittext)) {
            mInittext = INITTEXT;
        }
        if (TextUtils.isEmpty(mPrefixRuntext)) {
            mPrefixRuntext = PREFIXRUNTEXT;
        }
        if (TextUtils.isEmpty(mSuffixRuntext)) {
            mSuffixRuntext = SUFFIXRUNTEXT;
        }
        if (TextUtils.isEmpty(mFinishtext)) {
            mFinishtext = FINISHTEXT;
        }
        if (mTotaltime < 0) {
            mTotaltime = TOTALTIME;
        }
        if (mOnetime < 0) {
            mOnetime = ONETIME;
        }
        if (mColor < 0) {
            mColor = COLOR;
        }
        this.setText(mInittext);
    }

    private void initTimer() {
        // Copies the configured total so each start begins from the full time; a setTotaltime call
        // only takes effect here or in cancelTimer.
        Totaltime = mTotaltime;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                // While paused the Timer keeps firing but ticks are skipped, so Totaltime stays
                // where it was until continueTimer clears the flag.
                if (!pause) {
                    videoDetailHandler.sendEmptyMessage(COUNTTIME);
                }
            }
        };
    }

    public void startTimer() {
        if (!isRun) {
            // A paused countdown has isRun false, so starting here drops the old Timer and
            // restarts from the full time instead of resuming.
            clearTimer();
            pause = false;
            initTimer();
            // A zero delay makes the first tick show the full time at once.
            mTimer.schedule(mTimerTask, 0, mOnetime);
            isRun = true;
        }
    }

    public void cancelTimer() {
        pause = false;
        isRun = false;
        clearTimer();
        Totaltime = mTotaltime;
        this.setText(mInittext);
    }

    public boolean isRun() {
        return isRun;
    }

    public void pauseTimer() {
        pause = true;
        isRun = false;
    }

    public void continueTimer() {
        pause = false;
        // Resumes only if a Timer still exists; after the countdown has finished or been
        // cancelled, mTimer is null and isRun stays false.
        isRun = mTimer != null;
    }

    /**
     * Both objects are cancelled and dropped so that initTimer builds fresh ones, since a
     * cancelled Timer cannot be scheduled again.
     */
    private void clearTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public VideoDetailCountTimeView setInittext(String mInittext) {
        this.mInittext = mInittext;
        this.setText(mInittext);
        return this;
    }

    public VideoDetailCountTimeView setPrefixRuntext(String mPrefixRuntext) {
        this.mPrefixRuntext = mPrefixRuntext;
        return this;
    }

    public VideoDetailCountTimeView setSuffixRuntext(String mSuffixRuntext) {
        this.mSuffixRuntext = mSuffixRuntext;
        return this;
    }

    public VideoDetailCountTimeView setFinishtext(String mFinishtext) {
        this.mFinishtext = mFinishtext;
        return this;
    }

    public VideoDetailCountTimeView setTotaltime(int mTotaltime) {
        this.mTotaltime = mTotaltime;
        return this;
    }

    public VideoDetailCountTimeView setOnetime(int mOnetime) {
        this.mOnetime = mOnetime;
        return this;
    }

    public VideoDetailCountTimeView setTimeColor(int mColor) {
        this.mColor = mColor;
        return this;
    }

    /**
     * Once this is set, the handler colors the whole text instead of adding the span that
     * setTimeColor would put on the number alone.
     */
    public VideoDetailCountTimeView setColor(int mColor) {
        mAllColor = mColor;
        return this;
    }

    public void onDownTime(onDownTime downTime) {
        mDownTime = downTime;
    }

    public interface onDownTime {
        void onDown(Spannable time);

        void onFinish();
    }

    private static class VideoDetailHandler extends Handler {
        /**
         * The reference is weak so queued tick messages do not keep a discarded view alive; if it
         * has been collected, the message is ignored.
         */
        private final WeakReference<VideoDetailCountTimeView> videoDetailCountTimeViewWeakReference;

        private VideoDetailHandler(VideoDetailCountTimeView videoDetailCountTimeView) {
            videoDetailCountTimeViewWeakReference = new WeakReference<>(videoDetailCountTimeView);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoDetailCountTimeView videoDetailCountTimeView = videoDetailCountTimeViewWeakReference.get();
            if (videoDetailCountTimeView != null) {
                switch (msg.what) {
                    case COUNTTIME:
                        DecimalFormat df;
                        // Above 10 seconds the number is padded to at least two digits.
                        if (videoDetailCountTimeView.Totaltime > 10000) {
                            df = new DecimalFormat("#00");
                        } else {
                            df = new DecimalFormat("#0");
                        }
                        // Integer division drops the milliseconds; with a total of 60000 and a
                        // step of 1000 the ticks show 60, 59 and so on down to 0.
                        String strTotaltime = df.format(videoDetailCountTimeView.Totaltime / 1000);
                        String runtimeText = videoDetailCountTimeView.mPrefixRuntext + strTotaltime
                                + videoDetailCountTimeView.mSuffixRuntext;
                        Spannable spannable = new SpannableString(runtimeText);
                        if (videoDetailCountTimeView.mAllColor == -1) {
                            ForegroundColorSpan redSpan = new ForegroundColorSpan(videoDetailCountTimeView.mColor);
                            // The span covers only the number, which starts right after the
                            // prefix; with an empty prefix and "45" it spans characters 0 to 2.
                            spannable.setSpan(redSpan, videoDetailCountTimeView.mPrefixRuntext.length(),
                                    videoDetailCountTimeView.mPrefixRuntext.length() + strTotaltime.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            videoDetailCountTimeView.setTextColor(videoDetailCountTimeView.mAllColor);
                        }
                        videoDetailCountTimeView.setText(spannable);
                        // The decrement comes after setText, so the text shown and passed to
                        // onDown is the value before this tick.
                        videoDetailCountTimeView.Totaltime -= videoDetailCountTimeView.mOnetime;
                        videoDetailCountTimeView.mDownTime.onDown(spannable);
                        // The run ends only once the count goes below zero. With 60000 and 1000,
                        // the tick showing 0 leaves -1000, so in the same call the finish text
                        // replaces it and onFinish follows that last onDown, after 61 ticks in
                        // all.
                        if (videoDetailCountTimeView.Totaltime < 0) {
                            videoDetailCountTimeView.setText(videoDetailCountTimeView.mFinishtext);
                            videoDetailCountTimeView.isRun = false;
                            videoDetailCountTimeView.clearTimer();
                            videoDetailCountTimeView.mDownTime.onFinish();
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Totaltime and the text are left as they are; a later startTimer still begins from the
        // full time because initTimer resets it.
        clearTimer();
        isRun = false;
    }
}
