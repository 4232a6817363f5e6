/*
 * Keeps one shared instance that, while registered, listens on the app's local broadcast bus for
 * one action. It copies the boolean extra of each matching intent into ContinuedPlayUtils'
 * continued-to-list flag. registerListener must be called before any broadcast is seen.
 * unRegisterListener detaches the receiver and drops it, so the next registration builds a fresh
 * one.
 */
package com.calbedor.main.article.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.calbedor.framework.core.PluginContext;

/**
 * 描述: 视频继续播放通知观察者
 */
public class ContinuePlayNotifyObserver {

    private static ContinuePlayNotifyObserver instance;
    private ContinuePlayReceiver receiver = null;

    /**
     * 获取实例
     *
     * @return
     */
    public static ContinuePlayNotifyObserver getInstance() {
        if (instance == null) {
            instance = new ContinuePlayNotifyObserver();
        }
        return instance;
    }

    /**
     * 注册监听器
     */
    public void registerListener() {
        // The receiver object is reused across registrations for as long as it is non-null; only
        // unRegisterListener clears it.
        if (receiver == null) {
            receiver = new ContinuePlayReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ContinuePlayReceiver.ACTION_NOTIFY_ARTICLE_CONTINUE_PLAY);
        LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).registerReceiver(receiver, filter);
    }

    /**
     * 取消注册监听器
     */
    public void unRegisterListener() {
        if (receiver != null) {
            // With no receiver held, nothing is unregistered. The same LocalBroadcastManager, from
            // the plugin context, is used for both register and unregister.
            LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).unregisterReceiver(receiver);
            receiver = null;
        }

    }

    /**
     * 视频继续播放的广播接收器
     */
    private static class ContinuePlayReceiver extends BroadcastReceiver {

        public static final String ACTION_NOTIFY_ARTICLE_CONTINUE_PLAY = "com.miravex.autohome.action.NOTIFY_ARTICLE_CONTINUE_PLAY";
        private final String CONTINUED_KEY = "continue_key";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && ACTION_NOTIFY_ARTICLE_CONTINUE_PLAY.equals(intent.getAction())) {
                // A missing extra reads as false, which clears the flag just as an explicit false
                // would.
                boolean isContinued = intent.getBooleanExtra(CONTINUED_KEY, false);
                ContinuedPlayUtils.setContinuedToList(isContinued);
            }
        }

    }

}
