// Stand-in for the maker's ad SDK AdvertItemLayoutBaseHolder: builds one ad's view (a layout id or a custom view) and binds
// each part of the creative through overridable getXxxView hooks; clicks on a part go to onViewClicked with its landing url.
package com.calbedor.advertsdk.common.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdvertItemLayoutBaseHolder {
    protected Context mContext;
    protected View mRootView;
    protected AdvertItemBean mAdvertItemBean;
    protected int mPosition;
    protected int mStyle;

    public AdvertItemLayoutBaseHolder(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public View getRootView() {
        return mRootView;
    }

    public AdvertItemBean getAdvertItemBean() {
        return mAdvertItemBean;
    }

    /** Inflates getLayoutID() when it gives one, else takes getCustomView(); then setCustomView(). */
    public void initView() {
        Integer layoutId = getLayoutID();
        if (layoutId != null && layoutId != 0) {
            mRootView = LayoutInflater.from(mContext).inflate(layoutId, null);
        } else {
            mRootView = getCustomView();
        }
        setCustomView();
    }

    protected Integer getLayoutID() {
        return null;
    }

    protected View getCustomView() {
        return null;
    }

    protected void setCustomView() {
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public View findView(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    public void bindData(AdvertItemBean bean, int position) {
        mAdvertItemBean = bean;
        mPosition = position;
        if (mRootView == null) {
            initView();
        }
        if (bean == null || bean.addata == null) {
            return;
        }
        AdvertUIBean ui = bean.addata;
        getTitleView(ui.title);
        getSubTitleView(ui.subtitle);
        getImgView(ui.img);
        getImgExtView(ui.imgextend);
        getGifView(ui.img);
        getImgsViewBeanMap(ui.imgs);
        bindCombinesData(ui.combines);
        getVideoView(ui.video != null ? ui.video : ui.img);
        getWebView(ui.file);
        getBackgroundView(ui.background);
        setAddInfoView(ui.info);
        if (bean.rdrqurls != null) {
            AdvertReporter.sendReportOnce(bean.rdrqurls);
        }
    }

    protected View getTitleView(AdvertCommonPartBean titleBean) {
        return null;
    }

    protected View getSubTitleView(AdvertCommonPartBean subTitleBean) {
        return null;
    }

    protected View getImgView(AdvertCommonPartBean imgBean) {
        return null;
    }

    protected View getImgExtView(AdvertCommonPartBean imgExtBean) {
        return null;
    }

    protected View getGifView(AdvertCommonPartBean imgBean) {
        return null;
    }

    protected HashMap<View, AdvertCommonPartBean> getImgsViewBeanMap(List<AdvertCommonPartBean> imgsBeanList) {
        return null;
    }

    protected void bindCombinesData(List<AdvertUIBean> combinesData) {
    }

    protected View getVideoView(AdvertCommonPartBean videoBean) {
        return null;
    }

    protected View getWebView(AdvertCommonPartBean fileBean) {
        return null;
    }

    protected View getBackgroundView(AdvertCommonPartBean backgroundBean) {
        return null;
    }

    protected void setAddInfoView(AdvertAddInfoBean addInfoBean) {
    }

    /** Clicks on view go to onClickView with the part they show. */
    protected void addListener(View view, final AdvertCommonPartBean part, final boolean isNeedTopParam) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(v -> onClickView(v, part, isNeedTopParam));
    }

    protected void onClickView(View v, AdvertCommonPartBean part, boolean isNeedTopParam) {
        String url = part != null && !TextUtils.isEmpty(part.land) ? part.land
                : (mAdvertItemBean != null ? mAdvertItemBean.land : null);
        List<String> links = getLinks(part, isNeedTopParam);
        if (links != null) {
            AdvertReporter.sendReportOnce(links);
        }
        onViewClicked(v, url);
    }

    /** The monitor links of a click: the part's own, and the ad's when asked for. */
    protected List<String> getLinks(AdvertCommonPartBean part, boolean withTop) {
        List<String> links = new ArrayList<>();
        if (part != null && part.links != null) {
            links.addAll(part.links);
        }
        if (withTop && mAdvertItemBean != null && mAdvertItemBean.links != null) {
            links.addAll(mAdvertItemBean.links);
        }
        return links;
    }

    protected void onViewClicked(View view, String url) {
        if (AdvertSDKConfig.sAdvertViewClickListener != null) {
            AdvertSDKConfig.sAdvertViewClickListener.onClick(view, url);
        }
    }

    protected Map<String, Object> getExtras() {
        return null;
    }
}
