/*
 * Runs the article home screen for its host activity. It shows three first-level tabs (follow,
 * selected feed, local web page) as fragments in one container, switching between them by hiding
 * and showing them in a single shared FragmentTransaction. Fragments are created lazily, either
 * synchronously or through asynchronous plugin creation, and are restored by tag from saved state.
 * Navigation config arrives from a network request in onCreate and from the cache on later
 * resumes, and is merged into the tab titles. A gray-control response is written to preferences
 * and drives the local-tab badge. Broadcasts for assistant notices and city changes update the
 * toolbar and the local tab title.
 */
package com.calbedor.main.article.activitys.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.calbedor.commonlib.view.AHStatusBarLayout;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.tabbar.AHBaseSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.abtest.ABTestManager;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.adapter.first.FragmentWrapper;
import com.calbedor.main.article.adapter.first.PluginFragmentGenerator;
import com.calbedor.main.article.bean.GrayControlItemEntity;
import com.calbedor.main.article.bean.SmallVideo1MEntity;
import com.calbedor.main.article.bean.SugarEntity;
import com.calbedor.main.article.bean.img.ImgFileEntity;
import com.calbedor.main.article.bean.result.GrayControlResult;
import com.calbedor.main.article.bean.result.NewArticleDataResult;
import com.calbedor.main.article.bean.result.SmallVideo1MPermissioinResult;
import com.calbedor.main.article.cache.CacheHelper;
import com.calbedor.main.article.cache.SmallVideo1MPermissionListCache;
import com.calbedor.main.article.cache.TopnavBubbles;
import com.calbedor.main.article.fragment.ArticleCommonBrowerFragment;
import com.calbedor.main.article.fragment.BlankFragment;
import com.calbedor.main.article.fragment.ListFragmentManager;
import com.calbedor.main.article.fragment.NewSeletedFragment;
import com.calbedor.main.article.fragment.OriginalListFragment;
import com.calbedor.main.article.homepage.HomeVideoAdShowManager;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.listener.ArticleContract;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.NavigationManager;
import com.calbedor.main.article.navigation.NavigationPresenter;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.platform.PVManager;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.servant.GrayControlServant;
import com.calbedor.main.article.servant.SmallVideo1MPermissionServant;
import com.calbedor.main.article.servant.SugerQuestionnaireServant;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.DateUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.image.ImgFileLoadUtils;
import com.calbedor.main.article.view.NewHeaderTopToolBar;
import com.calbedor.main.article.view.SugarBarHomeView;
import com.calbedor.main.article.view.startup.ViewPreGeneratorHelper;
import com.calbedor.main.article.view.startup.WebViewPreGeneratorHelper;
import com.calbedor.main.article.web.preload.PreLoadBaseResHelper;
import com.calbedor.mainlib.business.location.activity.LocationProvinceCityActivity;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.MainBottomUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the response listener for the gray-control servant: onResponse and onFailed receive
 * that servant's results, and onResponse checks the major key before acting. Every method relies
 * on the inherited activity field, which the constructor hands to the base proxy.
 */
public class ArticleHomeActivityProxy extends BaseHomeActivityProxy implements AbsBaseServant.NetResponseListener {
    private final String TAG = ArticleHomeActivityProxy.class.getSimpleName();
    private AHStatusBarLayout vStatusBarLayout;
    private NewHeaderTopToolBar vTopToolBar;
    private AHViewPagerTabBar vTabBar;

    /**一导fragment的容器*/
    private FrameLayout mContainer;
    /**
     * Fetched lazily from the activity's support fragment manager by attachFragment and
     * dettachFragment, so it stays null until the first fragment operation. onSaveInstanceState
     * saves nothing while it is still null.
     */
    private FragmentManager mFragmentManager;
    /**
     * A single pending transaction shared by attachFragment, addFragmentToContainer and
     * dettachFragment. Hides queued by dettachFragment are not committed on their own; they go out
     * with the next finishUpdate. finishUpdate commits and resets this field to null, so the next
     * operation opens a fresh transaction.
     */
    private FragmentTransaction mCurTransaction = null;

    /**
     * 一导对应的fragment的key
     */
    private static final String FRAGMENT_SELECTED_KEY = "selected";
    /**
     * Each key has two uses: it is the tag given when a fragment is added to the container, and it
     * is the bundle key under which onSaveInstanceState stores the fragment and restoreFragment
     * reads it back. Slot 0 of mFirstFragment pairs with follow, slot 1 with selected, slot 2 with
     * browser.
     */
    private static final String FRAGMENT_FOLLOW_KEY = "follow";
    private static final String FRAGMENT_BROWSER_KEY = "browser";

    private PreLoadBaseResHelper preLoadBaseResHelper;
    private GrayControlServant mGrayControlServant;

    /**
     * Holds the fixed three-entry list from getFirstNavigationData, not the server tab list.
     * isChangedTabList compares incoming tabs against it, and its entry at index 2 supplies the
     * URL reloaded into a restored browser fragment. onDestroy clears it and sets it to null.
     */
    private List<TabEntity> mTabList;

    /**
     * The fragment most recently passed to attachFragment. On the next tab click its visibility
     * hint is lowered before the clicked fragment is shown.
     */
    private Fragment mPreFragment;
    /**
     * A shared placeholder that attachFragment uses whenever it is given null. It is created once,
     * on first need.
     */
    private Fragment mBlankFragment;

    private AHCustomProgressDialog vProgressDialog;

    /**
     * True only until the first onResume. This lets that first resume skip the navigation reloads
     * that onCreate has already started.
     */
    private boolean isJustCreate = true;
    private NavigationRequest mNavPlusRequest = null;
    private NavigationEntity mNavEntity = null;
    /**
     * Set to 1 or 2 from the bubble sign mode that showed the local-tab badge. It decides which
     * click-time preference attachFragment writes when the local tab is opened.
     */
    private int mShowRedPointMode;
    private boolean mIsShowRedPoint;
    /**
     * Frame count of a pending assistant animation, taken from a notice broadcast; -1 means none
     * is pending. onResume plays it when it is zero or more, and onPause sets it back to -1 so an
     * old count is never replayed.
     */
    public int animationtimes = -1;

    /**
     * Together with isFirstVisible, this lets the notice receiver start the animation directly
     * only for the first successful notice, and only while the screen has not yet been paused.
     */
    private boolean isFirstAssistantNotice = true;
    private boolean isFirstVisible = true;

    private NavigationRequest mNavRequest = null;
    private NavigationManager.NavUpdateCallBack mCallBack;
    /**
     * Titles of the three first-level tabs in display order. Index 2 is the local title:
     * changeNavigationLocationTitle replaces it, and getFirstNavigationData reads it back.
     */
    public ArrayList<String> mFirstTitle = new ArrayList<>();

    //当前是否选中精选页
    private boolean mIsSelectChange = true;
    /**
     * Size of mFirstFragment and of the fixed first-level tab list. Several methods check that a
     * tab list holds at least this many entries before reading index 2.
     */
    public static final int FIRST_FRAGMENT_COUNT = 3;
    /**
     * Slots are aligned with the tabs: follow, selected, local browser. The array is null until
     * restoreFragment or createFirstFragment fills it. A slot filled by asynchronous plugin
     * creation stays null until its callback fires, and a tab click creates a missing slot on
     * demand.
     */
    private Fragment[] mFirstFragment;



    /**
     * Read synchronously when the class is initialised. When the version equals "use",
     * LOCAL_CHANGE_HUNDRED_COUNTY switches updateTab and setAdapterData to district-aware naming,
     * which also consults the stored local city.
     */
    public static final String location_ab = ABTestManager.obtainVersionSync("android_localchannel_use_hundred_county");//汽车地方号
    public static final boolean LOCAL_CHANGE_HUNDRED_COUNTY = "use".equals(location_ab);
    /**
     * Set by setAdapterData after it has redrawn the tab titles, so the next onResume skips
     * reloading the cached navigation. onResume and onPause both clear it again.
     */
    private boolean mIsAutoRefreshNavigationBar;

    /**
     * Static, so every instance shares it. saveControlResult replaces its contents only when the
     * gray-control result carries a non-empty reply list.
     */
    public static List<String> replytexts = new ArrayList<String>();

    /**
     * Set when a browser fragment comes back from saved state. The next local-tab selection or
     * attach reloads its web view with the local tab URL and then clears the flag.
     */
    private boolean mIsRestoreStateFrist = false;//内存重启后第一次进

    /**
     * Handler created on the thread that builds the proxy. It carries the delayed startup work and
     * the one-second-delayed badge update.
     */
    private Handler mHandler = new Handler();
    /**后台通知Action*/
    public static final String ACTION_ASSISTANT_ACTION_NOTICE_INFO_RECEIVE = "Assistant_Action_Notice_Info_Receive";


    public static final String KEY_LOCATION_CHANGE_URL = "key_location_change_url";
    /**当前选中是那个页面，切换页面的时候刷新，在切回来的时候进行赋值*/
    private static int SELECT_PAGE = 1;
    /**
     * Bundle key for the static SELECT_PAGE, written in onSaveInstanceState and read by
     * restoreFragment. Because SELECT_PAGE is static, its last clicked value persists across proxy
     * instances in the same process.
     */
    public static final String KEY_SELECT_ARTICLE_PAGE = "key_select_article_page";

