/*
 * Routes each React Native message to the observers registered for the event name it carries,
 * keeping one R2NMessageObservable per event in a map. Observers register and unregister under
 * their own getEvent value. Incoming messages read the event from the messager Bundle under
 * KEY_EVENT and go only to that event's group.
 */
package com.calbedor.main.article.react.conmunication;

import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.mainlib.business.reactnative.module.message.AHRToNMessager;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生响应 ReactNative 信息接收的管理类，它负责将原生信息根据 event 事件名称进行归类
 *
 */

public class RootR2NMessager implements AHRToNMessager {
    public static final String KEY_EVENT = "event";

    public static final String EVENT_LAYOUT_CHANGE = "layout_change";

    /**
     * Keyed by event name. An entry is created on the first registration for that event and is
     * kept after its observers unregister.
     */
    private final Map<String, R2NMessageObservable> messageObservableMap = new HashMap<>();

    public RootR2NMessager() {

    }

    @Override
    public void onReceivedRNMessage(String module, Bundle messager, Bundle payload) {
        if (messager != null) {
            String event = messager.getString(KEY_EVENT);

            if (!TextUtils.isEmpty(event)) {
                R2NMessageObservable observable;
                // Only the lookup holds the map lock, and the observable is called after the lock
                // is released. Messages with no messager, an empty event, or an event nobody
                // registered for are dropped.
                synchronized (messageObservableMap) {
                    observable = messageObservableMap.get(event);
                }
                if (observable != null) {
                    observable.onReceivedRNMessage(module, messager, payload);
                }
            }
        }
    }

    /**
     * 注册 ReactNative 响应接听类
     *
     * @param messager
     */
    public void registerObserver(EventR2NMessager messager) {
        // A messager with an empty event is ignored, since onReceivedRNMessage could never match
        // it.
        if (messager != null && !TextUtils.isEmpty(messager.getEvent())) {
            synchronized (messageObservableMap) {
                R2NMessageObservable messageObservable = messageObservableMap.get(messager.getEvent());
                // The per-event group is created lazily inside the map lock, so two first
                // registrations for the same event share one observable.
                if (messageObservable == null) {
                    messageObservable = new R2NMessageObservable();
                    messageObservableMap.put(messager.getEvent(), messageObservable);
                }

                messageObservable.registerObserver(messager);
            }
        }
    }

    /**
     * 注销 ReactNative 响应接听类
     *
     * @param messager
     */
    public void unregisterObserver(EventR2NMessager messager) {
        if (messager != null && !TextUtils.isEmpty(messager.getEvent())) {
            synchronized (messageObservableMap) {
                R2NMessageObservable messageObservable = messageObservableMap.get(messager.getEvent());
                if (messageObservable != null) {
                    messageObservable.unregisterObserver(messager);
                }
            }
        }
    }
}
