/*
 * Hosts a single VideoSubFragment as a full-screen video sub-list, opened either through invoke
 * with a TabEntity extra or through a URI carried in the launching intent. In onCreate the
 * visit-path tracer is notified first, then the layout is set, any URI is turned into the same
 * TabEntity extra that invoke would supply, and the fragment is created, given arguments and
 * swapped into the content frame. The intent acts as shared state: handleSchemeJump writes into it
 * and disableVpScroll reads its data, both before the fragment is committed.
 */
package com.calbedor.main.article.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.main.article.R;
import com.calbedor.main.article.fragment.VideoSubFragment;
import com.calbedor.main.article.navigation.NavigationTabDefaultFactory;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ArticleVideoSubListActivity extends BaseFragmentActivity {

    /**
     * Host and path fragment that a launch URI must match in handleSchemeJump to be treated as a
     * video sub-list link.
     */
    private static final String KEY_ARTICLE_LIST_HOST = "article";
    private static final String KEY_ARTICLE_VIDEO_LIST_PATH = "videolist";

    /**
     * Stored under TAB_VIDEO in the fragment arguments, but only when the activity was started
     * with intent data.
     */
    private static final boolean DISABLE_VP_SCROLL = true;
    public static final String KEY_TAB_ENTITY = "KEY_TAB_ENTITY";
    public static final String TAG = "ArticleVideoSubListActivity";
    public static final String TAB_VIDEO = "TAB_VIDEO";

    /** 访问路径追踪所用的onCreate连接点 */
    private static final JoinPoint.StaticPart ON_CREATE_JOIN_POINT;

    static {
        // Built once for the class, so each onCreate only creates a join point from this shared
        // static description of onCreate's execution.
        Factory factory = new Factory("ArticleVideoSubListActivity.java", ArticleVideoSubListActivity.class);
        ON_CREATE_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.calbedor.main.article.video.ArticleVideoSubListActivity",
                        "android.os.Bundle", "bundle", "", "void"), 74);
    }

    public void onSkinChangedFragmentActivity() {

    }

    FrameLayout vFrameLayout;
    private final String mNameParam = "name";
    private int lastPosition = 0;
    VideoSubFragment mVideoSubFragment;

    @Override
    protected void onCreate(Bundle bundle) {
        // The tracer is told about the visit before super.onCreate runs, so the record is made
        // before any of the setup below.
        JoinPoint point = Factory.makeJP(ON_CREATE_JOIN_POINT, this, this, bundle);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_sub_list);
        vFrameLayout = (FrameLayout) findViewById(R.id.fragment_content);
        // Must run before the fragment is built, because it adds the TabEntity extra to the intent
        // from the URI.
        if (getIntent() != null && getIntent().getData() != null) {
            handleSchemeJump();
        }
        // On recreation the saved index is restored; a bundle without the key yields 0, the same
        // as the field default.
        if (bundle != null) {
            lastPosition = bundle.getInt("lastPosition");
        }

        mVideoSubFragment = new VideoSubFragment();
        // Arguments are set after construction and before the transaction commits, since a
        // fragment's arguments cannot be replaced once it is added.
        disableVpScroll();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace rather than add, so on recreation the restored fragment in the frame is swapped
        // for this new one instead of being stacked under it.
        ft.replace(R.id.fragment_content, mVideoSubFragment);
        ft.commit();
    }

    private void disableVpScroll() {
        if (getIntent().getData() != null) {
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("TAB_VIDEO", DISABLE_VP_SCROLL);
            mVideoSubFragment.setArguments(mBundle);
        }
    }

    /**
     * scheme跳转
     */
    private void handleSchemeJump() {

        Intent intent = getIntent();
        Uri mUri = intent.getData();
        LogUtil.d(TAG, TAG
                + "--scheme: " + mUri);

        // Only a URI whose host equals "article" and whose path contains "videolist" adds an
        // extra; for example a path /videolist with name=abc yields a type-2 TabEntity named abc
        // with the video value, while any other URI leaves the intent unchanged.
        if (mUri != null && mUri.getHost() != null) {
            if (mUri.getHost().equals(KEY_ARTICLE_LIST_HOST)) {
                if (mUri.getPath().contains(KEY_ARTICLE_VIDEO_LIST_PATH)) { // 视频子列表
                    String name = mUri.getQueryParameter(mNameParam);
                    TabEntity chooseEntity = new TabEntity();
                    chooseEntity.setType(2);
                    chooseEntity.setName(name);
                    chooseEntity.setValue(NavigationTabDefaultFactory.VALUE.VIDEO);
                    intent.putExtra(KEY_TAB_ENTITY, chooseEntity);
                }
            }
        }
    }

    /**
     * Does nothing when the context is null; otherwise starts this activity with the entity under
     * KEY_TAB_ENTITY, the same key a URI launch fills in.
     */
    public static void invoke(Context mContext, TabEntity tabEntity) {

        if (mContext != null) {
            Intent mIntent = new Intent(mContext, ArticleVideoSubListActivity.class);
            mIntent.putExtra(KEY_TAB_ENTITY, tabEntity);
            mContext.startActivity(mIntent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void showSnackBar() {
        // The tip is anchored to the frame looked up in onCreate, so this must not be called
        // before onCreate has run.
        AHCustomSnackbar.createTextTip(this, getResources().getString(R.string.network_error_info), vFrameLayout, 2000);
    }

    private AHViewPagerTabBar vTabBar;
}