    /**切换城市,根据本地数据刷新资讯<br>
     * Fragment中进行接受处理*/
    public static final String ACTION_LOCATION_CHANGE_RECEIVE = "action_location_change_receive";

    /**
     * Read synchronously at class initialisation. DATA_AB_PRELOAD is true only when the returned
     * version equals "use".
     */
    public static final String dataABPreload = ABTestManager.obtainVersionSync("android_auto_request_next_pagelistdata");

    public static final boolean DATA_AB_PRELOAD = "use".equals(dataABPreload);
    /**
     * Only hands the activity to the base proxy; all setup waits until onCreate.
     */
    public ArticleHomeActivityProxy(ArticleHomeActivity activity) {
        super(activity);
    }


    /**
     * The network navigation request is started before the base onCreate and before the layout
     * exists. Its response handler catches any exception, and setAdapterData returns while no
     * fragments exist. initView calls restoreFragment before building the tabs, so restored
     * fragments are reused rather than recreated. Both receivers registered here are unregistered
     * in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //加载一导数据
        loadNavigationData(true);
        super.onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_article_home);

        ViewPreGeneratorHelper.initGenerator(activity);
        ViewPreGeneratorHelper.generateView(1);

        // Startup work that can wait is posted to run two seconds later, keeping it off the
        // creation path.
        delayInit();

        initView(savedInstanceState);
        loadPlusNavData();

        // Forwarded only if initView has produced a selected fragment; otherwise the launch scheme
        // is dropped.
        parseIntnetSchame(activity.getIntent());
        //获取灰度接口
        requestControl();


        // Only a logged-in state is written. A logged-out start leaves the stored flag as it was.
        if (UserHelper.isLogin()) {
            //把登陆状态添加到sp
            SPUtil.setLoginFlag(1);
        }
        //注册广播接受
        registerReceiver();

        //进首页后，发送Action，以通知服务更新后台通知信息
        sendAssistantNoticeReceiver();

        initPv();

        ViewPreGeneratorHelper.initGenerator(activity);
        ViewPreGeneratorHelper.generateView(1);
        //注册定位刷新Receiver
        registerLocationReceiver();

    }

    /**
     * Posts one task that runs 2*1000 = 2000 ms later: the static JS preload, the 1M permission
     * request and a once-a-day lottery reset. The reset runs only when the stored start date
     * differs from today. For example, with yesterday stored, today is saved and the lottery flag
     * becomes 0 if logged out or 1 if logged in. A second launch the same day skips the reset.
     */
    private void delayInit() {
        // 延后初始化
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WebViewPreGeneratorHelper.LoadStaticJs();
                    // 设置是否具备发1M数圈权限
                    loadSmallVideo1MPermission();
                    // 每天首次启动时按登录状态重置终页抽奖标记
                    if(!DateUtil.getCurrentDate().equals(SPUtil.getAPPStartTime())){
                        SPUtil.setAPPStartTime(DateUtil.getCurrentDate());
                        if(!UserHelper.isLogin()){
                            SPUtil.setFinalPageLotteryFlag(0);
                        }else{
                            SPUtil.setFinalPageLotteryFlag(1);
                        }
                    }
                }
            }, 2*1000);
        }
    }

    /**
     * Builds the tab titles and chooses the initial fragment from the restored page index i; -1
     * (nothing restored) is treated as 1. The bar is always moved to the middle tab. When i is 1,
     * the selected fragment is attached. When i is 2, a restored browser fragment has its URL
     * reset and its web view reloaded. Any other value attaches nothing here. Exceptions are
     * swallowed, so a failure part-way leaves whatever titles were already added.
     */
    private void initFirstNavigationTitle(int i){

        try{
            if(i == -1){
                i = 1;
            }
            // At this point mFirstTitle is still empty, so the local entry of the fixed list takes
            // the generic label.
            mTabList = getFirstNavigationData();
            mFirstTitle.add(activity.getString(R.string.navigation_first_follow));
            mFirstTitle.add(activity.getString(R.string.navigation_first_selected));

            String locatinTitle = "";
            // Title rule: use the chosen city if it is set and under 4 characters. If no city is
            // chosen, use the current city when it is under 4 characters. Otherwise use the
            // generic label. For example, a chosen 3-character name is shown as is, but a chosen
            // 5-character name falls back to the label, and the current city is not consulted.
            if (!TextUtils.isEmpty(LocationHelper.getInstance().getChoseCityName()) && LocationHelper.getInstance().getChoseCityName().length() < 4) {
                locatinTitle = LocationHelper.getInstance().getChoseCityName();
            } else if (TextUtils.isEmpty(LocationHelper.getInstance().getChoseCityName())
                    && LocationHelper.getInstance().getCurrentCityName().length() < 4) {
                locatinTitle = LocationHelper.getInstance().getCurrentCityName();
            } else {
                locatinTitle = activity.getString(R.string.navigation_first_location);
            }

            mFirstTitle.add(locatinTitle);
            vTabBar.setTextTabs(mFirstTitle);
            // New fragments are built from the fixed list only when restoreFragment has not
            // already created the array.
            if (mFirstFragment == null) {
                createFirstFragment(mTabList);
            }

            vTabBar.setTextTabs(mFirstTitle);
            //每次都定位在最中间
            vTabBar.setSelection(1);
            if(getSelectedFragment() != null && i == 1){//精选
                attachFragment(getSelectedFragment());
            }else if(i == 2){//本地
                if(mFirstFragment != null){
                    if(mFirstFragment[2] != null){
                        if(mFirstFragment[2] instanceof ArticleCommonBrowerFragment){
                          // This check guarantees index 2 exists in mTabList before its scheme is
                          // read.
                          if(mTabList.size() >= FIRST_FRAGMENT_COUNT){
                              ((ArticleCommonBrowerFragment)mFirstFragment[2]).setLoadUrl(mTabList.get(2).scheme);
                              if(((ArticleCommonBrowerFragment)mFirstFragment[2]).getBrowserWebView() != null){
                                  ((ArticleCommonBrowerFragment)mFirstFragment[2]).getBrowserWebView().reload();
                                  mIsRestoreStateFrist = false;
                              }
                          }
                        }
                    }
                }
            }
        }catch (Exception e){

        }

    }
    /**
     * Replaces the third title by removing index 2 and appending a new one. The new title lands at
     * index 2 only because mFirstTitle holds exactly three titles. Names of 4 or more characters
     * become the generic label: a 2-character name stays, a 6-character name is replaced. Lists
     * with fewer than three entries change nothing.
     */
    private void changeNavigationLocationTitle(List<TabEntity> tabEntityList){

        if (!CollectionUtils.isEmpty(tabEntityList)) {
            if(tabEntityList.size() >= FIRST_FRAGMENT_COUNT) {
                try{
                    mFirstTitle.remove(2);
                    if (tabEntityList.get(2).name.length() >= 4) {
                        mFirstTitle.add(activity.getString(R.string.navigation_first_location));
                    }else {
                        mFirstTitle.add(tabEntityList.get(2).name);
                    }
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * A new intent delivered to the running activity has its scheme forwarded to the selected
     * fragment, as at creation.
     */
    @Override
    public void onNewIntent(Intent intent) {
        parseIntnetSchame(intent);
    }

    /**
     * Every result is first forwarded to each existing first-level fragment. The proxy then
     * handles two cases itself: sugar data returned from the sugar bar's "more" screen, and a
     * chosen city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (mFirstFragment != null) {
            for (int i=0; i<mFirstFragment.length; i++) {
                if (mFirstFragment[i] != null) {
                    mFirstFragment[i].onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        final NewSeletedFragment fragment = getSelectedFragment();
        if(fragment != null) {
            // Only a successful result for the "more" request code, with data, updates the sugar
            // list. Icons and modules come from the cached questionnaire response, or are passed
            // as null when the cache does not parse.
            if (data != null && SugarBarHomeView.MORE_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {
                try{

                    List<SugarEntity> sugerlist = (List<SugarEntity>) data.getSerializableExtra("sugar_data");
                    NewArticleDataResult sugerQuestionnaireResult = SugerQuestionnaireServant.parse(SPUtil.getSugerQuestionnaire(AHBaseApplication.getContext()), "DATA_CACHE");
                    if(sugerQuestionnaireResult != null){
                        fragment.setSugarData(sugerlist,sugerQuestionnaireResult.sugarIcons,sugerQuestionnaireResult.sugarModules,false);
                    }else{
                        fragment.setSugarData(sugerlist,null,null,false);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
        // Every result intent is checked for a city. getParcelableExtra returns null when the
        // extra is absent, and the failure this causes in savedCityAndroidNotify is caught here.
        // So only intents that carry a city change the stored location.
        if(data != null){
            try{
                CityEntity location = data.getParcelableExtra(LocationProvinceCityActivity.INTENT_CITY_ENTITY);
                savedCityAndroidNotify(location);
            }catch(Exception e){}
        }


    }

    /**
     * The receiver registered here reacts to the city-change action by calling setAdapterData.
     * onDestroy unregisters it.
     */
    private void registerLocationReceiver() {
        IntentFilter intentFilter =  new IntentFilter();
        intentFilter.addAction(ACTION_LOCATION_CHANGE_RECEIVE);
        if (locationChangeReceiver != null) {
            activity.registerReceiver(locationChangeReceiver, intentFilter);
        }
    }

    /**切换城市后需要执行的操作在这里
     * 1.通知LocationHelper<br>
     *
     * */
    private void savedCityAndroidNotify(CityEntity location) {
        // The chosen city and province are copied into LocationHelper before setAdapterData runs,
        // because setAdapterData reads the chosen city name back to rename the local tab.
        LocationHelper.getInstance().setChoseCityName(location.getName());
        LocationHelper.getInstance().setChoseCityId(location.getId());
        LocationHelper.getInstance().setChoseProvinceId(location.getProvinceId());
        LocationHelper.getInstance().setChoseProvinceName(location.getProvinceName());

        setAdapterData();
    }

    /**交给精选页解析外部scheme*/
    private void parseIntnetSchame(Intent intent){

        // Nothing happens when no selected fragment exists yet.
        final NewSeletedFragment fragment = getSelectedFragment();
        if(fragment != null) {
            fragment.parseIntnetSchame(intent);
        }
    }

    /**
     * One servant is reused across calls, and this proxy is reattached as its listener before each
     * fetch. The result arrives in onResponse, matched by the servant's major key.
     */
    private void requestControl(){
        //获取灰度接口
        if (mGrayControlServant == null) {
            mGrayControlServant = new GrayControlServant();
        }
        mGrayControlServant.setClearListener(false);
        mGrayControlServant.setNetResponseListener(this);
        mGrayControlServant.getData();
    }

    /**
     * On every resume after the first, the plus navigation is refreshed. Unless setAdapterData has
     * just redrawn the titles, the cached navigation is also reapplied synchronously. The
     * auto-refresh flag is cleared either way.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isJustCreate) {
            isJustCreate = false;
        } else {
            //更新一导
            loadPlusNavData();
            if (!mIsAutoRefreshNavigationBar){
                //跟新加速器数据
                loadNavigationData(false);
            }
            mIsAutoRefreshNavigationBar = false;
            ViewPreGeneratorHelper.resetUserId();
        }
        // While the first-finish preference is set, each resume loads resource type 1. Only a
        // success that returns at least one bitmap clears the preference, so a failed or empty
        // load is retried on the next resume.
        if (SPUtil.isFirstFinshJiaJiaCache(activity)){
            ImgFileLoadUtils loadUtils = new ImgFileLoadUtils();
            loadUtils.loadRes(1, new ImgFileLoadUtils.OnImgFileLoadListener() {
                @Override
                public void onSuccess(int loadType, ImgFileEntity imgFileEntity) {
                   if(imgFileEntity != null && imgFileEntity.getBitmapList().size() > 0){
                       SPUtil.setIsFirstFinshJiaJiaCache(activity,false);
                   }
                }
            });
        }

        // Plays the frame animation with a count stored by a notice that arrived since the last
        // pause. With none pending, the toolbar's static assistant image is set instead.
        if(vTopToolBar != null){
            if(animationtimes >= 0){
                vTopToolBar.startAssistantFrameAnimation(animationtimes);
            }else{
                vTopToolBar.setvAssistantImage();
            }
        }


    }

    /**
     * Once this has run, notices are only stored and replayed on resume instead of being animated
     * at once, because isFirstVisible stays false.
     */
    @Override
    public void onPause() {
        super.onPause();
        animationtimes = -1;
        isFirstVisible = false;
        mIsAutoRefreshNavigationBar = false;
    }

    /**
     * Cancels the last navigation request, unregisters both receivers, removes the navigation
     * callback, drops the tab list, releases the gray-control servant and clears its listener, and
     * releases the pre-generated views. The location receiver is unregistered inside a catch
     * because unregisterReceiver throws for a receiver that is not registered. The preload helper
     * reference is dropped only once its loading has finished.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNavRequest != null){
            mNavRequest.cancel();
        }
        if (assistantNoticeReceiver!=null){
            activity.unregisterReceiver(assistantNoticeReceiver);
        }
        if (mCallBack != null){
            NavigationManager.deleteCallBacks(mCallBack);
        }
        if (mTabList != null){
            mTabList.clear();
            mTabList = null;
        }

        try{
            activity.unregisterReceiver(locationChangeReceiver);
        }catch (Exception e){}

        RequestUtil.releaseRequest(mGrayControlServant);
        mGrayControlServant.setNetResponseListener(null);
        //释放缓存view和webview
        ViewPreGeneratorHelper.release();
        if (preLoadBaseResHelper != null && preLoadBaseResHelper.isFinishLoad()){
            preLoadBaseResHelper =null;
        }
    }

    /**
     * restoreFragment runs first so that restored fragments fill mFirstFragment before
     * initFirstNavigationTitle decides whether to create new ones. The page index it returns is
     * passed on to initFirstNavigationTitle.
     */
    private void initView(Bundle savedInstanceState){
        //先从缓存中获取fragment
        int i = restoreFragment(savedInstanceState);

        vStatusBarLayout = (AHStatusBarLayout) activity.findViewById(R.id.activity_article_status_bar_layout);
        mContainer = (FrameLayout) activity.findViewById(R.id.activity_article_container);
        vTopToolBar = (NewHeaderTopToolBar) activity.findViewById(R.id.activity_article_ttb_bar_top);
        // Both toolbar actions, search and back-to-top refresh, are delegated to the selected
        // fragment and are ignored while it does not exist.
        vTopToolBar.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewSeletedFragment fragment = getSelectedFragment();
                if (fragment != null){
                    fragment.clickSearchBar();
                }
            }
        });
        vTopToolBar.setBackTopClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewSeletedFragment fragment = getSelectedFragment();
                if (fragment != null){
                    fragment.startRefreshListView(true);
                }
            }
        });
        vTabBar = vTopToolBar.getTabBar();
        vTabBar.setKeepCenterOnScrolling(true);
        vTabBar.enableTextSizeZoom(22);
        vStatusBarLayout.setShowStatusBarView(true);

        vTabBar.setBackground(null);
        vStatusBarLayout.setStatusBarColor(activity.getResources().getColor(R.color.textcolor009));

        vTabBar.setUnderlineVisible(false);
        vTabBar.setIndicatorVisible(false);
        vTabBar.setShowDivider(true);
        // For tab i, this records whether the selected tab is now active (only index 1 shows the
        // search icon) and stores i in SELECT_PAGE for saving. It then queues hides for every
        // other fragment, lowers the previous fragment's visibility hint, and shows tab i. The
        // hides are only queued; they are committed together with the show when attachFragment
        // finishes.
        vTabBar.setOnItemClickListener(new AHBaseSlidingTabBar.OnItemClickListener() {
            @Override
            public void onItemClick(int i, View itemView, ViewGroup indicator) {
                mIsSelectChange = i == 1;
                //每次点击的时候更新，用于当前选中位置计算
                SELECT_PAGE = i;
                if (vTopToolBar != null){
                    vTopToolBar.setSearchIconVisibleHint(mIsSelectChange);
                }
                for (int count=0; count<mFirstFragment.length; count++){
                    if (count != i && mFirstFragment[count] != null){
                        dettachFragment(mFirstFragment[count]);
                    }
                }
                if(mPreFragment != null){
                    if(mPreFragment instanceof NewSeletedFragment){
                        ((NewSeletedFragment)mPreFragment).resetUserHintToFalse(false);
                    }else {
                        mPreFragment.setUserVisibleHint(false);
                    }

                }
                // A missing fragment is created on demand behind a loading dialog. For plugin tabs
                // the callback arrives asynchronously, stores the fragment in slot i and then
                // attaches it. The page-view call uses one-based positions, so tab 0 reports "1".
                if(mFirstFragment[i] == null){
                    showLoading();
                    getFragment(i, mTabList.get(i), new Callback() {
                        @Override
                        public void onCallback(int i, Fragment fragment) {
                            hideLoading();
                            mFirstFragment[i] = fragment;
                            setSelectedFragment(mFirstFragment[i]);
                            attachFragment(mFirstFragment[i]);
                            PVNewDataHomeUtil.pvNavigationClick((i + 1) + "");
                        }
                    });
                }else{
                    Fragment fragment = mFirstFragment[i];
                    // The first time an existing local browser fragment is opened, its URL is set
                    // from the chosen city id. Later visits keep whatever URL it already has.
                    if(mIsFirstLoadLocationUrl &&  i == 2 && fragment instanceof CommonBrowserFragment){//本地
                        ((CommonBrowserFragment)fragment).setLoadUrl(getLocationScheme());
                        mIsFirstLoadLocationUrl = false;
                    }
                    setSelectedFragment(fragment);

                    PVNewDataHomeUtil.pvNavigationClick((i + 1) + "");
                    attachFragment(fragment);

                }
            }
        });


        initFirstNavigationTitle(i);
    }

    /**
     * Tells HomeVideoAdShowManager whether the fragment being shown is the selected feed.
     * mFirstFragment is not touched.
     */
    private void setSelectedFragment(Fragment fragment){
        HomeVideoAdShowManager.getInstance().isShowSelectedFragment(activity, fragment instanceof NewSeletedFragment);
    }

    /**
     * Cleared after the first local-tab visit in the click handler, so getLocationScheme is
     * applied only once per proxy.
     */
    private boolean mIsFirstLoadLocationUrl = true;


    /**
     * Makes the given fragment the visible one. Null is replaced by the blank placeholder. A
     * fragment not yet added is added under the tag for its type and shown, in one commit. A
     * fragment already added is only shown, through addFragmentToContainer. It returns at once
     * when the activity or the container is missing, and swallows every exception.
     */
    private void attachFragment(Fragment fragment) {
        if(activity == null || mContainer == null){
            return;
        }
        if(fragment == null){
            if(mBlankFragment == null){
                mBlankFragment = new BlankFragment();
            }

            fragment = mBlankFragment;
        }

        LogUtil.e(TAG, "attach Fragment");

        if (mFragmentManager == null) {
            mFragmentManager = activity.getSupportFragmentManager();
        }
        try {
            // On the first attach after a state restore, the browser fragment's URL is reset from
            // the local tab, its web view is reloaded, and the restore flag is cleared.
            if(mIsRestoreStateFrist && fragment instanceof ArticleCommonBrowerFragment && !CollectionUtils.isEmpty(mTabList)){
                //恢复后重新加载WebView的URL
                if(mTabList.size() >= FIRST_FRAGMENT_COUNT) {
                    ((ArticleCommonBrowerFragment)fragment).setLoadUrl(mTabList.get(2).scheme);
                    if(((ArticleCommonBrowerFragment)fragment).getBrowserWebView() != null){
                        ((ArticleCommonBrowerFragment)fragment).getBrowserWebView().reload();
                    }
                    mIsRestoreStateFrist = false;
                }
            }

            boolean isAdd = false;
            // Adding is skipped once the fragment manager is destroyed, so attaching after that
            // point adds nothing.
            if ((!fragment.isAdded() && !mFragmentManager.isDestroyed())) {
                if (mCurTransaction == null) {
                    mCurTransaction = mFragmentManager.beginTransaction();
                }


                if (fragment instanceof NewSeletedFragment) {
                    mCurTransaction.add(mContainer.getId(), fragment, FRAGMENT_SELECTED_KEY);
                }else if (fragment instanceof ArticleCommonBrowerFragment){
                    mCurTransaction.add(mContainer.getId(), fragment, FRAGMENT_BROWSER_KEY);
                    // Opening the local tab while its badge is shown hides badge index 2 and
                    // records the current time under the key for the badge's mode.
                    // updateNavRedPoint reads these times to decide whether the badge appears
                    // again.
                    if (vTabBar != null && mIsShowRedPoint){
                        vTabBar.hideBadge(2);
                        if (mShowRedPointMode == 1){
                            SPUtil.applyLong("NAV_RED_POINT_MODE_CLICK_FIRST_TIME",System.currentTimeMillis());
                        }else if (mShowRedPointMode == 2){
                            SPUtil.applyLong("NAV_RED_POINT_MODE_CLICK_SECOUND_TIME",System.currentTimeMillis());
                        }
                    }
                }else if(!(fragment instanceof BlankFragment)){//已经是blank fragment了不要添加了
                    mCurTransaction.add(mContainer.getId(), fragment, FRAGMENT_FOLLOW_KEY);

                }
                mCurTransaction.show(fragment);
                finishUpdate(mContainer);
                isAdd = true;
            }
            // The selected feed passes 0 to refreshTabIcon when its scroll state is 1, and 1
            // otherwise; every other fragment passes 1. The feed raises its own visibility through
            // resetUserHintToFalse(true) instead of setUserVisibleHint.
            if(fragment instanceof NewSeletedFragment){
                //首页白色头部
                MainBottomUtil.refreshTabIcon(((NewSeletedFragment)fragment).getScrollState() == 1?0:1);
                NewSeletedFragment selectedFragment = (NewSeletedFragment)fragment;
                selectedFragment.resetUserHintToFalse(true);
            }else {
                // Same badge handling as the add path, so a local fragment that is already added
                // also clears the badge and records the click time.
                if (fragment instanceof ArticleCommonBrowerFragment && vTabBar != null && mIsShowRedPoint){
                    if (mShowRedPointMode == 1){
                        SPUtil.applyLong("NAV_RED_POINT_MODE_CLICK_FIRST_TIME",System.currentTimeMillis());
                    }else if (mShowRedPointMode == 2){
                        SPUtil.applyLong("NAV_RED_POINT_MODE_CLICK_SECOUND_TIME",System.currentTimeMillis());
                    }
                    vTabBar.hideBadge(2);
                }
                //首页红色头部
                MainBottomUtil.refreshTabIcon(1);
                fragment.setUserVisibleHint(true);
            }
            // Remembered so the next tab click can lower this fragment's visibility hint.
            mPreFragment = fragment;

            if(!isAdd){
                addFragmentToContainer(mContainer, fragment);
            }
        } catch (Exception ex){

        }
    }
    /**
     * Acts only on fragments that are already added. It shows the fragment and commits the pending
     * transaction, including any hides queued before it.
     */
    private void addFragmentToContainer(ViewGroup container, Fragment fragment) {
        if(container != null && fragment != null && fragment.isAdded()){
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }

            mCurTransaction.show(fragment);
            finishUpdate(container);
        }
    }

    /**
     * Despite its name, this only queues a hide in the shared transaction and does not commit. The
     * fragment stays added, and hiding keeps its view, so switching back does not rebuild it.
     */
    private void dettachFragment(Fragment fragment){
        if(fragment != null){
            try{
                if (mFragmentManager == null) {
                    mFragmentManager = activity.getSupportFragmentManager();
                }
                if (mCurTransaction == null) {
                    mCurTransaction = mFragmentManager.beginTransaction();
                }

                mCurTransaction.hide(fragment);
            } catch (Exception e){

            }
        }
    }
    /**
     * commitAllowingStateLoss lets a tab switch after onSaveInstanceState go through without
     * throwing. executePendingTransactions then applies the change at once, so isAdded reflects it
     * on the next attach.
     */
    public void finishUpdate(ViewGroup container) {
       try{
           if (mCurTransaction != null) {
               mCurTransaction.commitAllowingStateLoss();
               mCurTransaction = null;
               mFragmentManager.executePendingTransactions();
           }
       } catch (Exception e){

       }
    }



    /**
     * Returns the selected fragment's nested scroll view, the toolbar and the fragment's middle
     * view, in that order. The list is empty while no selected fragment exists.
     */
    @Override
    public List<View> getTabBarViews() {
        List<View> views = new ArrayList<View>();

        BaseFragment fragment = getSelectedFragment();
        if(fragment != null && fragment instanceof NewSeletedFragment) {

            views.add(((NewSeletedFragment) fragment).getNestedScrollView());
            views.add(vTopToolBar);
            views.add(((NewSeletedFragment) fragment).getNestedScrollMiddleView());
        }
        return views;
    }

    @Override
    public void tryForcePositionTargetTab(int i, ArticleContract.CommonResponse respListener) {

    }

    /**
     * Null until initView has looked the toolbar up.
     */
    public NewHeaderTopToolBar getTopToolBar(){
        return vTopToolBar;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Delegates to the selected fragment and returns false when it does not exist.
     */
    @Override
    public boolean goFragment(int i) {
        NewSeletedFragment fragment = getSelectedFragment();
        if(fragment != null){
            return fragment.goFragment(i);
        }
        return false;
    }

    @Override
    public boolean goFragment(String navType, String navValue) {
        NewSeletedFragment fragment = getSelectedFragment();
        if(fragment != null){
            fragment.goFragment(navType,navValue);
        }
        return false;
    }


//**************************************************************************************************************************************************************************************************
//**************************************************************************************************************************************************************************************************
//**************************************************************************************************************************************************************************************************
    //*********************新发现接口区
    //**************************************************************************************************************************************************************************************************
    //**************************************************************************************************************************************************************************************************
    //**************************************************************************************************************************************************************************************************
    //加载新发现最佳配置接口
    private void updateNewNavPlus(NavigationEntity navigationEntity) {
        if (navigationEntity == null || activity.isFinishing()) return;
        if (navigationEntity.getTabList() == null) return;

        //服务端没有发现数据源的时候
        if (navigationEntity.getTabList().size()<=0) return;

    }

    /**
     * Starts a type 1 navigation request whose previous entity is the last one loadNavigationData
     * stored. A last-update time of zero is seeded with a fixed value before the request. The
     * NavigationManager callback is registered only once per proxy, under the key "newstype", and
     * hands each update to the UI thread. onDestroy removes it.
     */
    private void loadPlusNavData() {
        //处理新发现
        mNavPlusRequest = new NavigationRequest();
        mNavPlusRequest.type = 1;
        mNavPlusRequest.preEntity = mNavEntity;
        mNavPlusRequest.listener = new NavigationRequest.OnResponseListener() {
            @Override
            public void onResponse(NavigationEntity navigationEntity, boolean isEqualPre) {
                updateNewNavPlus(navigationEntity);
            }
        };
        if (SPUtil.getNavPlusLastUpdateTime() == 0) {
            SPUtil.setNavPlusLastUpdateTime(636099620031620901L);
        }
        NavigationPresenter.obtainNavigation(mNavPlusRequest);
        if (mCallBack == null){
            mCallBack = new NavigationManager.NavUpdateCallBack() {
                @Override
                public void update(final NavigationEntity entity) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateNewNavPlus(entity);
                        }
                    });
                }
                @Override
                public String getKey() {
                    return "newstype";
                }
            };
            NavigationManager.addCallBacks(mCallBack);
        }
    }


    /**
     * When isFresh is true (onCreate) the navigation is fetched from the network; when false
     * (onResume) the cache is read synchronously. The response runnable is called with run(), not
     * posted, so it runs on whichever thread delivers the response. It stores the entity as
     * mNavEntity. When the presenter reports the entity equal to the previous one, only tab
     * visibility is refreshed; otherwise a copy of its tab list goes through updateTab.
     * setAdapterData runs in both cases.
     */
    private void loadNavigationData(boolean isFresh){
        mNavRequest = new NavigationRequest();
        mNavRequest.type = 1;
        mNavRequest.preEntity = mNavEntity;
        mNavRequest.listener = new NavigationRequest.OnResponseListener() {
            @Override
            public void onResponse(NavigationEntity navigationEntity, boolean isEqualPre) {
                final NavigationEntity navigation = navigationEntity;
                final  boolean isEqual = isEqualPre;

                Runnable handler = new Runnable() {
                    @Override
                    public void run() {
                        mNavEntity = navigation;
                        try{
                            if (isEqual) {
                                setTargetTabVisibleState();
                            } else {
                                //当需要更新加速器配置时首页关注需要更新数据
                                List<TabEntity> temptTabEntities = new ArrayList<TabEntity>(navigation.getTabList());
                                updateTab(temptTabEntities);
                            }

                            setAdapterData();
                        }catch(Exception e){}

                    }
                };
                handler.run();
            }
        };
        if (isFresh) {
            //获取网络加速器配置
            NavigationPresenter.obtainNavigation(mNavRequest);
        } else {
            //同步获取缓存加速器配置
            NavigationPresenter.obtainNavigationCacheSync(mNavRequest);
        }
    }

    private void setTargetTabVisibleState() {

        NewSeletedFragment fragment = getSelectedFragment();
        if(fragment != null) {
            fragment.setTargetTabVisibleState();
        }
    }
    /**
     * Renames the local tab (tag "10-550") from location data, may drop the attention tab, then
     * compares the result with mTabList. It does nothing once the activity is finishing or
     * destroyed, or when the list is null.
     */
    private void updateTab(List<TabEntity> tabEntityList) {
        if (activity.isFinishing()||activity.isDestroyed()||tabEntityList==null) return;

        TabEntity mAttentionTab = null;
        for (int i = 0; i < tabEntityList.size(); i++) {
            TabEntity tab = tabEntityList.get(i);
            // District-aware naming. If the chosen city differs from the stored local city and is
            // not empty, the tab takes the chosen city's name and that city is persisted through
            // resetLocationCity, which clears the stored district. If they match, the stored
            // district name is preferred, falling back to the chosen city. For example, with
            // stored city A and district D: choosing A gives D, while choosing B gives B and
            // clears D.
            if(LOCAL_CHANGE_HUNDRED_COUNTY){
                if(tabEntityList.get(i).getTag() != null && tabEntityList.get(i).getTag().equals("10-550")){
                    if(!LocationHelper.getInstance().getChoseCityName().equals(SPUtil.getLocationData("local_city_city_name"))){
                        if(!TextUtils.isEmpty(LocationHelper.getInstance().getChoseCityName())){
                            if(!tabEntityList.get(i).name.equals(LocationHelper.getInstance().getChoseCityName())){
                                tabEntityList.get(i).name = LocationHelper.getInstance().getChoseCityName();
                            }
                            //更新首页本地保存的城市
                            resetLocationCity();

                        }
                    }else{
                        if(!TextUtils.isEmpty(SPUtil.getLocationData("local_city_destrict_name"))){
                            if(!tabEntityList.get(i).name.equals(SPUtil.getLocationData("local_city_destrict_name"))){
                                tabEntityList.get(i).name = SPUtil.getLocationData("local_city_destrict_name");
                            }
                        }else{
                            if(!TextUtils.isEmpty(LocationHelper.getInstance().getChoseCityName())){
                                if(!tabEntityList.get(i).name.equals(LocationHelper.getInstance().getChoseCityName())){
                                    tabEntityList.get(i).name = LocationHelper.getInstance().getChoseCityName();
                                }
                            }
                        }
                    }
                }

            }else{
                // Without the district option, the local tab simply takes the chosen city name
                // whenever one is set.
                if(tabEntityList.get(i).getTag() != null && tabEntityList.get(i).getTag().equals("10-550")){
                    if(!TextUtils.isEmpty(LocationHelper.getInstance().getChoseCityName()) && !LocationHelper.getInstance().getChoseCityName().equals(tabEntityList.get(i).name)) {
                        tabEntityList.get(i).name = LocationHelper.getInstance().getChoseCityName();
                    }
                }
            }

            if (NavHelper.isAttentionTab(tab)) {
                mAttentionTab = tab;
            }
        }
        // The attention tab is removed only when the saved gray-control "concern" flag is false.
        // Until a gray result has been saved, the default of true keeps the tab.
        if (mAttentionTab != null){
            boolean isShowAttention = SPUtil.getBoolean("attention_show_gray_control_tag", true);
            if(!isShowAttention) {
                tabEntityList.remove(mAttentionTab);
            }
        }

        //如果新的navagation跟之前item数量和内容都匹配一致，则不需要刷新列表
        if (isChangedTabList(tabEntityList)){
            mTabList = getFirstNavigationData();

            if (mFirstFragment == null){
                createFirstFragment(mTabList);
                if (vTabBar != null){
                    vTabBar.setTextTabs(mFirstTitle);
                    vTabBar.setSelection(1);
                }
                attachFragment(getSelectedFragment());

            }
            NewSeletedFragment fragment = getSelectedFragment();
            if(fragment != null) {
                fragment.updateTab(tabEntityList);
            }
        } else {
            setTargetTabVisibleState();
        }
    }


    //**************************************************************************************************************************************************************************************************
    //**************************************************************************************************************************************************************************************************
    //**************************************************************************************************************************************************************************************************
    //*********************新首页接口处理区
    //**************************************************************************************************************************************************************************************************
    //**************************************************************************************************************************************************************************************************
    //**************************************************************************************************************************************************************************************************

    private int restoreFragment(Bundle savedInstanceState) {
        // Returns the saved page index, or -1. The three fragments are looked up by their keys; if
        // none was saved, it returns -1 without creating the array. A restored selected feed is
        // reconnected to this proxy through setHomeProxy, and a restored browser sets the restore
        // flag for its first attach. Lookup failures are ignored and also yield -1 when they occur
        // before the index is read.
        int i = -1;
        if (savedInstanceState != null && activity != null && !activity.isDestroyed()) {
            try {
                Fragment follow = activity.getSupportFragmentManager().getFragment(savedInstanceState, FRAGMENT_FOLLOW_KEY);
                Fragment selected = activity.getSupportFragmentManager().getFragment(savedInstanceState, FRAGMENT_SELECTED_KEY);
                Fragment browser = activity.getSupportFragmentManager().getFragment(savedInstanceState, FRAGMENT_BROWSER_KEY);
                if (follow == null && selected == null && browser == null) return i;
                if (mFirstFragment == null) {
                    //取缓存cache中的实例Fragment
                    mFirstFragment = new Fragment[FIRST_FRAGMENT_COUNT];
                }
                if (follow != null){
                    mFirstFragment[0] = follow;
                }
                if (selected != null) {
                    mFirstFragment[1] = selected;
                }
                if (browser != null){
                    mFirstFragment[2] = browser;
                    mIsRestoreStateFrist = true;
                }
                if (mFirstFragment[1] != null && mFirstFragment[1] instanceof NewSeletedFragment){
                    ((NewSeletedFragment)mFirstFragment[1]).setHomeProxy(this);
                }
                i = savedInstanceState.getInt(KEY_SELECT_ARTICLE_PAGE, -1);


            } catch (Exception e) {//异常忽略
            }
        }

        return i;

    }
    /**
     * Allocates three slots and requests one fragment per tab entry. Original and RN fragments
     * arrive synchronously and fill their slots at once. Plugin fragments arrive later through
     * their callbacks, so those slots can still be null right after this returns.
     */
    private void createFirstFragment(List<TabEntity> tabEntityList) {
        //设置一导的配置
        mFirstFragment = new Fragment[FIRST_FRAGMENT_COUNT];
        for (int i=0; i<tabEntityList.size(); i++) {
            getFragment(i, tabEntityList.get(i), new Callback() {
                @Override
                public void onCallback(int i, Fragment fragment) {
                    mFirstFragment[i] = fragment;
                }
            });
        }
    }

    /**
     * The scheme comes from ListFragmentManager's plugin check and is replaced by the entity's own
     * scheme when NavHelper allows it. RN entities get a wrapper fragment. An empty scheme yields
     * an original fragment built synchronously, and a selected feed among those is linked to this
     * proxy. Any other scheme goes through asynchronous plugin creation, with the visibility hint
     * lowered. The callback always receives the original index i.
     */
    private void getFragment(int i, final TabEntity entity, final Callback callback) {
        String scheme = ListFragmentManager.isCreateFragmentFromPlugin(entity);
        if (NavHelper.isCreateWithScheme(entity)) {
            scheme = entity.scheme;
        }
        if (NavHelper.isRN(entity)) {
            Fragment fragment = FragmentWrapper.createRNFragment(entity);
            callback.onCallback(i, fragment);
        } else if (TextUtils.isEmpty(scheme)) {
            Fragment fragment = createOriginalFragment(entity);
            if (fragment instanceof NewSeletedFragment){
                ((NewSeletedFragment) fragment).setHomeProxy(this);
            }
            callback.onCallback(i, fragment);
        } else {
            createPluginFragmentAsync(activity, entity, scheme, new FragmentContract.Callback() {
                @Override
                public void onCallback(boolean isSuccess, Fragment fragment) {
                    if (fragment != null){
                        fragment.setUserVisibleHint(false);
                    }
                    callback.onCallback(i, fragment);
                }
            });
        }
    }
    /**
     * Does nothing without a callback. The plugin arguments depend on the entity: type 2 with
     * value "400" gets from=1003, a service tab gets inside=1, and any other entity has query
     * parameters stripped from its scheme and parsed into args. When that parsing throws, args
     * stays unset and creation still proceeds.
     */
    private void createPluginFragmentAsync(FragmentContract.View who, TabEntity entity, String scheme, FragmentContract.Callback callback) {
        if (callback == null) {
            return;
        }
        if (who == null || TextUtils.isEmpty(scheme)) {
            callback.onCallback(false, null);
        }
        PluginFragmentGenerator.CreateParams params = new PluginFragmentGenerator.CreateParams();
        params.view = who;
        params.scheme = scheme;
        params.callback = callback;
        if (entity != null && entity.type == 2 && entity.value.equals("400")){
            Bundle extras = new Bundle();
            extras.putInt("from", 1003);
            params.args = extras;
        } else if(ListFragmentManager.isServiceTab(entity)){
            Bundle extras = new Bundle();
            extras.putInt("inside", 1);
            params.args = extras;
        } else {
            params.scheme = FragmentWrapper.removeSchemeQueryParameters(scheme);
            try {
                params.args = FragmentWrapper.getNativeFragmentArgs(scheme);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        PluginFragmentGenerator.getInstance().createPluginFragmentAsync(params);
    }

    /**
     * Returns null for a null entity. An OriginalListFragment that has arguments is flagged to
     * show hot topics. The visibility hint is lowered so the fragment does not count as visible
     * until attachFragment raises it.
     */
    private Fragment createOriginalFragment(TabEntity entity) {
        if (entity == null) {
            return null;
        }
        Fragment fragment = (Fragment) ListFragmentManager.getInstance().generateFragment(entity, false);
        if (fragment != null && fragment instanceof OriginalListFragment) {
            Bundle bundle = fragment.getArguments();
            if (bundle != null) {
                bundle.putBoolean("showHotTopicFromArticleHome", true);
            }
        }
        if (fragment != null) fragment.setUserVisibleHint(false);
        return fragment;
    }
    /**
     * The sort value is the tab index, passed through so that asynchronous results are stored in
     * the right slot.
     */
    interface Callback {
        void onCallback(int sort, Fragment fragment);
    }
    /**
     * The first call creates, through the activity, a dialog that cannot be cancelled by back or
     * by touching outside it. Later calls reuse it and show it again only if it is hidden.
     */
    private void showLoading() {
        if (activity != null) {
            if (vProgressDialog == null) {
                vProgressDialog = activity.showLoading("正在加载...");
                vProgressDialog.setCancelable(false);
                vProgressDialog.setCanceledOnTouchOutside(false);
            } else if (!vProgressDialog.isShowing()) {
                vProgressDialog.show();
            }
        }
    }

    /**
     * Safe to call when no dialog was ever shown; it only dismisses one that is currently showing.
     */
    private void hideLoading() {
        if (vProgressDialog != null && vProgressDialog.isShowing()) {
            vProgressDialog.dismiss();
        }
    }




//**************************************************************************************************************************************************************************************************
//**************************************************************************************************************************************************************************************************
//**************************************************************************************************************************************************************************************************
//**************************************************************************************************************************************************************************************************
    //对应坏境的迁移fragment提取区
//**************************************************************************************************************************************************************************************************
    private NewSeletedFragment getSelectedFragment() {

        // Scans the slots and returns the first NewSeletedFragment. It returns null while the
        // array is missing or the feed has not been created yet, which is why every caller checks
        // the result.
        if(mFirstFragment != null){
            for(int i = 0; i < mFirstFragment.length; i++){

                Fragment fragment = mFirstFragment[i];
                if(fragment != null && fragment instanceof NewSeletedFragment){
                    return (NewSeletedFragment)fragment;
                }

            }
        }

        return null;
    }




    /**
     * Builds the fixed three-tab list independently of the server navigation: follow with a plugin
     * scheme, selected with no scheme, and local with a web URL. The local name is taken from
     * mFirstTitle at index 2 when three titles exist, otherwise the generic label is used.
     */
    private List<TabEntity> getFirstNavigationData() {
        ArrayList<TabEntity> tabEntityList = new ArrayList<>();
        for (int i=0; i< FIRST_FRAGMENT_COUNT; i++) {
            TabEntity tabEntity = new TabEntity();
            if (i == 0) {
                tabEntity.type = 110;
                tabEntity.value = "1";
                tabEntity.name = activity.getResources().getString(R.string.navigation_first_follow);
                tabEntity.scheme = "autohomefragment://attention/feed";
            } else if (i == 1) {
                tabEntity.type = 1;
                tabEntity.value = "205";
                tabEntity.name = activity.getResources().getString(R.string.navigation_first_selected);
            } else {
                tabEntity.type = 10;
                tabEntity.value = "550";
                if(mFirstTitle.size() >= FIRST_FRAGMENT_COUNT){
                    tabEntity.name = mFirstTitle.get(2);
                }else{
                    tabEntity.name = activity.getResources().getString(R.string.navigation_first_location);
                }
                tabEntity.scheme = "https://m.carportal.example/bendiapponline/";
            }
            tabEntityList.add(tabEntity);
        }
        return tabEntityList;
    }
    /**
     * 判断加速器数据是否有变化，如果跟之前数据一致，不需要重新刷新列表
     * @param tabEntityList
     * @return true 要刷新列表  false不需要刷新
     */
    private boolean isChangedTabList(List<TabEntity> tabEntityList){
        // The list counts as changed unless both lists have the same size and every pair of
        // non-null entries has equal toString output; pairs with a null are skipped. For example,
        // a null mTabList returns true, and size 3 against size 5 returns true without comparing.
        // Equal sizes with a difference at index 1 return true there.
        boolean isChanged = true;
        if (mTabList != null && mTabList.size() == tabEntityList.size()){
            int N = mTabList.size();
            for (int i=0; i<N; i++) {
                TabEntity pre = mTabList.get(i);
                TabEntity next = tabEntityList.get(i);
                if (pre != null && next != null){
                    String preTag = pre.toString();
                    String nextTag = next.toString();
                    boolean isNavChanged = nextTag.equals(preTag);
                    if (!isNavChanged) return isChanged;
                }
            }
            isChanged = false;
        }
        return isChanged;
    }

    /**
     * Renames the local tab inside mTabList from location data, then pushes the new third title to
     * the tab bar. It does nothing without fragments or a chosen city. It returns early as soon as
     * the local tab already has the expected name, so the bar is redrawn only on a real change.
     * After a redraw it sets mIsAutoRefreshNavigationBar.
     */
    private void setAdapterData() {
        if(mFirstFragment == null || TextUtils.isEmpty(LocationHelper.getInstance().getChoseCityName()))
            return;
        try{

            //通知一导地方号
            if(LOCAL_CHANGE_HUNDRED_COUNTY){

                List<TabEntity> tabEntityList = mTabList;
                for (TabEntity tab:tabEntityList) {

                    if(tab.getTag().equals("10-550")){

                        // Follows the same rule as updateTab. If the chosen city matches the
                        // stored local city, the name comes from the stored district, falling back
                        // to the city. A different city is used directly and persisted through
                        // resetLocationCity.
                        if(LocationHelper.getInstance().getChoseCityName().equals(SPUtil.getLocationData("local_city_city_name"))) {
                            if(!TextUtils.isEmpty(SPUtil.getLocationData("local_city_destrict_name"))){
                                if(!tab.name.equals(SPUtil.getLocationData("local_city_destrict_name"))){
                                    tab.name = SPUtil.getLocationData("local_city_destrict_name");
                                }else{
                                    return;
                                }

                            }else{
                                if(!tab.name.equals(LocationHelper.getInstance().getChoseCityName())){
                                    tab.name = LocationHelper.getInstance().getChoseCityName();
                                }else{
                                    return;
                                }
                            }

                        }else{


                            if(!TextUtils.isEmpty(LocationHelper.getInstance().getChoseCityName())){
                                if(!tab.name.equals(LocationHelper.getInstance().getChoseCityName())){
                                    tab.name = LocationHelper.getInstance().getChoseCityName();
                                    //更新首页本地保存的城市
                                    resetLocationCity();
                                }else{
                                    return;
                                }
                            }

                        }
                    }
                }


                changeNavigationLocationTitle(mTabList);
                vTabBar.setTextTabs(mFirstTitle);
                vTabBar.getAdapter().notifyDataSetChanged();
                mIsAutoRefreshNavigationBar = true;
                vTabBar.invalidate();
            }else{
                // Without the district option, the local tab simply takes the chosen city name,
                // with the same early return when it already matches.
                List<TabEntity> tabEntityList = mTabList;

                for (TabEntity tab:tabEntityList) {

                    if(tab.getTag().equals("10-550")){
                        if(!tab.name.equals(LocationHelper.getInstance().getChoseCityName())){
                            tab.name = LocationHelper.getInstance().getChoseCityName();
                        }else{
                            return;
                        }
                    }
                }

                changeNavigationLocationTitle(mTabList);
                vTabBar.setTextTabs(mFirstTitle);
                vTabBar.getAdapter().notifyDataSetChanged();
                mIsAutoRefreshNavigationBar = true;
                vTabBar.invalidate();
            }
        }catch(Exception e){}

    }

    /****************************************************************************************************************/
    //*******************************记录首页启动*************************************************
    /****************************************************************************************************************/

    private void initPv() {
        // Starts PVManager with 1. Any Throwable is ignored so that a failure here cannot stop
        // onCreate.
        try {
            PVManager.get().start(1);
        } catch (Throwable e) {
        }
    }
    /****************************************************************************************************************/
    //*******************************用于监听更新首页头部AI助手头像的Receiver*************************************************
    /****************************************************************************************************************/

    private BroadcastReceiver assistantNoticeReceiver = new BroadcastReceiver() {
        // Only successful notices matter. The count is always stored for onResume, but it is
        // played at once only for the first notice, while the screen has not been paused, and
        // while the toolbar exists. A negative count shows the default assistant drawable instead.
        // In debug builds every matching notice also shows a toast with the current state.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && ACTION_ASSISTANT_ACTION_NOTICE_INFO_RECEIVE.equals(intent.getAction())) {
                boolean bl = intent.getBooleanExtra("successed",false);
                if(LogUtil.isDebug()){
                    Toast.makeText(activity,"Successed:" + bl + "========count:"+intent.getIntExtra("animationtimes",0) + "======isFirstVisible" + isFirstVisible + "===isFirstAssistantNotice:" + isFirstAssistantNotice + "===vTopToolBar:" + vTopToolBar, Toast.LENGTH_LONG).show();
                }
                if(bl){
                    animationtimes = intent.getIntExtra("animationtimes",0);
                    if(isFirstAssistantNotice && isFirstVisible && vTopToolBar != null){
                        isFirstAssistantNotice = false;
                        if(animationtimes >= 0){
                            vTopToolBar.startAssistantFrameAnimation(animationtimes);
                        }else{
                            ((ImageView)vTopToolBar.getAssistant()).setImageDrawable(activity.getResources().getDrawable(R.drawable.assivant_new_0));
                        }

                    }

                }

            }
        }
    };
    private BroadcastReceiver locationChangeReceiver = new BroadcastReceiver() {

        // The city-change action only triggers setAdapterData, which updates the local tab title
        // from LocationHelper.
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && ACTION_LOCATION_CHANGE_RECEIVE.equals(intent.getAction())){
                setAdapterData();

            }
        }
    };

    /**
     * Registers for the assistant notice action before onCreate broadcasts its request. onDestroy
     * unregisters the receiver.
     */
    private void registerReceiver() {

        //广播注册
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_ASSISTANT_ACTION_NOTICE_INFO_RECEIVE);
        if(assistantNoticeReceiver != null){
            activity.registerReceiver(assistantNoticeReceiver, intentFilter);
        }
    }

    private void sendAssistantNoticeReceiver(){

        // The broadcast is limited to this app's package and carries fromtype 0.
        Intent intent = new Intent();
        intent.setAction("Assistant_Action_Notice_Info_Request");
        intent.putExtra("fromtype", 0);
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }


    /**
     * Stores the chosen city's names and ids as the local city, and resets the stored district
     * name and id. After this, the district checks in updateTab and setAdapterData fall back to
     * the city name.
     */
    private void resetLocationCity() {
        SPUtil.setLocationData("local_city_city_name",LocationHelper.getInstance().getChoseCityName());
        SPUtil.setLocationData("local_city_provinced",LocationHelper.getInstance().getChoseProvinceName());
        SPUtil.setLocationData("local_city_destrict_name", "");
        SPUtil.setLocationData("local_city_provinced_id",LocationHelper.getInstance().getChoseProvinceId());
        SPUtil.setLocationData("local_city_city_id",LocationHelper.getInstance().getChoseCityId());
        SPUtil.setLocationData("local_city_destrict_id", "0");
    }

    /****************************************************************************************************************/
    //******************************用于获取灰度接口Request的Reponse处理**********************************************
    //*******************************************************************************************************
    @Override
    public void onResponse(int majorKey, Object data, EDataFrom eDataFrom, Object o) {
        // Acts only on non-null data for the gray-control key. It starts the resource preload,
        // saves the control flags, deletes local data for the listed cache entries, updates the
        // cached strings, and schedules the badge update.
        if (data != null  && majorKey == mGrayControlServant.getMojorKey()) {//灰度接口的请求
            GrayControlResult result = (GrayControlResult) data;

            //下载静态资源 本地资源下载
            if (preLoadBaseResHelper == null) {
                preLoadBaseResHelper = new PreLoadBaseResHelper();
            }
            preLoadBaseResHelper.startPreLoadTask(activity, result.resources);
            //保存灰度控制数据
            saveControlResult(result);
            //更新缓存中的时间，动态删除过期文件
            CacheHelper.deleteLocalDataByCacheKey(result.cacheEntityList);
            CacheHelper.updateLoaclCacheString(result);

            if (result!= null) {
                updateNavRedPoint(result.topnavbubbles);
            }
        }
    }


    /**
     * Returns the first bubble whose index is 3, or null for an empty list or no match.
     * updateNavRedPoint draws that bubble on tab position 2.
     */
    private TopnavBubbles getLocalTabBubble(List<TopnavBubbles> topnavBubbles) {
        if (CollectionUtils.isEmpty(topnavBubbles)) return null;
        for (int i=0; i<topnavBubbles.size(); i++) {
            if (topnavBubbles.get(i).getIndex() == 3){
                return topnavBubbles.get(i);
            }
        }
        return null;
    }
    /**
     * Runs 1000 ms later, and not at all if the tab bar is missing, the bubble is absent, or its
     * text is empty. Sign text longer than three characters is cut to three: "ABCD" becomes "ABC".
     * Mode 1 shows the badge unless the first-click time is under 24*60*60*1000 = 86,400,000 ms
     * ago; a click two hours ago leaves the badge unchanged. Mode 2 shows it until any
     * second-click time has been saved, then hides it. Mode 0 hides it.
     */
    private void updateNavRedPoint(final List<TopnavBubbles> topnavBubbles) {
        //延迟一秒更新红点
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (vTabBar == null) return;
                try{

                    TopnavBubbles localTabBubble = getLocalTabBubble(topnavBubbles);
                    if (localTabBubble == null || TextUtils.isEmpty(localTabBubble.getSigntext())) return;
                    String signText = "";
                    if (!TextUtils.isEmpty(localTabBubble.getSigntext()) && localTabBubble.getSigntext().length()>3){
                        signText = localTabBubble.getSigntext().substring(0,3);
                    }else {
                        signText = localTabBubble.getSigntext();
                    }
                    boolean isFirstClick = false;
                    long lastTime =  SPUtil.getLong("NAV_RED_POINT_MODE_CLICK_FIRST_TIME", 0);
                    if (System.currentTimeMillis() - lastTime < 1*(24*60 * 60 * 1000)){
                        isFirstClick = true;
                    }
                    if (localTabBubble.getSignmode() == 1 && !isFirstClick){
                        //在第一个点击前红点显示
                        vTabBar.showBadge(2,signText,true, (int) ScreenUtils.dpToPx(activity,1));
                        mIsShowRedPoint = true;
                        mShowRedPointMode = 1;
                    }else if (localTabBubble.getSignmode() == 2){
                        //在第二次点击前红点显示，点击之后消失
                        boolean isSecondClick = false;
                        if (SPUtil.getLong("NAV_RED_POINT_MODE_CLICK_SECOUND_TIME",0)>0){
                            isSecondClick = true;
                        }
                        if (!isSecondClick){
                            vTabBar.showBadge(2,signText,true, (int) ScreenUtils.dpToPx(activity,1));
                            mIsShowRedPoint = true;
                            mShowRedPointMode = 2;
                        }else{
                            vTabBar.hideBadge(2);
                        }

                    }else if (localTabBubble.getSignmode() == 0){
                        vTabBar.hideBadge(2);
                    }
                }catch (Exception e){

                }

            }
        },1000);
    }

    /**
     * Writes every gray-control value to preferences, where other code reads it later. It then
     * preloads the share backgrounds, stores the bubble configuration as a string, and refreshes
     * the static reply list.
     */
    private void saveControlResult(GrayControlResult result) {
        SPUtil.commitString("show_original_banner", result.isshow);
        SPUtil.setShowIntelligentVideo(result.isvideobi);
        SPUtil.setFirstSightReport(result.isreportpv);
        boolean isLoadAdvert = false;//当前返回灰度控制广告
        boolean isIntell4x3 = false;//当前视频按4·3播放
        boolean isShowAttentionFeed = false;
        // Each flag comes from the list item with the matching key, and is true only for the value
        // "1". A missing key leaves the flag false. With duplicate keys, the last item wins.
        for (GrayControlItemEntity entity : result.list) {
            if (entity != null && !TextUtils.isEmpty(entity.key)) {
                if ("videoadvert".equals(entity.key)) {
                    isLoadAdvert = "1".equals(entity.value);
                } else if ("showyeimage4x3".equals(entity.key)) {
                    isIntell4x3 = "1".equals(entity.value);
                } else if ("concern".equals(entity.key)) {
                    isShowAttentionFeed = "1".equals(entity.value);
                }
            }
        }
        SPUtil.commitBoolean("attention_show_gray_control_tag", isShowAttentionFeed);
        SPUtil.setAdvertVideoIsShow(isLoadAdvert);
        SPUtil.set4x3ByGrayControll(isIntell4x3);
        int videomintime = result.videomintime;
        SPUtil.setAdvertVideoMinTime(videomintime);
        SPUtil.setFootstepQrCodeUrl(result.footStepQRCodeUrl);
        SPUtil.setFootstepShareBgUrl(result.footStepShareBgUrl);
        SPUtil.setPreloadVideoFlag(result.preloadVideoFlag);
        SPUtil.setUserIntentType(result.userIntentType);
        SPUtil.setShowFocusImg(result.showFocusImg);
        SPUtil.setSugarTipsLimit(result.tipsLimit);
        //保存圈子终页抽奖状态
        SPUtil.setFinalPageLottery(result.finalPageLottery);


        //预下载小程序默认分享皮肤
        tryPreloadSmallAppBg(result.wxbgimg);
        tryPreloadVideoSmallAppBg(result.wxbgimg_video);
        tryPreloadSmallAppBg("wxbgimg_reply",result.wxbgimg_reply);
        SPUtil.setSmallvideoPublishtext(result.smallvideo_publishtext);

        // 保存一导红点配置信息
        SPUtil.applyString("gray_first_nav_red_point",result.topnavbubbles.toString());
        //保存新的回复列表
        if (result.replytexts != null && result.replytexts.size() > 0) {
            replytexts.clear();
            replytexts.addAll(result.replytexts);
        }
    }
    /**
     * 尝试加载分享皮肤到内存
     *
     * @param bgUrl
     */
    private void tryPreloadSmallAppBg(String bgUrl) {
        // An empty URL is ignored. Otherwise the URL is saved as the default share background and
        // the bitmap is requested through the picture helper with no listener.
        if(!TextUtils.isEmpty(bgUrl)){
            SPUtil.setShareDefaultBg(bgUrl);
            AHPictureHelper.getInstance().loadBitmap(bgUrl, null);
        }
    }
    /**
     * Same as tryPreloadSmallAppBg, but saves the URL under the video share background setting.
     */
    private void tryPreloadVideoSmallAppBg(String bgUrl) {
        if(!TextUtils.isEmpty(bgUrl)){
            SPUtil.setShareVideoDefaultBg(bgUrl);
            AHPictureHelper.getInstance().loadBitmap(bgUrl, null);
        }
    }
    /**
     * 尝试加载分享皮肤到内存
     *
     * @param bgUrl
     */
    private void tryPreloadSmallAppBg(String key,String bgUrl) {
        // Same as tryPreloadSmallAppBg, but saves the URL under the caller's key, as with the
        // reply background.
        if(!TextUtils.isEmpty(bgUrl)){
            SPUtil.setSmallAppShareDefaultBg(key,bgUrl);
            AHPictureHelper.getInstance().loadBitmap(bgUrl, null);
        }
    }

    /**
     * 获取灰度接口失败
     *
     * @param majorKey
     * @param ahError
     * @param tag
     */
    @Override
    public void onFailed(int majorKey, AHError ahError, Object tag) {
        // Only this preference string is overwritten on failure; flags saved from an earlier
        // successful response stay as they were.
        SPUtil.applyString("show_car_friends_fail_json", "");
    }

    /**
     * Called from delayInit and only for a logged-in user. A successful response adds each
     * permission entry to the shared cache, and failures are ignored.
     */
    private void loadSmallVideo1MPermission() {
        if (UserHelper.isLogin() && UserHelper.getUser() != null) {
            SmallVideo1MPermissionServant servant = new SmallVideo1MPermissionServant();
            servant.load1MPermission();
            servant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
                @Override
                public void onResponse(int majorKey, Object data, EDataFrom eDataFrom, Object o) {
                    if (data != null) {
                        SmallVideo1MPermissioinResult result = (SmallVideo1MPermissioinResult) data;
                        cachePermissionList(result.permissionList);
                    }
                }

                @Override
                public void onFailed(int majorKey, AHError ahError, Object tag) {

                }
            });
        }
    }

    /**
     * An empty or null list adds nothing. Otherwise each entry's user id and role are added to the
     * cache in list order.
     */
    private void cachePermissionList(List<SmallVideo1MEntity> permissionList) {
        if (!CollectionUtils.isEmpty(permissionList)) {
            for (int i=0; i<permissionList.size(); i++) {
                SmallVideo1MPermissionListCache.getInstance().add1MPermission(permissionList.get(i).userId, permissionList.get(i).role);
            }
        }
    }

    /**
     * True while the selected tab (index 1) is current, and true by default before any tab click.
     */
    @Override
    public boolean isSelectedChange(){
        return mIsSelectChange;
    }

    /**
     * Forwards the feed's scroll offset and header height to the toolbar. Nothing happens before
     * initView.
     */
    public void updateHeaderView(int y, int headerHeight) {
        if (vTopToolBar != null){
            vTopToolBar.updateHeaderView(y,headerHeight);
        }

    }

    //**************************************************************************************************************************************************************************************************
    //**************************************************************************************************************************************************************************************************
    //**************************************************************************************************************************************************************************************************
    //*********************非常规处理区
    //**************************************************************************************************************************************************************************************************
    //**************************************************************************************************************************************************************************************************


    /**
     * Save the current instance state
     *
     */
    @Override
    public Bundle onSaveInstanceState(Bundle outState) {
        // Saves only fragments that are added, each under its key. For the browser fragment it
        // also saves the loaded URL, casting the slot to ArticleCommonBrowerFragment, and it saves
        // SELECT_PAGE. It is skipped while the manager is null or destroyed, and any exception is
        // ignored, leaving outState with whatever was written before it.
        if (mFragmentManager != null && !mFragmentManager.isDestroyed()) {
            try {
                if (mFirstFragment[0] != null && mFirstFragment[0].isAdded()) {
                    mFragmentManager.putFragment(outState, FRAGMENT_FOLLOW_KEY, mFirstFragment[0]);
                }
                if (mFirstFragment[1] != null && mFirstFragment[1].isAdded()){
                    mFragmentManager.putFragment(outState, FRAGMENT_SELECTED_KEY, mFirstFragment[1]);
                }
                if (mFirstFragment[2] != null && mFirstFragment[2].isAdded()){
                    mFragmentManager.putFragment(outState, FRAGMENT_BROWSER_KEY, mFirstFragment[2]);
                    outState.putString(KEY_LOCATION_CHANGE_URL,((ArticleCommonBrowerFragment)mFirstFragment[2]).getLoadUrl());
                }
                outState.putInt(KEY_SELECT_ARTICLE_PAGE, SELECT_PAGE);
            } catch (Exception e) {//异常忽略
            }
        }

        return outState;

    }

    /**
     * 获取用户选中城市定位
     * @return
     */
    private String getLocationScheme() {
        // Appends the chosen city id and a trailing slash to the local base URL; an id of 12 gives
        // the base followed by "12/". An empty id or "0" is replaced by a fixed default code.
        String locationCode = LocationHelper.getInstance().getChoseCityId();
        if(TextUtils.isEmpty(locationCode) || "0".equals(locationCode)){
            locationCode = "110100";
        }
        return "https://m.carportal.example/bendiapponline/" + locationCode + "/";
    }
}
