/*
 * Counts down on a dedicated HandlerThread and then asks the observer to refresh the first intell
 * list. start() creates the thread and posts a task that builds the android CountDownTimer there,
 * so its callbacks run on that thread. The span is one minute when LogUtil.isDebug() is true and
 * thirty minutes otherwise. cancel() stops the timer and quits the thread.
 */
package com.calbedor.main.article.homepage;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;

import com.calbedor.main.article.util.LogUtil;

public class FirstIntellListCountDownTimer extends ArticleHomePageCountDownTimer {

    private final String TAG = "FirstIntellListCountDownTimer";

    private CountDownTimer mFirstIntellListCountDownTimer;

    private HandlerThread mIntellListTimerThread;

    public FirstIntellListCountDownTimer(CountDownTimerObserver observer) {
        super(observer);
    }

    @Override
    public void start() {
        mIntellListTimerThread = new HandlerThread(TAG);
        mIntellListTimerThread.start();
        mCountDownTimerHandler = new Handler(mIntellListTimerThread.getLooper());
        mCountDownTimerHandler.post(new FirstIntellListTimerTask());
    }

    private void startFirstIntellListTimer() {
    	
    	// 60000 ms in the debug case, 1800000 ms otherwise.
    	long mRefreshFirstIntellListTime;
    	
    	if (LogUtil.isDebug()) {
    		mRefreshFirstIntellListTime = 1000 * 60;
    	}else {
    		mRefreshFirstIntellListTime = 1000 * 60 * 30;
    	}
    	
        
        // Ticks every 300000 ms. In the debug case, the 60000 ms span is shorter than one
        // interval, so onFinish comes without any onTick log; otherwise a tick is logged about
        // every five minutes.
        mFirstIntellListCountDownTimer = new CountDownTimer(mRefreshFirstIntellListTime,
                1000 * 60 * 5) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.i(TAG, "intell list timer tick..." + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                LogUtil.i(TAG, "time's up ! refresh first intell list.");
                mTimeObserver.refreshFirstIntellList();
            }
        };
        mFirstIntellListCountDownTimer.start();
    }


    @Override
    public void cancel() {
        // A no-op until the posted task has created the timer.
        if (mFirstIntellListCountDownTimer != null && mIntellListTimerThread != null && mCountDownTimerHandler != null) {
            mFirstIntellListCountDownTimer.cancel();
            mIntellListTimerThread.quit();
            mCountDownTimerHandler.removeCallbacksAndMessages(null);
        }
    }

    private class FirstIntellListTimerTask implements Runnable {
        public FirstIntellListTimerTask() {
        }

        @Override
        public void run() {
            startFirstIntellListTimer();
        }

    }
}
