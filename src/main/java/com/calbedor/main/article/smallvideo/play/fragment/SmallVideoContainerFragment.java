/*
 * Shows a left-aligned row of specification tabs over a view pager, one page per ContainerTab,
 * with each page's class chosen by the tab's tabtype. setData, setCurrentEntity and setActivity
 * store state that the adapter reads when it creates pages, so they only affect pages created
 * afterwards. As in the main fragment, onCreateView hands the inflation to onCreateViewBody
 * through an AspectJ around closure. setUserVisibleHint reports to the UI injector before doing
 * its own work. currentTabIndex is shared by setData, the page listener, the adapter and
 * visibility changes, and decides which page is shown and which page gets the current entity.
 */
package com.calbedor.main.article.smallvideo.play.fragment;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.ContainerTab;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class SmallVideoContainerFragment extends Fragment{
    /**
     * tabtype values compared in getItem. Tabs with any other value get an empty page.
     */
    public static final int NO_GROUP = 0x3;
    public static final int GROUP_NO_FOLD = 0x1;
    public static final int GROUP_FOLD = 0x2;

    private AHCommonNavigationBar vNavBar;
    private AHViewPagerTabBar vTabBar;
    private AHViewPager viewPager;
    /**
     * Index of the page to show. onPageSelected keeps it in step with user swipes, and
     * setUserVisibleHint moves the pager back to it.
     */
    private int currentTabIndex;
    /**
     * A null or empty list gives zero pages.
     */
    private List<ContainerTab> tabList;
    private ListPageAdapter mViewPagerAdapter;
    /**
     * The latest page created for each position; setUserVisibleHint reads it when the fragment
     * becomes visible.
     */
    private Map<Integer, Fragment> fragments = new HashMap<>();
    /**
     * Handed only to the page at currentTabIndex, at the time that page is created.
     */
    private SmallVideoEntity mCurrentEntity;
    private Activity mActivity;

    public SmallVideoContainerFragment() {
    }

    /**
     * Sets the index only; the pager moves to it when initData runs or when the fragment becomes
     * visible.
     */
    public void setmCurrentTabIndex(int currentTabIndex) {
        this.currentTabIndex = currentTabIndex;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        Object[] state = {this, inflater, container, savedInstanceState, point};
        // the view is built in onCreateViewBody, wrapped by the UI injector's around advice
        return AHUIInjector.aspectOf().aroundAllFragmentCreateView(
                new SmallVideoContainerFragmentOnCreateViewClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Lets the UI injector see the visibility change before the Fragment base class records
        // it.
        AHUIInjector.aspectOf().onOtherFragmentSetUserVisibleHintBefore(Factory.makeJP(setUserVisibleHintJoinPoint, this, this, Conversions.booleanObject(isVisibleToUser)));
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is added there is no pager and no child pages to update.
        if (!isAdded()) {
            return;
        }

        // On becoming visible, forwards the hint to the recorded page at the pager's current item,
        // if there is one, and then moves the pager to currentTabIndex.
        if (isVisibleToUser) {
            if(viewPager!=null){
                int currentItem = viewPager.getCurrentItem();
                Fragment fragment = fragments.get(currentItem);
                if (fragment != null) {
                    fragment.setUserVisibleHint(isVisibleToUser);
                }
                viewPager.setCurrentItem(currentTabIndex);
            }
        }
    }

    /**
     * Builds the tab bar in code and sets it as the navigation bar's left view. The first tab is
     * indented by 10, and getColorState makes the tab text white in every state.
     */
    private void initView(View view) {
        viewPager = (AHViewPager) view.findViewById(R.id.small_video_subject_pager);
        vNavBar = (AHCommonNavigationBar) view.findViewById(R.id.small_video_subject_tab_bar);
        vTabBar = new AHViewPagerTabBar(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vTabBar.setStyle(1);
        vTabBar.setLayoutParams(params);
        vTabBar.setTextSize(15);
        vNavBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        vTabBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        vTabBar.setTabTextColor(getColorState());
        vTabBar.setTabTextColorFocus(Color.parseColor("#ffffff"));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 4 dp in pixels, for example 12 px on a screen with density 3.0.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
        vTabBar.setIndicatorMarginBottom(px);
        vTabBar.setIndicatorColor(Color.parseColor("#ffffff"));
        vTabBar.setFirstTabMarginLeft(10);
        vNavBar.setLeftNavigationView(vTabBar);
        vTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the user's choice, so a later visibility change returns the pager to
                // this tab.
                currentTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Needs initView first. The current item is set after the tab bar is bound so the bar follows
     * the pager. With getItemPosition returning POSITION_NONE, the final notifyDataSetChanged
     * makes the pager drop its existing pages and create them again.
     */
    private void initData() {
        mViewPagerAdapter = new ListPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(mViewPagerAdapter);
        vTabBar.setViewPager(viewPager);
        viewPager.setCurrentItem(currentTabIndex);
        vTabBar.setIsCenterMode(false);
        mViewPagerAdapter.notifyDataSetChanged();
    }


    /**
     * A single entry with an empty state set matches every state, so the tab text is white whether
     * the tab is selected or not.
     */
    public ColorStateList getColorState() {
        int[] colors = {Color.parseColor("#ffffff")};
        int[][] states = new int[1][];
        states[0] = new int[]{};
        return new ColorStateList(states, colors);
    }

    /**
     * Stores the list and picks the first tab marked selected; for example, flags false, true,
     * true give index 1. If no tab is selected, or the list is null or empty, currentTabIndex
     * keeps its earlier value, 0 in a new fragment, and that value is returned.
     */
    public int setData(List<ContainerTab> tabList){
        this.tabList = tabList;
        if(tabList!=null&&tabList.size()>0) {
            for (int i = 0; i < tabList.size(); i++) {
                ContainerTab containerTab = tabList.get(i);
                if (containerTab.selected) {
                    currentTabIndex = i;
                    break;
                }
            }
        }
        return currentTabIndex;
    }

    public void setCurrentEntity(SmallVideoEntity mCurrentEntity) {
        this.mCurrentEntity = mCurrentEntity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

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
            // Stays null only when tabList is null or empty, and getCount reports zero pages in
            // that case.
            BaseSpecificationFragment baseFragment = null;
            if (tabList != null && tabList.size() > 0) {
                // tabtype picks the page class; for example, tabtype 2 (GROUP_FOLD) gives
                // SpecificationContainerFlexFragment.
                if (tabList.get(position).tabtype == GROUP_NO_FOLD) {
                    baseFragment = new SpecificationContainerFragment();
                } else if (tabList.get(position).tabtype == GROUP_FOLD) {
                    baseFragment = new SpecificationContainerFlexFragment();
                } else if (tabList.get(position).tabtype == NO_GROUP) {
                    baseFragment = new SpecificationContainerItemFragment();
                }
                // A tab with an unknown tabtype gets a blank Fragment, which is not recorded in
                // fragments.
                if (baseFragment == null) {
                    return new Fragment();
                }

                // Each page gets its tab's first-level list and its own position. Only the page at
                // currentTabIndex receives mCurrentEntity.
                baseFragment.setData(tabList.get(position).firstlevels, position);
                if(currentTabIndex==position){
                    baseFragment.setCurrentEntity(mCurrentEntity);
                }
                baseFragment.setActivity(getActivity());
                // Replaces any earlier page at this position, so setUserVisibleHint reaches the
                // newest one.
                fragments.put(position, baseFragment);
            }
            return baseFragment;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // With no tabs this falls back to the base class title, which is null for the standard
            // pager adapter.
            return (tabList != null && tabList.size() > 0) ? tabList.get(position).tabname : super.getPageTitle(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            return (tabList != null && tabList.size() > 0) ? tabList.size() : 0;
        }
    }

    /**
     * Built once in the static block and passed to Factory.makeJP by onCreateView and
     * setUserVisibleHint.
     */
    private static JoinPoint.StaticPart onCreateViewJoinPoint;
    private static JoinPoint.StaticPart setUserVisibleHintJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SmallVideoContainerFragment.java", SmallVideoContainerFragment.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "onCreateView",
                        "com.calbedor.main.article.smallvideo.play.fragment.SmallVideoContainerFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState",
                        "",
                        "android.view.View"),
                60
        );
        setUserVisibleHintJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "setUserVisibleHint",
                        "com.calbedor.main.article.smallvideo.play.fragment.SmallVideoContainerFragment",
                        "boolean",
                        "isVisibleToUser",
                        "",
                        "void"),
                68
        );
    }

    /**
     * Called from the closure's run. It inflates without attaching to the container, then runs
     * initView before initData, because initData uses the pager and tab bar that initView assigns.
     */
    static final View onCreateViewBody(SmallVideoContainerFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        View view = inflater.inflate(R.layout.small_video_play_fra_container, container, false);
        fragment.initView(view);
        fragment.initData();
        return view;
    }

}
