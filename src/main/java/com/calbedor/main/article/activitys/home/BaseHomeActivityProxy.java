/*
 * Runs the shared part of the home screen's lifecycle for an ArticleHomeActivity, which the proxy
 * subclasses reuse. onCreate hands one-off startup work to StartupHelper: cache, A/B test and RN
 * setup, a login-state receiver, optional cache cleanup, a playback listener, and screen metrics
 * stored in DataCache. onResume and onPause track visibility and report it to AdvertUIObserver.
 * onDestroy releases the receiver, playback and preload resources. The volatile destroyed flag is
 * shared between onDestroy and the deferred task, so a task that runs late skips registering the
 * receiver.
 */
package com.calbedor.main.article.activitys.home;

import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.calbedor.main.article.abtest.ABTestManager;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.adapter.first.StartupHelper;
import com.calbedor.main.article.advert.view.adv.observer.AdvertUIObserver;
import com.calbedor.main.article.cache.CacheManager;
import com.calbedor.main.article.inteface.ResumeView;
import com.calbedor.main.article.play.ContinuePlayNotifyObserver;
import com.calbedor.main.article.react.ReactInstanceManagerCreator;
import com.calbedor.main.article.receiver.UserLoginStatusReceiver;
import com.calbedor.main.article.storage.ArticleInitDataHelper;
import com.calbedor.main.article.storage.NewsCacheDb;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.web.preload.PreloadRequestQueue;
import com.calbedor.mainlib.common.constant.DataCache;

/**
 * Home页面的代理
 */
public abstract class BaseHomeActivityProxy implements HomeActivityProxy, ResumeView {

    /**是否需要后续操作的标记，onDestroy时重置为true*/
    private boolean showOperation = true;

    protected ArticleHomeActivity activity;

    /**( onResume = true ; onPause = false ) */
    private boolean isResumed;

    /*用户登录状态改变广播*/
    private UserLoginStatusReceiver mUserLoginStateReceiver;

    /** Set in onDestroy so the deferred startup task does not register the receiver afterwards. */
    private volatile boolean destroyed;

    /**
     * Rejects a null activity up front, because the startup task, onDestroy and receiver
     * registration all dereference it.
     */
    public BaseHomeActivityProxy(ArticleHomeActivity activity) {
        if(activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        this.activity = activity;

    }

    public void onCreate(Bundle savedInstanceState) {
        // The work goes to StartupHelper with a delay of 0 instead of running inline, so it may
        // run after onDestroy; only the receiver step checks destroyed.
        StartupHelper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                //初始化CacheManager
                CacheManager.init();
                //初始化ABTest参数
                ABTestManager.init();
                //初始化文章频道当前内置的RN版本
                ReactInstanceManagerCreator.getInstance().initArticleRNVersion();
                //注册监听用户登录状态改变广播
                if (!destroyed) {
                    registerUserLoginStatusReceiver();
                }
                //删除缓存数据
                if (SPUtil.isDeletedCache()) {
                    //delete cache
                    NewsCacheDb.getInstance().removeAllData();
                    SPUtil.markDeletedCacheFlag();;
                }
                ArticleInitDataHelper.initCacheSync(activity);
                //注册程序后台播放广播
                ContinuePlayNotifyObserver.getInstance().registerListener();
                //获取手机屏幕密度
                DisplayMetrics dm = new DisplayMetrics();
                // Density and the pixel width and height of the default display go to DataCache,
                // and setScreenWidthForPage is called only after they are stored.
                activity.getWindowManager().getDefaultDisplay()
                        .getMetrics(dm);
                DataCache.setPhoneDensity(dm.density);
                //获取屏幕宽高
                DataCache.setScreenWidth(dm.widthPixels);
                DataCache.setScreenHeight(dm.heightPixels);
                DataCache.setScreenWidthForPage();
                StartupHelper.getInstance().delayRelease(0);
            }
        }, 0);
    }

    public void onResume() {
        // Reported with the runtime class name, so each subclass shows up under its own name in
        // AdvertUIObserver.
        isResumed = true;
        AdvertUIObserver.getInstance().onResume(getClass().getName());
    }

    public void onPause() {
        isResumed = false;
        AdvertUIObserver.getInstance().onPause(getClass().getName());
    }

    public void onDestroy() {
        // Set first, so a startup task that has not run yet will not register the receiver from
        // here on.
        destroyed = true;
        showOperation = true;
        // The receiver may be null or unregistered if the startup task never ran; any exception is
        // ignored so the remaining cleanup still runs.
        try {
            activity.unregisterReceiver(mUserLoginStateReceiver);
        } catch (Exception e) {
        }
        //关闭程序后台播放广播
        ContinuePlayNotifyObserver.getInstance().unRegisterListener();
        //释放视频媒体资源
        ArticlePlayManager.getInstance().release();
        //释放预加载资源
        PreloadRequestQueue.getDefaultReqQueue().release();
    }

    /**
     * Starts true and is reset to true on destroy; otherwise it changes only through
     * setShowOperation.
     */
    public boolean isShowOperation() {
        return showOperation;
    }

    public void setShowOperation(boolean showOperation) {
        this.showOperation = showOperation;
    }

    public boolean isOnResumed() {
        return isResumed;
    }

    /**
     * 注册监听用户登录状态改变广播
     */
    private void registerUserLoginStatusReceiver() {
        // One receiver instance is created and reused across calls; the filter matches only the
        // single login-state action.
        if (mUserLoginStateReceiver == null) {
            mUserLoginStateReceiver = new UserLoginStatusReceiver();
        }

        IntentFilter intentFilter = new IntentFilter(
                "com.miravex.autohome.ACTION_LOGIN_STATE");
        activity.registerReceiver(mUserLoginStateReceiver, intentFilter);
    }
}
