/*
 * Whenever the parallax list reports a pull action, the owning series article fragment is passed
 * to ViewUtils.snackBarHide.
 */
package com.calbedor.main.article.car.fragment;

import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.view.ParallaxListView;

/*package*/ class SeriesArticleFragmentPullActionCall implements ParallaxListView.PullActionCall {

    final SeriesArticleFragment outer;

    /*package*/ SeriesArticleFragmentPullActionCall(SeriesArticleFragment outer) {
        this.outer = outer;
    }

    @Override
    public void performPullAction() {
        ViewUtils.snackBarHide(outer);
    }
}
