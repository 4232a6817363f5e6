/*
 * Links an error layout's actions to a series article fragment: the failure action refreshes it
 * through onRefresh, and the no-data action does nothing.
 */
package com.calbedor.main.article.car.fragment;

import android.view.View;

import com.calbedor.mainlib.common.view.AHErrorLayout;

/*package*/ class SeriesArticleFragmentLoadActionListener implements AHErrorLayout.LoadActionListener {

    final SeriesArticleFragment outer;

    /*package*/ SeriesArticleFragmentLoadActionListener(SeriesArticleFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onFailStatusAction(View view) {
        outer.onRefresh();
    }

    @Override
    public void onNoDataStatusAction(View view) {

    }
}
