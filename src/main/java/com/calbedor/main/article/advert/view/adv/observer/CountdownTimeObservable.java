/*
 * A process-wide singleton that passes countdown ticks to registered TimeObserver views. Adding
 * and removing observers lock on the instance. notifyObservers copies the list under that lock and
 * then calls update outside it. An observer can therefore add or remove observers during its
 * callback without a ConcurrentModificationException, and such changes apply from the next notify.
 * Callbacks run on whichever thread calls notifyObservers.
 */
package com.calbedor.main.article.advert.view.adv.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间回调到View
 *
 */
public class CountdownTimeObservable {

    /**
     * volatile is what makes the double-checked locking in getInstance sound, so another thread
     * never sees a partly constructed instance.
     */
    private static volatile CountdownTimeObservable Instance = null;

    List<TimeObserver> observers = new ArrayList<TimeObserver>();

    private CountdownTimeObservable() {
    }
    
    // 取得单例。
    public static CountdownTimeObservable getInstance() {
        if (Instance == null) {
            synchronized (CountdownTimeObservable.class) {
                if (Instance == null) {
                    Instance = new CountdownTimeObservable();
                }
            }
        }
        return Instance;
    }

    public void addObserver(TimeObserver observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            // Duplicates are ignored, so each observer gets at most one update per notify.
            if (!observers.contains(observer))
                observers.add(observer);
        }
    }

    public int countObservers() {
        return observers.size();
    }

    public synchronized void deleteObserver(TimeObserver observer) {
        observers.remove(observer);
    }

    public synchronized void deleteObservers() {
        observers.clear();
    }

    public void notifyObservers(long millisUntilFinished) {
        TimeObserver[] snapshot;
        synchronized (this) {
            // The snapshot is taken under the lock so the loop below can run without holding it.
            snapshot = observers.toArray(new TimeObserver[0]);
        }
        for (TimeObserver observer : snapshot) {
            if (observer != null) {
                observer.update(CountdownTimeObservable.this,millisUntilFinished);
            }
        }
    }

}
