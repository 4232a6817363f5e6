/*
 * Gives each wrap root view an integer id so that it can be found again later, holding the view
 * weakly in a SparseArray.
 */
package com.calbedor.main.article.react;

import android.util.SparseArray;

import java.lang.ref.WeakReference;

/**
 * 功能描述：为了实现rn页面和viewpapger的卡片相绑定，最方便的办法就是在bind时，
 * 传递标记参数，在rn页面打开时，在通过标记参数找到卡片，进行绑定。
 * <p>
 * 注意点：这里面倒是无法处理rn view发生detach后，退出rn页面产生的一些无用数据处理
 * <p>
 */
public class ReactRootViewCache {
    private SparseArray<WeakReference<WrapReactRootView>> cache = new SparseArray<>();

    /**
     * The id is the view's hashCode, or -1 for null. Adding the same view again replaces its entry
     * with the same id.
     */
    public int addCache(WrapReactRootView reactRootView) {
        int cardId = -1;
        if (null != reactRootView) {
            cardId = reactRootView.hashCode();
            cache.put(cardId, new WeakReference<>(reactRootView));
        }
        return cardId;
    }

    public WrapReactRootView obtain(int cardId) {
        WeakReference<WrapReactRootView> ref = cache.get(cardId);
        // Null for an unknown id or a collected view.
        return null == ref ? null : ref.get();
    }
}
