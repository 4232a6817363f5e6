/*
 * Defines the contract between a video list screen and the objects that drive it. View receives
 * the results: video lists, the refresh tip, refresh and load-more completion, and cache or
 * network error states. Presenter starts the work: loading from cache or network, pull-to-refresh,
 * paging, item and comment clicks, reading launch arguments, and navigation entrances. ADPresenter
 * handles ads separately: it loads them, registers the fragment as its UI container and supplies
 * the list adapter. View is bound to Presenter through BaseView, and both presenter types extend
 * BasePresenter.
 */
package com.calbedor.main.article.contract;

import android.content.Context;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.fragment.IntelligentVideoListFragment;
import com.calbedor.main.article.inteface.BasePresenter;
import com.calbedor.main.article.inteface.BaseView;
import com.calbedor.main.article.navigation.adapter.NavEntranceAdapter;
import com.calbedor.main.article.play.PlayListController;

import java.util.List;

public interface IntelligentVideoListContract {

    /**
     * Implemented by the list screen. showVideos takes a clearList flag, so one method covers both
     * filling a fresh list and adding to an existing one.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 显示自动推荐视频
         */
        void showVideos(List<BaseNewsEntity> videos, boolean clearList);

        /**
         * 下拉获取推荐文章个数提示
         */
        void showRecommendTip(NewsDataResult result);

        /**
         * 全屏推荐按钮
         *
         * @param bUnVisible true:不可见   false: 可见
         */
        void addNavEntranceView(boolean bUnVisible);

        /**
         * 自动播放
         */
        void playFirstScreenVideo();

        /**
         * 加载缓存数据出错
         */
        void showLoadingVideosError();

        /**
         * 下拉刷新完成
         */
        void onRefreshComplete(String msg);
        /**
         * 加载更多完成
         */
        void onLoadMoreComplete();

        /**
         * 显示无网络
         */
        void showNetError();
    }

    /**
     * The loadMode values in getRemoteVideos are 0 for the next page, 1 for pull-to-refresh and 2
     * for entering by click or re-entering. Callers must use the same codes the data sources
     * expect.
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取本地视频
         */
        void getCacheVideos();

        /**
         * 获取网络视频
         *
         * @param loadMode 0: 上拉加载下一页} 1: 下拉刷新} 2: Click进入|重新进入
         */
        void getRemoteVideos(int loadMode, boolean clickCache, int refreshType);

        /**
         * 下拉刷新
         *
         * @param clickCache true: ClickEnter进入, false:下拉刷新|进入
         */
        void pullToRefresh(boolean clickCache);

        /**
         * 上啦加载更多
         */
        void onLoadMore();

        /**
         * Item点击
         */
        void onVideoItemClick(Context mContext, BaseNewsEntity entity, PlayListController controller);

        /**
         * Item评论点击
         */
        void onCommentClick(Context context, BaseNewsEntity entity, PlayListController controller);

        /**
         * 处理上个页面传递过来的参数
         */
        void parseIntent(Bundle bundle);

        /**
         * 第一屏可见
         */
        void setFirstVisible(boolean isVisible);

        /**
         * 判断是否是第一屏导航页面
         */
        boolean isInFistNavigation();


        /**
         * Takes the screen's NavEntranceAdapter so the presenter can supply the entries that
         * addNavEntranceView on the View shows or hides.
         */
        void initNavigationData(NavEntranceAdapter navAdapter);
        /**
         *加号添加类型
         */
        void addNavEntrance();

    }
    interface ADPresenter extends BasePresenter {

        /**
         * 加载广告
         */
        void loadSDKAdvertAD();

        /**
         * 注册view单元
         */
        void registerUIAD(IntelligentVideoListFragment uiContainer);


        /**
         * Takes the list's FirstListAdapter and returns a BaseAdapter. The list should use this
         * returned adapter in place of the one it passed in.
         */
        BaseAdapter getWrappedAdapter(FirstListAdapter mAdapter);



        void setVisibleStatisticsTag();


    }
}
