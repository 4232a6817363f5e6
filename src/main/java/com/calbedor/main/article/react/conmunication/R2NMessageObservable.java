/*
 * Fans one React Native message out to every observer registered for a single event, and is itself
 * an observer, so RootR2NMessager can hold one per event name and forward messages to it.
 */
package com.calbedor.main.article.react.conmunication;

import android.database.Observable;
import android.os.Bundle;

import com.calbedor.mainlib.business.reactnative.module.message.AHRToNMessager;

/**
 * ReactNative 向原生发送信息的管理类，可以用户同一个 event 下的观察类进行数据分发，它属于 RootR2NMessager 的 Value 值
 */
public class R2NMessageObservable extends Observable<AHRToNMessager> implements AHRToNMessager {

    @Override
    public void onReceivedRNMessage(String module, Bundle messager, Bundle payload) {
        // Observers run newest-registered first and under the list lock, so a registration from
        // another thread waits until dispatch finishes.
        synchronized(mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onReceivedRNMessage(module, messager, payload);
            }
        }
    }

    @Override
    public void registerObserver(AHRToNMessager observer) {
        // android.database.Observable throws on a duplicate registration or on removing an
        // observer it does not hold; these checks turn both cases into silent no-ops.
        if (!isRegistered(observer)) {
            super.registerObserver(observer);
        }
    }

    @Override
    public void unregisterObserver(AHRToNMessager observer) {
        if (isRegistered(observer)) {
            super.unregisterObserver(observer);
        }
    }

    private boolean isRegistered(AHRToNMessager observer) {
        synchronized (mObservers) {
            return mObservers.indexOf(observer) != -1;
        }
    }
}
