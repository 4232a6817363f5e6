/*
 * Shows a small-video activity page: a collapsing header with the activity's title, author,
 * description and join count, above a two-tab pager of video lists. The topic id is read from the
 * launch Uri, one network request fills the header through renderUi and hands the same result to
 * the first tab's fragment, and the follow, share, post and tutorial actions are all started from
 * that loaded result. The pv begin/end flag, the startup timing array and the servant reference
 * are shared across the lifecycle callbacks, so onPause cancels the request and onResume requests
 * again while no result has arrived. Every startup timing call uses the same key, 182009.
 */
package com.calbedor.main.article.smallvideo.subject;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.APMRecord;
import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.commontools.java.UriUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.author.bean.AttentionAddResult;
import com.calbedor.main.article.author.servant.AttentionAddServant;
import com.calbedor.main.article.bean.SmallVideoSubjectResult;
import com.calbedor.main.article.cache.SmallVideo1MPermissionListCache;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.servant.MomentsUserServant;
import com.calbedor.main.article.smallvideo.MomentsUserFollowEntity;
import com.calbedor.main.article.smallvideo.MomentsUserResult;
import com.calbedor.main.article.smallvideo.play.fragment.SmallVideoPlayNewFragment;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.StartupConstant;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.StartupRecorder;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.util.share.ShareParams;
import com.calbedor.main.article.util.share.ShareUtil;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.main.article.view.ExpandableTextView;
import com.calbedor.main.article.view.scrollview.ScrollableLayout;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.APMRecordReceiver;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 小视频活动列表页
 */
public class SmallVideoSubjectActivity extends BaseFragmentActivity implements View.OnClickListener {
    private String TAG = "xxc";

    /**
     * Header that collapses as the list scrolls; its inner scroll target is switched to the
     * visible tab's list.
     */
    private ScrollableLayout vScrollableLayout;
    private AHViewPagerTabBar vTabBar;
    private AHPictureView vBgImageView;
    private AHPictureView vBgImageMask;
    /**
     * Back button shown only together with the error layout, so the page can still be left when
     * the header failed to load.
     */
    private AHPictureView vErrorBackView;
    private TextView vTitle;
    private TextView vTitleView;
    private AHCommonNavigationBar vNavBar;
    private View vBackView;
    private View vShareView;
    private AHPictureView vPostView;
    private AHViewPager viewPager;
    private AHShareDrawer vShareDrawer;

    private TextView vBodyNameView;
    private TextView vBodyViewCount;
    private TextView vBodyViewCountCanyu;
    private ExpandableTextView vBodyDesView;
    private AHPictureView vBodyIconView;
    private TextView vFollowView;
    private RelativeLayout vTutorialView;

    /**
     * Created lazily by requestData and set to null in onPause, so a later requestData builds a
     * new one.
     */
    private SmallVideoSubjectListServant mSubjectListServant;
    private ListPageAdapter mAdapter;

    private AHErrorLayout vAHErrorLayout;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps pager position to its fragment; filled by both getItem and instantiateItem so fragments
     * restored by the pager are found too.
     */
    private Map<Integer, SmallVideoSubjectFragment> fragments = new HashMap<Integer, SmallVideoSubjectFragment>();
    /**
     * Topic id from the launch Uri; stays 0 when the parameter is missing, and 0 also stops
     * topicid and topicName being passed to the post page.
     */
    private int subjectId = 0;
    private int source = 0;
    /**
     * Sent as detail_source and in the post click pv, marking that the post page was opened from
     * this page.
     */
    public static final String SOURCE_TAG = "6";
    /**
     * Request code used when the follow button needs a login first.
     */
    private final int CODE_REQUEST_LOGIN_FOLLOW = 0x1001;

    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;
    /**
     * Starts at END so the first successful response sends a begin pv; each begin is paired with
     * one end in onPause, and the flag stops duplicates.
     */
    private int pvPreType = PV_TYPE_END;

    private SmallVideoSubjectResult result;
    private AHCustomProgressDialog vProgressDialog;

