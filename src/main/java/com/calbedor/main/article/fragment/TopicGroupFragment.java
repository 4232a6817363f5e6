/*
 * Hosts the topic channel as a tabbed group of pages on top of BaseGroupFragment, with a header
 * banner, a hot-topic list and a header ad slot. Creation is reported to a visit-path tracer, and
 * when ArticleHomeActivity.isUseMemoryOptimization is on, a startup record keyed by this
 * instance's hashCode is opened. The view is built through the AHUIInjector, which runs
 * onCreateViewBody; that body binds two exposure reporters to the base class's banner and
 * hot-topic views. Resume and visibility changes trigger exposure reports only while the fragment
 * is user-visible, and onDestroyView releases both reporters.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.adapter.TopicGroupFragmentPagerAdapter;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.fragment.group.BaseGroupFragment;
import com.calbedor.main.article.fragment.group.BaseGroupFragmentAsyncPagerAdapter;
import com.calbedor.main.article.fragment.group.GroupFragmentContract;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.exposure.BannerExposureReporter;
import com.calbedor.main.article.pvpoint.exposure.HotTopicExposureReporter;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.StartupRecorder;
import com.calbedor.uianalysis.AHUIInjector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class TopicGroupFragment extends BaseGroupFragment implements GroupFragmentContract.HeaderHasAdHolder{

    private static final String TAG = "TopicGroupFragment";
    // Join points handed to the visit-path tracer and the UI injector
    private static JoinPoint.StaticPart onCreatePart = null;
    private static JoinPoint.StaticPart onCreateViewPart = null;
    private static JoinPoint.StaticPart onResumePart = null;
    /**
     * Set to true by the static initializer and not read anywhere in this class.
     */
    public static boolean isFirstLoadData;
    /**
     * Read and cleared by recordLog, so a set flag is reported as type "1" for exactly one
     * creation.
     */
    public static boolean isHadRecycled;
    /**
     * Assigned only in obtainPagerAdapter and stays null if the activity lacks the required
     * interfaces, which is why onTabItemClick checks it.
     */
    private TopicGroupFragmentPagerAdapter  adapter;
    private BannerExposureReporter          bannerExposureReporter;
    private HotTopicExposureReporter        hotTopicExposureReporter;
    /**
     * Plain storage for the header ad; this class only sets and returns it through the
     * HeaderHasAdHolder methods.
     */
    private AdvertItemBean                  mAdvertItemBean;

    static {
        initJoinPoints();
        isFirstLoadData = true;
        isHadRecycled = false;
    }

    /**
     * Makes one static part per wrapped method, each describing that method's signature, so the
     * tracer and injector can identify which lifecycle method is running.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("TopicGroupFragment.java", TopicGroupFragment.class);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.calbedor.main.article.fragment.TopicGroupFragment",
                "android.os.Bundle", "savedInstanceState", "", "void"), 45);
        onCreateViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.TopicGroupFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 69);
        onResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.fragment.TopicGroupFragment", "", "",
                "", "void"), 93);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The join point carries this instance and the saved state, and the tracer sees it before
        // any base-class creation work runs.
        JoinPoint point = Factory.makeJP(onCreatePart, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        // Recording starts before super.onCreate so that the "openTime" start mark comes before
        // the base fragment's own setup.
        if (ArticleHomeActivity.isUseMemoryOptimization) {
            recordLog();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Every call is keyed by hashCode(), which keeps each instance's startup record separate; the
     * proxy forwards the finished JSON record to LogUtil.reportLog.
     */
    private void recordLog() {
        StartupRecordHelper.initStartupRecorder(hashCode());
        StartupRecordHelper.setReportProxy(hashCode(), new StartupRecorder.ReportProxy() {
            @Override
            public void onReport(JSONObject data) {
                LogUtil.reportLog(188000, 188010, "", data);
            }
        });
        StartupRecordHelper.recordStart(hashCode(), "openTime");
        StartupRecordHelper.recordUserDefined(hashCode(), "name", "话题");
        // Example: if isHadRecycled is true here, the record gets type "1" and the flag is
        // cleared, so the next creation reports "0" unless the flag is set again.
        StartupRecordHelper.recordUserDefined(hashCode(), "type", TopicGroupFragment.isHadRecycled ? "1" : "0");
        if (TopicGroupFragment.isHadRecycled) {
            TopicGroupFragment.isHadRecycled = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are packed in the same order as the parameter names declared for
        // onCreateViewPart.
        JoinPoint point = Factory.makeJP(onCreateViewPart, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        // Holds the receiver, the three arguments and the join point, in that order, for the
        // closure that the injector runs.
        Object[] closureState = {this, inflater, container, savedInstanceState, point};
        return injector.aroundAllFragmentCreateView(new TopicGroupFragmentOnCreateViewClosure(closureState).linkClosureAndJoinPoint(69648));
    }

    // Actual onCreateView work, run by the UI injector through OnCreateViewClosure
    View onCreateViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        // The reporters are bound only after the base view exists, and each call replaces the
        // previous reporters with new ones tied to the views the getters return now.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        bindBannerExposureReporter();
        bindHotTopicExposureReporter();
        return rootView;
    }

    private void bindBannerExposureReporter() {
        // Each banner exposure, given as a position and a news item, is recorded as a topic-banner
        // view through PVHomeUtil.
        bannerExposureReporter = new BannerExposureReporter() {
            @Override
            public void handleExposureReport(int position, BaseNewsEntity newsItem) {
                PVHomeUtil.recordTopicBannerVisibleExposureShow(position, newsItem);
            }
        };
        bannerExposureReporter.bindBanner(getBannerView());
    }

    private void bindHotTopicExposureReporter() {
        hotTopicExposureReporter = new HotTopicExposureReporter();
        hotTopicExposureReporter.bindHotTopicContainer(getHotTopicListContainer(), getHotTopicList());
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumePart, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        // The null checks skip reporting when no view has been created yet, and getUserVisibleHint
        // keeps a resumed but hidden pager page from reporting exposures.
        if (bannerExposureReporter != null && getUserVisibleHint()) {
            bannerExposureReporter.notifyExposureReport(0);
        }
        if (hotTopicExposureReporter != null && getUserVisibleHint()) {
            hotTopicExposureReporter.performExposureReport();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before onCreateView, when both reporters are still null, so every use
        // is guarded.
        super.setUserVisibleHint(isVisibleToUser);
        if (bannerExposureReporter != null) {
            bannerExposureReporter.setVisible(isVisibleToUser);
        }
        if (hotTopicExposureReporter != null) {
            hotTopicExposureReporter.setIsVisible(isVisibleToUser);
        }
        // Only the banner reports immediately on becoming visible; the hot-topic reporter just
        // records visibility here and reports on the next onResume.
        if (bannerExposureReporter != null && isVisibleToUser) {
            bannerExposureReporter.notifyExposureReport(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are not cleared, so a later onCreateView simply replaces them with new
        // reporters.
        if(bannerExposureReporter != null){
            bannerExposureReporter.release();
        }
        if(hotTopicExposureReporter != null){
            hotTopicExposureReporter.release();
        }
    }

    @Override
    protected int obtainNavRequestType() {
        return 6;
    }

    @Override
    protected boolean showFocusBanner() {
        return true;
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        super.onScroll(currentY, maxY);
        // The scroll is passed on only when the current page is a TopicSubListFragment; other page
        // types get nothing.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof TopicSubListFragment) {
            TopicSubListFragment topicSubListFragment = (TopicSubListFragment) fragment;
            topicSubListFragment.onOuterContainerScroll();
        }
    }

    @Override
    public void resetRefreshedState() {
        if (getCurrentFragment() != null && getCurrentFragment() instanceof TopicSubListFragment) {
            TopicSubListFragment topicSubListFragment = (TopicSubListFragment) getCurrentFragment();
            topicSubListFragment.resetRefreshedState();
        }
    }

    @Override
    protected void onTabItemClick(int index, View view, ViewGroup parent) {
        // A null adapter or an empty tab list skips the click record; otherwise the tapped tab's
        // value is logged.
        if (adapter != null && !CollectionUtils.isEmpty(adapter.mTabList)) {
            TabEntity tab = adapter.mTabList.get(index);
            PVArticleListUtil.recordTopicNavItemClickPV(tab.value);
        }
    }

    @Override
    protected BaseGroupFragmentAsyncPagerAdapter obtainPagerAdapter() {
        FragmentContract.View wrapperListView = null;
        // The host activity must itself act as the list view contract, because it is handed to the
        // adapter as wrapperListView.
        if (mActivity instanceof FragmentContract.View) {
            wrapperListView = (FragmentContract.View) mActivity;
        }
        FragmentManager fragmentManager = null;
        if (mActivity instanceof FragmentActivity) {
            // The child fragment manager keeps the pages nested inside this fragment, and it is
            // used only when the host is a FragmentActivity.
            fragmentManager = getChildFragmentManager();
        }
        if (wrapperListView != null && fragmentManager != null) {
            adapter = new TopicGroupFragmentPagerAdapter(wrapperListView, fragmentManager);
            // Copies the base class's enterType so the pages know how the channel was entered.
            adapter.mEntryType = enterType;
        } else {
            LogUtil.e(TAG, "创建BaseGroupFragmentAsyncPagerAdapter失败");
        }
        // Returns the field, so if creation fails the caller gets whatever adapter this field held
        // before, which is null if none was ever created.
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
