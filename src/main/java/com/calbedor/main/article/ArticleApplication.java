/*
 * Bootstraps the app process: onCreate sets up A/B testing, then networking, caches, the React
 * Native preload, the WebView cache, night-mode resources, the video player, the log system and
 * the advert SDK, each by configuring a library singleton. Debug state comes from two sources:
 * LogUtil.isDebug() gates the networking and React Native blocks, while AHClientConfig.isDebug()
 * feeds the individual log and debugging flags. attachBaseContext runs earlier in the lifecycle
 * and installs MultiDex. initOperateAdParams gives the operating-card SDK a callback that turns
 * each card's pvdata map into an analytics event.
 */
package com.calbedor.main.article;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.webkit.WebView;

import com.calbedor.abtest.ABTestConfig;
import com.calbedor.abtest.AHABTesting;
import com.calbedor.advertlib.common.sdk.util.AdvertSDKUtil;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.business.rnupdate.manager.RNBundleUpdateManager;
import com.calbedor.common.reactnative.preload.manager.AHRNInstanceManager;
import com.calbedor.common.reactnative.preload.manager.AHRNManagerConfig;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.framework.core.PluginSkinHelper;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.reactnative.utils.RNBundleUpdateManagerHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.stroage.InitDataHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.mainlib.utils.abtest.AHABLogReporterFactory;
import com.calbedor.mainlib.utils.abtest.AHABNetworkClient;
import com.calbedor.mainlib.utils.abtest.AHParamsGetter;
import com.calbedor.mediaplayer.widget.AHMediaPlayerConfig;
import com.calbedor.net.AHNetConfigs;
import com.calbedor.net.antihijack.AntiHijackConfigs;
import com.calbedor.operatesdk.common.bean.OperateItemBean;
import com.calbedor.operatesdk.common.visibility.OperateReportManager;
import com.calbedor.tv.danmaku.ijk.media.player.cache.VideoCacheConfig;
import com.calbedor.webview.cache.WebViewCacheManager;
import com.calbedor.webview.config.WebViewConfig;
import com.baidu.mapapi.SDKInitializer;
import com.miravex.autohome.logsystem.AHLogSystem;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;

