/*
 * Defines the three roles of the article list: the View that the presenter drives, the Presenter
 * the screen calls, and the Model that loads data and reports back through DataResponse. The
 * shared int constants are the load-more states passed to notifyLoadComplete and the action codes
 * the model attaches to each response.
 */
package com.calbedor.main.article.fragment.mvp;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.main.article.bean.OperateItem;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.play.listener.BaseMutePlayOnScrollListener;
import com.calbedor.main.article.pvpoint.exposure.ExposureContract;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;

/**
 * 该类提供了MVP的基本框架，用于处理V,P,M三者的关系
 */
public interface ArticleListContract {


    interface View {
        /**
         * Passed as isMore to notifyLoadComplete: AbsListPresenter sends IDLE after a failure or
         * missing network, and ALLOW or FORBID from result.isLoadMore after a success.
         */
        public static final int LOAD_MORE_STATE_IDLE = 0;
        public static final int LOAD_MORE_STATE_FORBID = 1;
        public static final int LOAD_MORE_STATE_ALLOW = 2;

        Activity obtainActivity();

        ListView obtainListView();

        /**
         * AbsListPresenter passes 1 when a refresh fails or there is no network while the list is
         * empty, and 3 when a response leaves the list empty.
         */
        void showErrorLayout(int errorType);

        void hideErrorLayout();

        void notifyLoadComplete(boolean isLoadMore, int isMore, boolean isSuccess);

        void showSnackBar(String message);

        void updateBannerData(ArrayList<BaseNewsEntity> bannerList);

        void updateBannerBackground(String focusBannerBg);

        void updateOperateData(ArrayList<OperateItem> operateItemList);

        /**
         * When true, AbsListPresenter ignores model callbacks.
         */
        boolean isInvalid();


        LinearLayout getOperateView();

        void setBannerVisibility(boolean isVisibility);

        void setContinuedPlay(boolean needContinuedPlay);

        boolean isUserVisibleHint();

        BaseBanner<BaseNewsEntity> getBannerView();

        AdvertView getAdvertView();

        //恢复刷新状态的状态 true：表示刷新状态，false：刷新完毕状态
        void resetRefreshedState(boolean refresh);
    }

    interface Presenter {
        void attachView(View view);

        void release();

        /**
         * AbsListPresenter handles this flag as whether the refresh was manual, and treats
         * onLoadMore's flag the same way.
         */
        void onPullToRefresh(boolean isUserVisibleHint);

        BaseAdapter obtainAdapter();

        void onItemClick(AdapterView adapterView, android.view.View view, int position, long id);

        BaseMutePlayOnScrollListener obtainMuteListener();

        void loadCacheData();

        ExposureContract.Reporter obtainExposureReporter();

        boolean isEmptyPage();

        void onLoadMore(boolean isVisibleToUserCase);

        /**
         * 记录页面统计行为
         *
         * @param isUniqVisitor true：UV统计，false：PV统计
         */
        void recordPagePv(boolean isUniqVisitor);

        //打点banner的曝光
        void onBannerPvClick(int position, int clickPosition, BaseNewsEntity bannerEntity);

    }


    interface Model<T> {

        /**
         * In AbsCommonListPresenter, REFRESH_INIT replaces the list, REFRESH_LOAD_MORE prepends
         * the page and LOAD_MORE appends it.
         */
        public static final int ACTION_REFRESH_INIT = 0;
        public static final int ACTION_REFRESH_LOAD_MORE = 1;
        public static final int ACTION_LOAD_MORE = 2;

        void release();

        /**
         * 请求下拉刷新数据
         *
         * @param manual   是否手动触发
         * @param observer 结果回调
         */
        void onPullToRefresh(boolean manual, DataResponse<T> observer);

        /**
         * 加载更多
         *
         * @param manual   是否手动触发
         * @param observer 结果回调
         */
        void onLoadMore(boolean manual, DataResponse<T> observer);

        /**
         * The model reports each request here with its action code; from tells AbsListPresenter
         * whether the data came from cache, which gates exposure, autoplay and preloading.
         */
        interface DataResponse<T> {
            //成功
            void onResponse(int action, T result, EDataFrom from, Object trigger);

            //失败
            void onFailure(int action, AHError error, Object trigger);
        }


    }

}
