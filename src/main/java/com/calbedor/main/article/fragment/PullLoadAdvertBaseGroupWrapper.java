/*
 * Base helper that loads a pull-down advert by area id through an AdvertCommonFixedModel, which
 * reports results back to this object. When data arrives, dataCall only runs the notifyPullAdvert
 * hook. The protected getters return null or false so subclasses can override them.
 * cancelPullAdvert and getPulLadvertModel have no model to act on until loadPullAdvertByAreaId has
 * been called.
 */
package com.calbedor.main.article.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.main.article.advert.model.AdvertCommonFixedModel;
import com.calbedor.main.article.view.banner.ArticleFocusBanner;

import java.util.List;

public class PullLoadAdvertBaseGroupWrapper implements AdvertCommonFixedModel.ReceiveDataCall {
    private Context mContext;
    private AdvertCommonFixedModel mPullAdvertCommonFixedModel;
    private String mUrl;

    public PullLoadAdvertBaseGroupWrapper(Fragment fragment) {
        this.mContext = fragment.getActivity();
    }

    public void loadPullAdvertByAreaId(boolean isUserManual, String areaId) {
        boolean isAutoLoad = false;
        // The model is built on the first load with its own reporting turned off, and the same
        // model is reused by later loads and by cancel.
        if (this.mPullAdvertCommonFixedModel == null) {
            this.mPullAdvertCommonFixedModel = new AdvertCommonFixedModel(this);
            this.mPullAdvertCommonFixedModel.setReport(false);
        }
        AdvertCommonFixedModel advertCommonFixedModel = this.mPullAdvertCommonFixedModel;
        // A load the user did not start counts as an auto load, so isUserManual false sends true.
        if (!isUserManual) {
            isAutoLoad = true;
        }
        advertCommonFixedModel.loadSDKAdvert(areaId, isAutoLoad, true);
    }

    public void cancelPullAdvert() {
        if (this.mPullAdvertCommonFixedModel != null) {
            this.mPullAdvertCommonFixedModel.cancelSDKAdvert();
        }
    }

    /**
     * The beans themselves are ignored here; subclasses such as
     * OriginalSubListFragmentPullAdvertWrapper read them before or after calling super.
     */
    public void dataCall(List<AdvertItemBean> beans) {
        notifyPullAdvert();
    }

    /** 下拉广告的宿主(组页面的下拉头)；组内子页面把广告交给它显示 */
    public interface PullAdvertManager {
    }

    /** 下拉广告数据到达后调用 */
    protected void notifyPullAdvert() {
    }

    protected ArticleFocusBanner getBannerView() {
        return null;
    }

    protected PullAdvertManager getPullAdvertManager() {
        return null;
    }

    protected boolean isGroupChild() {
        return false;
    }

    public AdvertCommonFixedModel getPulLadvertModel() {
        return mPullAdvertCommonFixedModel;
    }
}
