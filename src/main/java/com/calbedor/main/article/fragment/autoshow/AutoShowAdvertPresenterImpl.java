/*
 * Wraps a list adapter with the ad SDK adapter and an AdvertFirstListModel, then forwards refresh
 * and banner-merge calls to that model. attachView must run before wrapperAdapter, because
 * wrapping calls mView.obtainActivity() and casts the view to ISDKViewCallBack. Until
 * wrapperAdapter runs, and again after release, mFirstListModel is null, so refreshes do nothing
 * and banner merging returns the input list or an empty one.
 */
package com.calbedor.main.article.fragment.autoshow;

import android.widget.BaseAdapter;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamSDKAdapter;
import com.calbedor.main.article.advert.model.AdvertFirstListModel;
import com.calbedor.main.article.advert.model.ISDKViewCallBack;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.fragment.mvp.AdvertListContract;

import java.util.ArrayList;
import java.util.List;

public class AutoShowAdvertPresenterImpl implements AdvertListContract.Presenter {

    protected final String TAG = getClass().getSimpleName();


    protected AdvertListContract.View mView;

    protected AdvertFirstListModel mFirstListModel;

    /**
     * Holds what wrapperAdapter hands back, which is the model's visibility adapter rather than
     * pAdvertAdapter itself.
     */
    protected BaseAdapter advertAdapter;

    //广告sdk adapter
    private AdvertInfoStreamSDKAdapter pAdvertAdapter;
    private AdvertFirstListModel advertModel;

    private int mType;
    private String mValue;
    private int mChannelId;//频道id

    public AutoShowAdvertPresenterImpl(int type, String value, int channelId) {
        mType = type;
        mValue = value;
        mChannelId = channelId;
    }

    @Override
    public void attachView(AdvertListContract.View view) {
        mView = view;
    }

    @Override
    public BaseAdapter wrapperAdapter(BaseAdapter adapter) {
        // A null adapter leaves the model unset, so later refresh and merge calls stay no-ops.
        if (adapter == null)
            return null;

        pAdvertAdapter = new AdvertInfoStreamSDKAdapter(
                adapter, mView.obtainActivity());

        int pageType = obtainPageType();
        pAdvertAdapter.setPageType(pageType);

        pAdvertAdapter.setMute(true);
        pAdvertAdapter.setIntelligent(false);

        // The view given to attachView must implement ISDKViewCallBack, or this cast throws
        // ClassCastException.
        advertModel = new AdvertFirstListModel(
                (ISDKViewCallBack) mView,
                pAdvertAdapter,
                "车展频道");

        advertModel.setPageType(1);
        // The same model sits in two fields: release clears mFirstListModel, while getAdvertModel
        // keeps returning advertModel.
        mFirstListModel = advertModel;

        advertAdapter = advertModel.getAdvertVisFuncAdapter2();


        return advertAdapter;
    }

    @Override
    public void onPullToRefresh(boolean isUserManual, boolean hasTopAdvert) {
        if (mFirstListModel != null){
            // With a top advert the full advert load runs; otherwise only the banner adverts are
            // reloaded.
            if (hasTopAdvert)
                mFirstListModel.loadAdvert(true);
            else
                mFirstListModel.loadBannerAdvert();
        }
    }

    //合并广告
    @Override
    public List<BaseNewsEntity> getMergedBannerList(ArrayList<BaseNewsEntity> otherOperaList) {
        List<BaseNewsEntity> adertBannerList = otherOperaList;
        // The model stores the operation list first, so the merged list it returns is built from
        // those entries.
        if (mFirstListModel != null) {
            mFirstListModel.setBannerList(otherOperaList);
            adertBannerList = mFirstListModel.getMergedBannerList();
        }
        return adertBannerList;
    }

    @Override
    public List<BaseNewsEntity> getOperateList(ArrayList<BaseNewsEntity> otherOperaList) {
        return null;
    }

    @Override
    public List<BaseNewsEntity> getMergedBannerList() {
        return mFirstListModel == null ? new ArrayList<BaseNewsEntity>() : mFirstListModel.getMergedBannerList();

    }

    @Override
    public void onAdvertBannerClick(AdvertItemBean advert, int position) {

    }


    /** 获取PageType */
    private int obtainPageType() {
        return 273;
    }

    public AdvertInfoStreamSDKAdapter getAdvertAdapter() {
        return pAdvertAdapter;
    }

    public AdvertFirstListModel getAdvertModel() {
        return advertModel;
    }


    @Override
    public void release() {
        if (pAdvertAdapter != null){
            pAdvertAdapter = null;
        }
        if (mFirstListModel != null) {
            // SDK advert requests are cancelled before the model is dropped, after which refreshes
            // find no model and do nothing.
            mFirstListModel.cancelSDKAdvert();
            mFirstListModel = null;
        }
    }

}
