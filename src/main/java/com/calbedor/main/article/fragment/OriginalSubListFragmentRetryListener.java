/*
 * Retry actions of OriginalSubListFragment's error layout. The no-data and failure actions both
 * request the news list again from the network only, with an empty first argument. The failure
 * action also reloads the original advert.
 */
package com.calbedor.main.article.fragment;

import android.view.View;

import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.AHBaseServant;

class OriginalSubListFragmentRetryListener implements AHErrorLayout.LoadActionListener {
    final OriginalSubListFragment fragment;

    OriginalSubListFragmentRetryListener(OriginalSubListFragment fragment) {
        this.fragment = fragment;
    }

    public void onNoDataStatusAction(View actionView) {
        // The page flag comes from isCurrentPageOriginalNew, and the banner flag from the
        // fragment's isShowBanner field.
        boolean isFirstPage = this.fragment.isCurrentPageOriginalNew();
        this.fragment.requestNewsList("", AHBaseServant.ReadCachePolicy.ReadNetOnly, isFirstPage, false, this.fragment.isShowBanner);
    }

    public void onFailStatusAction(View actionView) {
        boolean isFirstPage = this.fragment.isCurrentPageOriginalNew();
        this.fragment.requestNewsList("", AHBaseServant.ReadCachePolicy.ReadNetOnly, isFirstPage, false, this.fragment.isShowBanner);
        this.fragment.loadOriginalAdvert();
    }
}