    /**
     * Becomes true after the first non-null response, so onResume only resends the begin pv once
     * data is on screen.
     */
    private boolean pageLoadedData = false;

    /**
     * Request timing: [0] the first request start seen, [1] the latest request end, [2] how many
     * APM records arrived.
     */
    final long[] startupData = new long[3];
    /**
     * False until the first onResume; later resumes use it to request again when onPause cancelled
     * a request that never returned.
     */
    private boolean isFirstRequest = false;

    @Override
    protected void onCreate(Bundle bundle) {
        // The topic id has to be parsed before initData, because requestData and the adapter's
        // fragments both read subjectId.
        super.onCreate(bundle);
        setContentView(R.layout.small_video_subject);
        parseIntent(getIntent());
        if (ArticleHomeActivity.isReportStartupTime) {
            StartupRecordHelper.initStartupRecorder(182009);
            StartupRecordHelper.setReportProxy(182009, new StartupRecorder.ReportProxy() {
                @Override
                public void onReport(JSONObject userDefined) {
                    LogUtil.reportLog(182000, 182009, "", StartupConstant.supplementStartupKey(userDefined));
                }
            });
            StartupRecordHelper.recordTimestamp(182009, "t0");
        }
        initView();
        initData();
    }

    /**
     * Reads topicid and source from the query; a missing or empty parameter leaves the field at 0,
     * and 0 is also the fallback handed to StringUtil.getInt.
     */
    private void parseIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            String topicid_ = uri.getQueryParameter("topicid");
            String source_ = uri.getQueryParameter("source");

            if (!TextUtils.isEmpty(topicid_)) {
                subjectId = StringUtil.getInt(topicid_, 0);
            }
            if (!TextUtils.isEmpty(source_)) {
                source = StringUtil.getInt(source_, 0);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only forwards the intent to the share drawer; the topic id is not parsed again.
        ShareUtil.notifyOnNewIntent(vShareDrawer, intent);
    }

