/*
 * Declares the view and presenter roles for the advert side of a list page. The view supplies an
 * Activity and an SDK view callback. The presenter wraps a list adapter, merges banner and operate
 * lists, and handles advert banner clicks.
 */
package com.calbedor.main.article.fragment.mvp;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.main.article.advert.model.ISDKViewCallBack;
import com.calbedor.main.article.bean.news.BaseNewsEntity;

import java.util.ArrayList;
import java.util.List;

public interface AdvertListContract {

    interface View {
        ISDKViewCallBack obtainISDKViewCallBack();

        Activity obtainActivity();

    }

    interface Presenter {
        void attachView(View view);

        void release();

        void onPullToRefresh(boolean isFromRefresh, boolean isUserVisibleHint);

        BaseAdapter wrapperAdapter(BaseAdapter adapter);

        List<BaseNewsEntity> getMergedBannerList();

        List<BaseNewsEntity> getMergedBannerList(ArrayList<BaseNewsEntity> newsBannerList);

        List<BaseNewsEntity> getOperateList(ArrayList<BaseNewsEntity> operateList);

        void onAdvertBannerClick(AdvertItemBean bean, int position);

    }
}
