package com.calbedor.main.article.fragment.mvp;

import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.view.ParallaxListView;

/**
 * Pull action that hides the snack bar of the fragment
 */
class SnackBarHidePullAction implements ParallaxListView.PullActionCall {

    final  AbsListFragment fragment;

    SnackBarHidePullAction(AbsListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Hides the fragment's snack bar each time the list reports a pull.
     */
    @Override
    public void performPullAction() {
        ViewUtils.snackBarHide(fragment);
    }
}
