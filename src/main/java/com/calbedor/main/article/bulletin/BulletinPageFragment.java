/*
 * Shows one bulletin: a list header with title, editor, viewer count, state label and image, then
 * related-article and related-series rows, then a paged message list. Each load starts in
 * loadBulletinPageData. Its response goes to loadBulletinSeriesData, which ends in
 * onReceivePageData, where the result becomes typed adapter rows. A first load or refresh replaces
 * the rows through loadDataComplete, and a later page appends through onLoadMoreListDataComplete.
 * mLastId is the paging cursor and mO the sort flag. A bound reminder service and a broadcast
 * receiver watch for new messages while the fragment is resumed, keeping mIpTime at the newest
 * update time and offering a tip that reloads the list.
 */
package com.calbedor.main.article.bulletin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.main.article.activitys.BulletinCommentPageActivity;
import com.calbedor.main.article.activitys.BulletinReminderService;
import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.bean.DBFavoritesEntity;
import com.calbedor.main.article.bean.ImageUnitEntity;
import com.calbedor.main.article.bean.PlatformCardEntity;
import com.calbedor.main.article.bean.result.ListDataResult;
import com.calbedor.main.article.bulletin.adapter.BulletinMessageListAdapter;
import com.calbedor.main.article.bulletin.bean.BulletinPageArticleCarSeriesEntity;
import com.calbedor.main.article.bulletin.bean.BulletinPageArticleCarSeriesList;
import com.calbedor.main.article.bulletin.bean.BulletinPageArticleModeEntity;
import com.calbedor.main.article.bulletin.bean.BulletinPageDataResult;
import com.calbedor.main.article.bulletin.bean.BulletinPageMessageEntity;
import com.calbedor.main.article.bulletin.bean.BulletinPageNewsDataEntity;
import com.calbedor.main.article.bulletin.servant.BulletinPageSeriesServant;
import com.calbedor.main.article.bulletin.servant.BulletinPageServant;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.view.AHExListView;
import com.calbedor.main.article.view.cardview.PlatformCardViewHolder;
import com.calbedor.main.article.view.vieweffect.GradientEffect;
import com.calbedor.main.article.view.vieweffect.GradientEffectImpl;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.business.view.sharedrawer.AHShareDrawer;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHDirectVideoFullScreenUtils;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.AHLabelView;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 内容页
 */
