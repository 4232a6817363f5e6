/*
 * Drives the header of a video detail screen: it requests a play bill for a video, fills the
 * title, play count, summary, tags and author row from the current play item, and shows a
 * horizontal play bill strip, a strip of related series, a list of recommended videos and one
 * advert slot. It also handles following or unfollowing the author. onCreat starts the play bill
 * and advert requests and, when asked, inflates the header views. Network results come back
 * through onResponse or onFailed, which dispatch by comparing majorKey with each servant's key. A
 * play bill result is applied through responsePlayBill once the fragment reports viewInit,
 * otherwise it is parked in requestPlayBillFlag; applying it sets playInfo and mCurrentPlayindex,
 * which the UI setters read, and starts the recommendation request, while results reach the
 * fragment through ContentResultCallback and onDestroy unregisters the observer and releases the
 * requests.
 */
package com.calbedor.main.article.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.APMRecord;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.commonlib.view.labelview.AHFlowLayout;
import com.calbedor.commonlib.view.labelview.AHLabelAdapter;
import com.calbedor.commonlib.view.labelview.AHLabelFlowLayout;
import com.calbedor.commonlib.view.labelview.LabelEntity;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.adapter.SeriesGalleryAdapter;
import com.calbedor.main.article.adapter.VideoGalleryAdapter;
import com.calbedor.main.article.advert.holder.AdvertBigPicExtInnerHolder;
import com.calbedor.main.article.advert.holder.AdvertSmallPicInnerHolder;
import com.calbedor.main.article.advert.model.AdvertVideoDetailModel;
import com.calbedor.main.article.author.attention.AttentionMonitor;
import com.calbedor.main.article.author.attention.AttentionObserver;
import com.calbedor.main.article.author.bean.AttentionAddResult;
import com.calbedor.main.article.author.bean.AttentionCancelResult;
import com.calbedor.main.article.author.bean.AttentionStateResult;
import com.calbedor.main.article.author.servant.AttentionAddServant;
import com.calbedor.main.article.author.servant.AttentionCancelServant;
import com.calbedor.main.article.author.servant.AttentionStateServant;
import com.calbedor.main.article.bean.RecommendsPosition;
import com.calbedor.main.article.bean.VideosPosition;
import com.calbedor.main.article.bean.WeChatShareInfo;
import com.calbedor.main.article.bean.video.PlayBillEntity;
import com.calbedor.main.article.bean.video.PlayInfo;
import com.calbedor.main.article.bean.video.PlayItem;
import com.calbedor.main.article.bean.video.PlayRecommendResult;
import com.calbedor.main.article.bean.video.RecommendEntity;
import com.calbedor.main.article.bean.video.RelationSeriesEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.pvpoint.exposure.RecommendExposureAssistantImpl;
import com.calbedor.main.article.pvpoint.exposure.RecommendExposureContract;
import com.calbedor.main.article.pvpoint.exposure.RecommendExposureReporterImpl;
import com.calbedor.main.article.pvpoint.exposure.VideoExposureAssistantImpl;
import com.calbedor.main.article.pvpoint.exposure.VideoExposureContract;
import com.calbedor.main.article.pvpoint.exposure.VideoExposureReporterImpl;
import com.calbedor.main.article.servant.VideoDteailPlayBillServant;
import com.calbedor.main.article.servant.VideoDteailRecommendServant;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ArticlePagePreloadUtils;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.ExposureHelper;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.StartupHelper;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.view.LeftCloseRecycleView;
import com.calbedor.main.article.view.PinnedHeaderListView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleVideoCardView_V2;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.antihijack.interceptor.InterceptRequest;
import com.calbedor.net.antihijack.interceptor.StartInterceptor;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.APMRecordReceiver;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDetailContentWrapper implements AbsBaseServant.NetResponseListener,View.OnClickListener, AdvertVideoDetailModel.IAdvertSDKView {
    /**
     * Startup timing of the play bill request: slot 0 keeps the request start of the first APM
     * record, slot 1 the request end of the latest record, and slot 2 counts the records; loadBill
     * zeroes all three before each request and recordOtherStartupData reports them.
     */
    private final long[]startupData=new long[3];
    /**
     * Set to 1 or 2 only while the fragment's view is not yet initialised, so the parked result
     * can be applied later through responsePlayBill or responsePlayBillFailure; when the view is
     * ready the result is applied at once and the flag is left as it was.
     */
    public int requestPlayBillFlag=0; //请求播放单失败成功标识  0:未请求或请求中  1：请求成功 2：请求失败
    /**
     * True after recommendation items were appended to a one-item playlist in onResponse, reset to
     * false by every regular play bill result in responsePlayBill.
     */
    public boolean isMoreRecommend;
    private VideoDetailFragment mFragment;
    private FragmentActivity mActivity;
    private View vHeader;
    private RelativeLayout vContentRelativeLayout, vPlaybillRealtiveLayout, vRecommendRelativeLayout, vBillTitleRelativeLayout;
    private ImageButton vTitleExpandImageButton;
    private LinearLayout vRecommendll;
    private TextView vTextViewExpand, vTitle, vPlaynum, vBillindex, vBillName, vUserName, vAttentionTv;
    private PlayInfo playInfo;
    /**
     * isyouku and showBill are recomputed by restProprety from the playlist size; use4x3 picks the
     * cover image and ratio in setRecommendList; isFollowed mirrors the follow state from the
     * attention servants and the observer.
     */
    private boolean isyouku = false, showBill = true, isFollowed = false, use4x3 = true;
    private AHLabelFlowLayout vAHLabelFlowLayout;
    private List<RecommendEntity> mrecommendEntitylist;
    private LeftCloseRecycleView vBilllistview;
    private RecyclerView vSerieslistview;
    private VideoGalleryAdapter mplayBillAdapter;
    private SeriesGalleryAdapter mSeriesGalleryAdapter;
    private LinearLayoutManager mPlayBillLinearLayoutManager;
    private LinearLayoutManager mSeriesLinearLayoutManager;
    private ImageView vAttentionIcon;
    private View vAttentionAction, vAttentionLay;
    private AHPictureView vUserImg2;
    /**
     * Index into playInfo's playlist; onCreat resets it to 0, restProprety moves it to the item
     * flagged current, and play bill clicks set it to the clicked position.
     */
    private int mCurrentPlayindex;//当前播放索引
    private int mSeriesid;
    /**
     * mVideoId holds the firstPageId passed to onCreat and is compared with the current item's id
     * in setContentView to decide whether mPlayCount may be shown; mAuthorId is the member id of
     * the current item, or null when it has none.
     */
    private String mVideoId = "", mAuthorId, mPlayCount;
    private int mMediaType;
    private AHCustomProgressDialog vProgressDialog;
    private ContentResultCallback mCallback;
    private AttentionObserver attentionObserver;
    private VideoDteailRecommendServant mRecommendServant;

    /**
     * Channel back to the fragment: content completion with the item id, media type, series ids
     * and share info, failure, the startup event, opening the full play bill, and clicks on
     * recommended videos.
     */
    interface ContentResultCallback {
        void onContentCompleted(boolean isFirstRequest,int id,int mediatype,String seriesids,WeChatShareInfo shareInfo);

        void notifyPostStartupEvent();

        void omContentFailed();

        void showPlayBillWithListview(PlayBillEntity playInfo, boolean isRecommend);

        void onClickRecommendItem(String id, int mediatype, String duration, String seriesids);
    }

    /**
     * Only a non-null fragment gives the wrapper an activity and an attention observer; with a
     * null fragment both stay null and the methods that use mFragment cannot be called.
     */
    public VideoDetailContentWrapper(VideoDetailFragment baseFragment, ContentResultCallback call) {
        mFragment = baseFragment;
        mCallback = call;
        if (mFragment != null) {
            mActivity = mFragment.getActivity();
            attentionObserver = new AttentionObserver() {
                @Override
                public void onChanged(int addOrCancel, int status, int result, String userId) {
                    // Reacts only when addOrCancel and result are both 1 and the event is for the
                    // author now shown; isFollowed becomes status == 1 and the button is redrawn
                    // only if that changes the value, so repeated events cost nothing.
                    if (addOrCancel == 1 && result == 1 && userId != null && userId.equals(mAuthorId)) {
                        if (isFollowed != (status == 1)) {
                            isFollowed = status == 1 ? true : false;
                            updateAttentionView();
                        }
                    }
                }
            };
            // Registered on a process-wide monitor; onDestroy unregisters it, otherwise the
            // monitor keeps this wrapper reachable.
            AttentionMonitor.getInstance().registerObserver(attentionObserver);
        }
    }

    public void setCurrentPlayindex(int index) {
        mCurrentPlayindex = index;
    }


    public void setUse4x3(boolean use) {
        use4x3 = use;
    }

    public boolean isyouku() {
        return isyouku;
    }

    public boolean isShowBill() {
        return showBill;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public int getCurrentPlayindex() {
        return mCurrentPlayindex;
    }

    public List<RecommendEntity> getMrecommendEntitylist() {
        return mrecommendEntitylist;
    }

    /**
     * Entry point for a new video: stores the series id, media type and play count, starts the
     * startup timers, then requests the play bill and the advert before inflating views, so a
     * response may arrive before findView has run; onResponse covers that through
     * mFragment.viewInit.
     */
    public void onCreat(int seriesid, String videoId, int mediaType, boolean init, String playCount, String firstPageId) {
        mSeriesid = seriesid;
        mPlayCount = playCount;
        // Index restarts at 0 for the new bill; restProprety replaces it with the flagged item
        // when the response arrives.
        mCurrentPlayindex=0;
        mVideoId = firstPageId;
        mMediaType = mediaType;
        if (mActivity != null) {
            StartupHelper.getInstance(mActivity.hashCode()).recordEnd("videoPageFragmentInitView");
            StartupHelper.getInstance(mActivity.hashCode()).recordStart("videoPageFragmentLoadPlayBill");
            //统计RestView启动时间
            StartupHelper.getInstance(mActivity.hashCode()).recordStart("videoPageFragmentInitViewRest");
        }
        //视频播放单
        loadBill(videoId);
        loadAdvert();
        // With init false the header is not inflated here, so the UI setters rely on views from an
        // earlier findView call.
        if (init) {
            findView(mFragment.getActivity().getLayoutInflater());
        }
    }

    private AdvertView vAdVidewoPageView;

    /**
     * Inflates the header without a parent and caches its views; the play bill strip gets 10dp
     * item spacing and the series strip 15dp, and the author row and its follow button route
     * clicks to onClick.
     */
    private void findView(LayoutInflater inflater) {
        vHeader = inflater.inflate(R.layout.common_video_page_header_layout, null);
        vContentRelativeLayout = (RelativeLayout) vHeader.findViewById(R.id.content_rl);
        vPlaybillRealtiveLayout = (RelativeLayout) vHeader.findViewById(R.id.playbill_rl);
        vRecommendRelativeLayout = (RelativeLayout) vHeader.findViewById(R.id.recommend_rl);
        vTitleExpandImageButton = (ImageButton) vHeader.findViewById(R.id.title_expand_ib);
        vTitle = (TextView) vHeader.findViewById(R.id.title);
        vPlaynum = (TextView) vHeader.findViewById(R.id.playnum);
        vAHLabelFlowLayout = (AHLabelFlowLayout) vHeader.findViewById(R.id.mark_ll);
        vTextViewExpand = (TextView) vHeader.findViewById(R.id.title_expand);
        vTitleExpandll = (LinearLayout) vHeader.findViewById(R.id.title_expand_ll);
        vUserImg2 = (AHPictureView) vHeader.findViewById(R.id.attention_lay_user_img2);
        // Author avatar is drawn as a circle.
        vUserImg2.setDisplayOptions(AHDisplayOptions.newInstance(mActivity.getResources()).setRoundingParams(AHRoundingParams.asCircle()));
        vUserName = (TextView) vHeader.findViewById(R.id.attention_lay_user_name);
        vAttentionAction = vHeader.findViewById(R.id.attention_lay_action);
        vAttentionIcon = (ImageView) vHeader.findViewById(R.id.attention_layout_lable);
        vAttentionTv = (TextView) vHeader.findViewById(R.id.attention_layout_tv);
        vAttentionLay = vHeader.findViewById(R.id.attention_lay);
        vAttentionAction.setOnClickListener(this);
        vAttentionLay.setOnClickListener(this);
        vBillTitleRelativeLayout = (RelativeLayout) vHeader.findViewById(R.id.bill_title_rl);
        vBillindex = (TextView) vHeader.findViewById(R.id.billindex);
        vBillName = (TextView) vHeader.findViewById(R.id.bill_name);
        vBilllistview = (LeftCloseRecycleView) vHeader.findViewById(R.id.bill_listview);
        vBilllistview.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPxInt(mFragment.getContext(), 10)));
        vSerieslistview = (RecyclerView) vHeader.findViewById(R.id.series_listview);
        vSerieslistview.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPxInt(mFragment.getContext(), 15)));
        vRecommendll = (LinearLayout) vHeader.findViewById(R.id.recommend_ll);
        vAdVidewoPageView = (AdvertView) vHeader.findViewById(R.id.ad_video_page_final);
        // Tag under which the advert view records its visibility statistics.
        vAdVidewoPageView.setVisibleStatisticsTag("视频最终页");
    }

    /**
     * Creates the play bill servant once and reuses it for later loads; the interceptor and APM
     * receiver are attached only at creation, with reportLogCode captured from the activity at
     * that moment.
     */
    private void loadBill(final String videoId) {
        if (mPlayBillServant == null) {
            mPlayBillServant = new VideoDteailPlayBillServant();
            // 0 when there is no activity, which turns off the interceptor's startup records and
            // recordOtherStartupData.
            final int reportLogCode=mActivity!=null?mActivity.hashCode():0;
            mPlayBillServant.setReportLogCode(reportLogCode);
            mPlayBillServant.setStartInterceptor(new StartInterceptor() {
                @Override
                public InterceptRequest intercept(InterceptRequest interceptInfo) {
                    if(reportLogCode!=0){
                        StartupHelper.getInstance(reportLogCode).recordEnd("article_play_bill_start");
                        StartupHelper.getInstance(reportLogCode).recordStart("article_play_bill_request");
                    }
                    return interceptInfo;
                }
            });
            mPlayBillServant.setAPMRecordReceiver(new APMRecordReceiver() {

                @Override
                public void onReceiveAPMRecord(String key, Map<String, String> extInfos, APMRecord record) {
                    // Each APM record is one request attempt: the first start time is kept, the
                    // end time is overwritten, and the counter grows; three attempts give slot 0 =
                    // start of the first, slot 1 = end of the third, slot 2 = 3, reported later as
                    // a retry count of 2.
                    if(record!=null){
                        if(startupData[0]<=0){
                            startupData[0]=record.getTimeRequestStart();
                        }
                        startupData[1]=record.getTimeRequestEnd();
                        startupData[2]+=1;
                    }
                }
            });
        }
        mPlayBillServant.setNetResponseListener(this);
        // A per-video timestamp stored by the preload step decides the policy: younger than 30 *
        // 60 * 1000 = 1,800,000 ms reads cache and network, so onResponse can be reached from the
        // cache and then from the network; a missing timestamp (0 or less) or an older one reads
        // the network only.
        String id = ArticlePagePreloadUtils.getVideoPushKey(videoId);
        long time = SPUtil.getVideoDetailTime(id);
        //小于半小时走pushcache
        if (time > 0 && System.currentTimeMillis() - time < 30 * 60 * 1000) {
            //同时走cache和net；
            mPlayBillServant.setReadCachePolicy(AHBaseServant.ReadCachePolicy.ReadCacheAndNet, false);
            if(ArticleHomeActivity.isReportStartupTime){
                StartupRecordHelper.recordTimestamp(mActivity.hashCode(),"t2");
                StartupRecordHelper.recordTimestamp(mActivity.hashCode(),"t5");
            }
        } else {
            //只走net
            mPlayBillServant.setReadCachePolicy(AHBaseServant.ReadCachePolicy.ReadNetOnly, false);
            if(ArticleHomeActivity.isReportStartupTime){
                StartupRecordHelper.recordTimestamp(mActivity.hashCode(),"t5");
            }
        }
        // Zeroed after the servant setup and right before the request, so APM records from a
        // previous load are not mixed into this one.
        startupData[0]=0;
        startupData[1]=0;
        startupData[2]=0;
        mPlayBillServant.getPlayBill(videoId, mSeriesid, mMediaType);
    }

    /**
     * Reports the three slots of startupData; the retry count is the number of APM records minus
     * one, so a single attempt reports 0.
     */
    private void recordOtherStartupData(int reportLogCode){
        if(reportLogCode!=0){
            //各自独立的接口耗时
            StartupRecordHelper.recordUserDefined(reportLogCode, "commonRequestStart", startupData[0]);
            StartupRecordHelper.recordUserDefined(reportLogCode, "commonResponseEnd", startupData[1]);
            StartupRecordHelper.recordUserDefined(reportLogCode,"commonNetRetryCount",(int)(startupData[2]-1));
        }

    }

    @Override
    public void onResponse(int majorKey, Object data, EDataFrom from, Object exhi) {
        // Responses that arrive after the fragment lost its activity or is being removed are
        // dropped.
        if (mFragment == null || mFragment.getActivity() == null || mFragment.isRemoving()) {
            return;
        }
        // Each servant's major key identifies which request answered; servants that were never
        // created are null and their branch is skipped.
        if (mPlayBillServant != null && majorKey == mPlayBillServant.getMojorKey()) {
            if (mActivity != null) {
                StartupHelper.getInstance(mActivity.hashCode()).recordEnd("article_play_bill_response");
                StartupHelper.getInstance(mActivity.hashCode()).recordEnd("videoPageFragmentLoadPlayBill");
                StartupHelper.getInstance(mActivity.hashCode()).recordEnd("videoPageLoadPlayBillCompleteFromInit");
                if(ArticleHomeActivity.isReportStartupTime){
                    recordOtherStartupData(mActivity.hashCode());
                    // Cache results are stamped t3 and t4, network results t6 and t7, matching the
                    // t2 or t5 marks set in loadBill.
                    StartupRecordHelper.recordTimestamp(mActivity.hashCode(),from==EDataFrom.FromCache?"t3":"t6");
                }
            }
            if (mActivity != null && ArticleHomeActivity.isReportStartupTime) {
                StartupRecordHelper.recordTimestamp(mActivity.hashCode(), from == EDataFrom.FromCache ? "t4" : "t7");
                StartupRecordHelper.recordUserDefined(mActivity.hashCode(), "pageType", from == EDataFrom.FromCache ? "0xA1" : "0xB1");
                StartupRecordHelper.recordUserDefined(mActivity.hashCode(), "status", 0);//成功
                if (mCallback != null) {
                    mCallback.notifyPostStartupEvent();
                }

            }
            // The new bill is applied at once when the fragment's view is ready, otherwise only
            // the flag records that a result is waiting.
            playInfo = (PlayInfo) data;
            if (mFragment != null && mFragment.viewInit) {
                responsePlayBill(from);
            } else {
                requestPlayBillFlag = 1;
            }

        } else if (mRecommendServant != null && majorKey == mRecommendServant.getMojorKey()) {
            //视频推荐列表
            PlayRecommendResult result=(PlayRecommendResult)data;
            // When the bill holds exactly one item that is not isyouku and the recommendation
            // returned play items, those items are appended so the strip has something to show;
            // playlist [A] with result [B, C] becomes [A, B, C] and the loop stamps pvId on
            // indices 1 and 2 only. After this the list has more than one item, so the condition
            // fails on later responses and items are not appended twice.
            if (!isyouku && playInfo != null && playInfo.getPlayinfo().getPlaylist() != null && playInfo.getPlayinfo().getPlaylist().size() == 1&&!CollectionUtils.isEmpty(result.playItemList)) {
                playInfo.getPlayinfo().getPlaylist().addAll(result.playItemList);
                if(!TextUtils.isEmpty(result.pvId)){
                    for (int i = 1; i <= result.playItemList.size(); i++) {
                        PlayItem playItem=playInfo.getPlayinfo().getPlaylist().get(i);
                        playItem.pvid=result.pvId;
                    }
                }
                // The bill title is replaced, and restProprety now sets showBill to true and
                // isyouku to false before the UI is rebuilt.
                playInfo.getPlayinfo().setTitle("更多精彩");
                restProprety();
                setUI();
                isMoreRecommend=true;
                PlayItem playItem = playInfo.getPlayinfo().getPlaylist().get(mCurrentPlayindex);
                WeChatShareInfo shareInfo = WeChatShareInfo.convertToWeChatShareInfo(playItem);
                // Reported with isFirstRequest true, as after a fresh play bill.
                mCallback.onContentCompleted(true, playItem.getId(), playItem.getMediatype(),"",shareInfo);

            }
            // At most five recommendations are shown at first; with 8 entities, entries 0 to 4
            // appear with a "more" row that appends 5 to 7 when tapped.
            mrecommendEntitylist =result.recommendEntities;
            if (mrecommendEntitylist != null) {
                PVArticleVideoUtils.pvVideoPageRecommedShow(result);//相关推荐曝光
                if(mrecommendEntitylist.size()>5){
                    setRecommendList(mrecommendEntitylist.subList(0,5), true, true);
                }else{
                    setRecommendList(mrecommendEntitylist, true, false);
                }
                // The recommendation reporter exists only once requestExposure has produced
                // exposure data, so on early responses only the page exposure event is sent.
                checkRecommendExposureReporter();
                if (mRecommenReporter != null) {
                    mRecommenReporter.notifyStoreVisible(0);
                }
            }
            //播放单曝光
            if (isFirst) {
                PVArticleVideoUtils.pvArticleCarSeriesVideoPlayShow(playInfo.getPlayinfo().getPlaylist(), result.pvId);
                checkExposureReporter();
                if (mReporter != null) {
                    mReporter.notifyStoreVisible(0);
                }
                isFirst = false;
            }
        } else if (mStateServant != null && majorKey == mStateServant.getMojorKey()) {
            // Any result that is not an AttentionStateResult with state 1 counts as not followed.
            isFollowed = data instanceof AttentionStateResult ? ((AttentionStateResult) data).state == 1 : false;
            updateAttentionView();
        } else if (mAddServant != null && majorKey == mAddServant.getMojorKey()) {
            hideProgressDialog();
            // Success means returnCode 0; on any other result only the dialog is hidden and
            // isFollowed keeps its value.
            boolean isSuccess = data instanceof AttentionAddResult && ((AttentionAddResult) data).returnCode == 0;
            if (isSuccess) {
                isFollowed = true;
                updateAttentionView();
                sendAttentionBroadcast(mAuthorId, true);
            }
        } else if (mCancelServant != null && majorKey == mCancelServant.getMojorKey()) {
            hideProgressDialog();
            boolean isSuccess = data instanceof AttentionCancelResult && ((AttentionCancelResult) data).returnCode == 0;
            if (isSuccess) {
                isFollowed = false;
                updateAttentionView();
                sendAttentionBroadcast(mAuthorId, false);
            }
        }

        // Installed again after every response, replacing the previous listener; each scroll state
        // change cancels the pending exposure capture and, once scrolling is idle, schedules a new
        // one 1000 ms later.
        vBilllistview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if(checkExposureReporter()&&mReporter!= null){
                    mReporter.cancelStoreVisible();
                    if(newState== RecyclerView.SCROLL_STATE_IDLE) mReporter.notifyStoreVisible(1000);
                }
            }
        });
    }

    /**
     * An absent or empty playlist is treated as a failed load and reported through
     * omContentFailed.
     */
    void responsePlayBill(EDataFrom from) {
        if (playInfo == null || playInfo.getPlayinfo().getPlaylist() == null || playInfo.getPlayinfo().getPlaylist().size() <= 0) {
            AHError error = new AHError();
            error.errorType = from == EDataFrom.FromNet ? EErrorType.NET_PARSE_ERROR : EErrorType.CACHE_PARSE_ERROR;
            responsePlayBillFailure();
            return;
        }
        // restProprety must run first: it picks mCurrentPlayindex, which getRecommendData, setUI
        // and the callback below all use to index the playlist.
        restProprety();
        getRecommendData();
        setUI();
        isMoreRecommend=false;
        // The share info and ids sent to the fragment come from the current item, not necessarily
        // the first one.
        PlayItem playItem = playInfo.getPlayinfo().getPlaylist().get(mCurrentPlayindex);
        WeChatShareInfo shareInfo = WeChatShareInfo.convertToWeChatShareInfo(playItem);
        mCallback.onContentCompleted(true, playItem.getId(), playItem.getMediatype(),"",shareInfo);
    }

    void responsePlayBillFailure() {
        if (mCallback != null) {
            mCallback.omContentFailed();
        }
    }


    @Override
    public void onFailed(int majorKey, AHError error, Object exHandle) {
       if (mPlayBillServant != null && majorKey == mPlayBillServant.getMojorKey()) {
            if (mActivity != null) {
                StartupHelper.getInstance(mActivity.hashCode()).recordFailure("videoPageFragmentLoadPlayBill");
                StartupHelper.getInstance(mActivity.hashCode()).recordFailure("videoPageLoadPlayBillCompleteFromInit");
                if(ArticleHomeActivity.isReportStartupTime){
                    recordOtherStartupData(mActivity.hashCode());
                    StartupRecordHelper.recordUserDefined(mActivity.hashCode(), "pageType", "0xB1");
                    StartupRecordHelper.recordUserDefined(mActivity.hashCode(), "status", 1);//成功 code=0，，其他失败
                    StartupRecordHelper.postEvent(mActivity.hashCode());
                }
            }
            if (mFragment != null && mFragment.viewInit) {
                responsePlayBillFailure();
            } else {
                requestPlayBillFlag = 2;
            }

        } else if (mAddServant != null && majorKey == mAddServant.getMojorKey()) {
            hideProgressDialog();
        } else if (mCancelServant != null && majorKey == mCancelServant.getMojorKey()) {
            hideProgressDialog();
        }

        // Checked in its own if, apart from the chain above.
        if (mRecommendServant != null && majorKey == mRecommendServant.getMojorKey()) {
            // The recommendation list is cleared when the recommendation request fails.
            vRecommendll.removeAllViews();
        }
    }

    /**
     * 发送关注状态改变的广播
     *
     * @param userId      用户id
     * @param isAttention true:已关注，false:取消关注
     */
    private void sendAttentionBroadcast(String userId, boolean isAttention) {
        // Nothing is sent without an activity or a user id.
        if (mActivity == null || userId == null) {
            return;
        }
        Log.i("xxc", "video detail sendAttentionBroadcast: ");
        Intent intent = new Intent("article_authordetail_followstatus");
        intent.putExtra("userId", userId);
        intent.putExtra("isFollow", isAttention);
        intent.putExtra("action_from", "video_detail");
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(mActivity.getPackageName());
        mActivity.sendBroadcast(intent);
    }

    /**
     * 显示成功toast
     */
    private void showToastTip(int drawId, String tips) {
        AHCustomToast.makeTextShow(mFragment.getContext(), drawId, tips);
    }


    /**
     * 显示进度对话框
     */
    private void showProgressDialog(String text) {
        // The dialog is built once and cannot be dismissed by back or outside touches; only
        // hideProgressDialog, called when the follow or unfollow request answers, closes it.
        if (vProgressDialog == null) {
            vProgressDialog = new AHCustomProgressDialog(mFragment.getContext());
            vProgressDialog.setCancelable(false);
            vProgressDialog.setCanceledOnTouchOutside(false);
        }
        vProgressDialog.setMessage(text);
        vProgressDialog.show();
    }


    /**
     * 隐藏对话框
     */
    private void hideProgressDialog() {
        if (vProgressDialog != null && vProgressDialog.isShowing()) {
            vProgressDialog.dismiss();
        }
    }


    /**
     * Builds the recommendation request from the current item; the servant is created once and its
     * listener is set again on each call.
     */
    private void getRecommendData() {
        //视频推荐列表
        if (mRecommendServant == null) {
            mRecommendServant = new VideoDteailRecommendServant();
        }
        mRecommendServant.setNetResponseListener(this);
        PlayItem playItem = playInfo.getPlayinfo().getPlaylist().get(mCurrentPlayindex);

        String id = "" + playItem.getId();
        StringBuffer tags = null;
        // Tags are joined with commas: ["a", "b", "c"] gives "a,b,c"; null or empty tags give an
        // empty string.
        if (playItem.getTags() != null && playItem.getTags().length > 0) {
            tags = new StringBuffer(playItem.getTags()[0]);
            for (int i = 1; i < playItem.getTags().length; i++) {
                tags.append("," + playItem.getTags()[i]);
            }
        }
        int seriesid = 0;

        String tag = tags == null ? "" : tags.toString();
        // The first related series is sent, or 0 when there is none.
        if (playInfo.getRelationseries() != null && playInfo.getRelationseries().size() > 0) {
            seriesid = playInfo.getRelationseries().get(0).getSeriesid();
        }
        int mediatype = playItem.getMediatype();
        String title = playItem.getTitle();
        mRecommendServant.getRecommend(id, tag, seriesid, title, mediatype);
    }

    /**
     * Null until findView has inflated the header.
     */
    public View getHeaderView() {
        return vHeader;
    }


    public View getContentView() {
        return vContentRelativeLayout;
    }

    /**
     * One item hides the play bill strip and takes isyouku from that item; more items show the
     * strip and clear isyouku.
     */
    private void restProprety() {
        if (playInfo.getPlayinfo().getPlaylist().size() == 1) {
            showBill = false;
            isyouku = playInfo.getPlayinfo().getPlaylist().get(0).isyouku();
        } else {
            showBill = true;
            isyouku = false;
        }

        // If several items are flagged current the last one wins; if none is, mCurrentPlayindex
        // keeps its earlier value.
        for (int i = 0; i < playInfo.getPlayinfo().getPlaylist().size(); i++) {
            PlayItem playItem = playInfo.getPlayinfo().getPlaylist().get(i);
            if (playItem.iscurrent()) {
                mCurrentPlayindex = i;
            }
        }

    }

    /**
     * The three sections share mCurrentPlayindex and playInfo, so this runs only after
     * restProprety.
     */
    private void setUI() {
        setContentView();
        setPlayBillView();
        setSeriesView();
    }

    /**
     * Fills the content section from the current item; with an empty item list the get below would
     * throw, which responsePlayBill rules out beforehand.
     */
    private void setContentView() {
        final PlayItem playItem = playInfo.getPlayinfo().getPlaylist().get(mCurrentPlayindex);
        vTitle.setText(playItem.getTitle());
        String videoId = "" + playItem.getId();
        // The play count passed in is used only for the page's first video, and the literal string
        // "null" counts as missing; "1200" gives "1200播放", a value that already contains "播放" is
        // shown unchanged, and any other item uses its own playcount.
        if (!(TextUtils.isEmpty(mPlayCount)) && !"null".equals(mPlayCount) && (!TextUtils.isEmpty(mVideoId)) && videoId.equals(mVideoId)) {
            if (mPlayCount.contains("播放")) {
                vPlaynum.setText(mPlayCount);
            } else {
                vPlaynum.setText(mPlayCount + "播放");
            }
        } else {
            vPlaynum.setText(playItem.getPlaycount() + "播放");
        }

        // The expand row appears only with a summary, but the summary text itself is always hidden
        // and the bottom padding reset to 20dp, so every refresh starts collapsed.
        if (TextUtils.isEmpty(playItem.getSummary())) {
            vTitleExpandll.setVisibility(View.GONE);
        } else {
            vTitleExpandll.setVisibility(View.VISIBLE);
            vTextViewExpand.setText(playItem.getSummary());
        }

        vTextViewExpand.setVisibility(View.GONE);
        vContentRelativeLayout.setPadding(vContentRelativeLayout.getPaddingLeft(), vContentRelativeLayout.getPaddingTop(), vContentRelativeLayout.getPaddingRight(), (int) (ScreenUtils.dpToPx(mFragment.getContext(), 20)));
        vTitleExpandll.setOnClickListener(this);
        vTitleExpandImageButton.setOnClickListener(this);
        // Labels are cleared before rebuilding so switching items does not pile up tags.
        vAHLabelFlowLayout.removeAllViews();
        vAHLabelFlowLayout.clearData();
        if (null != playItem.getTags() && playItem.getTags().length > 0) {
            vAHLabelFlowLayout.setVisibility(View.VISIBLE);
            setLabels(playItem);
        } else {
            vAHLabelFlowLayout.setVisibility(View.GONE);
        }

        // The author section is set up only when the item has a member id, and hidden otherwise.
        // The avatar load is posted to run after the current message.
        if (!TextUtils.isEmpty(playItem.getMemberid())) {
            vAttentionLay.setVisibility(View.VISIBLE);
            vUserImg2.post(new Runnable() {
                @Override
                public void run() {
                    ImageInfo headImgInfo = NewsEntityFactory.generateImageInfo(playItem.sourceUrl);
                    vUserImg2.setPictureUrl(playItem.getHeadimg(), headImgInfo);
                    vUserImg2.requestLayout();
                }
            });

            vUserName.setText(playItem.getMembername());
            // Set before getAttentionState, which sends this id to the server.
            mAuthorId = playItem.getMemberid();
            getAttentionState();
        } else {
            vAttentionLay.setVisibility(View.GONE);
            // A null author id makes a tap on the author row do nothing and makes the observer
            // ignore events.
            mAuthorId = null;
        }

    }

    private LinearLayout vTitleExpandll;

    /**
     * Toggles the summary: expanding rotates the arrow 0 to 180 degrees, sets bottom padding to
     * 15dp and sends a click event; collapsing rotates 180 to 360 and restores 20dp. With system
     * true it only collapses and returns when the summary is already hidden.
     */
    public void rotateAnimation(boolean system) {
        if (system && vTextViewExpand.getVisibility() == View.GONE) {
            return;
        }
        if (vTextViewExpand.getVisibility() == View.GONE) {
            vContentRelativeLayout.setPadding(vContentRelativeLayout.getPaddingLeft(), vContentRelativeLayout.getPaddingTop(), vContentRelativeLayout.getPaddingRight(), (int) (ScreenUtils.dpToPx(mFragment.getContext(), 15)));
            vTextViewExpand.setVisibility(View.VISIBLE);
            RotateAnimation ra = new RotateAnimation(0, 180,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            ra.setDuration(300);// 设置动画时间
            ra.setRepeatCount(0);// 设置重复次数
            // Fill-after keeps the arrow at its final angle, which is what shows the expanded or
            // collapsed state.
            ra.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
            vTitleExpandImageButton.clearAnimation();
            vTitleExpandImageButton.setAnimation(ra);
            ra.startNow();
            PVArticleVideoUtils.pvVideoTitleExpandClick("" + playInfo.getPlayinfo().getPlaylist().get(mCurrentPlayindex).getId());
        } else {
            vContentRelativeLayout.setPadding(vContentRelativeLayout.getPaddingLeft(), vContentRelativeLayout.getPaddingTop(), vContentRelativeLayout.getPaddingRight(), (int) (ScreenUtils.dpToPx(mFragment.getContext(), 20)));
            RotateAnimation ra = new RotateAnimation(180, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            ra.setDuration(300);// 设置动画时间
            ra.setRepeatCount(0);// 设置重复次数
            ra.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
            vTitleExpandImageButton.clearAnimation();
            vTitleExpandImageButton.setAnimation(ra);
            ra.startNow();
            vTextViewExpand.setVisibility(View.GONE);
        }

    }

    /**
     * Hidden for isyouku or a single item; otherwise the 1-based position is shown, so index 2 of
     * 5 items reads "3/5".
     */
    private void setPlayBillView() {
        if (isyouku || !showBill) {
            vPlaybillRealtiveLayout.setVisibility(View.GONE);
        } else {
            vPlaybillRealtiveLayout.setVisibility(View.VISIBLE);
            vBillindex.setText((mCurrentPlayindex + 1) + "/" + playInfo.getPlayinfo().getPlaylist().size());
            vBillTitleRelativeLayout.setOnClickListener(this);
            vBillName.setText(playInfo.getPlayinfo().getTitle());
            // The layout manager is created once, while a new adapter is built for each call over
            // the current playlist.
            if (mPlayBillLinearLayoutManager == null) {
                mPlayBillLinearLayoutManager = new LinearLayoutManager(mFragment.getContext());
                mPlayBillLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                vBilllistview.setLayoutManager(mPlayBillLinearLayoutManager);
            }
            mplayBillAdapter = new VideoGalleryAdapter(mFragment.getContext(), playInfo.getPlayinfo().getPlaylist());
            mplayBillAdapter.setOnItemClickLitener(new VideoGalleryAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Reported position is 1-based.
                    PVArticleVideoUtils.pvVideoPlayBillClick((position + 1), "" + playInfo.getPlayinfo().getPlaylist().get(position).getId());
                    onClickOfPlayBillItem(position);
                }
            });
            vBilllistview.setAdapter(mplayBillAdapter);
            //延迟滚动到当前播放位置
            vBilllistview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStartIndex();
                }
            }, 200);

        }
    }


    /**
     * Switches to another item of the same bill without a new play bill request: resets the
     * fragment's pvid, scroll and source fields, moves the highlight, refreshes the content
     * section, reports with isFirstRequest false and the item's seriesids, then requests new
     * recommendations and a new advert and schedules play bill exposure.
     */
    public void onClickOfPlayBillItem(int position) {
        // Also false for a null fragment, which skips the reset.
        if (mFragment instanceof VideoDetailFragment) {
            mFragment.setPvid("").setScrollToComment(false).setFromAndSeriesid(12, 0);
            mFragment.resetInitSeriesid();
        }
        mCurrentPlayindex = position;
        vBillindex.setText((mCurrentPlayindex + 1) + "/" + playInfo.getPlayinfo().getPlaylist().size());

        mplayBillAdapter.setNum(position);
        // Scrolls the clicked item to 10dp from the strip's left edge.
        mPlayBillLinearLayoutManager.scrollToPositionWithOffset(position, (int) (ScreenUtils.dpToPx(mFragment.getContext(), 10)));
        setContentView();
        PlayItem playItem = playInfo.getPlayinfo().getPlaylist().get(position);
        WeChatShareInfo shareInfo = WeChatShareInfo.convertToWeChatShareInfo(playItem);
        mCallback.onContentCompleted(false, playItem.getId(), playItem.getMediatype(),playItem.seriesids,shareInfo);
        getRecommendData();
        loadAdvert();
        checkExposureReporter();
        if (mReporter != null) {
            mReporter.notifyStoreVisible(0);
        }
    }


    /**
     * Runs only from the post in setPlayBillView, after the layout manager and adapter exist.
     */
    private void setStartIndex() {
        mPlayBillLinearLayoutManager.scrollToPositionWithOffset(mCurrentPlayindex, (int) (ScreenUtils.dpToPx(mFragment.getContext(), 10)));
        mplayBillAdapter.setNum(mCurrentPlayindex);
    }


    /**
     * Without related series both the series strip and the shared recommend container are hidden;
     * setRecommendList shows the container again when recommendations exist.
     */
    private void setSeriesView() {
        if (playInfo.getRelationseries() == null || playInfo.getRelationseries().size() <= 0) {
            vSerieslistview.setVisibility(View.GONE);
            vRecommendRelativeLayout.setVisibility(View.GONE);
            return;
        }
        vRecommendRelativeLayout.setVisibility(View.VISIBLE);
        vSerieslistview.setVisibility(View.VISIBLE);
        if (mSeriesLinearLayoutManager == null) {
            mSeriesLinearLayoutManager = new LinearLayoutManager(mFragment.getContext());
            mSeriesLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            vSerieslistview.setLayoutManager(mSeriesLinearLayoutManager);
        }

        mSeriesGalleryAdapter = new SeriesGalleryAdapter(mFragment.getContext(), playInfo.getRelationseries());
        mSeriesGalleryAdapter.setOnItemClickListener(new SeriesGalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PVArticleVideoUtils.pvArticleDetailSeriesClick("" + playInfo.getPlayinfo().getPlaylist().get(mCurrentPlayindex).getId(), "" + (position + 1), "" + playInfo.getRelationseries().get(position).getSeriesid());
                SchemaUtil.startSeriesDetailActivity(mFragment.getActivity(), "" + playInfo.getRelationseries().get(position).getSeriesid(), playInfo.getRelationseries().get(position).getName());
                Log.e("onItemClick", "onItemClick: " + position);
            }
        });
        vSerieslistview.setAdapter(mSeriesGalleryAdapter);
    }

    /**
     * Adds space to the left of the first item only and to the right of each item, so gaps are
     * equal between items and at both ends; with 10dp three items get 10dp before the first and
     * after each.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = space;
            }
            outRect.right = space;
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.title_expand_ll:
                rotateAnimation(false);
                break;
            case R.id.title_expand_ib:
                rotateAnimation(false);
                break;
            case R.id.attention_lay:
                if (!TextUtils.isEmpty(mAuthorId)) {
                    // These two media type values lead to the second author detail entry point,
                    // all others to the first.
                    if (mMediaType == 73 || mMediaType == 66) {
                        SchemaUtil.startAuthorDetailActivity2(mFragment.getActivity(), "", mAuthorId, 1);
                    } else {
                        SchemaUtil.startAuthorDetailActivity(mFragment.getActivity(), "", mAuthorId, 1);
                    }
                }
                break;
            case R.id.attention_lay_action:
                int videoId=0;
                // The id is read only when the index is inside the playlist; otherwise 0 is
                // reported.
                if(playInfo!=null&&playInfo.getPlayinfo()!=null&&playInfo.getPlayinfo().getPlaylist()!=null&&playInfo.getPlayinfo().getPlaylist().size()>mCurrentPlayindex){
                    videoId= playInfo.getPlayinfo().getPlaylist().get(mCurrentPlayindex).getId();
                }
                PVArticlePageUtils.pvVideoFinalPageAttentionClick(videoId,!isFollowed,mAuthorId);
                // The event records the action about to happen (!isFollowed); a logged-out user is
                // sent to login with request code 19 and no request is made.
                if (!UserHelper.isLogin()) {
                    ActivityUtils.startLoginActivityForResult(mFragment.getActivity(),
                            19);
                } else {
                    postAttentionState(!isFollowed, mAuthorId);
                }
                break;
            case R.id.bill_title_rl:
                mCallback.showPlayBillWithListview(playInfo.getPlayinfo(), false);
            default:
                break;
        }
    }

    private AttentionStateServant mStateServant;

    /**
     * Does nothing before findView; the followed state hides the plus icon and shows grey text on
     * one background, the other state shows the icon with white text on another.
     */
    private void updateAttentionView() {
        if (vAttentionAction != null) {
            if (isFollowed) {
                vAttentionIcon.setVisibility(View.GONE);
                vAttentionTv.setText("已关注");
                vAttentionTv.setTextColor(Color.parseColor("#989CAB"));
                vAttentionAction.setBackgroundResource(R.drawable.article_video_no_attention_bg);
            } else {
                vAttentionIcon.setVisibility(View.VISIBLE);
                vAttentionTv.setTextColor(Color.parseColor("#FFFFFF"));
                vAttentionTv.setText(mActivity.getResources().getString(R.string.article_attention_tv));
                vAttentionAction.setBackgroundResource(R.drawable.article_video_attention_bg);
            }
        }
    }

    /**
     * A new servant is built on each call and only for a logged-in user; otherwise isFollowed
     * keeps whatever it held.
     */
    public void getAttentionState() {
        if (UserHelper.isLogin()) {
            mStateServant = new AttentionStateServant();
            mStateServant.setNetResponseListener(this);
            mStateServant.getStatus(mAuthorId);
        }
    }

    private AttentionAddServant mAddServant;
    private AttentionCancelServant mCancelServant;

    /**
     * Without network it returns silently with no dialog; the add and cancel servants are created
     * once, and the dialog is shown after the request is sent.
     */
    private void postAttentionState(final boolean isAdd, final String authorUserId) {
        if (!NetUtils.isAvailable()) {
            return;
        }
        if (isAdd) {
            if (mAddServant == null) {
                mAddServant = new AttentionAddServant();
            }
            mAddServant.setNetResponseListener(this);
            mAddServant.add(authorUserId);
            showProgressDialog("关注中...");
        } else {
            if (mCancelServant == null) {
                mCancelServant = new AttentionCancelServant();
            }
            mCancelServant.setNetResponseListener(this);
            mCancelServant.cancel(authorUserId);
            showProgressDialog("取消关注中...");
        }
    }


    /**
     * Lets the pinned header list refresh both strips when its own adapter changes.
     */
    public PinnedHeaderListView.OnAdapterChangedListener getOnAdapterChangedListener() {
        return new PinnedHeaderListView.OnAdapterChangedListener() {
            @Override
            public void onAdapterChanged() {
                if (mplayBillAdapter != null) {
                    mplayBillAdapter.notifyDataSetChanged();
                }
                if (mSeriesGalleryAdapter != null) {
                    mSeriesGalleryAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Views of the recommendation list found visible by requestExposure;
     * checkRecommendExposureReporter compares it by identity to decide when to rebuild its
     * reporter.
     */
    private List<RecommendEntity> mExposureListData = new ArrayList<RecommendEntity>();

    /**
     * With init true the list is rebuilt from scratch, recycling existing ArticleVideoCardView_V2
     * children; with init false the given items are appended after the current children, as the
     * "more" row does.
     */
    private void setRecommendList(final List<RecommendEntity> mrecommendlist,boolean init,boolean isshow) {
        List<ArticleVideoCardView_V2> validCache=null;
        if(init){
            validCache=new ArrayList<>();
            int childCount = vRecommendll.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = vRecommendll.getChildAt(i);
                if(child instanceof ArticleVideoCardView_V2){
                    validCache.add(((ArticleVideoCardView_V2)child));
                }
            }
            //需要要保证分割线也被更新掉，否则会出现分割线不消失问题
            vRecommendll.removeAllViews();
            // Container visibility follows the full list field rather than the argument, and stays
            // visible when only related series exist.
            if (mrecommendEntitylist == null || mrecommendEntitylist.size() <= 0) {
                if (playInfo.getRelationseries() == null || playInfo.getRelationseries().size() <= 0) {
                    vRecommendRelativeLayout.setVisibility(View.GONE);
                }else{
                    vRecommendRelativeLayout.setVisibility(View.VISIBLE);
                }

            }else{
                vRecommendRelativeLayout.setVisibility(View.VISIBLE);
            }
            if(mrecommendEntitylist==null){
                return;
            }
        }
        for (int i = 0; i < mrecommendlist.size(); i++) {
            final RecommendEntity item = mrecommendlist.get(i);
            ArticleVideoCardView_V2 videoViewCard = null;
            // Each cached card is taken out of the cache so no card is added twice; when the cache
            // runs out new cards are built.
            if (!CollectionUtils.isEmpty(validCache)) {
                //注意：不能循环使用对象，如果第一个cardview使用在多个位置，那么可能会出现多个view出现在一个位置上，因为每个vRecommendll只能有一个view
                videoViewCard = validCache.remove(0);
            }
            if(videoViewCard==null){
                videoViewCard = new ArticleVideoCardView_V2(mFragment.getContext());
            }

            videoViewCard.setBackgroundColor(0x00000000);
            final ArticleCardView_V2.ArticleCardViewHolder_V2 holder = videoViewCard.getViewHolder();
            holder.getVideoThumbpicView().setBackground(null);
            // 0.75 is a 4:3 image, 0.5625 a 16:9 image.
            holder.setImageRatio(use4x3?0.75f:0.5625f);

            //此处去掉背景图，最便于展示
            holder.getThumbPic().setLoadCallback(new LoadCallback<ImageInfo, Animatable>() {
                @Override
                public void onSuccess(Uri uri, View view, ImageInfo imageInfo, Animatable animatable) {
                  holder.getThumbPic().setBackground(null);
                }
                @Override
                public void onFailure(Uri uri, View view, Throwable throwable) {}
            });
            // A reused card gets the placeholder back and loses its old bitmap until the new image
            // loads and the callback removes the placeholder.
            holder.getThumbPic().setBackgroundResource(R.drawable.logo_default_small);
            holder.getThumbPic().setImageBitmap(null);
            ImageInfo newsImgInfo = NewsEntityFactory.generateImageInfo(item.sourceUrl);

            String imgUrl;
            // The 4:3 cover is used only when 4:3 is on and the item has one; otherwise the
            // regular cover.
            if (use4x3 && !TextUtils.isEmpty(item.getCoverimg4x3())) {//优先4:3
                imgUrl = item.getCoverimg4x3();
            } else {
                imgUrl = item.getCoverimg();
            }
            holder.getThumbPic().setPictureUrl(imgUrl, newsImgInfo);
            holder.setArticleTitle(item.getTitle());
            holder.getArticleTitle().setMaxLines(2);
            holder.getArticleTitle().setEllipsize(TextUtils.TruncateAt.END);
            holder.getControllView().setText(item.getDuration());
            holder.setComment(item.getPlaycount() + "播放");
            holder.invalidateCardView();
            // Appended items start after the first five, so the first appended item (i = 0) gets
            // index 5 and is reported as position 6.
            final int finalClickIndex=init?i:i+5;
            videoViewCard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PVArticleVideoUtils.pvVideoPageRecommedClick("" + item.getId(),finalClickIndex+1,mRecommendServant.getPvid(),isShowBill());
                    mCallback.onClickRecommendItem("" + item.getId(), item.getMediaType(), item.getDuration(),item.seriesids);
                }
            });
            // A 0.5dp divider follows each card except the last; a top divider precedes the first
            // card of a fresh list.
            View line = new View(mFragment.getContext());
            line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ScreenUtils.dpToPx(mFragment.getContext(), 0.5f)));
            line.setBackgroundColor(mFragment.getActivity().getResources().getColor(R.color.color07));
            if(i==0&&init){
                View line_top = new View(mFragment.getContext());
                line_top.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) ScreenUtils.dpToPx(mFragment.getContext(), 0.5f)));
                line_top.setBackgroundColor(mFragment.getActivity().getResources().getColor(R.color.color07));
                vRecommendll.addView(line_top);
            }
            videoViewCard.setTag(item);
            vRecommendll.addView(videoViewCard);
            if(i != mrecommendlist.size() -1){
                 vRecommendll.addView(line);
            }else{
                // Only the last card of a list with "more" items gets a divider and the inflated
                // "more" row.
                if(isshow){
                    vRecommendll.addView(line);
                    final RelativeLayout more_rl = (RelativeLayout) LayoutInflater.from(mFragment.getContext()).inflate(R.layout.video_detail_recommend_more, vRecommendll, false);
                    vRecommendll.addView(more_rl);
                    more_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                PVArticleVideoUtils.videoPageRecommendMoreClickPv(""+getPlayInfo().getPlayinfo().getPlaylist().get(getCurrentPlayindex()).getId());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // The row removes itself and appends entries from index 5 to the end
                            // of the full list, without a further "more" row.
                            vRecommendll.removeView(more_rl);
                            setRecommendList(mrecommendEntitylist.subList(5,mrecommendEntitylist.size()), false,false);

                        }
                    });
                }
            }
        }
    }

    /**
     * Tags longer than 6 characters keep their first 6 and get "...": "abcdefgh" becomes
     * "abcdef..."; each label's id is its tag index.
     */
    private void setLabels(PlayItem playItem) {
        List<LabelEntity> labelEntityList = new ArrayList<>();
        for (int i = 0; i < playItem.getTags().length; i++) {
            String name = playItem.getTags()[i].length() > 6 ? new StringBuffer(playItem.getTags()[i].substring(0, 6)).append("...").toString() : playItem.getTags()[i];
            LabelEntity labelEntity = new LabelEntity(i, "" + name);
            labelEntityList.add(labelEntity);

        }
        vAHLabelFlowLayout.addOnViewProviderListener(new AHLabelAdapter.ViewProviderListener() {

            @Override
            public View getLabelView(AHFlowLayout parent, LayoutInflater layoutInflater, int index, LabelEntity object) {
                // Each label is a text view with an 11sp font and 4dp right margin.
                TextView markTv = new TextView(mFragment.getContext());
                markTv.setBackgroundResource(R.drawable.new_style_tag_bg_label);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
                lp.rightMargin=com.calbedor.commontools.android.ScreenUtils.dpToPxInt(mFragment.getContext(), 4);
                markTv.setLayoutParams(lp);
                markTv.setText(object.getName());
                markTv.setTextColor(mFragment.getContext().getResources().getColor(R.color.color01));
                markTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                return markTv;
            }
        });
        vAHLabelFlowLayout.setData(labelEntityList);
    }

    /**
     * Play bill and recommendation exposure reporters, built lazily by the two check methods.
     */
    public VideoExposureContract.Reporter mReporter;
    public RecommendExposureContract.Reporter mRecommenReporter;
    private VideoDteailPlayBillServant mPlayBillServant;
    /**
     * True until the first recommendation response has reported play bill exposure.
     */
    private boolean isFirst = true;


    /**
     * Built with this wrapper as its view, so adverts come back through fillSDKVideoDetailAdUI;
     * onDestroy nulls it, after which loadAdvert does nothing.
     */
    private AdvertVideoDetailModel mVideoDetailModel = new AdvertVideoDetailModel(this);

    /**
     * Sends the fixed area id with client version, device id and current location; province is
     * left empty, city and islistmodel are "0".
     */
    private void loadAdvert() {
        if (mVideoDetailModel != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("areaid", "4682");
            params.put("v", AHClientConfig.getInstance().getAhClientVersion());
            params.put("deviceid", DeviceHelper.getIMEI());
            params.put("province", "");
            params.put("lng", LocationHelper.getInstance().getCurrentLongitude());
            params.put("lat", LocationHelper.getInstance().getCurrentLatitude());
            params.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));
            params.put("city", "0");
            params.put("ua", NetConstant.USER_AGENT);
            params.put("islistmodel", "0");
            mVideoDetailModel.loadSDKAdvert(params);
        }
    }

    @Override
    public void fillSDKVideoDetailAdUI(AdvertItemBean advertItemBean) {
        // Results that arrive before findView or without a fragment are ignored.
        if (vAdVidewoPageView == null || mFragment == null)
            return;
        if (advertItemBean != null && advertItemBean.addata != null) {
            int styleId = advertItemBean.viewstyle;
            // View style 7 binds a small picture holder and 23 a big picture holder at 16:9; any
            // other style, or missing ad data, leaves the advert view unchanged.
            if (styleId == 7) {
                AdvertSmallPicInnerHolder smallPicHolder = new AdvertSmallPicInnerHolder(mFragment.getContext());
                smallPicHolder.markOverDrawOptimization();
                smallPicHolder.setShowDate(false);
                vAdVidewoPageView.setViewHolder(smallPicHolder);
                vAdVidewoPageView.bindData(advertItemBean);
            } else if (styleId == 23) {
                AdvertBigPicExtInnerHolder bigPicHolder = new AdvertBigPicExtInnerHolder(mFragment.getContext(), 0.5625f);
                bigPicHolder.markOverDrawOptimization();
                bigPicHolder.setShowDate(false);
                vAdVidewoPageView.setViewHolder(bigPicHolder);
                vAdVidewoPageView.bindData(advertItemBean);
            }
        }
    }

    /**
     * Unregisters the attention observer, releases the play bill and recommendation requests and
     * cancels the advert request.
     */
    public void onDestroy() {
        AttentionMonitor.getInstance().unregisterObserver(attentionObserver);
        RequestUtil.releaseRequest(mPlayBillServant);
        RequestUtil.releaseRequest(mRecommendServant);
        if (mVideoDetailModel != null) {
            mVideoDetailModel.cancelSDKAdvert();
            mVideoDetailModel = null;
        }
    }

    /**
     * Creates the play bill reporter once, bound to the strip and the playlist held at that time;
     * returns false only while the strip or its adapter does not exist yet.
     */
    public boolean checkExposureReporter() {//initReporter
        if (mReporter == null) {
            if (vBilllistview == null || mplayBillAdapter == null) {
                return false;
            }
            VideoExposureContract.Assistant mAssistant = new VideoExposureAssistantImpl(vBilllistview, playInfo.getPlayinfo().getPlaylist()) {
                @Override
                public void reportExposureData(List<VideosPosition> newsPositions) {
                    PVArticleVideoUtils.pvArticleCarSeriesVideoPlaySightShow(newsPositions);
                }
            };
            mReporter = new VideoExposureReporterImpl();
            mReporter.bindDataCaptor(mAssistant);
        }
        return true;
    }

    /**
     * The two lists the current recommendation reporter was built with, compared by identity to
     * detect replacement.
     */
    private List<RecommendEntity> mBoundExposureData, mBoundRecommendList;

    /**
     * Created only after requestExposure has produced non-empty exposure data, and rebuilt when
     * either list it was bound to is replaced; the old one first reports what it captured. Until
     * then it returns false and recommendation exposure is skipped.
     */
    public boolean checkRecommendExposureReporter() {//initReporter
        if (mRecommenReporter != null && (mBoundExposureData != mExposureListData || mBoundRecommendList != mrecommendEntitylist)) {
            mRecommenReporter.notifyReportVisible();
            mRecommenReporter.cancelStoreVisible();
            mRecommenReporter = null;
        }
        if (mRecommenReporter == null) {

            if (mExposureListData == null || mExposureListData.size() <= 0) {
                return false;
            }
            RecommendExposureContract.Assistant mAssistant = new RecommendExposureAssistantImpl(mExposureListData, mrecommendEntitylist) {
                @Override
                public void reportExposureData(List<RecommendsPosition> newsPositions) {
                    PVArticleVideoUtils.pvVideoPageDetailVideoSightShow(newsPositions);
                }
            };
            mRecommenReporter = new RecommendExposureReporterImpl();
            mRecommenReporter.bindDataCaptor(mAssistant);
            mBoundExposureData = mExposureListData;
            mBoundRecommendList = mrecommendEntitylist;
        }
        return true;
    }

    /**
     * Recomputes which recommendation views fall inside rectLocation; if that throws, the previous
     * data stays. A new data list rebuilds the reporter, and capture is rescheduled 1000 ms later.
     */
    public void requestExposure(ExposureHelper exposureHelper, float[] rectLocation) {
        try {
            mExposureListData = exposureHelper.getExposureShareData(rectLocation, vRecommendll);
        } catch (Exception e) {
        }
        checkRecommendExposureReporter();
        if (mRecommenReporter != null) {
            mRecommenReporter.cancelStoreVisible();
            mRecommenReporter.notifyStoreVisible(1000);
        }
    }


}
