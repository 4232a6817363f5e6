package com.calbedor.main.article.react.conmunication;

import com.calbedor.mainlib.business.reactnative.module.message.AHRToNMessager;

/**
 * 对应 B 端发出的，某一特定 event 时间的接收者
 */
public interface EventR2NMessager extends AHRToNMessager {
    /**
     * RootR2NMessager files receivers under this value. It ignores any receiver that returns null
     * or an empty string.
     */
    String getEvent();
}
