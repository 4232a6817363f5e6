/*
 * Runs a card feed with pull-to-refresh and paging, a header image banner, a drop-down that
 * switches among three feed types, and a floating publish menu shown only to users whose profile
 * has the VUser flag. Every load goes through loadHomeData, which picks a cache policy from the
 * feed type and from whether a YOUXUAN load has already succeeded. Responses land in fillUI, which
 * replaces or appends the adapter's list and keeps the paging cursors mLastId and mLastUserId.
 * Publish callbacks from ContentPublishManager put placeholder cards at the top and track them in
 * the static PublishDataCache, so a first-page YOUXUAN reload merges them back in until success or
 * failure removes them. fillStaticUIData must run after onCreateView and before any load or
 * visible resume, because it creates the adapter and the banner those paths use.
 */
package com.calbedor.main.article.platform.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.floatingmenu.AHFloatingButton;
import com.calbedor.commonlib.view.floatingmenu.AHFloatingMenu;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.article.ArticleApplication;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.PublishArticleActivity;
import com.calbedor.main.article.bean.PublishNewEntity;
import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.main.article.platform.activity.PlatformStubActivity;
import com.calbedor.main.article.platform.activity.VUserListActivity;
import com.calbedor.main.article.platform.adapter.ArticlePlatformListAdapter;
import com.calbedor.main.article.platform.bean.BannerEntity;
import com.calbedor.main.article.platform.bean.ImageUnitEntity;
import com.calbedor.main.article.platform.bean.NewsPlatformDataResult;
import com.calbedor.main.article.platform.bean.PlatformCardEntity;
import com.calbedor.main.article.platform.cpm.ContentDB;
import com.calbedor.main.article.platform.cpm.ContentPublishManager;
import com.calbedor.main.article.platform.cpm.IPublishNotify;
import com.calbedor.main.article.platform.servant.ArticlePlatformHomeServant;
import com.calbedor.main.article.platform.servant.PlatformBubbleReminder;
import com.calbedor.main.article.platform.view.ArticleImageBanner;
import com.calbedor.main.article.platform.view.BaseBanner;
import com.calbedor.main.article.platform.view.PlatformCardViewHolder;
import com.calbedor.main.article.play.AudioPlayerController;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.MediaPlayUtil;
import com.calbedor.main.article.util.PlatformPvUtil;
import com.calbedor.main.article.util.PluginUtil;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.cardbox.nonoperate.bean.UserHeadCardData;
import com.calbedor.mainlib.business.cardbox.nonoperate.bean.UserHeadCardEntity;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DateTimeUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.dropdownselector.AHDropDownSelectorGroupView;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;
import com.letv.component.player.AutoHomePlayerControl;
import com.letv.component.player.AutoHomeVideoViewBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 平台首页列表
 */
