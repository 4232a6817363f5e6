package com.calbedor.main.article.fragment;

import android.view.View;

import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.AHBaseServant;

/*加载错误时点击重试的回调接口*/
class TopicListFragment$2 implements AHErrorLayout.LoadActionListener {
    final TopicListFragment this$0;

    TopicListFragment$2(final TopicListFragment this$0) {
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
