/*
 * Callback for resume, pause and destroy changes of a screen's state.
 */
package com.calbedor.main.article.listener;

/**
 * 监控Activity的UI状态改变
 */
public interface UIStateObserver {

    public static enum UIStateType {
        ONRESUMR,
        ONPAUSE,
        ONDESTORY;
    }

    public void UIStateChanage(UIStateType type);
}
