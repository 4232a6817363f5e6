/*
 * Links an error layout's two actions to the owning small-video fragment: a failed load calls
 * loadListData again, and an empty result calls jupmToPhoto.
 */
package com.calbedor.main.article.car.fragment;

import android.view.View;

import com.calbedor.mainlib.common.view.AHErrorLayout;

/*package*/ class NewSeriseSmallVideoFragmentLoadActionListener implements AHErrorLayout.LoadActionListener {

    final NewSeriseSmallVideoFragment outer;

    /*package*/ NewSeriseSmallVideoFragmentLoadActionListener(NewSeriseSmallVideoFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onFailStatusAction(View view) {
        // Reads seriesid when the button is pressed, so the retry uses its current value together
        // with the fixed arguments 1, "0" and "".
        outer.loadListData(1, "0", outer.seriesid, "");
    }

    @Override
    public void onNoDataStatusAction(View view) {
        outer.jupmToPhoto();
    }
}
