/*
 * Loads ads for the given area ids and hands them, keyed by list position, to an
 * AdvertSectionInsertMerger built on the comment adapter. The constructor creates the ad model
 * with this wrapper as its data callback. loadAdvert creates the merger once and starts the load,
 * and dataCall fills the merger with the results. After cancelLoadAdvert drops the model,
 * loadAdvert does nothing.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.BaseAdapter;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.main.article.advert.adapter.AdvertSectionInsertMerger;
import com.calbedor.main.article.advert.adapter.SectionInsertMergerImpl;
import com.calbedor.main.article.advert.model.AdvertCommonFixedModel;
import com.calbedor.main.article.util.CollectionUtils;

import java.util.List;

/**
 *     评论广告包装类，以便管理评论广告的使用，方便使用
 */
public class CommentInfoAdvertWrapper implements AdvertCommonFixedModel.ReceiveDataCall {

    private BaseAdapter mBaseAdapter;
    private SectionInsertMergerImpl.OnSectionValueDataSource mOnSectionValueDataSourceMore;
    private AdvertSectionInsertMerger mAdvertSectionInsertMerger;
    private AdvertCommonFixedModel mAdvertCommonFixedModel;
    private String areaIds;
    private int mMediaType;
    private Activity mActivity;

    /**
     * Private, so every instance is built with area ids, an adapter and a data source, and gets
     * its ad model.
     */
    private CommentInfoAdvertWrapper() {
    }

    public CommentInfoAdvertWrapper(String areaIds, BaseAdapter baseAdapter, SectionInsertMergerImpl.OnSectionValueDataSource onSectionValueDataSourceMore) {
        this.areaIds = areaIds;
        mBaseAdapter = baseAdapter;
        mOnSectionValueDataSourceMore = onSectionValueDataSourceMore;
        initAdvertModel();
    }

    private void initAdvertModel() {
        mAdvertCommonFixedModel = new AdvertCommonFixedModel(this);
        mAdvertCommonFixedModel.setAreaId(areaIds);
    }

    public void cancelLoadAdvert(){
        if (mAdvertCommonFixedModel != null){
            mAdvertCommonFixedModel.cancelSDKAdvert();
            mAdvertCommonFixedModel = null;
        }
    }

    public void loadAdvert() {
        if (mAdvertCommonFixedModel != null) {
            // The merger is created before the load starts, so a result delivered to dataCall has
            // a merger to fill.
            actionAdvertSectionInsertMerger();
            mAdvertCommonFixedModel.loadSDKAdvert();
        }
    }

    private void actionAdvertSectionInsertMerger() {
        if (mAdvertSectionInsertMerger == null) {
            mAdvertSectionInsertMerger = new AdvertSectionInsertMerger(mBaseAdapter);
            mAdvertSectionInsertMerger.setOnSectionValueDataSource(mOnSectionValueDataSourceMore);
        }
    }

    @Override
    public void dataCall(List<AdvertItemBean> advertItemBeans) {

        // Nothing happens if the list is empty or no merger exists yet; items without an area id
        // or addata are skipped, and an item at an already-used position overwrites the earlier
        // one.
        if (!CollectionUtils.isEmpty(advertItemBeans) && mAdvertSectionInsertMerger != null) {
            SparseArray<AdvertItemBean> sparseArray = new SparseArray<>();
            for (int i = 0; i < advertItemBeans.size(); i++) {
                AdvertItemBean itemBean = advertItemBeans.get(i);
                if (itemBean != null && !TextUtils.isEmpty(itemBean.areaid) && itemBean.addata != null) {
                    int adPosition = getADPosition(itemBean.posindex);
                    sparseArray.put(adPosition, itemBean);
                }
            }
            mAdvertSectionInsertMerger.setData(sparseArray);
        }
    }

    /**
     * Turns a one-based posindex into a zero-based slot: 3 becomes 2, while 0 and negatives pass
     * through, so 1 and 0 both land on slot 0.
     */
    private int getADPosition(int adPosition) {
        return adPosition > 0 ? adPosition - 1 : adPosition;
    }

    public void setActivityAndMediaType(Activity context,int mediaType){
        mActivity = context;
        mMediaType = mediaType;
    }
}
