/*
 * Keeps the list of attention observers and broadcasts changes to them. Registering an observer
 * twice, or unregistering one that is not present, is silently ignored instead of reaching the
 * base android.database.Observable, which throws IllegalStateException in those cases.
 */
package com.calbedor.main.article.author.attention;

import android.database.Observable;

public class AttentionObservable extends Observable<AttentionObserver> {

    @Override
    public void registerObserver(AttentionObserver observer) {
        if (!isRegistered(observer)) {
            super.registerObserver(observer);
        }
    }

    @Override
    public void unregisterObserver(AttentionObserver observer) {
        if (isRegistered(observer)) {
            super.unregisterObserver(observer);
        }
    }

    public void notifyChanged(int type, int operaType, int state, String userId) {
        synchronized (mObservers) {
            // Walks the list backwards, so the most recently registered observer is notified
            // first.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged(type,operaType,state,userId);
            }
        }
    }

    private boolean isRegistered(AttentionObserver observer) {
        synchronized (mObservers) {
            return mObservers.indexOf(observer) != -1;
        }
    }

}
