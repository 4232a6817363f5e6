// Stand-in for the maker's advertsdk AdvertReportInstance: the ad slots of one scene and whether each is on screen (no exposure reports are sent).
package com.calbedor.advertsdk.common.adapter;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

public class AdvertReportInstance {
    private final String mScene;
    private final SparseArray<AdvertItemBean> mData = new SparseArray<>();
    private final SparseBooleanArray mVisible = new SparseBooleanArray();

    public AdvertReportInstance(String scene) {
        mScene = scene;
    }

    public String getScene() {
        return mScene;
    }

    public void setData(int position, AdvertItemBean bean) {
        mData.put(position, bean);
    }

    public void setVisible(int position, boolean visible) {
        mVisible.put(position, visible);
    }

    public boolean isVisible(int position) {
        return mVisible.get(position);
    }
}
