/*
 * Drives the pull-down refresh advert on a PullLoadAdvertListView. On non-pad devices
 * loadPullAdvert requests area 2133_V1. dataCall binds the first returned item into the list
 * header's AdvertView. The land callback then sends the click stat and impression links and opens
 * the bound landing url. While the header is already showing an advert, a newer item waits in
 * tempAdvertItemBean until setLastAdvertData applies it. One PullAdvertCountDown is shared with
 * the header image holder and runs only while the AdvertView reports itself visible.
 */
package com.calbedor.main.article.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calbedor.advertlib.business.entity.PullAdvertItemBean;
import com.calbedor.advertlib.business.pulladvert.PullAdvertCountDown;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.advertsdk.common.visibility.IVisibilityListener;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.refreshableview.AHNestedScrollParent;
import com.calbedor.commonlib.view.refreshableview.AHNestedScrollParent_V2;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.advert.holder.AdvertRefreshBgPicHolder;
import com.calbedor.main.article.advert.model.AdvertCommonFixedModel;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.view.ArticleListRefreshAdvertViewHeader;
import com.calbedor.main.article.view.PullLoadAdvertListView;
import com.calbedor.mainlib.common.util.MainBottomUtil;

import java.util.List;

public class PullLoadAdvertWrapper implements AdvertCommonFixedModel.ReceiveDataCall {
    private AdvertRefreshBgPicHolder holder;
    private List<String> mLinks;
    private PullAdvertCountDown mPullAdvertCountDown;
    private AdvertCommonFixedModel mPullAdvertCommonFixedModel;
    private Context mContext;
    private String mUrl;
    private PullLoadAdvertListView vListView;
    /**
     * Item that arrived while an advert was showing; it is cleared whenever an item is applied
     * directly or by setLastAdvertData.
     */
    private PullAdvertItemBean tempAdvertItemBean;
    /**
     * Last item bound into the header; land reads its areaid and posindex for the click stat.
     */
    private PullAdvertItemBean mShownAdvertItemBean;