public class ArticlePlatformListFragment extends BaseFragment implements RefreshableView.OnRefreshListener, AbsListView.OnScrollListener,
											AdapterView.OnItemClickListener, View.OnClickListener,PlatformCardViewHolder.CardAction,
											IPublishNotify{
	/**
	 * Broadcast action the receiver below listens for; the next constant is the int extra that
	 * carries how many new items the reminder found.
	 */
	public static final String ACTION_PLATFORM_BUBBLE_REMINDER_NEW = "action_platform_bubble_reminder_new";
	public static final String ACTION_PLATFORM_BUBBLE_REMINDER_COUNT = "action_platform_bubble_reminder_count";
	/**
	 * Page size sent with every home-list request, for the first page and for load-more pages.
	 */
	private static final int PAGE_SIZE = 30;
	private static final String TAG = "ArticlePlatformListFragment";
	//列表view的数据加载方式
	private static final int TYPE_SELECT_ALL = 1;//全部
	private static final int TYPE_SELECT_ATTENTION = 2;//我的关注
	private static final int TYPE_SELECT_YOUXUAN = 3;//优选

	/**
	 * Starts as TYPE_SELECT_YOUXUAN to match the selector entry that initSelectMenuData marks
	 * checked. It drives the request type, the cache policy, banner scrolling, and whether pending
	 * publish cards are merged into the list.
	 */
	private int mNewsType = 3;//代表TYPE_SELECT_YOUXUAN

	private View mRootView;
	private AHErrorLayout mAHErrorLayout;//错误提示
    private BaseFragmentActivity mActivity;
    private String mTitle;
    /**
     * Created empty in fillStaticUIData and handed to the adapter as its first list; fillUI then
     * works on mAdapter.mList and declares a local of the same name that shadows this field.
     */
    private List<PlatformCardEntity> cardList;
    
    /**
     * Copied from the server's isloadmore flag on each non-empty page, and forced false when a
     * later page comes back empty; onLoadMore requests nothing while it is false.
     */
    private boolean mIsLoadMore = false;//是否可循环加载更多
    /**
     * Works as an in-flight guard for load-more. onLoadMore clears it before sending a request,
     * and both response callbacks set it back to true, so a second load-more while a request is
     * pending does nothing.
     */
    private boolean mLoadDataSuccess = true;//上次加载是否成功
    /**
     * Paging cursor taken from getLastid of the last non-empty response and sent as lastid on the
     * next load-more; an empty page leaves it unchanged.
     */
    private String mLastId = "";//首页加载到的最新id
    /**
     * Set from getPublishtiptime on each non-empty first page and handed to the bubble reminder;
     * cleared when the feed type changes so the reminder does not reuse the previous feed's value.
     */
    private String publishtipid = "";//最新新闻卡片ID
    
    /**
     * userId of the last entry in the response's hot-user list, parsed as a long and sent with
     * every following request.
     */
    private long mLastUserId = 0;
    
    //首页控件
    private AHRefreshableListView mRefreshListView; // 列表view
    private View vBannerShadow; //banner阴影
    private ArticleImageBanner mHeaderBanner;
    private AHDropDownSelectorGroupView vSelectMenu;//条目选择菜单
    private AHFloatingMenu mFabuMenu;//发布菜单布局
    private FrameLayout mVideoModel;//视频播放模块
    
    /**
     * Stays true until reFreshTheLatestData has started its one automatic refresh; while it is
     * true, onRefresh skips the PV end/start pair.
     */
    private boolean isAutoRefresh = true;//进入推荐fragment自动刷新一条数据
    /**
     * Cleared only by a successful load while the feed is YOUXUAN. While it is true, a YOUXUAN
     * load with no explicit policy falls back to the cache when the network fails.
     */
    private boolean isFirstLoadData = true;//是否是第一次启动加载
    
	private ArticlePlatformListAdapter mAdapter;
    private ArrayList<BannerEntity> mBannerList;
    
    private AHFloatingButton videoBtn;//视频发布按钮
    private AHFloatingButton picBtn;//长文发布按钮
    private View vMarkView;//发布蒙层
    /**
     * Set by fillStaticUIData and cleared by any pull refresh or load-more. It decides whether a
     * failed load shows the full error page or only a snackbar.
     */
    private boolean mInit;//是否是刚进入页面

    /**
     * Shows a snackbar with the new-item count under the selector menu, but only when the count is
     * positive and this fragment's menu is visible. Tapping the snackbar refreshes the list. The
     * receiver is registered on the activity in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //后台紧急提醒
            if(intent==null)return;
            if (ACTION_PLATFORM_BUBBLE_REMINDER_NEW.equals(intent.getAction())) {
                // A broadcast without the count extra reads as 0 and shows nothing.
                int count = intent.getIntExtra(ACTION_PLATFORM_BUBBLE_REMINDER_COUNT, 0);
                if(count > 0) {
                    LogUtil.d(TAG, "onReceive count:"+count);
                    String msg = String.format(context.getResources().getString(R.string.article_platform_news_tip_tv),count);
                    if(isMenuVisable()){
                        AHCustomSnackbar.createLeftIconTextTip(context, msg,getResources().getDrawable(R.drawable.new_tip_icon),vSelectMenu, mOnNewTipsClickListener, 3000);
                    }
                }
            }
        }
    };
    
    /**
     * Snackbar tap handler: starts the list's refresh, the same call the selector uses after a
     * feed-type change.
     */
    View.OnClickListener mOnNewTipsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mRefreshListView.startRefreshing();
        }
    };
    
    //首页banner点击事件
    BaseBanner.OnItemClickL onBannerItemClickListener = new BaseBanner.OnItemClickL() {

        @Override
        public void onItemClick(Object item, int position) {
            // Banner type 1 opens the in-app detail page with the banner's id, title and
            // mediatype; any other type opens the banner URL in the common browser. Both paths log
            // a click with a 1-based position, so the first page, position 0, is logged as 1.
            if(item instanceof BannerEntity){
                BannerEntity bannerEntity = (BannerEntity) item;
                int type = bannerEntity.getType();
                int mediatype = bannerEntity.getMediatype();
                if(type == 1){
                    //跳转内部详情页
                    SchemaInvokeUtil.invokePlatFormFinalPage(mActivity, String.valueOf(bannerEntity.getId()), bannerEntity.getTitle(), String.valueOf(mediatype),"0","","");
                    generateBannerPVClick(mediatype, bannerEntity.getId(),position + 1, bannerEntity.getUserid());
                }else{
                    //跳转外部链接
                    CommBrowserActivity.invoke(mActivity, ((BannerEntity)item).getUrl());
                    generateBannerPVClick(mediatype, bannerEntity.getId(), position + 1,bannerEntity.getUserid());
                }
            }
        }
    };
    
    private class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and kept in mRootView; every view lookup below and the returned
        // fragment view come from it.
        mRootView = inflater.inflate(R.layout.article_platform_list_fragment, null);
        mRefreshListView = (AHRefreshableListView) mRootView.findViewById(R.id.article_platform_list_ahrefreshlistview);
        vSelectMenu = (AHDropDownSelectorGroupView) mRootView.findViewById(R.id.article_platform_list_select_menu);
        mFabuMenu = (AHFloatingMenu) mRootView.findViewById(R.id.article_platform_list_fabu_btn);
        // The two publish buttons live inside mFabuMenu. Their titles are set here, while colours,
        // icons and click handling are set in initPublishMenu.
        videoBtn = (AHFloatingButton)mFabuMenu.findViewById(R.id.article_platform_public_video);
        videoBtn.setTitle("视频");
        picBtn = (AHFloatingButton)mFabuMenu.findViewById(R.id.article_platform_public_pic);
        picBtn.setTitle("轻文");

        mFabuMenu.setAddButtonColorNormal(getResources().getColor(R.color.color01));
        mFabuMenu.setAddButtonColorPressed(getResources().getColor(R.color.menu_color_pressed));

        mFabuMenu.setAddButtonSize(0);
        mFabuMenu.setLabelsStyle(R.style.menu_labels_style);
        mFabuMenu.setLabelsPosition(0);
        vMarkView = mRootView.findViewById(R.id.platform_mark);
        vMarkView.setOnClickListener(this);
        mAHErrorLayout = (AHErrorLayout) mRootView.findViewById(R.id.article_platform_list_errorlayout);
        // The no-data action belongs to the empty 我的关注 page that fillUI shows: it opens
        // VUserListActivity and logs an event. The failure action turns pull refresh back on,
        // since onFailure disables it during the initial phase, and reloads the first page with
        // the default cache policy.
        mAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View view) {
                  Intent intent = new Intent(mActivity, VUserListActivity.class);
                  startActivity(intent);
                ArticleUmsParam umsParams = new ArticleUmsParam();
                umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
                UmsAnalytics.postEventWithParams("articleinfo_skimbigv", umsParams);

            }
            
            @Override
            public void onFailStatusAction(View view) {
                mRefreshListView.setPullRefreshEnabled(true);
                loadHomeData("", null);
            }
        });
        @SuppressWarnings("deprecation")
		AutoHomePlayerControl mPlayerControl = AutoHomeVideoViewBuilder.getInstants().build(getActivity(),AutoHomeVideoViewBuilder.Type.MOBILE_H264_M3U8);
        mVideoModel = (FrameLayout) mRootView.findViewById(R.id.video_model);
        //设置视频model
        mVideoModel.removeAllViews();
        mVideoModel.addView(mPlayerControl.getView());
        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a BaseFragmentActivity or this cast throws. It runs before
        // super.onAttach, and onCreate needs mActivity to register the receiver.
        mActivity = (BaseFragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments containing KEY_CHOOSE_NAME; a fragment created without arguments throws
        // a NullPointerException here.
        mTitle = getArguments().getString("KEY_CHOOSE_NAME");
        //注册后台提醒
        mActivity.registerReceiver(mBroadcastReceiver, new IntentFilter(ACTION_PLATFORM_BUBBLE_REMINDER_NEW));
        // The reminder gets the application context here; launchReminder later starts it with the
        // current feed type.
        PlatformBubbleReminder.getInstance().initBubbleReminder(mActivity.getApplicationContext());

        setPvEnabled(false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Registers this fragment for publish callbacks once the activity exists; those callbacks
        // use mAdapter and vSelectMenu.
        super.onActivityCreated(savedInstanceState);
        //请求发布回调
        ContentPublishManager.getInstance().register(this);
    }

    @Override
    public void onResume() {
        // Resume work runs only while this fragment's menu is visible. The banner scrolls only in
        // the YOUXUAN feed, and the publish menu is re-checked because the user's VUser flag may
        // have changed.
        if (isMenuVisable()) {
            MediaPlayUtil.notifyOnResume(mActivity);
            if (mNewsType == TYPE_SELECT_YOUXUAN) {
				mHeaderBanner.startScroll();
			}
            updatePublish(isVUser());
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Mirrors onResume: cancels the reminder, pauses media, stops the YOUXUAN banner, stops
        // and releases audio, and reports the end of the page view with false.
        if(isMenuVisable()){
            PlatformBubbleReminder.getInstance().cancelReminder();
            MediaPlayUtil.notifyOnPause(mActivity);
            if (mNewsType == TYPE_SELECT_YOUXUAN) {
				mHeaderBanner.stopScroll();
			}
            AudioPlayerController.getInstance().stop();
            AudioPlayerController.getInstance().release();
            PVHomeUtil.pvUChuangFragmentPV(mNewsType, false);
        }
        super.onPause();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //关闭发布请求回调
        ContentPublishManager.getInstance().unRegister();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //关闭发布请求回调
        ContentPublishManager.getInstance().unRegister();
        //注销后台提醒
        mActivity.unregisterReceiver(mBroadcastReceiver);
        PlatformBubbleReminder.getInstance().onDestroy();
    }

    @Override
    protected void onNetFailed() {
        // On network failure only audio is stopped; list state is left alone.
        AudioPlayerController.getInstance().stop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Losing visibility stops both the video ad player and audio before anything else.
        if (!isVisibleToUser) {
            VideoADUtil.stopPlayer();
            AudioPlayerController.getInstance().stop();
        }
		// isAdded keeps this from running before attach. On the first visible call the latest data
		// is refreshed once, then the page-view start is reported.
		if (isAdded() && isVisibleToUser) {
            // 第一次可见时自动刷新最新一条数据
            if(isFirstVisible()) {
                reFreshTheLatestData();
                setFirstVisible(false);
            }
            //埋点
            PVHomeUtil.pvUChuangFragmentPV(mNewsType,true);
        }
    }
    
    /**
     * 配置界面不随数据变化的内容
     */
    public void fillStaticUIData(){
    	// Also puts the error layout into its loading state and reads only the cache. The first
    	// paint therefore never hits the network. If the cache read succeeds, isFirstLoadData
    	// becomes false and later default YOUXUAN loads use the network only; if it fails, mInit
    	// is still true, so the error page appears with pull refresh disabled.
    	mInit = true;
        initSelectMenu();
        initPublishMenu();
        View headerView = initHeaderView();
        mRefreshListView.addHeaderView(headerView);
        cardList = new ArrayList<PlatformCardEntity>();
        mAdapter = new ArticlePlatformListAdapter(mActivity);
        // The adapter starts in the YOUXUAN mode to match the default mNewsType; the selector
        // re-initialises it when the type changes.
        mAdapter.initData(TYPE_SELECT_YOUXUAN);
        mAdapter.setCardListener(this);
        mAdapter.setList(cardList);
        mRefreshListView.setAdapter(mAdapter);
        //控件默认设置
    	mRefreshListView.setDividerHeight(0);
        mRefreshListView.setOnItemClickListener(this);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnScrollListener(this);
        mRefreshListView.setAutoLoadMore(true);
        
        //设置加载中
        mAHErrorLayout.setVisibility(View.VISIBLE);
		// Error type 4 stands for the loading state per the comment above; either response
		// callback dismisses it.
		mAHErrorLayout.setErrorType(4);
        //加载数据
        loadHomeData("", AHBaseServant.ReadCachePolicy.ReadCacheOnly);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private View initHeaderView() {
    	// Inflated with no parent and added as a list header in fillStaticUIData; isShowBanner
    	// shows or hides the banner and its shadow together.
    	View headerView = LayoutInflater.from(mActivity).inflate(R.layout.article_platform_list_fragment_header, null);
        //banner 相关
        vBannerShadow = headerView.findViewById(R.id.article_banner_shadow);
    	mHeaderBanner = (ArticleImageBanner) headerView.findViewById(R.id.article_banner);
        mHeaderBanner.addOnPageChangeListener(new BannerPageChangeListener());
        mHeaderBanner.setOnItemClickL(onBannerItemClickListener);
        return headerView;
	}
    
    /**
     * 初始化条目选择
     */
    private void initSelectMenu() {
    	// One group holding three entries. The click handler indexes data by group and child, so
    	// the group position is always 0 here.
    	final List<List<ChooseEntity>> data = new ArrayList<List<ChooseEntity>>();
    	data.add(initSelectMenuData());
    	vSelectMenu.setDataList(data);
    	vSelectMenu.setEdgedType(true);
    	vSelectMenu.notifyDataSetChanged();
		vSelectMenu.setOnItemClickListener(new AHDropDownSelectorGroupView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
				// The chosen entry's id becomes mNewsType, because initSelectMenuData uses the
				// TYPE_SELECT constants as ids. The adapter is re-initialised for that type before
				// the refresh, so the refreshed data is shown in the new mode.
				mNewsType = data.get(groupPosition).get(childPosition).getId();
				LogUtil.d(TAG, "onItemClick selectId: "+mNewsType);
				//初始化列表数据
				mAdapter.initData(mNewsType);
				mRefreshListView.startRefreshing();
				publishtipid = "";
				//取消后台新闻提示
				PlatformBubbleReminder.getInstance().cancelReminder();
			}
		});
	}
    
    /**
     * 初始化条目
     * @return
     */
    private List<ChooseEntity> initSelectMenuData(){
    	// Order is 优选, 全部, 我的关注; only the first is checked, which matches the initial mNewsType of
    	// 3.
    	List<ChooseEntity> selectList = new ArrayList<ChooseEntity>();
		ChooseEntity betterChooseEntity = new ChooseEntity();
		betterChooseEntity.setName("优选");
		betterChooseEntity.setId(TYPE_SELECT_YOUXUAN);
		betterChooseEntity.setChecked(true);
		selectList.add(betterChooseEntity);
		
		ChooseEntity defaultChooseEntity = new ChooseEntity();
		defaultChooseEntity.setName("全部");
		defaultChooseEntity.setId(TYPE_SELECT_ALL);
		defaultChooseEntity.setChecked(false);
		selectList.add(defaultChooseEntity);
		
		ChooseEntity attentionChooseEntity = new ChooseEntity();
		attentionChooseEntity.setName("我的关注");
		attentionChooseEntity.setId(TYPE_SELECT_ATTENTION);
		attentionChooseEntity.setChecked(false);
		selectList.add(attentionChooseEntity);
		return selectList;
    }
    
    /**
     * 初始话发布菜单
     */
    private void initPublishMenu() {
  		videoBtn.setColorNormal(getResources().getColor(R.color.sub_menu_color01));	
  		videoBtn.setColorPressed(getResources().getColor(R.color.sub_menu_color02));
        videoBtn.setIcon(R.drawable.platform_fabu_video);
        
        picBtn.setColorNormal(getResources().getColor(R.color.sub_menu_color03));	
        picBtn.setColorPressed(getResources().getColor(R.color.sub_menu_color04));
        picBtn.setIcon(R.drawable.platform_fabu_pic);
        
        videoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the video chooser through PlatformStubActivity, logs the publish click,
				// and collapses the menu, which also hides the mask.
				PlatformStubActivity.invokeChooseVideo(mActivity, 1794);
				publishBtnClick();
				mFabuMenu.collapse();
			}
		});
        
        picBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picture button starts PublishArticleActivity directly; results come back
				// through notifyPublishPictureResult, not onActivityResult.
				startActivity(new Intent(mActivity,PublishArticleActivity.class));
				publishBtnClick();
				mFabuMenu.collapse();
			}
		});
        
        // The mask vMarkView is visible only while the menu is expanded; tapping it reaches
        // onClick, which collapses the menu.
        mFabuMenu.setOnFloatingActionsMenuUpdateListener(new AHFloatingMenu.OnFloatingMenuListener() {
			
			@Override
			public void onMenuExpanded() {
				vMarkView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onMenuCollapsed() {
				vMarkView.setVisibility(View.GONE);
			}
		});
	}
    
    /**
     * 加载首页数据 
	 * @param lastid 上一页最后一条id，为空时加载第一页
     * @param policy 缓存策略，为空时按类型决定
     */
    private void loadHomeData(final String lastid,AHBaseServant.ReadCachePolicy policy) {
    	// A new servant is made per request, so cache flags set on it never leak into another
    	// load.
    	final ArticlePlatformHomeServant servant = new ArticlePlatformHomeServant();
    	final boolean preferenceFlag = mNewsType == TYPE_SELECT_YOUXUAN;
    	//只有优选在第一页的时候才保存缓存
    	servant.setAddCache(preferenceFlag&&TextUtils.isEmpty(lastid));
    	if(policy == null){
    		//优选类型并且是第一次加载的情况读缓存
    		final boolean readCacheFlag = preferenceFlag&&isFirstLoadData;
    		// Example: a YOUXUAN refresh before any YOUXUAN success uses NetIfFailThenReadCache. A
    		// 全部 refresh, a load-more, or any YOUXUAN load after the first success uses
    		// ReadNetOnly. An explicit policy, such as ReadCacheOnly from fillStaticUIData,
    		// overrides this choice.
    		servant.setCachePolicy(readCacheFlag?AHBaseServant.ReadCachePolicy.NetIfFailThenReadCache:AHBaseServant.ReadCachePolicy.ReadNetOnly);
		}else{
			servant.setCachePolicy(policy);
		}
        servant.getArticlePlatformHomeList(mActivity.getApplicationContext(), mNewsType,lastid,mLastUserId,PAGE_SIZE, new ResponseListener<NewsPlatformDataResult>() {
            
            @Override
            public void onReceiveData(NewsPlatformDataResult result, EDataFrom dataFrom, Object tag) {
                // The response can arrive after the fragment was detached or is being removed;
                // returning early avoids touching views and resources that are gone.
                if(!isAdded()||isRemoving()){
                    return;
                }
                mAHErrorLayout.dismiss();
                // Both completion calls run whichever action started the load, so neither the
                // refresh header nor the load-more footer stays spinning.
                mRefreshListView.onRefreshComplete();
                mRefreshListView.onLoadMoreComplete();
                fillUI(result,lastid);
                mLoadDataSuccess = true;
                // Only a YOUXUAN success ends the first-load phase; successes in other feed types
                // leave the cache fallback available.
                if(isFirstLoadData&&preferenceFlag)
					isFirstLoadData = false;
            }
            
            @Override
            public void onFailure(AHError error, Object tag) {
				super.onFailure(error, tag);
                LogUtil.i(TAG, "----->error:"+error.errorMsg);
                // Failure also reopens the load-more guard below, so the next scroll to the end
                // can retry.
                if(!isAdded()||isRemoving())return;
                mAHErrorLayout.dismiss();
                mRefreshListView.onRefreshComplete();
                mRefreshListView.onLoadMoreComplete();
                mLoadDataSuccess = true;
                //初始化时显示错误页面，否则只提示
                if(mInit){
                	mAHErrorLayout.setErrorType(1);
                	mAHErrorLayout.setVisibility(View.VISIBLE);
                	mRefreshListView.setPullRefreshEnabled(false);
                }else{
					AHCustomSnackbar.createTextTip(ArticleApplication.getContext(), getResources().getString(R.string.network_error_info), vSelectMenu, 2000);
                }
            }
        });
    }
    
    
    @Override
    public void setMenuVisibility(boolean menuVisible) {
    	// When this fragment becomes the current menu, it re-checks publish menu visibility,
    	// reports a page view with the mPvParams inherited from BaseFragment, and restarts the
    	// reminder.
    	super.setMenuVisibility(menuVisible);
    	LogUtil.d(TAG, "----setMenuVisibility----");
    	if(menuVisible){
    		updatePublish(isVUser());
    		addPvForMenuVisible(mPvParams);
    		launchReminder();
    	}
    }
    
    /**
     * 填充数据
     */
	private void fillUI(NewsPlatformDataResult res, String lastid) {
        // A local that shadows the field; it is the server's page, not the adapter's list.
        ArrayList<PlatformCardEntity> cardList = res.newslist;
        UserHeadCardEntity hotEntity = res.getUserEntity();
        
        // A first page forgets the old banner, so the banner shows only if this response has one.
        // Later pages keep mBannerList, so a load-more page without focusimg leaves the banner
        // visible.
        if ("".equals(lastid)) {
            mBannerList = null;
        }
        //banner数据
        if (null != res.focusimg && res.focusimg.size() > 0) {
            this.isShowBanner(true);
            mBannerList = res.focusimg;
            mHeaderBanner.setSource(mBannerList);
            // With one image, auto-scroll, swiping and the indicator are all off; with two or more
            // they are all on and scrolling starts.
            if (mBannerList.size() == 1) {
                mHeaderBanner.setAutoScrollEnable(false);
                mHeaderBanner.setScrollable(false);
                mHeaderBanner.setIndicatorShow(false);
                mHeaderBanner.stopScroll();
            } else {
                mHeaderBanner.setAutoScrollEnable(true);
                mHeaderBanner.setScrollable(true);
                mHeaderBanner.setIndicatorShow(true);
                mHeaderBanner.startScroll();
            }
        } else if ((null != mBannerList) && (mBannerList.size() != 0)) {
            this.isShowBanner(true);
        } else {
            this.isShowBanner(false);
        }

        // The adapter gets the whole hot-user entity. mLastUserId comes from the last user's id,
        // and Long.parseLong throws NumberFormatException if that id is not numeric.
        List<UserHeadCardData> hotlist = null != hotEntity ? hotEntity.getUserHeadCardDatas() : null;
        if(null != hotlist && hotlist.size() > 0) {
            mAdapter.setHotData(hotEntity);
            mLastUserId = Long.parseLong(hotlist.get(hotlist.size()-1).getUserId());
        }

        if (null != cardList && cardList.size() > 0) {
            mRefreshListView.setEmptyView(null);
            mIsLoadMore = res.isloadmore();
            // A first page replaces the list; in YOUXUAN, pending publish cards are merged to the
            // top first. It also re-enables load-more that an earlier end of list switched off,
            // and restarts the reminder with the new publishtipid.
            if ("".equals(lastid)) {
                mAdapter.mList.clear();
                //优选数据填充正在发布缓存数据
                if(mNewsType == TYPE_SELECT_YOUXUAN)
                	cardList = PublishDataCache.joinIn(cardList);
                mAdapter.mList.addAll(cardList);
                mAdapter.notifyDataSetChanged();
                publishtipid = res.getPublishtiptime();
                mRefreshListView.setAutoLoadMore(true);
                mRefreshListView.setLoadMoreEnabled(true);
                launchReminder();
            }else {
                mAdapter.mList.addAll(cardList);
                mAdapter.notifyDataSetChanged();
			}
            // When the server reports no more pages, both automatic and manual load-more are
            // switched off and the 没有更多数据 footer is shown.
            if (!mIsLoadMore) {
            	mRefreshListView.setAutoLoadMore(false);
            	mRefreshListView.setNoMoreDataInfoText("没有更多数据");
            	mRefreshListView.showFooterInfoNoMore();
            	mRefreshListView.setLoadMoreEnabled(false);
            }
            
            //记录最新加载到的lastid
            mLastId = res.getLastid();
        }else{
        	// 如果加载不到数据,则看属于哪个频道，并对其显示不一样的页面
			if (mNewsType == TYPE_SELECT_ATTENTION) {// 我的关注，没有数据时显示为空页面
				mAdapter.mList.clear();
				mAHErrorLayout.setNoDataContent(getResources().getString(R.string.article_platform_card_empty));
				mAHErrorLayout.setNoDataActionContent(getResources().getString(R.string.article_platform_card_click_tv));
				mAHErrorLayout.setErrorType(6);
				mAHErrorLayout.setVisibility(View.VISIBLE);
			}else if ("".equals(lastid)) {
				mAdapter.mList.clear();
				mAdapter.notifyDataSetChanged();
			}else{
				mIsLoadMore = false;
				mRefreshListView.setAutoLoadMore(false);
				mRefreshListView.setNoMoreDataInfoText("没有更多数据");
				mRefreshListView.showFooterInfoNoMore();
				mRefreshListView.setLoadMoreEnabled(false);
			}
        }
    }
    
    /**
     * 检查显示后台提醒
     */
    private void launchReminder(){
    	//取消后台新闻提示
        PlatformBubbleReminder.getInstance().cancelReminder();
        // The pending reminder is always cancelled, but a new one starts only when the reminder
        // reports it is not looping; it uses the current publishtipid and feed type.
        if(!PlatformBubbleReminder.getInstance().isLooped())
        	PlatformBubbleReminder.getInstance().launchReminder(publishtipid, mNewsType);
    }
    
    /**
     * @param flag 是否显示走马灯
     */
    private void isShowBanner(boolean flag) {
        // The banner and its shadow always change visibility together.
        if (flag) {
            mHeaderBanner.setVisibility(View.VISIBLE);
            vBannerShadow.setVisibility(View.VISIBLE);
        } else {
            mHeaderBanner.setVisibility(View.GONE);
            vBannerShadow.setVisibility(View.GONE);
        }
    }

	@Override
	public void onSkinChangedFragment() {
		
	}
	//条目点击事件
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Fast repeat taps are ignored.
		if(ClickUtil.isFastDoubleClick()){return;}
		// The item comes from the wrapped adapter because the list has header rows; position
		// counts those header rows and is logged as is, unlike the banner's 1-based index.
		PlatformCardEntity item = (PlatformCardEntity) adapter.getAdapter().getItem(position);
		// Publish status 1 is set when publishing starts, 2 on failure and 3 on success. Picture
		// cards, mediatype 2, ignore taps at 1 or 2, but video cards, mediatype 3, ignore 1, 2 and
		// 3. So a picture card that just succeeded opens, while a video card that just succeeded
		// does not.
		if((item.getMediatype() == 2 && (item.getPublishStatus() == 2 || item.getPublishStatus() == 1)) //正在发布或者发布失败的图文
				|| (item.getMediatype() == 3 && (item.getPublishStatus() == 2 || item.getPublishStatus() == 1 || item.getPublishStatus() == 3))){ //正在发布视频或者发布失败视频
			return;
		}
		int mediatype = item.getMediatype();
		// Cards with mediatype 6 neither open a page nor log a click.
		if(mediatype != 6){
		    //跳转详情页
            SchemaInvokeUtil.invokePlatFormFinalPage(mActivity, String.valueOf(item.getNewsid()), item.getTitle(), String.valueOf(mediatype),"0","","",item.getUpdatetime());
            //埋点
            generateItemPVClick(mediatype, item.getNewsid(),position);
		}
	}

	@Override
	public void replyAction(PlatformCardEntity item) {
  		// Publishing (1) or failed (2) cards do not open the reply page.
  		if(item.getPublishStatus() == 2
  				|| item.getPublishStatus() == 1)
  			return;
		SchemaInvokeUtil.invokePlatFormFinalPage(mActivity, String.valueOf(item.getNewsid()),item.getTitle(), String.valueOf(item.getMediatype()),"1","","1",item.getUpdatetime());
		PlatformPvUtil.generateReplayClick();
	}
	
	@Override
	public void headerClickAction(PlatformCardEntity item) {
        // A card whose userid is -1 does nothing when its header is tapped.
        if (item.getUserid() != -1) {
            //进入个人信息页
            PluginUtil.gotoPlatformUserInfo(mActivity, String.valueOf(item.getUserid()));
            //埋点
            PlatformPvUtil.generateBigVItemClick(item.getUserid());
        }
	}
	
	@Override
	public void shareActin(int mediaType, String imgurl) {
		
	}
	
	/**
	 * 处理图文发布结果
	 * @param resultCode
	 * @param entity
	 */
	@Override
	public void notifyPublishPictureResult(int resultCode,PublishNewEntity entity) {
        // On start, a placeholder picture card is built from the local image paths with status 1
        // and added to PublishDataCache, so later first-page YOUXUAN refreshes merge it back in.
        // It is put into the visible list only when the feed is YOUXUAN.
        if (resultCode == ContentPublishManager.CODE_START) {
            PlatformCardEntity picTextEntity = new PlatformCardEntity();
            picTextEntity.setTitle("");
            picTextEntity.setThumbnailList(getThumbnailList(entity.getPaths()));
            picTextEntity.setContent(entity.getContent());
            picTextEntity.setMediatype(2);
            //创建唯一ID
            picTextEntity.setPublishId(""+entity.publishTime);
            if(UserHelper.getUser() != null && UserHelper.getUser().getUserId() != 0){
            	picTextEntity.setUserid(UserHelper.getUser().getUserId());
            }
            picTextEntity.setPublishtime(DateTimeUtil.getCurrentTime(entity.publishTime, "yyyy-MM-dd"));
            picTextEntity.setPublishStatus(1);
            PublishDataCache.addData(picTextEntity);

            // 将正在发布图文数据放在列表第一条
            if (mNewsType == TYPE_SELECT_YOUXUAN) {
                List<PlatformCardEntity> cardlist = mAdapter.getList();
                if(cardlist != null){
                	// Cards with the same publishId are removed before the insert at index 0, so a
                	// repeated start notification does not show the card twice.
                	cardlist = removeDuplicate(picTextEntity.getPublishId(), cardlist);
                    cardlist.add(0, picTextEntity);
                    mAdapter.setList(cardlist);
                }
            }

        } else if (resultCode == ContentPublishManager.CODE_UPLOAD_SUCCESS) {
            //提交服务器完成，清除缓存
            PublishDataCache.removeData(""+entity.publishTime);
            // Success removes the card from the cache, so the next refresh will not re-add it, and
            // gives the matching card its server id and status 3.
            List<PlatformCardEntity> cardList = mAdapter.getList();
            if(cardList != null){
                List<PlatformCardEntity> copyCardList = cardList;
            	for(PlatformCardEntity car : copyCardList){
                    if ((null != car.getPublishId()) && car.getPublishId().equals(""+entity.publishTime)) {
                    	car.setNewsid(entity.id);
                        car.setPublishStatus(3);
                    }
                }
                mAdapter.setList(copyCardList);
            }
        } else {
            //发送失败,删除缓存
        	PublishDataCache.removeData(""+entity.publishTime);
        	// Any other result code counts as failure: the cache entry is removed and the card
        	// stays in the list marked as failed until the next first-page refresh drops it.
        	LogUtil.i(TAG, "----------->发布失败,删除发布中缓存数据");

        	AHCustomSnackbar.createTextTip(ArticleApplication.getContext(), getResources().getString(R.string.network_error_info), vSelectMenu, 2000);
        	List<PlatformCardEntity> cardList = mAdapter.getList();
            if(cardList != null){
            	for(PlatformCardEntity card : cardList){
            		if (null != card.getPublishId()&&card.getPublishId().equals(""+entity.publishTime)) {
            			card.setPublishStatus(2);
            		}
            	}
            }
            mAdapter.setList(cardList);
        }
	}

    /**
     * 将图片地址转换为缩略图集合
     * @param imgUrlList 图片集合
     * @return List<ImageUnitEntity>
     */
    private List<ImageUnitEntity> getThumbnailList(List<String> imgUrlList) {
        // One ImageUnitEntity per path, in order, with the local path used directly as the
        // thumbnail URL; a null list throws.
        List<ImageUnitEntity> list = new ArrayList<ImageUnitEntity>();
        for (int i = 0; i < imgUrlList.size(); i++) {
            String accessUrl = imgUrlList.get(i);
            ImageUnitEntity entity = new ImageUnitEntity();
            entity.setThumbnailUrl(accessUrl);
            list.add(entity);
        }
        return list;
    }
	
	/**
	 * 处理视频发布结果
	 * @param code
	 * @param cEntity
	 */
	@Override
	public void notifyPublishVideoResult(final int code,final ContentDB.CEntity cEntity){
		// Switches to the UI thread before touching the adapter; the notification is dropped when
		// there is no activity or no entity.
		if(mActivity != null && cEntity != null)
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					updatePublishVideoCard(code, cEntity);
				}
			});
	}
	
	/**
	 * 更新视频发布卡片
	 * @param resultCode
	 * @param entity
	 */
	private void updatePublishVideoCard(int resultCode,ContentDB.CEntity entity) {
		// On start, a placeholder video card with status 1 is built, keyed by cid, and cached; it
		// shows in the visible list only in the YOUXUAN feed.
		if(resultCode == ContentPublishManager.CODE_START){
			// 开始发布
			PlatformCardEntity card = new PlatformCardEntity();
			
			card.setPublishFilePath(entity.filepath);
			card.setPublishStatus(1);
			card.setTitle(entity.title);
			if(UserHelper.getUser() != null && UserHelper.getUser().getUserId() != 0){
				card.setUserid(UserHelper.getUser().getUserId());
			}
			// Duration is in milliseconds and only minutes and seconds are kept. Example: 125000
			// becomes 02:05, and 3725000 (one hour, two minutes, five seconds) also becomes 02:05.
			String time = new SimpleDateFormat("mm:ss").format(new Date(entity.duration));
			card.setPlaytime(time);
			card.setMediatype(3);
			card.setPublishId(entity.cid);
			PublishDataCache.addData(card);
			
			if(mNewsType == TYPE_SELECT_YOUXUAN){
				List<PlatformCardEntity> videoList = mAdapter.getList();
				// No null check is needed here because removeDuplicate returns a new empty list
				// for null.
				videoList = removeDuplicate(entity.cid, videoList);
				videoList.add(0, card);
				mAdapter.setList(videoList);
			}
		}else if(resultCode == ContentPublishManager.CODE_APP_ERROR||resultCode == ContentPublishManager.CODE_DB_ERROR||resultCode == ContentPublishManager.CODE_SERVER_ERROR||resultCode == ContentPublishManager.CODE_UPLOAD_FAILED||resultCode == ContentPublishManager.CODE_NET_ERROR){
		    //发布失败
            PublishDataCache.removeData(entity.cid);
			// For any of the five failure codes, the cache entry is dropped and a toast is shown.
			// Network, server and upload failures also show a snackbar. The video is saved as a
			// draft and marked failed in the manager, and the first card with this cid gets status
			// 2.
			AHCustomToast.makeTextShow(mActivity, 1, "发送失败");
			if (resultCode == ContentPublishManager.CODE_NET_ERROR || resultCode == ContentPublishManager.CODE_SERVER_ERROR || resultCode == ContentPublishManager.CODE_UPLOAD_FAILED) {
				AHCustomSnackbar.createTextTip(mActivity, getResources().getString(R.string.network_error_info), vSelectMenu, 2000);
			}
			ContentPublishManager.getInstance().saveVideoToDraft(entity);
			ContentPublishManager.getInstance().updatePublishVideoStatusFailed(entity.cid);
			List<PlatformCardEntity> cardList = mAdapter.getList();
			for(PlatformCardEntity card : cardList){
				if(entity.cid.equals(card.getPublishId())){
					card.setPublishStatus(2);
					break;
				}
			}
			mAdapter.setList(cardList);
		}else if(resultCode == ContentPublishManager.CODE_SUCC){
			//发布成功
            PublishDataCache.removeData(entity.cid);
            // On success, the cache entry is removed and the event is logged. The local file and
            // draft are deleted, and the first matching card gets its server id, today's date and
            // status 3.
            videoPublishSuccessPV();
			// 发布成功后，删除本地缓存的文件
			ContentPublishManager.getInstance().deleteVideoLocalAndDraft(entity.cid);
            // 修改状态为发布成功
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			List<PlatformCardEntity> cardList = mAdapter.getList();
			for(PlatformCardEntity card : cardList){
				if(entity.cid.equals(card.getPublishId())){
					card.setNewsid(entity.resultid);
					card.setPublishtime(dateFormat.format(new Date()));
					card.setPublishStatus(3);
					break;
				}
			}
			mAdapter.setList(cardList);
		}
	}
    
    /**
     * 去除重复发布数据卡片,防止刷新重复数据
     * @param publishid
     * @param cardList
     * @return List<PlatformCardEntity>
     */
    private List<PlatformCardEntity> removeDuplicate(String publishid,List<PlatformCardEntity> cardList){
        // Removes cards whose publishId equals publishid and returns the same list. A null list is
        // replaced by a new empty one, so callers can always insert. publishid must not be null.
        if (null != cardList) {
            for (int i = 0; i < cardList.size(); i++) {
                PlatformCardEntity car = cardList.get(i);
                if (publishid.equals(car.getPublishId())) {
                    cardList.remove(i);
                }
            }
        }else{
            cardList = new ArrayList<PlatformCardEntity>();
        }
        return cardList;
    }
	
	/**
	 * 视频删除操作
	 */
	@Override
	public void deleteAction(final String publishId) {
		// Removal happens only after the user confirms; the cancel button has no listener and
		// leaves everything as is.
		AHCustomDialog.showOKAndCancelDialog(mActivity , "温馨提示", "您确定要删除当前发布中的资讯？", "删除", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 发布中主动删除视频发布不需要提示删除失败
				ContentPublishManager.isCancelPicText = false;
				ContentPublishManager.getInstance().cancelPublishVideo(publishId);
				PublishDataCache.removeData(publishId);
				
				List<PlatformCardEntity> cardList = mAdapter.getList();
				if(cardList != null && !TextUtils.isEmpty(publishId)){
					PlatformCardEntity card;
					for(int index = 0,size = cardList.size();index < size;index++){
						card = cardList.get(index);
						if(card != null && publishId.equals(card.getPublishId())){
							cardList.remove(index);
							break;
						}
					}
				}
				mAdapter.setList(cardList);
			}
		}, "取消", null);
	}
	
	@Override
    public void deleteNewsAction(int newsId) {
    }
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	/**
	 * mListViewFirstItem and mScreenY keep the last first-visible position and its on-screen y, so
	 * isScrollUp can compare each scroll callback with the one before.
	 */
	private int mListViewFirstItem = 0;
	private int mScreenY = 0;
	private final int SCROLL_UP = 0;
	private final int SCROLL_DOWN = 1;
	private final int SCROLL_IDLE = -1;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		int lastVisibleItem = firstVisibleItem + visibleItemCount-1;
		
        //视频收尾帧检测
		VideoADUtil.notifyVisibleItemRange(mActivity, firstVisibleItem-1, lastVisibleItem-1);

		// 如果滚动到最后一行,不更新发布按钮
		if (lastVisibleItem != totalItemCount-1){
			final int childY = mRefreshListView.getScrollY();//列表的滚动偏移
			// A negative scroll offset at the top means the list is being pulled for refresh; that
			// movement does not change the menu.
			if (childY < 0 && firstVisibleItem == 0) {
				return;
			}
			final int state = isScrollUp(view,firstVisibleItem);
			if(state != SCROLL_IDLE){
				// Scrolling back toward the top shows the menu for VUser users; scrolling deeper
				// into the list hides it. Idle results leave it as is.
				updatePublish(state == SCROLL_DOWN&&isVUser());
			}
		}
		
	}
	
	/**
	 * 是否是优选的vuser
	 * @return
	 */
	private boolean isVUser(){
		final User user = UserHelper.getUser();
		// False when nobody is logged in.
		return user != null&&user.getVUser();
	}
	
	/**
	 * 更新发布按钮
	 * @param flag
	 */
	private void updatePublish(boolean flag){
		// mFabuMenu is null until onCreateView, and setMenuVisibility may be called before the
		// views exist.
		if(mFabuMenu != null){
			if(flag)
				mFabuMenu.setVisibility(View.VISIBLE);
			else
				mFabuMenu.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 判断列表滑动方向
	 * @param view
	 * @param firstVisibleItem
	 * @return int
	 */
	private int isScrollUp(AbsListView view,int firstVisibleItem){
		// Example: if the first visible position goes from 3 to 5, the result is SCROLL_UP and 5
		// and its y are remembered. If the position stays the same for a 300 px row, y must move
		// at least 30 px: 200 to 160 gives SCROLL_UP, while 200 to 180 is IDLE. The stored y is
		// not updated on IDLE, so small moves add up.
		int result = SCROLL_IDLE;
		if(view.getChildCount()>0){
			View firstVisibleItemView = view.getChildAt(0);//列表第一个可见的子view
			if(firstVisibleItemView!= null){
				final int[] location = new int[2];
				firstVisibleItemView.getLocationOnScreen(location);
				if (firstVisibleItem != mListViewFirstItem) {
					if(firstVisibleItem>mListViewFirstItem){
						result = SCROLL_UP;
					}else{
						result = SCROLL_DOWN;
					}
					mListViewFirstItem = firstVisibleItem;  
					mScreenY = location[1];
				}else{
					if (Math.abs(mScreenY-location[1]) >= firstVisibleItemView.getHeight()/10) {
						if(mScreenY>location[1]){
							result = SCROLL_UP;
						}else if(mScreenY<location[1]){
							result = SCROLL_DOWN;
						}
						mScreenY = location[1];
					}
				}
			}
		}
		return result;
	}
	@Override
	public void onLoadMore() {
		// Any load-more or pull refresh ends the initial phase, so later failures only show a
		// snackbar.
		mInit = false;
		//首页加载更多
        if (mIsLoadMore&&mLoadDataSuccess){
        	mLoadDataSuccess = false;
        	loadHomeData(mLastId,null);
        	//停止视频音频的播放
    		AudioPlayerController.getInstance().stop();
    		VideoADUtil.stopPlayer();
    		// The end/start pair reports a new page-view segment for the same feed type.
    		PVHomeUtil.pvUChuangFragmentPV(mNewsType,false);
    		PVHomeUtil.pvUChuangFragmentPV(mNewsType,true);
        }
	}
	@Override
	public void onRefresh() {
		mInit = false;
		// Always reloads the first page with the default cache policy and scrolls the list back to
		// the top.
		loadHomeData("",null);
		//重置选中item
		mRefreshListView.setSelection(0);
		//停止视频音频的播放
		VideoADUtil.stopPlayer();
		AudioPlayerController.getInstance().stop();
        // While isAutoRefresh is still true, the PV pair is skipped.
        if(!isAutoRefresh) {
            PVHomeUtil.pvUChuangFragmentPV(mNewsType, false);
            PVHomeUtil.pvUChuangFragmentPV(mNewsType, true);
        }
	}
	
    /**
     * 启动页进入后请求最新一条数据
     */
    public void reFreshTheLatestData() {
        // Runs at most once. The flag is cleared only after a refresh has actually started, so if
        // the list view does not exist yet, a later call can still refresh.
        if (!isAutoRefresh) {
            return;
        }
        
        if (mRefreshListView != null) {
            mRefreshListView.startRefreshing();
            isAutoRefresh = false;
        }
    }

    @Override
    public void onClick(View v) {
    	// Only the mask is handled: tapping it collapses the publish menu.
    	switch (v.getId()) {
		case R.id.platform_mark:
			mFabuMenu.collapse();
			break;
		}
    }
    
    /**
     * 视频发布成功埋点数据
     */
    private void videoPublishSuccessPV(){
        ArticleUmsParam umsParam = new ArticleUmsParam();
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParam.put("typeid", "3", 2);
        // Unlike the other events, this one is posted through postEventWithSpecialParams, with
        // typeid fixed at 3.
        UmsAnalytics.postEventWithSpecialParams("articleinfo_distribution_success", umsParam);
    }
    
    /**
     * banner点击统计
     * @param typeid
     * @param item
     * @param position
     * @param userid
     */
    private void generateBannerPVClick(int typeid,int item,int position,int userid) {
        // userid1 is the current user and userid2 is the banner's own user; position arrives
        // already 1-based from the banner listener.
        ArticleUmsParam umsParam = new ArticleUmsParam();
        umsParam.put("userid1", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParam.put("typeid", String.valueOf(typeid), 2);
        umsParam.put("objectid", String.valueOf(item), 3);
        umsParam.put("position", String.valueOf(position), 4);
        umsParam.put("userid2", String.valueOf(userid), 5);
        UmsAnalytics.postEventWithParams("articleinfo_list_focus", umsParam);
    }
    
    /**
     * 点击发布按钮
     */
    private void publishBtnClick() {
        ArticleUmsParam umsParam = new ArticleUmsParam();
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("articleinfo_list_publish_button", umsParam);
    }
    
    /**
     * 点击条目
     * @param typeId 类型id
     * @param objectId 对象id
     * @param position 列表位置
     */
    public static void generateItemPVClick(int typeId,long objectId,int position) {
        // Static, so it can be called without a fragment instance; the position is logged exactly
        // as given.
        ArticleUmsParam umsParam = new ArticleUmsParam();
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParam.put("typeid", String.valueOf(typeId), 2);
        umsParam.put("objectid", String.valueOf(objectId), 3);
        umsParam.put("position", String.valueOf(position), 4);
        UmsAnalytics.postEventWithParams("articleinfo_list_detail", umsParam);
    }
    
    /**
     * Static list of cards that are still publishing, shared by every instance and kept when the
     * fragment is recreated. Picture cards are keyed by their publishTime string and video cards
     * by cid. addData skips empty ids and duplicates, removeData removes by key, and joinIn merges
     * entries into a server page.
     */
    private static class PublishDataCache{
    	//正在发布数据
    	private static List<PlatformCardEntity> publishingCache = new ArrayList<PlatformCardEntity>();
    	
    	/**
    	 * For each cached card, removes server entries with the same publishId and then inserts
    	 * the cached card at index 0. Example: cache [A, B] gives a list starting B, A, so the
    	 * newest cached card ends up first. A null list is returned unchanged.
    	 */
    	public static ArrayList<PlatformCardEntity> joinIn(ArrayList<PlatformCardEntity> netDataList){
    		if(netDataList != null){
	    		for(PlatformCardEntity cache : publishingCache){
	        		for(int i = 0 ; i < netDataList.size(); i++){
	        			PlatformCardEntity netData = netDataList.get(i);
	        			if(cache.getPublishId().equals(netData.getPublishId())){
	        				//去除重复
	        				netDataList.remove(i);
	        			}
	        			
	        		}
	        		//将缓存数据放在列表第一条
	        		netDataList.add(0, cache);
	        	}
    		}
    		return netDataList;
    	}
    	
    	public static void addData(PlatformCardEntity entity){
    		// Only non-empty ids get in, so joinIn and removeData can call equals on a cached id
    		// without a null check.
    		if(entity != null && entity.getPublishId() != null && !"".equals(entity.getPublishId())){
    			boolean hasData = false;
    			for(int i = 0; i < publishingCache.size(); i++){
    				PlatformCardEntity cache = publishingCache.get(i);
    				if(entity.getPublishId().equals(cache.getPublishId())){
    					hasData = true;
    					break;
    				}
    			}
    			if(!hasData)
    				publishingCache.add(entity);
    		}
    	}
    	
    	/**
    	 * Called on both success and failure of a publish, so a finished card is no longer merged
    	 * into later refreshes.
    	 */
    	public static void removeData(String publishId){
    		for(int i = 0 ; i < publishingCache.size() ; i++){
    			PlatformCardEntity entity = publishingCache.get(i);
    			if(entity.getPublishId().equals(publishId)){
    				publishingCache.remove(i);
    			}
    		}
    	}
    }
}
