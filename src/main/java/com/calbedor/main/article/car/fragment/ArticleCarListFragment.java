/*
 * Shows a tab bar over a view pager of child fragments for one car series, built from a navigation
 * tab list. onCreate reads series id, name and hasnavi from the arguments; onCreateView hands
 * control to the AHUIInjector, whose closure calls onCreateViewBody to inflate the layout, wire
 * the tab-click and page-change listeners and request tabs. The navigation response reaches
 * generateFragments, which refills mTitles and mListFragments in matching order and binds them to
 * a CarFragmentStatePagerAdapter. currentSelectedFragment and mCurrentIndex follow the shown page
 * and route refresh and visibility calls. Visibility, resume and pause begin or end the
 * PVArticleListUtil second-list timing when a browser tab is shown, and onDestroy cancels the
 * request and drops the list.
 */
package com.calbedor.main.article.car.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.DES3Utils;
import com.calbedor.commonlib.view.tabbar.AHBaseSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.framework.ui.FragmentFactory;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.first.FragmentWrapper;
import com.calbedor.main.article.car.CarFragmentStatePagerAdapter;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.NavigationPresenter;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.mainlib.business.reactnative.base.AHCommRNFragment;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 文章列表碎片
 * 例如：车-任意车型文章Fragment
 *
 */
public class ArticleCarListFragment extends BaseScrollFragment {
    /**
     * Bundle keys: seriesid and seriesname are read in onCreate and copied into child arguments,
     * hasnavi is only read here, and keyvalue and fromtype are only written into child arguments.
     */
    public static final String KEY_SERIESID = "seriesid";
    public static final String KEY_SERIESNAME = "seriesname";
    public static final String KEY_KEY_VALUE = "keyvalue";
    public static final String KEY_FROM_TYPE = "fromtype";
    public static final String KEY_HASNAVI = "hasnavi";
    /**
     * Scheme handed to FragmentFactory for the tab whose entity has type 1010 and value "99".
     */
    public static final String SCHEME_SERIESANNOTATION_URL = "autohomefragment://car/seriesannotation";
    // AspectJ join points of the traced lifecycle methods
    private static JoinPoint.StaticPart sOnCreatePart = null;
    private static JoinPoint.StaticPart sOnCreateViewPart = null;
    private static JoinPoint.StaticPart sOnResumePart = null;
    /**
     * Stays 0 when the fragment has no arguments or the key is absent.
     */
    private int mSeriesId;
    private String mSeriesName = "";
    private AHViewPagerTabBar mTabBar;
    private ViewPager mViewPager;
    /**
     * Kept index-aligned with mListFragments: every branch of generateFragments adds to both lists
     * or to neither, and the adapter and tab bar read them by the same position.
     */
    private List<String> mTitles = new ArrayList<>();
    List<BaseFragment> mListFragments = new LinkedList<>();
    public int mHasnavi = 0;
    /**
     * Held so onDestroy can cancel it; each getTabs call replaces it with a new request.
     */
    private NavigationRequest mNavRequest = null;
    /**
     * Starts at -1 until the tabs are built; it then follows the selected page, so a click on the
     * shown tab triggers a refresh.
     */
    int mCurrentIndex = -1;
    /**
     * True while the last clicked or swiped-to tab was a browser tab. Leaving it for a different
     * tab then ends the page-stay statistic once.
     */
    boolean mPreShowingBrowerFragment = false;
    /**
     * Mirrors the last setUserVisibleHint value; the pager adapter reads it through its
     * VisibleToUserListener, and onResume and onPause check it before touching the timing.
     */
    private boolean mIsVisibleToUser = false;
    /**
     * Set from onPageSelected and reset to the first page after each rebuild; tab clicks alone do
     * not change it, but refresh and visibility are routed to it.
     */
    BaseFragment currentSelectedFragment;

    static {
        // Runs once when the class loads, so the join points exist before any instance reaches
        // onCreate, onCreateView or onResume.
        initJoinPoints();
    }

