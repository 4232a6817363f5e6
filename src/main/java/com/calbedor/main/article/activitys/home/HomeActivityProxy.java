/*
 * Defines the contract between the home activity and its proxy: lifecycle and activity callbacks
 * forwarded from the activity, channel tab selection by index or by subId and title, and channel
 * locking with a result callback. NewHeaderProxy covers the header area: search bars, banners, ads
 * and pull-to-refresh. Constants holds the event names and JSON keys that NestedViewHelper uses
 * for messages made of an event plus params.
 */
package com.calbedor.main.article.activitys.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.main.article.bean.RcmBanner;
import com.calbedor.main.article.bean.Rcmscenes;
import com.calbedor.main.article.bean.SugarEntity;
import com.calbedor.main.article.bean.SugarModuleEntity;
import com.calbedor.main.article.bean.result.SearchKeyWordResult;
import com.calbedor.main.article.listener.ArticleContract;
import com.calbedor.main.article.view.SearchBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Home页面的代理
 *
 */
public interface HomeActivityProxy {

    /**是否需要后续操作*/
    boolean isShowOperation() ;

    /**标记是否需要后续操作*/
    void setShowOperation(boolean b);

    /**
     * BaseHomeActivityProxy implements these four lifecycle methods: its onCreate defers startup
     * work and its onDestroy releases players and preload queues.
     */
    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    /**选中某个频道tab*/
    public boolean goFragment(int index);

    /**选中某个频道tab*/
    public boolean goFragment(String subId, String title);
    
    void onConfigurationChanged(Configuration newConfig);
    
    void onActivityResult(int requestCode, int resultCode, Intent data);
    
    void onNewIntent(Intent intent);

    Bundle onSaveInstanceState(Bundle outState);

   interface NewHeaderProxy {

       /**
        * tab切换Scroll状态监听结果
        */
       boolean isSelectedChange();

       /**
        * 是否吸顶
        */
       boolean isNestedStickTop();

       /**
        * 更新大搜索
        */
       void setSugarData(List<SugarEntity> sugarList, List<SugarEntity> middleSugarList, List<SugarModuleEntity> module,
               boolean refreshToLoadCache);

       /**
        * 大搜索返回数据
        */
       void setSearchKeyWordResult(SearchKeyWordResult searchKeyWordResult);

       /**
        * 设置广告刷新
        */
       void setPullDownLoadingAdvert(AdvertItemBean advertItem);
       
       /**
        * 获取大搜索SearchBar
        */
       SearchBar getSearchBar();
       /**
        * 获取吸顶大搜索SearchBar
        */
       SearchBar getTopSearchBar();

       /**
        * 更新TopBanner
        */
       void updateRcmBanner(List<RcmBanner> rcmbanner);
       
       /**
        * 设置ballSence
        */
       void setBallAndScene(ArrayList<Rcmscenes> rcmscene);
       
       void reportSugarPv();
       
       void scrollToShowTopAd(int mSelectedIndex);

       void startRefreshListView(boolean b);

       void setHeaderCanPull(boolean b);
   }
   
   /**
    * Each message is a JSON object whose KEY_EVENT holds one of the EVENT_ names and whose
    * KEY_PARAMS holds an object with the keys listed under that event.
    */
   interface Constants {
       String KEY_EVENT = "event";
       String KEY_PARAMS = "params";

       // 首页头部能否刷新
       String EVENT_HOME_CAN_PULL_REF = "HOME_CAN_PULL_REF";
       /**
        * Sent as 1 when refreshing is allowed and as 0 when it is not.
        */
       String KEY_REFRESHABLE = "refreshable";

       // 显示下拉刷新视图
       String EVENT_HOME_SHOW_PULL_REF_VIEW = "HOME_SHOW_PULL_REF_VIEW";
       String KEY_MANUAL = "manual";
       /**
        * Milliseconds from System.currentTimeMillis, put into every event's params except the
        * request-finish event, which sends an empty params object.
        */
       String KEY_TIMESTAMP = "timestamp";

       // 首页子控制器完成请求
       String EVENT_HOME_SUB_VC_REQUEST_FINISH = "HOME_SUB_VC_REQUEST_FINISH";

       // 下拉刷新
       String EVENT_HOME_FW_PULL_REF = "HOME_FW_PULL_REF";

       // 广告折叠/展开
       String EVENT_HOME_FW_UNFOLD = "HOME_FW_UNFOLD";
       /**
        * Inverted on send: notifyUnfold writes 0 for unfold true and 1 for false, and the receiver
        * reads 1 as stickTop true, so notifyUnfold(a, b, false) ends in onNestedStickTop(true).
        */
       String KEY_UNFOLD = "unfold";
       /**
        * notifyUnfold always sets this key to the string "1"; the receiver in NestedViewHelper
        * does not read it.
        */
       String KEY_ZHIBO = "rn_ZhiBo";

       // 广告焦点图展示
       String EVENT_HOME_FW_FOCUS = "HOME_FW_FOCUS"; // focusshow 0 -> false; 1 -> true
       String KEY_FOCUS_SHOW = "focusshow";
   }

    /**
     * Same signature as NewHeaderProxy.isSelectedChange, so one object can satisfy both
     * interfaces.
     */
    boolean isSelectedChange();

    List<View> getTabBarViews();

    /**
     * 频道锁定
     */
    void tryForcePositionTargetTab(int requestParams, ArticleContract.CommonResponse response);
}