@SuppressLint("NewApi")
public class ArticleApplication extends AHBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化AB
        initABTest();
        //请求服务配置AB数据
        AHABTesting.get().requestConfig();
        ///////////////////////////////如果为Debug模式,则关闭加密/////////////////////////////////////////////////
        if (LogUtil.isDebug()){
            // Runs only when LogUtil.isDebug() is true; otherwise none of these network and
            // analytics setters is called here.
            AntiHijackConfigs.getInstance().setEnableAntiHijack(false);
            AHNetConfigs.getInstance().enableDebugLog(false);
            AHNetConfigs.getInstance().setAntiHijackEnable(false);
            AHNetConfigs.getInstance().setHttpDNSEnable(false);
            AHNetConfigs.getInstance().setReverseProxyEnable(false);
            AHNetConfigs.getInstance().enableRuntimeLog(false);
            UmsAnalytics.setDebug(true);
        }
        ///////////////////////////////如果为Debug模式,则关闭加密/////////////////////////////////////////////////
        // 百度SDK初始化
        SDKInitializer.initialize(PluginContext.getInstance().getContext());
        //网络库
        AHNetConfigs.getInstance().regist(getContext());
        // Set after the debug block and after regist, so these two flags end up following
        // AHClientConfig.isDebug() and replace the false values written in the debug block above.
        AHNetConfigs.getInstance().enableRuntimeLog(AHClientConfig.getInstance().isDebug());
        AHNetConfigs.getInstance().enableDebugLog(AHClientConfig.getInstance().isDebug());
        //缓存插件的初始化
        InitDataHelper.getInstance().initCache();
        ////////////////////////////初始化RN工作start//////////////////////////////
        if (LogUtil.isDebug()){
            // The React Native bundle update and instance preload happen only under
            // LogUtil.isDebug(). The helper is initialised before startUpdateBundle, and the
            // preload limits are set on AHRNManagerConfig before AHRNInstanceManager.init is
            // called.
            RNBundleUpdateManagerHelper.init(PluginContext.getInstance().getContext());
            //判断是否更新RN
            RNBundleUpdateManager.getInstance().startUpdateBundle();
            //RN一直预加载
            AHRNManagerConfig.getInstance().setCanDebug(AHClientConfig.getInstance().isDebug())
                        .setMaxPreloadInstanceCount(1)
                        .setMaxLaunchedPreloadCountForBusiness(0)
                        .setMaxCacheBusinessInstanceCount(2);
            AHRNInstanceManager.getInstance().init(this);
        }
        ////////////////////////////初始化RN工作end//////////////////////////////
        //webview缓存插件初始化
        WebViewConfig webViewConfig = new WebViewConfig();
        // May return null or a directory that does not exist; the check below then falls back to
        // the root cache directory.
        File cacheDir = DiskUtil.SaveDir.getSDCARDVcloudCache();
        // Local pre-caching is off and no filter is set, so only the cache path chosen below
        // varies between runs.
        webViewConfig.setmCacheEnable(false)// 关闭本地预缓存
                .setmCacheFilter(null);

        if (cacheDir != null && cacheDir.exists()) {
            webViewConfig.setmCachePath(cacheDir.getAbsolutePath());
        } else {
            webViewConfig.setmCachePath(DiskUtil.SaveDir.getROOTVcloudCache().getAbsolutePath());
        }
        // webview不拦截loadurl方法，不使用自定义View
        webViewConfig.setShouldOverLoadingURL(false).setUseCustomView(false);
        // 初始化webview缓存
        WebViewCacheManager.getInstence().init(webViewConfig);
        // 4.4开启webview debug
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Guarded because WebView.setWebContentsDebuggingEnabled exists only from API 19
            // (KitKat); on older devices no WebView debugging flag is set.
            WebView.setWebContentsDebuggingEnabled(AHClientConfig.getInstance().isDebug());
        }
        // 皮肤工作
        if (PluginSkinHelper.isNightMode(getApplicationContext()))
            ResUtil.setNightMode(getApplicationContext(), 1);
        // 视频缓存配置，最大1GB
        VideoCacheConfig config = new VideoCacheConfig.Builder(this)
                .maxCacheSize(1024 * 1024 * 1024)
                .build();

        // Takes the config built above with 1024*1024*1024 = 1,073,741,824 bytes, which is still
        // inside int range (max 2,147,483,647). MediaCodec is turned off, and player debug follows
        // AHClientConfig.isDebug().
        AHMediaPlayerConfig.getInstance().debug(AHClientConfig.getInstance().isDebug()).enableMediaCodec(false).setCacheConfig(config);
        //日志系统的初始化工作
        String AHCuid = "PVLog";
        String imei = AHDeviceUtils.getDeviceId(this);
        String pid = LocationHelper.getInstance().getCurrentProvinceId(false);
        // A null or empty province id is replaced by "0", so the log system always gets a value; a
        // device with no located province sends pid "0".
        if (TextUtils.isEmpty(pid)) {
            pid = "0";
        }
        // The user agent is URL-encoded by the single-argument URLEncoder.encode, which uses the
        // platform default charset. The imei comes from the device utility and the city id from
        // CommonUtils.
        AHLogSystem.getInstance().init(
                getApplicationContext(),
                AHCuid,
                URLEncoder.encode(NetConstant.USER_AGENT),
                imei,
                pid,
                CommonUtils.obtainCurrentCityId(),
                "0",
                Integer.parseInt("2"),
                null,
                "2");
        //广告SDK初始化
        AdvertSDKUtil.initAdvertSDK(this);
        initOperateAdParams();
    }

    /**
     * 多包处理
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super.attachBaseContext, which supplies the base context MultiDex needs.
        // attachBaseContext runs before onCreate, so classes in secondary dex files can be loaded
        // by the time the SDK setup in onCreate runs.
        MultiDex.install(this);
    }

    //运营卡片pv的回调设置
    private void initOperateAdParams() {
        // Builds the PV callback that the operating-card SDK calls with an item, an event id and a
        // suffix. The callback is then registered with OperateReportManager together with the card
        // state stored in SpHelper.
        OperateReportManager.PVReporter operatePVReporter = new OperateReportManager.PVReporter() {
            @Override
            public void reportPV(OperateItemBean item, String eid, String suf) {
                // Nothing is reported for a null item or for a null or empty pvdata map.
                if (item != null && item.pvdata != null && !item.pvdata.isEmpty()) {
                    UmsParams params = new UmsParams();
                    try {
                        // Every key and value is cast to String. A non-String entry throws
                        // ClassCastException, which is caught below, so that event is dropped and
                        // only a stack trace is printed.
                        for (Object key : item.pvdata.keySet()) {

                            params.put((String) key, (String) item.pvdata.get(key));
                        }
                        // suf picks the call: "click" posts the copied params, and "show" uses the
                        // show-specific call. Any other value, null included, posts the raw pvdata
                        // map; for example, suf "expose" goes to postEvent.
                        if ("click".equals(suf))
                            UmsAnalytics.postEventWithParams(eid, params);
                        else if ("show".equals(suf)) {
                            //如果是展示用加强接口
                            UmsAnalytics.postEventWithShowParams(eid, params);
                        } else {
                            // The raw map is cast to HashMap; a pvdata of another Map type fails
                            // here and is caught like the casts above.
                            UmsAnalytics.postEvent(AHBaseApplication.getContext(), eid, null, (HashMap) item.pvdata);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        OperateReportManager.init(operatePVReporter, "10.3.5", SpHelper.getOperatorCardState());
    }

    /**
     * 集成AB测试
     */
    private void initABTest() {
        // onCreate calls this before AHABTesting.get().requestConfig(), so the testing client gets
        // its fixed app key and its params, network and log-reporter factories before it fetches
        // configuration.
        ABTestConfig config = new ABTestConfig.Builder(getContext())
                .setAppKey("auto_android")
                .setParamsGetter(AHParamsGetter.create())
                .setNetworkClient(AHABNetworkClient.create())
                .setLogReporterFactory(AHABLogReporterFactory.create())
                .setDebug(AHClientConfig.getInstance().isDebug())
                .build();
        AHABTesting.get().init(config);
    }
}
