/*
 * Callback run when the current tab should refresh its content.
 */
package com.calbedor.main.article.inteface;

public interface TabRefreshView {
    void onTabRefresh();
}
