// Stand-in for the maker's mainlib skin observable: the registered views are told when the skin changes.
package com.calbedor.mainlib.common.skin;

import java.util.ArrayList;
import java.util.List;

public class SkinObservable {
    private final List<ISkinUIObserver> observers = new ArrayList<>();

    public synchronized void registered(ISkinUIObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregistered(ISkinUIObserver observer) {
        observers.remove(observer);
    }

    public void notifySkinChanged() {
        List<ISkinUIObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (ISkinUIObserver o : copy) {
            o.onSkinChanged();
        }
    }
}
