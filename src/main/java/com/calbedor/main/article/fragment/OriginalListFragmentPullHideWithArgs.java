/*
 * Same as OriginalListFragmentPullHide, except that the pull calls the three-argument
 * ViewUtils.snackBarHide with the fragment, null and 0.
 */
package com.calbedor.main.article.fragment;

import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.view.ParallaxListView;

class OriginalListFragmentPullHideWithArgs implements ParallaxListView.PullActionCall {
    final OriginalListFragment fragment;
    OriginalListFragmentPullHideWithArgs(OriginalListFragment originalListFragment){
        fragment = originalListFragment;
    }
    @Override
    public void performPullAction() {
        ViewUtils.snackBarHide(fragment, null, 0);
    }
}
