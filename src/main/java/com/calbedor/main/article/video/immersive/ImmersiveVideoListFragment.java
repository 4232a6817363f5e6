/*
 * Shows a full-screen list of videos and picks its data source from mFromType. A car series pages
 * by last id, an owner-review source makes a single request, and the default source loads videos
 * relative to a first entity parsed from the intent; a retry in that default case calls the
 * intelligent-video request instead. Each response goes through resetListViewState and then either
 * replaces the adapter list or appends to it, while playback is driven by the shared
 * ImmersivePlayController keyed by this fragment's hashCode() and by PlayListController lifecycle
 * calls. Paired begin/end view reports are kept in step by pvPreType, and startup timings under id
 * 182002 are recorded across view creation, network responses and resume. The setters (intent,
 * from type, series id and the rest) must be called before onCreateView, because initView and
 * initData read them there.
 */
package com.calbedor.main.article.video.immersive;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.toolbox.APMRecord;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.ahshare.AHBaseShare;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.AHShareItemAdapter;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.ahshare.bean.ExSharePlatform;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.bean.ShareInfoEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.fragment.BaseArticleFragment;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.listener.OnCommentClickListener;
import com.calbedor.main.article.listener.OnShareClickListener;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.play.PlayListController;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.servant.CarOwnerDescServant;
import com.calbedor.main.article.servant.IntelligentVideoServant;
import com.calbedor.main.article.servant.VideoCarServant;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.StartupData;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.share.ShareParams;
import com.calbedor.main.article.util.share.ShareUtil;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.PlayRecorder;
import com.calbedor.main.article.video.immersive.listener.ImmersiveAutoPlayScrollListener;
import com.calbedor.main.article.video.immersive.listener.ImmersiveContract;
import com.calbedor.main.article.video.immersive.listener.ImmersivePlayListener;
import com.calbedor.main.article.video.immersive.view.ImmersiveRefreshableListView;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.business.view.videoplayer.listener.IOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.APMRecordReceiver;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * @title 沉浸式列表首列表页
 * @descrip
 */
