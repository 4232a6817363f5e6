/*
 * Callbacks by which ad results reach a screen: single items, item lists, a focus view, item lists
 * that still need search keywords, and a load-failure signal.
 */
package com.calbedor.main.article.advert.model;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

import java.util.List;

public interface ISDKViewCallBack {

    void showFocusView();

    void showSearchKeyWord(AdvertItemBean advertItemBean);

    void showSearchKeyWordList(List<AdvertItemBean> advertItemBeanList);

    void showListInfoAdvert(List<AdvertItemBean> advertItemBeanList);

    void showCreativeView(AdvertItemBean advertItemBean);

    void onAdvertNeedSearchKeyWord(List<AdvertItemBean> advertItemBeanList);

    void onAdvertloadfailed();

}
