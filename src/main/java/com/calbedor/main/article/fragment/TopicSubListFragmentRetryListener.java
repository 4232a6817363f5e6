/*
 * Retry actions of TopicSubListFragment's error layout. The no-data and failure actions do the
 * same thing: they reload the advert, then the topic list from the network only.
 */
package com.calbedor.main.article.fragment;

import android.view.View;

import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.AHBaseServant;

class TopicSubListFragmentRetryListener implements AHErrorLayout.LoadActionListener {
    final TopicSubListFragment fragment;

    TopicSubListFragmentRetryListener(final TopicSubListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailStatusAction(final View view) {
        // The advert load starts before the list request. Keep both handlers in step if either one
        // changes.
        this.fragment.loadAdvert();
        this.fragment.loadTopicListData(AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
    }

    @Override
    public void onNoDataStatusAction(final View view) {
        this.fragment.loadAdvert();
        this.fragment.loadTopicListData(AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
    }
}
