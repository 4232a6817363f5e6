/*
 * Drives the latest-articles list screen: a header with an auto-advancing focus-image pager, an
 * optional radio banner and a creative ad slot, above a paged news list. Pull refresh and
 * load-more start a LoadNewestListsTask on a new thread. The task posts its result to mHandler,
 * which fills the adapter, swaps focus images and keeps saveResult in step. After each successful
 * page the task requests ads for that page index, and on refresh also the current radio program.
 * Those responses come back through mHandler, which merges ads into the focus images and list and
 * shows the radio banner. Lifecycle and tab-visibility callbacks start and stop the autoplay chain
 * and the ad page-view sessions, and click handlers route each entry to its screen while posting
 * analytics events.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.commonlib.view.AHSquareFlowIndicator;
import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.commonlib.view.toast.AHToast;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.activitys.ArticlePictureTextActivity;
import com.calbedor.main.article.activitys.NewsListPictureActivity;
import com.calbedor.main.article.ad.pv.ADPVForMainCreativeAdBar;
import com.calbedor.main.article.ad.pv.ADPVForMainFocusPager;
import com.calbedor.main.article.bean.AppRecommandEntity;
import com.calbedor.main.article.bean.InformationAdvertEntity;
import com.calbedor.main.article.bean.ListDataResult;
import com.calbedor.main.article.bean.NewsAdvertEntity;
import com.calbedor.main.article.bean.NewsDataResult;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.listener.ScrollStateObserable;
import com.calbedor.main.article.listener.UIStateObserable;
import com.calbedor.main.article.listener.UIStateObserver;
import com.calbedor.main.article.web.preload.ArticleRequestManager;
import com.calbedor.main.article.servant.NewsAdvertServant;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.main.article.util.SysUtil;
import com.calbedor.main.article.view.AHFocusPager;
import com.calbedor.main.article.view.AHListView;
import com.calbedor.mainlib.business.ad.ADPVPushManager;
import com.calbedor.mainlib.business.ad.bean.AdvertPVEntity;
import com.calbedor.mainlib.business.ad.storage.AdvertSPHelper;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.adv.AdvertLayout;
import com.calbedor.mainlib.common.view.adv.IF.OnCloseLinstener;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.radio.beans.RadioProgramBean;
import com.calbedor.plugin.radio.servant.RadioRequestManager;
import com.calbedor.main.article.common.bean.CreativeAdvertEntity;
import com.miravex.autohome.common.util.ArticleUmsParam;
import com.miravex.autohome.common.util.DownLoadGifManager;
import com.miravex.autohome.common.view.adv.factory.CreativeAdvertLayoutFactory;
import com.miravex.autohome.common.view.adv.observer.CountdownTimeObservable;
import com.miravex.autohome.common.view.adv.observer.TimeObserver;
import com.miravex.autohome.common.view.adv.service.CountdownTimeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 推荐（最新）页面
 */
public class ArticleListLatestFragment extends BaseListFragment implements TimeObserver, OnCloseLinstener {
    /**
     * Also used as the monitor in LoadNewestListsTask.run, so every task body locks the same
     * constant string object.
     */
    public static final String TAG = "ArticleListLatestFragment";
    
    /**
     * Focus-pager entries, shared by the pager, its click listener and the ad merge in mHandler.
     * Refresh replaces it only when the server sends a non-empty focus set, and its size decides
     * whether autoplay is ever rescheduled.
     */
    private ArrayList<NewsEntity> imgList = new ArrayList<NewsEntity>();
    
    /**
     * Message codes for mHandler; the autoplay message is rescheduled from within its own handling
     * to form a repeating chain.
     */
    private static final int PAGER_CHANGE_WHAT = 4096;

    private static final int NEWEST_REQ_SUCCESS_WHAT = 4097;

    private static final int NEWEST_REQ_FAIL_WHAT = 4098;

    /**
     * Works out to 4099, between the failure code and the ad code.
     */
    private static final int FM_REQ_SUCCESS_WHAT = NEWEST_REQ_FAIL_WHAT + 1;

    private static final int AD_REQ_SUCCESS_WHAT = 4100;

    /**
     * Carried in Message.arg1 of list success and failure messages to tell a first-page refresh
     * from a later page.
     */
    private static final int NEWEST_REFRESH_ARG = 4101;

    private static final int NEWEST_LOADMORE_ARG = 4102;

    /**
     * 3000 ms between automatic pager advances, and the wait after a finger lifts before autoplay
     * resumes.
     */
    private static final int MESSAGE_DELAYED = 3 * 1000;

    /**
     * First-page result kept so loadData(...) can return it without a network call. Load-more
     * pages and inserted list ads are appended to its list so that it tracks what the adapter
     * shows.
     */
    private NewsDataResult saveResult;

    private View header;
    private View anchor01;
    private View anchor02;
    private AHFocusPager focusPager;
    private AHSquareFlowIndicator indicator;
    /**
     * Gates autoplay: PAGER_CHANGE_WHAT advances and reschedules only while this is true, so
     * clearing it ends the chain at the next message even if one is already queued.
     */
    private boolean isShowNext = true;
    private ViewStub mRadioLayout;
    private RadioProgramBean mRadioProgramBean;
    /**
     * Taken from the radio bean; -1 means no program and keeps the banner hidden.
     */
    private int mRadioId;
    /**
     * True only while the radio banner is shown; it shifts list positions by one in
     * createListItemPv and getRealInsertPositionFromPosIndex.
     */
    private boolean isHasRadio = false;

    /**
     * First creative ad of the first-page ad response. Its presence adds one to logged list
     * positions, onClose sets its closed flag and update writes its countdown.
     */
    private CreativeAdvertEntity mAdvertEntitiy;
    private AdvertLayout mAdvertLayout;
    private RelativeLayout mBannersLayout;
    private RelativeLayout mRadioBannersLayout;
    private AHCircularImageView mPosterImageView;
    private TextView mRadioTitleTextView;
    private TextView mFmSignTextView;
    private TextView mRadioAnchorTextView;
    private TextView is_playing_status;
    
    private boolean mIsLoadingMore = false;
    /**
     * Page number for the next list request. It is reset to 1 on refresh and incremented after
     * each successful page, and the same value is handed to the ad request so arg1 == 1 marks
     * first-page ads.
     */
    private int pageIndex = 1;
    // 记录当前页最后一个元素的id ，在下一次请求最新时作为参数传递
    private String lastid = "0";
    /**
     * Comma-separated subject ids of every list item loaded since the last pull refresh; each list
     * request sends it, and pull refresh empties it.
     */
    private StringBuilder sb = new StringBuilder();
    
