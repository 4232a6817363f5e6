/*
 * Hosts the industry news tab group: a tab pager whose pages come from
 * IndustryGroupFragmentPagerAdapter, plus a banner and a vertically switching 24-hour text ticker
 * placed in the base class's operate area. onCreateView builds the banner exposure reporter and
 * inflates the ticker block, and onDestroyView releases both. The visibility callback, onResume,
 * onPause and onScroll share the isVisibleToUser flag and start or stop the ticker and banner
 * scrolling. Tab clicks store the chosen TabEntity and push its value into PVIndustryUtil.
 */
package com.calbedor.main.article.fragment.industry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.factory.BindCardViewUtils;
import com.calbedor.main.article.fragment.OriginalListFragment;
import com.calbedor.main.article.fragment.group.BaseGroupFragment;
import com.calbedor.main.article.fragment.group.BaseGroupFragmentAsyncPagerAdapter;
import com.calbedor.main.article.fragment.group.GroupFragmentContract;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.pvpoint.PVIndustryUtil;
import com.calbedor.main.article.pvpoint.exposure.BannerExposureReporter;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.view.AHTextSwitchView;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;

public class IndustryGroupFragment extends BaseGroupFragment {
    public static final String TAG = IndustryGroupFragment.class.getSimpleName();
    private IndustryGroupFragmentPagerAdapter adapter;
    private TabEntity curTabEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class's onCreate already sees this tab
        // action.
        selectTabAction = TAG;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Kept in a local field because onResume, onScroll and the banner start in onResume read
        // it directly instead of getUserVisibleHint().
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Becoming visible clears any negative feedback listener left by another tab.
            BindCardViewUtils.setNegativeFeedbackListener(null);
        }
        if (bannerExposureReporter != null && isVisibleToUser) {
            bannerExposureReporter.notifyExposureReport(0L);
        }
        // Scrolling starts only when the fragment is attached and visible; every other case,
        // including visible but not yet added, stops both the ticker and the banner.
        if (isAdded() && isVisibleToUser) {
            if (mTwoHourContent != null) {
                mTwoHourContent.startVerticleScroll();
            }
            if (getBannerView() != null) {
                getBannerView().startScroll();
            }
        } else {
            if (mTwoHourContent != null) {
                mTwoHourContent.stopVerticleScroll();
            }
            if (getBannerView() != null) {
                getBannerView().stopScroll();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reporter and the ticker are rebuilt in onCreateView, so each new view gets fresh
        // instances after these are released here.
        if (bannerExposureReporter != null) {
            bannerExposureReporter.release();
        }if(mTwoHourContent!=null){
            mTwoHourContent.onDestroy();
        }
    }

    @Override
    protected int obtainNavRequestType() {
        return 19;
    }

    @Override
    protected void onTabItemClick(int position, View view, ViewGroup parentview) {
        // The position indexes the adapter's tab list, so nothing happens until the adapter exists
        // and has tabs.
        if (adapter != null && !CollectionUtils.isEmpty(adapter.mTabList)) {
            curTabEntity = adapter.mTabList.get(position);
            if (curTabEntity != null) {
                NavHelper.getTabTag(curTabEntity.type, curTabEntity.value);
            }
            PVIndustryUtil.PVIndustryArticleCarShowListMoreNav(this.curTabEntity.value);
            // The clicked tab's value becomes the shared hot_value used by the industry statistics
            // helper.
            PVIndustryUtil.hot_value = this.curTabEntity.value;
        }
    }

    @Override
    protected BaseGroupFragmentAsyncPagerAdapter obtainPagerAdapter() {
        // The adapter needs the host activity both as the UI contract and as a FragmentActivity;
        // children are managed by this fragment's child manager.
        FragmentContract.View uiFunction = mActivity instanceof FragmentContract.View ? (FragmentContract.View) mActivity : null;
        FragmentManager manager = mActivity instanceof FragmentActivity ? getChildFragmentManager() : null;
        if (uiFunction != null && manager != null) {
            adapter = new IndustryGroupFragmentPagerAdapter(uiFunction, manager);
            // mValue is parsed as an int with 0 as the fallback and handed to every default child
            // page as auto_show_id.
            adapter.showId = StringUtil.getInt(mValue, 0);
        } else {
            // On failure the existing field is returned unchanged, which is null if no adapter was
            // ever built.
            LogUtil.e(TAG, "创建BaseGroupFragmentAsyncPagerAdapter失败");
        }
        return adapter;
    }
    @Override
    protected boolean showFocusBanner(){
        return false;
    }

    @Override
    public void resetRefreshedState() {
        if (getCurrentFragment() != null && getCurrentFragment() instanceof OriginalListFragment) {
            ((OriginalListFragment) getCurrentFragment()).resetRefreshedState();
        }
    }

    @Override
    public void onScroll(int scrollDistance, int totalScrollDistance) {
        // The current child hears about outer scrolls first, then the ticker is started or
        // stopped.
        super.onScroll(scrollDistance, totalScrollDistance);
        Fragment curFragment = getCurrentFragment();
        if (curFragment instanceof GroupFragmentContract.Child) {
            ((GroupFragmentContract.Child) curFragment).onOuterContainerScroll();
        }
        // The ticker scrolls only when this tab is visible, the current page is an
        // IndustrySubListFragment reporting true from getRectLocation, and it holds more than one
        // item; for example one item (getItem() == 1) takes the else branch and stops it.
        if (getUserVisibleHint() && getCurrentFragment() instanceof IndustrySubListFragment && ((IndustrySubListFragment) getCurrentFragment()).getRectLocation() &&
                mTwoHourContent != null && mTwoHourContent.getItem() > 1 && isVisibleToUser) {
            mTwoHourContent.startVerticleScroll();
        }else{
            if(mTwoHourContent!=null&&mTwoHourContent.isScroll()){
                mTwoHourContent.stopVerticleScroll();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
    boolean isVisibleToUser;

    @Override
    protected void setCurrentScrollableContainer() {
        super.setCurrentScrollableContainer();

        Fragment fragment = getCurrentFragment();
        // Browser pages replace the base container with their web view, reporting a fixed vertical
        // offset of 0.
        if (null != fragment && null != vScrollableContainer && fragment instanceof CommonBrowserFragment) {
            final CommonBrowserFragment browserFragment = (CommonBrowserFragment) fragment;
            ScrollableHelper.ScrollableContainer scrollableContainer = new ScrollableHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {
                    return browserFragment.getBrowserWebView();
                }

                @Override
                public int getScrollOffsexY() {
                    return 0;
                }
            };
            setScrollableContainer(scrollableContainer);
        }
    }

private void bindBannerExposureReporter() {
    // The reporter turns each banner exposure into an industry banner statistics record with its
    // position and entity.
    bannerExposureReporter = new BannerExposureReporter() {
        @Override
        public void handleExposureReport(int position, BaseNewsEntity newNewsEntity) {
            PVIndustryUtil.recordIndustryBannerVisibleExposureShow(position, newNewsEntity);
        }
    };

    bannerExposureReporter.bindBanner(getBannerView());
}

    private BannerExposureReporter bannerExposureReporter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs after super.onCreateView, which builds the view that the banner and the 24-hour
        // container belong to.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bindBannerExposureReporter();
        add24Hour();
        return view;
    }

@Override
    public void onResume() {
        super.onResume();
        // Resuming while visible reports banner exposure again.
        if (bannerExposureReporter != null && getUserVisibleHint()) {
            bannerExposureReporter.notifyExposureReport(0L);
        }
        // Same conditions as onScroll, except that isFirstVisible() replaces the local visibility
        // flag.
        if(getUserVisibleHint()&&getCurrentFragment() instanceof IndustrySubListFragment && ((IndustrySubListFragment) getCurrentFragment()).getRectLocation() &&
                mTwoHourContent!=null&&mTwoHourContent.getItem()>1&&isFirstVisible()){
            mTwoHourContent.startVerticleScroll();
        }else{
            if(mTwoHourContent!=null&&mTwoHourContent.isScroll()){
                mTwoHourContent.stopVerticleScroll();
            }
        }
        if(getBannerView()!=null&&isVisibleToUser){
            getBannerView().startScroll();
        }
    }
@Override
public void onPause() {
        super.onPause();
        // Pausing always stops both animations; onResume or a visibility change restarts them.
        if(mTwoHourContent!=null){
            mTwoHourContent.stopVerticleScroll();
        }
        if(getBannerView()!=null){
            getBannerView().stopScroll();
        }
        }
public View mTwentyfour;
public AHTextSwitchView mTwoHourContent;
public void add24Hour(){
    // The ticker block starts hidden (GONE); it only appears once hot news data arrives and the
    // block is made visible.
    mTwentyfour = View.inflate(getContext(),R.layout.industry_twentyfour_item,null);
    mTwoHourContent = (AHTextSwitchView) mTwentyfour.findViewById(R.id.base_operate_24hour_content);

    // Without the base class's 24-hour container the block is inflated but never attached.
    if(getM24HotNews()!=null) {
        mOperateContainer.setVisibility(View.VISIBLE);
        getM24HotNews().setVisibility(View.VISIBLE);
        mTwentyfour.setVisibility(View.GONE);
        getM24HotNews().addView(mTwentyfour);
    }
}
}
