/*
 * Hosts a single video detail fragment, built either from launch extras or from a deep-link URI.
 * onCreate first lets parseUrlSchema copy URI query parameters into the intent's extras, then
 * reads those extras. For the three video media types it builds a VideoDetailFragment; for any
 * other type it finishes at once. Startup timing is recorded per instance, keyed by
 * this.hashCode(), from t0 after the fragment commit to t1 in onResume, and released in onDestroy.
 * Lifecycle callbacks notify VisitPathTracer through join point parts prepared once in the static
 * initializer, and new intents, activity results and volume keys are forwarded to the fragment.
 */
package com.calbedor.main.article.activitys.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commontools.java.StringUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.fragment.BaseArticleFragment;
import com.calbedor.main.article.fragment.VideoDetailFragment;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NotificationsUtils;
import com.calbedor.main.article.util.StartupConstant;
import com.calbedor.main.article.util.StartupHelper;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.StartupRecorder;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * Extra keys are shared with callers and with parseUrlSchema, which writes URI values under the
 * same names so one read path in onCreate serves both launch styles.
 */
public class VideoPageActivity extends BaseFragmentActivity {

    private static final String TAG = "ArticlePagerActivity";
    public static final String PARAM_ID = "newsid";
    public static final String PARAM_MEDIATYPE = "mediatype";
    public static final String PARAM_PVID = "pvid";
    private static final String PARAM_VID = "vid";
    private static final String PARAM_FROM_TYPE = "articlefromtype";
    private static final String PARAM_UPDATE_TIME = "updatetime";
    private static final String PARAM_VIDEO_FROM = "videofrom";
    private static final String PARAM_SERIESID = "seriesid";
    private static final String PARAM_CONTINUE_TYPE = "continueType";
    private static final String PARAM_PLAYCOUNT = "playcount";
    private static final String MODULEID = "moduleid";
    private static final String PARAM_COMMENT = "scrolltocomment";
    /**
     * Stays null unless onCreate saw a video media type; each forwarding method guards against
     * null, and onDestroy clears it.
     */
    private BaseArticleFragment mFragment = null;
    private FrameLayout mRootView;

    /*/-**************************AspectJ监听区域**************************************/
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    /**
     * Filled once by initJoinPoints in the static initializer before any instance exists; each
     * lifecycle method combines its part with this into a JoinPoint.
     */
    private static JoinPoint.StaticPart onResumeJoinPoint = null;
    private static JoinPoint.StaticPart onDestroyJoinPoint = null;
    /*/-**************************AspectJ监听区域**************************************/


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing runs before any other work, including super.onCreate, so the visit is recorded
        // even if the activity then finishes at once.
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint,this,this,savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(joinPoint);
        Intent intent = getIntent();
        // URI values are written into the extras first, so the reads below see deep-link values,
        // and for every key the URI sets they replace what the caller passed.
        if (intent.getData() != null) {
            parseUrlSchema();
        }
        // Defaults to 1 when no extra is present; a deep link always writes it, using 3 by default
        // for video detail hosts.
        int mediaType = intent.getIntExtra(PARAM_MEDIATYPE, 1);
        String newsId = intent.getStringExtra(PARAM_ID);
        String pvid = intent.getStringExtra(PARAM_PVID);

        boolean isToComment = intent.getBooleanExtra(PARAM_COMMENT,false);

         // Only the three video types build a fragment; any other value leaves mFragment null, and
         // the activity finishes after super.onCreate.
         switch (mediaType) {
             case MediaType.VIDEO:
             case MediaType.TIEZI_VIDEO:
             case MediaType.YOUNG_VIDEO: {
                 int videoFrom = intent
                         .getIntExtra(PARAM_VIDEO_FROM, 0);
                 // Startup reporting is a global switch on ArticleHomeActivity; like every startup
                 // record here, the source is keyed by this instance's hash.
                 if (ArticleHomeActivity.isReportStartupTime) {
                     // 追加启动过程信息采集点，上报端内收集到的点
                     StartupRecordHelper.recordUserDefined(this.hashCode(), "ac_fromsource",
                             videoFrom);
                 }
                 int seriesid = intent.getIntExtra(PARAM_SERIESID, 0);
                 String playCount = intent.getStringExtra(PARAM_PLAYCOUNT);
                 String sessionId = intent.getStringExtra("sessionid");
                 String continueType = intent.getStringExtra(PARAM_CONTINUE_TYPE);
                 String vid = intent.getStringExtra(PARAM_VID);
                 boolean isPush = intent.getBooleanExtra("ispush", false);
                 // The setters chain, so the whole configuration is one expression whose final
                 // result is stored in mFragment.
                 VideoDetailFragment fragment = new VideoDetailFragment();
                 mFragment = fragment.setNewsid(newsId).setMediaType(mediaType)
                         .setFromAndSeriesid(videoFrom, seriesid)
                         .setPlayCount(playCount).
                           setSessionId(sessionId).
                           setScrollToComment(isToComment).setContinue(continueType).setVid(vid).setPvid(pvid).setBooleanIsPush(isPush);
                 break;
             }
         }
        // Swipe-back is enabled only for plain VIDEO, not for the other two video types, and is
        // set before super.onCreate runs.
        if (mediaType == MediaType.VIDEO) {
            setEnableSwipeBack(true);
        }
        // The layout is set and the root frame looked up before super.onCreate, so getmRootView
        // returns the frame once onCreate has returned.
        setContentView(R.layout.article_page_main_layout);
        mRootView = (FrameLayout) findViewById(R.id.article_page_root_view);
        super.onCreate(savedInstanceState);

