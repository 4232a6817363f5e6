/*
 * Callbacks through which the home page countdown timers request refreshes and resets.
 */
package com.calbedor.main.article.homepage;

/**
 * 管理后台的刷新机制
 */
public interface CountDownTimerObserver {
    
    void refreshTabBar();

    void startBackGroundTimer();
    
    void resetTabBarRefreshCount();
    
    void refreshFirstIntellList();
    
}
