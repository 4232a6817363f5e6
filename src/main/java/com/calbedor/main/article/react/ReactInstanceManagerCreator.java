/*
 * Builds or reuses one React Native instance manager per module name for callers that pass a
 * Params with a listener. createAsync first tries the cache and evicts a cached manager whose
 * React context is gone. If a build for the same module is already running, it parks the listener
 * weakly in createdListeners. Otherwise it resolves the bundle through RNBundleUpdateManager, then
 * runs realCreateAsync on the main thread, which builds, caches, frees the module's slot in
 * creatingQueue and replays the result to parked listeners. Activity lifecycle calls go to the
 * cache, and one shared messager carries RN-to-native messages to registered observers.
 */
package com.calbedor.main.article.react;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.business.rnupdate.listener.IRNBundleInstallListener;
import com.calbedor.business.rnupdate.manager.AHRNDirManager;
import com.calbedor.business.rnupdate.manager.RNBundleUpdateManager;
import com.calbedor.main.article.react.conmunication.EventR2NMessager;
import com.calbedor.main.article.react.conmunication.RootR2NMessager;
import com.calbedor.main.article.react.conmunication.WrapLayoutMessager;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseReactPackage;
import com.calbedor.mainlib.business.reactnative.base.instance.AHReactInstanceManagerBuilder;
import com.calbedor.mainlib.business.reactnative.base.instance.IReactInstanceBuilderListener;
import com.calbedor.mainlib.business.reactnative.base.reactpackage.AHCommonReactPackage;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 功能描述：ReactInstanceManage创建工厂类
 * <p>
 * 该类提供rn页面复用能力，缓存ReactInstanceManage实例对象（一个ReactInstanceManage实例对象和一个activity关联）
 * <p>
 */
public class ReactInstanceManagerCreator {
    private static final String TAG = ReactInstanceManagerCreator.class.getSimpleName();

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ReactInstanceManagerCreator mInstance;

    //用于缓存ReactInstanceManage实例
    private ReactInstanceManagerCache managerCache = new ReactInstanceManagerCache();

    //RN和Native的通讯通道
    private RootR2NMessager rootR2NMessager = new RootR2NMessager();

    //用于绑定rn页面和viewpapper卡片的缓存
    private ReactRootViewCache reactRootViewCache = new ReactRootViewCache();

    //用于避免创建过程中，重复创建
    private List<String> creatingQueue = new ArrayList<String>();

    //保持ReactInstanceManage实例创建完成回调
    private ConcurrentHashMap<String, CopyOnWriteArraySet<WeakReference<IReactInstanceBuilderListener>>> createdListeners
            = new ConcurrentHashMap<>();


    /**
     * Set to false by the first initArticleRNVersion call, so initArticleRNVersionIfNeed does
     * nothing afterwards, even if that lookup failed.
     */
    private boolean needArticleRNVision = true;
    /**
     * Filled only when the bundle lookup reports the "News_ArticleRN" module, and read through
     * getArticleRNVision.
     */
    private String articleRNVision;//内容聚合RN的版本号

    //dev开发调试支持
    private boolean devSupportEnabled = false;

    /**
     * Double-checked locking: the class lock is taken only while no instance exists, and every
     * later call returns the same object.
     */
    public static ReactInstanceManagerCreator getInstance() {
        if (mInstance == null) {
            synchronized (ReactInstanceManagerCreator.class) {
                if (mInstance == null) {
                    mInstance = new ReactInstanceManagerCreator();
                }
            }
        }
        return mInstance;
    }

    private ReactInstanceManagerCreator() {
        // Dev support is on only when debug logging and the stored preference are both on.
        devSupportEnabled = LogUtil.isDebug() && SPUtil.isReactDevSupportEnabled();

        // 应对Rn外面view的处理
        rootR2NMessager.registerObserver(new WrapLayoutMessager());

        //反馈结果监听
        ReactCardFeedbackHelper helper = new ReactCardFeedbackHelper();
        helper.initFeedbackListener();
    }