    /**
     * Describes each traced method by modifiers, declaring type, parameter types and names, and
     * return type; these parts are passed to Factory.makeJP with the live arguments.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ArticleCarListFragment.java", ArticleCarListFragment.class);
        sOnCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.calbedor.main.article.car.fragment.ArticleCarListFragment",
                "android.os.Bundle", "savedInstanceState", "", "void"), 93);
        sOnCreateViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.calbedor.main.article.car.fragment.ArticleCarListFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 104);
        sOnResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.car.fragment.ArticleCarListFragment",
                "", "", "", "void"), 313);
    }

    /**
     * Returns the scrolling view of the page the pager shows: a scroll fragment's view or a
     * browser tab's WebView. Null before tabs are built, after onDestroy nulls the list, or for
     * other child types.
     */
    @Override
    public View getScrollableView() {
        if (mListFragments != null && !mListFragments.isEmpty() && mViewPager != null) {
            BaseFragment topFragment = mListFragments.get(mViewPager.getCurrentItem());
            if (topFragment instanceof SeriesArticleFragment) {
                final SeriesArticleFragment fragment = (SeriesArticleFragment) topFragment;
                return fragment.getScrollableView();
            } else if (topFragment instanceof BaseScrollFragment) {
                final BaseScrollFragment fragment = (BaseScrollFragment) topFragment;
                return fragment.getScrollableView();
            } else if (topFragment instanceof CommonBrowserFragment) {
                final CommonBrowserFragment fragment = (CommonBrowserFragment) topFragment;
                return fragment.getBrowserWebView();
            }
        }
        return null;
    }

