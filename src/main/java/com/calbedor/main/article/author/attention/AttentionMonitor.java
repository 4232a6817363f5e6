/*
 * Collects follow and unfollow notifications from two sources and hands each one to the registered
 * AttentionObserver instances as (type, operaType, state, id). The two sources are Android
 * broadcasts with five known actions and the React Native message "rn_follow_state". The single
 * shared instance registers both listeners in its constructor, so they exist from the first
 * getInstance call. release undoes everything and clears the instance, so the next getInstance
 * builds a fresh monitor and registers again. Observers must then register again themselves.
 */
package com.calbedor.main.article.author.attention;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.reactnative.module.event.DispatcherBean;
import com.calbedor.mainlib.business.reactnative.module.event.IRNEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Every notification, whatever its source, reaches observers only through
 * responseAttentionChanged.
 */
public class AttentionMonitor {

    /**
     * Assigned once here and never reassigned in the code shown, so the null checks below never
     * skip in practice.
     */
    private AttentionObservable attentionObservable = new AttentionObservable();
    /**
     * Stays null when the plugin context was null at construction; release then has no receiver to
     * unregister.
     */
    private BroadcastReceiver mReceiver;

    /**
     * The same instance is needed for unRegisterMessage in release, so it is kept in a field
     * rather than as a local.
     */
    private DispatcherBean dispatcherBean;

    private static AttentionMonitor mInstance;

    /**
     * The null check is repeated inside the class lock, so two threads making the first call
     * together still create only one monitor.
     */
    public static AttentionMonitor getInstance() {
        if (mInstance == null) {
            synchronized (AttentionMonitor.class) {
                if (mInstance == null) {
                    mInstance = new AttentionMonitor();
                }
            }
        }
        return mInstance;
    }

    /**
     * The plugin context must already be available here, or the broadcast receiver is skipped for
     * the whole life of this instance.
     */
    private AttentionMonitor() {
        registerAttentionReceiver();
        registerAttentionChangedMessage();
    }

    //注册观察者
    public void registerObserver(AttentionObserver observer) {
        if (attentionObservable != null) {
            // AttentionObservable ignores an observer that is already registered, so calling this
            // twice still notifies it once.
            attentionObservable.registerObserver(observer);
        }
    }

    //注销观察者
    public void unregisterObserver(AttentionObserver observer) {
        if (attentionObservable != null) {
            attentionObservable.unregisterObserver(observer);
        }
    }

