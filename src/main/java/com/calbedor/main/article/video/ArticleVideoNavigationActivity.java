/*
 * Screen that shows a single-choice list of navigation tabs and handles a tap in one of two modes.
 * When the launching intent carries a list of category names, the list is built from them and the
 * given position is checked. In that mode a tap returns the position and name as the activity
 * result. Otherwise it requests the tabs for the navigation type through NavigationPresenter and
 * builds the list once a legal response arrives; a tap then opens the second-level page for that
 * tab's tag and records the click. onCreate and onDestroy call VisitPathTracer before their own
 * work.
 */
package com.calbedor.main.article.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.BaseFinalFragmentActivity;
import com.calbedor.main.article.navigation.NavigationPresenter;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.mainlib.common.view.AHBaseListView;

import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 视频导航列表界面
 */
public class ArticleVideoNavigationActivity extends BaseFinalFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** 列表项所属tab的标签 */
    public static final String KEY_SELECTION_TAB_TAG = "KEY_SELECTION_TAB_TAG";
    /** 导航类型 */
    public static final String KEY_TAB_TYPE = "KEY_TAB_TYPE";
    /** 调用方给出的分类名列表，及选中项的位置（结果里也用它返回点选的位置） */
    public static final String KEY_NAVIGATION_DATA = "KEY_NAVIGATION_DATA";
    public static final String KEY_NAVIGATION_SELECTION = "KEY_NAVIGATION_SELECTION";
    /** 结果里返回点选项的分类名 */
    public static final String KEY_NAVIGATION_NAME = "KEY_NAVIGATION_NAME";

    /**
     * Forwarded unchanged to the second-level page when a tab is tapped.
     */
    public static final String KEY_ENTRY_TYPE = "entryType";

    // 访问路径追踪的切入点
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    /** 导航类型 */
    public int mNavType;
    /** 选中的标签 */
    private String mTabTag;
    /** 进入视频分类入口 */
    private String entryType;

    /** tab列表数据 */
    private List<TabEntity> mTabList;

    /**
     * Kept so onDestroy can cancel the request; it stays null in the caller-supplied names mode.
     */
    private NavigationRequest mNavRequest;

    static {
        ajc$preClinit();
    }

    /**
     * Runs once from the static block at class load, so both join point static parts exist before
     * onCreate or onDestroy builds a join point from them.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ArticleVideoNavigationActivity.java", ArticleVideoNavigationActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.calbedor.main.article.video.ArticleVideoNavigationActivity",
                "android.os.Bundle", "bundle", "", "void"), 50);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy",
                "com.calbedor.main.article.video.ArticleVideoNavigationActivity", "", "", "", "void"), 63);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, bundle);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        super.onCreate(bundle);
        setContentView(R.layout.activity_article_video_navigation);
        Intent intent = getIntent();
        if (null != intent) {
            // Without a KEY_TAB_TYPE extra the type is 4; the type later decides tab filtering (2)
            // and click recording (6).
            mNavType = intent.getIntExtra(KEY_TAB_TYPE, 4);
            mTabTag = intent.getStringExtra(KEY_SELECTION_TAB_TAG);
            entryType = intent.getStringExtra(KEY_ENTRY_TYPE);
        }
        // The presence of this extra selects the caller-supplied mode, and onItemClick checks the
        // same extra to decide how to answer a tap.
        List<String> names = null != intent ? intent.getStringArrayListExtra(KEY_NAVIGATION_DATA) : null;
        if (null != names) {
            // 列出调用方给的分类名，标记它选中的一项，不再拉取导航数据
            NavigationEntity navigation = new NavigationEntity();
            for (String name : names) {
                TabEntity tab = new TabEntity();
                tab.setName(name);
                navigation.getTabList().add(tab);
            }
            initView(navigation);
            ((ListView) findViewById(R.id.alv_nav)).setItemChecked(intent.getIntExtra(KEY_NAVIGATION_SELECTION, 0), true);
            // Returning here skips initNavigation, so no request is made for this mode.
            return;
        }
        initNavigation();
    }

    @Override
    protected void onDestroy() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        VisitPathTracer.aspectOf().onActivityDestroyBefore(point);
        super.onDestroy();
        if (null != mNavRequest) {
            mNavRequest.cancel();
        }
    }

    /**
     * 根据tab数据初始化界面
     * @param navigation 导航数据
     */
    private void initView(NavigationEntity navigation) {
        // onItemClick indexes this list by the tapped position, so it is the same list handed to
        // the adapter below.
        mTabList = navigation.getTabList();

        ArticleNavigationBar vNavBar = (ArticleNavigationBar) findViewById(R.id.nav_bar);
        vNavBar.init(2);
        vNavBar.setTitleText("频道分类");
        vNavBar.setLeftOnClickListener(this);// 设置返回按钮

        AHBaseListView vListContainer = (AHBaseListView) findViewById(R.id.alv_nav);
        vListContainer.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        vListContainer.setOnItemClickListener(this);

        // 标记选中的tab，这里主要是外部传入tab tag，在列表中找到对应的选中项
        List<TabEntity> temp = navigation.getTabList();
        if (!TextUtils.isEmpty(mTabTag)) {
            int size = temp.size();
            TabEntity item;
            for (int i = 0; i < size; i++) {
                item = temp.get(i);
                // The first tab whose tag equals mTabTag is scrolled to and checked; null items
                // are skipped, and no match leaves nothing checked.
                if (null != item && mTabTag.equals(item.getTag())) {
                    vListContainer.setSelection(i);
                    vListContainer.setItemChecked(i, true);
                    break;
                }
            }
        }

        ArticleVideoNavigationAdapter adapter = new ArticleVideoNavigationAdapter(this);
        // The adapter receives the list view before setAdapter and setList are called.
        adapter.setListView(vListContainer);

        vListContainer.setAdapter(adapter);
        adapter.setList(navigation.getTabList());
    }

    /**
     * 拉取tab数据
     */
    private void initNavigation() {
        mNavRequest = new NavigationRequest();
        mNavRequest.type = mNavType;
        mNavRequest.listener = new NavigationRequest.OnResponseListener() {

            @Override
            public void onResponse(NavigationEntity navigation, boolean isEqualPre) {
                // Null or illegal responses are ignored and leave the screen without a list;
                // isEqualPre is not used.
                if (null != navigation && navigation.isLegal()) {
                    if (mNavType == 2) {
                        removeRecommendTab(navigation.getTabList());
                    }
                    initView(navigation);
                }
            }
        };
        NavigationPresenter.obtainNavigation(mNavRequest);
    }

    /**
     * 移除空项及最新/推荐tab项
     * @param tabEntities 视频tab数据
     */
    private void removeRecommendTab(List<TabEntity> tabEntities) {
        if (!CollectionUtils.isEmpty(tabEntities)) {
            Iterator<TabEntity> iterator = tabEntities.iterator();
            TabEntity item;
            while (iterator.hasNext()) {
                item = iterator.next();
                // A tab is dropped when it is null or has value "0" together with type 1, e.g.
                // value "0" with type 1 goes while value "0" with type 2 stays; removing through
                // the iterator avoids a ConcurrentModificationException.
                if (null == item || ("0".equals(item.value) && item.type == 1)) {
                    iterator.remove();
                }
            }
        }
    }

    public void onSkinChangedFragmentActivity() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_nav_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 分类名由调用方给出时，把点选的位置（和名字）返回给它
        if (getIntent().hasExtra(KEY_NAVIGATION_DATA)) {
            // The position indexes the caller's own names list, since mTabList was built from it
            // in the same order.
            setResult(RESULT_OK, new Intent().putExtra(KEY_NAVIGATION_SELECTION, position)
                    .putExtra(KEY_NAVIGATION_NAME, mTabList.get(position).getName()));
            finish();
            return;
        }
        // In normal mode the tapped tab's tag opens its second-level page with the same navigation
        // type and entry type, then the click is recorded and this screen closes.
        ActivityUtils.startSecondPageActivity(this, mNavType, mTabList.get(position).getTag(), entryType);
        recordItemClick(mNavType, mTabList.get(position));
        finish();
    }

    /**
     * 记录tab点击
     * @param navType 页头导航类型
     * @param tab 顶部tab项
     */
    private void recordItemClick(int navType, TabEntity tab) {
        switch (navType) {
            // Only navigation type 6 records a page view, keyed by the tab's value.
            case 6:
                PVArticleListUtil.recordTopicNavItemClickPV(tab.value);
                break;
            default:
                break;
        }
    }
}
