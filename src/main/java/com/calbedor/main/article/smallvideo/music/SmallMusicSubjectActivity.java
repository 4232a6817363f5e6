/*
 * Shows a music subject page: it reads a musicid from the launch URI, fetches the subject from the
 * network, and fills a header and a two-page pager of SmallMusicSubjectFragment lists from the
 * response. onCreate runs parseIntent, initView and initData in that order, because the request
 * needs musicid and the response handler writes into views that initView looks up. The shared
 * result field feeds rendering and the post and author-name click handlers, so before a successful
 * load those clicks take their failure or no-op branches. Page-view start and end events are
 * paired through pvPreType across load, pause and resume, and lifecycle callbacks are forwarded to
 * the share drawer.
 */
package com.calbedor.main.article.smallvideo.music;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.AHUriUtil;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.java.UriUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.author.bean.AttentionAddResult;
import com.calbedor.main.article.author.servant.AttentionAddServant;
import com.calbedor.main.article.bean.SmallVideoSubjectResult;
import com.calbedor.main.article.cache.SmallVideo1MPermissionListCache;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.play.fragment.SmallVideoPlayNewFragment;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.share.ShareUtil;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.main.article.view.ExpandableTextView;
import com.calbedor.main.article.view.scrollview.ScrollableLayout;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

import java.util.HashMap;
import java.util.Map;

/**
 * Several views register this activity as their click listener in initView, and the single onClick
 * dispatches on the clicked view's id.
 */
