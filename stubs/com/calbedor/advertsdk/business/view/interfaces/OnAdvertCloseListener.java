// Stand-in for the maker's advertsdk OnAdvertCloseListener: hears the close of an ad.
package com.calbedor.advertsdk.business.view.interfaces;

import android.view.View;

public interface OnAdvertCloseListener {
    void onClose(View view);
}
