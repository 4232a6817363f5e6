package com.calbedor.main.article.fragment;

import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.view.ParallaxListView;

/**
 * Pull callback for the list: each pull hides the owning fragment's snackbar.
 */
class OriginalSubListFragment$2 implements ParallaxListView.PullActionCall {
    final /* synthetic */ OriginalSubListFragment this$0;

    OriginalSubListFragment$2(OriginalSubListFragment this$0) {
        this.this$0 = this$0;
    }

    public void performPullAction() {
        ViewUtils.snackBarHide(this.this$0);
    }
}
