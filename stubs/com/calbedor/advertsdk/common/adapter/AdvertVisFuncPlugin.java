// Stand-in for the maker's advertsdk AdvertVisFuncPlugin: keeps the ad slots of a list by position and marks the rows that show one (no exposure reports are sent).
package com.calbedor.advertsdk.common.adapter;

import android.util.SparseArray;
import android.view.View;

public class AdvertVisFuncPlugin {
    private SparseArray mData;

    public void setData(SparseArray data) {
        mData = data;
    }

    public SparseArray getData() {
        return mData;
    }

    /** Remembers on the row which ad slot it shows (null when none). */
    public void packVisibilityFunction(int position, View view) {
        if (view != null) {
            view.setTag(android.R.id.custom, mData == null ? null : mData.get(position));
        }
    }
}