        // Finishing still runs the rest of the lifecycle, including onDestroy, which posts timing
        // events and releases the startup records for this hash.
        if (mFragment == null) {
            finish();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.article_page_main, mFragment);
            // commitAllowingStateLoss does not throw if state was already saved; the fragment
            // change may then be lost when the activity is restored.
            transaction.commitAllowingStateLoss();

            // 启动时连通计时上报  --- 启动过程的第一个节点（t0）
            if (ArticleHomeActivity.isReportStartupTime) {
                // The recorder for this hash is created here, after the fragment commit, and t0 is
                // recorded right after the report proxy is attached.
                StartupRecordHelper.initStartupRecorder(this.hashCode()); // 注意时机！
                // The proxy sends each startup report as a log entry, after
                // StartupConstant.supplementStartupKey has added its keys to the JSON.
                StartupRecordHelper.setReportProxy(this.hashCode(), new StartupRecorder.ReportProxy() {
                    @Override
                    public void onReport(JSONObject json) {
                        LogUtil.reportLog(182000, 182004,
                                "", StartupConstant.supplementStartupKey(json));
                    }
                });

                StartupRecordHelper.recordTimestamp(this.hashCode(), "t0");
            }
            // StartupHelper timing runs whether or not startup reporting is on; the init span is
            // started and ended back to back, while the fragment-attach span is only started here.
            StartupHelper.getInstance(this.hashCode()).setReportLogSubType(180004);
            StartupHelper.getInstance(this.hashCode()).recordStart("videoPageLoadPlayBillCompleteFromInit");
            // ************************** 要计时的流程  ***************************************************
            StartupHelper.getInstance(this.hashCode()).recordStart("videoPageActivityInit");
            StartupHelper.getInstance(this.hashCode()).recordEnd("videoPageActivityInit");
            StartupHelper.getInstance(this.hashCode()).recordStart("videoPageFragmentAttach");
        }

    }


    /**
     * Returns the frame looked up in onCreate, or null before that lookup has run.
     */
    public FrameLayout getmRootView() {
        return mRootView;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the fragment receives the new intent; this activity does not run parseUrlSchema
        // again.
        if (mFragment != null) {
            mFragment.onNewIntent(intent);
        }
    }


    /*/-**************************AspectJ监听区域**************************************/
    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(onResumeJoinPoint, this,this);
        VisitPathTracer.aspectOf().onActivityResumeBefore(joinPoint);
        /*/************************************************************************************/
        super.onResume();
        // t1 is recorded after super.onResume returns, and only when startup reporting is on.
        if (ArticleHomeActivity.isReportStartupTime) {
            StartupRecordHelper.recordTimestamp(this.hashCode(), "t1");
        }
    }
    /*/-**************************AspectJ监听区域**************************************/


    @Override
    protected void onPause() {
        super.onPause();
        // Timing events are posted on pause only when the activity is finishing; an ordinary pause
        // posts nothing here.
        if (this.isFinishing()) {
            StartupHelper.getInstance(this.hashCode()).postEvent(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void parseUrlSchema() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Stays 1 unless the URI names a video detail page, where the default becomes 3.
        int mediatype = 1;
        if (uri != null) {
            if (uri.getHost() != null) {
                String host = uri.getHost();
                String path = uri.getPath();
                // All slashes are removed, so both /videodetail and /videodetail/ compare equal to
                // videodetail.
                path = path.replace("/", "");
                String newsid = uri.getQueryParameter("newsid");
                // newsid and moduleid are copied for every host; a missing parameter stores a null
                // extra.
                intent.putExtra("newsid", newsid);
                String moduleid = uri.getQueryParameter("moduleid");
                intent.putExtra("moduleid", moduleid);

                if (host.equals("videodetail")
                        || ((host.equals("article") && path.equals("videodetail")))) {
                    String mediaType = uri.getQueryParameter("mediatype");
                    if (!TextUtils.isEmpty(mediaType)) {
                        // 3 is also passed to StringUtil.getInt as its fallback value.
                        mediatype = StringUtil.getInt(mediaType, 3);
                    } else {
                        mediatype = 3;
                    }
                    String videoFrom = uri.getQueryParameter("videofrom");
                    if (TextUtils.isEmpty(videoFrom)) {
                        videoFrom = uri.getQueryParameter("from");
                    }

                    intent.putExtra("videofrom", StringUtil.getInt(videoFrom, 0));
                    String seriesids = uri.getQueryParameter("seriesid");
                    // A single seriesid wins; otherwise the seriesids list is reduced by
                    // ContinuedPlayUtils.obtainFirstSeriesId, and an empty result is stored as 0.
                    if(TextUtils.isEmpty(seriesids)) {
                        seriesids = uri.getQueryParameter("seriesids");
                        seriesids = ContinuedPlayUtils.obtainFirstSeriesId(seriesids);
                    }
                    String playcouht = uri.getQueryParameter("playcount");
                    intent.putExtra("playcount", playcouht);
                    String sessionId = uri.getQueryParameter("sessionid");
                    // 播放页不能没有seriesid，没有默认取0
                    intent.putExtra("seriesid", TextUtils.isEmpty(seriesids) ? 0 : StringUtil.getInt(seriesids, 0 ));
                    // sessionid and pvid are stored as empty strings rather than null when
                    // missing.
                    sessionId = TextUtils.isEmpty(sessionId) ? "" : sessionId;
                    intent.putExtra("sessionid", sessionId);
                    String continueType = uri.getQueryParameter("continueType");
                    intent.putExtra("continueType", continueType);
                }
                intent.putExtra("mediatype", mediatype);
                String pvid = uri.getQueryParameter("pvid");
                // Either spelling turns scrolling on: scrollToComment read as a boolean (any
                // present value other than false or 0), or scrolltocomment equal to 1. The result
                // is always written, so a URI with neither sets it to false.
                Boolean isToComment = uri.getBooleanQueryParameter("scrollToComment",false);
                String isToCommentStr = uri.getQueryParameter("scrolltocomment");
                if (isToComment || "1".equals(isToCommentStr)){
                    isToComment =true;
                }else {
                    isToComment =false;
                }

                intent.putExtra("scrolltocomment",isToComment);
                pvid = TextUtils.isEmpty(pvid) ? "" : pvid;
                intent.putExtra(PARAM_PVID, pvid);
                String updatetime = uri.getQueryParameter("updatetime");
                // updatetime falls back to lastupdatetime and then to the string 0, so this extra
                // is never empty.
                if (TextUtils.isEmpty(updatetime)) {
                    updatetime = uri.getQueryParameter("lastupdatetime");
                }
                if (StringUtils.isEmpty(updatetime)) {
                    updatetime = "0";
                }
                intent.putExtra(PARAM_UPDATE_TIME, updatetime);
                String fromType = uri.getQueryParameter("articlefromtype");
                if (TextUtils.isEmpty(fromType)) {
                    fromType = "0";
                }
                intent.putExtra(PARAM_FROM_TYPE, fromType);
                String vid = uri.getQueryParameter("vid");
                String isPush = uri.getQueryParameter("ispush");
                // ispush is set only when the value is 1; otherwise any ispush extra already on
                // the intent is left as it is.
                if (!TextUtils.isEmpty(isPush) && "1".equals(isPush)) {
                    intent.putExtra("ispush", true);
                }
                intent.putExtra(PARAM_VID, vid);
            }
        }

    }

    public void onSkinChangedFragmentActivity() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 257 only record the push status with value 3 and are not
        // passed to the fragment.
        if (requestCode == 257) {
            NotificationsUtils.recordPushInformStatusPV(3);
            return;
        }else if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    static{
        // Runs once when the class loads, so the join point parts exist before the first onCreate.
        initJoinPoints();
    }

    private static void initJoinPoints(){
        // Each static part describes one lifecycle method by its modifiers, name, declaring type,
        // parameters and return type, and the join points built in that method report it.
        Factory factory=new Factory("VideoPageActivity.java",VideoPageActivity.class);
        onCreateJoinPoint=factory.makeSJP("method-execution",factory.makeMethodSig("4","onCreate","com.calbedor.main.article.activitys.page.VideoPageActivity","android.os.Bundle","bundle","","void"),57);
        onResumeJoinPoint =factory.makeSJP("method-execution",factory.makeMethodSig("1","onResume","com.calbedor.main.article.activitys.page.VideoPageActivity","","","","void"),151);
        onDestroyJoinPoint =factory.makeSJP("method-execution",factory.makeMethodSig("4","onDestroy","com.calbedor.main.article.activitys.page.VideoPageActivity","","","","void"),271);
    }

    @Override
    protected void onDestroy() {
        JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this,this);
        VisitPathTracer.aspectOf().onActivityDestroyBefore(joinPoint);
        /*/************************************************************************************/
        super.onDestroy();
        // After super.onDestroy the fragment reference is dropped, timing events are posted, and
        // the StartupRecordHelper record for this hash is released.
        mFragment = null;
        StartupHelper.getInstance(this.hashCode()).postEvent(this);
        StartupRecordHelper.release(this.hashCode());
    }

    @Override
    public void onBackPressed() {
        // A registered back listener that returns true consumes the press, and the activity stays
        // open.
        if(mOnBackPressedListener != null && mOnBackPressedListener.onBackPressed()){
            return;
        }
        // Exceptions from the default back handling are printed instead of crashing the app.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the video fragment first but still reach super, so the system volume
        // change goes ahead; the instanceof test also covers a null mFragment.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && mFragment instanceof VideoDetailFragment) {
            VideoDetailFragment mVideoDetailFragment= (VideoDetailFragment) mFragment;
            mVideoDetailFragment.onKeyDown(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }
}