    private void initView() {
        vScrollableLayout = (ScrollableLayout) findViewById(R.id.small_video_subject_main_scroll);
        // Lets the inner list scroll before the header does.
        vScrollableLayout.setScrollPriorityListView(true);
        vScrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

            @Override
            public void onScroll(int currentY, int maxY) {
                // Fades the small nav title in and the background out as the header collapses.
                // With maxY 600 and currentY 300 the title alpha is (300-150)/600 = 0.25 and the
                // background is (600-300)/600 = 0.5; once fully collapsed the title is forced to
                // 1.
                if (currentY == maxY) {
                    vTitleView.setAlpha(1);
                } else {
                    vTitleView.setAlpha((float) (currentY - 150) / maxY);
                }
                vBgImageView.setAlpha((float) (maxY - currentY) / maxY);
            }
        });
        vErrorBackView = (AHPictureView) findViewById(R.id.iv_error_back);
        vBackView = findViewById(R.id.small_video_subject_top_back);
        vShareView = findViewById(R.id.small_video_subject_top_share);
        // Stays hidden until renderUi knows whether a share url exists.
        vShareView.setVisibility(View.GONE);
        vTitleView = (TextView) findViewById(R.id.small_video_subject_top_txt);
        vTitle = (TextView) findViewById(R.id.tv_small_video_subject_title);
        vBodyIconView = (AHPictureView) findViewById(R.id.small_video_subject_body_icon);
        // Author avatar is drawn as a circle.
        vBodyIconView.setDisplayOptions(AHDisplayOptions
                .newInstance(getResources())
                .setRoundingParams(AHRoundingParams.asCircle()));
        vBgImageView = (AHPictureView) findViewById(R.id.small_video_subject_bg);
        vBgImageMask = (AHPictureView) findViewById(R.id.small_video_subject_bg_mask);
        vBodyNameView = (TextView) findViewById(R.id.small_video_subject_body_name);
        vBodyViewCount = (TextView) findViewById(R.id.small_video_subject_body_viewcount);
        vBodyViewCountCanyu = (TextView) findViewById(R.id.small_video_subject_body_viewcount_canyu);
        vFollowView = (TextView) findViewById(R.id.small_video_sub_follow);
        // Made visible by requestMomentsUserServant once the author id is known.
        vFollowView.setVisibility(View.GONE);
        vTutorialView = (RelativeLayout) findViewById(R.id.small_video_subject_tutorial_container);
        // Tutorial entry is shown only when the A/B value is exactly "on"; otherwise it becomes
        // INVISIBLE, which keeps its space in the layout.
        boolean isShowTutorialSwitch = "on".equals(SdkUtil.getSdkABVersion("android_smallvideo_course_switch"));
        if (isShowTutorialSwitch) {
            vTutorialView.setVisibility(View.VISIBLE);
            vTutorialView.setOnClickListener(this);
        } else {
            vTutorialView.setVisibility(View.INVISIBLE);
        }
        vBodyDesView = (ExpandableTextView) findViewById(R.id.expand_text_view);
        viewPager = (AHViewPager) findViewById(R.id.small_video_subject_pager);

        vNavBar = (AHCommonNavigationBar) findViewById(R.id.small_video_subject_tab_bar);
        // The tab bar is built in code and placed as the nav bar's left view, on a transparent
        // background over the header image.
        vTabBar = new AHViewPagerTabBar(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        vTabBar.setStyle(1);
        vTabBar.setLayoutParams(params);
        vTabBar.setTextSize(15);
        vTabBar.enableTextSizeZoom(22);
        vTabBar.setFirstTabMarginLeft(20);
        vNavBar.setBackgroundColor(this.getResources().getColor(R.color.transparent));
        vTabBar.setBackgroundColor(this.getResources().getColor(R.color.transparent));
        vTabBar.setTabTextColor(getColorState());
        vTabBar.setTabTextColorFocus(Color.parseColor("#ffffff"));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts 4dp to pixels for the indicator gap, for example 12px at a density of 3.0.
        int indicatorMarginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
        vTabBar.setIndicatorMarginBottom(indicatorMarginBottom);
        vTabBar.setIndicatorColor(Color.parseColor("#ffffff"));
        vNavBar.setLeftNavigationView(vTabBar);
        //发小视频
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
                // Retry from the error layout reruns the whole request.
                requestData();
            }
        });
        vShareDrawer = (AHShareDrawer) findViewById(R.id.share_drawer);
        vBackView.setOnClickListener(this);
        vShareView.setOnClickListener(this);
        // When the tab changes, the scrollable header follows the new tab's list; a page whose
        // fragment is not yet in the map is skipped.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment fra = fragments.get(position);
                if (fra instanceof SmallVideoSubjectFragment) {
                    setScrollLayoutInlineView(((SmallVideoSubjectFragment) fra).getListView());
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
     * Tells the scrollable layout which list decides whether the header may collapse or expand.
     */
    public void setScrollLayoutInlineView(AHRefreshableListView view) {
        vScrollableLayout.getHelper().setView(view);
    }

    public ColorStateList getColorState() {
        // One empty state set matches every state, so unfocused tab text is always translucent
        // white; the focused color is set separately.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{}},
                new int[]{
                        Color.parseColor("#99ffffff")
                });
        return colorStateList;

    }

    private void initData() {
        // The pager, tab bar and error layout are wired before the request, because the response
        // handler uses all three.
        mAdapter = new ListPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        vTabBar.setViewPager(viewPager);

        // The error layout is shown with type 4 before the first request; showNetLoadError later
        // hides it or switches it to type 1.
        vAHErrorLayout.setErrorType(4);
        vAHErrorLayout.setVisibility(View.VISIBLE);

        requestData();
    }

    private void requestData() {
        if (mSubjectListServant == null) {
            // A new servant is made after onPause has cancelled and cleared the old one; the
            // listeners are set again on every call.
            mSubjectListServant = new SmallVideoSubjectListServant(null);
        }
        mSubjectListServant.setAPMRecordReceiver(new APMRecordReceiver() {
            @Override
            public void onReceiveAPMRecord(String s, Map<String, String> map, APMRecord apmRecord) {
                if (apmRecord != null) {
                    // Only the first start time is kept; the end time and the count are updated on
                    // each record. With two records the retry count written later is 2 - 1 = 1.
                    if (startupData[0] <= 0) {
                        startupData[0] = apmRecord.getTimeRequestStart();
                    }
                    startupData[1] = apmRecord.getTimeRequestEnd();
                    startupData[2] = startupData[2] + 1;
                }
            }
        });
        mSubjectListServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
            @Override
            public void onResponse(int majorKey, Object data, EDataFrom from, Object Tag) {
                // Timing t6 marks the response; success leaves the final event to renderUi, while
                // onFailed posts it at once.
                recordOtherStartupData();
                StartupRecordHelper.recordTimestamp(182009, "t6");
                StartupRecordHelper.recordUserDefined(182009, "pageType", "0xB1");
                StartupRecordHelper.recordUserDefined(182009, "status", 0);
                // A null result is handled like a failure, so the retry layout appears.
                if (data != null) {
                    showNetLoadError(false);
                    result = (SmallVideoSubjectResult) data;
                    renderUi();
                    pageLoadedData = true;
                    // Sends the begin pv only if none is open; onResume does the same after a
                    // pause.
                    if (pvPreType != PV_TYPE_BEGIN) {
                        PVArticleVideoUtils.pvSmallVideoActivityStart(String.valueOf(subjectId));
                        pvPreType = PV_TYPE_BEGIN;
                    }
                } else {
                    showNetLoadError(true);
                }
            }

            @Override
            public void onFailed(int majorKey, AHError error, Object tag) {
                recordOtherStartupData();
                StartupRecordHelper.recordUserDefined(182009, "pageType", "0xB1");
                StartupRecordHelper.recordUserDefined(182009, "status", 0);
                StartupRecordHelper.postEvent(182009);
                showNetLoadError(true);
            }
        });
        StartupRecordHelper.recordTimestamp(182009, "t5");

        // Always reads from the network and never from cache; subjectId picks the topic.
        mSubjectListServant.getDataList(
                null,
                subjectId,
                1,
                true,
                true,
                "0",
                AHBaseServant.ReadCachePolicy.ReadNetOnly,
                false
        );
    }

    private void recordOtherStartupData() {
        StartupRecordHelper.recordUserDefined(182009, "commonRequestStart", startupData[0]);
        StartupRecordHelper.recordUserDefined(182009, "commonResponseEnd", startupData[1]);
        // Recorded as the record count minus one, so one record gives 0 and no record gives -1.
        StartupRecordHelper.recordUserDefined(182009, "commonNetRetryCount", startupData[2] - 1);
    }


    private void renderUi() {
        if (result != null) {
            // The UI work is posted to the main looper, so t7 and postEvent below are recorded
            // before the runnable runs.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (result.subjectEntity != null) {
                        // Starts the follow-status lookup for the author; it also makes the follow
                        // button visible.
                        requestMomentsUserServant(result.subjectEntity.authorid);
                        //右上角活动
                        if (!TextUtils.isEmpty(result.subjectEntity.rcmtitle) && !TextUtils.isEmpty(result.subjectEntity.rcmurl)) {
                            View view = View.inflate(SmallVideoSubjectActivity.this, R.layout.small_video_subject_nav_view, null);
                            vNavBar.setRightNavigationView(view);
                            TextView tv = (TextView) view.findViewById(R.id.small_video_sub_link_txt);
                            tv.setText(result.subjectEntity.rcmtitle);
                            PVArticleVideoUtils.smallVideoActivityShow(result.subjectEntity.id + "");

                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(result.subjectEntity.rcmurl));
                                    IntentHelper.startActivity(SmallVideoSubjectActivity.this, intent);
                                    PVArticleVideoUtils.SmallVideoActivityVideoItemClick(result.subjectEntity.id + "", 0, "1");
                                }
                            });
                        }

                        //获取标题
                        String title = result.subjectEntity.title;
                        //显示标题
                        if (!TextUtils.isEmpty(title)) {
                            int color = getResources().getColor(R.color.c_a1);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                            SpannableStringBuilder builder = new SpannableStringBuilder(title);
                            builder.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The collapsed title starts fully transparent; the scroll listener
                            // raises its alpha as the header closes.
                            vTitleView.setText(title);
                            vTitleView.setAlpha(0);
                            vTitle.setText(title);
                        }

                        //关注
                        vFollowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty token means no user is signed in, so login is opened
                                // instead of following.
                                if (TextUtils.isEmpty(getSelfToken())) {
                                    startLoginActivityForResult(SmallVideoSubjectActivity.this, CODE_REQUEST_LOGIN_FOLLOW);
                                } else {
                                    showDialog("正在关注...");
                                    AttentionAddServant servant = new AttentionAddServant();
                                    servant.add(result.subjectEntity.authorid + "");
                                    servant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
                                        @Override
                                        public void onResponse(int majorKey, Object data, EDataFrom from, Object Tag) {
                                            // The follow only counts as done when the result has
                                            // the expected type and returnCode 0; the dialog
                                            // closes on every outcome, and the button stays
                                            // visible unless it succeeded.
                                            boolean isSucceed = data instanceof AttentionAddResult && ((AttentionAddResult) data).returnCode == 0;
                                            hideDialog();
                                            if (isSucceed) {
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
                        String name_ = result.subjectEntity.authorname;
                        if (!TextUtils.isEmpty(name_)) {
                            String prefix = "";
                            // The author name is shown followed by a fixed string resource; the
                            // empty prefix adds nothing.
                            String last = (prefix + getResources().getString(R.string.small_video_subject_name_last));
                            String name = name_ + last;
                            vBodyNameView.setText(name);
                        }
                        vBodyDesView.setText(result.subjectEntity.summary);
                        //显示参与人数
                        if (!TextUtils.isEmpty(result.subjectEntity.joincount)) {
                            String joincount = result.subjectEntity.joincount;
                            // The join count is split at the last index StringUtil.numIndex
                            // returns. With a last index of k, the first k characters go in the
                            // bold count view and the rest, followed by 人参与, goes in the second
                            // view. With no index, the whole string goes in the count view.
                            ArrayList<Integer> index = StringUtil.numIndex(joincount);
                            if (index != null && index.size() >= 1) {
                                String joincountTop = joincount.substring(0, index.get(index.size() - 1));
                                String joincountBottom = joincount.substring(index.get(index.size() - 1));
                                vBodyViewCount.setText(joincountTop);
                                vBodyViewCount.setTypeface(FontsUtil.getAlternateBoldFont());
                                vBodyViewCountCanyu.setText(joincountBottom + "人参与");
                            } else {
                                vBodyViewCount.setText(joincount);
                                vBodyViewCount.setTypeface(FontsUtil.getAlternateBoldFont());
                                vBodyViewCountCanyu.setText("人参与");

                            }
                            vBodyViewCount.setVisibility(View.VISIBLE);
                            vBodyViewCountCanyu.setVisibility(View.VISIBLE);
                        } else {
                            // Both count views are hidden when no join count is given.
                            vBodyViewCount.setVisibility(View.GONE);
                            vBodyViewCountCanyu.setVisibility(View.GONE);
                        }
                        vBodyViewCount.setTypeface(FontsUtil.getAlternateBoldFont());
                        ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(result.subjectEntity.sourceUrl);
                        vBodyIconView.setPictureUrl(result.subjectEntity.authorimg, imageInfo);

                        // Removes the placeholder background once the header image has loaded; a
                        // failure keeps the placeholder.
                        vBgImageView.setLoadCallback(new LoadCallback<ImageInfo, Animatable>() {
                            @Override
                            public void onSuccess(Uri uri, View view, ImageInfo imageInfo, Animatable animatable) {
                                if (vBgImageView != null) {
                                    vBgImageView.setBackground(null);
                                }
                            }

                            @Override
                            public void onFailure(Uri uri, View view, Throwable throwable) {

                            }
                        });
                        if (!TextUtils.isEmpty(result.subjectEntity.backgroundimage)) {
                            // The background image is center-cropped and blurred with radius 25;
                            // nothing is loaded when the url is empty.
                            AHDisplayOptions opt = AHDisplayOptions.newInstance(getResources(), ImageView.ScaleType.CENTER_CROP);
                            opt.setBlurIterations(0);
                            opt.setBlurRadius(25);
                            vBgImageView.setDisplayOptions(opt);
                            vBgImageView.setPictureUrl(result.subjectEntity.backgroundimage);
                            vBgImageMask.setVisibility(View.GONE);
                            vBgImageMask.setVisibility(View.VISIBLE);
                        }
                    }

                    // The share button shows when there is no subject entity or it has a share
                    // url, and hides only when an entity exists with an empty share url.
                    vShareView.setVisibility((result.subjectEntity == null || !TextUtils.isEmpty(result.subjectEntity.shareurl)) ? View.VISIBLE : View.GONE);
                    // The first tab only gets the data if its fragment already exists, and its
                    // list then becomes the header's scroll target.
                    if (fragments.containsKey(0)) {
                        SmallVideoSubjectFragment fra = fragments.get(0);
                        fra.refreshData(result);
                        setScrollLayoutInlineView(fra.getListView());
                    }
                }
            });
            StartupRecordHelper.recordTimestamp(182009, "t7");
            StartupRecordHelper.postEvent(182009);
        }
    }

    /**
     * 登陆页
     */
    public static void startLoginActivityForResult(Activity context, int requestCode) {
        // Opens login by Uri; the caller's request code comes back to its onActivityResult.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/login"));
        IntentHelper.startActivityForResult(context, intent, requestCode);
    }

    /**
     * 获取登录者的token
     */
    private String getSelfToken() {
        // Returns an empty string when no user is signed in, so callers can test it with
        // TextUtils.isEmpty.
        return UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : "";
    }

    public void showDialog(String msg) {
        // The dialog is made once and reused; it cannot be dismissed by back or outside touches,
        // so only hideDialog closes it.
        if (vProgressDialog == null) {
            vProgressDialog = new AHCustomProgressDialog(this);
            vProgressDialog.setCancelable(false);
            vProgressDialog.setCanceledOnTouchOutside(false);
        }
        vProgressDialog.setMessage(msg);
        vProgressDialog.show();
    }

    private void hideDialog() {
        // Does nothing if showDialog was never called.
        if (vProgressDialog != null) {
            vProgressDialog.dismiss();
        }
    }

    private void showNetLoadError(boolean isError) {
        if (!isError) {
            // On success the error layout and its extra back button both go away; on error both
            // show, with error type 1.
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
        // Closes the open pv and cancels the running request; without this, onResume could not
        // tell that the request needs to run again.
        if (pvPreType != PV_TYPE_END) {
            PVArticleVideoUtils.pvSmallVideoActivityEnd();
            pvPreType = PV_TYPE_END;
        }
        ShareUtil.notifyOnPause(vShareDrawer);
        if (mSubjectListServant != null) {
            mSubjectListServant.cancel();
            mSubjectListServant = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timing t1 is recorded on every resume, but only the first pass through matters for the
        // startup event.
        StartupRecordHelper.recordTimestamp(182009, "t1");
        if (pageLoadedData) {
            if (pvPreType != PV_TYPE_BEGIN) {
                PVArticleVideoUtils.pvSmallVideoActivityStart(String.valueOf(subjectId));
                pvPreType = PV_TYPE_BEGIN;
            }
        }
        // The link exposure pv is sent again on each resume while the link is shown.
        if (result != null && result.subjectEntity != null && !TextUtils.isEmpty(result.subjectEntity.rcmtitle) && !TextUtils.isEmpty(result.subjectEntity.rcmurl)) {
            PVArticleVideoUtils.smallVideoActivityShow(result.subjectEntity.id + "");
        }
        ShareUtil.notifyOnResume(vShareDrawer);
        // The first resume only sets the flag, since onCreate already made the request; later
        // resumes request again only when no result has arrived.
        if (isFirstRequest && result == null) {
            requestData();
        }
        isFirstRequest = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the share drawer receives results here.
        ShareUtil.notifyOnActivityResult(vShareDrawer, SmallVideoSubjectActivity.this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubjectListServant != null) {
            // Releases the request and drops its listener, then lets the startup recorder for this
            // key go.
            RequestUtil.releaseRequest(mSubjectListServant);
            mSubjectListServant.setNetResponseListener(null);
            mSubjectListServant = null;
        }
        ShareUtil.notifyOnDestroy(vShareDrawer);
        StartupRecordHelper.release(182009);

    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    @Override
    public void onClick(View v) {
        // Taps that come too fast are dropped before any action runs.
        if (ClickUtil.isFastDoubleClick2()) {
            return;
        }
        switch (v.getId()) {
            case R.id.small_video_subject_top_back:
            case R.id.iv_error_back:
                finish();
                break;
            case R.id.small_video_subject_top_share:
                // Sharing needs the loaded subject; before the response arrives the tap does
                // nothing.
                if (result != null && result.subjectEntity != null) {
                    ShareUtil.openWithCarFriend(vShareDrawer);

                    ShareParams shareParams = new ShareParams();
                    shareParams.generatePvParams("72", String.valueOf(result.subjectEntity.id), "", "");
                    shareParams.source = 72;
                    // A fixed text is used when the subject has no share title.
                    shareParams.title = TextUtils.isEmpty(result.subjectEntity.sharetitle) ? "看了那么多汽车视频 还是之家小视频最有趣 " : result.subjectEntity.sharetitle;
                    shareParams.shareUrl = result.subjectEntity.shareurl;
                    shareParams.imageUrl = result.subjectEntity.shareimg;
                    shareParams.logoUrl = result.subjectEntity.shareimg;

                    // The in-app share link carries the topic id and an empty source.
                    String schemeUrl = Uri.parse("autohome://article/shortvideoactivity").buildUpon()
                            .appendQueryParameter("topicid", String.valueOf(subjectId))
                            .appendQueryParameter("source", "")
                            .build().toString();
                    String bottomTips = "点击查看活动详情";
                    shareParams.carFriendParams = ShareParams.CarFriendParams.generatePvParams("14", String.valueOf(result.subjectEntity.id), schemeUrl, bottomTips);
                    ShareUtil.recordShareClickPV(shareParams.pvParams);
                    ShareUtil.bindShareLogic(vShareDrawer, shareParams);
                }
                break;
            case R.id.small_video_play_overlay_bottom_post://发小视频
                // Posting needs a login; the request code of the play fragment is reused for that.
                if (!UserHelper.isLogin()) {
                    ActivityUtils.startLoginActivityForResult(this, SmallVideoPlayNewFragment.REQUEST_ACTION_POST_CODE);
                } else {
                    PVArticleVideoUtils.SmallVideoPostPlusClick(SOURCE_TAG);
                    String url = "autohome://littlevideorecord";
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("targetpage", "autohome://article/publishsmallvideo");
                    parameters.put("source", "30");
                    // 传递6，表明是从活动页进发布页的
                    parameters.put("detail_source", SOURCE_TAG);
                    parameters.put("defaultTab", "1");
                    parameters.put("playtype", "10003");
                    // Topic id and name go to the recorder only when a topic id was parsed; the
                    // name also needs the loaded subject.
                    if(subjectId != 0){
                        parameters.put("topicid", String.valueOf(subjectId));
                        if (result != null && result.subjectEntity != null) {
                            parameters.put("topicName", result.subjectEntity.title);
                        }
                    }
                    if (UserHelper.isLogin() && UserHelper.getUser() != null) {
                        int canChangeDuration = SmallVideo1MPermissionListCache.getInstance().isHas1MPermission(UserHelper.getUser().getUserId());
                        int timelimitDuration = 0;
                        int timelimit = (result != null && result.subjectEntity != null) ? result.subjectEntity.timelimit : 0;
                        // Maps the topic's time limit to a duration level: 15 or 0 gives 0, 60
                        // gives 1, 120 gives 2, and any other value stays 0. The larger of this
                        // and the user's cached permission level is sent, so a limit of 60 with
                        // permission 0 sends 1, and permission 2 with limit 60 sends 2.
                        switch (timelimit){
                            case 15:
                            case 0:
                                timelimitDuration = 0;
                                break;
                            case 60:
                                timelimitDuration = 1;
                                break;
                            case 120:
                                timelimitDuration = 2;
                                break;
                        }
                        canChangeDuration = timelimitDuration>canChangeDuration?timelimitDuration:canChangeDuration;
                        parameters.put("canChangeDuration", canChangeDuration + "");
                    }
                    Uri uri = UriUtils.addParameters(url, parameters);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    IntentHelper.startActivity(this, intent);
                }
                break;
            case R.id.small_video_subject_tutorial_container:
                PVArticleVideoUtils.pvVideoSFbGuideClick("");
                // Opens the immersive list for this topic with fixed source and type extras.
                Intent intentImmer = new Intent(this, ImmersiveVideoListActivity.class);
                intentImmer.putExtra("share_data", true);
                intentImmer.putExtra("source", 1020);
                intentImmer.putExtra("smallvideo_list_id", subjectId);
                intentImmer.putExtra("smallvideo_list_type", 1);
                IntentHelper.startActivity(this, intentImmer);
                break;
            default:
                break;
        }
    }

    /**
     * 获取关注数据
     *
     * @param authorid 发布人id
     */
    private void requestMomentsUserServant(int authorid) {
        // The button is shown first and hidden only when the signed-in user already follows the
        // author; signed-out users always see it.
        vFollowView.setVisibility(View.VISIBLE);
        if (UserHelper.isLogin()) {
            MomentsUserServant servant = new MomentsUserServant();
            servant.getMomentsUserFollowStatus(UserHelper.getUser().getUserId() + "", authorid + "", new ResponseListener<MomentsUserResult>() {
                @Override
                public void onReceiveData(MomentsUserResult momentsUserResult, EDataFrom eDataFrom, Object o) {
                    if (momentsUserResult != null) {
                        List<MomentsUserFollowEntity> mMomentEntitys = momentsUserResult.entityList;
                        // Only the first entity is checked, and isconcerned equal to 1 means
                        // already followed; a null result leaves the button as it is.
                        if (mMomentEntitys != null && mMomentEntitys.size() > 0 && mMomentEntitys.get(0) != null && mMomentEntitys.get(0).isconcerned == 1) {
                            vFollowView.setVisibility(View.GONE);
                        } else {
                            vFollowView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the two tabs; each page is a list fragment for the same topic, told its position so
     * it can tell the tabs apart.
     */
    public class ListPageAdapter extends FragmentStatePagerAdapter {

        public ListPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the data set changes.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int i) {
            Log.i(TAG, "getItem: i=" + i);
            SmallVideoSubjectFragment fra = new SmallVideoSubjectFragment();
            fra.setPosition(i);
            fra.setSubjectId(subjectId);
            // Registers the new fragment so onPageSelected and renderUi can reach it.
            fragments.put(i, fra);
            return fra;
        }

        @Override
        public int getCount() {
            // The count is fixed at two tabs: 最热 at position 0 and 最新 at position 1.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "最热";
            } else if (position == 1) {
                return "最新";
            }

            return super.getPageTitle(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager may restore a saved fragment without calling getItem, so the map is
            // updated here as well.
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof SmallVideoSubjectFragment) {
                fragments.put(position, (SmallVideoSubjectFragment) obj);
            }
            return obj;
        }
    }
}
