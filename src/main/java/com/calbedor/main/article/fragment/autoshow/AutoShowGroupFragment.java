/*
 * Hosts a tabbed group of pages for an auto show section on top of BaseGroupFragment, supplying
 * its own pager adapter, a banner header and a floating post button. obtainPagerAdapter builds the
 * adapter and hands it the auto show id parsed from mValue. Tab clicks then read the adapter's tab
 * list into curTabEntity, which decides whether the post button is shown. Banner clicks, outer
 * scrolls and refresh resets are forwarded to whichever child page is current. For browser pages
 * the WebView becomes the scrollable view.
 */
package com.calbedor.main.article.fragment.autoshow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.java.UriUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.autoshow.PVAutoShowUtil;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.cache.SmallVideo1MPermissionListCache;
import com.calbedor.main.article.factory.BindCardViewUtils;
import com.calbedor.main.article.fragment.OriginalListFragment;
import com.calbedor.main.article.fragment.group.BaseGroupFragment;
import com.calbedor.main.article.fragment.group.BaseGroupFragmentAsyncPagerAdapter;
import com.calbedor.main.article.fragment.group.GroupFragmentContract;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.play.fragment.SmallVideoPlayNewFragment;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.view.banner.ArticleBannerWrapper;
import com.calbedor.main.article.view.scrollObservable.FloatingActionFuncView;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.util.HashMap;
import java.util.Map;

public class AutoShowGroupFragment extends BaseGroupFragment {

