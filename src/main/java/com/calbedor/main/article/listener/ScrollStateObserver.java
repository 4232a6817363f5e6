/*
 * Receiver for scroll events forwarded through ScrollStateObserable, matching AbsListView's
 * callbacks.
 */
package com.calbedor.main.article.listener;

import android.widget.AbsListView;

public interface ScrollStateObserver {

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                  int totalItemCount);
    void onScrollStateChanged(AbsListView view, int scrollState);
}
