/*
 * Shows a second-level article list for one navigation type as a tab bar over a ViewPager of
 * fragments. onCreate reads the type, the wanted tab tag and the entry type from the intent, plus
 * any saved page index, then sends a NavigationRequest. Its response callback builds the screen in
 * initView: the title for the type, the tab list (filtered for some entries), the adapter and the
 * starting tab. mLastPosition is shared by the page listener, onSaveInstanceState and initView,
 * and each tab selection is recorded for PV stats. Lifecycle methods report to VisitPathTracer
 * before calling super and to AdvertUIObserver by class name.
 */
package com.calbedor.main.article.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.SubFragmentStatePagerAdapter;
import com.calbedor.main.article.advert.view.adv.observer.AdvertUIObserver;
import com.calbedor.main.article.inteface.ResumeView;
import com.calbedor.main.article.navigation.NavigationPresenter;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 多列表页二级页面 图片 视频 原创 话题
 */
public class ArticleSubListActivity extends BaseFragmentActivity implements View.OnClickListener, ResumeView {
    /**
     * Intent extra whose value is compared with TabEntity.getTag() to choose the starting tab.
     */
    public static final String KEY_SELECTION_TAB_TAG = "tag";
    /**
     * Read as an int with default 4, both from a new intent and again when the activity is
     * recreated.
     */
    public static final String KEY_TAB_TYPE = "type";
    /**
     * Compared with "1" to decide filtering, and parsed as an Integer for the adapter.
     */
    public static final String KEY_ENTRY_TYPE = "entryType";
    public static final String KEY_LAST_POSITION = "lastposition";
    /**
     * These descriptors are filled once by ajc$preClinit when the class loads; each lifecycle
     * method wraps one in a JoinPoint for VisitPathTracer.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onDestroyJoinPoint = null;
    private static JoinPoint.StaticPart onResumeJoinPoint = null;
    /**
     * -1 means no page was restored; initView then picks 0 or the index of the tab matching
     * mTabTag.
     */
    private int mLastPosition = -1;
    private String mTabTag;// 版块导航有tab标签

    /**
     * Kept as a field so onDestroy can cancel it.
     */
    private NavigationRequest mNavRequest = null;
    private String entryType;
    /**
     * Stays null until the navigation response arrives; the page listener indexes it, so it must
     * be the same list given to the adapter.
     */
    private List<TabEntity> mTabList;
    /**
     * Set in onResume, cleared in onPause, and read through isOnResumed.
     */
    private boolean isResumed;
    
    // 列表页类型：2：视频 3：图片 4：原创频道 6：话题
    public int mNavType ;
    
    static {
        // Runs when the class loads, so the join point descriptors exist before any instance's
        // onCreate.
        ajc$preClinit();
    }

    public ArticleSubListActivity() {
    }

    private static void ajc$preClinit() {
        // Each makeSJP pairs "method-execution" with a signature built from the method name,
        // declaring class, parameter type and name, and the void return type.
        Factory factory = new Factory(
                "ArticleSubListActivity.java", ArticleSubListActivity.class);
        onCreateJoinPoint = factory
                .makeSJP(
                        "method-execution",
                        factory
                                .makeMethodSig(
                                        "4",
                                        "onCreate",
                                        "com.calbedor.main.article.activitys.ArticleSubListActivity",
                                        "android.os.Bundle", "bundle", "",
                                        "void"), 57);
        onDestroyJoinPoint = factory
                .makeSJP(
                        "method-execution",
                        factory
                                .makeMethodSig(
                                        "4",
                                        "onDestroy",
                                        "com.calbedor.main.article.activitys.ArticleSubListActivity",
                                        "", "", "", "void"), 81);
        onResumeJoinPoint = factory
                .makeSJP(
                        "method-execution",
                        factory
                                .makeMethodSig(
                                        "1",
                                        "onResume",
                                        "com.calbedor.main.article.activitys.ArticleSubListActivity",
                                        "", "", "", "void"), 101);
    }