    @Override
    public void onResume() {
        // Autoplay resumes only when focus images exist; ad page-view sessions restart only while
        // this tab is the visible one, the same work setMenuVisibility(true) does.
        isShowNext = true;
        if (imgList.size() > 0) {
            mHandler.removeMessages(PAGER_CHANGE_WHAT);
            mHandler.sendEmptyMessageDelayed(PAGER_CHANGE_WHAT, MESSAGE_DELAYED);
        }
        if (isMenuVisible) {
            ADPVForMainCreativeAdBar.beginCurrentpv();
            ADPVForMainFocusPager.beginCurrentpv();
            startAllVisibleAD();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Clearing the gate and removing the queued advance stops autoplay; when visible, PV
        // sessions are closed and pending ad reports are pushed out at once.
        isShowNext = false;
        mHandler.removeMessages(PAGER_CHANGE_WHAT);
        if (isMenuVisible) {
            ADPVForMainCreativeAdBar.endCurrentpv();
            ADPVForMainFocusPager.endCurrentpv();
            endAllVisibleAD();
            ADPVPushManager.forcePush();
        }
        super.onPause();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Branches on isMenuVisible after the superclass call, doing the same start or stop work
        // as onResume and onPause so the pager and ad sessions follow tab switches.
        super.setMenuVisibility(menuVisible);
        if (isMenuVisible) {
            isShowNext = true;
            if (imgList.size() > 0) {
                mHandler.removeMessages(PAGER_CHANGE_WHAT);
                mHandler.sendEmptyMessageDelayed(PAGER_CHANGE_WHAT, MESSAGE_DELAYED);
            }
            ADPVForMainCreativeAdBar.beginCurrentpv();
            ADPVForMainFocusPager.beginCurrentpv();
            startAllVisibleAD();
        }
        else {
            isShowNext = false;
            mHandler.removeMessages(PAGER_CHANGE_WHAT);
            ADPVForMainCreativeAdBar.endCurrentpv();
            ADPVForMainFocusPager.endCurrentpv();
            endAllVisibleAD();
            ADPVPushManager.forcePush();
        }
    }

    @Override
    public void fillStaticUIData() {              
        // Inflated without a parent, so the focus area's layout params are set explicitly below.
        header = LayoutInflater.from(mActivity).inflate(R.layout.article_list_latest_item_list2, null);
        anchor01 = header.findViewById(R.id.article_latest_adpv_anchor_01);
        anchor02 = header.findViewById(R.id.article_latest_adpv_anchor_02);

        FrameLayout fl = (FrameLayout) header.findViewById(R.id.showpicturelayout);
        // The focus area is as wide as the screen and half as tall, e.g. 1080 px wide gives 540 px
        // high.
        fl.setLayoutParams(new RelativeLayout.LayoutParams(mActivity.getResources().getDisplayMetrics().widthPixels,
            mActivity.getResources().getDisplayMetrics().widthPixels / 2));
        // The header becomes the list's first row, above every news item.
        mAHRefreshableListView.addHeaderView(header);

        focusPager = (AHFocusPager) header.findViewById(R.id.focusPager);
        focusPager.setOnPageChangedListener(new AHFocusPager.OnPageChangedListener() {

            @Override
            public void onPageChanged(int position) {
                // Keeps the indicator on the same frame as the pager after each page change.
                indicator.setCurrentIndex(position);
            }

            @Override
            public void onClick(int position) {
                // The pager position indexes imgList directly; pvPostion is its one-based form for
                // the page-view event.
                NewsEntity imageInfo = imgList.get(position);    
                int pvPostion=position + 1;
                // jumpTo 2 and 1 are web targets opened in the in-app browser; only entries with
                // neither value fall through to the mediaType branches.
                if (imageInfo.getJumpTo() == 2) {         
                    createFocusPicPv("7","" +imageInfo.getId(),pvPostion,imageInfo.getJumpBrowserUrl());
                    SchemaInvokeUtil.invokeInsideBrowser(mActivity, imageInfo.getJumpBrowserUrl(), false);
                }
                else if (imageInfo.getJumpTo() == 1) {
                    // fromtype 1 opens with the true flag and returns early, so no focus-picture
                    // counter is recorded for it.
                    if (1 == imageInfo.getFromtype()) {
                        createFocusPicPv("7","" + imageInfo.getId(), pvPostion, imageInfo.getJumpBrowserUrl());
                        SchemaInvokeUtil.invokeInsideBrowser(mActivity, imageInfo.getJumpBrowserUrl(), true);
                        return;
                    }
                    // When the entry is neither an ad nor in an activity build, nothing opens
                    // here, yet the counter at the end is still recorded.
                    if (imageInfo.isAD()) {
                        createFocusPicPv("6","" +imageInfo.getId(),pvPostion, imageInfo.getJumpBrowserUrl());
                        SchemaInvokeUtil.invokeInsideBrowser(mActivity, imageInfo.getJumpBrowserUrl(), false);
                    }
                    else if (AHClientConfig.getInstance().isActivityAPK()) {
                        createFocusPicPv("6","" +imageInfo.getId(), pvPostion, imageInfo.getJumpBrowserUrl());
                        SchemaInvokeUtil.invokeInsideBrowser(mActivity, imageInfo.getJumpBrowserUrl(), false);
                    }
                }else if (imageInfo.getMediaType().equals("1")) {// 文章详情页
                    createFocusPicPv("1","" +imageInfo.getId(), pvPostion,"");
                    ArticlePagerActivity.invokeForResult(ArticleListLatestFragment.this, mActivity,
                            ArticlePagerActivity.PAGE_ATTRIBUTE.COMMON, String.valueOf(imageInfo.getId()),
                            imageInfo.getPageIndex(), imageInfo.getUpdateTime(), 1, 0);
                    UMengHelper.addUMengCount("v425_article_articlePageFrom", "文章-来源-焦点图");
                }
                else if (imageInfo.getMediaType().equals("2")) {
                    createFocusPicPv("2","" +imageInfo.getId(), pvPostion, "");
                    ArticlePagerActivity.invokeForResult(ArticleListLatestFragment.this, mActivity,
                            ArticlePagerActivity.PAGE_ATTRIBUTE.VIDEO, String.valueOf(imageInfo.getId()),
                            imageInfo.getUpdateTime(), 1, 1);
                    UMengHelper.addUMengCount("v400_article_videoPage", "文章-视频-来源-焦点图");
                }
                else if (imageInfo.getMediaType().equals("3")) {
                    createFocusPicPv("3","" +imageInfo.getId(), pvPostion,"");
                    ArticlePagerActivity.invokeForResult(ArticleListLatestFragment.this, mActivity,
                            ArticlePagerActivity.PAGE_ATTRIBUTE.LOBBYISTS, imageInfo.getId() + "",
                            imageInfo.getJumpPage(), imageInfo.getUpdateTime(), 1, 0);
                    UMengHelper.addUMengCount("v430_article_lobbyist", "文章-说客-来源-首页焦点图");
                }
                else if (imageInfo.getMediaType().equals("4")) {
                    createFocusPicPv("4","" +imageInfo.getId(), pvPostion,"");
                    SchemaInvokeUtil.invokeTopicPage(ArticleListLatestFragment.this,
                            imageInfo.getPageIndex() + "", imageInfo.getType(), imageInfo.getId() + "",
                            imageInfo.getTitle(), "0", "", "","7");
                    // Records its own counter and returns, which has the same effect as falling
                    // through to the last line.
                    addUMengEventForFocusPic(position);
                    return;
                }
                else if (imageInfo.getMediaType().equals("10")) {
                    createFocusPicPv("5","" +imageInfo.getId(), pvPostion, "");
                    gotoPictureContent(imageInfo);
                }
                addUMengEventForFocusPic(position);
            }

            @Override
            public void onTouch(MotionEvent ev) {
                // Autoplay pauses while a finger is down and restarts with a full 3 s wait on
                // release; nothing is scheduled when there are no images.
                if (imgList.size() > 0) {
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        mHandler.removeMessages(PAGER_CHANGE_WHAT);
                    }
                    else if (ev.getAction() == MotionEvent.ACTION_UP) {
                        mHandler.removeMessages(PAGER_CHANGE_WHAT);
                        mHandler.sendEmptyMessageDelayed(PAGER_CHANGE_WHAT, MESSAGE_DELAYED);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The count check avoids a modulo by zero; the position wraps to a one-based
                // frame, e.g. position 7 with 5 frames gives 3.
                if (focusPager.getCount() > 0) {
                    ADPVForMainFocusPager.pv(position % focusPager.getCount() + 1, positionOffsetPixels);
                }
            }
        });

        // Applies the same pause and resume as the listener's onTouch, and returns false so the
        // pager still receives the gesture.
        focusPager.setOnTouchListener(new View.OnTouchListener() {            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (imgList.size() > 0) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mHandler.removeMessages(PAGER_CHANGE_WHAT);
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP) {
                        mHandler.removeMessages(PAGER_CHANGE_WHAT);
                        mHandler.sendEmptyMessageDelayed(PAGER_CHANGE_WHAT, MESSAGE_DELAYED);
                    }
                }                                
               return false;                
            }                       
        });

        indicator = (AHSquareFlowIndicator) header.findViewById(R.id.indicator);
        // The active square is drawn one size larger than inactive ones.
        indicator.setInactiveSquareSize(4);
        indicator.setActiveSquareSize(5);

