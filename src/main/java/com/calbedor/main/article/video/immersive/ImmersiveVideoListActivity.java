/*
 * Hosts a horizontal pager with up to two video pages: an immersive video list and a small-video
 * player. onCreate reads launch parameters from intent extras and then from the data URI, whose
 * query values are read second and replace many extra values. It then settles the
 * default-animation flag, inflates the layout, wires the tab bar, loads the small-video tab
 * config, and builds the page fragments. The shared fragments list backs the adapter, and tab
 * changes, key, configuration and result forwarding look up pages in it by the pager's current
 * item. Either small-video fragment hands back deletion data through a callback, and finish()
 * broadcasts that data inside the app package.
 */
package com.calbedor.main.article.video.immersive;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.main.article.R;
import com.calbedor.main.article.abtest.ABTestManager;
import com.calbedor.main.article.activitys.VideoReleaseActivity;
import com.calbedor.main.article.bean.result.SmallVideoConfig;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.smallvideo.OutsideViewPager;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayContract;
import com.calbedor.main.article.smallvideo.play.fragment.SmallVIdeoPlayMainFragment;
import com.calbedor.main.article.smallvideo.play.fragment.SmallVideoPlayNewFragment;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements both destroy callbacks so that whichever small-video fragment variant initData
 * creates can hand back its data, which lands in mVideoReleaseDeleteData.
 */
