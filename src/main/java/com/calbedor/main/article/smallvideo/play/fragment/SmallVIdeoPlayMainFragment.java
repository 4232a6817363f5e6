/*
 * Hosts the small-video player screen: a view pager under a tab bar, with the tab bar placed in
 * the middle of a transparent navigation bar. There is a player page, and a car-friends page when
 * the config lists two or more tabs. onCreate and onCreateView first build AspectJ join points for
 * the tracing and UI-injection aspects. The view itself is inflated in onCreateViewBody, which the
 * around advice reaches through the closure class. The pager adapter reads initParams for the page
 * count, the titles and the player page, so setInitParams belongs before the view is built. A
 * stored flag decides whether the second tab shows a New badge; the flag is cleared the first time
 * that tab is selected.
 */
package com.calbedor.main.article.smallvideo.play.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.result.SmallVideoConfig;
import com.calbedor.main.article.fragment.BaseArticleFragment;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayContract;
import com.calbedor.main.article.smallvideo.play.fragment.carfriends.SmallVideoCarFriendsFrgment;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SmallVIdeoPlayMainFragment extends BaseArticleFragment implements View.OnClickListener {
    private AHCommonNavigationBar vNavBar;
    private AHViewPagerTabBar vTabBar;
    private LinearLayout vRelease;
    private LinearLayout vPublic;
    private AHViewPager viewPager;
    private ImageView vBack;
    private RelativeLayout vRlTopBanner;

    /**
     * Pager positions of the two known pages; getCount uses CAR_FRIENDS + 1 as the cap on the
     * number of pages.
     */
    private static final int SMALL_VIDEO = 0;
    private static final int CAR_FRIENDS = 1;
    //tab和fragment对应
    private Map<Integer, BaseFragment> fragments = new HashMap<>();

    /**
     * Set through setInitParams; null params, or a config with fewer than two tabs, gives a single
     * untitled page.
     */
    private SmallVideoPlayContract.InitParams initParams;

    /**
     * Loaded in the constructor from the stored key show_car_friends_guide, with true passed as
     * the default; true makes initData show the badge.
     */
    private boolean isFirstShowRedGuide;

    public SmallVIdeoPlayMainFragment() {
        isFirstShowRedGuide = SPUtil.getBoolean("show_car_friends_guide", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the runtime join point for this call so the visit-path tracer can record the
        // fragment creation before the base onCreate runs.
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        // The order here must match the casts in the closure's run: fragment, inflater, container,
        // bundle, join point.
        Object[] state = {this, inflater, container, savedInstanceState, point};
        // the view is built in onCreateViewBody, wrapped by the UI injector's around advice
        return AHUIInjector.aspectOf().aroundAllFragmentCreateView(
                new SmallVIdeoPlayMainFragmentOnCreateViewClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Called from the closure's run. It inflates without attaching to the container because the
     * fragment manager adds the returned view itself. initView must come first, since initData
     * uses the viewPager and vTabBar that initView assigns.
     */
    static final View onCreateViewBody(SmallVIdeoPlayMainFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        View rootView = inflater.inflate(R.layout.fra_small_video_main, container, false);
        fragment.initView(rootView);
        fragment.initData();
        return rootView;
    }

    /**
     * Finds the header views and builds the tab bar in code, white text on a transparent
     * background, then sets it as the navigation bar's middle view.
     */
    private void initView(View view) {
        vBack = (ImageView) view.findViewById(R.id.video_car_back);
        vPublic = (LinearLayout) view.findViewById(R.id.video_car_public);
        vRelease = (LinearLayout) view.findViewById(R.id.video_car_release);
        vRlTopBanner = (RelativeLayout) view.findViewById(R.id.small_video_main_top_banner);
        viewPager = (AHViewPager) view.findViewById(R.id.video_car_pager);
        vNavBar = (AHCommonNavigationBar) view.findViewById(R.id.video_car_tab_bar);
        vTabBar = new AHViewPagerTabBar(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vTabBar.setStyle(1);
        vTabBar.setLayoutParams(params);
        vTabBar.setTextSize(17);
        vNavBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        vTabBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        vTabBar.setTabTextColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        vTabBar.setTabTextColorFocus(Color.parseColor("#ffffff"));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts 4 dp to pixels for the indicator's bottom gap; on a screen with density 3.0
        // this gives 12 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
        vTabBar.setIndicatorMarginBottom(px);
        vTabBar.setIndicatorColor(Color.parseColor("#ffffff"));
        vNavBar.setMiddleNavigationView(vTabBar);
        vTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the car-friends page. Selecting it logs a page-view click, removes
                // the badge and writes false to the stored flag, so the badge is not shown on
                // later launches.
                if(position == 1){
                    PVArticleVideoUtils.pvVideoShotCarChatNavClick();
                    vTabBar.hideBadge(position);
                    isFirstShowRedGuide = false;
                    SPUtil.commitBoolean("show_car_friends_guide",false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // All three header views share onClick, which tells them apart by view id.
        vBack.setOnClickListener(this);
        vPublic.setOnClickListener(this);
        vRelease.setOnClickListener(this);
    }

    private void initData() {
        // Pages are attached through the child fragment manager.
        ListPageAdapter mViewPagerAdapter = new ListPageAdapter(getChildFragmentManager());
        // The adapter's getCount decides here whether the pager has one page or two.
        viewPager.setAdapter(mViewPagerAdapter);
        vTabBar.setViewPager(viewPager);

        // The badge goes on the CAR_FRIENDS index with the text New.
        if (isFirstShowRedGuide) {
            vTabBar.showBadge(CAR_FRIENDS, "New", true, 0);
        }
    }

    /**
     * Stored for the adapter, which passes it on to each player page it creates and reads it for
     * the page count and titles.
     */
    public void setInitParams(SmallVideoPlayContract.InitParams initParams) {
        this.initParams = initParams;
    }

    /**
     * Back finishes the host activity, if one is attached. The shoot and release buttons forward
     * to the player page stored under key 0, and do nothing until the adapter has created that
     * page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_car_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.video_car_public:
                // fragments is only filled by the adapter's getItem, so it stays empty until the
                // pager asks for a page.
                if (fragments != null && fragments.size() > 0) {
                    if (fragments.get(0) instanceof SmallVideoPlayNewFragment) {
                        ((SmallVideoPlayNewFragment) fragments.get(0)).goToShoot();
                    }
                }
                break;
            case R.id.video_car_release:
                if (fragments != null && fragments.size() > 0) {
                    if (fragments.get(0) instanceof SmallVideoPlayNewFragment) {
                        ((SmallVideoPlayNewFragment) fragments.get(0)).openVideoRelease();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A state-saving pager adapter that creates pages on demand in getItem and records each one in
     * fragments by its position.
     */
    public class ListPageAdapter extends FragmentStatePagerAdapter {

        public ListPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;  // rebuild every page on notifyDataSetChanged
        }

        @Override
        public Fragment getItem(int position) {
            // Every call makes a new instance and replaces the map entry at that position, so the
            // map always holds the latest page for the position. getCount never reports more than
            // two pages, so only positions 0 and 1 are asked for.
            if (position == 0) {
                SmallVideoPlayNewFragment smallVideoPlayNewFragment = new SmallVideoPlayNewFragment();
                smallVideoPlayNewFragment.setInitParams(initParams);
                fragments.put(position, smallVideoPlayNewFragment);
            } else if (position == 1) {
                fragments.put(position, new SmallVideoCarFriendsFrgment());
            }
            return fragments.get(position);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the config tabs only when there are at least two. For example, tabs
            // A, B and C give the titles A and B to the two pages. A null or empty name gives an
            // empty title.
            if (initParams != null && initParams.smallVideoConfig != null && initParams.smallVideoConfig.tabs != null && initParams.smallVideoConfig.tabs.size() > 1) {
                SmallVideoConfig.Tabs tabs = initParams.smallVideoConfig.tabs.get(position);
                if (tabs != null && !TextUtils.isEmpty(tabs.name)) {
                    return tabs.name;
                }
            }
            return "";
        }


        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

        }

        /**
         * Worked example: three tabs give min(3, 2) = 2 pages, and one tab gives 1 page.
         */
        @Override
        public int getCount() {
            // Two or more config tabs give one page per tab, up to the two known pages. Null
            // params, null config, or zero or one tab give the single player page.
            return (initParams != null && initParams.smallVideoConfig != null && initParams.smallVideoConfig.tabs != null && initParams.smallVideoConfig.tabs.size() > 1) ? Math.min(initParams.smallVideoConfig.tabs.size(), CAR_FRIENDS + 1) : 1;
        }
    }

    /**
     * Holds the listener passed to addMainDataCallBackListener; each later call replaces the
     * previous listener.
     */
    private onMainDestoryDataCallBack mOnDestoryDataCallBack;

    public interface onMainDestoryDataCallBack {
        public void onMainDestoryDataCallBack(String str);
    }

    public void addMainDataCallBackListener(onMainDestoryDataCallBack cb) {
        mOnDestoryDataCallBack = cb;
    }

    /**
     * Built once in the static block, before any instance exists, so onCreate and onCreateView can
     * hand them to Factory.makeJP.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onCreateViewJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Each static part describes a method-execution of a public method. It gives the declaring
        // class, the parameter types and names as colon-separated lists, and the return type.
        Factory factory = new Factory("SmallVIdeoPlayMainFragment.java", SmallVIdeoPlayMainFragment.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "onCreate",
                        "com.calbedor.main.article.smallvideo.play.fragment.SmallVIdeoPlayMainFragment",
                        "android.os.Bundle",
                        "savedInstanceState",
                        "",
                        "void"),
                68
        );
        onCreateViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "onCreateView",
                        "com.calbedor.main.article.smallvideo.play.fragment.SmallVIdeoPlayMainFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState",
                        "",
                        "android.view.View"),
                73
        );
    }
}