    protected void onCreate(Bundle bundle) {
        // The activity is passed as both this and target, with the bundle as the only argument.
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this,
                bundle);
        VisitPathTracer.aspectOf().onActivityCreateBefore(joinPoint);
        super.onCreate(bundle);
        // The layout must be in place before initView, which may run later from the response
        // callback and calls findViewById.
        setContentView(R.layout.activity_sub_nav_list);

        final Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to type 4.
            mNavType = intent.getIntExtra(KEY_TAB_TYPE, 4);
            mTabTag = intent.getStringExtra(KEY_SELECTION_TAB_TAG);
            entryType = intent.getStringExtra(KEY_ENTRY_TYPE);
        }
        // On recreation the saved page index is restored so the user returns to the same tab.
        if (bundle != null) {
            mNavType = getIntent().getIntExtra(KEY_TAB_TYPE, 4);
            mLastPosition = bundle.getInt(KEY_LAST_POSITION, -1);
        }
        // Runs after all fields are read, because the request copies mNavType and initView later
        // reads mTabTag, entryType and mLastPosition.
        initNavigation();
    }

    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt(KEY_TAB_TYPE, mNavType);
        // Persisting the index lets onCreate restore it, which skips the tag lookup in initView.
        bundle.putInt(KEY_LAST_POSITION, mLastPosition);
    }

    @Override
    protected void onDestroy() {
        JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
        VisitPathTracer.aspectOf().onActivityDestroyBefore(joinPoint);
        super.onDestroy();
        // mNavRequest is set by initNavigation during onCreate, so this check only matters if
        // onCreate did not get that far.
        if(mNavRequest != null) {
            mNavRequest.cancel();
        }
    }

    public void onSkinChangedFragmentActivity() {
    }

    protected void onPause() {
        super.onPause();
        isResumed = false;
        // The observer is keyed by class name, the same key onResume passes.
        AdvertUIObserver.getInstance().onPause(this.getClass().getName());
    }
    
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(onResumeJoinPoint, this, this);
        VisitPathTracer.aspectOf().onActivityResumeBefore(joinPoint);
        super.onResume();
        // Set after super.onResume so isOnResumed reports true only once the base resume has
        // finished.
        isResumed = true;
        AdvertUIObserver.getInstance().onResume(this.getClass().getName());
    }
    
    public boolean isOnResumed() {
        return isResumed;
    }
    

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View view) {
        switch (view.getId()) {
        // Only the left navigation button is handled; the right button also uses this listener but
        // falls through to default.
        case R.id.article_nav_left:
            finish();
            break;
        default:
            break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initNavigation(){
        mNavRequest = new NavigationRequest();
        mNavRequest.type = mNavType;
        // useCache is not checked, so every response passed to this listener goes straight to
        // initView.
        mNavRequest.listener = new NavigationRequest.OnResponseListener() {
            @Override
            public void onResponse(NavigationEntity result, boolean useCache) {
                initView(result);
            }
        };
        NavigationPresenter.obtainNavigation(mNavRequest);
    }
    
    private void initView(NavigationEntity navEntry) {
        // A null entity leaves the screen empty: no title, tabs or pager are set up.
        if (navEntry != null) {
            ArticleNavigationBar vNavBar = (ArticleNavigationBar) findViewById(R.id.nav_bar);
            vNavBar.init(1);
            String title = "";
            // Any type other than 2, 3, 4 or 6 leaves the title empty.
            switch (mNavType) {
                case 2:
                    title = "视频";
                    break;
                case 3:
                    title = "图片";
                    break;
                case 4:
                    title = "原创频道";
                    break;
                case 6: //话题
                    title = "话题";
                    break;
            }
            vNavBar.setTitleText(title);
            vNavBar.setLeftOnClickListener(this);
            vNavBar.setRightOnClickListener1(this);

            AHExtendedSlidingTabBar vTabBarContainer = (AHExtendedSlidingTabBar) findViewById(R.id.tab_bar);
            vTabBarContainer.setShowScrollCover(true);
            AHViewPagerTabBar vTabBar = new AHViewPagerTabBar(this);
            ViewPager.OnPageChangeListener vTabBarPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Stored so onSaveInstanceState can persist the selected page.
                    mLastPosition = position;
                    TabEntity entity = null;
                    if (mTabList != null) {
                        entity = mTabList.get(position);
                    }
                    // entity is null if the tab list is not set yet, and recordNavClick then
                    // records nothing.
                    recordNavClick(position, entity);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            vTabBar.setOnPageChangeListener(vTabBarPageChangeListener);
            vTabBarContainer.setSlidingTabBar(vTabBar);

            ViewPager vFragmentContainer = (ViewPager) findViewById(R.id.article_main_pager);
            mTabList = navEntry.getTabList();
            // Filtering happens only for a non-empty list, entry type "1" and type 4 or 6.
            if (!CollectionUtils.isEmpty(mTabList) && "1".equals(entryType)) {
                if (mNavType == 4 || mNavType == 6) {
                    mTabList = filterNavigation(mTabList);
                }
            }
            SubFragmentStatePagerAdapter vAdapter = new SubFragmentStatePagerAdapter(getSupportFragmentManager(), mTabList, mNavType);
            if(entryType != null) {
                // The string is parsed to an int, for example "1" becomes 1.
                vAdapter.setEntryType(Integer.valueOf(entryType));
            }
            // Tag lookup only runs without a restored index; for example, with tags [a, b, c] and
            // mTabTag "b" the start index is 1, and with no match it stays 0.
            if (mLastPosition == -1) {
                mLastPosition = 0;
                if (!TextUtils.isEmpty(mTabTag) && mTabList != null) {
                    int size = mTabList.size();
                    for (int i = 0; i < size; ++i) {
                        TabEntity entity = mTabList.get(i);
                        if (entity != null && mTabTag.equals(entity.getTag())) {
                            mLastPosition = i;
                            break;
                        }
                    }
                }
            }
            vFragmentContainer.setAdapter(vAdapter);
            vTabBar.setViewPager(vFragmentContainer);
            vTabBar.setTextSize(14);
            vFragmentContainer.setCurrentItem(mLastPosition);
            // A ViewPager already shows item 0, so selecting 0 fires no page change; the first tab
            // is recorded here directly.
            if (mLastPosition == 0 && !CollectionUtils.isEmpty(mTabList)) {
                recordNavClick(mLastPosition, mTabList.get(0));
            }
        }
    }
    
    /**
     * Returns a copy and leaves the input list unchanged; a null input gives an empty list.
     */
    private List<TabEntity> filterNavigation(List<TabEntity> list) {
        List<TabEntity> result = null;
        if (list == null) {
            result = new ArrayList<TabEntity>();
        } else {
            result = new ArrayList<>(list);
            // 剔除 type 为 1、value 为 "0" 的标签
            for (int i = list.size() - 1; i >= 0; i--) {
                final TabEntity item = list.get(i);
                if (item.type == 1 && "0".equals(item.value)) {
                    result.remove(i);
                }
            }
        }
        return result;
    }

    /**
     * Positions are sent 1-based for types 2, 3 and 4; topics (6) record only the tab value, and
     * other types record nothing.
     */
    private void recordNavClick(int position, final TabEntity entity) {
        if (entity != null) {
            switch (mNavType) {
            case 4:
                PVHomeUtil.pvNativeBarClick(entity.type, entity.value, position + 1);
                break;
            case 2:
                PVHomeUtil.pvVideoNativeBarClick(entity.type, entity.value, position + 1);
                break;
            case 3:
                PVHomeUtil.pvPicNativeBarClick(entity.type, entity.value, position + 1);
                break;
            case 6:
                PVArticleListUtil.recordTopicNavItemClickPV(entity.value);
                break;
            }
        }
    }
}
