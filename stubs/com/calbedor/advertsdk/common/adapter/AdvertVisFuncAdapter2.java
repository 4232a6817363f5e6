// Stand-in for the maker's advertsdk AdvertVisFuncAdapter2: like AdvertVisFuncAdapter, and also keeps the ad slots (shown or not) by list position for exposure counting; no reports are sent.
package com.calbedor.advertsdk.common.adapter;

import android.util.SparseArray;
import android.widget.BaseAdapter;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

public class AdvertVisFuncAdapter2 extends AdvertVisFuncAdapter {
    private SparseArray<AdvertItemBean> mVisData;

    public AdvertVisFuncAdapter2(BaseAdapter adapter) {
        super(adapter);
    }

    public void setData(SparseArray<AdvertItemBean> data) {
        mVisData = data;
    }

    public SparseArray<AdvertItemBean> getData() {
        return mVisData;
    }
}