    /**
     * Does nothing without params or a listener. On a cache hit the listener is called before this
     * method returns; otherwise the result arrives later on the main thread.
     */
    public void createAsync(final Params params) {
        if (null == params || null == params.builderListener) {
            return;
        }

        // Derives a default file name, e.g. moduleName "Foo" with no fileName gives
        // "Foo.jsbundle"; an empty moduleName leaves fileName as it is.
        if (!TextUtils.isEmpty(params.moduleName) && TextUtils.isEmpty(params.fileName)) {
            params.fileName = params.moduleName + ".jsbundle";
        }

        //从缓存中获取ReactInstanceManage的实例对象
        if (null != managerCache) {
            // The cache is keyed by module name, so all callers of one module share a single
            // manager.
            ReactInstanceManager instanceManager = managerCache.obtain(params.moduleName);
            if (null != instanceManager) {
                // A manager without a current React context is not handed out; it is evicted here
                // and a new one is built below.
                if (null != instanceManager.getCurrentReactContext()) {
                    LogUtil.i(TAG, "---重用ReactInstanceManage实例，instanceManager:" + instanceManager.hashCode() +
                            " managerCache：" + managerCache.hashCode());
                    params.builderListener.onInstanceMangerBuilder(instanceManager);
                    return;
                } else {
                    LogUtil.i(TAG, "---ReactInstanceManage实例的ReactContext为空，需要移除ReactInstanceManage实例，instanceManager:" + instanceManager.hashCode() +
                            " managerCache：" + managerCache.hashCode());
                    managerCache.removeExpiredManager(params.moduleName);
                }
            } else {
                LogUtil.i(TAG, "---无可重用的ReactInstanceManage实例 moduleName：" + params.moduleName +
                        " moduleVersion：" + params.moduleVersion + " managerCache：" + managerCache.hashCode());
            }
        } else {
            LogUtil.i(TAG, "---用于缓存ReactInstanceManage实例的Map不存在");
        }

        //判断是否需要创建一个新到ReactInstanceManage实例
        if (null != creatingQueue && creatingQueue.contains(params.moduleName)) {
            LogUtil.i(TAG, "------跳过此操作,防止重复创建ReactInstanceManage实例,将创建监听保存起来，" +
                    "等响应的ReactInstanceManage实例创建完成后，执行回调 params.moduleName:" + params.moduleName);
            addIReactInstanceBuilderListener(params.moduleName, params.builderListener);
            return;
        }

        if (null != creatingQueue) {
            // The module stays in creatingQueue until success, error or an exception removes it;
            // while it is present, each new request for that module is parked instead of built.
            creatingQueue.add(params.moduleName);
        }

        LogUtil.i(TAG, "------开始创建ReactInstanceManage实例, params.moduleName:" + params.moduleName);

        //判断当前ReactInstanceManage实例是否需要重新下载bundle更新
        checkNeedLoadBundle(params.moduleName, new IRNBundleInstallListener() {
            @Override
            public void onBundleInstall(String moduleName, String version) {
                // Records the installed bundle version, which realCreateAsync uses only in its log
                // line.
                params.localModuleVersion = version;

                // The bundle callback may arrive on any thread, so building always happens on the
                // main looper, posting to it when needed.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    realCreateAsync(params);
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            realCreateAsync(params);
                        }
                    });
                }
            }

            @Override
            public void onError(String moduleName, int errorCode, String msg) {
                // Error order: tell this caller, free the module's slot, then fail every parked
                // listener by notifying with a null manager.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    params.builderListener.onError();

                    if (null != creatingQueue) {
                        creatingQueue.remove(params.moduleName);
                    }

                    notifyReactInstanceManagerCreated(params.moduleName, null);
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            params.builderListener.onError();

                            if (null != creatingQueue) {
                                creatingQueue.remove(params.moduleName);
                            }

                            notifyReactInstanceManagerCreated(params.moduleName, null);
                        }
                    });
                }
            }

            // Completion carries no result here; success and failure are handled in the two
            // callbacks above.
            @Override
            public void complete() {
            }
        });
    }

    /**
     * Listeners are held weakly, so one whose owner has been collected is skipped without notice.
     * Each module's set is created on first use.
     */
    private void addIReactInstanceBuilderListener(String moduleName, IReactInstanceBuilderListener builderListener) {
        if (null != createdListeners && !TextUtils.isEmpty(moduleName) && null != builderListener) {
            WeakReference<IReactInstanceBuilderListener> builderListenerRef = new WeakReference<>(builderListener);
            CopyOnWriteArraySet<WeakReference<IReactInstanceBuilderListener>> createdListenerQueue = createdListeners.get(moduleName);
            if (null == createdListenerQueue) {
                createdListenerQueue = new CopyOnWriteArraySet<>();
                createdListeners.put(moduleName, createdListenerQueue);
            }
            createdListenerQueue.add(builderListenerRef);
        }
    }

    //ReactInstanceManage实例创建完成后调用此回调
    private void notifyReactInstanceManagerCreated(String moduleName, ReactInstanceManager instanceManager) {
        // A null manager means failure: each live parked listener gets onError; otherwise each
        // gets the manager. The set is cleared afterwards, so a parked listener fires at most
        // once.
        if (null != createdListeners && !TextUtils.isEmpty(moduleName)) {
            CopyOnWriteArraySet<WeakReference<IReactInstanceBuilderListener>> createdListenerQueue = createdListeners.get(moduleName);
            if (null != createdListenerQueue && !createdListenerQueue.isEmpty()) {
                for (WeakReference<IReactInstanceBuilderListener> builderListenerRef : createdListenerQueue) {
                    IReactInstanceBuilderListener builderListener = null == builderListenerRef ? null : builderListenerRef.get();
                    if (null != builderListener) {
                        if (null == instanceManager) {
                            builderListener.onError();
                        } else {
                            builderListener.onInstanceMangerBuilder(instanceManager);
                        }
                    }
                }

                createdListenerQueue.clear();
            }
        }
    }

    /**
     * The three lifecycle methods forward the activity to the cache, which keys its managers by
     * module and activity.
     */
    public void onHostPause(Activity activity) {
        if (null != managerCache) {
            managerCache.onHostPause(activity);
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        if (null != managerCache) {
            managerCache.onHostResume(activity, defaultBackButtonImpl);
        }
    }

    public void onHostDestroy(Activity activity) {
        if (null != managerCache) {
            managerCache.onHostDestroy(activity);
        }
    }

    /**
     * Reached only from createAsync's bundle callback, on the main thread.
     */
    private void realCreateAsync(final Params params) {
        if (null == params || null == params.builderListener) {
            return;
        }

        // The caller's list is appended to in place with the common and main packages.
        if (null == params.packageList) {
            params.packageList = new ArrayList<>();
        }

        // Custom options hand the builder the module name, the installed version read from
        // AHRNDirManager, and the shared messager as a Serializable.
        final Bundle customOptions = new Bundle();
        customOptions.putString("PARAM_MODULE_NAME", params.moduleName);
        customOptions.putString("PARAM_MODULE_VERSION", AHRNDirManager.getModuleVersion(params.moduleName));
        customOptions.putSerializable("PARAM_TO_N_MESSAGER", rootR2NMessager);

        params.packageList.add(new AHCommonReactPackage());
        params.packageList.add(new MainReactPackage());

        final AHReactInstanceManagerBuilder builder = new AHReactInstanceManagerBuilder()
                .setDevSupportEnabled(devSupportEnabled)
                .setCurrentActivity(params.activity)
                .setModuleName(params.moduleName)
                .setFileName(params.fileName)
                .setFilePath(params.filePath)
                .setJSMainModulePath(params.jSMainModulePath)
                .addPackages(params.packageList)
                .setPerformanceTest(true)
                .setDefaultHardwareBackBtnHandler(params.hardwareBackBtnHandler)
                .setCustomOptions(customOptions);

        // Failure can come through onError or as an exception from build; both paths notify the
        // caller, free the slot and fail the parked listeners.
        try {
            builder.build(new IReactInstanceBuilderListener() {
                @Override
                public void onInstanceMangerBuilder(ReactInstanceManager instanceManager) {
                    LogUtil.i(TAG, "-----------创建ReactInstanceManage实例成功, instanceManager: " + (null == instanceManager ? 0 : instanceManager.hashCode()));

                    // 将新建的ReactInstanceManage实例设置给各AHBaseReactPackage
                    if (null != instanceManager) {
                        // Each built package that is an AHBaseReactPackage is given the new
                        // manager before any listener runs.
                        List<ReactPackage> packages = builder.getReactPackages();
                        if (null != packages) {
                            for (ReactPackage pkg : packages) {
                                if (pkg instanceof AHBaseReactPackage) {
                                    AHBaseReactPackage sPkg = (AHBaseReactPackage) pkg;
                                    sPkg.setReactInstanceManager(instanceManager);
                                }
                            }
                        }
                    }

                    // A null manager still reaches the primary listener through
                    // onInstanceMangerBuilder, whereas notifyReactInstanceManagerCreated turns
                    // null into onError for the parked listeners.
                    if (null != params.builderListener) {
                        params.builderListener.onInstanceMangerBuilder(instanceManager);
                    }

                    // Only a non-null manager is cached, under the module name and the requesting
                    // activity.
                    if (null != instanceManager && null != managerCache) {
                        managerCache.addCache(params.moduleName, params.activity, instanceManager);

                        LogUtil.i(TAG, "-----------缓存新创建的ReactInstanceManage实例成功, instanceManager: " + instanceManager.hashCode() +
                                " moduleName：" + params.moduleName + " localModuleVersion：" + params.localModuleVersion);
                    }

                    // The slot is freed before the parked listeners are notified, so a request
                    // made from inside their callbacks starts a fresh build.
                    if (null != creatingQueue) {
                        creatingQueue.remove(params.moduleName);
                    }

                    notifyReactInstanceManagerCreated(params.moduleName, instanceManager);
                }

                @Override
                public void onError() {
                    LogUtil.i(TAG, "-----------创建ReactInstanceManage实例失败");

                    if (null != params.builderListener) {
                        params.builderListener.onError();
                    }

                    if (null != creatingQueue) {
                        creatingQueue.remove(params.moduleName);
                    }

                    notifyReactInstanceManagerCreated(params.moduleName, null);
                }
            });
        } catch (Exception e) {
            // An exception thrown while building is treated like onError.
            e.printStackTrace();

            if (null != params.builderListener) {
                params.builderListener.onError();
            }

            if (null != creatingQueue) {
                creatingQueue.remove(params.moduleName);
            }

            notifyReactInstanceManagerCreated(params.moduleName, null);
        }
    }

    /**
     * An empty module name fails at once with error code 147009 and never reaches the update
     * manager; otherwise every callback is forwarded unchanged.
     */
    private void checkNeedLoadBundle(String moduleName, final IRNBundleInstallListener listener) {
        if (null == listener) {
            return;
        }

        if (TextUtils.isEmpty(moduleName)) {
            listener.onError(moduleName, 147009, "RN moduleName is empty");
            return;
        }

        RNBundleUpdateManager.getInstance().getOrInstallBundleInfo(moduleName, new IRNBundleInstallListener() {
            @Override
            public void onBundleInstall(String moduleName, String version) {
                listener.onBundleInstall(moduleName, version);
            }

            @Override
            public void onError(String moduleName, int errorCode, String msg) {
                listener.onError(moduleName, errorCode, msg);
            }

            @Override
            public void complete() {
                listener.complete();
            }
        });
    }

    /**
     * One cache of wrap root views shared by all callers of the singleton.
     */
    public ReactRootViewCache obtainWrapLayoutCache() {
        return reactRootViewCache;
    }

    /**
     * Observers join the shared messager that is passed to every build, alongside the
     * WrapLayoutMessager registered in the constructor.
     */
    public void registerObserver(EventR2NMessager observer) {
        if (null != rootR2NMessager) {
            rootR2NMessager.registerObserver(observer);
        }
    }

    public void unregisterObserver(EventR2NMessager observer) {
        if (null != rootR2NMessager) {
            rootR2NMessager.unregisterObserver(observer);
        }
    }


    /**
     * 方法描述：触发更新内容聚合RN本地版本号
     */
    public void initArticleRNVersionIfNeed() {
        if (!needArticleRNVision) {
            return;
        }

        initArticleRNVersion();
    }

    public void initArticleRNVersion() {
        needArticleRNVision = false;

        // Looks up the installed bundle for the fixed module name only to remember its version; no
        // instance manager is built.
        checkNeedLoadBundle("News_ArticleRN", new IRNBundleInstallListener() {
            @Override
            public void onBundleInstall(String moduleName, String version) {
                // The name is checked again because the callback reports the module name it
                // received.
                if ("News_ArticleRN".equals(moduleName)) {
                    articleRNVision = version;
                }

                LogUtil.i(TAG, "-----initArticleRNVersion----onBundleInstall-------version--- " + version);
            }

            @Override
            public void onError(String moduleName, int errorCode, String msg) {
                LogUtil.i(TAG, "-----initArticleRNVersion----onError----- ");
            }

            @Override
            public void complete() {
                LogUtil.i(TAG, "-----initArticleRNVersion----complete----- ");
            }
        });
    }

    public String getArticleRNVision() {
        // Returns an empty string rather than null until a version has been recorded.
        return articleRNVision == null ? "" : articleRNVision;
    }


    /**
     * Request bundle for createAsync. builderListener is required; moduleName is the cache key and
     * the duplicate-build key, and it supplies the default fileName.
     */
    public static class Params {
        public Activity activity;
        public IReactInstanceBuilderListener builderListener;

        public String moduleName;
        public String moduleVersion;
        public String jSMainModulePath;// bundle文件显示时，默认加载的文件，可定制
        public String filePath;
        public String fileName;

        public String localModuleVersion;//变量不需要传递，内部处理转换

        public DefaultHardwareBackBtnHandler hardwareBackBtnHandler;
        public List<ReactPackage> packageList;

        public Params() {
            // In debug builds jSMainModulePath starts as "index"; a caller may still overwrite it
            // after construction.
            if (AHClientConfig.getInstance().isDebug()) {
                jSMainModulePath = "index";
            }
        }
    }

}
