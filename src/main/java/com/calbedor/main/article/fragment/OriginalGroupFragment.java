/*
 * Tabbed group page that the tab factory creates for type 50, built on BaseGroupFragment's pager.
 * obtainPagerAdapter creates the adapter whose tab list the click, scroll-to-tab and tab-selection
 * methods read, and the current child page answers scroll-top and refresh-reset queries. When
 * ArticleHomeActivity.isReportStartupTime is set, startup timestamps t0 and t1 are recorded at
 * create and resume under this instance's hashCode. A banner exposure reporter is bound when the
 * view is made, fed on resume and when the page becomes visible, and released with the view. View
 * creation runs through an AspectJ around advice and a closure that calls back into
 * onCreateViewBody.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.adapter.OriginalGroupFragmentPagerAdapter;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.fragment.group.BaseGroupFragment;
import com.calbedor.main.article.fragment.group.BaseGroupFragmentAsyncPagerAdapter;
import com.calbedor.main.article.fragment.group.GroupFragmentContract;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.exposure.BannerExposureReporter;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NavRouter;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.StartupConstant;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.StartupRecorder;
import com.calbedor.uianalysis.AHUIInjector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class OriginalGroupFragment extends BaseGroupFragment implements NavRouter.View,GroupFragmentContract.HeaderHasAdHolder,GroupFragmentContract.onScrollTop {

    private static final String TAG = "OriginalGroupFragment";
    /**
     * Set only by obtainPagerAdapter and null until then, which is why the tab methods check it
     * before reading mTabList.
     */
    private OriginalGroupFragmentPagerAdapter adapter;
    /**
     * Header ad for HeaderHasAdHolder callers, only stored and returned here.
     */
    private AdvertItemBean mAdvertItemBean;
    /**
     * Created during view creation and so null before it, which is why resume and visibility
     * checks guard it.
     */
    private BannerExposureReporter bannerExposureReporter;
    @Override
    protected boolean showFocusBanner() {
        String isShow = SPUtil.getString("show_original_banner");
        if(TextUtils.isEmpty(isShow)){
            return false;
        }else{
            return isShow.equals("1");
        }
    }

    public static boolean isFirstLoadData = true;
    /**
     * Static, so shared by every instance: it starts at 1 and smoothScroll2Top sets it to 3.
     */
    public static int mTypeId = 1;
    @Override
    public void onCreate(Bundle savedInstanceState){
        // The visit-path tracer is told about the create join point before the base class runs.
        VisitPathTracer.aspectOf().onFragmentCreateBefore(Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
        // The recorder is keyed by hashCode, and t1 in onResume and the release in onDestroyView
        // use the same key.
        if(ArticleHomeActivity.isReportStartupTime){
            // 初始化上报数据类
            StartupRecordHelper.initStartupRecorder(hashCode());
            // The proxy sends the finished timing JSON to the log report after passing it through
            // StartupConstant.supplementStartupKey.
            StartupRecordHelper.setReportProxy(hashCode(), new StartupRecorder.ReportProxy() {
                @Override
                public void onReport(JSONObject jsonObject) {
                    LogUtil.reportLog(182000, 182007, "", StartupConstant.supplementStartupKey(jsonObject));
                }
            });

            // 记录时间节点
            StartupRecordHelper.recordTimestamp(hashCode(),"t0");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The closure captures this, the three arguments and the join point in that order,
        // matching the slots OriginalGroupFragmentOnCreateViewClosure reads.
        JoinPoint makeJP = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new OriginalGroupFragmentOnCreateViewClosure(new Object[]{this, inflater, container, savedInstanceState, makeJP}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Runs inside the around advice: the base view is created first, the banner reporter is bound,
     * and the base view is returned as the advice's result.
     */
    View onCreateViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint){
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bindBannerExposureReporter();
        return view;
    }

    @Override
    public void onResume() {
        VisitPathTracer.aspectOf().onFragmentResumeBefore(Factory.makeJP(onResumeJoinPoint, this, this));
        super.onResume();
        if (ArticleHomeActivity.isReportStartupTime) {
            StartupRecordHelper.recordTimestamp(hashCode(), "t1");
        }
        // Exposure is reported on resume only while this page is the visible one, and
        // setUserVisibleHint(true) covers the user paging to it later.
        if (bannerExposureReporter != null && getUserVisibleHint()) {
            bannerExposureReporter.notifyExposureReport(0L);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (bannerExposureReporter != null && isVisibleToUser) {
            bannerExposureReporter.notifyExposureReport(0L);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bannerExposureReporter != null) {
            bannerExposureReporter.release();
        }
        // Runs whether or not timing was started for this hashCode.
        StartupRecordHelper.release(hashCode());
    }

    private void bindBannerExposureReporter() {
        // Each visible banner item is recorded through PVHomeUtil with its position and news
        // entity.
        bannerExposureReporter = new BannerExposureReporter() {
            @Override
            public void handleExposureReport(int position, BaseNewsEntity entity) {
                PVHomeUtil.recordOriginalBannerVisibleExposureShow(position, entity);
            }
        };
        bannerExposureReporter.bindBanner(getBannerView());
    }

    @Override
    protected int obtainNavRequestType() {
        return 4;
    }

    @Override
    protected void onTabItemClick(int position, View convertView, ViewGroup parent) {
        if (adapter == null || CollectionUtils.isEmpty(adapter.mTabList)){
            return;
        }
        TabEntity tabEntity = adapter.mTabList.get(position);
        PVHomeUtil.pvNativeBarClick(tabEntity.type, tabEntity.value,position+1);
    }

    @Override
    protected BaseGroupFragmentAsyncPagerAdapter obtainPagerAdapter() {
        FragmentContract.View view = null;
        FragmentManager fragmentManager = null;
        if (mActivity instanceof FragmentContract.View) {
            view = (FragmentContract.View) mActivity;
        }
        if (mActivity instanceof FragmentActivity) {
            fragmentManager = getChildFragmentManager();
        }
        if (view != null && fragmentManager != null) {
            adapter = new OriginalGroupFragmentPagerAdapter(view, fragmentManager);
            adapter.mEnterType = enterType;
        }else {
            LogUtil.e(TAG, "创建BaseGroupFragmentAsyncPagerAdapter失败");
        }
        return adapter;
    }

    @Override
    public void resetRefreshedState() {
        if(getCurrentFragment() != null && getCurrentFragment() instanceof OriginalListFragment){
            OriginalListFragment originalListFragment = (OriginalListFragment) getCurrentFragment();
            originalListFragment.resetRefreshedState();
        }
    }

    @Override
    public void onScroll(int j,int k) {
        super.onScroll(j,k);
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof OriginalSubListFragment) {
            ((OriginalSubListFragment) currentFragment).onOuterContainerScroll();
        }
    }

    /**
     * Selects the first tab with type 2 and value "100" and calls trySmoothScroll2Fixed with its
     * index. Nothing happens when there is no adapter, the tab list is empty or no tab matches.
     */
    public void scrollToAH100Tab(){
        if (adapter == null || CollectionUtils.isEmpty(adapter.mTabList)){
            return;
        }
        int size = adapter.mTabList.size();
        for (int i = 0; i <size; i++) {
            TabEntity v = adapter.mTabList.get(i);
            if (v.type == 2
                    && "100".equals(v.value)) {
                vFragmentPager.setCurrentItem(i);
                trySmoothScroll2Fixed(i);
                return;
            }
        }
    }

    @Override
    public void scrollToTargetTab(String navTag) {
        if(TextUtils.isEmpty(navTag) || vFragmentPager == null || adapter == null || CollectionUtils.isEmpty(adapter.mTabList)){
            return;
        }
        int size = adapter.mTabList.size();
        for(int i = 0; i < size; i++){
            TabEntity tabEntity = adapter.mTabList.get(i);
            if(tabEntity != null){
                String tempNavTag = NavHelper.getTabTag(tabEntity.type, tabEntity.value);
                if(navTag.equals(tempNavTag)){
                    vFragmentPager.setCurrentItem(i);
                    trySmoothScroll2Fixed(i);
                    break;
                }
            }
        }
    }

    @Override
    public AdvertItemBean getHeaderAdItemData() {
        return mAdvertItemBean;
    }

    @Override
    public void setHeaderAdItemData(AdvertItemBean adItemData) {
        mAdvertItemBean = adItemData;
    }

    @Override
    public boolean isScrollTop() {
        boolean isScrollTop = true;
        Fragment currentFragment = getCurrentFragment();
        if(currentFragment != null){
            if (currentFragment instanceof OriginalListFragment) {
                OriginalListFragment fragemnt = (OriginalListFragment) currentFragment;
                isScrollTop = fragemnt.isScrollTop();
            }else if(currentFragment instanceof OriginalSubListFragment){
                OriginalSubListFragment fragemnt = (OriginalSubListFragment) currentFragment;
                isScrollTop = fragemnt.isScrollTop();
            }
        }
        return isScrollTop;
    }

    @Override
    public void smoothScroll2Top() {
        super.smoothScroll2Top();
        mTypeId = 3;
    }

    // AspectJ join point descriptors for the woven lifecycle methods
    private static final JoinPoint.StaticPart onCreateJoinPoint;
    private static final JoinPoint.StaticPart onResumeJoinPoint;
    private static final JoinPoint.StaticPart onCreateViewJoinPoint;

    static{
        // One Factory per class. Each static part describes a public method by name, declaring
        // class, parameter types and names and return type, and Factory.makeJP later joins it with
        // this and the call's arguments.
        Factory factory = new Factory("OriginalGroupFragment.java", OriginalGroupFragment.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.calbedor.main.article.fragment.OriginalGroupFragment", "android.os.Bundle", "savedInstanceState", "", "void"), 51);
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.OriginalGroupFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 68);
        onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.fragment.OriginalGroupFragment", "", "", "", "void"), 75);
    }
}
