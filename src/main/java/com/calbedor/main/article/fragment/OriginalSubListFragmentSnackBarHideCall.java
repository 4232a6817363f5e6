/*
 * Pull action of OriginalSubListFragment's ParallaxListView that hides the snack bar with the
 * one-argument ViewUtils.snackBarHide. The pull-header call instead passes null and 0.
 */
package com.calbedor.main.article.fragment;

import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.view.ParallaxListView;

class OriginalSubListFragmentSnackBarHideCall implements ParallaxListView.PullActionCall {
    final OriginalSubListFragment fragment;

    OriginalSubListFragmentSnackBarHideCall(OriginalSubListFragment fragment) {
        this.fragment = fragment;
    }

    public void performPullAction() {
        ViewUtils.snackBarHide(this.fragment);
    }
}