public class BulletinPageFragment extends BaseFragment implements AHExListView.IRefreshListDataForImageUI,
        AdapterView.OnItemClickListener, AHExListView.RefreshImageUIListener, View.OnClickListener,
        AHUpDrawer.IUpDrawerListener, PlatformCardViewHolder.CardAction, OnBackPressedListener {

    /**
     * Tag passed to every LogUtil call in this class.
     */
    private static final String TAG = "BulletinPageFragment";
    /**
     * 快报 有唯一的ID表示
     */
    public static final String BULLETINID_NAME = "bulletinId";
    /**
     * Intent extra holding the bulletin state; onCreate picks the starting sort from it, where 2
     * gives "1" and any other value gives "0".
     */
    public static final String BULLETINID_STATE = "newsState";
    /**
     * 快报对应类型id
     */
    private static final int BULLETIN_TYPE_APPID = 17;

    /**
     * Broadcast action the receiver registered in bindService listens for; the two keys below name
     * its count extra and its last-update-time extra.
     */
    public static final String ACTION_BULLETIN_REMINDER_NEW = "action_bulletin_reminder_new";
    public static final String BUNDLE_BULLETIN_REMINDER_COUNT = "bundle_bulletin_reminder_count";
    public static final String BUNDLE_BULLETIN_REMINDER_LAST_UPDATE_TIME = "bundle_bulletin_reminder_last_update_time";


    //////////////////////////////////////////////////////////////
    // XML UI member
    //////////////////////////////////////////////////////////////
    //整个页面的容器
    private RelativeLayout mPageContainer;
    //导航的容器
    private View vNavBar;
    //错误页顶部导航
    private View vNavErrorBar;
    private View vNavErrorBack;
    //内容页导航内容
    private ImageView mHeaderBackBtn;
    private ImageView mHeaderShareBtn;
    private ImageView mHeaderSortBtn;
    //分享侧菜单
    private AHShareDrawer mShareDrawer;
    //内容页消息的容器
    private AHExListView mMessageListView;
    //列表头部的容器
    private RelativeLayout mHeaderContainer;
    //Header背景
    private ImageView mHeaderBgView;
    //Header区域标题
    private TextView mHeaderTitle;
    //Header区域的编辑
    private TextView mHeaderEditor;
    //header区域的观看度
    private TextView mHeaderReviewCount;
    //header区域newState
    private AHLabelView mHeaderState;
    //header区域的头像
    private RemoteImageView mHeaderImage;
    //头像加载过程中的进度系条作用
    private ProgressBar vHeaderProgress;
    //错误页
    private AHErrorLayout mAHErrorLayout;
    /**
     * Root view inflated in onCreateView; initView looks up the navigation, list, drawer and error
     * views from it.
     */
    private View fragmentRoot;
    //顶部gradient分隔线
    private View vTipLine;
    //////////////////////////////////////////////////////////////
    // Logic Data member
    //////////////////////////////////////////////////////////////
    private BaseFragmentActivity mContext = null;
    /**
     * Bulletin id kept as a string but built from an int extra in onCreate, so a missing extra
     * gives "0"; addHistory and the share click parse it back to an int.
     */
    private String mBulletinId;
    //快报状态
    private int mNewsStateFlag;
    // 快报类型id
    private int mBulletinTypeId;
    //快报标题
    private String mBulletinTitle;
    /**
     * Share URL from the news data; when it is empty the share click builds a fallback with
     * generateBulletinShareUrl.
     */
    private String mBulletinUrl;
    private String mShareDesc;
    private String mShareImg;
    private String mBulletinImg;

    // 关联的车系、车型id
    private int seriesid;
    /**
     * Both are taken from the first related series on an initial load and stay 0 when there is
     * none; they feed the PV params and the share events.
     */
    private int specid;

    //适配器中的数据
    private ArrayList<BulletinPageAdapterViewData> mAdapterData = new ArrayList<BulletinPageAdapterViewData>();
    //消息列表的适配器
    private BulletinMessageListAdapter mMessageListAdapter;
    //服务器返回的资料
    private BulletinPageDataResult mBulletinPageDataResult;
    /**
     * Message page from the latest result; its resourceList supplies the cards that
     * onReceivePageData turns into rows.
     */
    private ListDataResult<BulletinPageMessageEntity> mMessageList = null;
    //是否还能加载更多
    private boolean mIsLoadMore = false;
    /**
     * Set true at the end of a completed onReceivePageData and false when a load-more request
     * starts, so onLoadMoreListData has at most one page request in flight.
     */
    private boolean mIsLoadSuccess = false;
    /**
     * Paging cursor: "0" asks for the first page, and after each response it takes the result's
     * last id.
     */
    private String mLastId;
    //时间排序（默认是时间排序）
    private String mO = "1";
    /**
     * Newest known update time as a decimal string. It starts at "0", is set from the news data's
     * publish tip time, can be raised by the receiver, and is handed to the reminder service.
     */
    private String mIpTime = "0";
    //当前快报所关联的车型信息
    private List<BulletinPageArticleCarSeriesEntity> mSeriesModeList;
    /**
     * True between onResume and onPause; launchReminder only starts the service while this holds.
     */
    private boolean isResumed = false;

    private int userId = 0;
    /**
     * Reset to 1 before each request and set to 0 when the news data reports a show state of 0,
     * which keeps loadDataComplete from running for that response.
     */
    private int showState = 1;

    /**
     * Extra PV id set through setPvid and sent as pvid2 in createPvParams.
     */
    private String mPvid;

    //头部高度
    private int mHeadViewHeight;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected; launchReminder and
     * cancelReminder both check it.
     */
    private BulletinReminderService mBulletinReminderService;

    /**
     * Editor blog address from the news data; a non-empty value recolors the editor name and makes
     * its click open the browser.
     */
    private String mBlogUrl = "";

    //请求关联车系的网络请求Servant
    private BulletinPageSeriesServant mBulletinSeriesServant = null;
    /**
     * Replaced by a new servant on every page request; onDestroy releases the latest one.
     */
    private BulletinPageServant mBulletinPageServant = null;

    /**
     * Static join-point parts for onCreate, onCreateView and onResume; they are built once in the
     * static initializer and passed to the tracing and UI-injection aspects.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;

    static {
        ajc$preClinit();
    }

    /**
     * Builds each join-point part from a Factory with the method's signature strings; the static
     * block runs this before any instance exists, so the parts are ready when a lifecycle method
     * first runs.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("BulletinPageFragment.java", BulletinPageFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.calbedor.main.article.bulletin.BulletinPageFragment", "android.os.Bundle", "savedInstanceState", "", "void"), 245);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.bulletin.BulletinPageFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 272);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.bulletin.BulletinPageFragment", "", "", "", "void"), 365);
    }

    /**
     * On connect it keeps the service taken from the binder and tries launchReminder at once; that
     * only starts polling if data has loaded and the fragment is resumed.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBulletinReminderService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BulletinReminderService.BulletinReminderBinder binder = (BulletinReminderService.BulletinReminderBinder) service;
            mBulletinReminderService = binder.getService();
            launchReminder(mIpTime);
        }
    };

    /**
     * Binds the reminder service with BIND_AUTO_CREATE and registers the receiver for new-message
     * broadcasts. unbindService undoes both and is called from onDestroy, so the two methods must
     * stay paired.
     */
    private void bindService() {
        mContext.bindService(new Intent(mContext, BulletinReminderService.class), mServiceConnection, Context.BIND_AUTO_CREATE);

        mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(ACTION_BULLETIN_REMINDER_NEW));
    }

    private void unbindService() {
        mContext.unbindService(mServiceConnection);

        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Handles a reminder broadcast in two steps: it first moves mIpTime forward, then offers a tip
     * when new messages were counted.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && ACTION_BULLETIN_REMINDER_NEW.equals(intent.getAction())) {
                int count = intent.getIntExtra(BUNDLE_BULLETIN_REMINDER_COUNT, 0);

                String lastupdatetime = intent.getStringExtra(BUNDLE_BULLETIN_REMINDER_LAST_UPDATE_TIME);
                // The reported time replaces mIpTime only when it is numerically newer: with
                // mIpTime "100", "120" replaces it and "90" leaves it. A non-numeric value on
                // either side stops the handler before any tip is shown.
                if (!TextUtils.isEmpty(lastupdatetime)) {
                    try {
                        int beforeLasttime = Integer.parseInt(mIpTime);
                        int afterLasttime = Integer.parseInt(lastupdatetime);
                        if (beforeLasttime < afterLasttime) {
                            mIpTime = lastupdatetime;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                }

                // A positive count shows a three-second snackbar under the nav bar with the
                // formatted count; its click listener reloads the list. A count of 0 or a missing
                // extra shows nothing.
                if (count > 0) {
                    LogUtil.d(TAG, "onReceive count:" + count);
                    String tvStr = String.format(mContext.getResources().getString(R.string.bulletin_news_tip_tv), count);
                    AHCustomSnackbar.createLeftIconTextTip(mContext, tvStr, getResources().getDrawable(R.drawable.new_tip_icon), vNavBar, mOnNewTipsClickListener, 3000);
                }
            }
        }
    };

    View.OnClickListener mOnNewTipsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //重新加载以显示最新消息
            mMessageListView.reload();
        }
    };

    ///////////////////////////////////////////////////////////////////
    // lifecycle start
    ///////////////////////////////////////////////////////////////////	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The creation is reported to the visit tracer before any state is read.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(makeJP);
        // The user id is read once here and reused in click and PV events.
        userId = UmsAnalytics.getUserId();
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // The int extra defaults to 0, so the id becomes "0" when it is absent.
            mBulletinId = String.valueOf(intent.getIntExtra(BULLETINID_NAME, 0));
            mNewsStateFlag = intent.getIntExtra(BULLETINID_STATE, 0);
            LogUtil.d(TAG, "mNewsStateFlag:" + mNewsStateFlag);
            // A state of 2 starts with sort "1"; any other state, including a missing extra,
            // starts with "0". bindNewsData later overwrites mNewsStateFlag from the server data.
            if (mNewsStateFlag == 2) {
                mO = "1";
            } else {
                mO = "0";
            }
        }

        // bindService uses mContext, which onAttach sets before onCreate runs, and only when the
        // host is a BaseFragmentActivity (PlatformArticlePagerActivity, ArticlePagerActivity).
        bindService();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a BaseFragmentActivity host gets back-press forwarding and a non-null mContext.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setOnBackPressedListener(this);
            mContext = (BaseFragmentActivity) activity;
        }
    }

    /**
     * onCreateView 的实际内容，由 AspectJ 闭包调用
     */
    static final View onCreateView_aroundBody0(BulletinPageFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        // A fresh row list is created on every view creation, and fillStaticUIData hands this same
        // list to the adapter.
        fragment.mAdapterData = new ArrayList<BulletinPageAdapterViewData>();
        fragment.fragmentRoot = inflater.inflate(R.layout.bulletin_page, null);
        fragment.mPageContainer = (RelativeLayout) fragment.fragmentRoot.findViewById(R.id.relative_bulletin_page);
        fragment.isShowErrorLayout = true;
        return fragment.fragmentRoot;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The join point carries the three lifecycle arguments. The args array repeats them in the
        // order onCreateView_aroundBody0 takes them, with the fragment first and the join point
        // last.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] args = {this, inflater, container, savedInstanceState, makeJP};
        // The view returned is whatever the UI injector's around advice returns for this closure.
        return injector.aroundAllFragmentCreateView(((AroundClosure) new BulletinPageFragment$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
    }

    /**
     * 静态UI填充
     */
    public void fillStaticUIData() {
        //控件初始化
        initView();
        // initView must come first, because the gradient needs vNavBar and mHeaderImage and the
        // adapter setup below needs the list view.
        setNavGradient();
        //控制适配器初始化
        mMessageListAdapter = new BulletinMessageListAdapter(mContext);
        // The adapter works on mAdapterData; later loads change its mList directly instead of
        // calling setList again.
        mMessageListAdapter.setList(mAdapterData);
        mMessageListAdapter.setCardListener(this);
        mMessageListView.setLoadActionFootView();
        mMessageListView.setAdapter(mMessageListAdapter);
        mMessageListView.setRefeshListListener(this, 0);
        mMessageListView.setOnItemClickListener(this);
        mMessageListView.setRefreshListener(this);
        mMessageListView.setDividerHeight(0);
        // Auto load-more starts off and auto-load starts on. Later, loadDataComplete and
        // onLoadMoreListDataComplete set auto-load from mIsLoadMore.
        mMessageListView.setAutoLoadMore(false);
        mMessageListView.setAutoLoadData(true);
        mHeaderBackBtn.setOnClickListener(this);
        mHeaderShareBtn.setOnClickListener(this);
        mHeaderSortBtn.setOnClickListener(this);
        vNavErrorBack.setOnClickListener(this);

        // Error type 4 covers the page while the first request runs; loadDataComplete hides the
        // layout once rows arrive.
        mAHErrorLayout.setErrorType(4);
        mAHErrorLayout.setVisibility(View.VISIBLE);
        //初始化第一页
        mLastId = "0";

        // The visit is written to history before the first request, whether or not that request
        // succeeds.
        addHistory();
        //拉取第一页数据
        loadBulletinPageData(true);
        // The retry action repeats the first-page sequence: the cursor goes back to "0", error
        // type 4 is shown, and an initial load runs.
        mAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View clickView) {
                mLastId = "0";
                mAHErrorLayout.setErrorType(4);
                mAHErrorLayout.setVisibility(View.VISIBLE);
                loadBulletinPageData(true);

            }

            @Override
            public void onNoDataStatusAction(View clickView) {

            }
        });
    }

    /**
     * Ties the nav bar's opacity to the header image. GradientEffectImpl reports a percent, and
     * onGrade turns it into an alpha. It picks the regular icons once the percent is above 0 and
     * the white icons at 0, with the sort icon chosen by mO in both cases.
     */
    private void setNavGradient() {
        GradientEffect gradientEffect = new GradientEffectImpl(vNavBar, mHeaderImage);
        gradientEffect.setOnGradientEffectListener(new GradientEffect.OnGradientEffectListener() {

            @Override
            public void onGrade(float percent) {
                // For example, 0.5 gives (int)127.5 = 127 and 1 gives 255. The nav bar and the tip
                // line take the same alpha, and each changes only its own drawable because
                // initView mutated both backgrounds.
                int encodeAlpha = (int) (255 * percent);
                vNavBar.getBackground().setAlpha(encodeAlpha);
                vTipLine.getBackground().setAlpha(encodeAlpha);
                if (percent > 0) {
                    mHeaderBackBtn.setImageDrawable(getResources().getDrawable(R.drawable.top_btn_icon_back_selector));
                    mHeaderShareBtn.setImageDrawable(getResources().getDrawable(R.drawable.top_btn_icon_share_selector));
                    if (mO.equals("0")) {
                        mHeaderSortBtn.setImageResource(R.drawable.btn_time_down_selector);
                    } else {
                        mHeaderSortBtn.setImageResource(R.drawable.btn_time_up_selector);
                    }
                } else {
                    mHeaderBackBtn.setImageDrawable(getResources().getDrawable(R.drawable.top_btn_icon_back_white_selector));
                    mHeaderShareBtn.setImageDrawable(getResources().getDrawable(R.drawable.top_btn_icon_share_white_selector));
                    if (mO.equals("0")) {
                        mHeaderSortBtn.setImageResource(R.drawable.btn_time_down_white);
                    } else {
                        mHeaderSortBtn.setImageResource(R.drawable.btn_time_up_white);
                    }
                }
            }
        });
        gradientEffect.onInitData();

    }

    protected AHErrorLayout getErrorLayout() {
        return mAHErrorLayout;
    }

    public AHExListView getExListView() {
        return mMessageListView;
    }

    @Override
    public void onResume() {
        // The resume is reported to the visit tracer before the resumed flag is set.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_2, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(makeJP);
        // isResumed must be true before launchReminder, which refuses to start otherwise. With no
        // data yet the call does nothing, and loadDataComplete tries again.
        isResumed = true;
        launchReminder(mIpTime);
        super.onResume();
        // PV recording is switched on for both the host activity and this fragment.
        mContext.setPvEnabled(true);
        setPvEnabled(true);

        // Resume and pause are forwarded to the shared full-screen video helper.
        AHDirectVideoFullScreenUtils.getInstance().onResume();
    }

    @Override
    public void onPause() {
        // Clearing the flag and cancelling the reminder stop polling while the fragment is hidden;
        // onResume restarts polling with the latest mIpTime.
        isResumed = false;
        cancelReminder();
        super.onPause();
        AHDirectVideoFullScreenUtils.getInstance().onPause();
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when a full-screen video view exists, and the video helper handles
        // it; returning false leaves back handling to the host.
        boolean result = false;
        if (AHDirectVideoFullScreenUtils.getInstance().getAHVideoView() != null) {
            AHDirectVideoFullScreenUtils.getInstance().onBackPressed();
            result = true;
        }
        return result;
    }

    ///////////////////////////////////////////////////////////////////
    // lifecycle end
    ///////////////////////////////////////////////////////////////////	

    ///////////////////////////////////////////////////////////////////
    // private method start
    ///////////////////////////////////////////////////////////////////	

    /**
     * 初始化相关控件
     */
    private void initView() {
        //初始化导航栏
        vNavBar = fragmentRoot.findViewById(R.id.bulletin_page_nav);
        // mutate gives this view its own drawable state, so the alpha changes in setNavGradient do
        // not reach other views built from the same background resource.
        Drawable navBackground = vNavBar.getBackground();
        navBackground.mutate();
        vNavErrorBar = fragmentRoot.findViewById(R.id.bulletin_page_error_back);
        vNavErrorBack = fragmentRoot.findViewById(R.id.bulletin_page_error_back_img);
        mHeaderBackBtn = (ImageView) fragmentRoot.findViewById(R.id.bulletin_page_back);
        mHeaderShareBtn = (ImageView) fragmentRoot.findViewById(R.id.bulletin_page_share);
        mHeaderSortBtn = (ImageView) fragmentRoot.findViewById(R.id.bulletin_page_sort);
        vTipLine = fragmentRoot.findViewById(R.id.tip_line);
        Drawable background = vTipLine.getBackground();
        background.mutate();

        //头部控件初始化
        mHeaderContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.bulletin_page_news_item, null);
        mHeaderBgView = (ImageView) mHeaderContainer.findViewById(R.id.header_half_background);
        // The half background stays hidden until bindNewsData finds a non-empty image URL.
        mHeaderBgView.setVisibility(View.INVISIBLE);
        mHeaderImage = (RemoteImageView) mHeaderContainer.findViewById(R.id.bulletin_page_header_headimage);
        mHeaderTitle = (TextView) mHeaderContainer.findViewById(R.id.bulletin_page_title);
        mHeaderEditor = (TextView) mHeaderContainer.findViewById(R.id.bulletin_page_editor);
        mHeaderEditor.setOnClickListener(this);
        mHeaderReviewCount = (TextView) mHeaderContainer.findViewById(R.id.bulletin_page_reviewCount);
        mHeaderState = (AHLabelView) mHeaderContainer.findViewById(R.id.bulletin_page_state);
        vHeaderProgress = (ProgressBar) mHeaderContainer.findViewById(R.id.bulletin_page_oil_progressor);
        //消息列表控件初始化
        mMessageListView = (AHExListView) fragmentRoot.findViewById(R.id.bulletin_message_list_ahlistview);
        //视差滚动效果设置
        mMessageListView.setParallaxImageView(mHeaderImage);
        mMessageListView.setParallaxProgressView(vHeaderProgress);
        mMessageListView.addHeaderView(mHeaderContainer);
        //分享侧菜单
        mShareDrawer = (AHShareDrawer) fragmentRoot.findViewById(R.id.bulletin_page_share_drawer);
        //错误页
        mAHErrorLayout = (AHErrorLayout) fragmentRoot.findViewById(R.id.bulletin_page_aherrorlayout);

        //初始排序状态
        updateSortState();
    }


    /**
     * Second stage of every load. Related series are fetched only while mSeriesModeList is null;
     * once a non-null list arrives it is cached, and later pages go straight to onReceivePageData.
     * A failure or a null result leaves it null, so the next load asks again, and the page is
     * still shown without series. Nothing runs when the fragment has no activity.
     */
    private void loadBulletinSeriesData(final boolean init) {
        //系列车
        if (getActivity() != null) {
            if (mSeriesModeList == null) {
                // The series servant is created once and reused for later attempts.
                if (mBulletinSeriesServant == null)
                    mBulletinSeriesServant = new BulletinPageSeriesServant();
                mBulletinSeriesServant.getRequestParams(mBulletinId, new ResponseListener<List<BulletinPageArticleCarSeriesEntity>>() {
                    @Override
                    public void onReceiveData(List<BulletinPageArticleCarSeriesEntity> reData, EDataFrom dataFrom, Object tag) {
                        if (getActivity() != null) {
                            mSeriesModeList = reData;
                            onReceivePageData(init);
                            LogUtil.d(TAG, "mSeriesModeList size:" + (mSeriesModeList == null ? 0 : mSeriesModeList.size()));
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        super.onFailure(error, tag);
                        if (getActivity() != null) {
                            //系列车错误此时不做处理
                            onReceivePageData(init);
                        }
                    }
                });
            } else {
                onReceivePageData(init);
            }
        }
    }

    /**
     * 加载本页数据
     */
    private void loadBulletinPageData(final boolean init) {
        // Before a later page under sort "0", the last adapter row is removed on the UI thread and
        // the adapter notified. Initial loads, and later pages under sort "1", skip this step.
        if (!init && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mO.equals("0")) {
                        mMessageListAdapter.mList.remove(mMessageListAdapter.mList.size() - 1);
                        mMessageListAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        // Reset so that an earlier hidden result does not block loadDataComplete for this
        // response.
        showState = 1;
        mBulletinPageServant = new BulletinPageServant();
        mBulletinPageServant.getRequestParams(mBulletinId, mLastId, mO, new ResponseListener<BulletinPageDataResult>() {
            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // A failure sets error type 1. The nav error bar appears only while the error
                // layout is still visible, which holds until a load with rows hides it in
                // loadDataComplete.
                if (getActivity() != null) {
                    //处理错误
                    mAHErrorLayout.setErrorType(1);
                    if (mAHErrorLayout.getVisibility() == View.VISIBLE) {
                        vNavErrorBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceiveData(BulletinPageDataResult reData, EDataFrom dataFrom, Object tag) {
                if (getActivity() != null) {
                    // The result is stored here and finished by the series stage, which ends in
                    // onReceivePageData.
                    mBulletinPageDataResult = reData;
                    //请求系列车
                    loadBulletinSeriesData(init);
                }
            }
        });

    }


    /**
     * 处理正常请求到数据
     */
    private void onReceivePageData(boolean init) {
        if (getActivity() != null) {
            if (mBulletinPageDataResult != null) {
                // Non-empty series are attached to the result and a show event is posted. The
                // cursor then moves to the result's last id, and mIpTime takes the publish tip
                // time.
                if (mSeriesModeList != null && mSeriesModeList.size() > 0) {
                    UmsAnalytics.postEventWithShowParams("bulletin_series_car", new ArticleUmsParam());
                    mBulletinPageDataResult.setSeriesList(mSeriesModeList);
                }
                mLastId = mBulletinPageDataResult.getLastId();
                BulletinPageNewsDataEntity newsDataEntity = mBulletinPageDataResult.getNewsData();
                if (newsDataEntity != null) {
                    mIpTime = newsDataEntity.getPublishtiptime();
                    // A show state of 0 replaces the page with the no-content message as error
                    // type 3. It returns before any rows are built and leaves showState at 0, so
                    // no success flag or PV params are set.
                    if (newsDataEntity.getShowState() == 0) {
                        showState = 0;
                        mAHErrorLayout.setNoDataContent(getResources().getText(R.string.bulletin_page_no_content).toString());
                        mAHErrorLayout.setErrorType(3);
                        mAHErrorLayout.setVisibility(View.VISIBLE);
                        vNavErrorBar.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
            //获取数据是否能够加载更多
            if (mBulletinPageDataResult == null) {
                return;
            }
            // The load-more flag and the message page both come from the same stored result.
            mIsLoadMore = mBulletinPageDataResult.isLoadMore();
            //获取数据列表
            mMessageList = mBulletinPageDataResult.msgList;
            LogUtil.d(TAG, "mIsLoadMore:" + mIsLoadMore);
            List<BulletinPageMessageEntity> mBulletinMessageEntityList = mMessageList.resourceList;
            ArrayList<BulletinPageAdapterViewData> temp = new ArrayList<BulletinPageAdapterViewData>();
            //初始化加载相关文章和系列车数据
            if (init) {
                // On an initial load the related block goes first. An article mode adds rows 7 and
                // 1. A series list adds row 2, preceded by 7 only when the article branch has not
                // already added it. A 0 divider follows when either exists. So both give 7,1,2,0,
                // series only gives 7,2,0, and neither adds nothing.
                boolean hasRelateHeader = false;
                boolean hasRelateLine = false;
                if (mBulletinPageDataResult.getArticleMode() != null) {
                    hasRelateHeader = true;
                    hasRelateLine = true;
                    BulletinPageArticleModeEntity item = mBulletinPageDataResult.getArticleMode();
                    temp.add(new BulletinPageAdapterViewData(7, ""));
                    temp.add(new BulletinPageAdapterViewData(1, item));
                }
                if (mSeriesModeList != null && mSeriesModeList.size() > 0) {
                    hasRelateLine = true;
                    BulletinPageArticleCarSeriesList item = new BulletinPageArticleCarSeriesList();
                    item.list = mSeriesModeList;
                    // The series and spec ids used for PV and share events come from the first
                    // series.
                    seriesid = mSeriesModeList.get(0).seriesid;
                    specid = mSeriesModeList.get(0).specid;
                    // More than one series shows a footer titled "查看更多"; a single series shows no
                    // footer.
                    if (mSeriesModeList.size() > 1) {
                        item.isShowFootView = true;
                        item.title = "查看更多";
                    } else {
                        item.isShowFootView = false;
                    }
                    if (!hasRelateHeader) {
                        temp.add(new BulletinPageAdapterViewData(7, ""));
                    }
                    temp.add(new BulletinPageAdapterViewData(2, item));
                }
                if (hasRelateLine) {
                    //分割线 在热门车型后面
                    temp.add(new BulletinPageAdapterViewData(0, ""));
                }
            }
            // 设置数据列表-创建或更新显示内容
            int msgsize = mBulletinMessageEntityList.size();
            for (int i = 0; i < msgsize; i++) {
                BulletinPageMessageEntity item = mBulletinMessageEntityList.get(i);
                List<ImageUnitEntity> imgs = item.getCardEntity().getThumbnailList();

                if (imgs == null) {// 文字内容
                    temp.add(new BulletinPageAdapterViewData(5, item.getCardEntity()));
                } else {
                    int imagecount = imgs.size(); // 有图内容

                    if (imagecount == 1) {
                        ImageUnitEntity it = imgs.get(0);
                        if (it.getImgType() == 1) {
                            temp.add(new BulletinPageAdapterViewData(6, item.getCardEntity()));
                        } else {
                            temp.add(new BulletinPageAdapterViewData(3, item.getCardEntity()));
                        }
                    } else if (imagecount == 4) {
                        temp.add(new BulletinPageAdapterViewData(4, item.getCardEntity()));
                    } else {
                        temp.add(new BulletinPageAdapterViewData(5, item.getCardEntity()));
                    }
                }
            }
            // New rows are staged on the list view's temp field, and the completion methods read
            // them from there.
            mMessageListView.temp = temp;
            mMessageListView.setAutoLoadData(true);
            // An initial load replaces the rows, unless showState hid the page, and hides the
            // error bar; a later page appends. In both cases the PV params are rebuilt and the
            // load is marked successful, which lets load-more fire again.
            if (init) {
                if (showState == 1)
                    loadDataComplete();
                vNavErrorBar.setVisibility(View.GONE);
            } else {
                onLoadMoreListDataComplete();
            }
            createPvParams();
            endCurrentDataBeginPv(mPvParams);
            mIsLoadSuccess = true;
        }
    }

    /**
     * 绑定快报相关数据信息
     */
    private void bindNewsData() {
        // Copies the share fields from the news data and fills the header. It runs from
        // loadDataComplete, so only on initial loads and refreshes.
        if (getActivity() != null) {
            if (mBulletinPageDataResult != null) {
                BulletinPageNewsDataEntity item = mBulletinPageDataResult.getNewsData();
                if (item != null) {
                    //记录分享内容
                    mBulletinTypeId = item.getNewsTypeId();
                    mBulletinTitle = item.getTitle();
                    mShareDesc = item.getShareDesc();
                    mShareImg = item.getShareImg();
                    mBulletinUrl = item.getShareUrl();
                    mBulletinImg = item.getImg();
                    String title = item.getTitle();
                    //标题
                    mHeaderTitle.setText(title);
                    //编辑
                    mHeaderEditor.setText(item.getNewsAuthor());
                    mBlogUrl = item.getBlogUrl();
                    // A non-empty blog URL recolors the editor name to mark it as clickable in
                    // onClick.
                    if (!TextUtils.isEmpty(mBlogUrl)) {
                        mHeaderEditor.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor02"));
                    }
                    // For example, a review count of 35 shows "35位观众".
                    mHeaderReviewCount.setText(item.getReviewCount() + "位观众");
                    //快报状态
                    mNewsStateFlag = Integer.parseInt(item.getNewsState());
                    switch (mNewsStateFlag) {
                        case 0:
                            //未开始值为0
                            String prepareStr = getResources().getText(R.string.bulletin_state_prepare).toString();
                            mHeaderState.setStyle(11);
                            mHeaderState.setText(prepareStr);
                            break;
                        case 1:
                            //正在进行中值为1
                            String playingStr = getResources().getText(R.string.bulletin_state_playing).toString();
                            mHeaderState.setStyle(8);
                            mHeaderState.setText(playingStr);
                            break;
                        case 2:
                            //结束值为 2
                            String bulletinEndStr = getResources().getText(R.string.bulletin_state_end).toString();
                            mHeaderState.setStyle(12);
                            mHeaderState.setText(bulletinEndStr);
                            break;
                    }
                    //头像
                    try {
                        // The header image loads only for a non-empty URL, and the half background
                        // is shown with it. Exceptions while loading are caught and only printed.
                        String imgUrl = item.getImg();
                        if (!TextUtils.isEmpty(imgUrl)) {
                            mHeaderBgView.setVisibility(View.VISIBLE);
                            mHeaderImage.setImageUrl(item.getImg());// 在没有图片的情况下，此方法不能调用
                        } else
                            mHeaderBgView.setVisibility(View.INVISIBLE);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 初始化数据并绑定
     */
    private void loadDataComplete() {
        //绑定快报数据
        bindNewsData();
        //显示正文内容
        mMessageListView.setVisibility(View.VISIBLE);
        // Rows replace the adapter contents only when the staged list is non-empty, and then the
        // error layout and error bar are hidden. With nothing staged, the previous rows and the
        // error layout stay as they were.
        int temp_len = 0;
        if (mMessageListView.temp != null && mMessageListView.temp.size() > 0) {
            temp_len = mMessageListView.temp.size();
            mMessageListAdapter.mList.clear();
            // The adapter is invalidated after clearing and notified again after refilling.
            mMessageListAdapter.notifyDataSetInvalidated();
            mMessageListAdapter.mList.addAll(mMessageListView.temp);
            mMessageListAdapter.notifyDataSetChanged();
            mAHErrorLayout.setVisibility(View.GONE);
            vNavErrorBar.setVisibility(View.GONE);
        }
        boolean showFootView = false;
        // The end footer "没有更多内容" appears only when no more pages exist and more than three rows
        // were staged: 4 rows shows it, 3 rows does not.
        if (!mIsLoadMore && temp_len > 3) {
            mMessageListView.setNoDataWords("没有更多内容");
            showFootView = true;
        }
        mMessageListView.isShowFooterView(showFootView);
        // Auto-load and the end flag both follow mIsLoadMore.
        mMessageListView.setAutoLoadData(mIsLoadMore);
        mMessageListView.setIsEnd(!mIsLoadMore);
        // Data is now present, so the reminder can start if the service is bound and the fragment
        // is resumed.
        launchReminder(mIpTime);
        // The header height is read after binding; it is 0 if the header has not been laid out
        // yet.
        mHeadViewHeight = mHeaderContainer.getHeight();
    }

    /**
     * Starts polling for the news id with the given time. It needs data, news data, the resumed
     * state and a bound service, and the service must not already be looping. It is called from
     * onServiceConnected, onResume and loadDataComplete, so whichever call finds every condition
     * met starts it, and the isLooped check keeps later calls from starting it again.
     */
    private void launchReminder(String lastDateTime) {
        if (mBulletinPageDataResult != null && mBulletinPageDataResult.getNewsData() != null
                && isResumed && mBulletinReminderService != null
                && !mBulletinReminderService.isLooped()) {
            String newsId = String.valueOf(mBulletinPageDataResult.getNewsData().getNewsId());
            mBulletinReminderService.launchReminder(newsId, lastDateTime);
        }
    }

    private void cancelReminder() {
        // Does nothing when the service is not bound, so onPause may run before the connection
        // completes.
        if (mBulletinReminderService != null) {
            mBulletinReminderService.cancelReminder();
        }
    }


    ///////////////////////////////////////////////////////////////////
    // private method end
    ///////////////////////////////////////////////////////////////////

    @Override
    public void onDestroy() {
        // Unbinds the service and unregisters the receiver, finishes the host when one was
        // attached, and releases the page servant, the series servant and the adapter's servant.
        super.onDestroy();
        unbindService();
        //mContext可能为null
        if (mContext != null)
            mContext.finish();
        RequestUtil.releaseRequest(mBulletinPageServant);
        RequestUtil.releaseRequest(mBulletinSeriesServant);
        //释放资讯列表的Servant请求
        if (mMessageListAdapter != null) {
            mMessageListAdapter.releaseServant();
        }
    }


    public void onSkinChangedFragment() {
    }

    private void RecordClickPV(String messageid, String expressid, String userId) {


        // The click event carries the message id, the bulletin id and the user id at positions 1
        // to 3.
        UmsParams umsParams = new ArticleUmsParam();
        umsParams.put("expressmessageid", messageid, 1);
        umsParams.put("expressid", expressid, 2);
        umsParams.put("userid", userId, 3);

        UmsAnalytics.postEventWithParams("article_event_bulletinpage", umsParams);
    }

    ///////////////////////////////////////////////////////////////////
    // interface IRefreshListDataForImageUI start
    ///////////////////////////////////////////////////////////////////	

    /**
     * 无需刷新图片
     */
    @Override
    public void refreshImageUI() {
    }

    /**
     * 无需取消刷新图片
     */
    @Override
    public void unRefreshImageUI() {
    }

    ///////////////////////////////////////////////////////////////////
    // interface IRefreshListDataForImageUI end
    ///////////////////////////////////////////////////////////////////	

    ///////////////////////////////////////////////////////////////////
    // interface AHExListView refresh listener start
    ///////////////////////////////////////////////////////////////////	
    //Pull refresh at the beginning of
    @Override
    public void beginRefreshListData(AHExListView lv) {
        //判断网络是否可用
        if (!NetUtils.isAvailable()) {
            // Without a network this only shows a toast and does not cancel anything.
            AHCustomToast.makeTextShow(mContext, Toast.LENGTH_SHORT, getResources().getString(com.calbedor.main.article.R.string.network_error_info));
        }
    }

    //Pull refresh on completion of
    @Override
    public void onRefreshListData(AHExListView lv) {
        LogUtil.d(TAG, "-----------onRefreshListData------------");
        // A pull refresh restarts at the first page with the current sort, and the related rows
        // are rebuilt because the load is initial.
        mLastId = "0";
        loadBulletinPageData(true);
    }

    @Override
    public void onRefreshListDataComplete(AHExListView lv) {
        //通知列表页更新已阅读状态
        mContext.sendBroadcast(new Intent("com.calbedor.article.update.list.read"));
        LogUtil.d(TAG, "-----------onRefreshListDataComplete------------");
    }

    ///////////////////////////////////////////////////////////////////
    // interface AHExListView refresh listener end
    ///////////////////////////////////////////////////////////////////	

    ///////////////////////////////////////////////////////////////////
    // interface OnLoadMoreListener start
    ///////////////////////////////////////////////////////////////////	

    //Load more at the beginning of
    @Override
    public void beginLoadMoreListData(AHExListView lv) {
        //加载更多时如果没有网络给用户提示并隐藏footview
        if (!NetUtils.isAvailable()) {
            AHCustomSnackbar.createTextTip(mContext, getResources().getString(R.string.network_error_info), vNavBar, 2000);
            mMessageListView.isShowFooterView(false);
        } else {
            mMessageListView.isShowFooterView(true);
        }
    }

    @Override
    //Load more on completion of
    public void onLoadMoreListData(AHExListView lv) {
        LogUtil.d(TAG, "-----------onLoadMoreListData------------");
        // Both flags must hold: more pages exist and the previous page has finished. Clearing
        // mIsLoadSuccess first blocks repeat requests until onReceivePageData completes this page.
        if (mIsLoadMore && mIsLoadSuccess) {
            mIsLoadSuccess = false;
            loadBulletinPageData(false);
        }

    }

    public void onLoadMoreListDataComplete() {
        // Staged rows are appended through the list view's adapter, cast to ArrayListAdapter, and
        // the message adapter is put in load-more mode. The footer and auto-load then follow
        // mIsLoadMore: with no more pages the end footer shows and auto-load stops; otherwise the
        // footer hides and auto-load stays on.
        mMessageListView.setVisibility(View.VISIBLE);
        if (mMessageListView.temp != null && mMessageListView.temp.size() > 0) {
            ArrayListAdapter<BulletinPageAdapterViewData> adp = (ArrayListAdapter<BulletinPageAdapterViewData>) mMessageListView.adapter;
            adp.mList.addAll(mMessageListView.temp);
            mMessageListAdapter.setLoadMore(true);
            mMessageListView.adapter.notifyDataSetChanged();
        }
        if (!mIsLoadMore) {
            //显示无更多数据
            mMessageListView.isShowFooterView(true);
            mMessageListView.setAutoLoadData(false);
            mMessageListView.setNoDataWords("没有更多内容");
        } else {
            mMessageListView.isShowFooterView(false);
            mMessageListView.setAutoLoadData(true);
        }
        mMessageListView.setIsEnd(!mIsLoadMore);
    }

    @Override
    public void onLoadMoreListDataComplete(AHExListView lv) {
        // The list view's own completion callback only logs; the completion work runs in the
        // no-argument overload called from onReceivePageData.
        LogUtil.d(TAG, "-----------onLoadMoreListDataComplete------------");

    }
    ///////////////////////////////////////////////////////////////////
    // interface OnLoadMoreListener end
    ///////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////
    // interface OnItemClickListener start
    ///////////////////////////////////////////////////////////////////	

    /**
     * Item Click
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.d(TAG, "onItemClick......");
        //第0项为快报头部内容信息
        if (position != 0) {
            // Rows are read through the parent's adapter, so the position already counts the
            // header row.
            BulletinPageAdapterViewData temps = (BulletinPageAdapterViewData) parent.getAdapter().getItem(position);
            if (temps != null) {
                int viewType = temps.getType();
                // Type 2 does nothing. Type 1 opens the related article with source "11". Every
                // other type opens the comment page with mode 0 for a PlatformCardEntity payload
                // and records the click. Rows 7 and 0 hold an empty string, so the instanceof
                // check skips them.
                switch (viewType) {
                    case 2:
                        //预留系列车 暂不处理
                        break;
                    case 1:
                        Object listItem = temps.getListItem();
                        if (listItem != null && listItem instanceof BulletinPageArticleModeEntity) {
                            BulletinPageArticleModeEntity entity = ((BulletinPageArticleModeEntity) temps.getListItem());
                            // 跳转到内容页
                            ActivityUtils.startArticlePageActivity(mContext, entity.getId(), "11");
                        }
                        break;

                    default: {

                        Object cardEntity = temps.getListItem();
                        if (cardEntity != null && cardEntity instanceof PlatformCardEntity) {
                            PlatformCardEntity entity = (PlatformCardEntity) cardEntity;

                            String strMessageId = String.valueOf(entity.getNewsid());
                            //跳转到评论页
                            BulletinCommentPageActivity.invokeForBulletinCommentPage(mContext, mBulletinId, strMessageId, mBulletinTypeId,
                                    mBulletinTitle, mShareDesc, mShareImg, mBulletinImg,mLastId, 0);
                            //统计UMS
                            RecordClickPV(strMessageId, mBulletinId, userId + "");
                        }
                    }
                    break;
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////
    // interface OnItemClickListener end
    ///////////////////////////////////////////////////////////////////	

    /**
     * AllViewOnClick
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //导航返回
            case R.id.bulletin_page_back:
            case R.id.bulletin_page_error_back_img:
                getActivity().finish();
                break;
            //导航分享
            case R.id.bulletin_page_share:
                // Posts a share event with object type 4 and the bulletin id, then opens the
                // drawer and fills it with share type 11; an empty share URL falls back to
                // generateBulletinShareUrl.
                ShareEventEntity mShareEventEntity = RecordShareClickPV(4, Integer.valueOf(mBulletinId));

                mShareDrawer.openDrawer();
                String shareUrl = mBulletinUrl;
                LogUtil.d(TAG, "快报最终页总分享：" + shareUrl);
                //容错
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = generateBulletinShareUrl();
                }
                //更新图片
                mShareDrawer.setImageUrlLogo(mShareImg);
                mShareDrawer.setShareInfo(mBulletinTitle, mShareDesc, mBulletinImg, shareUrl,
                        11,mShareEventEntity);
                break;
            //导航排序相关操作
            case R.id.bulletin_page_sort:
                // The sort toggles between "0" and "1" and the cursor resets. The icon updates and
                // the adapter is told to rebuild the series view before the list reloads and
                // scrolls to the top. Without a network only a tip is added, and the reload still
                // runs.
                mLastId = "0";
                if (mO.equals("0")) {
                    mO = "1";
                } else {
                    mO = "0";
                }
                updateSortState();
                mMessageListAdapter.setInitSeriesView(true);
                if (!NetUtils.isAvailable()) {
                    AHCustomSnackbar.createTextTip(mContext, getResources().getString(R.string.network_error_info), vNavBar, 2000);
                }
                mMessageListView.reload();
                mMessageListView.setSelection(0);
                break;
            case R.id.bulletin_page_editor:
                // The editor name opens the blog in the browser only when a blog URL was bound.
                if (!TextUtils.isEmpty(mBlogUrl)) {
                    CommBrowserActivity.invoke(mContext, mBlogUrl);

                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns the fragment so the pvid can be set while building it; the value is read in
     * createPvParams.
     */
    public BulletinPageFragment setPvid(String pvid) {
        this.mPvid = pvid;
        return this;
    }

    /**
     * 记录分享点击PV UMS
     */
    private ShareEventEntity RecordShareClickPV(int objecttypeid, int objectid) {
        // Posts the share event and returns an entity with the same type and id plus the series
        // and spec ids, which are "0" when no series was loaded.
        ArticleUmsParam umsParams = new ArticleUmsParam();
        umsParams.put("objecttypeid", "" + objecttypeid, 1);
        umsParams.put("objectid", "" + objectid, 2);
        UmsAnalytics.postEventWithParams("share_event", umsParams);
        ShareEventEntity mShareEntity = new ShareEventEntity();
        mShareEntity.objecttypeid = objecttypeid;
        mShareEntity.objectid = objectid;
        mShareEntity.seriesid = String.valueOf(seriesid);
        mShareEntity.specid = String.valueOf(specid);
        return mShareEntity;
    }

    /**
     * 排序状态修改
     */
    private void updateSortState() {
        // The white icons are set here; setNavGradient swaps in the regular variants once the nav
        // bar's percent is above 0.
        if (mO.equals("0")) {
            mHeaderSortBtn.setImageResource(R.drawable.btn_time_down_white);
        } else {
            mHeaderSortBtn.setImageResource(R.drawable.btn_time_up_white);
        }
    }

    /**
     * 跳转到他人空间
     */
    private void gotoOtherInfo(int uId, String uName) {
        // The user id and name are passed with source "6".
        ActivityUtils.startUserInfoActivty(mContext, String.valueOf(uId), uName, "6");
    }

    private String generateBulletinShareUrl() {
        // Fallback bulletin share link: the fixed base and path, then "-pm2", then "-n" and the
        // bulletin id, then ".html"; for bulletin 42 it ends in "-pm2-n42.html".
        StringBuffer shareUrl = new StringBuffer();
        shareUrl.append("https://cont.app.newsfeed.example/cont_v8.2.0");
        shareUrl.append("/content/news/fastnewsdetailshared");
        shareUrl.append("-pm2");
        shareUrl.append("-n").append(mBulletinId);
        shareUrl.append(".html");
        return shareUrl.toString();
    }

    /**
     * 快报评论分享链接
     *
     * @param messageId 评论ID
     * @return 分享链接
     */
    private String generateBulletinCommentShareUrl(int messageId) {
        // Same base and path without "-pm2", with "-m" and the message id added; bulletin 42 with
        // message 7 ends in "-n42-m7.html".
        StringBuffer shareUrl = new StringBuffer();
        shareUrl.append("https://cont.app.newsfeed.example/cont_v8.2.0");
        shareUrl.append("/content/news/fastnewsdetailshared");
        shareUrl.append("-n").append(mBulletinId);
        shareUrl.append("-m").append(messageId);
        shareUrl.append(".html");
        return shareUrl.toString();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    ///////////////////////////////////////////////////////////////////
    // interface PlatformCardViewHolder.CardAction start
    ///////////////////////////////////////////////////////////////////


    /**
     * 回复动作
     */
    @Override
    public void replyAction(PlatformCardEntity entity) {
        // A reply opens the comment page like a row click, but with mode 1, and then records a
        // comment click.
        BulletinCommentPageActivity.invokeForBulletinCommentPage(mContext, mBulletinId, String.valueOf(entity.getNewsid()), mBulletinTypeId,
                mBulletinTitle, mShareDesc, mShareImg, mBulletinImg,mLastId, 1);
        //回复点击率
        PVArticlePageUtils.recordCommentClickPV("1", "4", mBulletinId);

    }

    /**
     * 分享动作
     */
    @Override
    public void shareActin(int messageId, String url) {
        // Message share uses event type 5 with the message id and drawer type 12; an empty URL is
        // replaced by generateBulletinCommentShareUrl.
        ShareEventEntity mShareEventEntity = RecordShareClickPV(5, messageId);

        LogUtil.d(TAG, "快报最终页评论分享：" + url);
        //容错
        if (TextUtils.isEmpty(url)) {
            url = generateBulletinCommentShareUrl(messageId);
        }

        mShareDrawer.openDrawer();
        mShareDrawer.setImageUrlLogo(mShareImg);
        mShareDrawer.setShareInfo(mBulletinTitle, mShareDesc, mBulletinImg, url,
                12,mShareEventEntity);

    }

    /**
     * 头像点击动作
     */
    @Override
    public void headerClickAction(PlatformCardEntity entity) {
        //跳转用户中心
        if (TextUtils.isEmpty(entity.getBlogUrl())) {
            // With no blog URL the user page opens; otherwise the blog opens in the browser.
            gotoOtherInfo((int) entity.getUserid(), entity.getUsername());
        } else {
            CommBrowserActivity.invoke(mContext, entity.getBlogUrl());
        }
    }

    public void endPvInDrawer() {
    }

    public void beginPvInDrawer() {

    }

    public void createPvParams() {
        // Builds the PV params in positions 1 to 6 from the bulletin, user, series, spec and type
        // ids and the pvid, stores them in mPvParams and sets the PV label; onReceivePageData
        // calls this before starting the next PV.
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", String.valueOf(mBulletinId), 1);
        params.put("userid", String.valueOf(userId), 2);
        params.put("seriesid", String.valueOf(seriesid), 3);
        params.put("specid", String.valueOf(specid), 4);
        params.put("typeid", String.valueOf(mBulletinTypeId), 5);
        params.put("pvid2", mPvid, 6);
        mPvParams = params;
        setPvLabel("aritlce_bulletin_article_page");
    }


    /**
     * 添加快报历史记录
     */
    public void addHistory() {
        // Records this bulletin once in history under the LastedBulletin type. When no entry with
        // this id exists, it builds an entity with action 0 whose content is a Gson-serialized
        // CarNewsEntity holding only the id, and inserts it asynchronously.
        DBTypeEnum mDBTypeEnum = DBTypeEnum.LastedBulletin;
        int contentId = Integer.parseInt(mBulletinId);
        //添加快报历史记录进行排重处理
        boolean isExist = ProviderUtil.isHistoryExist(mDBTypeEnum.value(), contentId);
        if (!isExist) {
            DBFavoritesEntity fadbEntity = new DBFavoritesEntity();
            fadbEntity.setTypeId(mDBTypeEnum.value());
            fadbEntity.setAction(0);
            fadbEntity.setContentId(contentId);
            CarNewsEntity carNewsEntity = new CarNewsEntity();
            carNewsEntity.setId(contentId);
            Gson gson = new Gson();
            String content = gson.toJson(carNewsEntity);
            fadbEntity.setContent(content);
            //添加到后台数据库
            ProviderUtil.insertHistoryDataAsync(mDBTypeEnum.value() + "", contentId + "", fadbEntity.getContent(), null);
        }
    }
}
