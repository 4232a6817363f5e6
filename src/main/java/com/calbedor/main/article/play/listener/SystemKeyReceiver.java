/*
 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS broadcasts, reads their "reason" extra and maps five
 * known reasons to KeyListener codes, which it forwards to the single registered listener. Other
 * actions, a missing reason and unknown reasons are ignored, and without a listener each event is
 * dropped.
 */
package com.calbedor.main.article.play.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Desc:系统广播键值接收
 */
public class SystemKeyReceiver extends BroadcastReceiver {
    /**
     * The extra key under which the system puts the reason for closing dialogs.
     */
    protected final String SYSTEM_DIALOG_REASON_KEY = "reason";
    protected final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    protected final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    protected final String SYSTEM_DIALOG_REASON_LOCK = "lock";
    protected final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
    protected final String SYSTEM_DIALOG_REASON_GLOBAL = "globalactions";
    private KeyListener listener;


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the close-system-dialogs action is handled.
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // Broadcasts without a reason extra produce no callback.
            if (reason != null) {
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    // home
                    onReceiveKey(KeyListener.KEY_HOME);
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    // long home，最近运行应用
                    onReceiveKey(KeyListener.KEY_RECENT_APPS);
                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                    // 屏幕锁定
                    onReceiveKey(KeyListener.KEY_LOCK);
                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                    // 语音助手
                    onReceiveKey(KeyListener.KEY_ASSIST);
                } else if (SYSTEM_DIALOG_REASON_GLOBAL.equals(reason)) {
                    // 长按电源
                    onReceiveKey(KeyListener.KEY_GLOBAL);
                }
            }
        }
    }

    private void onReceiveKey(int key) {
        // With no listener set, the key event is dropped silently.
        if (listener != null) {
            listener.onKeyReceive(key);
        }
    }

    // 设置KeyListener
    public void setKeyListener(KeyListener listener) {
        // Only one listener is held; a new one replaces the old, and null stops delivery.
        this.listener = listener;
    }


    /**
     * Each handled reason maps to a distinct code from 1 to 5, so the listener can tell them apart
     * with a switch.
     */
    public interface KeyListener {
        /**
         * 语音助手
         */
        public static final int KEY_ASSIST = 4;
        /**
         * Home键
         */
        public static final int KEY_HOME = 2;
        /**
         * 最近运行应用图标
         */
        public static final int KEY_RECENT_APPS = 1;
        /**
         * 长按电源键
         */
        public static final int KEY_GLOBAL = 5;
        /**
         * 锁屏
         */
        public static final int KEY_LOCK = 3;

        /**
         * 监听广播接口
         */
        void onKeyReceive(int key);
    }
}
