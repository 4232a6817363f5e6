package com.calbedor.main.article.fragment;

import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.view.ParallaxListView;

class OriginalSubListFragment$4 implements ParallaxListView.PullActionCall {
    final /* synthetic */ OriginalSubListFragment this$0;

    OriginalSubListFragment$4(OriginalSubListFragment this$0) {
        this.this$0 = this$0;
    }

    /**
     * Pull hides the snackbar through the overload that takes null and 0.
     */
    public void performPullAction() {
        ViewUtils.snackBarHide(this.this$0, null, 0);
    }
}
