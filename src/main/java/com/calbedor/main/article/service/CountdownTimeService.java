/*
 * Runs a countdown in a started, unbound service and pushes the remaining milliseconds to the
 * shared CountdownTimeObservable once per second. Each start command that carries an intent
 * cancels the running timer and starts a new one. The service stops itself when less than a second
 * remains, and onDestroy cancels any timer still running.
 */
package com.calbedor.main.article.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.calbedor.main.article.common.view.adv.observer.CountdownTimeObservable;

public class CountdownTimeService extends Service {
    public static final String COUNTDOWN_TIME = "COUNTDOWN_TIME";
    private CountDownTimer countDownTimer;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start commands with a null intent are skipped and leave any running timer untouched.
        if(intent != null){
            // A missing extra reads as 0.
            long countdown = intent.getLongExtra(COUNTDOWN_TIME, 0);
            // Cancelling first keeps a second start from leaving two timers notifying observers at
            // once.
            cancelCountDownTime();
            // The extra 1000 ms offsets the subtraction in onTick, so the first tick reports about
            // the requested value. For example, 5000 runs for 6000 ms and reports about 5000,
            // 4000, 3000, and so on.
            countDownTimer = new CountDownTimer(countdown+1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    long millis = millisUntilFinished-1000;
                    CountdownTimeObservable.getInstance().notifyObservers(millis);
                    // The service stops on the tick that reports under a second, before onFinish
                    // would run.
                    if(millis < 1000) {
                        stopSelf();
                    }
                }

                public void onFinish() {
                }
            }.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 取消任务
     */
    public void cancelCountDownTime() {
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        cancelCountDownTime();
        super.onDestroy();
    }
}
