// Stand-in for the maker's commonlib AHScrollEventObserver: a small bus; listeners register under a code and notify(code, event) reaches them.
package com.calbedor.commonlib.view.refreshableview;

import android.util.SparseArray;

public class AHScrollEventObserver {
    public static class AHEvent {
        public int sendCode;
        public String message;
    }

    public interface ScrollEventListener {
        void handleEvent(AHEvent event);
    }

    private static final SparseArray<ScrollEventListener> sListeners = new SparseArray<>();

    public static synchronized void register(int code, ScrollEventListener l) {
        sListeners.put(code, l);
    }

    public static synchronized void unregister(int code) {
        sListeners.remove(code);
    }

    public static void notify(int code, AHEvent event) {
        ScrollEventListener l;
        synchronized (AHScrollEventObserver.class) {
            l = sListeners.get(code);
        }
        if (l != null) {
            l.handleEvent(event);
        }
    }
}
