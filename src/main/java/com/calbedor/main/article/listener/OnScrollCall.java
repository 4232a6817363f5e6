/*
 * Mirror of AbsListView scroll callbacks, letting list pages forward scroll events to other
 * components.
 */
package com.calbedor.main.article.listener;

import android.widget.AbsListView;

//List页面滑滑动监听器
public interface OnScrollCall {
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                  int totalItemCount);
    void onScrollStateChanged(AbsListView view, int scrollState);
}
