/*
 * Hosts an article page and forwards its lifecycle, new intents, results, key and configuration
 * events to a page proxy created in onCreate. Around those calls it drives the shared React
 * instance manager's host resume, pause and destroy. When ArticleHomeActivity.isReportStartupTime
 * is set, it records startup timestamps keyed by its hashCode, and onDestroy releases them. The
 * static invoke methods send video pages to the video activity and every other kind through
 * SchemaUtil.
 */
package com.calbedor.main.article.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.page.ArticlePageNewActivityProxy;
import com.calbedor.main.article.activitys.page.PageActivityProxy;
import com.calbedor.main.article.react.ReactInstanceManagerCreator;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.view.startup.ViewPreGeneratorHelper;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.core.BaseFragmentActivity;

public class ArticlePagerActivity extends BaseFragmentActivity {

    private PageActivityProxy activityProxy;

    private int mMediaType;
    public static final int FROM_HOME_BANNER = 1;
    public static final int FROM_HOMELIST = 2;
    public static final int FROM_VIDEOPAGE = 7;

    public static final int FROM_COLLECT = 8;
    public static final int FROM_HISTORY = 9;
    public static final int FROM_CAR_SERI = 10;
    public static final int FROM_VIDEO_LIST = 11;
    public static final int FROM_PLAY_LIST = 12;
    public static final int FROM_VIDEO_ORI_LIST = 14;
    public static final int FROM_VIDEO_IMMERSIVE_LIST = 15;
    public static final int FROM_CAR_BRAND_LIST = 13;
    public static final int FROM_ORIGINAL_SHOOT_LIST= 13;
    public static final int FROM_ORIGINAL_BANNER = 16;
    public static final int FORM_AUTO_SHOW_LIST = 18;

    public static final int UMENG_FROM_COMMENTLIST_FLOOR = 10;
    public static final int UMENG_FROM_ARTICLE_PAGE = 11;

    private static final String TAG = ArticlePagerActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Page-view tracking is turned off for this activity right after the base setup.
        setPvEnabled(false);
        // Article view config is reset before the proxy is built, and again on each resume after
        // the first.
        ViewPreGeneratorHelper.resetAllArticleConfig();
        ReactInstanceManagerCreator.getInstance().initArticleRNVersionIfNeed();

        // Created once per instance. Every later callback null-checks the proxy, so events that
        // arrive before this point are skipped.
        activityProxy = new ArticlePageNewActivityProxy(this);
        activityProxy.onCreate(bundle);
        if (ArticleHomeActivity.isReportStartupTime) {
            StartupRecordHelper.recordTimestamp(hashCode(), "ac_create_end");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (activityProxy != null){
            activityProxy.onNewIntent(intent);
        }
    }

    protected int getCustomPadAdaptViewID() {
        return R.id.article_page_root_view_defined;
    }

    /**
     * The first resume skips the config reset, because onCreate has just done it.
     */
    private boolean mIsFirstResume = true;
    public static long articlePagerStartTime = 0;

    @Override
    public void onResume() {
        super.onResume();
        if (ArticleHomeActivity.isReportStartupTime) {
            // The "t1" and "ac_resume_end" marks bracket the proxy's and React's resume work.
            StartupRecordHelper.recordTimestamp(hashCode(), "t1");
        }
        if (activityProxy != null){
            activityProxy.onResume();
        }
        ReactInstanceManagerCreator.getInstance().onHostResume(this, null);
        if (ArticleHomeActivity.isReportStartupTime) {
            StartupRecordHelper.recordTimestamp(hashCode(), "ac_resume_end");
        }
        if(!mIsFirstResume){
            ViewPreGeneratorHelper.resetAllArticleConfig();
        }
        mIsFirstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (activityProxy != null){
            activityProxy.onPause();
        }
        ReactInstanceManagerCreator.getInstance().onHostPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (activityProxy != null){
            activityProxy.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (activityProxy != null){
            activityProxy.onStop();
        }
    }

    public void onSkinChangedFragmentActivity() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityProxy != null){
            activityProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (activityProxy != null){
            activityProxy.onDestroy();
        }
        // React host destroy and the timestamp release run after the proxy has been destroyed.
        ReactInstanceManagerCreator.getInstance().onHostDestroy(this);
        StartupRecordHelper.release(hashCode());
    }

    @Override
    public void onBackPressed() {
        // A registered back listener gets the first chance. When it returns true, the default back
        // handling is skipped. Exceptions thrown by the default handling are printed and not
        // passed on.
        if (mOnBackPressedListener == null || !mOnBackPressedListener.onBackPressed()) {
            try{
                super.onBackPressed();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if(activityProxy != null){
            // The proxy gets the key first. Only a false result lets the base class handle it.
            result =  activityProxy.onKeyDown(keyCode, event);
        }
        if(result){
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(activityProxy != null){
            activityProxy.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void endCurrentDataBeginPv(UmsParams params) {
        super.endCurrentDataBeginPv(params);
    }

    @Override
    public void beginPv(UmsParams params) {
        super.beginPv(params);
    }

    @Override
    public void endPv() {
        super.endPv();
    }

    @Override
    public void setPvLabel(String label) {
        super.setPvLabel(label);
    }

    public String getPvLabel(){
        // Returns the label field inherited from the base class.
        return pvLabel;
    }

    public void setFromType(int fromType) {
        mMediaType = fromType;
    }

    /**
     * Opens a final page by its kind and id (the older page function's links: news:, shuoke:,
     * autohome://articledetail|shuokedetail|videodetail). A video opens the video page; the others
     * open this page, a quotation page with newstype 1. The page index is where the older pager
     * started; this page shows the whole article.
     */
    public static void invoke(Activity activity, PAGE_ATTRIBUTE attribute, String newsId, int pageIndex) {
        // Uses 0 as the source value.
        invoke(activity, attribute, newsId, pageIndex, 0);
    }

    public static void invoke(Activity activity, PAGE_ATTRIBUTE attribute, String newsId, int pageIndex, int from) {
        // Returns with no feedback when there is no activity or the id is empty.
        if (activity == null || TextUtils.isEmpty(newsId)) {
            return;
        }
        if (attribute == PAGE_ATTRIBUTE.VIDEO) {
            // A video id is parsed as an int, so a non-numeric id throws NumberFormatException.
            ActivityUtils.startVideoPageActivity(activity, Integer.parseInt(newsId), from);
            return;
        }
        // Only QUOTATION gives "1". Every other kind, including the P_ kinds, gives "0".
        String newstype = attribute == PAGE_ATTRIBUTE.QUOTATION ? "1" : "0";
        // The source number is passed as a string, so the default of 0 becomes "0".
        SchemaUtil.startArticlePageActivity(activity, newsId, newstype, "", "", "", String.valueOf(from));
    }

    /** The older lists' form (their fragment, the item's update time and an empty last value): opens the page as invoke does. */
    public static void invokeForResult(android.support.v4.app.Fragment fragment, Activity activity, PAGE_ATTRIBUTE attribute,
            String newsId, String updateTime, int pageIndex, int from, String extra) {
        invoke(activity, attribute, newsId, pageIndex, from);
    }

    /**
     * What kind of page a final page shows (platform pages P_* come from the creator platform).
     */
    public enum PAGE_ATTRIBUTE {
        /**
         * Only VIDEO and QUOTATION change the path that invoke takes.
         */
        COMMON, VIDEO, LOBBYISTS, QUOTATION, BULLETIN, THIRD_PARTY, P_LONG_ARTICLE, P_SHORT_ARTICLE, P_VIDEO, P_AUDIO
    }
}