        mRadioLayout = (ViewStub) header.findViewById(R.id.radio_Banners_layout);
        // 如果电台可用，就显示Radio的UI,反之，就隐藏Radio 的UI
        mRadioLayout.inflate();
        mAdvertLayout = (AdvertLayout) header.findViewById(R.id.creative_advert_layout);
        mAdvertLayout.setShowBottomDiver(false);
        mAdvertLayout.setShowTopDiver(false);
        // This fragment's onClose runs when the creative ad is closed by the user.
        mAdvertLayout.setOnCloseLinstener(this);
        radioLayout(header);
        super.fillStaticUIData();
    }

    /**
     * Binds the radio banner views, sets the click that opens the radio screen with
     * autostartfm=true, starts the drawable animation and hides the banner until fillRadioData
     * decides.
     */
    private void radioLayout(View parantView){
        mBannersLayout = (RelativeLayout) parantView.findViewById(R.id.banner_layout);
        mBannersLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logged with a null entity, so no objecttypeid or pvid is added; position 0 is
                // still shifted by the creative ad and radio flags.
                createListItemPv(null,"9",String.valueOf(mRadioId),0,"");
                Intent mIntent = new Intent();
                Uri uri = Uri.parse("autohome://radio/")
                    .buildUpon()
                    .appendQueryParameter("autostartfm", "true")
                    .build();
                mIntent.setData(uri);
                IntentHelper.startActivity(mActivity, mIntent);
                UMengHelper.addUMengCount("v470_radio_radio_playFrom", "电台来源-首页");
            }
        });
        mRadioBannersLayout = (RelativeLayout) mBannersLayout.findViewById(R.id.fm_banner_layout);
        mFmSignTextView = (TextView) mBannersLayout.findViewById(R.id.fm_sign_TextView);
        is_playing_status = (TextView) mBannersLayout.findViewById(R.id.is_playing_status);
        mPosterImageView = (AHCircularImageView) parantView.findViewById(R.id.radio_poster_ImageView);
        ImageView mRadioAnimImageView = (ImageView) parantView.findViewById(R.id.anim_ImageView);
        mRadioTitleTextView = (TextView) parantView.findViewById(R.id.radio_title_TextView);
        mRadioAnchorTextView = (TextView) parantView.findViewById(R.id.anchor_name_TextView);

        // The layout's image must hold an AnimationDrawable, otherwise this cast throws
        // ClassCastException.
        AnimationDrawable anim = (AnimationDrawable) mRadioAnimImageView.getDrawable();
        anim.start();
        mRadioLayout.setVisibility(View.GONE);
        changeRadioLiNiMode();
    }
    
    private void fillRadioData(){
        LogUtil.d("JIMMY", "电台数据填充");
        // Only a non-null bean with return code 0 and an id other than -1 shows the banner; the
        // three other paths hide it. isHasRadio is kept equal to visibility because list positions
        // depend on it.
        if (mRadioProgramBean == null) {
            isHasRadio = false;
            mRadioLayout.setVisibility(View.GONE);
        }
        else {
            int resultCode = mRadioProgramBean.getReturncode();
            if (resultCode == 0) {
                mRadioId = mRadioProgramBean.getId();
                if (-1 == mRadioId) {
                    isHasRadio = false;
                    mRadioLayout.setVisibility(View.GONE);
                }
                else {
                    isHasRadio = true;
                    mPosterImageView.setImageUrl(mRadioProgramBean.getRadiopicurl());
                    mRadioTitleTextView.setText(mRadioProgramBean.getTitle());
                    mRadioAnchorTextView.setText(mRadioProgramBean.getRunContent());
                    mFmSignTextView.setText(mRadioProgramBean.getAlbum());
                    mRadioLayout.setVisibility(View.VISIBLE);
                }
            }
            else {
                isHasRadio = false;
                mRadioLayout.setVisibility(View.GONE);
            }
        }
    }
    
    private void changeRadioLiNiMode(){
        // Returns silently until radioLayout has bound the views, so a skin change before setup is
        // harmless; colors come from named skin keys via ResUtil.
        if(mBannersLayout==null||mPosterImageView==null||mRadioTitleTextView==null||mRadioAnchorTextView==null) return;
        mBannersLayout.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor35"));
        mRadioBannersLayout.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor29"));
        mFmSignTextView.setTextColor(ResUtil.getColor(mActivity, "ahlib_textcolor01"));
        mPosterImageView.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.radio_poster_default_light));
        mRadioTitleTextView.setTextColor(ResUtil.getColor(mActivity, "ahlib_textcolor04"));
        mRadioAnchorTextView.setTextColor(ResUtil.getColor(mActivity, "ahlib_textcolor01"));
        is_playing_status.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.article_list_item_label_border_blue));
    }

    /**
     * Set on the UI thread before each task starts; the task sends its value with the request and
     * showTipUpdeteCount compares against it.
     */
    private RefreshOperationEnum mRefreshEnum;

    /**
     * One list request run on its own thread; a constructor mLastid of "0" marks a refresh,
     * anything else a load-more page. Results reach the UI only through mHandler messages.
     */
    private class LoadNewestListsTask implements Runnable {
        private String cityid = "0";

        private String newstype = "";

        private int pageSize = 30;

        private boolean isReadCatche = false;
        private boolean isAddCatche = true;
        private String pre20endTime = "0";
        private String mLastid = "0";

        private LoadNewestListsTask(String cityid, String newstype, int pageSize, String mLastid,
            String beforetimestamp, boolean isReadCatche, boolean isAddCatche) {
            this.cityid = cityid;
            this.newstype = newstype;
            this.pageSize = pageSize;
            this.isReadCatche = isReadCatche;
            this.isAddCatche = isAddCatche;
            pre20endTime = beforetimestamp;
            this.mLastid = mLastid;
        }

        @Override
        public void run() {
            // Locking the shared TAG string makes task bodies run one at a time, so a refresh and
            // a load-more never interleave their pageIndex and lastid updates.
            synchronized (TAG) {
                LogUtil.d("LATEST", "mLastid  :  " + lastid + "   pageIndex : " + pageIndex);
                if ("0".equals(mLastid)) {
                    // A refresh always requests page 1, whatever pageIndex had advanced to.
                    pageIndex = 1;
                }

                AHBaseServant.ReadCachePolicy readCachePolicy;
                // Only callers passing isReadCatche read the cache first; both current callers
                // pass false, so they go to the network.
                if (isReadCatche) {
                    readCachePolicy = AHBaseServant.ReadCachePolicy.ReadCacheIfFailThenNet;

                }
                else {
                    readCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
                }

                NewsDataResult mNewestListsResult = ArticleRequestManager.getInstance().getNewsList(
                    PluginContext.getInstance().getContext(), cityid, newstype, String.valueOf(pageSize),
                    String.valueOf(pageIndex), pre20endTime, readCachePolicy, isAddCatche, mLastid, sb.toString(),
                    mRefreshEnum.value());

                // 请求成功 装配数据 更新UI
                if (mNewestListsResult != null && mNewestListsResult.getReturnCode() == 0) {
                    Message mNewestListsMsg = mHandler.obtainMessage();
                    mNewestListsMsg.what = NEWEST_REQ_SUCCESS_WHAT;
                    // arg1 is chosen from mLastid as captured at construction, not from the shared
                    // field that may have moved on.
                    if ("0".equals(mLastid)) {
                        mNewestListsMsg.arg1 = NEWEST_REFRESH_ARG;
                    }
                    else {
                        mNewestListsMsg.arg1 = NEWEST_LOADMORE_ARG;
                    }
                    mNewestListsMsg.obj = mNewestListsResult;
                    mHandler.sendMessage(mNewestListsMsg);

                    // Updated on the worker thread right after the message is posted; the next
                    // load-more reads it as its starting id.
                    lastid = mNewestListsResult.getmLastIdCurrentPage();
                    if ("0".equals(mLastid)) {
                        // The radio program is fetched only on refresh.
                        getRadioProgram();
                    }
                    // Ads are requested for the page just loaded, before the increment, e.g. a
                    // refresh asks for page 1 ads and leaves pageIndex at 2.
                    getNewsAdvert(pageIndex);
                    pageIndex++;

                }
                else {
                    // 请求失败 显示错误信息
                    Message mNewestListsMsg = mHandler.obtainMessage();
                    mNewestListsMsg.what = NEWEST_REQ_FAIL_WHAT;
                    if ("0".equals(lastid)) {
                        mNewestListsMsg.arg1 = NEWEST_REFRESH_ARG;
                    }
                    else {
                        mNewestListsMsg.arg1 = NEWEST_LOADMORE_ARG;
                    }
                    mHandler.sendMessage(mNewestListsMsg);
                }
            }
        }

    }

    /**
     * Created without a looper argument, so it runs on the thread that built the fragment; every
     * view and adapter change from the worker threads and response listeners funnels through here.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case PAGER_CHANGE_WHAT:
                if (isShowNext) {
                    // Advances and reschedules itself 3 s later; when isShowNext is false the
                    // message is simply dropped and the chain stops.
                    focusPager.showNext();
                    removeMessages(PAGER_CHANGE_WHAT);
                    sendEmptyMessageDelayed(PAGER_CHANGE_WHAT, MESSAGE_DELAYED);
                }
                break;

            case NEWEST_REQ_SUCCESS_WHAT:
                // 初始化数据
                int arg = msg.arg1;
                NewsDataResult currentNewsDataResult = (NewsDataResult) msg.obj;
                // Also stored in the inherited newsDataResult so the superclass sees the latest
                // page.
                newsDataResult = currentNewsDataResult;
                ArrayList<NewsEntity> mFocusLists = currentNewsDataResult.focusimg;
                if (arg == NEWEST_REFRESH_ARG) {
                    // An empty or missing focus set keeps the old images on screen.
                    if (mFocusLists != null && mFocusLists.size() > 0) { // 焦点图不为空 ,更新焦点图和列表
                        imgList = mFocusLists;
                        // The running focus-pager PV session is ended before its frames are
                        // replaced.
                        ADPVForMainFocusPager.endCurrentpv();
                        resetFocusLists();
                    }
                }

                mAHRefreshableListView.onRefreshComplete();                
                ListDataResult<NewsEntity> mNewestLists = currentNewsDataResult.newlist;
                if (arg == NEWEST_REFRESH_ARG) {
                    // The update-count toast fires only on a pull-down refresh, never on the first
                    // load or load-more.
                    showTipUpdeteCount(currentNewsDataResult);
                    // Subject ids are gathered before the adapter takes the list, so the next
                    // request already sends them.
                    collectSubjectId(mNewestLists.resourceList);
                    // initData replaces the adapter's list, while loadMoreData below appends to
                    // it.
                    adapter.initData(mNewestLists.resourceList);
                    onRefreshListDataComplete();
                    if (currentNewsDataResult != null) {
                        saveResult = currentNewsDataResult;
                    }

                }
                else if (arg == NEWEST_LOADMORE_ARG) {
                    // Clearing the flag lets the next load-more start; isMoreLoadSucccess marks
                    // this page as received.
                    mIsLoadingMore = false;
                    isMoreLoadSucccess = true;
                    collectSubjectId(mNewestLists.resourceList);
                    adapter.loadMoreData(mNewestLists.resourceList);
                    onLoadMoreListDataComplete();
                    // Appends to the snapshot only when it holds a list, so the cached first page
                    // grows with each loaded page.
                    if (!ListUtils.equalsNull(mNewestLists.resourceList) && saveResult != null && saveResult.newlist != null && saveResult.newlist.resourceList != null) {
                        saveResult.newlist.resourceList.addAll(mNewestLists.resourceList);
                    }
                }

                break;
            case NEWEST_REQ_FAIL_WHAT:
                // The load-more flag is cleared on failure too, so scrolling to the end can retry.
                mIsLoadingMore = false;
                // 焦点图+最新列表都无数据 无网
                if (mAHRefreshableListView != null) {
                    mAHRefreshableListView.onRefreshComplete();
                }
                showException();
                break;
            case FM_REQ_SUCCESS_WHAT:
               fillRadioData();
                break;
            case AD_REQ_SUCCESS_WHAT:               
                // arg1 carries the page index given to getNewsAdvert; page 1 resets the
                // creative-bar and focus-pager ad PV state before the new ads are merged.
                if(msg.arg1==1){
                    ADPVForMainCreativeAdBar.endCurrentpv();
                    endAllVisibleAD();
                    ADPVForMainFocusPager.clearAD();
                    ADPVForMainCreativeAdBar.initPVData(null);
                    clearAD();
                }
                NewsAdvertEntity mNewestListsAdResult = (NewsAdvertEntity) msg.obj;
                if (msg.arg1 == 1){
                    List<NewsEntity> mFocusADLists = mNewestListsAdResult.getFocusimgList();                    
                    if (mFocusADLists != null && mFocusADLists.size() > 0) {                        
                        if (imgList == null) {
                            imgList = new ArrayList<NewsEntity>();
                        }
                        int insertPosition;
                        // 供插入list时使用
                        Collections.sort(mFocusADLists, new Comparator<NewsEntity>() {

                            @Override
                            public int compare(NewsEntity lhs, NewsEntity rhs) {
                                return lhs.getPosindex() - rhs.getPosindex();
                            }
                        });

                        for (NewsEntity focusImg : mFocusADLists) {
                            insertPosition = focusImg.getPosindex();
                            if (focusImg.getIshavead()) {
                                // Slot numbers are one-based: with 5 images, posindex 2 replaces
                                // index 1, and posindex 7 is appended at index 5 with
                                // insertPosition becoming 6.
                                if (insertPosition <= imgList.size()) {                                    
                                    imgList.set(insertPosition - 1, focusImg);
                                }
                                else {
                                    imgList.add(focusImg);
                                    insertPosition = imgList.size();
                                }
                            }
                            // A PV entity is registered for every focus entry, including those
                            // without an ad, under its slot number; only ishavead entries change
                            // imgList.
                            AdvertPVEntity ad = new AdvertPVEntity(focusImg.getPvid(), focusImg.getIshavead());
                            ADPVForMainFocusPager.put(insertPosition, ad);
                            // Each entry's report URL is saved, and third-party report URLs are
                            // sent for entries that carry an ad.
                            AdvertSPHelper.saveAD_SendURL(focusImg.getRdposturl());                            
                            if (focusImg.getIshavead()){
                                String thirdADUrl = focusImg.getThirdadurl();
                                if (!TextUtils.isEmpty(thirdADUrl)) {
                                    ADPVPushManager.sendThirdAdReport(thirdADUrl.split(","));
                                }
                            }
                        }
                        resetFocusLists();
                    }
                }

                // 添加信息流广告
                List<NewsEntity> mADLists = getInformationLists(mNewestListsAdResult.getInformationList());
                if (mADLists != null && mADLists.size() > 0) {

                    for (NewsEntity mADNewsEntity : mADLists) {
                        if (mADNewsEntity != null) {                          
                            // posindex is mapped to an adapter index; entries mapping outside the
                            // current list are not inserted.
                            int position = getRealInsertPositionFromPosIndex(mADNewsEntity.getPosindex());
                            insertADItem(position, mADNewsEntity);
                            // Mirrored into the snapshot only when the index fits within its list,
                            // keeping the cached copy in step with the adapter.
                            if (position >= 0 && saveResult != null && saveResult.newlist != null && saveResult.newlist.resourceList != null&&saveResult.newlist.resourceList.size()>=position) {
                                saveResult.newlist.resourceList.add(position, mADNewsEntity);
                            }
                        }
                    }
                }

                //添加创意广告
                if(msg.arg1==1){
                    List<CreativeAdvertEntity> advertEntities = mNewestListsAdResult.getCreativeadList();
                    if (advertEntities != null && !advertEntities.isEmpty()) {
                        // Only the first creative ad is used; the rest of the list is ignored
                        // here.
                        mAdvertEntitiy = advertEntities.get(0);
                        fillCreativeAdvert(mAdvertEntitiy);
                        AdvertSPHelper.saveAD_SendURL(mAdvertEntitiy.getRdposturl());
                        if(mAdvertEntitiy.getIshavead()){
                            String thirdADUrl = mAdvertEntitiy.getThirdadurl();
                            if (!TextUtils.isEmpty(thirdADUrl)) {
                                ADPVPushManager.sendThirdAdReport(thirdADUrl.split(","));
                            }
                        }
                        
                        ADPVForMainCreativeAdBar.initPVData(mAdvertEntitiy.getPvid());
                        if(isMenuVisible) {
                            // While visible, one page-view is recorded at once, at one pixel below
                            // the visible top of the list.
                            ADPVForMainCreativeAdBar.pv(ADPVForMainCreativeAdBar.getAxesVisibleTop()+1, mAdvertEntitiy.getIshavead());
                        }
                    }else{
                        mAdvertLayout.removeAllViews();
                    }
                }
                
                break;
            default:
                break;
            }
        };
    };
    
    /**
     * Reused x and y buffer for getLocationOnScreen in verifyAdVisibility.
     */
    private int[] location = new int[]{0,0};

    @Override
    protected NewsDataResult loadData(String pagesize, String pageindex, String pre20endTime,
            String lastid, AHBaseServant.ReadCachePolicy readCachePolicy, boolean isAddCache) throws ApiException {
        
        // 如果冷启动有缓存就不请求
        if (saveResult != null) {
            return saveResult;
        }
        else {
            return ArticleRequestManager.getInstance().getNewsList(mActivity, "0", this.id, pagesize, pageindex,
                pre20endTime, readCachePolicy, isAddCache, sb.toString());
        }
       
    }

    @Override
    public void onSkinChangedFragment() {
        // Re-applies skin resources to the pager placeholders, radio banner and creative ad
        // layout.
        super.onSkinChangedFragment();
        focusPager.changedDefaultImages();
        changeRadioLiNiMode();
        mAdvertLayout.onSkinChanged();
    }

    @Override
    public void loadData() throws ApiException {
        // After the superclass load, focus images are taken from the result only when non-empty,
        // so an empty result keeps the old ones.
        super.loadData();
        if (newsDataResult != null && newsDataResult.focusimg != null && newsDataResult.focusimg.size() > 0) {
            imgList = newsDataResult.focusimg;
        }

    }

    @Override
    public void fillUI() {
        // Mirrors resetFocusLists without resetting the indicator index or PV frame count; the
        // snapshot is saved only when focus images exist. Radio and creative ad are redrawn from
        // whatever data is already held.
        super.fillUI();  
        if (newsDataResult != null && imgList != null && imgList.size() > 0) {
            saveResult=newsDataResult;
            indicator.setCount(imgList.size());
            indicator.setVisibility(View.GONE);
            indicator.setVisibility(View.VISIBLE);
            focusPager.setList(imgList);
            mHandler.removeMessages(PAGER_CHANGE_WHAT);
            mHandler.sendEmptyMessageDelayed(PAGER_CHANGE_WHAT, 3000);
        }
        fillRadioData();
        fillCreativeAdvert(mAdvertEntitiy);
    }

    @Override
    public void onRefreshListDataComplete() {
        // 添加PV以及UMeng统计
        downloadPage();
        generatePVEvent(type, id);
        addPV();
        // User id 0 is sent when no user is logged in.
        RecordNewestListRefreshClickPV(UserHelper.getUser() == null ? 0 : UserHelper.getUser().getUserId());
        // One-shot flag, cleared after the first refresh completes.
        if (isAutoRefreshPv) {
            isAutoRefreshPv = false;
        }
    }

    @Override
    public void onLoadMoreListDataComplete() {
        // Type 4 skips the download and page-view work; Integer.parseInt throws if type is not
        // numeric.
        if (Integer.parseInt(type) != 4) {
            downloadPage();
            generatePVEvent(type, id);
            addPV();
        }
        UMengHelper.addUMengCount("v400_article_articleList", "文章-文章列表页-上拉加载");
        // Hides the load-more footer once the page is in.
        mAHRefreshableListView.showFooter(false); // 取消加载更多
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long longid) {

        // Fast double clicks are ignored; routing checks jumpTo first, then dataType, then
        // mediaType, and every path ends by redrawing the list.
        if (!ClickUtil.isFastDoubleClick()) {
            NewsEntity newsentity = (NewsEntity) parent.getAdapter().getItem(position);         
            if (newsentity.getJumpTo() == 2) {
                createListItemPv(newsentity,"10",""+newsentity.getId(),position, newsentity.getJumpBrowserUrl());
                
                // In an activity build the URL opens without the true flag and no top-article
                // event is posted.
                if (AHClientConfig.getInstance().isActivityAPK()) {
                    SchemaInvokeUtil.invokeInsideBrowser(mActivity, newsentity.getJumpBrowserUrl(), false);
                }
                else {
                    SchemaInvokeUtil.invokeInsideBrowser(mActivity, newsentity.getJumpBrowserUrl(), true);
                    if (newsentity.isTop()) {
                        UmsParams params = new ArticleUmsParam();
                        params.put("objectid",""+newsentity.getId(),1);
                        params.put("url",newsentity.getJumpBrowserUrl(),2);
                        UmsAnalytics.postEventWithParams("aritlce_newest_article_list", params);
                    }
                }
                super.onItemClick(parent, view, position, longid);
            } else if (newsentity.getJumpTo() == 1) {               
                // For adtype above 1 the reported adtype is one less, e.g. 3 is sent as "2"; other
                // in-feed links are reported with adtype "5".
                if (newsentity.getAdtype() > 1) {// 如果是广告，直接跳转
                    ArticleUmsParam params = new ArticleUmsParam();
                    params.put("adtype",""+(newsentity.getAdtype() -1 ),1);
                    params.put("materialid",""+newsentity.getId(),2);
                    params.put("pvid",newsentity.getPvid(),3);
                    params.put("splashid",newsentity.getAreaid(),4);
                    UmsAnalytics.postEventWithParams("ad_infolist", params);
                    createListItemPv(newsentity, "10", "" + newsentity.getId(),
                        position, newsentity.getJumpBrowserUrl());
                    SchemaInvokeUtil.invokeInsideBrowser(getActivity(), newsentity.getJumpBrowserUrl(), false);  
                }
                else {
                    String url=newsentity.getJumpBrowserUrl();
                    ArticleUmsParam params = new ArticleUmsParam();
                    params.put("adtype",""+5,1);
                    params.put("materialid",""+newsentity.getId(),2);
                    params.put("pvid",newsentity.getPvid(),3);
                    params.put("splashid",newsentity.getAreaid(),4);
                    UmsAnalytics.postEventWithParams("ad_infolist", params);
                    createListItemPv(newsentity,"10",""+newsentity.getId(), position,url);
                    SchemaInvokeUtil.invokeInsideBrowser(mActivity, url, false);
                    addUMengEventForAD(newsentity, position);
                    
                }
                super.onItemClick(parent, view, position, longid);
            }else if(newsentity.getDataType() == 2 ) {
                String iconUrl = newsentity.getIconUrl();
                String appName = newsentity.getAppName();
                String downUrl = newsentity.getJumpBrowserUrl();
                String packageName = newsentity.getAppScheme();
                AppRecommandEntity entity = new AppRecommandEntity(appName, iconUrl, packageName, downUrl,null);
                SysUtil.launchApp(getActivity(),entity);
                super.onItemClick(parent, view, position, longid);
            }else {
                // Integer.parseInt throws NumberFormatException if mediaType is not a number.
                int mediaType = Integer.parseInt(newsentity.getMediaType());
                switch (mediaType) {
                case 3:
                    // Items belonging to a subject open the subject page with typeid "8" and skip
                    // the superclass click handling.
                    if(newsentity.subjectId>0){
                        skipArticleSubject(newsentity.subjectId);                        
                        createListItemPv(newsentity,"8",""+newsentity.getId(),position, "");
                    }else{
                        reportHeadPvClick(newsentity, 2);
                        ArticlePagerActivity.invokeForResult(this, mActivity, ArticlePagerActivity.PAGE_ATTRIBUTE.VIDEO, newsentity.getId()+"", newsentity.getJumpPage(), newsentity.getUpdateTime(), 1, 2);
                        super.onItemClick(parent, view, position, longid);
                        createListItemPv(newsentity,"2",""+newsentity.getId(),position, "");
                        UMengHelper.addUMengCount("v400_article_videoPage", "文章-视频-来源-首页列表");
                    }
                    break;
                case 5:
                    SchemaInvokeUtil.invokeTopicPage(this, newsentity.getJumpPage() + "", newsentity.getType(),
                    newsentity.getId() + "", newsentity.getTitle(), "0", "","","6");
                    // 添加event统计
                    createListItemPv(newsentity,"4",""+newsentity.getId(),position, "");
                break;
                case 7://快报
                    if(newsentity.subjectId>0){
                        skipArticleSubject(newsentity.subjectId);
                        createListItemPv(newsentity,"8",""+newsentity.getId(),position, "");
                    }else{
                        // Bulletin entries open by id and bulletin state through invokeResult
                        // rather than invokeForResult.
                        ArticlePagerActivity.invokeResult(mActivity, this, newsentity.getId(), newsentity.getBullentinState());
                        UMengHelper.addUMengCount("v400_article", "文章-快报最终页-来源-首页列表");
                        createListItemPv(newsentity,"6",""+newsentity.getId(),position, "");
                        super.onItemClick(parent, view, position, longid);
                    }
                    break;
                case 1:
                    if (newsentity.subjectId > 0) {
                        skipArticleSubject(newsentity.subjectId);
                        createListItemPv(newsentity, "8", "" + newsentity.getId(), position,
                            "");
                    }
                    else {
                        // newstype 0 opens the common article pager; any other value opens the
                        // quotation pager without a jump page.
                        if (newsentity.getNewstype() == 0){
                            ArticlePagerActivity.invokeForResult(this, mActivity, ArticlePagerActivity.PAGE_ATTRIBUTE.COMMON,
                                    String.valueOf(newsentity.getId()), newsentity.getJumpPage(), newsentity.getUpdateTime(),
                                    1, 0);
                        }else{
                            ArticlePagerActivity.invokeForResult(this, mActivity, ArticlePagerActivity.PAGE_ATTRIBUTE.QUOTATION,
                                    String.valueOf(newsentity.getId()), newsentity.getUpdateTime(), 1, 0);
                        }
                        createListItemPv(newsentity, "1", "" + newsentity.getId(), position,
                                "");
                        reportHeadPvClick(newsentity, mediaType);
                        UMengHelper.addUMengCount("v425_article_articlePageFrom", "文章-来源-推荐（最新）列表页");
                        super.onItemClick(parent, view, position, longid);
                    }
                    break;
                case 6:
                    UMengHelper.addUMengCount("v410_article_pictureGroup", "文章-最新推荐图库-读图模式");

                    Intent intent = new Intent(mActivity, NewsListPictureActivity.class);

                    intent.putExtra("title", newsentity.getTitle());

                    String indexdetail = newsentity.getIndexdetail();
                    // indexdetail is split on a separator character; only a three-part value
                    // supplies the series id, spec id and share URL, otherwise the gallery gets
                    // just the title.
                    String[] data = indexdetail.split("\u32a3");
                    // Marked read before launch; the notifyDataSetChanged at the end redraws the
                    // row.
                    newsentity.isRead = true;
                    if (data.length == 3) {
                        String seriesId = data[0];
                        String specId = data[1];

                        String type = newsentity.getType();
                        int index = newsentity.getJumpPage();
                        int imgid = newsentity.getId();
                        intent.putExtra("pictype", type);
                        intent.putExtra("picssid", seriesId);
                        intent.putExtra("picspid", specId);
                        intent.putExtra("picimgid", imgid);
                        intent.putExtra("picindex", index);

                        final String shareURL = ArticleRequestManager.getInstance().makeReadImagePageShareUrl(
                            seriesId, specId, type + "", imgid + "");
                        intent.putExtra("SHARE_URL", shareURL);
                    }
                    createListItemPv(newsentity,"7",""+newsentity.getId(),position, "");    
                    startActivityForResult(intent, 1);
                    break;
                case 2: // 说客
                    if (newsentity.subjectId > 0) {
                        skipArticleSubject(newsentity.subjectId);
                        createListItemPv(newsentity, "8", "" + newsentity.getId(), position,
                            "");
                    }
                    else {
                        reportHeadPvClick(newsentity, 3);
                        ArticlePagerActivity.invokeForResult(this, mActivity, ArticlePagerActivity.PAGE_ATTRIBUTE.LOBBYISTS,
                                newsentity.getId() + "", newsentity.getJumpPage(), newsentity.getUpdateTime(), 1, 0);
                        createListItemPv(newsentity, "3", "" + newsentity.getId(), position,
                            "");
                        super.onItemClick(parent, view, position, longid);
                        UMengHelper.addUMengCount("v430_article_lobbyist", "文章-说客-来源-首页列表");
                    }

                    break;
                case 10: // 图文资讯
                    if(newsentity.subjectId>0){
                        skipArticleSubject(newsentity.subjectId); 
                        createListItemPv(newsentity,"8",""+newsentity.getId(),position, "");
                    }else{
                        createListItemPv(newsentity, "5", "" + newsentity.getId(), position, "");
                        UMengHelper.addUMengCount("v495_article_picPage", "文章-图文资讯-来源-推荐（App首页）");
                        gotoPictureContent(newsentity);
                    }
                    break;
                default:
                    // Unknown media types fall back to the common article pager with typeid "1".
                    ArticlePagerActivity.invokeForResult(this, mActivity, ArticlePagerActivity.PAGE_ATTRIBUTE.COMMON,
                            String.valueOf(newsentity.getId()), newsentity.getJumpPage(), newsentity.getUpdateTime(), 1,
                            0);
                    createListItemPv(newsentity,"1",""+newsentity.getId(),position, "");
                    super.onItemClick(parent, view, position, longid);
                    break;
                }
            }
            // Redraws rows so entries changed by the branches above, such as read state, show at
            // once.
            adapter.notifyDataSetChanged();

        }
    }
    
    private void createFocusPicPv(String typeId,String objectId,int position,String url){
        // Five parameters in fixed slots: type, object id, user id, one-based position and URL
        // (empty for non-web targets).
        UmsParams params = new ArticleUmsParam();
        params.put("typeid", typeId,1);
        params.put("objectid", objectId,2);
        params.put("userid",""+UmsAnalytics.getUserId(),3);
        params.put("position", position+"",4);
        params.put("url", url,5);
        
        UmsAnalytics.postEventWithParams("article_focuspic", params);
    }
    
   private void createListItemPv(NewsEntity newsEntity,String typeId,String objectId,int position,String url){
       // Logged positions skip header rows: with a creative ad and radio shown, list position 4 is
       // sent as 6.
       if (mAdvertEntitiy != null) {
           position++;
       }
       if (isHasRadio) {           
           position++;
       }       
       UmsParams params = new ArticleUmsParam();
       params.put("typeid", typeId,1);
       params.put("objectid", objectId,2);
       params.put("userid",""+UmsAnalytics.getUserId(),3);
       params.put("position", position+"",4);
       params.put("url", url,5);  
       if (newsEntity!= null) {
           // objecttypeid is chosen by first match: non-empty list pvid gives 4, ad 1, headline 2,
           // top 3, otherwise 0.
           if (!TextUtils.isEmpty(newsEntity.getNewslistpvid())) {
               params.put("objecttypeid", "4",6);               
           }
           else if (newsEntity.isAD()) {
               params.put("objecttypeid", "1",6);               
           }          
           else if (newsEntity.isIsheadline()) {
               params.put("objecttypeid", "2",6);                              
           }
           else if (newsEntity.isTop()) {
               params.put("objecttypeid", "3",6);              
           }else{
               params.put("objecttypeid", "0",6);     
           }
           // Ads report their own pvid; other items report the list pvid, which may be empty.
           if(newsEntity.isAD()){
               params.put("pvid", newsEntity.getPvid(), 7);
           }else{
               params.put("pvid", newsEntity.getNewslistpvid(), 7);
           }
       }
       
       UmsAnalytics.postEventWithParams("article_list_item", params);
   }
    
    private void gotoPictureContent(NewsEntity newsentity) {
        // The whole entity goes in the intent, so NewsEntity must be Serializable or Parcelable;
        // the first separator-split segment of indexdetail is sent as the image URL.
        Intent intent = new Intent(getActivity(), ArticlePictureTextActivity.class);
        intent.putExtra("newsinfo", newsentity);
        intent.putExtra("newId", newsentity.getId());
        String url = newsentity.getIndexdetail().split("\u32a3")[0];
        intent.putExtra("imageUrl", url);
        intent.putExtra("title", newsentity.getTitle());
        intent.putExtra("pvLabel", "");
        startActivityForResult(intent, 1);
    }
    
    private void RecordNewestListRefreshClickPV(int userid) {
        UmsParams  params = new ArticleUmsParam();
        // Posts the user id passed in, 0 for a guest.
        params.put("userid", String.valueOf(userid),1);
        UmsAnalytics.postEventWithParams("article_newest_list_refresh", params);
    }

    
    private void reportHeadPvClick(NewsEntity newsentity,int type) {
        // Only headline items post this event; type is the caller's article kind, e.g. 2 for video
        // or 3 for lobbyist.
        if (newsentity.isIsheadline()) {// 统计头条文章页首条文章类型和文章id
            UmsAnalytics.postEventWithParams("aritlce_newest_headline",
                    UmsAnalytics.generatePvForAriticleHeadClick(""+newsentity.getId(), ""+type));
        }
    }
    
    /**
     * 下载频道页信息
     */
    public void downloadPage() {
        // Downloads only while this tab is the visible one.
        if (isMenuVisable()) {
            newsLatestDownload();
        }
    }

    private void addUMengEventForFocusPic(int position) {
        // Positions 0 to 5 map to the first to sixth focus image; any other position leaves value
        // null and no counter is sent.
        String value = null;
        switch (position) {
        case 0:
            value = "文章-最新-第1张焦点图";
            break;
        case 1:
            value = "文章-最新-第2张焦点图";
            break;
        case 2:
            value = "文章-最新-第3张焦点图";
            break;
        case 3:
            value = "文章-最新-第4张焦点图";
            break;
        case 4:
            value = "文章-最新-第5张焦点图";
            break;
        case 5:
            value = "文章-最新-第6张焦点图";
            break;

        default:
            break;
        }

        if (!TextUtils.isEmpty(value)) {
            UMengHelper.addUMengCount("v400_article", value);
        }
    }

    private void addUMengEventForAD(NewsEntity newsentity, int position) {
        String value = null;
        // Only ads are counted, by their posindex, e.g. posindex 3 sends "文章最新3条".
        if (newsentity.isAD()) {
            value = "文章最新" + newsentity.getPosindex() + "条";
        }

        if (!TextUtils.isEmpty(value)) {
            UMengHelper.addUMengCount("v400_other_ad", value);
        }
    }

    /**
     * The mIsLoadingMore flag drops repeated load-more triggers until the handler clears it when
     * the request succeeds or fails.
     */
    @Override
    public void onBeginLoadMoreListData(AHListView lv) {
        if (!mIsLoadingMore) {
            mIsLoadingMore = true;
            isMoreLoadSucccess = false;
            List<NewsEntity> list = adapter.getList();
            // The last item's lasttime is the paging timestamp; with an empty list no request
            // starts.
            if (!ListUtils.equalsNull(list)) {
                String pre20Time = list.get(list.size() - 1).getLasttime();//最后一条的lasttime
                // If the last item has no lasttime the one before it is used, e.g. a trailing ad
                // row without a time.
                if (list.size()>=2 && TextUtils.isEmpty(pre20Time)) { //最后一条的lasttime等于空，取下一条lasttime
                    pre20Time = list.get(list.size() - 2).getLasttime();    
                }
                mRefreshEnum = RefreshOperationEnum.RefreshPullUp;
                LogUtil.d("JIMMY", "开始加载更多 : " + lastid);
                // Load-more neither reads nor writes the cache, and sends "0" when no timestamp
                // was found.
                LoadNewestListsTask mTask = new LoadNewestListsTask("0", id, 30, lastid, (TextUtils.isEmpty(pre20Time)?"0":pre20Time), false, false);
                Thread mThread = new Thread(mTask);
                mThread.start();
            }
        }
    }

    @Override
    public void onBeginPullRefreshListData(AHListView lv) {
        mIsLoadingMore = false;
        // The first pull counts as the initial load and later ones as pull-down, which alone
        // triggers the update-count toast.
        if(isRefreshed) {
            mRefreshEnum = RefreshOperationEnum.RefreshPullDown;
        } else {
            mRefreshEnum = RefreshOperationEnum.RefreshInit;
        }
        isRefreshed = true;
        // 添加PV以及UMeng统计
        UMengHelper.addUMengCount("v400_article_articleList", "文章-文章列表页-下拉刷新");

        // Paging state is reset before the task starts so the request asks for page 1 with last id
        // "0".
        pageIndex = 1;
        lastid = "0";
        // Subject ids collected from earlier pages are dropped, so the refreshed list starts a new
        // set.
        sb.delete(0, sb.length());
        // Refresh writes its result to the cache, unlike load-more.
        LoadNewestListsTask mTask = new LoadNewestListsTask("0", id, 30, lastid, "0", false, true);
        Thread mThread = new Thread(mTask);
        mThread.start();

    }

    private void collectSubjectId(List<NewsEntity> news) {
        // Only positive subject ids are kept, comma-joined in list order, e.g. ids 12, 0, 34 give
        // "12,34".
        for (int x = 0; x < news.size(); x++) {
            NewsEntity newsEntity = news.get(x);
            if (newsEntity.subjectId > 0) {
                if (sb.length() == 0) {
                    sb.append("" + newsEntity.subjectId);
                }
                else {
                    sb.append("," + newsEntity.subjectId);
                }
            }

        }

    }

    private void insertADItem(int position, NewsEntity mADNewsEntity) {
        if (adapter != null && adapter.mList != null) {// 安全检测，存在size变动的可能
            // Only indexes inside the current list are used; an ad already at that index is
            // replaced rather than stacked, so a repeated ad response does not duplicate rows.
            if (position >= 0 && position < adapter.mList.size()) {
                if (position >= adapter.mList.size()) {
                    adapter.mList.add(mADNewsEntity);
                }
                else {
                    
                    NewsEntity entity = (NewsEntity) adapter.mList.get(position);
                    if (entity != null && entity.isAD()) {
                        adapter.mList.remove(position);
                    }
                    adapter.mList.add(position, mADNewsEntity);
                }
                // The adapter's backing list is changed directly, so the notify call is what makes
                // the rows redraw.
                adapter.notifyDataSetChanged();
            }
        }

    }

    private List<NewsEntity> getInformationLists(List<InformationAdvertEntity> list) {
        // Every entry gets its third-party and report URLs handled and a PV slot registered, but
        // only entries with ishavead become list rows, flagged as ads with jumpTo 1 so clicks take
        // the ad branch.
        List<NewsEntity> informationList = new ArrayList<NewsEntity>();
        String thirdADUrl;
        for (int i = 0; i < list.size(); i++) {
            InformationAdvertEntity iftEntity = list.get(i);
            thirdADUrl = iftEntity.getThirdadurl();
            if (!TextUtils.isEmpty(thirdADUrl)) {
                ADPVPushManager.sendThirdAdReport(thirdADUrl.split(","));
            }
            AdvertSPHelper.saveAD_SendURL(iftEntity.getRdposturl());
            if (iftEntity.getIshavead()){
                NewsEntity newsEntity = new NewsEntity();
                newsEntity.setId(iftEntity.getId());
                newsEntity.setAreaid(iftEntity.getAreaid());
                newsEntity.setTitle(iftEntity.getTitle());
                newsEntity.setTime(iftEntity.getPubtime());
                newsEntity.setSmallpic(iftEntity.getImgpath());
                newsEntity.setJumpBrowserUrl(iftEntity.getUrl());
                newsEntity.setIndexdetail("");
                // 用来标识广告，广告不能点赞，不能分享，不同的展示形式
                newsEntity.setAD(true);
                newsEntity.setPosindex(iftEntity.getPosindex());
                newsEntity.setAdtype(iftEntity.getAdtype());
                newsEntity.setVideourl(iftEntity.getVideourl());
                newsEntity.setVideonumber(iftEntity.getVideonumber());
                newsEntity.setSeriesname(iftEntity.getSeriesname());
                newsEntity.setDealername(iftEntity.getDealername());
                newsEntity.setDealertel(iftEntity.getDealertel());
                newsEntity.setClickvideo(iftEntity.getClickvideo());
                newsEntity.setClickphone(iftEntity.getClickphone());
                newsEntity.setPvid(iftEntity.getPvid());
                newsEntity.VId = iftEntity.VId;
                newsEntity.setJumpTo(1);  
                informationList.add(newsEntity);
            }
            AdvertPVEntity ad = new AdvertPVEntity(iftEntity.getPvid(), iftEntity.getIshavead());
            // The PV slot is the adapter index plus one, e.g. posindex 5 registers slot 5 without
            // radio and slot 4 with it.
            putADEntity(getRealInsertPositionFromPosIndex(iftEntity.getPosindex()) + 1, ad);            
        }
        return informationList;
    }

    private int getRealInsertPositionFromPosIndex(int posIndex) {
        // posindex counts the radio banner as a row when it is shown, e.g. posindex 5 becomes
        // index 3 with radio and 4 without.
        if (isHasRadio) {
            return posIndex-2;
        }
        else {
            return posIndex - 1;
        }
    }

    private void fillCreativeAdvert(CreativeAdvertEntity advertEntity){
        // A missing, ad-less or closed entity clears the slot and returns.
        if (advertEntity == null || (!advertEntity.getIshavead()) || mAdvertLayout == null||advertEntity.isClosed()) {
            mAdvertLayout.removeAllViews();
            return;
        }
        // Scroll events are forwarded to the shared observable so the ad view can react to list
        // scrolling.
        registerOnScrollListener(new MyOnScrollListener());
        mAdvertLayout.setAdvertDataForCreateView(advertEntity, new CreativeAdvertLayoutFactory());
        mAdvertLayout.setDiverViewBg(ResUtil.getColor(mActivity, "ahlib_bgcolor31"));          
    }

    private void resetFocusLists() {
        // Sets the PV frame count, resets the indicator to the first square, hands the list to the
        // pager and restarts autoplay from a full 3 s wait.
        ADPVForMainFocusPager.setTotalFrame(imgList.size());
        indicator.setCount(imgList.size());
        indicator.setCurrentIndex(0);
        indicator.setVisibility(View.GONE);
        indicator.setVisibility(View.VISIBLE);
        focusPager.setList(imgList);
        mHandler.removeMessages(PAGER_CHANGE_WHAT);
        mHandler.sendEmptyMessageDelayed(PAGER_CHANGE_WHAT, MESSAGE_DELAYED);
    }

    private class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount,int totalItemCount) {
            // Relays every list scroll to ScrollStateObserable observers; state changes are not
            // relayed.
            ScrollStateObserable.getInstance().notifyOnScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

    }   
    
    private void showTipUpdeteCount(NewsDataResult newsDataResult){
        int isIntelligent = SpHelper.getIntelligentRecommendation();
        // The toast needs the recommendation setting at 1, a positive count and a pull-down
        // refresh, e.g. a count of 8 shows "为您推荐8条内容".
        if (isIntelligent == 1 && newsDataResult.newslistupcount > 0 && mRefreshEnum == RefreshOperationEnum.RefreshPullDown) {
            AHToast mAHToast = new AHToast(getActivity());
            mAHToast.setText(String.format("为您推荐%s条内容", newsDataResult.newslistupcount));
            mAHToast.setToastStyle(AHToast.ToastStyle.BLUE);
            mAHToast.setPosition(mAHRefreshableListView, AHToast.ToastPosition.BOTTOM);
            mAHToast.show();
        }   
    }

    private void getRadioProgram() {
        RadioRequestManager.getInstance().getCurrentPrivateProgram(new ResponseListener<RadioProgramBean>() {            

            @Override
            public void onReceiveData(RadioProgramBean data,EDataFrom from, Object tag) {
                // Only a return code of 0 stores the bean and posts FM_REQ_SUCCESS_WHAT; a failure
                // is only logged, so any earlier program stays shown.
                if (data != null && data.getReturncode() == 0) {
                    mRadioProgramBean = data;
                    Message mFMMsg = mHandler.obtainMessage();
                    mFMMsg.what = FM_REQ_SUCCESS_WHAT;
                    mHandler.sendMessage(mFMMsg);
                }
                LogUtil.d(TAG, "Radio loadData success ! ");
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                LogUtil.d(TAG, "Radio loadData error: " + error);
            }            
        });
    }

    private void getNewsAdvert(final int pageIndex) {
        // pageIndex is captured as final so arg1 carries the page these ads belong to, even after
        // the field has moved on.
        new NewsAdvertServant().getNewsAdData(String.valueOf(pageIndex), 0, new ResponseListener<NewsAdvertEntity>() {            

            @Override
            public void onReceiveData(NewsAdvertEntity data, EDataFrom from, Object tag) {
                LogUtil.d(TAG, "getNewsAdvert loadData success ! ");
                // GIFs start downloading on the response thread before the ads reach the handler.
                preLoadGif(data);
                Message mADMsg=mHandler.obtainMessage();
                mADMsg.what=AD_REQ_SUCCESS_WHAT;
                mADMsg.obj=data;
                mADMsg.arg1=pageIndex;
                mHandler.sendMessage(mADMsg);             
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                LogUtil.d(TAG, "getNewsAdvert loadData error: " + error.errorMsg);
            }
        });
    }

    private void preLoadGif(NewsAdvertEntity newestListsAdResult) {
        ArrayList<CreativeAdvertEntity> mCreativeDatas = newestListsAdResult.getCreativeadList();
        DownLoadGifManager downloadGifManager = DownLoadGifManager.getInstance();
        // Only creative ads of subpage type 101 with a non-empty subpic are queued, and the
        // download starts once after the loop.
        if (mCreativeDatas != null && mCreativeDatas.size() > 0) {
            String pic;
            int creativeSize = mCreativeDatas.size();
            for (int i = 0; i < creativeSize; i++) {
                CreativeAdvertEntity adEntity = mCreativeDatas.get(i);
                if (101 == adEntity.getSubpagetype()) { // Gif
                    pic = adEntity.getSubpic();
                    if (!TextUtils.isEmpty(pic)) {
                        downloadGifManager.addTask(pic);
                    }
                }
            }
            downloadGifManager.startDownLoad();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registers for countdown ticks so update can refresh the creative ad's remaining time.
        CountdownTimeObservable.getInstance().addObserver(this);
    }

    @Override
    public void update(CountdownTimeObservable observable, long millisUntilFinished) {
        if (mAdvertEntitiy != null) {
            // Stored as whole seconds, e.g. 4500 ms becomes "4".
            mAdvertEntitiy.setCountdowntime("" + millisUntilFinished / 1000L);
        }
    }

    @Override
    public void onDestroyView() {
        // The ad layout is torn down first; queued handler messages are dropped last so no
        // autoplay step or late response touches the destroyed views.
        mAdvertLayout.onDestroyView();
        super.onDestroyView();
        UIStateObserable.getInstance().notifyUISateChange(UIStateObserver.UIStateType.ONDESTORY);

        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClose() {
        // instanceof is false for null, so closing with no creative ad does nothing; the closed
        // flag keeps fillCreativeAdvert and verifyAdVisibility from treating it as shown.
        if (mAdvertEntitiy instanceof CreativeAdvertEntity) {
            CreativeAdvertEntity advertEntity = (CreativeAdvertEntity) mAdvertEntitiy;
            advertEntity.setClosed(true);
            // Banner type 1 also stops the countdown service.
            if (1 == advertEntity.getBannertype()) {
                Intent intent = new Intent(getActivity(), CountdownTimeService.class);
                getActivity().stopService(intent);
            }
            ADPVForMainCreativeAdBar.endCurrentpv();
        } 
    }

    @Override
    public void verifyAdVisibility(int firstVisibleItem, int lastVisibleItem) {
        super.verifyAdVisibility(firstVisibleItem, lastVisibleItem);
        
        // The list's top y is re-measured until the creative bar reports it stable, and both ad
        // trackers share that value.
        if(!ADPVForMainCreativeAdBar.isStableAxesVisibleTop()){
            mAHRefreshableListView.getLocationOnScreen(location);
            ADPVForMainCreativeAdBar.setAxesVisibleTop(location[1]);
            ADPVForMainFocusPager.setAxesVisibleTop(location[1]);
        }

        // Screen y of each header anchor is what the trackers use to judge ad visibility.
        anchor01.getLocationOnScreen(location);
        ADPVForMainFocusPager.pv(location[1]);
        anchor02.getLocationOnScreen(location);
        if (mAdvertEntitiy != null) {
            // Counts as a visible ad only while not closed and actually carrying an ad.
            boolean z = !mAdvertEntitiy.isClosed() && mAdvertEntitiy.getIshavead();
            ADPVForMainCreativeAdBar.pv(location[1],z);
        }
    }

    @Override
    protected String getADTag() {
        // Tag label used by the superclass for this channel's ad reporting.
        return "最新";
    }
    
    private void skipArticleSubject(int subjcetId){
        Intent mIntent = new Intent();
        // The subject id is sent as a query parameter on the subject deep link.
        Uri uri = Uri.parse("autohome://articlesubject/").buildUpon()
                .appendQueryParameter("subjectid", "" + subjcetId).build();
        mIntent.setData(uri);
        IntentHelper.startActivity(mActivity, mIntent);         
    }   
}
