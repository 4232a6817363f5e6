/*
 * Shows a series' small videos as tabs: one NewSmallVideoListFragment per Thirdmeta entry, paged
 * by a NoMoveViewPager and titled by a tab bar placed in the navigation bar. Arguments read in
 * onCreate are copied by the adapter into each child's bundle, and the adapter caches each child
 * by position in fragments. A tab selection sets selectId and currentSelectedFragment, which
 * getScrollableView, onRefresh and setUserVisibleHint then forward to. Lifecycle calls are
 * reported to the tracing and UI aspects through prebuilt join points, and the static pvPreType
 * keeps start and end page-view events alternating across all instances.
 */
package com.calbedor.main.article.car.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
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

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.Secondmeta;
import com.calbedor.main.article.bean.Thirdmeta;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.smallvideo.newchannel.NewSmallVideoListFragment;
import com.calbedor.main.article.view.NoMoveViewPager;
import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NewSeriseSmallVideoGroupFragment extends BaseScrollFragment{

    /**
     * Marks the last page-view event sent: BEGIN after a start event, END after an end event.
     */
    private static final int PV_TYPE_BEGIN = 1;
    private static final int PV_TYPE_END = 2;
    /**
     * These are built once, by initJoinPoints in the static initializer, before any instance can
     * call onCreate, onCreateView or onResume.
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;
    private static JoinPoint.StaticPart onResumeStaticPart = null;
    /**
     * This value is static, so every instance of this fragment shares it. It starts as END so the
     * first visible moment sends a start event, and a second start or end in a row is suppressed.
     */
    public static int pvPreType = PV_TYPE_END;

    static {
        initJoinPoints();
    }

    private NoMoveViewPager viewPager;
    private ListPageAdapter mAdapter;
    private AHViewPagerTabBar vTabBar;
    private AHCommonNavigationBar vNavigationBar;
    /**
     * Holds child list fragments keyed by pager position. getItem and instantiateItem fill it, and
     * nothing here removes entries, so a cached child is reused instead of rebuilt.
     */
    private Map<Integer, NewSmallVideoListFragment> fragments = new HashMap<>();
    private BaseFragment currentSelectedFragment;
    /**
     * Holds the position last selected on the tab bar; it starts at 0, the first page.
     */
    private int selectId=0;
    private int seriesid;
    private int brandid;
    private String seriesname;
    private String brandname;
    private ArrayList<Thirdmeta> thirdmetas;
    /**
     * Only the first child built by getItem receives this key, and then it is zeroed; 0 means no
     * key is passed on.
     */
    private int dataShareKey;
    private Secondmeta secondmeta;
    private int secondmeta_index;

    // join point descriptors handed to the tracing and UI aspects
    private static void initJoinPoints() {
        Factory factory = new Factory("NewSeriseSmallVideoGroupFragment.java", NewSeriseSmallVideoGroupFragment.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                "com.calbedor.main.article.car.fragment.NewSeriseSmallVideoGroupFragment", "android.os.Bundle",
                "savedInstanceState", "", "void"), 85);
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.calbedor.main.article.car.fragment.NewSeriseSmallVideoGroupFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 101);
        onResumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume",
                "com.calbedor.main.article.car.fragment.NewSeriseSmallVideoGroupFragment", "", "", "", "void"), 144);
    }

    @Override
    public View getScrollableView() {
        // Returns null while no child is cached at selectId. Because the map only holds
        // NewSmallVideoListFragment, the instanceof check holds for every non-null entry.
        View scrollableView = null;
        if (fragments.get(selectId) != null && fragments.get(selectId) instanceof NewSmallVideoListFragment) {
            scrollableView = fragments.get(selectId).getScrollableView();
        }
        return scrollableView;
    }

    @Override
    public void onSkinChangedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The join point is reported before super.onCreate, so the tracer sees creation before the
        // base class runs.
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: ids 0, names and thirdmetas null. The
        // adapter then reports zero pages.
        Bundle arguments = getArguments();
        if(arguments != null) {
            this.dataShareKey = arguments.getInt("serise_data_share_key");
            this.thirdmetas = arguments.getParcelableArrayList("thirdmeta_list");
            this.secondmeta = (Secondmeta) arguments.getSerializable("secondmeta");
            this.secondmeta_index = arguments.getInt("secondmeta_index");
            this.seriesid = arguments.getInt("seriesid");
            this.brandid = arguments.getInt("brandid");

            this.seriesname = arguments.getString("seriesname");
            this.brandname = arguments.getString("brandname");
        }
    }

    static final View onCreateViewBody(NewSeriseSmallVideoGroupFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        // This is the real body of onCreateView, run through the closure. initView must come
        // before initData, because initData uses viewPager and vTabBar.
        View view = inflater.inflate(R.layout.series_smallvideo_group_article, container, false);
        fragment.initView(view);
        fragment.initData();
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the view is created through the UI injector's around advice
        JoinPoint point = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
        // The injector gets a closure holding this, the inflater, container, saved state and join
        // point. Proceeding through that closure is what calls onCreateViewBody, and the view the
        // advice returns is handed back to the framework.
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] state = {this, inflater, container, savedInstanceState, point};
        return injector.aroundAllFragmentCreateView(new NewSeriseSmallVideoGroupFragmentOnCreateViewClosure(state)
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility is passed on only to the current child; a null child, as before the first
        // page exists, receives nothing.
        super.setUserVisibleHint(isVisibleToUser);
        if (currentSelectedFragment != null && currentSelectedFragment instanceof NewSmallVideoListFragment) {
            NewSmallVideoListFragment fragment = (NewSmallVideoListFragment) currentSelectedFragment;
            fragment.setUserVisibleHint(isVisibleToUser);
        }

        //增加重复调用屏蔽功能
        if (isAdded()){
            if (isVisibleToUser){
                if (pvPreType != PV_TYPE_BEGIN){
                    PVArticleListUtil.pvSeriesSmallVideoStart();
                    pvPreType = PV_TYPE_BEGIN;
                }
            }else{
                if (pvPreType != PV_TYPE_END){
                    PVArticleListUtil.pvSeriesSmallVideoEnd("10");
                    pvPreType = PV_TYPE_END;
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        if (currentSelectedFragment != null && currentSelectedFragment instanceof NewSmallVideoListFragment) {
            NewSmallVideoListFragment fragment = (NewSmallVideoListFragment) currentSelectedFragment;
            fragment.onRefresh();
        }
    }

    @Override
    public void onResume() {
        // The resume join point is reported before super.onResume, matching the order used in
        // onCreate.
        JoinPoint point = Factory.makeJP(onResumeStaticPart, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();

        // Only a fragment marked visible logs a start on resume, so a hidden sibling stays silent
        // until setUserVisibleHint makes it visible.
        if (getUserVisibleHint()) {
            if (pvPreType != PV_TYPE_BEGIN){
                PVArticleListUtil.pvSeriesSmallVideoStart();
                pvPreType = PV_TYPE_BEGIN;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This sends the same "10" end event as setUserVisibleHint; because pvPreType is shared,
        // whichever path runs first closes the start and the other then sends nothing.
        if (getUserVisibleHint()) {
            if (pvPreType != PV_TYPE_END){
                PVArticleListUtil.pvSeriesSmallVideoEnd("10");
                pvPreType = PV_TYPE_END;
            }
        }
    }

    private void initData() {
        mAdapter = new NewSeriseSmallVideoGroupFragment.ListPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        vTabBar.setViewPager(viewPager);
        // This can still be null if the pager has not built page 0 yet; getItem or instantiateItem
        // sets it once a page exists.
        currentSelectedFragment = fragments.get(0);
    }

    private void initView(View view) {
        viewPager = (NoMoveViewPager) view.findViewById(R.id.small_video_subject_pager);
        vNavigationBar = (AHCommonNavigationBar) view.findViewById(R.id.small_video_subject_tab_bar);
        vTabBar = new AHViewPagerTabBar(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vTabBar.setLayoutParams(layoutParams);
        vTabBar.setTabTextColor(ColorStateList.valueOf(Color.parseColor("#7e8da6")));
        vTabBar.setStyle(1);
        vTabBar.setTextSize(14);
        vTabBar.enableTextSizeZoom(16);
        vTabBar.setFirstTabMarginLeft(20);
        vTabBar.setTabTextColorFocusSingleCenter(getResources().getColor(R.color.c_b11));
        vTabBar.setTabTextColorFocus(getResources().getColor(R.color.c_b11));

        // Converts 4dp to pixels for this screen's density (for example 8px at density 2.0) and
        // uses it as the indicator's bottom margin.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int mPaddingLeft = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, dm);
        vTabBar.setIndicatorMarginBottom(mPaddingLeft);
        vTabBar.setIndicatorColorResource(R.color.c_b10);
        vTabBar.setIndicatorVisible(false);
        // A tab selection updates selectId and currentSelectedFragment. If the chosen page is not
        // cached yet, currentSelectedFragment becomes null until instantiateItem stores the page
        // at selectId.
        vTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectId = position;
                currentSelectedFragment = fragments.get(selectId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vNavigationBar.setLeftNavigationView(vTabBar);
    }

    /**
     * Builds children lazily through FragmentStatePagerAdapter and records each one in the outer
     * fragments map, so the outer fragment can reach the current child.
     */
    public class ListPageAdapter extends FragmentStatePagerAdapter {
        public ListPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every data-set change destroy and re-instantiate all pages;
            // getItem then returns the cached instance from fragments instead of building a new
            // one.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Pages restored from saved state skip getItem, so they are cached here as well.
            if (item instanceof NewSmallVideoListFragment) {
                fragments.put(position, (NewSmallVideoListFragment) item);
                // Only the page at selectId can become currentSelectedFragment here, so a restored
                // neighbouring page never becomes the current child.
                if (currentSelectedFragment == null && position == selectId) {
                    currentSelectedFragment = (NewSmallVideoListFragment) item;
                }
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fra = null;
            // A cached child is returned as is, so each position's bundle is built only once.
            if (fragments != null && fragments.get(position) != null) {
                fra = fragments.get(position);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("carserise", 1);
                // orderby is the Thirdmeta id at this position; thirdmetas is non-null here
                // because getCount reported a size greater than position.
                bundle.putInt("orderby", thirdmetas.get(position).id);
                // Only the first child built gets the share key; for example, when position 0 is
                // built first, position 1 later finds 0 and gets no key.
                if (dataShareKey != 0) {
                    bundle.putInt("serise_data_share_key", dataShareKey);
                    dataShareKey = 0;
                }
                bundle.putInt("secondmeta_index", secondmeta_index);
                bundle.putSerializable("secondmeta", secondmeta);
                bundle.putInt("seriesid", seriesid);
                bundle.putInt("brandid", brandid);
                bundle.putString("seriesname", seriesname);
                bundle.putString("brandname", brandname);
                fra = new NewSmallVideoListFragment();
                fra.setArguments(bundle);
                fragments.put(position, (NewSmallVideoListFragment) fra);
                // Falls back to the child at position 0; when page 0 is built first, as on a
                // default start, this is the child just created.
                if (currentSelectedFragment == null) {
                    currentSelectedFragment = fragments.get(0);
                }
            }
            return fra;
        }

        @Override
        public CharSequence getPageTitle(int position) {
                return thirdmetas.get(position).name;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Reports zero pages when the arguments held no thirdmeta list.
            return thirdmetas != null ? thirdmetas.size() : 0;
        }
    }

}