    public PullLoadAdvertWrapper(Fragment fragment, PullLoadAdvertListView listView) {
        this.vListView = listView;
        this.mContext = fragment.getActivity();
        this.mPullAdvertCountDown = new PullAdvertCountDown();
        this.vListView.setPullOnAdvertLandCall(new PullLoadAdvertListView.PullOnAdvertLandCall() {
            public void land() {
                // The click stat is sent for the last bound item; the page opens with mUrl from
                // that same item.
                if (!(PullLoadAdvertWrapper.this.mShownAdvertItemBean == null || PullLoadAdvertWrapper.this.mShownAdvertItemBean.bean == null)) {
                    PVNewDataHomeUtil.pvAdvertClick(PullLoadAdvertWrapper.this.mShownAdvertItemBean.bean.areaid, "" + PullLoadAdvertWrapper.this.mShownAdvertItemBean.bean.posindex);
                }
                loadAdvertWebView(PullLoadAdvertWrapper.this.mUrl);
            }

            public void showTabBar(boolean isShowBar) {
                if (PullLoadAdvertWrapper.this.mContext instanceof ArticleHomeActivity) {
                    // Only an ArticleHomeActivity host has tab bar views; with any other context
                    // this callback does nothing.
                    showTabBar(((ArticleHomeActivity) PullLoadAdvertWrapper.this.mContext).getTabBarViews(), isShowBar);
                    // The first intelligent list is told the pull advert is showing exactly when
                    // the bars are hidden.
                    if (fragment instanceof FirstIntelligentListNewUIFragment) {
                        ((FirstIntelligentListNewUIFragment) fragment).pullAdvertIsShow(!isShowBar);
                    }
                }
            }

            private void loadAdvertWebView(String url) {
                // The click is skipped only when the host is a finishing ArticleHomeActivity; any
                // other context always proceeds.
                if (!(PullLoadAdvertWrapper.this.mContext instanceof ArticleHomeActivity) || !((ArticleHomeActivity) PullLoadAdvertWrapper.this.mContext).isFinishing()) {
                    // The impression links of the last bound item go through sendReportOnce before
                    // the shared SDK click listener handles url.
                    AdvertReporter.sendReportOnce(PullLoadAdvertWrapper.this.mLinks);
                    AdvertSDKConfig.sAdvertViewClickListener.onClick(PullLoadAdvertWrapper.this.vListView, url);
                }
            }

            private void showTabBar(List<View> tabList, boolean isShowBar) {
                // The main bottom bar follows isShowBar first. Then, for each non-null tab view,
                // nested-scroll parents of either version are forced to the top when hiding and
                // reset when showing, and other views are set GONE or VISIBLE.
                MainBottomUtil.showMainBottom(isShowBar);
                if (tabList != null && !tabList.isEmpty()) {
                    for (View tabBar : tabList) {
                        if (tabBar != null) {
                            if (tabBar instanceof AHNestedScrollParent) {
                                if (isShowBar) {
                                    ((AHNestedScrollParent) tabBar).resetForceScroll();
                                } else {
                                    ((AHNestedScrollParent) tabBar).forceScrollToTop();
                                }
                            } else if (tabBar instanceof AHNestedScrollParent_V2) {
                                if (isShowBar) {
                                    ((AHNestedScrollParent_V2) tabBar).resetForceScroll();
                                } else {
                                    ((AHNestedScrollParent_V2) tabBar).forceScrollToTop();
                                }
                            } else {
                                tabBar.setVisibility(isShowBar ? View.VISIBLE : View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    public void loadPullAdvert(boolean isUserManual) {
        boolean isAutoLoad = false;
        // The model is created on the first load with reporting off and reused afterwards; its
        // results arrive in this object's dataCall.
        if (this.mPullAdvertCommonFixedModel == null) {
            this.mPullAdvertCommonFixedModel = new AdvertCommonFixedModel(this);
            this.mPullAdvertCommonFixedModel.setReport(false);
        }
        // On a pad this call neither requests an advert nor records a show stat.
        if (!AHPadAdaptUtil.isPad(this.mContext)) {
            String advertId = "2133_V1";
            AdvertCommonFixedModel advertCommonFixedModel = this.mPullAdvertCommonFixedModel;
            if (!isUserManual) {
                isAutoLoad = true;
            }
            advertCommonFixedModel.loadSDKAdvert(advertId, isAutoLoad, true);
            // The show stat is recorded when the request is made, not when an advert arrives.
            PVNewDataHomeUtil.pvAdvertShow(advertId);
        }
    }

    public void cancelPullAdvert() {
        if (this.mPullAdvertCommonFixedModel != null) {
            this.mPullAdvertCommonFixedModel.cancelSDKAdvert();
        }
    }

    public void dataCall(List<AdvertItemBean> beans) {
        // Only the first item is used; a null or empty list tells the header to show no advert.
        if (!CollectionUtils.isEmpty(beans)) {
            updatePullAdvertView(beans.get(0));
        } else {
            this.vListView.getRefreshAdvertViewHeader().noShowAdvert();
        }
    }

    private void updatePullAdvertView(AdvertItemBean item) {
        boolean noNeedUpdate;
        if (item == null) {
            noNeedUpdate = true;
        } else {
            noNeedUpdate = false;
        }
        if (!noNeedUpdate) {
            ArticleListRefreshAdvertViewHeader refreshAdvertViewHeader = this.vListView.getRefreshAdvertViewHeader();
            PullAdvertItemBean itemBean = new PullAdvertItemBean(item);
            // A header that is already showing is not rebound. The newest item replaces any
            // earlier parked one, so with two arrivals during one display only the second is
            // applied later.
            if (refreshAdvertViewHeader.isAdvertShowing()) {
                this.tempAdvertItemBean = itemBean;
                return;
            }
            this.tempAdvertItemBean = null;
            realUpdatePullAdvertView(itemBean);
        }
    }

    /**
     * Reuses the header's content view when it is already an AdvertView, binds the item and turns
     * on its countdown, then sizes the image to the header's usable height. It sets the pull and
     * release texts, falling back to string resources when the advert lacks a title or subtitle.
     * Last, it records the landing url, impression links and item that land uses.
     */
    private void realUpdatePullAdvertView(PullAdvertItemBean itemBean) {
        ArticleListRefreshAdvertViewHeader refreshAdvertViewHeader = this.vListView.getRefreshAdvertViewHeader();
        View convertView = refreshAdvertViewHeader.getContentView();
        AdvertView locationAdvertView = getAdvertView(convertView);
        refreshAdvertViewHeader.setContentView(locationAdvertView);
        locationAdvertView.bindData(itemBean.bean);
        itemBean.setShowCountDown(true);
        // holder is assigned in getAdvertView together with a newly built AdvertView, and later
        // binds reuse that same holder.
        this.holder.matchImageHeight(refreshAdvertViewHeader.getUsefulHeight());
        this.mPullAdvertCountDown.setCountDownData(itemBean);
        // setLabelText is called only when addata carries a description.
        if (!(itemBean.bean.addata == null || itemBean.bean.addata.description == null)) {
            this.mPullAdvertCountDown.setLabelText(itemBean.bean.addata.description.src);
        }
        String pulldownTitle = itemBean.bean.addata.title == null ? this.mContext.getString(R.string.pull_advert_title) : itemBean.bean.addata.title.src;
        String pullReleaseTitle = itemBean.bean.addata.subtitle == null ? this.mContext.getString(R.string.pull_advert_subtitle) : itemBean.bean.addata.subtitle.src;
        refreshAdvertViewHeader.setPullAdvertTextStr(pulldownTitle);
        refreshAdvertViewHeader.setPullReleaseAdvertTextStr(pullReleaseTitle);
        this.mUrl = itemBean.bean.land;
        this.mLinks = itemBean.bean.links;
        this.mShownAdvertItemBean = itemBean;
    }

    /**
     * Applies the item parked while the header was showing, then clears it, so a second call does
     * nothing.
     */
    void setLastAdvertData() {
        if (this.tempAdvertItemBean != null) {
            realUpdatePullAdvertView(this.tempAdvertItemBean);
            this.tempAdvertItemBean = null;
        }
    }

    private AdvertView getAdvertView(View convertView) {
        AdvertView locationAdvertView;
        // A null or non-AdvertView content view gets a new AdvertView with three additions: a tag
        // for visibility stats, a new image holder sharing the countdown, and a listener that
        // starts the countdown when visible and stops it when hidden. An existing AdvertView is
        // reused as it is.
        if (convertView == null || !(convertView instanceof AdvertView)) {
            locationAdvertView = new AdvertView(this.mContext);
            locationAdvertView.setVisibleStatisticsTag("下拉刷新");
            this.holder = new AdvertRefreshBgPicHolder(this.mContext, this.mPullAdvertCountDown);
            locationAdvertView.setViewHolder(this.holder);
            locationAdvertView.addVisibilityListener(new IVisibilityListener() {
                public void onVisible(boolean isVisible) {
                    if (PullLoadAdvertWrapper.this.mPullAdvertCountDown != null) {
                        if (isVisible) {
                            PullLoadAdvertWrapper.this.mPullAdvertCountDown.startCountDown();
                        } else {
                            PullLoadAdvertWrapper.this.mPullAdvertCountDown.stopCountDown();
                        }
                    }
                }
            });
        } else {
            locationAdvertView = (AdvertView) convertView;
        }
        return locationAdvertView;
    }
}
