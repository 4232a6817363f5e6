/*
 * Keeps one broadcast receiver for ACTION_CLOSE_SYSTEM_DIALOGS per Context, keyed by the Context's
 * hashCode, and lets callers swap the listener it forwards to. registerListener creates and
 * registers the receiver on first use and afterwards only replaces the listener.
 * unRegisterListener just detaches the listener and leaves the receiver registered. release
 * detaches it, forgets it and unregisters it, so it must be called with the same Context.
 */
package com.calbedor.main.article.play;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseArray;

import com.calbedor.main.article.play.listener.SystemKeyReceiver;

/**
 * 系统键的观察者，按Context保存Receiver，防止同一Context重复注册多个Receiver
 */
public class SystemKeyObserver {

    private SparseArray<SystemKeyReceiver> keyReceivers ;

    private static SystemKeyObserver instance;

    /**
     * Created lazily on the first call; later calls return the same instance.
     */
    public static SystemKeyObserver getInstance() {
        if (instance == null) {
            instance = new SystemKeyObserver();
        }
        return instance;
    }

    private SystemKeyObserver() {
        keyReceivers = new SparseArray<>();
    }

    public void registerListener(Context context, SystemKeyReceiver.KeyListener listener) {

        if (context != null && listener != null) {
            // A second call with the same Context finds the existing receiver, so the platform
            // sees a single registration however often this runs.
            SystemKeyReceiver receiver = keyReceivers.get(context.hashCode());
            if (receiver == null) {
                receiver = new SystemKeyReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                context.registerReceiver(receiver, filter);

                keyReceivers.put(context.hashCode(), receiver);
            }
            receiver.setKeyListener(listener);
        }

    }

    public void unRegisterListener(Context context) {
        if (context != null) {
            SystemKeyReceiver receiver = keyReceivers.get(context.hashCode());
            if (receiver != null) {
                receiver.setKeyListener(null);
            }
        }
    }

    public void release(Context context) {
        if (context != null) {
            SystemKeyReceiver receiver = keyReceivers.get(context.hashCode());
            if (receiver != null) {
                receiver.setKeyListener(null);
                keyReceivers.remove(context.hashCode());
                context.unregisterReceiver(receiver);
            }
        }
    }


}
