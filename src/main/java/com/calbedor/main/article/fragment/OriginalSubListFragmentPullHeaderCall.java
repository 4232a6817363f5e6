/*
 * Pull action of OriginalSubListFragment's ParallaxListView. A pull calls ViewUtils.snackBarHide
 * with the fragment, a null second argument and 0.
 */
package com.calbedor.main.article.fragment;

import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.view.ParallaxListView;

class OriginalSubListFragmentPullHeaderCall implements ParallaxListView.PullActionCall {
    final OriginalSubListFragment fragment;

    OriginalSubListFragmentPullHeaderCall(OriginalSubListFragment fragment) {
        this.fragment = fragment;
    }

    public void performPullAction() {
        ViewUtils.snackBarHide(this.fragment, null, 0);
    }
}
