/*
 * Hosts the article home screen by handing nearly every lifecycle callback and UI request to a
 * HomeActivityProxy built in onCreate, and holds process-wide static flags set from AB test
 * version strings when the class is first loaded. onCreate also registers an attention observer
 * that passes follow changes for entity type 1 to a React Native event channel, and onDestroy
 * releases that monitor. The activity keeps its own resumed and destroyed state for the ResumeView
 * contract and for devices below API 17. The proxy is assigned only in onCreate, so the methods
 * that use it without a null check must not run before then.
 */
package com.calbedor.main.article.activitys;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.article.abtest.ABTestManager;
import com.calbedor.main.article.activitys.home.ArticleHomeActivityProxy;
import com.calbedor.main.article.activitys.home.HomeActivityProxy;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.author.attention.AttentionMonitor;
import com.calbedor.main.article.author.attention.AttentionObserver;
import com.calbedor.main.article.inteface.ResumeView;
import com.calbedor.main.article.listener.ArticleContract;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class ArticleHomeActivity extends BaseFragmentActivity implements ResumeView, FragmentContract.View {
    public static final int REQUEST_CODE_MORE_NAVIGATION = 1;
    // 打开首页指定的tab
    public final static String KEY_SELECTION_TAB = "key_selection_tab";

    /**
     * 是否使用JS事件驱动
     */
    public static final boolean useJSLoadCompleted = true;
    public static final boolean useNewHtmlCache = true;
    /**
     * Computed once at class load; the constant is on the left of equals, so a null version gives
     * false instead of throwing.
     */
    public static final boolean isReportStartupTime = "Y".equals(ABTestManager.obtainVersionSync("Android_Top5_Page_Load_Time"));
    public static boolean isVideoTab = false;
    /**
     * 是否启用新版的UI，包括头部区域，下拉加载
     */
    public static boolean useNewUiForHeader = true;

    /**
     * 统计类型AB测试 feedrequest接口
     */

    public static boolean isFeedrequestInterface = "use".equals(ABTestManager.obtainVersionSync("android_homepage_feedrequest_interface"));
    /**
     * 统计类型AB测试 刷新对应的接口次数
     */
    public static boolean isRefreshCountInterface = "use".equals(ABTestManager.obtainVersionSync("android_homepage_refresh_count_interface"));
    /**
     * 统计内存优化使用情况 判断频道活动
     */
    public static boolean isUseMemoryOptimization = "use".equals(ABTestManager.obtainVersionSync("android_memory_optimization_channel_judge_activity"));

    /**
     * Left at the defaults false and null until the static block below assigns them.
     */
    public static boolean isActivity818Swith;
    public static String Activity818Switch;

    public static String ActivityNewUI;
    public static boolean sNewUIForScrollController;

    /**
     * 使用BItmapLoad优化
     */
    public static boolean isUseBitmapOpt = true;

    /**
     * 使用多线程优化
     */
    public static boolean isUSeThreadOpt = false;


    static {
        // Static initializers run in source order, so this block runs after the isUSeThreadOpt =
        // false initializer above and its result is the one that stays.
        Activity818Switch = ABTestManager.obtainVersionSync("android_articledetailpage_commentlist_use_userid");
        isActivity818Swith = "use".equals(Activity818Switch);

        ActivityNewUI = ABTestManager.obtainVersionSync("android_homepage_reversion_pulldown");
        // True only when the version string is exactly "B"; any other value, including null, turns
        // it off.
        sNewUIForScrollController = "B".equals(ActivityNewUI);
        isUSeThreadOpt = "optimize".equals(ABTestManager.obtainVersionSync("android_article_thread_manager_control_memory"));
    }

    /**
     * 使用webView post上期机会优化
     */
    public static boolean webViewPostOpportunity = false;


    /**
     * WebView 设置优化
     */
    public static boolean webViewSettingOpt = false;

    public static boolean webViewCaCheModel = false;

    static {
        // Runs after the three field initializers above it, which set false, so these results
        // replace them; moving the block above those declarations would let the false initializers
        // win.
        webViewPostOpportunity = "new".equals(ABTestManager.obtainVersionSync("android_article_detailpage_webview_post_opportunity"));
        webViewSettingOpt = "unuse".equals(ABTestManager.obtainVersionSync("android_article_detailpage_webview_setting_optimize"));
        webViewCaCheModel = "localcache".equals(ABTestManager.obtainVersionSync("android_article_detailpage_webview_cache_model"));
    }

    /**
     * 沉浸式是否暂停
     */
    public static boolean mIsImmersivivePause = false;

    /**
     * Null until onCreate; it receives every lifecycle call made after that.
     */
    private HomeActivityProxy activityProxy;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The proxy gets the bundle first, and whatever bundle it returns is what the framework
        // saves.
        if (activityProxy != null) {
            super.onSaveInstanceState(activityProxy.onSaveInstanceState(outState));
        } else {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Built after super.onCreate so the base activity is set up, then given the same
        // saved-state bundle.
        activityProxy = new ArticleHomeActivityProxy(this);
        activityProxy.onCreate(bundle);
        // A new observer is registered on each onCreate; onDestroy releases the monitor.
        AttentionMonitor.getInstance().registerObserver(new AttentionObserver() {
            @Override
            public void onChanged(int followEntityType, int followType, int followStatus, String followEntityID) {

                // Only entity type 1 is forwarded, as an event bundle whose params carry userid,
                // state from followStatus, and operation from followType; this local bundle is
                // separate from the onCreate parameter.
                if (followEntityType == 1) {
                    //发通知 通知rn
                    Bundle bundle = new Bundle();
                    bundle.putString("event", "AC_INFO_FOLLOW_ACTION");
                    Bundle params = new Bundle();
                    params.putString("userid", followEntityID);
                    params.putInt("state", followStatus);
                    params.putInt("operation", followType);
                    bundle.putBundle("params", params);
                    AHRNEventManger.getInstance().sendMessage("AC_INFO_FOLLOW_ACTION", "News_ArticleRN", bundle);
                }
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        activityProxy.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityProxy.onActivityResult(requestCode, resultCode, data);
    }

    public HomeActivityProxy getActivityProxy() {
        return activityProxy;
    }

    /**
     * Returns a new list of ten package names on each call, in this order.
     */
    public List<String> onAddPlugins() {
        List<String> plugins = new ArrayList<>();
        plugins.add("com.calbedor.plugin.tour");
        plugins.add("com.calbedor.plugin.uchuang");
        plugins.add("com.calbedor.plugin.koubei");
        plugins.add("com.calbedor.plugin.live");
        plugins.add("com.calbedor.plugin.carfriend");
        plugins.add("com.calbedor.plugin.attention");
        plugins.add("com.calbedor.main.club");
        plugins.add("com.calbedor.main.discovery");
        plugins.add("com.calbedor.plugin.young");
        plugins.add("com.calbedor.plugin.assistant");
        return plugins;
    }

    public boolean isShowOperation() {
        return activityProxy.isShowOperation();
    }

    public void setShowOperation(boolean showOperation) {
        activityProxy.setShowOperation(showOperation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the proxy's onResume so that isOnResumed() already reports true while the
        // proxy runs.
        isResumed = true;
        activityProxy.onResume();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checked here, unlike the other callbacks, which assume onCreate has already created the
        // proxy.
        if (activityProxy != null) {
            activityProxy.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before the proxy's onPause so the proxy sees the paused state.
        isResumed = false;
        activityProxy.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the proxy tears down, so on old devices any isDestroyed() call made during
        // proxy teardown returns true.
        isDestroyed = true;
        activityProxy.onDestroy();
        AttentionMonitor.getInstance().release();
    }


    private boolean isDestroyed;

    /**
     * API 17 以下使用自身记录的销毁状态
     */
    @Override
    public boolean isDestroyed() {
        // From API 17 the framework value is used; below that it is false until onDestroy sets the
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();

        } else {
            return isDestroyed;
        }
    }

    public void onSkinChangedFragmentActivity() {

    }

    /** The network-error tip the home's lists show when a pull to refresh fails. */
    public void showSnackBar() {
        // Shows the network error text for a duration of 2000, anchored to the window's decor
        // view.
        com.calbedor.commonlib.view.alert.AHCustomSnackbar.createTextTip(this, getResources().getString(com.calbedor.main.article.R.string.network_error_info), getWindow().getDecorView(), 2000);
    }

    @Override
    public Fragment createPluginFragment(String url, Bundle arguments) {
        return super.createFragment(url, arguments);
    }

    public AHCustomProgressDialog mProgressDialog;

    @Override
    public AHCustomProgressDialog showLoading(String msg) {
        // Made once and reused; each call updates the message, shows it again, and returns the
        // same instance so the caller can dismiss it.
        if (mProgressDialog == null) {
            mProgressDialog = new AHCustomProgressDialog(this);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
        return mProgressDialog;
    }

    @Override
    public void showToast(String text) {
        AHCustomToast.makeTextShow(this, 0, text);
    }

	    /**
	     * Returned as the proxy provides it.
	     */
	    public List<View> getTabBarViews() {
	    	return activityProxy.getTabBarViews();
	    }
	    
	public void goFragment(String path, String params) {
		activityProxy.goFragment(path, params);
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private boolean isResumed = false;

    @Override
    public boolean isOnResumed() {
        return isResumed;
    }


    /**
     * Passes the tab count and response straight to the proxy, which decides on the tab.
     */
    public void tryForcePositionTargetTab(int tabCount, ArticleContract.CommonResponse response) {
        activityProxy.tryForcePositionTargetTab(tabCount, response);
    }
}
