/*
 * Declares a callback that receives an old and a new selected view.
 */
package com.calbedor.main.article.view.snap;

import android.view.View;

public interface OnSnapListener {

    interface OnPagerSnap {

        void returnSelectedView(View oldSelectView, View newSelectView);
    }
}