    /**
     * Created only in obtainPagerAdapter and left null when the host activity lacks either
     * required type, which is why onTabItemClick checks it first.
     */
    private AutoShowGroupFragmentPagerAdapter adapter;
    /**
     * Assigned only inside addFocusBannerView, so updateBannerBackground does nothing until the
     * banner has been built.
     */
    private AHPictureView vBannerBackground;
    /**
     * The tab picked by the last tab click; it stays null before any click, and notSmallVideoTab
     * treats null as not the small-video tab.
     */
    private TabEntity curTabEntity;
    FloatingActionFuncView vPostView;
    public static final String TAG = AutoShowGroupFragment.class.getSimpleName();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place if the base class reads
        // it while creating.
        selectTabAction = TAG;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        // Must run after super.onCreateView, because the post button is looked up inside the root
        // view the base class inflates.
        initSmallVideoPublishView(mRootView);
        addHeadAd();
        return mRootView;
    }

    @Override
    protected void addFocusBannerView() {
        if (vFocusBannerContainer == null) {
            return;
        }
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // A white placeholder behind the banner; the picture's success callback hides it, while a
        // failed load leaves it showing.
        final View bottomBackground = new View(activity);
        bottomBackground.setBackgroundColor(Color.parseColor("#FFFFFF"));
        int height = 0;
        // The same height (380dp on tablets, 250dp otherwise) is used for both the placeholder and
        // the background picture so they cover the same area.
        if (AHPadAdaptUtil.isPad(activity)) {
            height = ScreenUtils.dpToPxInt(activity, 380);
        } else {
            height = ScreenUtils.dpToPxInt(activity, 250);
        }
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        vFocusBannerContainer.addView(bottomBackground, bottomParams);

        vBannerBackground = new AHPictureView(activity);
        vBannerBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        vBannerBackground.setLoadCallback(new LoadCallback<ImageInfo, Animatable>() {
            @Override
            public void onSuccess(Uri uri, View view, ImageInfo imageInfo, Animatable animatable) {
                bottomBackground.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Uri uri, View view, Throwable throwable) {

            }
        });
        vFocusBannerContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

            }
        });
        // A width of -1 is MATCH_PARENT, so the picture spans the container at the chosen height.
        vFocusBannerContainer.addView(vBannerBackground, -1, height);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int leftRightPadding = ScreenUtils.dpToPxInt(activity, 20);
        // The screen width minus the 20dp left and right margins set below; for example, a 1080px
        // screen at density 3 gives 1080 - 120 = 960px per item.
        int itemViewWidth = dm.widthPixels - ScreenUtils.dpToPxInt(activity, 40);
        ArticleBannerWrapper banner = new ArticleBannerWrapper(activity, new ArticleBannerWrapper.BannerClickListener() {
            @Override
            public void onBannerPvClick(int pvType, int position, BaseNewsEntity entity) {
                // Banner clicks are handled by the current child page, and only when it implements
                // the group child contract; otherwise the click is dropped.
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof GroupFragmentContract.Child) {
                    ((GroupFragmentContract.Child) fragment).onBannerPvClick(pvType, position, entity);
                }

            }
        }, itemViewWidth);
        banner.getBannerView().setEnableRoundCorner(true);
        banner.setPageType(3);
        vBannerView = banner.getBannerView();
        // Start-scroll interception is turned on only when the host is ArticleHomeActivity.
        vBannerView.setInterceptStartScroll(activity instanceof ArticleHomeActivity);

        View innerView = banner.getContentView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 218dp or 118dp top margin puts the banner over the lower part of the background
        // picture instead of above it.
        if (AHPadAdaptUtil.isPad(activity)) {
            params.topMargin = ScreenUtils.dpToPxInt(activity, 218);
        } else {
            params.topMargin = ScreenUtils.dpToPxInt(activity, 118);
        }
        params.leftMargin = leftRightPadding;
        params.rightMargin = leftRightPadding;
        params.bottomMargin = ScreenUtils.dpToPxInt(activity, 10);
        vFocusBannerContainer.addView(innerView, params);
        // showFocusBanner returns false here, so the views are still built but the container stays
        // hidden and the base class is told not to show the banner.
        vFocusBannerContainer.setVisibility(showFocusBanner() ? View.VISIBLE : View.GONE);
        setShowBannerView(showFocusBanner());
    }

    public void updateBannerBackground(String url) {
        if (vBannerBackground != null) {
            vBannerBackground.setPictureUrl(url);
        }
    }

    /**
     * Shows the operate container with no condition; it depends on the base class having created
     * mOperateContainer in onCreateView.
     */
    public void addHeadAd() {
        mOperateContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // 切换到此Tab时解绑负反馈监听
            BindCardViewUtils.setNegativeFeedbackListener(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int obtainNavRequestType() {
        return 17;
    }

    @Override
    protected void onTabItemClick(int position, View view, ViewGroup parent) {
        // position indexes mTabList directly, so it must lie within the list's range.
        if (adapter != null && !CollectionUtils.isEmpty(adapter.mTabList)) {
            curTabEntity = adapter.mTabList.get(position);
            // The post button is visible only while the selected tab's value is "5".
            boolean show = !notSmallVideoTab();
            int visible = show ? View.VISIBLE : View.GONE;
            if (vPostView != null) {
                vPostView.setVisibility(visible);
            }
            // The reported tag comes from the tab's type and value, with "-" used when the list
            // entry is null.
            PVAutoShowUtil.PVAutoShowArticleCarShowListMoreNav(curTabEntity != null ? NavHelper.getTabTag(curTabEntity.type, curTabEntity.value) : "-");
        }
    }

    @Override
    protected BaseGroupFragmentAsyncPagerAdapter obtainPagerAdapter() {
        FragmentContract.View fragmentView = null;
        // The adapter is built only if the activity is both a FragmentContract.View and a
        // FragmentActivity; pages use the child fragment manager because they are nested inside
        // this fragment.
        if (mActivity instanceof FragmentContract.View) {
            fragmentView = (FragmentContract.View) mActivity;
        }
        android.support.v4.app.FragmentManager fragmentManager = null;
        if (mActivity instanceof FragmentActivity) {
            fragmentManager = getChildFragmentManager();
        }
        if (fragmentView != null && fragmentManager != null) {
            adapter = new AutoShowGroupFragmentPagerAdapter(fragmentView, fragmentManager);
            // Parsed from mValue with 0 as the default. It must be set here, before any page
            // exists, because the adapter reads it each time it creates a default page.
            adapter.autoShowId= StringUtil.getInt(mValue,0);
        } else {
            LogUtil.e(TAG, "创建BaseGroupFragmentAsyncPagerAdapter失败");
        }
        // Returns null when either requirement failed; only an error is logged in that case.
        return adapter;
    }

    @Override
    protected boolean showFocusBanner() {
        return false;
    }

    @Override
    public void resetRefreshedState() {
        // Only OriginalListFragment pages support resetting; any other current page is left as it
        // is.
        final Fragment fragment = getCurrentFragment();
        if (fragment != null && getCurrentFragment() instanceof OriginalListFragment) {
            ((OriginalListFragment) fragment).resetRefreshedState();
        }
    }

    @Override
    public void onScroll(int scrollY, int headerHeight) {
        super.onScroll(scrollY, headerHeight);
        // The base class handles the scroll first, and then the current page is told that the
        // outer container moved.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof GroupFragmentContract.Child) {
            ((GroupFragmentContract.Child) fragment).onOuterContainerScroll();
        }
    }

    /**
     * H5页面(CommonBrowserFragment)以其内部的WebView作为可滚动视图
     */
    @Override
    protected void setCurrentScrollableContainer() {
        super.setCurrentScrollableContainer();
        Fragment fragment = getCurrentFragment();
        // super sets the default container first; a CommonBrowserFragment page then replaces it,
        // provided the base container view exists.
        if (fragment != null && vScrollableContainer != null && fragment instanceof CommonBrowserFragment) {
            final CommonBrowserFragment commonBrowserFragment = (CommonBrowserFragment) fragment;
            ScrollableHelper.ScrollableContainer scrollableContainer = new ScrollableHelper.ScrollableContainer() {

                @Override
                public View getScrollableView() {
                    return commonBrowserFragment.getBrowserWebView();
                }

                @Override
                public int getScrollOffsexY() {
                    // Always reports an offset of 0, so only the WebView's own scroll state
                    // counts.
                    return 0;
                }
            };
            setScrollableContainer(scrollableContainer);
        }
    }
    private boolean notSmallVideoTab() {
        // A null tab counts as not the small-video tab.
        return curTabEntity == null || !"5".equals(curTabEntity.value);
    }

    private void initSmallVideoPublishView(View rootView) {
        if (rootView != null) {
            vPostView = (FloatingActionFuncView) rootView.findViewById(R.id.small_video_play_overlay_bottom_post);
            vPostView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are ignored.
                    if (!ClickUtil.isFastDoubleClick()) {
                        // Logged-out users are sent to login with the post request code, and
                        // nothing further happens on that tap.
                        if (!UserHelper.isLogin()) {
                            ActivityUtils.startLoginActivityForResult(getActivity(),
                                    SmallVideoPlayNewFragment.REQUEST_ACTION_POST_CODE);
                        } else {
                            PVArticleVideoUtils.SmallVideoPostPlusClick("19");
                            // Builds a deep link with the parameters below appended as a query and
                            // opens it with an ACTION_VIEW intent.
                            String base = "autohome://littlevideorecord";
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("targetpage", "autohome://article/publishsmallvideo");
                            params.put("source", "2");
                            params.put("position", "5");
                            params.put("detail_source", "5");
                            params.put("playtype", "10001");
                            //用户是否有发布1分钟视频的权限
                            if (UserHelper.isLogin() && UserHelper.getUser() != null) {
                                int isHas1M = SmallVideo1MPermissionListCache.getInstance().isHas1MPermission(UserHelper.getUser().getUserId());
                                params.put("canChangeDuration", isHas1M + "");
                            }
                            Uri uri = UriUtils.addParameters(base, params);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            IntentHelper.startActivity(getActivity(), intent);
                        }
                    }
                }
            });
        }
    }
    /**
     * Exposes the button assigned in initSmallVideoPublishView; it is null before onCreateView
     * runs.
     */
    public FloatingActionFuncView getPostView() {
        return vPostView;
    }
}
