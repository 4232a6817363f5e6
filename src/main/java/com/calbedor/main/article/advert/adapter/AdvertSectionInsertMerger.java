/*
 * Adds advert rules to SectionInsertMergerImpl: an advert with no addata gets no wrapped entry,
 * and the list positions of placed adverts go to the data source's visibility plugin.
 */
package com.calbedor.main.article.advert.adapter;

import android.util.SparseArray;
import android.widget.BaseAdapter;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

/**
 * 广告位置合并管理类
 *
 */

public class AdvertSectionInsertMerger extends SectionInsertMergerImpl<AdvertItemBean, Object> implements SectionInsertMergerImpl.OnInsertedListener {


    public AdvertSectionInsertMerger(BaseAdapter rawAdapter) {
        super(rawAdapter);
        setOnInsertedListener(this);
    }

    @Override
    public boolean isEmptyInsertedData(AdvertItemBean insertedData) {
        // Dereferences insertedData, so null entries in the source array are not allowed.
        return insertedData.addata == null;
    }

    @Override
    public void onInsertedData(SparseArray allAdvertPosition) {
        // Without a data source or plugin, the positions are dropped.
        if (mOnSectionValueDataSource != null && mOnSectionValueDataSource.getAdvertVisFuncPlugin() != null) {
            mOnSectionValueDataSource.getAdvertVisFuncPlugin().setData(allAdvertPosition);
        }
    }
}
