/*
 * Pull action for OriginalListFragment's ParallaxListView: when the pull fires, it calls
 * ViewUtils.snackBarHide for the fragment.
 */
package com.calbedor.main.article.fragment;

import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.view.ParallaxListView;

class OriginalListFragmentPullHide implements ParallaxListView.PullActionCall {
    final OriginalListFragment fragment;
    OriginalListFragmentPullHide(OriginalListFragment originalListFragment){
        fragment = originalListFragment;
    }
    @Override
    public void performPullAction() {
        ViewUtils.snackBarHide(fragment);
    }
}
