package com.calbedor.main.article.fragment;

import android.view.View;

import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.AHBaseServant;

class TopicSubListFragment$1 implements AHErrorLayout.LoadActionListener {
    final TopicSubListFragment this$0;

    TopicSubListFragment$1(final TopicSubListFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onFailStatusAction(final View view) {
        // Both retry paths reload the advert, then fetch the list from the network only, skipping
        // the cache.
        this.this$0.loadAdvert();
        this.this$0.loadTopicListData(AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
    }

    @Override
    public void onNoDataStatusAction(final View view) {
        this.this$0.loadAdvert();
        this.this$0.loadTopicListData(AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
    }
}