public class SmallMusicSubjectActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String SOURCE_TAG = "6";
    private String TAG = "xxc";
    private View vBackView;
    private View vShareView;
    /**
     * Bound to the main looper, so runnables posted here from network or download callbacks update
     * views on the UI thread whichever thread posts them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ListPageAdapter adapter;
    private SmallMusicSubjectListServant mSubjectListServant;
    /**
     * Latest successful subject response; replaced on every successful request and read later by
     * renderUi and the click handlers, so it is null until the first success.
     */
    private SmallVideoSubjectResult result;
    /**
     * Page fragments keyed by pager position. An entry exists only after the adapter has created
     * or restored that page, and a later one for the same position replaces it.
     */
    private Map<Integer, SmallMusicSubjectFragment> fragments = new HashMap<>();
    private AHViewPager viewPager;
    private TextView vTitleView;
    private AHPictureView vBgImageView;
    private AHPictureView vBodyIconView;
    private LinearLayout vBodyNameViewLL;
    private TextView vBodyNameView;
    private TextView vBodyViewCount;
    private TextView vFollowView;
    private TextView vUserName;
    private ExpandableTextView vBodyDesView;
    private AHViewPagerTabBar vNavBar;
    private ScrollableLayout vScrollableLayout;
    /**
     * Starts empty and is overwritten in parseIntent; Uri.getQueryParameter returns null when the
     * key is absent, so code after parseIntent has to accept an empty or null id.
     */
    private String musicid = "";
    private AHCustomProgressDialog vProgressDialog;
    private View vMask;
    private ImageView vErrorBackView;
    private AHErrorLayout vAHErrorLayout;
    private AHPictureView vPostView;
    private View mMusicHeadView;
    /**
     * Request code passed to the login screen when an unauthenticated user taps follow.
     */
    private final int CODE_REQUEST_LOGIN_FOLLOW = 4097;
    private AHShareDrawer vShareDrawer;
    private RelativeLayout vTutorialView;
    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;
    /**
     * Remembers whether the last page-view event sent was a start or an end, so starts and ends
     * alternate and never repeat. Starting at END means an onPause before any data has loaded
     * sends nothing.
     */
    private int pvPreType = PV_TYPE_END;
    /**
     * Set on the first successful response and never cleared; onResume checks it so no start event
     * is sent for a page that never showed data.
     */
    private boolean pageLoadedData = false;

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.small_music_subject);
        // musicid must be parsed before initData, whose request and fragments read it.
        parseIntent(getIntent());
        initView();
        initData();

    }

    /**
     * Leaves musicid as its empty default when there is no intent or no data URI.
     */
    private void parseIntent(Intent intent) {
        if(intent != null && intent.getData() != null){
            musicid = intent.getData().getQueryParameter("musicid");
            LogUtil.d(TAG,"musicId = "+musicid);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ShareUtil.notifyOnNewIntent(vShareDrawer, intent);
    }

    private void initView() {
        mMusicHeadView = findViewById(R.id.small_video_subject_body_lay);
        vScrollableLayout = (ScrollableLayout) findViewById(R.id.small_video_subject_main_scroll);
        vScrollableLayout.setScrollPriorityListView(true);
        vScrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Title fades in while the header fades out, the title lagging by 150 px. With
                // maxY 600 and currentY 450 the title alpha is (450-150)/600 = 0.5 and the header
                // alpha is (600-450)/600 = 0.25.
                vTitleView.setAlpha((float) (currentY - 150) / maxY);
                mMusicHeadView.setAlpha((maxY - currentY) / (float) maxY);
            }
        });
        vErrorBackView = (ImageView) findViewById(R.id.iv_error_back);
        vBackView = findViewById(R.id.small_video_subject_top_back);
        vShareView = findViewById(R.id.small_video_subject_top_share);
        // Hidden until renderUi decides from the response whether a share URL exists.
        vShareView.setVisibility(View.GONE);
        vUserName = (TextView) findViewById(R.id.small_music_user_name);
        vTutorialView = (RelativeLayout) findViewById(R.id.small_music_subject_tutorial_container);
        // The tutorial entry is shown and clickable only when the AB value for this key is exactly
        // "on"; any other value, null included, hides it and leaves it without a click listener.
        boolean isShowTutorialSwitch = "on".equals(SdkUtil.getSdkABVersion("android_smallvideo_course_switch"));
        if (isShowTutorialSwitch){
            vTutorialView.setVisibility(View.VISIBLE);
            vTutorialView.setOnClickListener(this);
        }else {
            vTutorialView.setVisibility(View.GONE);
        }

        vTitleView = (TextView) findViewById(R.id.small_video_subject_top_txt);

        vBodyIconView = (AHPictureView) findViewById(R.id.small_video_subject_body_icon);

        // Author avatar is drawn as a circle.
        vBodyIconView.setDisplayOptions(AHDisplayOptions
                .newInstance(getResources()).setRoundingParams(AHRoundingParams.asCircle()));

        vBgImageView = (AHPictureView) findViewById(R.id.small_video_subject_bg);
        AHDisplayOptions opt = AHDisplayOptions.newInstance(getResources(), ImageView.ScaleType.CENTER_CROP);
        opt.setBlurIterations(10);
        opt.setBlurRadius(5);
        vBgImageView.setDisplayOptions(opt);

        // Background is a bundled drawable blurred with the options above; renderUi never replaces
        // it with a server image.
        vBgImageView.setPictureURI(AHUriUtil.getUriForResourceId(
                R.drawable.img_sv2_activity_music_head));
        int width = ScreenUtils.getScreenWidth(this);

        vMask = findViewById(R.id.v_mask);
        vMask.setVisibility(View.VISIBLE);
        vBodyNameViewLL = (LinearLayout) findViewById(R.id.small_video_subject_body_name_ll);
        vBodyNameView = (TextView) findViewById(R.id.small_video_subject_body_name);
        vBodyNameView.setOnClickListener(this);
        vBodyViewCount = (TextView) findViewById(R.id.small_video_subject_body_viewcount);
        vFollowView = (TextView) findViewById(R.id.small_video_sub_follow);
        // Follow button stays hidden until renderUi sees that the user does not already follow
        // this subject.
        vFollowView.setVisibility(View.GONE);


        vBodyDesView = (ExpandableTextView) findViewById(R.id.expand_text_view);

        viewPager = (AHViewPager) findViewById(R.id.small_video_subject_pager);

        vNavBar = (AHViewPagerTabBar) findViewById(R.id.small_video_subject_tab_bar);

        vNavBar.setStyle(1);
        vNavBar.setBackgroundColor(Color.TRANSPARENT);
        vNavBar.setTabTextColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        vNavBar.setTabTextColorFocusSingleCenter(getResources().getColor(R.color.color09));
        vNavBar.setTabTextColorFocus(getResources().getColor(R.color.color09));
        vNavBar.setIndicatorColorResource(R.color.color09);
        android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts 4 dp to pixels for the indicator's bottom margin, e.g. 8 px on a screen with
        // density 2.0.
        int px = (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 4, dm);
        vNavBar.setIndicatorMarginBottom(px);

        vNavBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records a page-view click whose last argument depends only on whether the first
                // tab or another tab was selected.
                PVSmallMusicUtils.recordMusicActivityEnterClickPV("",musicid,(position == 0 ? "5":"4"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vPostView = (AHPictureView) findViewById(R.id.small_video_play_overlay_bottom_post);
        vPostView.setOnClickListener(this);

        vErrorBackView.setOnClickListener(this);
        vAHErrorLayout = (AHErrorLayout) findViewById(R.id.article_list_aherrorlayout);
        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {

            @Override
            public void onNoDataStatusAction(View view) {

            }

            @Override
            public void onFailStatusAction(View view) {
                // Retrying from the failure state reruns the whole subject request.
                requestData();
            }
        });

        vShareDrawer = (AHShareDrawer)findViewById(R.id.share_drawer);
        vBackView.setOnClickListener(this);
        vShareView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                // The entry is null if that page has not been instantiated yet, which the
                // instanceof check skips. Otherwise the scrollable layout is pointed at the newly
                // visible page's list.
                Fragment fra = fragments.get(i);
                if (fra instanceof SmallMusicSubjectFragment) {
                    setScrollLayoutInlineView(((SmallMusicSubjectFragment) fra).getListView());
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int positionOffsetPixels) {

            }
        });


    }

    /**
     * Points the ScrollableLayout helper at the list of the current page; called when a page is
     * selected and after page 0 is refreshed with new data.
     */
    public void setScrollLayoutInlineView(AHRefreshableListView view) {
        vScrollableLayout.getHelper().setView(view);
    }

    public ColorStateList getColorState() {

        int[][] states = new int[1][];
        int[] colors = new int[1];

        states[0] = new int[]{};
        colors[0] = Color.parseColor("#99ffffff");

        ColorStateList colorStateList = new ColorStateList(states, colors);

        return colorStateList;
    }

    private void initData() {
        // The adapter is attached before the tab bar is bound, so the tab bar is given a pager
        // that already has its two pages.
        adapter = new ListPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        vNavBar.setViewPager(viewPager);

        // Shows the error layout in its initial state (type 4) while the first request runs;
        // showNetLoadError later dismisses it or switches it to the failure state.
        vAHErrorLayout.setErrorType(4);
        vAHErrorLayout.setVisibility(View.VISIBLE);
        requestData();

    }

    /**
     * Fetches the subject for musicid from the network and routes the outcome to rendering or the
     * error layout. Called from initData and from the retry action.
     */
    private void requestData() {

        if (mSubjectListServant == null) {

            // Created once and reused on retries; onDestroy releases it and sets it back to null.
            mSubjectListServant = new SmallMusicSubjectListServant(null);
        }

        // A fresh listener is installed on every call, replacing the one from any earlier request.
        mSubjectListServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
            @Override
            public void onResponse(int iid, Object entityResult, EDataFrom from, Object tag) {

                // A non-null result counts as success even if its subjectEntity is null; renderUi
                // and the click handlers check that field separately.
                if (entityResult != null) {
                    showNetLoadError(false);
                    result = (SmallVideoSubjectResult) entityResult;
                    renderUi();
                    // Marked before the start check so onResume after this point may also send a
                    // start event.
                    pageLoadedData = true;
                    // Sends a start event only if the last one sent was not a start, so a retry
                    // after success does not send a second start.
                    if (pvPreType != PV_TYPE_BEGIN){
                        PVSmallMusicUtils.pvSmallMusicActivityStart(musicid);
                        pvPreType = PV_TYPE_BEGIN;
                    }

                } else {
                    // A null result is shown the same way as a transport failure, with the retry
                    // layout and the error back button.
                    showNetLoadError(true);
                }

            }

            @Override
            public void onFailed(int iid, AHError error, Object tag) {

                showNetLoadError(true);
            }
        });


        // Requests with the ReadNetOnly cache policy and the other arguments fixed; only musicid
        // comes from this activity.
        mSubjectListServant.getDataList(null, musicid, 1, true, true, "0", AHBaseServant.ReadCachePolicy.ReadNetOnly, false);

    }

    /**
     * Fills the header and page 0 from result on the main thread. The runnable reads the field
     * when it runs, so a newer response set in between is what gets rendered.
     */
    private void renderUi() {

        if (result != null) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Header fields are only touched when the entity exists; with a null entity
                    // the header keeps its layout defaults and only the share and page-0 steps
                    // below run.
                    if (result.subjectEntity != null) {
                        if (!TextUtils.isEmpty(result.subjectEntity.rcmtitle) && !TextUtils.isEmpty(result.subjectEntity.rcmurl)) {
                            View linkView = View.inflate(SmallMusicSubjectActivity.this,
                                    R.layout.small_video_subject_nav_view, null);
                            TextView textLink = (TextView) linkView.findViewById(R.id.small_video_sub_link_txt);
                            textLink.setText(result.subjectEntity.rcmtitle);
                            textLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent("android.intent.action.VIEW");
                                    intent.setData(Uri.parse(result.subjectEntity.rcmurl));
                                    IntentHelper.startActivity(SmallMusicSubjectActivity.this, intent);
                                }
                            });
                        }


                        // An empty title leaves both the top title and the user name text as they
                        // were.
                        String title = result.subjectEntity.title;
                        if (!TextUtils.isEmpty(title)) {
                            vTitleView.setText(title);
                            vUserName.setText(title);
                        }
                        // isconcern equal to 0 shows the follow button; any other value leaves it
                        // hidden as initView set it.
                        if (result.subjectEntity.isconcern == 0) {

                            vFollowView.setVisibility(View.VISIBLE);
                            vFollowView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // getSelfToken yields an empty string when there is no user,
                                    // so both the logged-out case and an empty token go to login.
                                    if (TextUtils.isEmpty(getSelfToken())) {

                                        startLoginActivityForResult(SmallMusicSubjectActivity.this,
                                                CODE_REQUEST_LOGIN_FOLLOW);

                                    } else {
                                        // The non-cancelable progress dialog blocks further taps
                                        // until the follow request answers.
                                        showDialog("正在关注...");
                                        final AttentionAddServant servant = new AttentionAddServant();
                                        servant.add("" + result.subjectEntity.authorid);
                                        servant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {

                                            @Override
                                            public void onResponse(int iid, Object entityResult, EDataFrom from,
                                                                   Object tag) {
                                                // Success needs both an AttentionAddResult and a
                                                // returnCode of 0; anything else just closes the
                                                // dialog and leaves the button visible for another
                                                // try.
                                                boolean isFollowSuccess = (entityResult instanceof AttentionAddResult &&
                                                        (((AttentionAddResult) entityResult).returnCode == 0));
                                                hideDialog();
                                                if (isFollowSuccess) {// 关注成功
                                                    vFollowView.setVisibility(View.GONE);

                                                }

                                            }

                                            @Override
                                            public void onFailed(int iid, AHError error, Object tag) {
                                                hideDialog();

                                            }
                                        });
                                    }
                                }
                            });

                        }

                        // An empty author name hides the whole name row, not only its text.
                        String authorName = result.subjectEntity.authorname;
                        if (!TextUtils.isEmpty(authorName)) {
                            vBodyNameView.setText(authorName);
                            vBodyNameViewLL.setVisibility(View.VISIBLE);
                        } else {
                            vBodyNameViewLL.setVisibility(View.GONE);

                        }


                        vBodyDesView.setText(result.subjectEntity.summary);
                        String viewCount = result.subjectEntity.joincount;
                        vBodyViewCount.setText(viewCount);

                        // The image info is built from sourceUrl even though the picture URL comes
                        // from authorimg; an empty authorimg leaves the avatar unchanged.
                        ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(result.subjectEntity.sourceUrl);
                        if (!TextUtils.isEmpty(result.subjectEntity.authorimg)) {
                            vBodyIconView.setPictureUrl(result.subjectEntity.authorimg, imageInfo);
                        }
                    }

                    // Share is shown when the entity is missing or has a non-empty shareurl. An
                    // entity with an empty shareurl hides it.
                    vShareView.setVisibility(
                            (result.subjectEntity == null || !TextUtils.isEmpty(result.subjectEntity.shareurl)) ?
                            View.VISIBLE : View.GONE);

                    // Only page 0 is refreshed here, and only if the adapter has already created
                    // it; otherwise nothing is pushed to it from this response.
                    if (fragments.containsKey(0)) {
                        SmallMusicSubjectFragment fra = fragments.get(0);
                        fra.refreshData(result);
                        setScrollLayoutInlineView(fra.getListView());
                    }
                }
            });
        }
    }

    /**
     * Opens the login screen through an implicit VIEW intent and expects a result under
     * requestCode.
     */
    public static void startLoginActivityForResult(Activity activity, int requestCode){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/login"));
        IntentHelper.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * Returns the token of the current user, or an empty string when no user exists.
     */
    private String getSelfToken() {

        return UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : "";
    }


    /**
     * Creates one non-cancelable dialog on first use and reuses it, only changing its message on
     * later calls.
     */
    public void showDialog(String msg) {

        if (vProgressDialog == null) {
            vProgressDialog = new AHCustomProgressDialog(this);
            vProgressDialog.setCancelable(false);
            vProgressDialog.setCanceledOnTouchOutside(false);
        }

        vProgressDialog.setMessage(msg);
        vProgressDialog.show();
    }

    /**
     * Safe to call before any dialog was created.
     */
    private void hideDialog() {
        if (vProgressDialog != null)
            vProgressDialog.dismiss();
    }


    public void onSkinChangedFragmentActivity() {

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Sends an end event only after a start, so repeated pauses do not send duplicate ends.
        if (pvPreType != PV_TYPE_END){
            PVSmallMusicUtils.pvSmallMusicChannelEnd();
            pvPreType = PV_TYPE_END;
        }

        ShareUtil.notifyOnPause(vShareDrawer);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resuming after a pause re-sends a start, but only once data has loaded; the first start
        // for a fresh page comes from the response handler instead.
        if (pageLoadedData && pvPreType != PV_TYPE_BEGIN){
            PVSmallMusicUtils.pvSmallMusicActivityStart(musicid);
            pvPreType = PV_TYPE_BEGIN;
        }

        if(result != null && result.subjectEntity != null && !TextUtils.isEmpty(result.subjectEntity.rcmtitle) && !TextUtils.isEmpty(result.subjectEntity.rcmurl)){

        }

        ShareUtil.notifyOnResume(vShareDrawer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the pending request and drops its listener so a late response no longer calls
        // back into this activity.
        if (mSubjectListServant != null) {
            RequestUtil.releaseRequest(mSubjectListServant);
            mSubjectListServant.setNetResponseListener(null);
            mSubjectListServant = null;
        }
        // Dismisses a dialog still showing, for example from a follow or post request still in
        // flight.
        if (vProgressDialog != null && vProgressDialog.isShowing()) {
            vProgressDialog.dismiss();
        }

        ShareUtil.notifyOnDestroy(vShareDrawer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the share drawer with this activity.
        ShareUtil.notifyOnActivityResult(vShareDrawer,this, requestCode, resultCode, data);
    }

    /**
     * true shows the retry layout in the failure state (type 1) with its own back button; false
     * dismisses both.
     */
    private void showNetLoadError(boolean isError){

        if (!isError){
            vAHErrorLayout.dismiss();
            vErrorBackView.setVisibility(View.GONE);
        }else {
            vAHErrorLayout.setErrorType(1);
            vAHErrorLayout.setVisibility(View.VISIBLE);
            vErrorBackView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Supplies exactly two list pages and records each page fragment it creates or restores into
     * the fragments map used by the page-change listener and renderUi.
     */
    public class ListPageAdapter extends FragmentStatePagerAdapter {

        public ListPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes FragmentStatePagerAdapter treat every page as changed,
            // so a data-set change recreates both pages and getItem refills the map.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {

            return 2;
        }


        @Override
        public CharSequence getPageTitle(int position) {

            // Titles exist for positions 0 and 1; any other position falls back to the base
            // implementation.
            return position == 0 ? "最热" : (position == 1 ? "最新" : super.getPageTitle(position));
        }

        /**
         * Builds a new fragment for the page with its position and musicid, and records it so
         * listeners can reach its list.
         */
        @Override
        public Fragment getItem(int i) {
            Log.i(TAG, "getItem: i=" + i);
            SmallMusicSubjectFragment fra = new SmallMusicSubjectFragment();
            fra.setPosition(i);
            fra.setSubjectId(musicid);
            fragments.put(i, fra);
            return fra;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        /**
         * FragmentStatePagerAdapter can return a fragment restored from saved state without
         * calling getItem, so the map is updated here as well to keep it pointing at the live
         * instance.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof SmallMusicSubjectFragment) {
                fragments.put(position, (SmallMusicSubjectFragment) obj);
            }
            return obj;
        }
    }


    /**
     * Dispatches clicks for the post button, author name, both back buttons and the tutorial
     * entry.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.small_video_play_overlay_bottom_post:

                // Logged-out users are sent to login first and the post flow stops here.
                if (!UserHelper.isLogin()){
                    ActivityUtils.startLoginActivityForResult(this, SmallVideoPlayNewFragment.REQUEST_ACTION_POST_CODE);
                    return;
                }

                // The dialog is shown before the checks, so every exit below has to hide it again.
                showDialog("加载中");
                // Without a result, an entity or a download URL the flow ends with a failure
                // toast; the hide is posted, so it runs after this click returns.
                if (result == null || result.subjectEntity == null || TextUtils.isEmpty(result.subjectEntity.downloadurl)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            AHCustomToast.makeTextShow(SmallMusicSubjectActivity.this, 0, "加载失败");
                        }
                    });
                    return;
                }

                PVSmallMusicUtils.recordMusicActivityEnterClickPV("",musicid,"3");
                // Offline devices skip the download and get a network error toast right away.
                if (NetUtils.isAvailable()) {
                    Log.d(TAG, result.subjectEntity.downloadurl);
                    // Downloads the music file; the listener turns a finished download into a deep
                    // link to the recording screen.
                    DownloadManager.getInstance().download(result.subjectEntity.downloadurl, new DownloadManager.MusicDownloadListener() {
                        @Override
                        public void onProgress(String filename, int progress, float totalSize, float speed) {
                            Log.d(TAG, "progress = " + progress + " , totalSize = " + totalSize);
                        }

                        @Override
                        public void onSucceed(String filename) {
                            // Builds the recording deep link with fixed routing parameters, then
                            // adds music and permission values when available.
                            String url = "autohome://littlevideorecord";
                            Map<String,String> parameters = new HashMap<String,String>();
                            parameters.put("targetpage", "autohome://article/publishsmallvideo");
                            parameters.put("source", "2");
                            parameters.put("position", "1.35");
                            parameters.put("detail_source", "35");
                            parameters.put("playtype", "10003");
                            parameters.put("defaultTab", "1");
                            // The check uses the intent's musicid, but the values put come from
                            // the response entity, and the downloaded file's name is passed as the
                            // download URL.
                            if (!TextUtils.isEmpty(musicid)){
                                parameters.put("musicid", ""+result.subjectEntity.musicid);
                                parameters.put("musictitle", result.subjectEntity.title);
                                parameters.put("musicimg", result.subjectEntity.img);
                                parameters.put("musicdownloadurl", filename);
                            }
                            if(UserHelper.isLogin() && UserHelper.getUser() != null){
                                // The duration permission is looked up for the logged-in user's id
                                // and passed as a number string.
                                int canChangeDuration = SmallVideo1MPermissionListCache.getInstance().isHas1MPermission(UserHelper.getUser().getUserId());
                                parameters.put("canChangeDuration",""+canChangeDuration);
                            }

                            Uri uri = UriUtils.addParameters(url,parameters);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            IntentHelper.startActivity(SmallMusicSubjectActivity.this, intent);
                            // The dialog is hidden through the handler so it is dismissed on the
                            // main thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                }
                            });
                        }

                        @Override
                        public void onFailed(String filename, int errCode) {
                            // Download failures close the dialog and show a toast on the main
                            // thread; the error code is not shown.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                    AHCustomToast.makeTextShow(SmallMusicSubjectActivity.this, 0, "加载失败");
                                }
                            });

                        }
                    });
                } else {
                    hideDialog();
                    AHCustomToast.makeTextShow(SmallMusicSubjectActivity.this, 0, "网络错误");
                }

                break;
            case R.id.small_video_subject_body_name:

                // Without a scheme on the entity the tap does nothing and records no page view.
                if (result == null || result.subjectEntity == null || TextUtils.isEmpty(result.subjectEntity.scheme)) {
                    break;
                }
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(result.subjectEntity.scheme));
                IntentHelper.startActivity(SmallMusicSubjectActivity.this, intent);
                PVSmallMusicUtils.recordMusicActivityEnterClickPV("",musicid,"1");

                break;
            // Both back buttons simply close the activity.
            case R.id.small_video_subject_top_back:
            case R.id.iv_error_back:
                finish();
                break;
            // Opens the immersive video list for this music id with fixed extras and records a
            // guide click first.
            case R.id.small_music_subject_tutorial_container:
                PVArticleVideoUtils.pvVideoSFbGuideClick("");

                Intent intentImmer = new Intent(this,ImmersiveVideoListActivity.class);
                intentImmer.putExtra("share_data",true);
                intentImmer.putExtra("source",1020);
                // musicid is parsed to int; null, empty or non-numeric text makes parseInt throw,
                // and the catch leaves the id at 0.
                int musicidint = 0;
                try{
                    musicidint = Integer.parseInt(musicid);
                }catch (Exception e){}
                intentImmer.putExtra("smallvideo_list_id",musicidint);
                intentImmer.putExtra("smallvideo_list_type", 4);
                IntentHelper.startActivity(this,intentImmer);
                break;
        }
    }
}
