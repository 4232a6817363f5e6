/*
 * Runs one two-minute countdown on its own HandlerThread and calls the observer's refreshTabBar
 * when the countdown ends. start creates the thread and posts a task that builds the
 * CountDownTimer there, so its tick and finish callbacks run on that thread's looper. cancel stops
 * the timer, quits the thread and clears any pending messages.
 */
package com.calbedor.main.article.homepage;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;

import com.calbedor.main.article.util.LogUtil;

public class TabBarCountDownTimer extends ArticleHomePageCountDownTimer{

    public static final String TAG = "TabBarCountDownTimer";

    /**
     * 2 * 60 * 1000 = 120000 ms; with 1000 ms ticks that is about 120 logged ticks before
     * onFinish.
     */
    private long mRefreshTabTime = 2 * 60 * 1000;
    private CountDownTimer mTabBarCountDownTimer;

    private HandlerThread mTabBarTimerThread;

    public TabBarCountDownTimer(CountDownTimerObserver timeObserver) {
        super(timeObserver);
    }


    @Override
    public void start() {
        mTabBarTimerThread = new HandlerThread(TAG);
        mTabBarTimerThread.start();
        mCountDownTimerHandler = new Handler(mTabBarTimerThread.getLooper());
        mCountDownTimerHandler.post(new TabBarTimerTask());
    }

    private void startTabBarCountDownTimer () {
        long mTabBarTimerInterval = 1000L;
        mTabBarCountDownTimer = new CountDownTimer(mRefreshTabTime, mTabBarTimerInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.i(TAG, "tab bar timer tick..." + millisUntilFinished / 1000L);
            }

            @Override
            public void onFinish() {
                LogUtil.i(TAG, "time's up! refresh tab bar.");
                mTimeObserver.refreshTabBar();
            }
        };

        mTabBarCountDownTimer.start();
    }

    @Override
    public void cancel() {
        // If the posted task has not built the timer yet, the field is null and none of the three
        // steps runs.
        if (mTabBarCountDownTimer != null && mTabBarTimerThread != null && mCountDownTimerHandler != null) {
            mTabBarCountDownTimer.cancel();
            mTabBarTimerThread.quit();
            mCountDownTimerHandler.removeCallbacksAndMessages(null);
        }
    }

    private class TabBarTimerTask implements Runnable {
        @Override
        public void run() {
            startTabBarCountDownTimer();
        }
    }
}
