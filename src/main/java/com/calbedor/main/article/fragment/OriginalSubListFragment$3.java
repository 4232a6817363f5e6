package com.calbedor.main.article.fragment;

import android.view.View;

import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.AHBaseServant;

class OriginalSubListFragment$3 implements AHErrorLayout.LoadActionListener {
    final /* synthetic */ OriginalSubListFragment this$0;

    OriginalSubListFragment$3(OriginalSubListFragment this$0) {
        this.this$0 = this$0;
    }

    /**
     * Reloads from the network only, never from cache, passing an empty first argument.
     */
    public void onNoDataStatusAction(View actionView) {
        boolean isFirstPage = this.this$0.isCurrentPageOriginalNew();
        this.this$0.requestNewsList("", AHBaseServant.ReadCachePolicy.ReadNetOnly, isFirstPage, false, this.this$0.isShowBanner);
    }

    /**
     * Same reload as the no-data case, but a failure also reloads the advert, which the no-data
     * path does not.
     */
    public void onFailStatusAction(View actionView) {
        boolean isFirstPage = this.this$0.isCurrentPageOriginalNew();
        this.this$0.requestNewsList("", AHBaseServant.ReadCachePolicy.ReadNetOnly, isFirstPage, false, this.this$0.isShowBanner);
        this.this$0.loadOriginalAdvert();
    }
}
