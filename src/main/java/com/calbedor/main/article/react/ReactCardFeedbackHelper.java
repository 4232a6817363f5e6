/*
 * Listens for the "uninterested" event from the React Native module named News_ArticleRN and opens
 * the negative-feedback popup on the card that raised it. initFeedbackListener must be called once
 * for anything to happen. Each event carries a card tag and an area (x, y, width, height) in dp.
 * handleFeedback looks the card up through the shared root-view cache, converts the area to
 * pixels, and calls the card's showNegativeFeedbackWindow. Values that cannot be read arrive as -1
 * rather than failing.
 */
package com.calbedor.main.article.react;

import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.reactnative.module.event.DispatcherBean;
import com.calbedor.mainlib.business.reactnative.module.event.IRNEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听RN发送过来的消息，执行相应操作
 */
public class ReactCardFeedbackHelper {

    private static final String EVENT_UNINTERESTED = "uninterested";

    public void initFeedbackListener() {
        DispatcherBean dispatcherBean = new DispatcherBean();
        dispatcherBean.eventListener = new IRNEventListener() {
            @Override
            public void onReceiveEvent(String event, Bundle data) {
                if (EVENT_UNINTERESTED.equals(event)) { //点不感兴趣
                    // Each value goes through obtainInt, so a missing or unreadable key becomes -1
                    // instead of throwing. The tag is later used as the key into the root-view
                    // cache.
                    int viewTag = obtainInt(data, "viewTag"); //卡片id
                    int px = obtainInt(data, "px"); //x坐标轴  弹框停留
                    int py = obtainInt(data, "py"); //y坐标轴
                    int ww = obtainInt(data, "ww");
                    int hh = obtainInt(data, "hh");
                    //找到反馈的卡片实例并弹出反馈弹框
                    handleFeedback(viewTag, px, py, ww, hh);
                }
            }
        };
        List<String> nameList = new ArrayList<>();
        nameList.add("News_ArticleRN");
        dispatcherBean.moduleNameList = nameList;
        // The listener is registered under the event name, and the module list limits it to events
        // from News_ArticleRN.
        AHRNEventManger.getInstance().registerMessage(EVENT_UNINTERESTED, dispatcherBean);
    }

    private void handleFeedback(int viewTag, final int px, final int py, final int ww, final int hh) {
        // Any missing link in the chain drops the event silently: no cache, no root view for this
        // tag (for example -1), or no card bound to the view.
        ReactRootViewCache reactRootViewCache = ReactInstanceManagerCreator.getInstance().obtainWrapLayoutCache();
        final WrapReactRootView view = reactRootViewCache != null ? reactRootViewCache.obtain(viewTag) : null;
        final ReactCardView targetCard = view != null ? view.obtainCardView() : null;
        if (targetCard != null) {
            // post queues the work on the card's UI message queue, so the conversion and the popup
            // run on the main thread after the current event handling.
            targetCard.post(new Runnable() {
                @Override
                public void run() {
                    // 将rn坐标系转换成原生坐标系
                    int x = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), px);
                    int y = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), py);
                    int width = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), ww);
                    int height = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), hh);
                    // 弹出反馈弹框
                    targetCard.showNegativeFeedbackWindow(x, y, width, height);
                }
            });
        }
    }
    
    /**
     * Reads leniently by type, falling through while the result is still -1: first as int, then as
     * double (truncated), then as a numeric string. A null bundle or empty key gives -1, and so
     * does a real stored -1. For example, "px" stored as the double 12.7 fails the int read
     * (getInt returns its default on a type mismatch), then the double read gives 12.
     */
    private int obtainInt(Bundle bundle, String key) {
        int result;
        if (bundle != null && !TextUtils.isEmpty(key)) {
            result = bundle.getInt(key, -1);
            if (result == -1) {
                result = (int)bundle.getDouble(key, -1);
            }
            if (result == -1) {
                String resultStr = bundle.getString(key);
                result = (int)StringUtil.getDouble(resultStr, -1);
            }
        } else {
            result = -1;
        }
        return result;
    }
}