    public void onSkinChangedFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(sOnCreatePart, this, this, savedInstanceState);
        // The tracer is told before super.onCreate, so the visit is recorded before the base class
        // runs.
        VisitPathTracer.aspectOf().onFragmentCreateBefore(joinPoint);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments the fields keep their defaults: series id 0, empty name, hasnavi 0.
        if (bundle != null) {
            mSeriesId = bundle.getInt(KEY_SERIESID, 0);
            mSeriesName = bundle.getString(KEY_SERIESNAME, "");
            mHasnavi = bundle.getInt(KEY_HASNAVI, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(sOnCreateViewPart, this, this,
                new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        // Order matters: OnCreateViewClosure reads fragment, inflater, container, saved state and
        // join point from these positions 0 to 4.
        Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
        // the injector runs onCreateViewBody through the closure
        return injector.aroundAllFragmentCreateView(((AroundClosure) new OnCreateViewClosure(state))
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * Package-private so OnCreateViewClosure can call it; its view is what onCreateView returns.
     */
    View onCreateViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
                          JoinPoint joinPoint) {
        // attachToRoot is false; the pager's host adds the returned view itself.
        final View view = inflater.inflate(R.layout.article_series_fragment, container, false);
        final ArticleCarListFragment fragment = this;

        fragment.mTabBar = (AHViewPagerTabBar) view
                .findViewById(R.id.article_series_fragment_tabbar);
        fragment.mTabBar.setStyle(2);
        // A click on the tab already recorded as current refreshes it; for example, with
        // mCurrentIndex 2, clicking tab 2 calls onRefresh. Clicking a browser tab begins the
        // timing even when it was already shown.
        fragment.mTabBar.setOnItemOutClickListener(new AHBaseSlidingTabBar.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, ViewGroup parent) {
                if (fragment.mCurrentIndex == position) {
                    fragment.onRefresh();
                }
                if (fragment.mListFragments.get(position) instanceof com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment) {
                    fragment.mPreShowingBrowerFragment = true;
                    PVArticleListUtil.beginCarSerisePageSecondList();
                } else {
                    // Ends the timing once, only when leaving a browser tab for a different
                    // non-browser tab; clicking the same non-browser tab only clears the flag.
                    if (fragment.mCurrentIndex != position && fragment.mPreShowingBrowerFragment)
                        PVArticleListUtil.endCarSerisePageSecondList("1-5",
                                System.currentTimeMillis());
                    fragment.mPreShowingBrowerFragment = false;
                }
                fragment.mCurrentIndex = position;
            }
        });

        fragment.mViewPager = (ViewPager) view
                .findViewById(R.id.article_series_fragment_viewpager);
        // Keeps one page on each side of the current one alive.
        fragment.mViewPager.setOffscreenPageLimit(1);
        // Tabs and pages appear only once the navigation response reaches generateFragments.
        getTabs(true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int i, final float v, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int i) {
                // Guards against no tabs yet and against the list nulled by onDestroy.
                if (mListFragments != null && !mListFragments.isEmpty()) {
                    currentSelectedFragment = mListFragments.get(i);
                    // Only a real page change updates the timing; if a tab click already set
                    // mCurrentIndex to i, this does nothing beyond updating
                    // currentSelectedFragment.
                    if (i != mCurrentIndex) {
                        if (currentSelectedFragment instanceof CommonBrowserFragment) {
                            mPreShowingBrowerFragment = true;
                            PVArticleListUtil.beginCarSerisePageSecondList();
                        } else {
                            if (mPreShowingBrowerFragment)
                                PVArticleListUtil.endCarSerisePageSecondList("1-5",
                                        System.currentTimeMillis());
                            mPreShowingBrowerFragment = false;
                        }
                        mCurrentIndex = i;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(final int i) {

            }
        });
        return view;
    }

    /**
     * isInit true uses NavigationPresenter.obtainNavigation, false reads the cache through
     * obtainNavigationCacheSync; both answer the same listener, which rebuilds every tab and
     * ignores isEqualPre.
     */
    public void getTabs(boolean isInit) {
        mNavRequest = new NavigationRequest();
        mNavRequest = new NavigationRequest();
        mNavRequest.type = 9;
        mNavRequest.listener = new NavigationRequest.OnResponseListener() {
            @Override
            public void onResponse(final NavigationEntity navigation, boolean isEqualPre) {
                generateFragments(mTabBar, mViewPager,
                        navigation.getTabList());
            }
        };
        if (isInit) {
            NavigationPresenter.obtainNavigation(mNavRequest);
        } else {
            NavigationPresenter.obtainNavigationCacheSync(mNavRequest);
        }
    }

    /**
     * Rebuilds all pages from the tab list. With a null tab bar or an empty list it returns early
     * and the previous pages stay.
     */
    private void generateFragments(final AHViewPagerTabBar tabs, final ViewPager viewPager,
                                   final List<TabEntity> labels) {
        if (tabs == null || CollectionUtils.isEmpty(labels)) {
            return;
        }
        mTitles.clear();
        mListFragments.clear();
        // Null or unmatched entities are skipped, so pager positions can differ from list
        // positions: labels [A(1010,"10000"), null, C(H5)] give pages A at 0 and C at 1.
        for (int i = 0; i < labels.size(); i++) {
            TabEntity entity = labels.get(i);
            if (entity != null) {
                // Values "10000", "10001" and "10002" each build a SeriesArticleFragment with the
                // same series id and name, fromtype 1002 and keyvalue set to that value.
                if (entity.type == 1010 && entity.value.equals("10000")) {
                    SeriesArticleFragment classifiedFragment = new SeriesArticleFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt(KEY_SERIESID, mSeriesId);
                    bundle.putString(KEY_SERIESNAME, mSeriesName);
                    bundle.putString(KEY_KEY_VALUE, "10000");
                    bundle.putInt(KEY_FROM_TYPE, 1002);
                    classifiedFragment.setArguments(bundle);
                    mTitles.add(entity.name);
                    mListFragments.add(classifiedFragment);
                } else if (entity.type == 1010 && entity.value.equals("10001")) {
                    SeriesArticleFragment classifiedFragment = new SeriesArticleFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt(KEY_SERIESID, mSeriesId);
                    bundle.putString(KEY_SERIESNAME, mSeriesName);
                    bundle.putString(KEY_KEY_VALUE, "10001");
                    bundle.putInt(KEY_FROM_TYPE, 1002);
                    classifiedFragment.setArguments(bundle);
                    mTitles.add(entity.name);
                    mListFragments.add(classifiedFragment);
                } else if (entity.type == 1010 && entity.value.equals("10002")) {
                    SeriesArticleFragment classifiedFragment = new SeriesArticleFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt(KEY_SERIESID, mSeriesId);
                    bundle.putString(KEY_SERIESNAME, mSeriesName);
                    bundle.putString(KEY_KEY_VALUE, "10002");
                    bundle.putInt(KEY_FROM_TYPE, 1002);
                    classifiedFragment.setArguments(bundle);
                    mTitles.add(entity.name);
                    mListFragments.add(classifiedFragment);
                } else if (entity.type == 1010 && entity.value.equals("99")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(KEY_SERIESID, mSeriesId);
                    bundle.putInt(KEY_FROM_TYPE, 1);
                    bundle.putString(KEY_SERIESNAME, mSeriesName);
                    Fragment fragment = FragmentFactory.createFragment(SCHEME_SERIESANNOTATION_URL, bundle);
                    fragment.setArguments(bundle);
                    mTitles.add(entity.name);
                    mListFragments.add((BaseFragment) fragment);
                } else if (NavHelper.isRN(entity)) {
                    AHCommRNFragment rnFragment = FragmentWrapper.createRNFragment(entity);
                    if (rnFragment != null) {
                        this.mTitles.add(entity.name);
                        ((List) this.mListFragments).add(rnFragment);
                    }
                } else if (NavHelper.isH5(entity)) {
                    CommonBrowserFragment h5Fragment = createH5Fragment(entity);
                    if (h5Fragment != null) {
                        // Browser tabs start hidden; visibility is set later by the pager adapter
                        // or hint calls.
                        h5Fragment.setUserVisibleHint(false);
                        this.mTitles.add(entity.name);
                        ((List) this.mListFragments).add(h5Fragment);
                    }
                }
            }
        }
        // The first build creates the adapter; later builds keep it and only notify the pager and
        // tab bar adapters of the changed lists.
        CarFragmentStatePagerAdapter pagerAdapter = (CarFragmentStatePagerAdapter) viewPager.getAdapter();
        if (pagerAdapter == null) {
            pagerAdapter = new CarFragmentStatePagerAdapter(getChildFragmentManager(), mListFragments, mTitles, new CarFragmentStatePagerAdapter.VisibleToUserListener() {

                // Lets the adapter ask whether this parent fragment is currently visible to the
                // user.
                @Override
                public boolean isVisibleToUser() {
                    return mIsVisibleToUser;
                }
            });
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
            tabs.getAdapter().notifyDataSetChanged();
        }
        // Re-binds the tab bar, sets the titles and returns to the first page after every rebuild.
        tabs.setViewPager(viewPager);
        tabs.setTextTabs(mTitles);
        viewPager.setCurrentItem(0);
        // Tracking restarts at page 0; mPreShowingBrowerFragment is left as it was.
        if (mListFragments != null && !mListFragments.isEmpty()) {
            currentSelectedFragment = mListFragments.get(0);
            mCurrentIndex = 0;
        }
    }

    /**
     * Builds a browser tab with the current city id, province id and city name, a secret function,
     * and the load URL from the scheme's "url" query parameter, which is null when that parameter
     * is absent.
     */
    private CommonBrowserFragment createH5Fragment(final TabEntity entity) {
        final CommonBrowserFragment fragment = new CommonBrowserFragment();
        fragment.setmCurrentCityId(LocationHelper.getInstance().getCurrentCityId()).setmCurrentProvinceId(LocationHelper.getInstance().getCurrentProvinceId()).setmCurrentCityName(LocationHelper.getInstance().getCurrentCityName());
        fragment.setSecretImpl(new CommonBrowserFragment.SecretInterface() {
            @Override
            public String secret(String originValue) {
                byte[] originValuebt = DES3Utils.encryptMode(originValue.getBytes());
                String mSecretStr = "";
                if (originValuebt != null) {
                    mSecretStr = Base64.encodeToString(originValuebt, Base64.NO_WRAP);
                    if (!TextUtils.isEmpty(mSecretStr)) {
                        mSecretStr = mSecretStr.replace("+", "-");
                        mSecretStr = mSecretStr.replace("/", "_");
                        mSecretStr = mSecretStr.replace("=", "");
                    }
                }
                return mSecretStr;
            }
        });
        String loadUrl = Uri.parse(entity.scheme).getQueryParameter("url");
        fragment.setLoadUrl(loadUrl);
        return fragment;
    }

    /**
     * Besides recording visibility and driving the timing for a shown browser tab, forwards the
     * hint only to SeriesArticleFragment or BaseScrollFragment children.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (mIsVisibleToUser && currentSelectedFragment instanceof CommonBrowserFragment) {
            PVArticleListUtil.beginCarSerisePageSecondList();
        } else if (!mIsVisibleToUser && currentSelectedFragment instanceof CommonBrowserFragment) {
            PVArticleListUtil.endCarSerisePageSecondList("1-5", System.currentTimeMillis());
        }
        if (currentSelectedFragment != null) {
            if (currentSelectedFragment instanceof SeriesArticleFragment) {
                final SeriesArticleFragment fragment = (SeriesArticleFragment) currentSelectedFragment;
                fragment.setUserVisibleHint(isVisibleToUser);
            } else if (currentSelectedFragment instanceof BaseScrollFragment) {
                final BaseScrollFragment fragment = (BaseScrollFragment) currentSelectedFragment;
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(sOnResumePart, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(joinPoint);
        super.onResume();
        // Begins the timing again on return only when this fragment is visible and a browser tab
        // is shown; onPause ends it under the same condition.
        if (mIsVisibleToUser && currentSelectedFragment instanceof CommonBrowserFragment) {
            PVArticleListUtil.beginCarSerisePageSecondList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsVisibleToUser && currentSelectedFragment instanceof CommonBrowserFragment) {
            PVArticleListUtil.endCarSerisePageSecondList("1-5", System.currentTimeMillis());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending navigation request; afterwards mListFragments is null.
        if (mNavRequest != null) {
            mNavRequest.cancel();
        }
        if (mListFragments != null) {
            mListFragments.clear();
            mListFragments = null;
        }
    }

    @Override
    public void onRefresh() {
        // Only a SeriesArticleFragment child is refreshed; other tab types ignore refresh.
        if (currentSelectedFragment != null && currentSelectedFragment instanceof SeriesArticleFragment) {
            final SeriesArticleFragment fragment = (SeriesArticleFragment) currentSelectedFragment;
            fragment.onRefresh();
        }
    }
}
