/*
 * Video channel group page built on BaseGroupFragment, whose tab pages come from a
 * VideoGroupFragmentAsyncPagerAdapter and which keeps a header advert for callers through the
 * HeaderHasAdHolder getter and setter. onCreate and onResume each build a join point from a static
 * part prepared in the static initializer and hand it to VisitPathTracer before calling super.
 * When ArticleHomeActivity.isReportStartupTime is set, a startup recorder keyed by this instance's
 * hashCode records t0 in onCreate and t1 in onResume, and onDestroyView releases that key. Tab
 * clicks are reported with the tab's type, value and 1-based position.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.fragment.group.BaseGroupFragment;
import com.calbedor.main.article.fragment.group.BaseGroupFragmentAsyncPagerAdapter;
import com.calbedor.main.article.fragment.group.GroupFragmentContract;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StartupConstant;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.StartupRecorder;
import com.calbedor.main.article.video.CommonVideoListFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class VideoGroupFragment extends BaseGroupFragment implements GroupFragmentContract.HeaderHasAdHolder {
    private static final String TAG = VideoGroupFragment.class.getSimpleName();
    public static boolean isFirstLoadData = true;
    /**
     * Set by obtainPagerAdapter; stays null until that method manages to build an adapter, which
     * onTabItemClick checks before reading tabs.
     */
    private VideoGroupFragmentAsyncPagerAdapter adapter;
    /**
     * Header advert kept for the HeaderHasAdHolder contract; null until setHeaderAdItemData is
     * called.
     */
    private AdvertItemBean mAdvertItemBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint makeJP = Factory.makeJP(onCreatePoint, this, this, savedInstanceState);
        // The tracer is told about the creation before any base-class setup in super.onCreate
        // runs.
        VisitPathTracer.aspectOf().onFragmentCreateBefore(makeJP);
        super.onCreate(savedInstanceState);
        if (ArticleHomeActivity.isReportStartupTime) {
            // Every recorder call is keyed by this instance's hashCode, so the t1 record in
            // onResume and the release in onDestroyView must use the same key to reach this
            // recorder.
            StartupRecordHelper.initStartupRecorder(hashCode());
            // When the recorder reports, the user-defined JSON is supplemented with startup keys
            // and sent through LogUtil.reportLog.
            StartupRecordHelper.setReportProxy(hashCode(), new StartupRecorder.ReportProxy() {
                @Override
                public void onReport(JSONObject userDefined) {
                    LogUtil.reportLog(182000, 182008, "", StartupConstant.supplementStartupKey(userDefined));
                }
            });
            // t0 marks creation; onResume adds t1 under the same key, so the two timestamps
            // bracket creation to first resume.
            StartupRecordHelper.recordTimestamp(hashCode(), "t0");
            StartupRecordHelper.recordUserDefined(hashCode(), "pageType", "0xA1");
        }
    }

    @Override
    public void onResume() {
        JoinPoint makeJP = Factory.makeJP(onResumePoint, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(makeJP);
        super.onResume();
        if (ArticleHomeActivity.isReportStartupTime) {
            StartupRecordHelper.recordTimestamp(hashCode(), "t1");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs whether or not startup reporting was on, using the same hashCode key as onCreate.
        StartupRecordHelper.release(hashCode());
    }

    /**
     * Static initializers run in textual order, so these null assignments happen before the static
     * block fills the fields; moving the block above them would leave both points null.
     */
    private static JoinPoint.StaticPart onCreatePoint = null;
    private static JoinPoint.StaticPart onResumePoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Builds one method-execution static part per woven method, describing modifiers 1 (public),
     * name, declaring class, parameter types and names, and a void return.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("VideoGroupFragment.java", VideoGroupFragment.class);
        onCreatePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.calbedor.main.article.fragment.VideoGroupFragment", "android.os.Bundle", "savedInstanceState", "", "void"), 39);
        onResumePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.fragment.VideoGroupFragment", "", "", "", "void"), 57);
    }

    @Override
    protected int obtainNavRequestType() {
        return 2;
    }

    @Override
    protected boolean showFocusBanner() {
        return false;
    }

    @Override
    public void resetRefreshedState() {
        // Only a CommonVideoListFragment page has its refreshed state reset; any other page type,
        // or no current page, is left as it is.
        if (getCurrentFragment() != null && getCurrentFragment() instanceof CommonVideoListFragment
                ) {
            ((CommonVideoListFragment) getCurrentFragment()).resetRefreshedState();
        }
    }

    @Override
    protected void onTabItemClick(int position, View view, ViewGroup container) {
        // Nothing is reported before the adapter exists or while its tab list is empty; position
        // is 0-based, so a click on the first tab is reported as 1.
        if (adapter != null && !CollectionUtils.isEmpty(adapter.mTabList)) {
            TabEntity tabEntity = adapter.mTabList.get(position);
            PVHomeUtil.pvVideoNativeBarClick(tabEntity.type, tabEntity.value, position + 1);
        }
    }

    /*
     * 设置adapter
     */
    @Override
    protected BaseGroupFragmentAsyncPagerAdapter obtainPagerAdapter() {

        FragmentContract.View lView = null;
        FragmentManager lFragmentManager = null;

        // The adapter needs both the activity acting as FragmentContract.View and a fragment
        // manager; the child manager makes the tab pages children of this fragment.
        if (mActivity instanceof FragmentContract.View) {
            lView = (FragmentContract.View) mActivity;
        }

        if (mActivity instanceof FragmentActivity) {
            lFragmentManager = getChildFragmentManager();
        }

        // If either piece is missing, adapter keeps its previous value (null on the first call)
        // and that value is what gets returned.
        if (lView != null && lFragmentManager != null) {
            adapter = new VideoGroupFragmentAsyncPagerAdapter(lView, lFragmentManager);
        } else {
            LogUtil.e(TAG, "创建BaseGroupFragmentAsyncPagerAdapter失败");
        }

        return adapter;
    }

    @Override
    public AdvertItemBean getHeaderAdItemData() {
        return mAdvertItemBean;
    }

    @Override
    public void setHeaderAdItemData(AdvertItemBean adItemData) {
        mAdvertItemBean = adItemData;
    }
}