    /**
     * Clears observers first, then the receiver, then the RN message, and finally the instance.
     * Any later notification therefore finds no one to notify.
     */
    public void release() {
        if (attentionObservable != null) {
            attentionObservable.unregisterAll();
        }
        // Any exception from unregistering, for example for a receiver that is not registered, is
        // swallowed so the remaining cleanup still runs.
        try {
            Context context = PluginContext.getInstance().getContext();
            if (context != null && mReceiver != null) {
                context.unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
        }

        //注销关注结果消息
        AHRNEventManger.getInstance().unRegisterMessage("rn_follow_state", dispatcherBean);
        // Without this, getInstance would keep returning a monitor whose listeners are gone.
        mInstance = null;
    }

    /**
     * Listens only for RN events from the module "Follow_Find" and turns each one into an observer
     * notification.
     */
    private void registerAttentionChangedMessage() {

        if (dispatcherBean == null) {
            dispatcherBean = new DispatcherBean();
        }
        dispatcherBean.eventListener = new IRNEventListener() {
            @Override
            public void onReceiveEvent(final String s, final Bundle bundle) {
                // Observers therefore run on the main thread, whatever thread delivered the RN
                // event.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An event with a null bundle is dropped without forwarding or notifying.
                        if (bundle != null) {
                            // 关注事件处理
                            //rn通知native关注取消关注
                            AHRNEventManger.getInstance().sendMessage("AC_INFO_FOLLOW_TOPIC_ACTION", "News_ArticleRN", bundle);
                            // The bundle is forwarded before it is parsed, so unknown types are
                            // forwarded too. state is always 1 (success) on this path. Any operate
                            // value other than "1" counts as unfollow. For example, type "2",
                            // objid "55" and operate "1" give notifyChanged(2, 1, 1, "55"). A type
                            // other than "1" or "2" notifies no one.
                            int type = 0;
                            int opertype = 0;
                            int state = 1;
                            String type_temp = bundle.getString("type");
                            if ("1".equals(type_temp)) {
                                String userId = bundle.getString("objid");
                                opertype = "1".equals(bundle.getString("operate")) ? 1 : 0;
                                type = 1;
                                // The + "" turns a missing objid into the text "null". The type
                                // "2" branch below passes null through unchanged.
                                responseAttentionChanged(type, opertype, state, userId + "");
                            } else if ("2".equals(type_temp)) {
                                String brandId = bundle.getString("objid");
                                opertype = "1".equals(bundle.getString("operate")) ? 1 : 0;
                                type = 2;
                                responseAttentionChanged(type, opertype, state, brandId);
                            }

                        }
                    }
                });

            }
        };

        // Limits the registration to events from the "Follow_Find" module.
        List<String> rnModuleList = new ArrayList<>();
        rnModuleList.add("Follow_Find");
        dispatcherBean.moduleNameList = rnModuleList;
        AHRNEventManger.getInstance().registerMessage("rn_follow_state", dispatcherBean);

    }



    /**
     * Does nothing when there is no context or the receiver already exists, so it never registers
     * twice.
     */
    private void registerAttentionReceiver() {
        Context context = PluginContext.getInstance().getContext();
        if (context != null && mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each action has its own extra names and defaults, but every branch ends in
                    // the same four-value notification.
                    if (intent != null) {
                        int type = 0;
                        int operaType = 0;
                        int state = 0;
                        String userId = "";
                        if ("com.calbedor.sendbroadcast.followstatus.attention".equals(intent.getAction())) {//关注取消
                            // Only types 1 and 2 notify. Type 1 reads the int extra "userId" and
                            // type 2 reads "topicId", and a missing extra becomes "0".
                            type = intent.getIntExtra("type", 0);
                            if (type == 1) {
                                userId = intent.getIntExtra("userId", 0) + "";
                                operaType = intent.getBooleanExtra("isFollow", false) ? 1 : 0;
                                state=1;
                                responseAttentionChanged(type, operaType, state, userId);
                            } else if (type == 2) {
                                userId = intent.getIntExtra("topicId", 0) + "";
                                operaType = intent.getBooleanExtra("isFollow", false) ? 1 : 0;
                                state=1;
                                responseAttentionChanged(type, operaType, state, userId);
                            }
                        } else if ("article_authordetail_followstatus".equals(intent.getAction())) {
                            // This action carries the id as a String, so a missing extra becomes
                            // the text "null".
                            userId = intent.getStringExtra("userId") + "";
                            operaType = intent.getBooleanExtra("isFollow", false) ? 1 : 0;
                            type=1;
                            state=1;
                            responseAttentionChanged(type, operaType, state, userId);

                        } else if ("kNotification_yc_followNotification".equals(intent.getAction())) {
                            // The key here is lowercase "userid". operation and state default to
                            // -1, so missing values map to 0 (unfollow, failure).
                            userId = intent.getIntExtra("userid", 0) + "";
                            operaType = intent.getIntExtra("operation", -1) == 1 ? 1 : 0;
                            state = intent.getIntExtra("state", -1) == 1 ? 1 : 0;
                            type=1;
                            responseAttentionChanged(type, operaType, state, userId);
                        } else if ("com.calbedor.me.sendbroadcast.to.article".equals(intent.getAction())) {
                            // Both booleans default to true, so missing extras report a successful
                            // follow.
                            userId = intent.getIntExtra("userId", 0) + "";
                            operaType = intent.getBooleanExtra("isFollow", true) ? 1 : 0;
                            state = intent.getBooleanExtra("isSuccess", true) ? 1 : 0;
                            type=1;
                            responseAttentionChanged(type, operaType, state, userId);
                        } else if ("com.calbedor.plugin.club.ACTION_NOTIFY_ATTENTION_CHANGED".equals(intent.getAction())) {//论坛增加关注广播
                            userId = intent.getIntExtra("userId", 0) + "";
                            operaType = intent.getBooleanExtra("isFollow", true) ? 1 : 0;
                            state = intent.getBooleanExtra("isSuccess", true) ? 1 : 0;
                            type = 1;
                            responseAttentionChanged(type, operaType, state, userId);
                        }
                    }
                }
            };

            // Must list exactly the actions handled in onReceive; an action missing here is never
            // delivered.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("article_authordetail_followstatus");
            intentFilter.addAction("com.calbedor.sendbroadcast.followstatus.attention");//关注取消
            intentFilter.addAction("kNotification_yc_followNotification");
            intentFilter.addAction("com.calbedor.me.sendbroadcast.to.article");
            intentFilter.addAction("com.calbedor.plugin.club.ACTION_NOTIFY_ATTENTION_CHANGED");//论坛增加关注广播
            context.registerReceiver(mReceiver, intentFilter);
        }
    }


    /**
     * The single path from both listeners to the observers.
     */
    private void responseAttentionChanged(int type, int operaType, int state, String userId) {
        if (attentionObservable != null) {
            attentionObservable.notifyChanged(type,operaType,state,userId);
        }
    }

}
