/*
 * Runs a two-minute countdown on its own background thread and, when it ends, asks the observer to
 * reset the tab bar refresh count. start() creates a HandlerThread and posts a task to it that
 * builds the android CountDownTimer there, so the timer's ticks and finish callback run on that
 * thread rather than the caller's. cancel() stops the timer, quits the thread and drops pending
 * messages.
 */
package com.calbedor.main.article.homepage;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;

import com.calbedor.main.article.util.LogUtil;

public class BackgroundCountDownTimer extends ArticleHomePageCountDownTimer {

    public static final String TAG = "BackgroundCountDownTimer";

    private CountDownTimer mBackGroundCountDownTimer;

    private HandlerThread mBackGroundTimerThread;

    /**
     * 1000 * 60 * 2 = 120000 ms; with the 1000 ms interval below, onTick logs the remaining whole
     * seconds about once a second.
     */
    private long mBackgroundCountDownTime = 1000 * 60 * 2;

    public BackgroundCountDownTimer(CountDownTimerObserver observer) {
        super(observer);
    }

    @Override
    public void start() {
        mBackGroundTimerThread = new HandlerThread(TAG);
        mBackGroundTimerThread.start();
        mCountDownTimerHandler = new Handler(mBackGroundTimerThread.getLooper());
        mCountDownTimerHandler.post(new BackGroundTimerTask());
    }

    private void startBackgroundCountDownTimer() {
        mBackGroundCountDownTimer = new CountDownTimer(mBackgroundCountDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.i(TAG, "background timer tick..." + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                LogUtil.i(TAG, "time's up! reset refresh count.");
                mTimeObserver.resetTabBarRefreshCount();
            }
        };
        mBackGroundCountDownTimer.start();
    }

    @Override
    public void cancel() {
        // Does nothing until start() has run and the posted task has created the timer.
        if (mBackGroundCountDownTimer != null && mBackGroundTimerThread != null && mCountDownTimerHandler != null) {
            mBackGroundCountDownTimer.cancel();
            mBackGroundTimerThread.quit();
            mCountDownTimerHandler.removeCallbacksAndMessages(null);
        }
    }

    private class BackGroundTimerTask implements Runnable {
        public BackGroundTimerTask() {
        }

        @Override
        public void run() {
            startBackgroundCountDownTimer();
        }

    }
}