public class ImmersiveVideoListFragment extends BaseArticleFragment implements OnCommentClickListener,
        AdapterView.OnItemClickListener, RefreshableView.LoadMoreCallback, ImmersiveContract.View,
        OnBackPressedListener, OnShareClickListener {

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name rather than this
     * one.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * 列表内点击进入详情的请求code
     */
    private static final int REQUEST_CODEO_TO_VIDEO = 10;

    /**
     * 传递数据的json串
     */
    public static final String PARAM_JSON = "key_entity_json";

    /**
     * 视频播放数
     */
    public static final String PARAM_PLAY_COUNT = "playcount";

    /**
     * 系列车id
     */
    public static final String SERISE_ID = "seriseid";

    /**
     * Intent extra key for the media type, read in initData with MediaType.VIDEO as the default;
     * the value picks how NewsEntityFactory parses the PARAM_JSON payload and is later compared
     * against tapped items.
     */
    public static final String PARAM_TYPE = "key_media_type";

    /**
     * 默认从视频tab页跳转到沉浸式
     */
    private int mFromType = 0;

    /***
     * 从车结构跳转到沉浸式页 newsent
     */
    public static final int FROM_CAR = 10;

    /***
     * 从车主口碑结构跳转沉浸式页 newsent
     */
    public static final int FROM_CAR_OWNER_DESC = 11;

    /**
     * 车系id
     */
    private int mSeriseId = 0;

    /***
     * 车型id
     */
    private int mSpecId = 0;

    /**
     * typeid
     */
    private String mTypeId = "";

    /**
     * 首列表adapter
     */
    protected ImmersiveListAdapter mAdapter;

    /**
     * A new servant is created on every loadCarOwnerDesc call; the field holds the latest one only
     * so that onDestroy can release its request.
     */
    private CarOwnerDescServant carOwnerDescServant;

    /**
     * 当前滚动到的位置下标
     */
    private int initIndex = 0;

    /**
     * Intent extra key for the opening page; only the default source path reads it, storing it in
     * mSource and in the shared controller, with PAGE_FROM_FIRST as the default.
     */
    public static final String KEY_FROM = "key_from";

    /**
     * 来源，100为外部跳转
     */
    public int mSource = ImmersivePlayController.PAGE_FROM_FIRST;

    /**
     * Must be set through setIntent before onCreateView. In the default path a null intent throws
     * inside initData's try block, leaves mFirstEntity null and ends in the error layout.
     */
    private Intent intent;
    /**
     * Id of the first entity. onItemClick compares a tapped item's id and media type against this
     * and mMediaType, and clears mPlayCount for any other item so the play count only travels with
     * the entry video.
     */
    private int mId;

    /**
     * 全部数据
     */
    private List<BaseNewsEntity> mData = new ArrayList<>();
    /**
     * Serves as both the loading view and the error view: type 4 is shown before each request,
     * responses dismiss it, and types 3 or 1 are shown when the list is still empty after a
     * response or a failure.
     */
    private AHErrorLayout vErrorLayout;

    /**
     * A single share panel reused for every share; addShareReport clears and sets its extra
     * platforms on each share click.
     */
    private AHShareDrawer vShareDrawer;

    /**
     * Left icon finishes the activity and the first right icon toggles mute; both drawables are
     * repainted by updateTitleIcon and updateMuteIcon according to isLightTitleIcon.
     */
    protected ArticleNavigationBar vNavigation;
    /**
     * 上次播放视频label
     */
    private View vLastVideoLabel;

    /**
     * 下拉刷新组件
     */
    protected ImmersiveRefreshableListView vRefreshableView;
    /**
     * Set true only when the initial loadData refresh is answered from the network, and saved
     * under the key "isRefreshed" in onSaveInstanceState.
     */
    protected boolean isRefreshed = false;
    /**
     * Holds the last non-empty pvid of a highlighted entity; a later entity with an empty pvid
     * leaves the earlier value in place for the next report.
     */
    protected String pvid = "";
    /**
     * 是否是从视频tab跳转到沉浸式
     * 或是帖子相关视频
     */
    private boolean isFromVideoPage = false;
    /**
     * Media type read from the intent; together with mId it identifies the entry video in
     * onItemClick.
     */
    private int mMediaType;
    // 网络请求
    private ImmersiveVideoServant mVideoServant = null;
    /**
     * Recreated on every loadIntellVideoList call and kept only so onDestroy can release the
     * latest request.
     */
    private IntelligentVideoServant mIntellServant;
    /**
     * Token from the last intelligent-list response, sent back in the next obtainIntelligentVideos
     * call; a null response leaves the previous token unchanged.
     */
    private String mbsdata = ""; //加载更多参数

    /**
     * 第一个实体
     */
    private BaseNewsEntity mFirstEntity;

    /**
     * bi上报当前页播放数
     */
    private String mPlayCount;

    /**
     * scroll滚动监听事件
     */
    private ImmersiveAutoPlayScrollListener mPlayScrollListener = new ImmersiveAutoPlayScrollListener();

    /**
     * Receives this fragment's resume, pause, destroy and configuration events;
     * setContinuedPlay(true) is called on it just before opening the detail page with the video
     * that is already playing.
     */
    private PlayListController mPlayController = new PlayListController();

    /**
     * 当前头图按钮状态 @{ture 白高 false 黑低}
     */
    private boolean isLightTitleIcon = true;

    /**
     * initData reads this intent during onCreateView, so it has to be set before the view is
     * created.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * FROM_CAR and FROM_CAR_OWNER_DESC select their own loaders and any other value takes the
     * intent path; initView also reads it when attaching the comment, share and item-click
     * listeners.
     */
    public void setFromType(int mFromType) {
        this.mFromType = mFromType;
    }

    /**
     * With the value 0, loadSeriesVideo sets error type 1 and returns without sending any request.
     */
    public void setSeriseId(int mSeriseId) {
        this.mSeriseId = mSeriseId;
    }

    /**
     * Used only as an argument of the owner-review request in loadCarOwnerDesc.
     */
    public void setSpecId(int specId) {
        mSpecId = specId;
    }

    /**
     * Used only as an argument of the owner-review request in loadCarOwnerDesc.
     */
    public void setTypeId(String typeId) {
        mTypeId = typeId;
    }

    /**
     * Row selected after the first refresh; any value outside the response's range falls back to
     * row 0 in onRefreshListDataComplete.
     */
    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
    }

    /**
     * A one-shot flag: the first visible onResume acts on it and then resets it to false.
     */
    public void setFromVideoPage(boolean fromVideoPage) {
        isFromVideoPage = fromVideoPage;
    }

    /**
     * Stays null for the car and owner-review sources, and also when parsing the intent JSON
     * fails.
     */
    public BaseNewsEntity getFirstEntity() {
        return mFirstEntity;
    }

    /**
     * Left empty, so a skin change does not restyle anything on this page.
     */
    @Override
    public void onSkinChangedFragment() {
    }

    /**
     * Last id from the latest series response; onLoadMore passes it to fetch the next page, while
     * the first request sends "1" and a retry sends "".
     */
    private String mlastId;

    /**
     * The op value that sends an intelligent-list response to the refresh handler; any other op
     * appends the response through the load-more handler.
     */
    private static final int OP_INIT = 0;

    /**
     * Static, so it is shared by every instance. While it is true the response handlers skip
     * postEvent and the pageType record; it is set in onCreateView and cleared when the activity
     * finishes in onPause.
     */
    public static boolean isNeedRecordT8 = false;

    static {
        // Builds the join-point static parts before any instance exists, because onCreate,
        // onCreateView and onResume pass them to Factory.makeJP.
        ajc$preClinit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The join point goes to VisitPathTracer before super.onCreate, so the visit path is
        // recorded ahead of the framework's own creation work.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The real view creation runs inside AHUIInjector's around advice, which calls back into
        // onCreateView_aroundBody0 through the closure built below.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector aspect = AHUIInjector.aspectOf();
        // The array order (fragment, inflater, container, state, join point) is the order in which
        // the closure hands the values to onCreateView_aroundBody0.
        Object[] state = {this, inflater, container, savedInstanceState, point};
        return (View) aspect.aroundAllFragmentCreateView(new ImmersiveVideoListFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * onCreateView 的实际逻辑，由切面回调执行
     */
    static final View onCreateView_aroundBody0(final ImmersiveVideoListFragment fragment, LayoutInflater inflater,
                                               ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        // Inflated without a parent, so the root's layout params do not come from the container.
        View mView = inflater.inflate(R.layout.article_immersive_list, null);
        // The startup recorder and its report proxy are set up only when ArticleHomeActivity asks
        // for startup-time reporting; later recordTimestamp calls use the same id.
        if (ArticleHomeActivity.isReportStartupTime) {
            StartupRecordHelper.initStartupRecorder(182002);
            StartupRecordHelper.setReportProxy(182002, new ImmersiveVideoListFragmentReportProxy(fragment));
        }
        PlayRecorder.getInstance().clearProgress(2);
        // Reuses the player view held by ArticlePlayManager so that a video carried over from an
        // earlier page keeps its view; a new view is built with the plugin context only when none
        // exists.
        AHVideoBizView videoView = ArticlePlayManager.getInstance().getVideoView();
        if (videoView == null) {
            videoView = new AHVideoBizView(PluginContext.getInstance().getContext());
        }
        ContinuedPlayUtils.replacePlayerView(videoView, null);
        // initView must run before initData, because initData uses vErrorLayout and mAdapter,
        // which are both created in initView.
        fragment.initView(mView);
        fragment.initData(fragment.intent);
        if (ArticleHomeActivity.isReportStartupTime) {
            // t0 is recorded here only if the fragment is already visible; otherwise
            // setUserVisibleHint records it when the fragment becomes visible.
            if (fragment.getUserVisibleHint()) {
                StartupRecordHelper.recordTimestamp(182002, "t0");
            }
            // When the first entity is not being continued into this list, the startup event is
            // held back by setting isNeedRecordT8, so the response handlers do not post it.
            if (!(ContinuedPlayUtils.isContinuedToList(fragment.mFirstEntity))) {
                isNeedRecordT8 = true;
            }
        }
        return mView;
    }

    /**
     * Wires the navigation bar, list, adapter, play controller, error layout and back handling;
     * every field used by initData and the network callbacks is assigned here.
     */
    private void initView(View mView) {
        // 标题
        vNavigation = (ArticleNavigationBar) mView.findViewById(R.id.nav_bar);
        vNavigation.init(262);
        vNavigation.getRightIconView1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 静音点击pv
                PVArticleVideoUtils.immersiveQuiteClickPv(mCurVideoId, !SPUtil.isVideoMute(), obtainPvSource());
                // 修改静音图标
                updateMuteState(isLightTitleIcon, !SPUtil.isVideoMute());
            }
        });
        vNavigation.setVisibility(View.VISIBLE);
        vNavigation.getLeftIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        vLastVideoLabel = mView.findViewById(R.id.tv_last_video_label);

        vShareDrawer = (AHShareDrawer) mView.findViewById(R.id.immersive_video_ahsharedrawer);
        vRefreshableView = (ImmersiveRefreshableListView) mView.findViewById(R.id.article_list_ahpullview);
        // 禁用下拉刷新
        vRefreshableView.setPullRefreshEnabled(false);
        // 初始化不允许上拉刷新
        vRefreshableView.setLoadMoreEnabled(false);
        //不被标题栏遮挡
        ((ListView) vRefreshableView.getListView()).setPadding(0, getResources().getDimensionPixelSize(R.dimen
                        .common_top_bar_height),
                0, 0);
        ((ListView) vRefreshableView.getListView()).setClipToPadding(false);
        mAdapter = new ImmersiveListAdapter(getActivity());
        mAdapter.setList(mData);
        mAdapter.setView(this);
        // The owner-review source gets no comment or share listeners here and, below, no item
        // click, so its rows cannot open the detail pages.
        if (mFromType != FROM_CAR_OWNER_DESC) {
            mAdapter.setCommentListener(this);
            // 分享点击
            mAdapter.setShareListener(this);
        }
        mAdapter.setFromType(mFromType);
        vRefreshableView.setAdapter(mAdapter);
        if (mFromType != FROM_CAR_OWNER_DESC) {
            vRefreshableView.setOnItemClickListener(this);
        }
        vRefreshableView.setLoadMoreCallback(this);
        vRefreshableView.setOnScrollListener(mPlayScrollListener);
        // 初始化模拟滚动对象
        ImmersivePlayController.getInstance().init(hashCode(), (ListView) vRefreshableView.getListView(), mAdapter);
        mPlayScrollListener.setView(this);
        // Called when a row becomes the highlighted video. An open begin report is closed first,
        // then the report fields are replaced with the new entity's, and a new begin is sent, so
        // each begin is paired with one end.
        mAdapter.setBrightListener(new ImmersiveListAdapter.BrightListener() {
            @Override
            public void onBright(int videoId, BaseNewsEntity videoEntity) {
                ImmersiveVideoListFragment.this.mCurVideoId = videoId;
                // pv上报结束播放
                if (getUserVisibleHint()) {
                    if (pvPreType != PV_TYPE_END) {
                        PVArticleVideoUtils.pvImmerVideoEnd();
                        pvPreType = PV_TYPE_END;
                    }
                }
                // pv页面
                mCurrentPVkey = obtainPvKey(videoEntity);
                if (!TextUtils.isEmpty(videoEntity.pvid)) {
                    pvid = videoEntity.pvid;
                }
                // 帖子id bbsid
                bbsid = (videoEntity instanceof VideoEntity) ? ((VideoEntity) videoEntity).bbsid : 0;
                typeid = PVHomeUtil.getPVMediaType(videoEntity);
                // Picks which source table the reports use: obtainUVideoPvSource for the two U
                // types, and obtainPvSource for every other type.
                isUVideo = videoEntity.mediatype == MediaType.UVIDEO
                        || videoEntity.mediatype == MediaType.U_THIRD_VIDEO; //是否是UVideo视频
                // 开启视频播放上报
                if (getUserVisibleHint()) {
                    PVArticleVideoUtils.pvImmerVideoStart(mCurVideoId, isUVideo ?
                            obtainUVideoPvSource() : obtainPvSource(), obtainPvKey(videoEntity), bbsid, pvid, typeid);
                    pvPreType = PV_TYPE_BEGIN;
                }
            }
        });

        vErrorLayout = (AHErrorLayout) mView.findViewById(R.id.ahl_load);
        vErrorLayout.setBlackMode(true);
        // The top margin is adjusted only when the loading text exists and sits in a LinearLayout,
        // since the cast needs those params.
        if (vErrorLayout.getLoadingTextView() != null
                && vErrorLayout.getLoadingTextView().getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams tipsLayoutParams = (LinearLayout.LayoutParams) vErrorLayout.getLoadingTextView().getLayoutParams();
            tipsLayoutParams.topMargin = ScreenUtils.dpToPxInt(getContext(), 5.0F);
        }
        vErrorLayout.getFailTextView().setTextColor(getContext().getResources().getColor(R.color.c_b9));
        vErrorLayout.getFailTextView().setBackgroundResource(R.drawable.immersive_try_btn_bg);
        // On retry the loading state is shown again and the request is repeated by source; the
        // default source retries with the intelligent list using OP_INIT rather than loadData.
        vErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {

            @Override
            public void onFailStatusAction(View v) {
                vErrorLayout.setErrorType(4);
                vErrorLayout.show();
                if (mFromType == FROM_CAR) {
                    // A retry sends "" as the last id, whereas the first series request in
                    // initData sends "1".
                    loadSeriesVideo(true, "");
                } else if (mFromType == FROM_CAR_OWNER_DESC) {
                    loadCarOwnerDesc();
                } else {
                    loadIntellVideoList(OP_INIT);
                }
            }

            @Override
            public void onNoDataStatusAction(View v) {

            }
        });
        ((BaseFragmentActivity) getActivity()).setOnBackPressedListener(this);
    }

    /**
     * The id of the highlighted video, set by the bright listener and sent with the mute-click and
     * begin reports.
     */
    private int mCurVideoId;

    /**
     * An unknown media type yields "", and an empty key stops setUserVisibleHint and onResume from
     * sending the deferred begin report.
     */
    private String obtainPvKey(BaseNewsEntity videoEntity) {
        String pvKey = "";
        switch (videoEntity.mediatype) {
            case MediaType.VIDEO:
                pvKey = "video_immer_page";
                break;
            case MediaType.UVIDEO:
            case MediaType.U_THIRD_VIDEO:
                pvKey = "chejiahao_video_immer_page";
                break;
            case MediaType.TIEZI_VIDEO:
            case MediaType.YOUNG_VIDEO:
                pvKey = "club_video_immer_page";
                break;
            default:
                break;
        }
        return pvKey;
    }

    /**
     * 这里要注意，是否播放逻辑不应该由userVisibleHint决定的
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The old hint is read before super changes it, so the hidden-to-visible transition below
        // can be detected.
        boolean oldVisibleHint = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setOnBackPressedListener(this);
        }
        if (mAdapter != null) {
            mAdapter.setVisibleToUser(isVisibleToUser);
            // Playback is tried only when the fragment turns visible, at the adapter's current
            // position plus one. If it starts, mCurrentPVkey is nulled so the report block below
            // is skipped and reporting is left to the bright listener.
            if (isVisibleToUser && !oldVisibleHint) {
                boolean res = ImmersivePlayController.getInstance().tryPlay4RealPosition(mAdapter.getCurrentPosition() + 1, false);
                if (res) {
                    mCurrentPVkey = null;
                }
            }
        }
        // Reporting needs an attached fragment and a key; a null or empty key skips both the begin
        // and the end report.
        if (isAdded() && !TextUtils.isEmpty(mCurrentPVkey)) {
            if (isVisibleToUser) { // 开启视频播放上报
                if (pvPreType != PV_TYPE_BEGIN) {
                    String origin = isUVideo ? obtainUVideoPvSource() : obtainPvSource();
                    PVArticleVideoUtils.pvImmerVideoStart(mCurVideoId, origin, mCurrentPVkey, bbsid, pvid, typeid);
                    pvPreType = PV_TYPE_BEGIN;
                }
            } else {
                if (pvPreType != PV_TYPE_END) {
                    PVArticleVideoUtils.pvImmerVideoEnd();
                    pvPreType = PV_TYPE_END;
                }
            }
        }
        // Records t0 when a hidden fragment becomes visible, matching the onCreateView case that
        // records t0 only for an already visible fragment.
        if (isVisibleToUser && ArticleHomeActivity.isReportStartupTime) {
            StartupRecordHelper.recordTimestamp(182002, "t0");
        }
    }

    /**
     * pvPreType starts at PV_TYPE_END, so the first begin report is allowed; each check against it
     * keeps two begins or two ends from being sent in a row.
     */
    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;
    private int pvPreType = PV_TYPE_END;
    /**
     * 帖子id 与上报类型
     */
    private int bbsid, typeid;
    /**
     * Saved for the same later begin reports, where it chooses obtainUVideoPvSource over
     * obtainPvSource.
     */
    private boolean isUVideo = false; // 是否是UVideo视频

    /**
     * 根据来源加载列表数据
     *
     * @param intent
     */
    private void initData(Intent intent) {
        // t5 marks the start of data loading, before any source is picked.
        StartupRecordHelper.recordTimestamp(182002, "t5");
        // The car source shows the loading state and asks for the first series page with "1" as
        // the last id, then stores its source in mSource and in the shared controller.
        if (mFromType == FROM_CAR) {
            vErrorLayout.setErrorType(4);
            vErrorLayout.show();
            loadSeriesVideo(true, "1");
            mSource = ImmersivePlayController.PAGE_FROM_CAR_VIDEO;
            ImmersivePlayController.getInstance().setSource(mSource);
        } else if (mFromType == FROM_CAR_OWNER_DESC) {
            vErrorLayout.setErrorType(4);
            vErrorLayout.show();
            loadCarOwnerDesc();
            mSource = ImmersivePlayController.PAGE_FROM_CAR_OWNER_DESC;
            ImmersivePlayController.getInstance().setSource(mSource);
        } else {
            // A missing extra, bad JSON or a null intent all throw inside this block and leave
            // mFirstEntity null, which leads to error type 1 below.
            try {
                String jsonFirst = intent.getStringExtra(PARAM_JSON);
                mPlayCount = intent.getStringExtra(PARAM_PLAY_COUNT);
                mMediaType = intent.getIntExtra(PARAM_TYPE, MediaType.VIDEO);
                mFirstEntity = NewsEntityFactory.parseNewsJson(mMediaType, new JSONObject(jsonFirst));
                mId = mFirstEntity.id;
                mSource = intent.getIntExtra(KEY_FROM, ImmersivePlayController.PAGE_FROM_FIRST);
                ImmersivePlayController.getInstance().setSource(mSource);
            } catch (Exception e) {
                LogUtil.i(TAG, "传入的数据解析错误");
            }
            if (mFirstEntity != null) {
                // The parsed entity is shown at once as the only row, before the network answer,
                // with its vid selected, load-more off and manual mode set on the controller.
                mData.add(mFirstEntity);
                ImmersivePlayController.getInstance().setManual(true);
                mAdapter.setSelection(ContinuedPlayUtils.obtainVid(mFirstEntity));
                mAdapter.setLoadMord(false);
                mAdapter.notifyDataSetChanged();
                // The request is made relative to the first entity, from the network only and
                // without adding to the cache; isRefresh is true, so the response replaces the
                // one-row list.
                loadData(mFirstEntity.mediatype == MediaType.TIEZI_VIDEO ?((VideoEntity)mFirstEntity).id : mFirstEntity.id,
                        mFirstEntity.mediatype,
                        obtainRequestSource(),
                        AHBaseServant.ReadCachePolicy.ReadNetOnly,
                        false,
                        true);
            } else {
                vErrorLayout.setErrorType(1);
                vErrorLayout.setIcon(R.drawable.icon_immersive_error);
                vErrorLayout.show();
            }
        }
        // Startup reporting records mSource as a string under "ac_fromsource".
        if (ArticleHomeActivity.isReportStartupTime) {
            StartupRecordHelper.recordUserDefined(182002, "ac_fromsource", mSource + "");
        }
    }

    /**
     * 加载车系视频
     *
     * @param isRefresh
     * @param lastId
     */
    private void loadSeriesVideo(final boolean isRefresh, String lastId) {
        // A series id of 0 ends the call before any request is built.
        if (mSeriseId == 0) {
            vErrorLayout.setErrorType(1);
            return;
        }
        // Asks for 30 items per page, reads only from the network, and pages by the given last id.
        VideoCarServant videoServant = new VideoCarServant(mSeriseId + "", String.valueOf(30),
                lastId, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        // Only the first record's start time is kept (while slot 0 is still 0), the latest end
        // time is overwritten on each record, and slot 2 counts the records.
        videoServant.setAPMRecordReceiver(new APMRecordReceiver() {
            @Override
            public void onReceiveAPMRecord(String url, Map<String, String> params, APMRecord apmRecord) {
                if (apmRecord != null) {
                    if (startupData[0] <= 0) {
                        startupData[0] = apmRecord.getTimeRequestStart();
                    }
                    startupData[1] = apmRecord.getTimeRequestEnd();
                    startupData[2] = startupData[2] + 1;
                }
            }
        });
        videoServant.getVideoList(new ResponseListener<NewsDataResult>() {

            @Override
            public void onReceiveData(NewsDataResult result, EDataFrom dataFrom, Object tag) {
                // Startup data is recorded before the null and detach check, so the statistics go
                // out even when the fragment has gone.
                recordOtherStartupData();
                recordRequestPV(result);
                recordSuccesNetRequest();
                // 成功消失，失败显示错误视图
                vErrorLayout.dismiss();
                // This check comes after the dismiss, so the loading view is hidden even when the
                // result is thrown away.
                if (result == null || !isAdded() || isDetached()) {
                    return;
                }
                mlastId = result.getLastId();
                resetListViewState(result);
                // A refresh replaces the adapter list, while a later page is appended to it.
                if (isRefresh) {
                    onRefreshListDataComplete(result);
                } else {
                    // 请求完成列表数据逻辑
                    onLoadMoreListDataComplete(result);
                }
                // If the list is still empty after a valid response, error type 3 is made visible.
                if (mAdapter == null || mAdapter.isEmpty()) {
                    vErrorLayout.setErrorType(3);
                    vErrorLayout.setVisibility(View.VISIBLE);
                }
                StartupRecordHelper.recordTimestamp(182002, "t7");
                // The startup event is posted only when t8 is not pending.
                if (!isNeedRecordT8) {
                    StartupRecordHelper.postEvent(182002);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                // The footer is reset and the error view is shown only if nothing is listed, so a
                // failed next page keeps the rows already shown.
                super.onFailure(error, tag);
                recordOtherStartupData();
                recordFailNetRequest();
                resetListViewState(null);
                showNetErrorSnackBar();
                if (mAdapter == null || mAdapter.isEmpty()) {
                    vErrorLayout.setErrorType(1);
                    vErrorLayout.setIcon(R.drawable.icon_immersive_error);
                }
            }
        }, "1");
    }

    /****
     * 加载车主口碑视频列表
     *
     */
    private void loadCarOwnerDesc() {
        // Makes one request with no paging: mlastId is never updated here, and onLoadMore for this
        // source finds mFirstEntity null, so it returns false.
        carOwnerDescServant = new CarOwnerDescServant();
        carOwnerDescServant.setAPMRecordReceiver(new APMRecordReceiver() {
            @Override
            public void onReceiveAPMRecord(String url, Map<String, String> params, APMRecord apmRecord) {
                if (apmRecord != null) {
                    if (startupData[0] <= 0) {
                        startupData[0] = apmRecord.getTimeRequestStart();
                    }
                    startupData[1] = apmRecord.getTimeRequestEnd();
                    startupData[2] = startupData[2] + 1;
                }
            }
        });
        carOwnerDescServant.getOwnerData(mSeriseId, mSpecId, mTypeId, new ResponseListener<NewsDataResult>() {

            @Override
            public void onReceiveData(NewsDataResult result, EDataFrom dataFrom, Object tag) {
                recordOtherStartupData();
                recordRequestPV(result);
                recordSuccesNetRequest();
                // 成功消失，失败显示错误视图
                vErrorLayout.dismiss();
                if (result == null || !isAdded() || isDetached()) {
                    return;
                }
                // Every owner-review response replaces the list, because this source has no append
                // path.
                resetListViewState(result);
                onRefreshListDataComplete(result);
                if (mAdapter == null || mAdapter.isEmpty()) {
                    vErrorLayout.setErrorType(3);
                    vErrorLayout.setVisibility(View.VISIBLE);
                }
                StartupRecordHelper.recordTimestamp(182002, "t7");
                if (!isNeedRecordT8) {
                    StartupRecordHelper.postEvent(182002);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                recordOtherStartupData();
                recordFailNetRequest();
                resetListViewState(null);
                showNetErrorSnackBar();
                if (mAdapter == null || mAdapter.isEmpty()) {
                    vErrorLayout.setErrorType(1);
                    vErrorLayout.setIcon(R.drawable.icon_immersive_error);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // The resume join point is sent before anything else, including the early return for a
        // hidden fragment.
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        LogUtil.d(TAG, "onResume");
        // A hidden fragment only runs super.onResume, so none of the playback, mute or reporting
        // work below runs for it.
        if (!getUserVisibleHint()) {
            super.onResume();
            return;
        }
        StartupRecordHelper.recordTimestamp(182002, "t1");
        // Runs the entry animation for this activity, which must happen before the rows start
        // autoplaying.
        ImmersiveAnimHelper.getInstance().performStartAnim(getActivity(), 0, 0, null);
        // 开启滚动播放
        mPlayScrollListener.setVisible(true);
        // 开启统一播放管理控制
        mPlayController.onResume(getContext(), true);
        if (mAdapter != null) {
            mAdapter.setVisibleToUser(true);
        }

        // Playback is tried directly unless a video is being continued into the list, in which
        // case the adapter is told to autoplay on its next bind; isFromVideoPage is reset so only
        // the first visible resume does this.
        if (isFromVideoPage || isCurrentTieziVideo()) {
            if (mAdapter != null) {
                // 这里如果是帖子始终执行
                if (!ContinuedPlayUtils.isContinuedToList()) {
                    ImmersivePlayController.getInstance().tryPlay4RealPosition(mAdapter.getCurrentPosition() + 1, false);
                } else {
                    mAdapter.setNeedAutoPlay(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
            isFromVideoPage = false;
        } else {
            // isClickShare is set only when a share started while a video was playing; this resume
            // restarts autoplay, and the flag is cleared at the end of the method.
            if (isClickShare) {
                mAdapter.setNeedAutoPlay(true);
                mAdapter.notifyDataSetChanged();
            }
        }

        // 更新静音状态及头图显示
        updateMuteState(isLightTitleIcon, SPUtil.isVideoMute());
        // 重新开始上报
        if (pvPreType != PV_TYPE_BEGIN && !TextUtils.isEmpty(mCurrentPVkey) && getUserVisibleHint()) {
            String origin = isUVideo ? obtainUVideoPvSource() : obtainPvSource();
            PVArticleVideoUtils.pvImmerVideoStart(mCurVideoId, origin, mCurrentPVkey, bbsid, pvid, typeid);
            pvPreType = PV_TYPE_BEGIN;
        }
        isClickShare = false;
        super.onResume();
    }

    /**
     * Pauses only the PlayListController, without the scroll, adapter and reporting steps of
     * onPause.
     */
    public void pause() {
        if (mPlayController != null) {
            mPlayController.onPause(getContext(), true);
        }
    }

    @Override
    public void onPause() {
        LogUtil.d(TAG, "onPause");
        // 停止滚动播放
        mPlayScrollListener.setVisible(false);
        if (mAdapter != null) {
            mAdapter.setVisibleToUser(false);
        }
        // When the activity is finishing, it decides whether the player carries on into the
        // previous list; the small-video-list source is always excluded.
        if (getActivity().isFinishing()) {
            boolean isCanContinuedPlay = ContinuedPlayUtils.isCanContinuedPlay(mFirstEntity);
            if ((ImmersivePlayController.PAGE_FROM_SMALL_VIDEO_LIST == mSource)) {
                isCanContinuedPlay = false;
            }
            ContinuedPlayUtils.setContinuedToList(isCanContinuedPlay);
            // If playback carries on, the layout info and the animation view are taken from the
            // shared player for the exit animation; otherwise the shared view is cleared.
            if (isCanContinuedPlay) { // 保存当前播放的进度
                AHVideoBizView videoView = ArticlePlayManager.getInstance().getVideoView();
                // 当前页面的动画信息
                ImmersiveAnimHelper.getInstance().initImmersiveLayoutInfo(videoView, getActivity());
                // 生成前页面的动画view
                ImmersiveAnimHelper.getInstance().generateAnimView(videoView);
            } else {
                ArticlePlayManager.getInstance().clearVideoView(true, 0);
            }
            // Releases the controller entry under the same hashCode() key used in initView.
            ImmersivePlayController.release(hashCode());
            // 如果界面打开，不是从列表进入视频，直接关闭了
            isNeedRecordT8 = false;
        }
        // 结束播放上报
        if (pvPreType != PV_TYPE_END && getUserVisibleHint()) {
            PVArticleVideoUtils.pvImmerVideoEnd();
            pvPreType = PV_TYPE_END;
        }
        // 释放统一播放管理控制
        mPlayController.onImmersiveVideoListonPause(getContext(), true);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the latest request of each servant; each field holds only the most recently
        // created servant.
        RequestUtil.releaseRequest(mVideoServant);
        RequestUtil.releaseRequest(carOwnerDescServant);
        RequestUtil.releaseRequest(mIntellServant);
        mPlayController.onDestroy(getContext());
        // mData is the list the adapter received in initView; after a refresh the adapter holds
        // the response list instead.
        mData.clear();
        // Detaching the adapter before the controller is released keeps the list from binding rows
        // during teardown.
        vRefreshableView.setAdapter(null);
        ImmersivePlayController.release(hashCode());
        //停止bi上报资源
        StartupRecordHelper.release(182002);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the isRefreshed flag is saved in the outgoing state.
        outState.putBoolean("isRefreshed", isRefreshed);
        super.onSaveInstanceState(outState);
    }

    // ---------------------点击图标监听---------------------

    @Override
    public void onCommentClick(BaseNewsEntity m) {
        // A second tap arriving quickly after the first is dropped before any report or
        // navigation.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
        if (m instanceof VideoEntity) {
            // 点击评论videoimmerpageclickcomment
            PVArticleVideoUtils.immersiveListItemClickPv(m.id, ((VideoEntity) m).sessionid, true, obtainPvSource());
            // 点击了第几个视频iconclick(点击标识)
            PVArticleVideoUtils.immersiveListItemTypeClickPv(PVHomeUtil.getPVMediaType(m), m.id + "", getPvPosition(m), m.pvid);
            // If the player's UI state is not 0 and it holds this entity's vid, playback carries
            // on into the detail page with a 16:9 screenshot; for example a 1080 px width gives a
            // 607 px height (1080*9/16 = 607.5, truncated by integer division).
            if (ahVideoBizView != null && ahVideoBizView.getCurrentUIState() != 0
                    && ((VideoEntity) m).vid != null
                    && ((VideoEntity) m).vid.equals(ahVideoBizView.getContentMediaInfo().mVId)) {

                //配置刷新跳入VideoDetailActivity时恢复之前播放器的速率
                mPlayController.setContinuedPlay(true);

                int width = ScreenUtils.getScreenWidth(getContext());
                ContinuedPlayUtils.saveScreenshot(ahVideoBizView, width, width * 9 / 16);
                ActivityUtils.startVideoPageActivityWithVideo(getContext(), (VideoEntity) m, 15,
                        true, REQUEST_CODEO_TO_VIDEO);
            } else {
                // Any other video opens the detail page without the running player.
                ActivityUtils.startVideoPageActivity(getContext(), m, 15,
                        true, REQUEST_CODEO_TO_VIDEO);
            }
        } else if (m instanceof UVideoEntity) {
            PVArticleVideoUtils.immersiveListItemClickPv(m.id, ((UVideoEntity) m).sessionid, false, obtainPvSource());
            PVArticleVideoUtils.immersiveListItemTypeClickPv(PVHomeUtil.getPVMediaType(m), m.id + "", getPvPosition(m), m.pvid);
            // The value 1 is passed only when a video is playing and ArticlePlayManager accepts
            // moving this entity to its single-play manager.
            int moveToUchuang = 0;
            boolean isPlaying = ContinuedPlayUtils.isPlaying(ahVideoBizView);
            if (isPlaying && ArticlePlayManager.getInstance().moveToSinglePlayManager(m)) {
                moveToUchuang = 1;
            }
            ActivityUtils.startUchuangPageActivity(getContext(), (UVideoEntity) m, "20004", true,
                    moveToUchuang, true, REQUEST_CODEO_TO_VIDEO);
        }
    }

    /**
     * 反pv中点击列表索引
     *
     * @param m
     * @return
     */
    public int getPvPosition(BaseNewsEntity m) {
        // 容错逻辑处理
        if (mAdapter == null || CollectionUtils.isEmpty(mAdapter.mList)) {
            return -1;
        } else {
            int indexOf = mAdapter.mList.indexOf(m);
            return indexOf + 1;
        }
    }

    // -------------------------- ListView Item点击 --------------------------------

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions beyond the adapter count and quick repeated taps are ignored.
        if (position > parent.getAdapter().getCount() || ClickUtil.isFastDoubleClick()) {
            return;
        }
        Object item = parent.getAdapter().getItem(position);
        // Rows whose item is not a BaseNewsEntity do not open anything.
        if (!(item instanceof BaseNewsEntity)) {
            return;
        }
        BaseNewsEntity m = (BaseNewsEntity) item;
        int moveToUchuang = 0;
        boolean isPlaying = false;
        AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
        // The play count is passed on only for the entry video; tapping any other item clears it
        // for this and all later taps.
        if (m.id != mId || m.mediatype != mMediaType) {
            mPlayCount = "";
        }

        if (m instanceof VideoEntity) {
            int width;
            // 点击列表带封面按钮immerpagevideoclick
            PVArticleVideoUtils.immersiveListItemClickPv(m.id, ((VideoEntity) m).sessionid, true, obtainPvSource());
            // 点击了第几个视频immeritemclick(点击标识)
            PVArticleVideoUtils.immersiveListItemTypeClickPv(PVHomeUtil.getPVMediaType(m), m.id + "", position + 1, m.pvid);
            if (ahVideoBizView != null && ahVideoBizView.getCurrentUIState() != 0
                    && ((VideoEntity) m).vid != null
                    && ((VideoEntity) m).vid.equals(ahVideoBizView.getContentMediaInfo().mVId)) {
                mPlayController.setContinuedPlay(true);

                // The session id of the running play listener is copied onto the entity, so the
                // detail page continues the same session.
                IOperateListener playOperateListener = ahVideoBizView.getVideoPlayOperateListener();
                if (playOperateListener instanceof ImmersivePlayListener) {
                    ((VideoEntity) m).sessionid = ((ImmersivePlayListener) playOperateListener).sessionId;
                }

                width = ScreenUtils.getScreenWidth(getContext());
                // Saves a 16:9 screenshot at screen width, the same way as the comment path, for
                // the hand-off to the detail page.
                ContinuedPlayUtils.saveScreenshot(ahVideoBizView, width, width * 9 / 16);
                ActivityUtils.startVideoPageActivityWithVideo(getContext(), (VideoEntity) m, 15, false,
                        REQUEST_CODEO_TO_VIDEO, mPlayCount);
            } else {
                ActivityUtils.startVideoPageActivity(getContext(), m, 15, false,
                        REQUEST_CODEO_TO_VIDEO, mPlayCount);
            }
        } else if (m instanceof UVideoEntity) {
            PVArticleVideoUtils.immersiveListItemClickPv(m.id, ((UVideoEntity) m).sessionid, false, obtainPvSource());
            PVArticleVideoUtils.immersiveListItemTypeClickPv(PVHomeUtil.getPVMediaType(m), m.id + "", position + 1, m.pvid);

            isPlaying = ContinuedPlayUtils.isPlaying(ahVideoBizView);
            if (isPlaying && ArticlePlayManager.getInstance().moveToSinglePlayManager(m)) {
                moveToUchuang = 1;
            }
            ActivityUtils.startUchuangPageActivity(getContext(), (UVideoEntity) item, "20004", false,
                    moveToUchuang, true, REQUEST_CODEO_TO_VIDEO);
            // After the video has moved to the single-play manager, the state listener is sent
            // onStop for the list player.
            if (moveToUchuang == 1) {
                IPlayStateListener mPlayStateListener = ahVideoBizView.getAHVideoPlayBizStateListener();
                if (mPlayStateListener != null) {
                    mPlayStateListener.onStop();
                }
            }
        }
    }

    // -------------------------- 上拉加载 --------------------------------

    @Override
    public boolean onLoadMore(boolean isUserManual) {
        // The series source pages with the last id from the previous response. Every other source
        // asks for more relative to the first entity. It reports that loading has started unless
        // there is no first entity.
        if (mFromType == FROM_CAR) {
            loadSeriesVideo(false, mlastId);
        } else if (mFirstEntity == null) {
            resetListViewState(null);
            return false;
        } else {
            int id = mFirstEntity.id;
            loadData(id, mFirstEntity.mediatype, obtainRequestSource(),
                    AHBaseServant.ReadCachePolicy.ReadNetOnly, false, false);
        }
        return true;
    }

    private void showNetErrorSnackBar() {
    }

    // --------------------网络请求----------------------


    private void loadIntellVideoList(int op) {
        // A new servant is built on every call, reading from the network only, and its response is
        // routed by op.
        mIntellServant = new IntelligentVideoServant();
        mIntellServant.setReadCachePolicy(AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        mIntellServant.setAPMRecordReceiver(new APMRecordReceiver() {
            @Override
            public void onReceiveAPMRecord(String url, Map<String, String> params, APMRecord apmRecord) {
                if (apmRecord != null) {
                    if (startupData[0] <= 0) {
                        startupData[0] = apmRecord.getTimeRequestStart();
                    }
                    startupData[1] = apmRecord.getTimeRequestEnd();
                    startupData[2] = startupData[2] + 1;
                }
            }
        });
        mIntellServant.setNetResponseListener(new AbsBaseServant.NetResponseListener<NewsDataResult>() {
            @Override
            public void onResponse(int flag, NewsDataResult data, EDataFrom fromType, Object extra) {
                recordOtherStartupData();
                recordRequestPV(data);
                recordSuccesNetRequest();
                // 成功消失，失败显示错误视图
                vErrorLayout.dismiss();
                resetListViewState(data);
                // OP_INIT replaces the adapter list; any other op appends to it.
                if (op == OP_INIT) {
                    onRefreshListDataComplete(data);
                } else {
                    onLoadMoreListDataComplete(data);
                }
                // The token is saved after the list is updated; it is sent with the next
                // obtainIntelligentVideos call.
                if (data != null) {
                    mbsdata = data.bsdata;
                }
                StartupRecordHelper.recordTimestamp(182002, "t7");
                if (!isNeedRecordT8) {
                    StartupRecordHelper.postEvent(182002);
                }
            }

            @Override
            public void onFailed(int flag, AHError error, Object extra) {
                recordOtherStartupData();
                recordFailNetRequest();
                // A failure shows error type 1 only when nothing is listed yet.
                if (mAdapter == null || mAdapter.isEmpty()) {
                    vErrorLayout.setErrorType(1);
                    vErrorLayout.setIcon(R.drawable.icon_immersive_error);
                }
            }
        });
        mIntellServant.obtainIntelligentVideos(0, op, mbsdata);
    }

    /**
     * The request-show report is sent only when both the result and its newlist are present.
     */
    private void recordRequestPV(NewsDataResult data) {
        if (data != null && data.newlist != null) {
            PVArticleVideoUtils.pvImmersiveRequestShow(data.newslistpvid, data.newlist.resourceList);
        }
    }

    /**
     * t6 and status 0 are always recorded; pageType is recorded only when t8 is not pending.
     */
    private void recordSuccesNetRequest() {
        StartupRecordHelper.recordTimestamp(182002, "t6");
        if (!isNeedRecordT8) {
            StartupRecordHelper.recordUserDefined(182002, "pageType", "0xB1");
        }
        StartupRecordHelper.recordUserDefined(182002, "status", 0);
    }

    /**
     * A failure records pageType and status 1 and posts the event at once, unless t8 is pending.
     */
    private void recordFailNetRequest() {
        StartupRecordHelper.recordUserDefined(182002, "pageType", "0xB1");
        StartupRecordHelper.recordUserDefined(182002, "status", 1);
        if (!isNeedRecordT8) {
            StartupRecordHelper.postEvent(182002);
        }
    }

    /**
     * Slot 0 holds the first request start, slot 1 the latest response end, and slot 2 the number
     * of APM records, all filled by the receivers attached to each servant.
     */
    final long[] startupData = new long[3];

    /**
     * The retry count is the record count minus one: one record gives 0, three give 2, and no
     * record at all gives -1.
     */
    private void recordOtherStartupData() {
        StartupRecordHelper.recordUserDefined(182002, "commonRequestStart", startupData[0]);
        StartupRecordHelper.recordUserDefined(182002, "commonResponseEnd", startupData[1]);
        StartupRecordHelper.recordUserDefined(182002, "commonNetRetryCount", startupData[2] - 1L);
    }

    /**
     * Empty at first, set by the bright listener, and nulled in setUserVisibleHint after a
     * successful tryPlay, so deferred begin reports are skipped until a row is highlighted again.
     */
    private String mCurrentPVkey = "";

    /**
     * Builds a new ImmersiveVideoServant on each call and overwrites mVideoServant, so the
     * callbacks log the URL of whichever servant is the latest when they run.
     */
    public void loadData(int id, int vedioType, int actionType, final AHBaseServant.ReadCachePolicy policy,
                         final boolean isAddCache, final boolean isRefresh) {
        mVideoServant = new ImmersiveVideoServant(id, vedioType, actionType, policy, isAddCache, isRefresh);
        mVideoServant.setAPMRecordReceiver(new APMRecordReceiver() {
            @Override
            public void onReceiveAPMRecord(String url, Map<String, String> params, APMRecord apmRecord) {
                if (apmRecord != null) {
                    if (startupData[0] <= 0) {
                        startupData[0] = apmRecord.getTimeRequestStart();
                    }
                    startupData[1] = apmRecord.getTimeRequestEnd();
                    startupData[2] = startupData[2] + 1;
                }
            }
        });
        mVideoServant.getVideoList(new ResponseListener<NewsDataResult>() {
            @Override
            public void onReceiveData(NewsDataResult data, EDataFrom datafrom, Object object) {
                recordOtherStartupData();
                recordRequestPV(data);
                recordSuccesNetRequest();
                LogUtil.d(TAG, "loadData success:" + datafrom + "  --URL-- " + mVideoServant.getUrl());
                // The list view state is reset before the data is applied, so the load-more
                // settings follow this response.
                resetListViewState(data);

                if (isRefresh) {
                    onRefreshListDataComplete(data);
                    // Only a refresh answered from the network sets isRefreshed; a load-more
                    // leaves it as it is.
                    if (datafrom == EDataFrom.FromNet) {
                        isRefreshed = true;
                    }
                } else {
                    onLoadMoreListDataComplete(data);
                }
                StartupRecordHelper.recordTimestamp(182002, "t7");
                if (!isNeedRecordT8) {
                    StartupRecordHelper.postEvent(182002);
                }
            }

            @Override
            public void onFailure(AHError error, Object extra) {
                recordOtherStartupData();
                recordFailNetRequest();
                LogUtil.e(TAG, "loadData error:" + error.errorFrom + "  --URL-- " + mVideoServant.getUrl());
                resetListViewState(null);
                showNetErrorSnackBar();
            }
        });
        // Logged after getVideoList has been called, so the URL shown is the one the servant built
        // for this request.
        LogUtil.e(TAG, "loadData start:" + policy + "  --URL-- " + mVideoServant.getUrl());
    }

    // ---------------------更新ListView状态---------------------

    private void resetListViewState(NewsDataResult data) {
        if (vRefreshableView != null) {
            vRefreshableView.onLoadMoreComplete();
            if (data != null) {
                if (data.isLoadMore) {
                    vRefreshableView.showFooter(false);
                    vRefreshableView.setAutoLoadMore(true);
                    vRefreshableView.setLoadMoreEnabled(true);
                } else {
                    vRefreshableView.setAutoLoadMore(false);
                    vRefreshableView.setLoadMoreEnabled(false);
                }
                mAdapter.setLoadMord((data.isLoadMore));
                mPlayScrollListener.setLoadMord((data.isLoadMore));
            } else {
                vRefreshableView.showFooter(false);
                vRefreshableView.setAutoLoadMore(false);
                vRefreshableView.setLoadMoreEnabled(false);
                mAdapter.setLoadMord(false);
                mPlayScrollListener.setLoadMord(false);
            }
        }
    }

    /**
     * 刷新完成直接初始化
     *
     * @param data
     */
    private void onRefreshListDataComplete(NewsDataResult data) {
        // 网络刷新数据
        if (data != null) {
            // 最新列表数据
            List<BaseNewsEntity> lastDatas = data.newlist == null ? null : data.newlist.resourceList;
            // 新列表接数据成功逻辑处理
            if (!CollectionUtils.isEmpty(lastDatas)) {
                // 超出边界情况处理
                int position = 0;
                if (initIndex >= 0 && initIndex < lastDatas.size()) {
                    position = initIndex;
                }
                // 第一个数据源头处理
                if (mFirstEntity == null) {
                    BaseNewsEntity m = lastDatas.get(position);
                    if (m instanceof VideoEntity) {
                        // 刷新上次播放
                        mAdapter.setSelection(((VideoEntity) m).vid);
                    } else if (m instanceof UVideoEntity) {
                        mAdapter.setSelection(((UVideoEntity) m).vid);
                    }
                }
                // 刷新数据
                mAdapter.setList(lastDatas);
                // 定点跳转
                vRefreshableView.setSelection(position);
                // 通知网络请求完成
                ImmersivePlayController.getInstance().tryPreload(0, false);
            }
        } else {
            showNetErrorSnackBar();
        }
    }

    /**
     * 加载更多列表完成处理
     *
     * @param data
     */
    private void onLoadMoreListDataComplete(NewsDataResult data) {
        // A null response, a null newlist or an empty list is ignored; otherwise the items are
        // appended straight to the adapter's list.
        LinkedList<BaseNewsEntity> list = (data == null || data.newlist == null ? null : data.newlist.resourceList);
        if (!CollectionUtils.isEmpty(list)) {
            mAdapter.mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            // 通知网络请求完成
            ImmersivePlayController.getInstance().tryScrollPlayViewToTop();
        }
    }

    /**
     * 旋转屏幕
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The rotation is passed on to the PlayListController after the framework has handled it.
        super.onConfigurationChanged(newConfig);
        mPlayController.onConfigurationChanged(newConfig);
    }

    /**
     * 更改头图样式
     *
     * @param isLight true 高亮  false 黑色
     */
    @Override
    public void updateTitleIcon(boolean isLight) {
        // Ignored while the activity is missing or finishing; otherwise the light flag is saved so
        // later mute updates pick the matching icon set.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        isLightTitleIcon = isLight;
        // 更改icon高亮
        vNavigation.setLeftIcon(getResources().getDrawable(isLight ? R.drawable.nav_icon_close_w_new
                : R.drawable.icon_immersive_back));
        // 更新静音icon
        updateMuteIcon(isLight, SPUtil.isVideoMute());
    }

    /**
     * 更新 "上次播放视频" 显示
     *
     * @param isVisible
     **/
    @Override
    public void updateLastVideoLabel(boolean isVisible) {
        // The label can appear only when the adapter has more than 2 rows; with 2 rows or fewer it
        // stays hidden whatever is asked.
        if (mAdapter != null && mAdapter.getCount() > 2) {
            vLastVideoLabel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } else {
            vLastVideoLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoVolumeChange(int volume) {
        updateMuteState(isLightTitleIcon, false);
    }

    /**
     * 设置并更新静音图标
     *
     * @param isMute 是否静音
     */
    public void updateMuteState(boolean isMute) {
        // Uses the light flag saved by updateTitleIcon, so callers only pass the mute state.
        updateMuteState(isLightTitleIcon, isMute);
    }

    /**
     * 设置并更新静音图标
     *
     * @param isLight 是否高亮图标
     * @param isMute  是否静音
     */
    public void updateMuteState(boolean isLight, boolean isMute) {
        // Before initView has run nothing is saved, so even the global mute preference is left
        // unchanged.
        if (vNavigation == null || mAdapter == null) {
            return;
        }
        // 更新保存全局状态
        SPUtil.setVideoMute(isMute);
        // 更改自身页面icon高亮
        updateMuteIcon(isLight, isMute);
        // 更新音量列表值
        mAdapter.setVideoMute(isMute);
        // 刷新列表
        mAdapter.notifyDataSetChanged();
    }

    private void updateMuteIcon(boolean isLight, boolean isMute) {
        if (vNavigation != null) {
            // Chooses one of four icons: the light or dark set, then the mute or voiced icon
            // within it.
            int resId = isLight ?
                    (isMute ? R.drawable.icon_volume_mute_light : R.drawable.icon_volume_voiced_light)
                    : (isMute ? R.drawable.icon_volume_mute : R.drawable.icon_volume_voiced);
            vNavigation.setRightIcon1(getContext().getResources().getDrawable(resId));
        }
    }

    /**
     * 统计pv参数
     */
    private String obtainUVideoPvSource() {
        String origin = "0";
        // Reads the source from the shared controller rather than mSource; an unlisted source
        // reports "0".
        int immerSource = ImmersivePlayController.getInstance().getSource();
        switch (immerSource) {
            case ImmersivePlayController.PAGE_FROM_FIRST:
                origin = "20005";
                break;
            case ImmersivePlayController.PAGE_FROM_VIDEO:
                origin = "20002";
                break;
            case ImmersivePlayController.PAGE_FROM_CAR_VIDEO_LIST:
            case ImmersivePlayController.PAGE_FROM_CAR_VIDEO:
                origin = "20013";
                break;
            case ImmersivePlayController.PAGE_FROM_INTELL_VIDEO:
                origin = "20001";
                break;
            case ImmersivePlayController.PAGE_FROM_AUTO_SHOW:
                origin = "20025";
                break;
            case ImmersivePlayController.PAGE_FROM_CAR_OWNER_DESC:
                origin = "20034";
                break;
            default:
                break;
        }
        return origin;
    }

    private String obtainPvSource() {
        String origin = "0";
        // Maps mSource to a report code; both PAGE_FROM_FIRST and any unlisted source give "0".
        switch (mSource) {
            case ImmersivePlayController.PAGE_FROM_FIRST:
                origin = "0";
                break;
            case ImmersivePlayController.PAGE_FROM_VIDEO:
            case ImmersivePlayController.PAGE_FROM_INTELL_VIDEO:
            case ImmersivePlayController.PAGE_FROM_AUTO_SHOW:
                origin = "1";
                break;
            case ImmersivePlayController.PAGE_FROM_ORIGINAL_VIDEO:
                origin = "2";
                break;
            case ImmersivePlayController.PAGE_FROM_ORIGINAL_LIST:
                origin = "4";
                break;
            case ImmersivePlayController.PAGE_FROM_GAME:
                origin = "3";
                break;
            case ImmersivePlayController.PAGE_FROM_CAR_VIDEO_LIST:
                origin = "5";
                break;
            case ImmersivePlayController.PAGE_FROM_CAR_VIDEO:
                origin = "6";
                break;
            case ImmersivePlayController.PAGE_FROM_CAR_OWNER_DESC:
                origin = "18";
                break;
            default:
                break;
        }
        return origin;
    }

    /**
     * 请求接口使用的来源参数
     *
     * @return
     */
    private int obtainRequestSource() {
        int source = 1;
        // The default is 1; for example PAGE_FROM_ORIGINAL_LIST sends 3, and any unlisted source,
        // the car-video source among them, sends 1.
        switch (mSource) {
            case ImmersivePlayController.PAGE_FROM_FIRST:
            case ImmersivePlayController.PAGE_FROM_ORIGINAL_VIDEO:
                source = 1;
                break;
            case ImmersivePlayController.PAGE_FROM_VIDEO:
            case ImmersivePlayController.PAGE_FROM_CAR_VIDEO_LIST:
            case ImmersivePlayController.PAGE_FROM_INTELL_VIDEO:
            case ImmersivePlayController.PAGE_FROM_AUTO_SHOW:
                source = 2;
                break;
            case ImmersivePlayController.PAGE_FROM_ORIGINAL_LIST:
                source = 3;
                break;
            default:
                break;
        }
        return source;
    }

    @Override
    public boolean onBackPressed() {
        AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
        // Back leaves full screen only on non-pad devices and consumes the press there; in every
        // other case it returns false, so the activity handles the press.
        if (ahVideoBizView != null && ahVideoBizView.isFullScreen() && !AHPadAdaptUtil.isPad(getActivity())) {
            ahVideoBizView.goBack();
            return true;
        }
        return false;
    }

    public boolean isCurrentTieziVideo() {
        boolean isTieziVideo = false;
        if (mAdapter != null) {
            int currentPosition = mAdapter.getCurrentPosition();
            List<BaseNewsEntity> list = mAdapter.getList();
            BaseNewsEntity entity = null;
            // If the current position is outside the list, no entity is chosen and the result is
            // false.
            if (currentPosition >= 0 && list != null && list.size() > currentPosition) {
                entity = list.get(currentPosition);
            }
            isTieziVideo = entity != null && entity.mediatype == MediaType.TIEZI_VIDEO;
        }
        return isTieziVideo;
    }

    private void showToastTip(int iconType, String msg) {
        Activity mAct = getActivity();
        // Does nothing once the fragment is detached from its activity.
        if (mAct != null) {
            AHCustomToast.makeTextShow(mAct, iconType, msg);
        }
    }

    /**
     * Replaced on each share click before generateShareParams reads it.
     */
    private ShareInfoEntity mShareInfo = new ShareInfoEntity();
    /**
     * The value that marks the report item, matched in the extra-item click switch in
     * addShareReport.
     */
    private static final int BASE_EXTERNAL_SHARE_PLATFORM_VALUE_TWENTY_ONE = 21;
    /**
     * 举报前跳转登录的请求code
     */
    private static  int REQUEST_ACTION_DEL_CODE = 0xCB;

    /**
     * Set only when sharing starts while a video is playing; onResume reads it and then clears it.
     */
    private boolean isClickShare = false;

    /**
     * 点击分享菜单回调
     *
     * @param videoEntity
     */
    @Override
    public void onShareClick(BaseNewsEntity videoEntity) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        // The share panel opens only when the title, URL and image are all non-empty.
        if (videoEntity == null
                || TextUtils.isEmpty(videoEntity.sharetitle)
                || TextUtils.isEmpty(videoEntity.shareurl)
                || TextUtils.isEmpty(videoEntity.shareimage)) {
            //分享数据有一个为空 直接返回
            return;
        }
        AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
        boolean isPlaying = ContinuedPlayUtils.isPlaying(ahVideoBizView);
        if (isPlaying) {
            isClickShare = true;
        }
        // mShareInfo is filled before generateShareParams runs, because that method copies its
        // title, URL and logo.
        mShareInfo = new ShareInfoEntity();
        mShareInfo.sharetitle = videoEntity.sharetitle;
        mShareInfo.shareurl = videoEntity.shareurl;
        mShareInfo.sharelogo = videoEntity.shareimage;

        // The report item is added before the panel opens, so it appears on the first display.
        addShareReport(videoEntity);

        // 打开分享面板
        ShareUtil.openShare(vShareDrawer);
        final ShareParams shareParams = generateShareParams(videoEntity);
        if (shareParams != null) {
            // 打开分享 PV
            ShareUtil.recordShareClickPV(shareParams.pvParams);
            ShareUtil.bindShareLogic(vShareDrawer, shareParams, new ShareUtil.ShareCallback() {
                @Override
                public boolean onInterceptShare(AHBaseShareDrawer.SharePlatform platform, int shareType) {
                    // Returns false for every platform.
                    return false;
                }

                @Override
                public void doInterceptShare(AHBaseShare share, ShareInfoBean shareInfo, AHBaseShareDrawer.SharePlatform platform) {
                    if (platform != AHBaseShareDrawer.SharePlatform.Wechatfriends) {
                    }
                }

                @Override
                public void onComplete(AHBaseShareDrawer.SharePlatform platform) {
                    if (platform != AHBaseShareDrawer.SharePlatform.Wechat || shareParams.pvParams == null) {
                        return;
                    }
                    String contentId = shareParams.pvParams.objectId;
                }
            });
        }
    }

    private void addShareReport(final BaseNewsEntity entity) {
        try {
            // Any missing activity, a hidden or detached fragment, or a null drawer or entity
            // skips the report item.
            if (getActivity() == null || getActivity().isFinishing() || !isAdded() || !getUserVisibleHint() || vShareDrawer == null || entity == null) {
                return;
            }
            // 举报浏览器 URL 为空的话 不显示举报按钮
            if (TextUtils.isEmpty(entity.reporturl) || TextUtils.isEmpty(entity.videoUrl)) {
                return;
            }
            // The extra platforms are cleared before the report item is added, so repeated shares
            // do not stack duplicates.
            vShareDrawer.clearExPlatforms();
            HashSet<ExSharePlatform> exPlatFormList = new HashSet<>();
            ExSharePlatform published = new ExSharePlatform();
            published.icon = getActivity().getResources().getDrawable(R.drawable.img_sv2_report);
            published.text = "举报";
            published.value = BASE_EXTERNAL_SHARE_PLATFORM_VALUE_TWENTY_ONE;
            exPlatFormList.add(published);
            vShareDrawer.setExPlatforms(exPlatFormList, new AHShareItemAdapter.OnExItemClickListener() {
                @Override
                public void onItemClick(ExSharePlatform platform, int position) {
                    switch (platform.value) {
                        case BASE_EXTERNAL_SHARE_PLATFORM_VALUE_TWENTY_ONE:
                            if (UserHelper.isLogin()) {
                                // The report URL gets the encoded video URL as its url parameter,
                                // and the whole string is encoded again so it survives as a single
                                // query value of the browser scheme.
                                StringBuffer objUrl = new StringBuffer(((BaseNewsEntity) entity).reporturl)
                                        .append("&url=")
                                        .append(URLEncoder.encode(entity.videoUrl));
                                String encUrl = URLEncoder.encode(objUrl.toString());
                                SchemaUtil.startActivity(getContext(), "autohome://insidebrowserwk?url=" + encUrl);
                            } else {
                                // A user who is not logged in is sent to login with
                                // REQUEST_ACTION_DEL_CODE instead of the report page.
                                ActivityUtils.startLoginActivityForResult(getActivity(), REQUEST_ACTION_DEL_CODE);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building the report item is only printed, so the share panel
            // still opens.
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is passed to the share drawer through ShareUtil.
        ShareUtil.notifyOnNewIntent(vShareDrawer, intent);
    }

    private ShareParams generateShareParams(BaseNewsEntity videoEntity) {
        if (mShareInfo == null) {
            return null;
        }
        ShareParams params = new ShareParams();
        // Sets source 122, 123 or 124 by media type; any other type keeps the default from
        // ShareParams, which is also what the pv params receive.
        if (videoEntity.mediatype == MediaType.VIDEO) {
            params.source = 122;
        } else if (videoEntity.mediatype == MediaType.TIEZI_VIDEO
                || videoEntity.mediatype == MediaType.YOUNG_VIDEO) {
            params.source = 123;
        } else if (videoEntity.mediatype == MediaType.UVIDEO
                || videoEntity.mediatype == MediaType.U_THIRD_VIDEO) {
            params.source = 124;
        }
        // 设置 BI 参数
        params.generatePvParams(params.source + "", videoEntity.id + "", "", "");

        // 分享数据
        params.title = mShareInfo.sharetitle;
        params.shareUrl = mShareInfo.shareurl;
        params.logoUrl = mShareInfo.sharelogo;
        // 构建分享URL
        Uri.Builder builder = Uri.parse("autohome://article/videodetail").buildUpon();
        builder.appendQueryParameter("videofrom", "0");
        String shareURL = builder.build().toString();

        return params;
    }

    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;

    /**
     * Creates the Factory for this class and builds static parts for the execution of onCreate,
     * onCreateView and onResume, naming each signature's parameter types and names.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ImmersiveVideoListFragment.java",
                ImmersiveVideoListFragment.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.
                        makeMethodSig("1", "onCreate", "com.calbedor.main.article.video.immersive.ImmersiveVideoListFragment"
                                , "android.os.Bundle", "savedInstanceState", "", "void"),
                245);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.
                        makeMethodSig("1", "onCreateView", "com.calbedor.main.article.video.immersive.ImmersiveVideoListFragment"
                                , "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                                "inflater:container:savedInstanceState", "", "android.view.View"),
                250);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.
                        makeMethodSig("1", "onResume", "com.calbedor.main.article.video.immersive.ImmersiveVideoListFragment"
                                , "", "", "", "void"),
                637);
    }
}
