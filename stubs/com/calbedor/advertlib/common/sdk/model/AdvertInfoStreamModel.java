// Stand-in for the maker's advertlib AdvertInfoStreamModel: loads in-feed SDK ads and hands the slots that carry an ad to the list's ad-merging adapter (keyed by list position); the ad service stand-in answers with no ads.
package com.calbedor.advertlib.common.sdk.model;

import android.content.Context;
import android.util.SparseArray;

import com.calbedor.advertsdk.common.adapter.AdvertVisFuncAdapter;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;

public class AdvertInfoStreamModel extends AdvertCommonModel {
    protected Context mModelContext;
    protected WrapperAdapter pAdvertAdapter;
    protected AdvertVisFuncAdapter advertVisFuncAdapter;

    public AdvertInfoStreamModel(Context context) {
        mModelContext = context;
    }

    public AdvertInfoStreamModel(WrapperAdapter advertAdapter, String visibleTag) {
        this(advertAdapter, new AdvertVisFuncAdapter(advertAdapter));
        advertVisFuncAdapter.setVisibleStatisticsTag(visibleTag);
    }

    public AdvertInfoStreamModel(WrapperAdapter advertAdapter, AdvertVisFuncAdapter visFuncAdapter) {
        pAdvertAdapter = advertAdapter;
        advertVisFuncAdapter = visFuncAdapter;
    }

    public AdvertVisFuncAdapter getAdvertVisFuncAdapter() {
        return advertVisFuncAdapter;
    }

    /** posindex counts list rows from 1; the slot goes before the row it names. */
    public int getRealInsertPosition(int posindex) {
        return Math.max(posindex - 1, 0);
    }

    /** Puts the slots that carry an ad into the list; with none, the list shows no ad row. */
    @Override
    @SuppressWarnings("unchecked")
    public void onReceiveData(AdvertResultBean result, Object trackingData) {
        if (pAdvertAdapter == null) {
            return;
        }
        SparseArray<AdvertItemBean> forView = new SparseArray<>();
        if (result != null && result.list != null) {
            for (AdvertItemBean item : result.list) {
                if (item != null && item.addata != null) {
                    forView.put(getRealInsertPosition(item.posindex), item);
                }
            }
        }
        pAdvertAdapter.setData(forView.size() == 0 ? null : forView);
    }

    @Override
    public void cancelSDKAdvert() {
        super.cancelSDKAdvert();
        if (pAdvertAdapter != null) {
            pAdvertAdapter.setData(null);
        }
    }
}
