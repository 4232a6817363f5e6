/*
 * Abstract base for countdown timers that report expiry to the observer passed in; subclasses set
 * the shared Handler in start() and define how start and cancel work.
 */
package com.calbedor.main.article.homepage;

import android.os.Handler;

public abstract class ArticleHomePageCountDownTimer {

    protected final String TAG = "CountDownTime";

    
    protected Handler mCountDownTimerHandler;
    
    protected CountDownTimerObserver mTimeObserver;

    public ArticleHomePageCountDownTimer(CountDownTimerObserver observer) {
        
        this.mTimeObserver = observer;
    }
    
    public abstract void start();

    public abstract void cancel();
}
