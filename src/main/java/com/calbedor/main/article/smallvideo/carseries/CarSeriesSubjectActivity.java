/*
 * Shows a subject page for one car series or one brand theme: a header with title, author,
 * summary, count and images, over a pager with two tabs of video-list fragments. Control runs
 * onCreate, then parseIntent, initView, initData and requestData; the servant's listener stores
 * the response in result, and renderUi fills the header and hands result to the first tab's
 * fragment. parseIntent must run before initView, because initView reads mFromSource to decide
 * which controls are shown. The fragments map, filled by the pager adapter, lets page changes and
 * renderUi reach each tab's list so ScrollableLayout can scroll it. pvPreType pairs page-view
 * start events from a loaded response or onResume with end events from onPause.
 */
package com.calbedor.main.article.smallvideo.carseries;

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
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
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
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.StringUtil;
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
 * The Class CarSeriesSubjectActivity.
 */
public class CarSeriesSubjectActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    public static final String SOURCE_TAG = "6";

    /**
     * Value of mFromSource for a car-series page, and the fallback when the pt query parameter is
     * missing or not numeric.
     */
    public static final int CAR_SERIES = 1;

    /**
     * Value of mFromSource for a brand-theme page; only an explicit pt value of 2 selects it.
     */
    public static final int BRAND_THEME = 2;

    /**
     * Created on first use by requestData and reused for retries; onDestroy releases it and sets
     * it to null.
     */
    private CarSeriesSubjectListServant mSubjectListServant;
    private View mMusicHeadView;
    private String TAG = "xxc";
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ListPageAdapter mAdapter;
    private AHViewPagerTabBar vTabBar;
    /**
     * Maps pager position to the fragment created or restored there, so listeners can reach a
     * tab's list view; a key may be missing until the adapter has built that page.
     */
    private Map<Integer, CarSeriesSubjectFragment> fragments = new HashMap<>();
    private AHErrorLayout vAHErrorLayout;
    private ScrollableLayout vScrollableLayout;
    private ImageView vErrorBackView;
    private String seriesid = "";
    private String seriestagname = "";
    private String brandid = "";
    private String brandname = "";

    private AHViewPager viewPager;
    private View vBackView;
    private TextView vTitleView;
    private AHShareDrawer vShareDrawer;
    private AHCommonNavigationBar vNavigationBar;
    private TextView vBodyNameView;
    private LinearLayout vBodyNameViewLL;
    private AHPictureView vBodyIconView;
    private AHPictureView vBgImageView;
    private ExpandableTextView vBodyDesView;
    private TextView vBodyViewCount;
    private TextView vFollowView;
    /**
     * Last successful response; renderUi and the click handlers read it, so it stays null until
     * the first load succeeds.
     */
    private SmallVideoSubjectResult result;
    private View vMask;
    private AHPictureView vPostView;
    private RelativeLayout vTutorialView;

    private AHCustomProgressDialog vProgressDialog;
    private View vShareView;
    private TextView vUserName;
    /**
     * Request code 4096 + 1 = 4097, passed to the login screen when a signed-out user taps follow.
     */
    private final int CODE_REQUEST_LOGIN_FOLLOW = 4096 + 1;

    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;

    /**
     * Starts at PV_TYPE_END, so the first successful load sends a start event; after that, start
     * and end events alternate.
     */
    private int pvPreType = PV_TYPE_END;
    /**
     * Filled by parseIntent from the pt parameter; it stays 0 when the intent carries no data URI,
     * and then matches neither CAR_SERIES nor BRAND_THEME.
     */
    private int mFromSource;
    /**
     * Set once the first response with data arrives, so onResume sends a start event only for a
     * page that has content.
     */
    private boolean pageLoadedData = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.small_carserise_subject);
        parseIntent(getIntent());
        initView();
        initData();
    }


    /**
     * Parses the intent.
     *
     * @param intent the intent
     */
    private void parseIntent(Intent intent) {
        // Every field is read from the data URI's query string; a missing parameter makes
        // getQueryParameter return null, which replaces the empty-string default.
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            seriesid = uri.getQueryParameter("seriesid");
            seriestagname = uri.getQueryParameter("seriestagname");
            brandid = uri.getQueryParameter("brandid");
            brandname = uri.getQueryParameter("brandname");
            String pt = uri.getQueryParameter("pt");
            // A pt value like "2" gives BRAND_THEME; an empty or non-numeric value like "x" falls
            // back to CAR_SERIES.
            if (!TextUtils.isEmpty(pt) && StringUtil.isNumer(pt)) {
                mFromSource = Integer.valueOf(pt);
            } else {
                mFromSource = CAR_SERIES;
            }
        }
    }

    /**
     * On new intent.
     *
     * @param intent the intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards the new intent so the share drawer can react to results that come back through
        // onNewIntent.
        ShareUtil.notifyOnNewIntent(vShareDrawer, intent);
    }


    /**
     * Inits the view.
     */
    private void initView() {

        mMusicHeadView = findViewById(R.id.small_video_subject_body_lay);

        vScrollableLayout = (ScrollableLayout) findViewById(R.id.small_video_subject_main_scroll);
        vScrollableLayout.setScrollPriorityListView(true);
        // Fades the top title in and the header out as the layout scrolls. With maxY 300 and
        // currentY 225, the title alpha is (225 - 150) / 300 = 0.25 and the header alpha is (300 -
        // 225) / 300 = 0.25.
        vScrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // At the fully collapsed position the title is forced fully opaque rather than
                // taking the offset formula's value.
                if (currentY == maxY) {
                    vTitleView.setAlpha(1);
                } else {
                    vTitleView.setAlpha((float) (currentY - 150) / maxY);
                }
                mMusicHeadView.setAlpha((float) (maxY - currentY) / maxY);
            }
        });

        vErrorBackView = (ImageView) findViewById(R.id.iv_error_back);
        vBackView = findViewById(R.id.small_video_subject_top_back);
        vShareView = findViewById(R.id.small_video_subject_top_share);
        // The share button stays INVISIBLE, which keeps its layout space, and renderUi sets the
        // same state again after each load.
        vShareView.setVisibility(View.INVISIBLE);
        vUserName = (TextView) findViewById(R.id.small_music_user_name);
        vTutorialView = (RelativeLayout) findViewById(R.id.small_music_tutorial_container);
        // The tutorial entry appears only when the SDK's A/B value for this switch equals "on" and
        // the page is a car-series page; otherwise it is INVISIBLE and gets no click listener.
        boolean isShowTutorialSwitch = "on".equals(SdkUtil.getSdkABVersion("android_smallvideo_course_switch"));
        if (isShowTutorialSwitch && mFromSource == CAR_SERIES) {
            vTutorialView.setVisibility(View.VISIBLE);
            vTutorialView.setOnClickListener(this);
        } else {
            vTutorialView.setVisibility(View.INVISIBLE);
        }
        vTitleView = (TextView) findViewById(R.id.small_video_subject_top_txt);
        vBodyIconView = (AHPictureView) findViewById(R.id.small_video_subject_body_icon);
        // The author icon is drawn as a circle and shows the same drawable while loading and on
        // failure.
        vBodyIconView.setDisplayOptions(AHDisplayOptions.newInstance(getResources())
                .setRoundingParams(AHRoundingParams.asCircle())
                .setFailureImage(R.drawable.car_serise_icon_bg)
                .setPlaceholderImage(R.drawable.car_serise_icon_bg)
        );
        vBgImageView = (AHPictureView) findViewById(R.id.small_video_subject_bg);

        // The background image is center-cropped and blurred, using one iteration at radius 5.
        AHDisplayOptions opt = AHDisplayOptions.newInstance(getResources(), ImageView.ScaleType.CENTER_CROP);
        opt.setBlurIterations(1);
        opt.setBlurRadius(5);
        vBgImageView.setDisplayOptions(opt);
        vMask = findViewById(R.id.v_mask);
        vMask.setVisibility(View.VISIBLE);
        vBodyNameViewLL = (LinearLayout) findViewById(R.id.small_video_subject_body_name_ll);
        vBodyNameView = (TextView) findViewById(R.id.small_video_subject_body_name);
        vBodyNameView.setOnClickListener(this);
        vBodyViewCount = (TextView) findViewById(R.id.small_video_subject_body_viewcount);
        vFollowView = (TextView) findViewById(R.id.small_video_sub_follow);
        // The follow button stays hidden until renderUi finds that the response's isconcern is 0.
        vFollowView.setVisibility(View.GONE);
        vBodyDesView = (ExpandableTextView) findViewById(R.id.expand_text_view);

        viewPager = (AHViewPager) findViewById(R.id.small_video_subject_pager);
        vNavigationBar = (AHCommonNavigationBar) findViewById(R.id.small_video_subject_tab_bar);
        vTabBar = new AHViewPagerTabBar(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        vTabBar.setLayoutParams(params);
        // The tab bar is built in code and placed as the left view of the navigation bar, over a
        // transparent background.
        vTabBar.setStyle(1);

        vNavigationBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        vTabBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        vTabBar.setTabTextColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        vTabBar.setTextSize(15);
        vTabBar.setTabTextColorFocusSingleCenter(getResources().getColor(R.color.color09));
        vTabBar.setTabTextColorFocus(getResources().getColor(R.color.color09));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts 4 dp to pixels for the current screen density, so at a density of 3 the
        // indicator sits 12 px above the bottom.
        int indicatorMarginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
        vTabBar.setIndicatorMarginBottom(indicatorMarginBottom);
        vTabBar.setIndicatorColorResource(R.color.color09);
        // The tab bar's listener only reports tab selections to tracking. The first tab and the
        // other tabs send different module codes, and the source flag is 0 for series pages and 1
        // otherwise.
        vTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                PVArticleVideoUtils.pvVideoSPageCarsSeriesModuleClick(seriesid, i == 0 ? "3" : "2", "",
                        (mFromSource == CAR_SERIES) ? 0 : 1, brandid);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        vNavigationBar.setLeftNavigationView(vTabBar);

        vPostView = (AHPictureView) findViewById(R.id.small_video_play_overlay_bottom_post);
        // The post button is shown and clickable only on series pages; brand pages remove it with
        // GONE, and any other source value leaves it as the layout set it.
        if (mFromSource == CAR_SERIES) {
            vPostView.setOnClickListener(this);
            vPostView.setVisibility(View.VISIBLE);
        } else if (mFromSource == BRAND_THEME) {
            vPostView.setVisibility(View.GONE);
        }


        vErrorBackView.setOnClickListener(this);
        vAHErrorLayout = (AHErrorLayout) findViewById(R.id.article_list_aherrorlayout);
        // The fail action retries requestData, which reuses the same servant with a fresh
        // listener.
        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            public void onFailStatusAction(View view) {
                requestData();
            }

            public void onNoDataStatusAction(View view) {
            }
        });
        vShareDrawer = (AHShareDrawer) findViewById(R.id.share_drawer);
        vBackView.setOnClickListener(this);
        // When a page is selected, the scrollable layout's inner view is switched to that page's
        // list, so the shared header scrolls together with the visible tab. A position without a
        // fragment in the map is skipped.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Fragment fra = fragments.get(position);
                if (fra instanceof CarSeriesSubjectFragment) {
                    setScrollLayoutInlineView(((CarSeriesSubjectFragment) fra).getListView());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets the scroll layout inline view.
     *
     * @param view the new scroll layout inline view
     */
    public void setScrollLayoutInlineView(AHRefreshableListView view) {
        // Lets the ScrollableLayout know which list it should scroll once the header is collapsed;
        // renderUi and the page listener call it.
        vScrollableLayout.getHelper().setView(view);
    }

    /**
     * Gets the color state.
     *
     * @return the color state
     */
    public ColorStateList getColorState() {
        // Builds a single-state list. The empty state set matches every view state, so the color
        // applies everywhere: white with alpha 0x99, about 60% opacity.
        int[][] states = new int[1][];
        int[] colors = new int[1];

        states[0] = new int[]{};
        colors[0] = Color.parseColor("#99ffffff");

        return new ColorStateList(states, colors);
    }

    public void onSkinChangedFragmentActivity() {

    }

    /**
     * Inits the data.
     */
    private void initData() {
        // Creates the adapter and binds it before the first request, so fragment 0 may already
        // exist when renderUi runs.
        mAdapter = new ListPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        vTabBar.setViewPager(viewPager);
        // The error layout stays visible with type 4 until the first response either dismisses it
        // or switches it to type 1.
        vAHErrorLayout.setErrorType(4);
        vAHErrorLayout.setVisibility(View.VISIBLE);
        requestData();
    }

    /**
     * Request data.
     */
    private void requestData() {
        // A new listener is set on each call, so each retry replaces the previous callbacks.
        if (mSubjectListServant == null) {
            mSubjectListServant = new CarSeriesSubjectListServant(null);
        }
        mSubjectListServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {

            @Override
            public void onResponse(int majorKey, Object data, EDataFrom from,
                                   Object Tag) {
                // A response with non-null data counts as success; a null payload shows the error
                // state just as onFailed does.
                if (data != null) {
                    showNetLoadError(false);
                    // The cast assumes the servant always returns a SmallVideoSubjectResult for
                    // this request.
                    result = (SmallVideoSubjectResult) data;
                    renderUi();

                    pageLoadedData = true;
                    // The start event is sent only if the last event was not a start, so an
                    // onResume that has already sent one is not repeated.
                    if (pvPreType != PV_TYPE_BEGIN) {
                        PVArticleVideoUtils.pvSmallCarSeriseActivityStart(seriesid,
                                (mFromSource == CAR_SERIES) ? 0 : 1, brandid);
                        pvPreType = PV_TYPE_BEGIN;
                    }
                } else {
                    showNetLoadError(true);
                }
            }

            @Override
            public void onFailed(int majorKey, AHError error, Object tag) {
                showNetLoadError(true);
            }
        });
        // Series pages request by seriesid and brand pages by brandid, each reading from the
        // network only. Any other mFromSource value sends no request.
        if (mFromSource == CAR_SERIES) {
            mSubjectListServant.getDataList(
                    null,
                    seriesid, 1,
                    true,
                    true, "0", AHBaseServant.ReadCachePolicy.ReadNetOnly, false);
        } else if (mFromSource == BRAND_THEME) {
            mSubjectListServant.getBrandThemeDataList(
                    null,
                    brandid, 1,
                    true,
                    true, "0", AHBaseServant.ReadCachePolicy.ReadNetOnly, false);
        }

    }

    /**
     * Render ui.
     */
    private void renderUi() {
        if (result != null) {
            // Posting through the main-looper handler runs the view updates on the UI thread,
            // whichever thread delivered the response.
            mHandler.post(new Runnable() {
                public void run() {
                    if (result.subjectEntity != null) {
                        // The right-hand link view is inflated and attached only when both the
                        // recommendation title and its URL are non-empty; tapping it opens the URL
                        // as an ACTION_VIEW intent.
                        if (!(TextUtils.isEmpty(result.subjectEntity.rcmtitle)) && !(TextUtils.isEmpty(result.subjectEntity.rcmurl))) {
                            View view = View.inflate(CarSeriesSubjectActivity.this, R.layout.small_video_subject_nav_view, null);
                            vNavigationBar.setRightNavigationView(view);
                            TextView tv = (TextView) view.findViewById(R.id.small_video_sub_link_txt);
                            tv.setText(result.subjectEntity.rcmtitle);
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(result.subjectEntity.rcmurl));
                                    IntentHelper.startActivity(CarSeriesSubjectActivity.this, intent);
                                }
                            });
                        }

                        // The name under the header opens the series detail scheme only when one
                        // is present, and reports module code 5 first.
                        if (!(TextUtils.isEmpty(result.subjectEntity.seriesdetailpagescheme))) {
                            vUserName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PVArticleVideoUtils.pvVideoSPageCarsSeriesModuleClick(seriesid, "5", "",
                                            (mFromSource == CAR_SERIES) ? 0 : 1, brandid);
                                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                    intent1.setData(Uri.parse(result.subjectEntity.seriesdetailpagescheme));
                                    IntentHelper.startActivity(CarSeriesSubjectActivity.this, intent1);
                                }
                            });
                        }

                        String title = result.subjectEntity.title;
                        if (!TextUtils.isEmpty(title)) {
                            vTitleView.setText(title);
                            vUserName.setText(title);
                        }
                        // The follow button is offered only when isconcern is 0. Signed-out users
                        // are sent to login with request code 4097, and signed-in users send a
                        // follow request for the author id.
                        if (result.subjectEntity.isconcern == 0) {
                            vFollowView.setVisibility(View.VISIBLE);
                            vFollowView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TextUtils.isEmpty(getSelfToken())) {
                                        startLoginActivityForResult(CarSeriesSubjectActivity.this, CODE_REQUEST_LOGIN_FOLLOW);
                                    } else {
                                        // A non-cancelable progress dialog blocks the page until
                                        // the follow request answers or fails.
                                        showDialog("正在关注...");
                                        // The servant is started with add before its listener is
                                        // set; the listener then handles the response.
                                        AttentionAddServant servant = new AttentionAddServant();
                                        servant.add("" + result.subjectEntity.authorid);
                                        servant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
                                            @Override
                                            public void onResponse(int majorKey, Object data, EDataFrom from, Object Tag) {
                                                boolean loginOk = false;
                                                // Only an AttentionAddResult whose returnCode is 0
                                                // sets loginOk; any other payload leaves the button
                                                // visible so the user can try again.
                                                if (data instanceof AttentionAddResult && ((AttentionAddResult) data).returnCode == 0) {
                                                    loginOk = true;
                                                }
                                                // The dialog is dismissed on both success and
                                                // failure, so the page never stays blocked after an
                                                // answer.
                                                hideDialog();
                                                if (loginOk) {
                                                    vFollowView.setVisibility(View.GONE);
                                                }
                                            }

                                            @Override
                                            public void onFailed(int majorKey, AHError error, Object tag) {
                                                hideDialog();
                                            }
                                        });
                                    }

                                }
                            });
                        }
                        // The author row is shown only when authorname is non-empty, and it is
                        // removed with GONE otherwise.
                        String name = result.subjectEntity.authorname;
                        if (!TextUtils.isEmpty(name)) {
                            vBodyNameView.setText(name);
                            vBodyNameViewLL.setVisibility(View.VISIBLE);
                        } else {
                            vBodyNameViewLL.setVisibility(View.GONE);

                        }

                        vBodyDesView.setText(result.subjectEntity.summary);
                        String viewCount = result.subjectEntity.joincount;
                        vBodyViewCount.setText(viewCount);
                        // Image sizing info is derived from sourceUrl; the icon uses it, while the
                        // blurred background loads the same img URL without it.
                        ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(result.subjectEntity.sourceUrl);
                        if (!TextUtils.isEmpty(result.subjectEntity.img)) {
                            vBodyIconView.setPictureUrl(result.subjectEntity.img, imageInfo);
                            vBgImageView.setPictureUrl(result.subjectEntity.img);
                        }
                    }
                    vShareView.setVisibility(View.INVISIBLE);
                    // Only an already created first tab gets the result and becomes the scroll
                    // target. If it does not exist yet, it is left to the fragment once the
                    // adapter builds it.
                    if (fragments.containsKey(0)) {
                        CarSeriesSubjectFragment fra = (CarSeriesSubjectFragment) fragments.get(0);
                        fra.refreshData(result);
                        setScrollLayoutInlineView(fra.getListView());
                    }
                }
            });
        }
    }

    /**
     * 跳转到登录页面.
     *
     * @param activity    the activity
     * @param requestCode the request code
     */
    public static void startLoginActivityForResult(Activity activity, int requestCode) {

        // Opens the login screen through an ACTION_VIEW URI, so the caller's onActivityResult gets
        // the given request code back.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/login"));
        IntentHelper.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * Gets the self token.
     *
     * @return the self token
     */
    private String getSelfToken() {
        // Returns an empty string when there is no user, which the follow handler treats as signed
        // out.
        return UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : "";
    }

    /**
     * Show dialog.
     *
     * @param msg the msg
     */
    public void showDialog(String msg) {
        // A single dialog is created lazily and reused. It cannot be dismissed with back or by an
        // outside touch, so only hideDialog or onDestroy closes it.
        if (vProgressDialog == null) {
            vProgressDialog = new AHCustomProgressDialog(this);
            vProgressDialog.setCancelable(false);
            vProgressDialog.setCanceledOnTouchOutside(false);
        }
        vProgressDialog.setMessage(msg);
        vProgressDialog.show();

    }

    /**
     * Hide dialog.
     */
    private void hideDialog() {
        // Does nothing if showDialog has never created the dialog.
        if (vProgressDialog != null) {
            vProgressDialog.dismiss();
        }
    }


    /**
     * Show net load error.
     *
     * @param isError the is error
     */
    private void showNetLoadError(boolean isError) {
        // On success the error layout and its separate back button are hidden. On error the layout
        // switches to type 1 and the back button appears, so the user can leave even when the
        // header's back control is not available.
        if (!isError) {
            vAHErrorLayout.dismiss();
            vErrorBackView.setVisibility(View.GONE);
        } else {
            vAHErrorLayout.setErrorType(1);
            vAHErrorLayout.setVisibility(View.VISIBLE);
            vErrorBackView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends an end event only if a start is outstanding, keeping start and end events paired
        // across pause and resume.
        if (pvPreType != PV_TYPE_END) {
            PVArticleVideoUtils.pvSmallSeriseActivityEnd();
            pvPreType = PV_TYPE_END;
        }
        ShareUtil.notifyOnPause(vShareDrawer);
    }

    /**
     * On resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Resuming a page that has loaded data starts a new page view, but only after a matching
        // end event from onPause.
        if (pageLoadedData && pvPreType != PV_TYPE_BEGIN) {
            PVArticleVideoUtils.pvSmallCarSeriseActivityStart(seriesid,
                    (mFromSource == CAR_SERIES) ? 0 : 1, brandid);
            pvPreType = PV_TYPE_BEGIN;
        }

        if (result != null && result.subjectEntity != null && !(TextUtils.isEmpty(result.subjectEntity.rcmtitle)) &&
                !(TextUtils.isEmpty(result.subjectEntity.rcmurl))) {
        }
        ShareUtil.notifyOnResume(vShareDrawer);
    }

    /**
     * On activity result.
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share drawer handle results from the share flows it started.
        ShareUtil.notifyOnActivityResult(vShareDrawer, this, requestCode, resultCode, data);
    }

    /**
     * On destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the request and clearing its listener means a late response cannot call
        // renderUi on a destroyed activity.
        if (mSubjectListServant != null) {
            RequestUtil.releaseRequest(mSubjectListServant);
            mSubjectListServant.setNetResponseListener(null);
            mSubjectListServant = null;
        }
        // A dialog still showing at destroy time is dismissed, so its window is not left attached
        // to a finished activity.
        if (vProgressDialog != null && vProgressDialog.isShowing()) {
            vProgressDialog.dismiss();
        }
        ShareUtil.notifyOnDestroy(vShareDrawer);
    }

    /**
     * The Class ListPageAdapter.
     */
    public class ListPageAdapter extends FragmentStatePagerAdapter {

        /**
         * Instantiates a new list page adapter.
         *
         * @param fm the fm
         */
        public ListPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /* (non-Javadoc)
         * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object)
         */
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed when
            // notifyDataSetChanged is called, so pages are rebuilt instead of reused.
            return POSITION_NONE;
        }

        /* (non-Javadoc)
         * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
         */
        public Fragment getItem(int i) {
            Log.i(TAG, "getItem: i=" + i);
            // Each new fragment gets its position, ids and source before the pager attaches it,
            // and is recorded in the shared map.
            CarSeriesSubjectFragment fra = new CarSeriesSubjectFragment();
            fra.setPosition(i);
            fra.setSubjectId(seriesid);
            fra.setBrandId(brandid);
            fra.setFromSource(mFromSource);
            fragments.put(i, fra);

            return fra;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 and 1 have fixed titles; any other position falls back to the default
            // title.
            return position == 0 ? "最热" : (position == 1 ? "最新" : super.getPageTitle(position));
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Also records fragments that the adapter returns without calling getItem, such as
            // ones restored from saved state, so the map matches what is on screen.
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof CarSeriesSubjectFragment) {
                fragments.put(position, (CarSeriesSubjectFragment) obj);
            }
            return obj;
        }

        /* (non-Javadoc)
         * @see android.support.v4.view.PagerAdapter#getCount()
         */
        @Override
        public int getCount() {
            // The pager always has exactly two tabs.
            return 2;
        }

    }

    /**
     * On click.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {
        // One listener serves both back controls, the author name, the post button and the
        // tutorial entry, and tells them apart by view id.
        switch (v.getId()) {
            case R.id.iv_error_back:
            case R.id.small_video_subject_top_back:
                finish();
                break;
            case R.id.small_video_subject_body_name:
                // The author name opens the subject's scheme only after a response has arrived and
                // the scheme is non-empty.
                if (result != null && result.subjectEntity != null
                        && !TextUtils.isEmpty(result.subjectEntity.scheme)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(result.subjectEntity.scheme));
                    IntentHelper.startActivity(CarSeriesSubjectActivity.this, intent);
                }
                break;
            case R.id.small_video_play_overlay_bottom_post:
                if (result != null && result.subjectEntity != null) {
                    // Signed-out users go to login with the post request code; signed-in users are
                    // sent to the recorder with the subject's ids and names as query parameters.
                    if (!UserHelper.isLogin()) {
                        ActivityUtils.startLoginActivityForResult(
                                CarSeriesSubjectActivity.this, SmallVideoPlayNewFragment.REQUEST_ACTION_POST_CODE);
                    } else {


                        PVArticleVideoUtils.pvVideoSPageCarsSeriesModuleClick(seriesid, "4", "",
                                (mFromSource == CAR_SERIES) ? 0 : 1, brandid);

                        String url = "autohome://littlevideorecord";

                        // These parameters describe the publish target and its context for the
                        // recorder screen; they are added to the base URI by
                        // UriUtils.addParameters.
                        Map<String, String> parameters = new HashMap<>();
                        parameters.put("targetpage", "autohome://article/publishsmallvideo");
                        parameters.put("source", "2");
                        parameters.put("position", "1.25");
                        parameters.put("detail_source", "38");
                        parameters.put("playtype", "10001");

                        // The recorder is told whether the current user may change clip duration;
                        // the value comes from the cached permission list for that user id.
                        if (UserHelper.isLogin() && UserHelper.getUser() != null) {
                            int canChangeDuration = SmallVideo1MPermissionListCache.getInstance()
                                    .isHas1MPermission(UserHelper.getUser().getUserId());
                            parameters.put("canChangeDuration", "" + canChangeDuration);
                        }

                        // The ids and names come from the response rather than from the intent, so
                        // they reflect what the server returned for this subject.
                        parameters.put("seriesid", "" + result.subjectEntity.id);
                        parameters.put("brandid", "" + result.subjectEntity.brandid);
                        parameters.put("seriesname", "" + result.subjectEntity.title);
                        parameters.put("brandname", "" + result.subjectEntity.brandname);
                        Uri uri = UriUtils.addParameters(url, parameters);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        IntentHelper.startActivity(CarSeriesSubjectActivity.this, intent);
                    }
                }
                break;
            case R.id.small_music_tutorial_container:
                PVArticleVideoUtils.pvVideoSFbGuideClick("");
                // The tutorial opens the immersive video list with this series as list id and
                // fixed source and type values.
                Intent intentImmer = new Intent(this, ImmersiveVideoListActivity.class);
                intentImmer.putExtra("share_data", true);
                intentImmer.putExtra("source", 1020);
                int seriesidint = 0;
                // A null or non-numeric seriesid, such as "abc", throws inside parseInt and is
                // caught, leaving the list id at 0.
                try {
                    seriesidint = Integer.parseInt(seriesid);
                } catch (Exception e) {

                }
                intentImmer.putExtra("smallvideo_list_id", seriesidint);
                intentImmer.putExtra("smallvideo_list_type", 3);
                IntentHelper.startActivity(this, intentImmer);
                break;
            default:
                break;
        }
    }

}