public class ImmersiveVideoListActivity extends BaseFragmentActivity
 implements SmallVIdeoPlayMainFragment.onMainDestoryDataCallBack, SmallVideoPlayNewFragment.onDestoryDataCallBack{

    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Pager pages in order: when not in single small-video mode the immersive list is index 0, and
     * the small-video fragment, if built, comes after it. Lookups by pager position depend on this
     * order.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Names of query parameters read from the launch URI in parseIntent.
     */
    public static final String PARAM_FROM = "fromtype";
    public static final String PARAM_SERIESID = "seriesid";
    public static final String PARAM_SPECID = "specid";
    public static final String PARAM_ID = "id";
    private int mFromType = 0;
    private int mSpecId = 0;
    private int mSeriseId;
    private String mTypeId = "";
    private int mId = 0;
    /**
     * Request code checked in onActivityResult; a result with this code tells the list fragment it
     * is returning from the video page.
     */
    private static final int REQUEST_CODEO_TO_VIDEO = 10;

    private OutsideViewPager mOutsideViewPager;
    public static final String KEY_SHOW_DEFAULT_ANIMATION = "showdefaultanimation";
    private FrameLayout mRootView;

    public static final String ISBI = "-1";
    /**
     * Stays -1 unless the extra under ISBI is present; the value 1 makes parseIntent read the list
     * id, type, tag, title and video URL extras.
     */
    public int isbi = -1;
    public static final String SMALL_VIDEO_LIST_CLICK_ID = "small_video_list_click_id";
    public static final String SMALL_VIDEO_TOPBAR = "carfriends";
    public static final String SMALLVIDEO_ENTITY = "";

    /**
     * 用于小视频列表点击
     */
    public static final String SMALLVIDEO_LIST_ID = "smallvideo_list_id";
    public static final String SMALLVIDEO_LIST_TYPE = "smallvideo_list_type";
    public static final String SMALLVIDEO_LIST_TAGID = "smallvideo_list_tagid";
    public static final String SMALLVIDEO_LIST_TITLE = "smallvideo_list_title";
    public static final String SMALLVIDEO_LIST_VIDEOURL = "smallvideo_list_videourl";

    public static final String KEY_SMALL_SOURCE = "source";
    public static final String KEY_SHARE_DATA = "share_data";
    public static final String KEY_SHARE_INDEX = "share_index";

    // 小视频共享数据的缓存key
    private int smallVideoDataShareKey = 0;
    /**
     * Both share values come from extras and are only read when KEY_SHARE_DATA is present; that
     * presence also turns on single small-video mode.
     */
    private int smallVideoDataShareIndex = 0;
    // 是否是单独的小视频
    private boolean isFromSingleSmallVideo = false;
    // 播放小视频的来源
    private int sourceType = 0;
    /**
     * -1 means no business id; the "bsid" extra and the "bsid" query parameter can each replace
     * it.
     */
    private int businessId = -1;

    private String cachekey;

    /**
     * -1 until a non-empty "loadmodel" query parameter is parsed, with 0 as the parse fallback.
     */
    private int loadmodel = -1;

    private String smallVideoJSON;

    private int padConfig;

    /**
     * Start position given to both the list fragment and the small-video parameters; 0 when the
     * URI has no "index".
     */
    private int index;


    /**
     * 拉取小视频话题列表id
     */
    private String topicId;

    private String notShowRecord;

    /**
     * 是否显示小视频发布的图标
     */
    private int notshowpublish;

    private int mDataType;

    private String mUrl = "";
    private String mImgurl = "";
    private String mBsname = "";

    private int showmore;

    private int order;

    private int iscontinue;

    private int notfeedback = 0;

    /**
     * 一级tab
     */
    private TextView vTabBarOneTxt;
    /**
     * 一级tab下的指示线
     */
    private View vTabBarOneLine;
    /**
     * 二级tab
     */
    private TextView vTabBarTwoTxt;
    /**
     * 二级tab下的指示线
     */
    private View vTabBarTwoLine;

    /**
     * 依赖title
     */
    private String title;

    /**
     * 依赖小视频宽
     */
    private int width;

    /**
     * 依赖小视频高
     */
    private int height;

    /**
     * 依赖小视频业务线
     */
    private int businessline;

    /**
     * 依赖小视频pv字段
     */
    private String pvdata;

    /**
     * 依赖小视频pv埋点
     */
    private String mSmallVideoClickId;

    /**
     * 小视频配置最终数据
     */
    private SmallVideoConfig smallVideoConfig;

    /**
     * 车友说专用字段
     */
    private int topbar;

    /**
     * 车友说json
     */
    private String carFriendsJson = "{\"tabs\":[{\"id\":1,\"name\":\"推荐\"},{\"id\":2,\"name\":\"车友说\"}]}";


    @Override
    protected void onCreate(Bundle bundle) {
        // Launch parameters are parsed first because initView and initData rely on
        // isFromSingleSmallVideo, topbar and the other fields it sets.
        parseIntent(getIntent());
        // Default animation starts enabled only when the animation helper has no animation layout;
        // checkDefaultAnimationEnable may then replace this value.
        defaultAnimationEnable = !ImmersiveAnimHelper.getInstance().hasAnimLayout();

        checkDefaultAnimationEnable(getIntent());
        padConfig = AHPadAdaptUtil.getPadAdaptConfigure(this);
        // The base class is created only after the parameters and animation flag are settled, so
        // those values are in place for its creation step.
        super.onCreate(bundle);
        // Inflated with no parent and kept in mRootView so getRootView can return the same root
        // later.
        mRootView = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_immersive_video, null);
        setContentView(mRootView);
        initView();
        initData();
    }

    public FrameLayout getRootView() {
        return mRootView;
    }

    /**
     * The URI takes priority: when a data URI exists, the flag becomes true only for the query
     * value "0", so an absent parameter gives false. Without a URI, the extra is used only if
     * present; otherwise the value from the animation helper stays.
     */
    private void checkDefaultAnimationEnable(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String showdefaultanimation = uri.getQueryParameter(KEY_SHOW_DEFAULT_ANIMATION);
                defaultAnimationEnable = "0".equals(showdefaultanimation);
            } else {
                if (intent.hasExtra(KEY_SHOW_DEFAULT_ANIMATION)) {
                    String animation = intent.getStringExtra(KEY_SHOW_DEFAULT_ANIMATION);
                    defaultAnimationEnable = "0".equals(animation);
                }
            }

        }
    }

    private void initView() {
        mOutsideViewPager = (OutsideViewPager) findViewById(R.id.viewpager);
        View vTabBar = findViewById(R.id.tab_bar);
        View vTabBarTwo = findViewById(R.id.tab_bar_two);
        // The two tab areas switch the pager to page 0 and page 1.
        vTabBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOutsideViewPager != null) {
                    mOutsideViewPager.setCurrentItem(0);
                }
            }
        });
        vTabBarTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOutsideViewPager != null) {
                    mOutsideViewPager.setCurrentItem(1);
                }
            }
        });
        vTabBarOneTxt = (TextView) findViewById(R.id.tab_bar_one_txt);
        vTabBarTwoTxt = (TextView) findViewById(R.id.tab_bar_two_txt);
        vTabBarOneLine = findViewById(R.id.tab_bar_one_line);
        vTabBarTwoLine = findViewById(R.id.tab_bar_two_line);

        // The tab bar is hidden in exactly the cases where initData builds a single page: single
        // small-video mode gives only the player, and a disabled A/B switch gives only the list.
        if (isFromSingleSmallVideo || !ABTestManager.isShowSmallVideo()) {
            vTabBar.setVisibility(View.GONE);
        }

        // The field is assigned only in this method, which runs once from onCreate, so it is null
        // here and the config is always built.
        SmallVideoConfig smallVideoConfig = this.smallVideoConfig;

        try{
            if (smallVideoConfig == null){

                SmallVideoConfig rvideoConfig = new SmallVideoConfig();
                String showcarfriendsjson = SPUtil.getString("show_car_friends_json");
                String showcarfriendsfailjson = SPUtil.getString("show_car_friends_fail_json");
                // A stored failure marker of "-1" skips parsing. Otherwise the stored JSON is
                // preferred over the built-in default.
                if (!TextUtils.isEmpty(showcarfriendsfailjson) && "-1".equals(showcarfriendsfailjson)) {
                    this.smallVideoConfig = null;
                } else if (!TextUtils.isEmpty(showcarfriendsjson)) {
                    rvideoConfig.parseJSON(new JSONObject(showcarfriendsjson));
                } else {
                    // Built-in default config with two tabs. Under the check in initData, that
                    // makes a single launch without a top bar flag use the tabbed main fragment.
                    rvideoConfig.parseJSON(new JSONObject(carFriendsJson));
                }

                this.smallVideoConfig = rvideoConfig;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Position 0 highlights the first tab. Any other position highlights the second, pauses the
     * list page and records a navigation click on the small-video page.
     */
    private void changeTabBarUi(int pos) {
        if (pos == 0) {
            vTabBarOneTxt.setTextColor(getResources().getColor(R.color.textcolor34));
            vTabBarTwoTxt.setTextColor(getResources().getColor(R.color.color09));
            vTabBarOneLine.setVisibility(View.VISIBLE);
            vTabBarTwoLine.setVisibility(View.GONE);

        } else {
            vTabBarOneTxt.setTextColor(getResources().getColor(R.color.color09));
            vTabBarTwoTxt.setTextColor(getResources().getColor(R.color.textcolor34));
            vTabBarOneLine.setVisibility(View.GONE);
            vTabBarTwoLine.setVisibility(View.VISIBLE);

            // Returns null when page 0 is not the list fragment, as in single small-video mode, so
            // nothing is paused then.
            if (getImmersiveVideoFragment(0) != null) {
                getImmersiveVideoFragment(0).pause();
            }

            // Only the plain fragment records the click; the tabbed main fragment is skipped.
            if (fragments.get(pos) instanceof SmallVideoPlayNewFragment) {
                SmallVideoPlayNewFragment fragment = (SmallVideoPlayNewFragment)fragments.get(pos);
                fragment.recordSmallVideoNavClick();
            }




        }
    }


    /**
     * Fills the shared fragments list before the adapter is set. For example, a normal launch with
     * the A/B switch on gives [list, small video], and page 1 plays small videos.
     */
    private void initData() {
        if (!isFromSingleSmallVideo) {
            ImmersiveVideoListFragment immersiveVideoListFragment = new ImmersiveVideoListFragment();
            immersiveVideoListFragment.setIntent(getIntent());
            immersiveVideoListFragment.setFromType(mFromType);
            immersiveVideoListFragment.setSeriseId(mSeriseId);
            immersiveVideoListFragment.setSpecId(mSpecId);
            immersiveVideoListFragment.setTypeId(mTypeId);
            immersiveVideoListFragment.setInitIndex(index);

            fragments.add(immersiveVideoListFragment);
        }

        // The small-video page is built for single small-video launches, or as a second page when
        // the A/B switch allows it.
        if (isFromSingleSmallVideo || ABTestManager.isShowSmallVideo()) {


            SmallVideoPlayContract.InitParams initParams = new SmallVideoPlayContract.InitParams();
            initParams.index = index;
            initParams.cachekey = cachekey;
            initParams.source = sourceType;
            initParams.data = smallVideoJSON;
            initParams.bsid = businessId;
            initParams.id = mId;
            initParams.notshowrecord = notShowRecord;
            initParams.topicid = topicId;
            initParams.seriesid = mSeriseId;
            initParams.isFromSingleSmallVideo = isFromSingleSmallVideo;
            initParams.smallVideoDataShareKey = smallVideoDataShareKey;
            initParams.smallVideoDataShareIndex = smallVideoDataShareIndex;
            initParams.notShowPublish = notshowpublish;
            initParams.showMore = showmore;
            initParams.loadmodel = loadmodel;
            initParams.datatype = mDataType;
            initParams.bussinessName = mBsname;
            initParams.smallVideoClickId = mSmallVideoClickId;
            initParams.url = mUrl;
            initParams.imgurl = mImgurl;
            initParams.order = order;
            initParams.iscontinue = iscontinue;
            initParams.notfeedback = notfeedback;
            initParams.title = title;
            initParams.isbi = isbi;
            initParams.categoryid = mTypeId;
            initParams.specid = mSpecId;
            initParams.width = width;
            initParams.height = height;
            initParams.businessline = businessline;
            initParams.pvdata = pvdata;
            initParams.topbar = topbar;


            // The tabbed main fragment is used only for a single launch with topbar 0 and a config
            // of more than one tab. For example, the two-tab default qualifies when "carfriends"
            // is absent; topbar 1 falls through to the plain fragment.
            if (isFromSingleSmallVideo && topbar == 0 && smallVideoConfig != null && smallVideoConfig.tabs != null && smallVideoConfig.tabs.size()>1) {
                // 多个tab时使用带tab的主fragment
                SmallVIdeoPlayMainFragment smallVideoPlayFragment = new SmallVIdeoPlayMainFragment();
                smallVideoPlayFragment.addMainDataCallBackListener(this);
                initParams.smallVideoConfig = smallVideoConfig;
                smallVideoPlayFragment.setInitParams(initParams);
                fragments.add(smallVideoPlayFragment);
            } else {
                SmallVideoPlayNewFragment smallVideoPlayFragment = new SmallVideoPlayNewFragment();
                smallVideoPlayFragment.addDataCallBackListener(this);
                // The plain fragment always receives topbar 1, replacing the parsed value.
                initParams.topbar = 1;
                smallVideoPlayFragment.setInitParams(initParams);
                fragments.add(smallVideoPlayFragment);
            }



        }


        VideoPageAdapter mVideoPageAdapter = new VideoPageAdapter(getSupportFragmentManager());
        // Page selection only updates the tab bar styling and pausing; scroll events are ignored.
        mOutsideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTabBarUi(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is attached after the list is filled, because getCount reads its size at
        // that point.
        mOutsideViewPager.setAdapter(mVideoPageAdapter);

    }

    /**
     * Serves pages straight from the shared fragments list by position, so the page count is 1 or
     * 2 depending on how initData filled it.
     */
    public class VideoPageAdapter extends FragmentPagerAdapter {


        public VideoPageAdapter(FragmentManager fm) {
            super(fm);


        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }


    public void onSkinChangedFragmentActivity() {

    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onBackPressed() {
        // A registered back listener gets the first chance. The default back handling runs only
        // when there is no listener or it returns false, and any exception from it is caught and
        // printed.
        if (null == mOnBackPressedListener || !mOnBackPressedListener.onBackPressed()) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes reach the list fragment only when it is the current page.
        if (getImmersiveVideoFragment() != null) {
            getImmersiveVideoFragment().onConfigurationChanged(newConfig);

        }
    }

    public OutsideViewPager getOutsideViewPager() {
        return mOutsideViewPager;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys unmute the list fragment when it is current. The event still goes to super,
        // so the volume change itself is handled as usual.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && getImmersiveVideoFragment() != null) {
            getImmersiveVideoFragment().updateMuteState(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Null whenever the current page is not the immersive list.
     */
    public ImmersiveVideoListFragment getImmersiveVideoFragment() {
        return getImmersiveVideoFragment(mOutsideViewPager.getCurrentItem());
    }

    public ImmersiveVideoListFragment getImmersiveVideoFragment(int index) {
        // The index must lie within the fragments list, or get throws; callers pass 0 or the
        // pager's current item.
        Fragment fragment = fragments.get(index);
        return fragment instanceof ImmersiveVideoListFragment ? (ImmersiveVideoListFragment) fragment : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set on every result, so any other request code marks the list as not returning from the
        // video page.
        boolean isVideoPage = requestCode == REQUEST_CODEO_TO_VIDEO;
        if (getImmersiveVideoFragment() != null) {
            getImmersiveVideoFragment().setFromVideoPage(isVideoPage);
        }

        // Results are forwarded explicitly to the current page's fragment only.
        Fragment fragment = fragments.get(mOutsideViewPager.getCurrentItem());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        // 登录后进入发布页
        if (requestCode == SmallVideoPlayNewFragment.REQUEST_ACTION_LOGIN_RELEASE
                && UserHelper.isLogin()) {
            // After a login result for releasing, with the user now logged in, the release page
            // opens and carries the showmore flag.
            Intent videoReleaseIntent = new Intent(this, VideoReleaseActivity.class);
            videoReleaseIntent.putExtra("isShowMore", showmore);
            startActivity(videoReleaseIntent);
        }
    }

    @Override
    public void finish() {
        // The broadcast carries the last deletion data from a fragment callback, or an empty
        // string if none arrived. It is limited to this app's package.
        Intent intent = new Intent();
        intent.setAction("VIDEO_DELETE_BROARDCAST_ACTION");
        intent.putExtra("VIDEO_DELETE_RESULT_NAME", mVideoReleaseDeleteData);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        super.finish();
        // With the list current and its first entity able to continue playing, the exit transition
        // is suppressed; otherwise the base finish animation runs.
        if (getImmersiveVideoFragment() != null && ContinuedPlayUtils.isCanContinuedPlay(getImmersiveVideoFragment().getFirstEntity())) {
            overridePendingTransition(0, 0);
        } else {
            finishAnim();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Extras are read first and URI query values second, so any URI value read below replaces the
     * matching extra value.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            mSeriseId = intent.getIntExtra("seriseid", 0);

            if (intent.hasExtra(KEY_SHARE_DATA)) {
                smallVideoDataShareKey = intent.getIntExtra(KEY_SHARE_DATA, 0);
                smallVideoDataShareIndex = intent.getIntExtra(KEY_SHARE_INDEX, 0);
                mSmallVideoClickId = intent.getStringExtra(SMALL_VIDEO_LIST_CLICK_ID);
                sourceType = intent.getIntExtra(KEY_SMALL_SOURCE, 0);
                isFromSingleSmallVideo = true;
                // The key ISBI selects the extra whose value 1 triggers the branch below.
                isbi = intent.getIntExtra(ISBI,-1);

                // Source 1020 reads the list id and type extras, each defaulting to 1.
                if (sourceType == 1020) {
                    mId = intent.getIntExtra(SMALLVIDEO_LIST_ID, 1);
                    mDataType = intent.getIntExtra(SMALLVIDEO_LIST_TYPE, 1);
                }

                topbar = intent.getIntExtra(SMALL_VIDEO_TOPBAR, 0);

                // isbi 1 replaces the id (default 0) and resets the data type and load model. It
                // also reads the type extra as a string instead of an int.
                if (isbi == 1) {
                    mId = intent.getIntExtra(SMALLVIDEO_LIST_ID, 0);
                    mDataType = 0;
                    loadmodel = -1;
                    businessId = StringUtil.getInt(intent.getStringExtra(SMALLVIDEO_LIST_TYPE), -1);
                    // The tag id is turned into a string, so it is "0" when the extra is absent.
                    topicId = intent.getIntExtra(SMALLVIDEO_LIST_TAGID, 0) + "";
                    title = intent.hasExtra(SMALLVIDEO_LIST_TITLE) && intent.getStringExtra(SMALLVIDEO_LIST_TITLE) != null ? intent.getStringExtra(SMALLVIDEO_LIST_TITLE) : "";
                    mUrl = intent.getStringExtra(SMALLVIDEO_LIST_VIDEOURL);
                }



                // Read after the branches above, so this extra decides businessId, which is -1
                // when the extra is absent.
                businessId = intent.getIntExtra("bsid", -1);
            }



            // URI stage: each getQueryParameter returns null for an absent key, and several
            // assignments below overwrite extra values with that null.
            if (intent.getData() != null) {
                Uri uri = intent.getData();
                String idStr = uri.getQueryParameter(PARAM_ID);

                if (!TextUtils.isEmpty(idStr)) {
                    mId = StringUtil.getInt(uri.getQueryParameter(PARAM_ID), 0);
                }

                String typeStr = uri.getQueryParameter(PARAM_FROM);

                if (TextUtils.isEmpty(typeStr)) {
                    mFromType = 0;
                }

                // mFromType ends as the result of this parse, with 0 if it throws; the empty check
                // above has no lasting effect.
                try {
                    mFromType = StringUtil.getInt(typeStr, 0);
                } catch (Exception e) {
                    mFromType = 0;
                }

                String hfStr = uri.getQueryParameter(PARAM_SERIESID);

                if (TextUtils.isEmpty(hfStr)) {
                    mSeriseId = 0;
                }


                try {
                    // The URI's "seriesid" replaces the "seriseid" extra value whenever a data URI
                    // is present.
                    mSeriseId = StringUtil.getInt(hfStr, 0);
                } catch (Exception e) {
                    mSeriseId = 0;
                }


                String handleNumStr = uri.getQueryParameter(PARAM_SPECID);

                mSpecId = StringUtil.getInt(handleNumStr, 0);
                mTypeId = uri.getQueryParameter("typeid");

                String sourceFrom = uri.getQueryParameter("source");

                // A non-empty "source" turns on single small-video mode even without the
                // share-data extra.
                if (!TextUtils.isEmpty(sourceFrom)) {
                    isFromSingleSmallVideo = true;
                    sourceType = StringUtil.getInt(sourceFrom, 0);
                }

                cachekey = uri.getQueryParameter("cachekey");

                String indexVal = uri.getQueryParameter("index");

                if (!TextUtils.isEmpty(indexVal)) {
                    index = StringUtil.getInt(indexVal, 0);

                }

                // Replaces any topic id from the extras, giving null when the URI lacks "topicid".
                topicId = uri.getQueryParameter("topicid");


                String businessIdStr = uri.getQueryParameter("bsid");

                if (!TextUtils.isEmpty(businessIdStr)) {
                    businessId = StringUtil.getInt(businessIdStr, -1);
                }

                smallVideoJSON = uri.getQueryParameter("data");

                notShowRecord = uri.getQueryParameter("notshowrecord");

                String notshowpublishVal = uri.getQueryParameter("notshowpublish");

                if (!TextUtils.isEmpty(notshowpublishVal)) {
                    notshowpublish = StringUtil.getInt(notshowpublishVal, 0);
                }

                String dataType = uri.getQueryParameter("datatype");

                // An absent or empty "datatype" sets -1, replacing any data type taken from the
                // extras.
                if (TextUtils.isEmpty(dataType)) {
                    mDataType = -1;
                } else {
                    mDataType = StringUtil.getInt(dataType, -1);
                }

                // Replaces the video URL from the extras, giving null when "url" is absent.
                mUrl = uri.getQueryParameter("url");

                mImgurl = uri.getQueryParameter("imgurl");

                mBsname = uri.getQueryParameter("bsname");

                String showmoreVal = uri.getQueryParameter("showmore");

                if (!TextUtils.isEmpty(showmoreVal)) {
                    showmore = StringUtil.getInt(showmoreVal, 0);
                }

                String loadmodelVal = uri.getQueryParameter("loadmodel");

                if (!TextUtils.isEmpty(loadmodelVal)) {
                    loadmodel = StringUtil.getInt(loadmodelVal, 0);
                }

                String orderVal = uri.getQueryParameter("order");

                if (!TextUtils.isEmpty(orderVal)) {
                    // The fallback 1 applies only to a value that fails to parse; an absent
                    // "order" leaves the field at 0.
                    order = StringUtil.getInt(orderVal, 1);
                }

                String iscontinueVal = uri.getQueryParameter("iscontinue");
                if (!TextUtils.isEmpty(iscontinueVal)) {
                    iscontinue = StringUtil.getInt(iscontinueVal, 0);
                }

                String notfeedbackVal = uri.getQueryParameter("notfeedback");
                if (!TextUtils.isEmpty(notfeedbackVal)) {
                    notfeedback = StringUtil.getInt(notfeedbackVal, 0);
                }

                String widthVal = uri.getQueryParameter("width");
                if (!TextUtils.isEmpty(widthVal)) {
                    width = StringUtil.getInt(widthVal, -1);
                }

                String heightVal = uri.getQueryParameter("height");
                if (!TextUtils.isEmpty(heightVal)) {
                    height = StringUtil.getInt(heightVal, -1);
                }

                String businesslineVal = uri.getQueryParameter("businessline");
                if (!TextUtils.isEmpty(businesslineVal)) {
                    businessline = StringUtil.getInt(businesslineVal, -1);
                }

                // Normalized to an empty string, so pvdata is never null once a data URI is
                // present.
                pvdata = uri.getQueryParameter("pvdata");
                if (TextUtils.isEmpty(pvdata)) {
                    pvdata = "";
                }

                // The local name shadows the field, so the assignment below needs this.topbar.
                String topbar = uri.getQueryParameter("carfriends");
                if  (!TextUtils.isEmpty(topbar)) {
                    this.topbar = StringUtil.getInt(topbar, 0);
                }

            }

        }
    }

    /**
     * Holds the last deletion data from either callback; a later callback overwrites an earlier
     * one, and finish() broadcasts it.
     */
    private String mVideoReleaseDeleteData = "";
    @Override
    public void onDestoryDataCallBack(String data) {

        mVideoReleaseDeleteData = data;
    }





    @Override
    public void onMainDestoryDataCallBack(String data) {
        // Same handling as the plain fragment's callback, for the tabbed main fragment.
        mVideoReleaseDeleteData = data;
    }
}
