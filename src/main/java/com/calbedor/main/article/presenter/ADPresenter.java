/*
 * Wraps an advert-loading model so the video list can show ads without handling them itself.
 * registerUIAD creates and configures the model; it must run before the other methods.
 * getWrappedAdapter calls the model directly, while the load, visibility-tag and release methods
 * do nothing until the model exists. releaseReference cancels SDK ad loading and drops the model.
 */
package com.calbedor.main.article.presenter;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.advert.model.AdvertLazyLoadInfoStremModel;
import com.calbedor.main.article.contract.IntelligentVideoListContract;
import com.calbedor.main.article.fragment.IntelligentVideoListFragment;

public class ADPresenter implements IntelligentVideoListContract.ADPresenter {

    private AdvertLazyLoadInfoStremModel mInfoStremModel;

    public ADPresenter(Activity context) {
        if (context == null) {
            throw new NullPointerException("context can't be null!");
        }
    }


    @Override
    public void start() {

    }

    /**
     * Wraps the list adapter so the model can place ads in it. Needs registerUIAD to have run
     * first, because mInfoStremModel is only assigned there and is not null-checked here.
     */
    @Override
    public BaseAdapter getWrappedAdapter(FirstListAdapter mAdapter) {
        return mInfoStremModel.getWrappedAdapter(mAdapter);
    }

    /**
     * Creates a new model on each call, bound to the fragment's host Activity. It sets the model's
     * flags, advert area IDs and page type, and registers the fragment with the model.
     */
    @Override
    public void registerUIAD(IntelligentVideoListFragment fragment) {
        mInfoStremModel = new AdvertLazyLoadInfoStremModel(fragment.getActivity());
        mInfoStremModel.setIntelligent(true);
        mInfoStremModel.setAddDivider(true);
        mInfoStremModel.setSupportFullVideoSize(true);
        mInfoStremModel.setAdvertAreaID("7304,3086,3087");
        mInfoStremModel.registerUI(fragment);
        mInfoStremModel.setMute(true);
        mInfoStremModel.setPageType(260);
    }

    @Override
    public void loadSDKAdvertAD() {
        if (mInfoStremModel != null) {
            mInfoStremModel.loadSDKAdvert();
        }
    }

    @Override
    public void setVisibleStatisticsTag() {
        if (mInfoStremModel != null) {
            mInfoStremModel.getAdvertVisFuncAdapter().setVisibleStatisticsTag("视频");
        }
    }

    /**
     * Cancels pending SDK ad requests and drops the model. Later load and tag calls then do
     * nothing until registerUIAD runs again.
     */
    @Override
    public void releaseReference() {
        if (mInfoStremModel != null) {
            mInfoStremModel.cancelSDKAdvert();
            mInfoStremModel = null;
        }
    }

}
