/*
 * A fragment that shows one sub-list of an auto-show channel, built from its type, value, channel
 * id and auto-show id, which come from the arguments or saved state. The value string picks the
 * list presenter: "4" for live, "5" for small video, anything else for the general list. An advert
 * presenter always runs beside it and supplies the header creative, the focus banner and the
 * parallax image card. When the value is "0", broadcast and React Native event listeners also push
 * login and follow changes into the general presenter. Scrolling drives the panorama listener, the
 * parallax offset and once-per-position exposure reporting. Tapping the parallax image fades in a
 * full-window copy, opens its URL through a weak-referenced handler, and then removes the copy.
 */
package com.calbedor.main.article.fragment.autoshow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.advertsdk.business.view.creative.AdvertCreativeLayoutHolder;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamSDKAdapter;
import com.calbedor.main.article.advert.holder.AdvertCreativeVideoViewHolder;
import com.calbedor.main.article.advert.model.AdvertFirstListModel;
import com.calbedor.main.article.autoshow.PVAutoShowUtil;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.fragment.mvp.AbsListFragment;
import com.calbedor.main.article.listener.PanoramaOnScrollListener;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.receiver.CardAdapterUpdateReciver;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.MultiImageSingleViewClickUtils;
import com.calbedor.main.article.video.VideoUtils;
import com.calbedor.main.article.view.ParallaxImageView;
import com.calbedor.main.article.view.cardview.ParallaxImageCardView;
import com.calbedor.main.article.view.scrollObservable.FloatingActionFuncView;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.reactnative.module.event.DispatcherBean;
import com.calbedor.mainlib.business.reactnative.module.event.IRNEventListener;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.EDataFrom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the advert adapter's parallax callback and as a multi-image click listener, so the
 * adapter and the click utility call back into this fragment.
 */
public class AutoShowSubListFragment extends AbsListFragment implements AdvertInfoStreamSDKAdapter.ParallaxViewCallBack, MultiImageSingleViewClickUtils.MultiImageSingleViewClickListener {
    /**
     * These four keys are used both for the creation arguments and for the saved instance state,
     * so initArguments can read either source the same way.
     */
    public static final String VALUE = "value";
    public static final String TYPE = "type";
    public static final String CHANNEL_ID = "channelid";
    public static final String AUTO_SHOW_ID = "auto_show_id";
    /**
     * Message codes for AutoShowHandle: the first removes the full-window image and the second
     * opens the tapped URL.
     */
    private static final int MSG_REMOVE_ADVERT = 444;
    private static final int MSG_INVOKE_ADPAGE = 102;

    private int mType;
    /**
     * Compared as a string against "0", "4" and "5", and can be null when no arguments or saved
     * state supplied it.
     */
    private String mValue;
    private int mChannelId;
    private int mAutoShowId;
    private BroadcastReceiver mReceiver;
    private PanoramaOnScrollListener mPanoramaOnScrollListener = new PanoramaOnScrollListener();
    /**
     * Gates forwarding of scroll events to the panorama listener and to exposure recording. It
     * follows the visibility hint and onResume, and onPause forces it to false.
     */
    private boolean isVisibleFragment = true;
    private CardAdapterUpdateReciver cardAdapterUpdateReciver;
    /**
     * Set when the fragment first becomes visible, and cleared by cleanAutoShowCardShowList after
     * the next non-cache load, so that load keeps the exposure record.
     */
    private boolean mIsAutoRefresh = false;
    /**
     * Handed in by the advert adapter. While it is set, onScroll moves its image on every scroll
     * event, and onParallaxImageClick copies its bitmap.
     */
    private ParallaxImageCardView parallaxImageCardView;
    /**
     * The full-window copy of the parallax image and the window decor view it is added to. Both
     * are assigned together in onParallaxImageClick.
     */
    private ImageView vFullScreenImageView;
    private ViewGroup vDecorView;

    private AutoShowHandle mShowHandle;
    /**
     * Reached only through MSG_REMOVE_ADVERT, 400 ms after the tapped URL has been opened.
     */
    private void  removeADFullScreenIv(){
        if (vFullScreenImageView!=null) vDecorView.removeView(vFullScreenImageView);
    }
    /**
     * List positions whose exposure has already been reported, so each position reports once until
     * the list is cleared by onResume, by becoming visible again, or by a fresh network load.
     */
    private List<Integer> autoShowCardShowList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isVisibleFragment = true;
        initArguments(savedInstanceState);
        if ("0".equals(mValue)) {
            registerLoginReceiver();
            registerAttentionChangedMessage();
        }
        // Registered under this instance's hash code. The same key is removed in onDestroyView and
        // whenever the fragment becomes hidden.
        MultiImageSingleViewClickUtils.addListener(hashCode(),this);
        mShowHandle = new AutoShowHandle(this);
        initReciver();
    }

    /**
     * Creates and registers the card-update receiver only once per instance. Every call still
     * pushes the current value and type into it, so it filters with fresh data.
     */
    private void initReciver() {
        if (cardAdapterUpdateReciver == null) {
            cardAdapterUpdateReciver = new CardAdapterUpdateReciver(mValue,mType+"") {
                @Override
                public void businessReceiveImpl(String newsIds, String followTabId, String fragmentTag) {
                    // Both presenters exist only after onActivityCreated, so a broadcast that
                    // arrives earlier is ignored.
                    if (mPresenter != null&&mAdvertPresenter!=null  ) {
                        ArrayListAdapter<BaseNewsEntity> adapter = (ArrayListAdapter<BaseNewsEntity>) mPresenter.obtainAdapter();
                        AdvertFirstListModel advertFirstListModel = ((AutoShowAdvertPresenterImpl) mAdvertPresenter).mFirstListModel;
                        AdvertInfoStreamSDKAdapter advertAdapter = (((AutoShowAdvertPresenterImpl) mAdvertPresenter).getAdvertAdapter());
                        // The viewer-count suffix is passed only for value "0" with type 1. Every
                        // other tab passes an empty string.
                        String liveVideoStr = mValue.equals("0") && mType == 1 ? "位观众" : "";
                        this.updateAutoShowAdapter(newsIds, followTabId, fragmentTag, adapter, advertFirstListModel, advertAdapter, liveVideoStr);
                    }

                }

                @Override
                public void  businessReceiveImplWithOutTabValue(String newsIds, String followTabId, String fragmentTag, String tbvaule, String odertype) {
                }
            };
            // The receiver listens for a single dynamic-info sync action on the hosting activity,
            // and onDestroy unregisters it.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.calbedor.kAC_Notification_Syn_Dynamic_Info");
            getActivity().registerReceiver(cardAdapterUpdateReciver, intentFilter);
        }
        if (cardAdapterUpdateReciver != null) {
            cardAdapterUpdateReciver.updateValueAndType(mValue,mType+"");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initSmallVideoPublishView();
        // Value "4" selects the live presenter. Value "5" selects the small-video presenter and
        // also gives the list a white 3 dp divider. Any other value, null included, falls through
        // to the general presenter.
        if (("4").equals(mValue)) {
            mPresenter = new AutoShowLivePresenterImpl(mType, mValue, mAutoShowId);
        } else if (("5").equals(mValue)) {//小视频
            mPresenter = new AutoShowSmallVideoPresenterImpl(mType, mValue, mAutoShowId);
            if (vListView != null) {
                int dividerHeightPixels = ScreenUtils.dpToPxInt(getContext(), 3);
                Drawable divider = new ColorDrawable(Color.WHITE);
                vListView.setDivider(divider);
                vListView.setDividerHeight(dividerHeightPixels);
            }
        } else {
            mPresenter = new AutoShowPresenterImpl(mType, mValue, mAutoShowId);
        }
        mPresenter.attachView(this);
        mAdvertPresenter = new AutoShowAdvertPresenterImpl(mType, mValue, mChannelId);
        mAdvertPresenter.attachView(this);
        super.onActivityCreated(savedInstanceState);
        // With this callback set, the adapter can report the parallax card holder and its clicks
        // and load failures back to this fragment.
        if (((AutoShowAdvertPresenterImpl) mAdvertPresenter).getAdvertAdapter() != null) {

            ((AutoShowAdvertPresenterImpl) mAdvertPresenter).getAdvertAdapter().setParallaxCallBack(this);
        }

        //点击错误页面进行数据重新加载
        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {

            @Override
            public void onFailStatusAction(View view) {
                if (mPresenter != null) {
                    mPresenter.onPullToRefresh(true);
                }
                if (mAdvertPresenter != null && mValue != null) {
                    mAdvertPresenter.onPullToRefresh(true, "0".equals(mValue));
                }
            }

            @Override
            public void onNoDataStatusAction(View view) {
                if (mPresenter != null) {
                    mPresenter.onPullToRefresh(true);
                }
                if (mAdvertPresenter != null && mValue != null) {
                    mAdvertPresenter.onPullToRefresh(true, "0".equals(mValue));
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the four identity fields so that initArguments prefers them over the arguments
        // after re-creation.
        outState.putInt(TYPE, mType);
        outState.putString(VALUE, mValue);
        outState.putInt(CHANNEL_ID, mChannelId);
        outState.putInt(AUTO_SHOW_ID, mAutoShowId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MultiImageSingleViewClickUtils.removeListener(hashCode());
    }

    @Override
    public void onDestroy() {
        // Receivers are unregistered through the activity, so they are left registered if the
        // fragment is already detached here. The React Native listener is removed in every case.
        super.onDestroy();
        if (getActivity() != null) {
            if (mReceiver != null) getActivity().unregisterReceiver(mReceiver);
            if (cardAdapterUpdateReciver != null) getActivity().unregisterReceiver(cardAdapterUpdateReciver);
        }
        AHRNEventManger.getInstance().unRegisterMessage("rn_follow_state", dispatcherBean);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisibleFragment = isVisibleToUser;
        mPanoramaOnScrollListener.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MultiImageSingleViewClickUtils.addListener(hashCode(),this);
        } else {
            MultiImageSingleViewClickUtils.removeListener(hashCode());
        }
        if (isAdded() && isVisibleToUser && !isFirstVisible()) {
            autoShowCardShowList.clear();
        }

        if (isAdded() && isVisibleToUser && isFirstVisible()) {
            mIsAutoRefresh = true;
        }
        if (cardAdapterUpdateReciver != null) {
            cardAdapterUpdateReciver.updateValueAndType(mValue,mType+"");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("cardAdapterUpdateReciver----onResume" + mValue + "-" + mType);
        // Takes the current hint at resume because setUserVisibleHint may have run while the
        // fragment was paused.
        isVisibleFragment = getUserVisibleHint();
        mPanoramaOnScrollListener.onResume();
        //用户可见时重置曝光记录
        if (getUserVisibleHint()) {
            autoShowCardShowList.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops scroll-driven panorama and exposure work while paused, whatever the visibility
        // hint says.
        isVisibleFragment = false;
        mPanoramaOnScrollListener.onPause();
    }

    /**
     * Saved state overrides the arguments field by field. For example, arguments with value "0"
     * and saved state with value "4" leave the value at "4". A key missing from the bundle yields
     * 0 for the ints and null for the value.
     */
    private void initArguments(Bundle savedInstanceState) {
        Bundle arg = getArguments();
        if (arg != null) {
            mType = arg.getInt(TYPE);
            mValue = arg.getString(VALUE);
            mChannelId = arg.getInt(CHANNEL_ID);
            mAutoShowId = arg.getInt(AUTO_SHOW_ID);
        }

        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt(TYPE);
            mValue = savedInstanceState.getString(VALUE);
            mChannelId = savedInstanceState.getInt(CHANNEL_ID);
            mAutoShowId = savedInstanceState.getInt(AUTO_SHOW_ID);
        }
        // On the first onCreate this is still null, because initReciver runs after initArguments.
        if (cardAdapterUpdateReciver != null) {
            cardAdapterUpdateReciver.updateValueAndType(mValue, mType + "");
        }
    }

    /**
     * This advert view ignores search keywords, list info adverts and load failures, so these
     * callbacks are empty.
     */
    @Override
    public void showSearchKeyWord(AdvertItemBean creativeBean) {
    }

    @Override
    public void showSearchKeyWordList(List<AdvertItemBean> beanList) {

    }

    @Override
    public void showCreativeView(AdvertItemBean creativeBean) {
        // Runs only while added. When the fragment is visible, any playing video is released
        // before the header creative is built.
        if (isAdded()) {
            if (getUserVisibleHint()) {
                VideoUtils.releaseVideo(true);
            }
            attachAdvertView(creativeBean);
        }
    }

    @Override
    public void showFocusView() {

        // Skipped while the fragment is being removed or is detached. Otherwise it gives the
        // banner the presenter's merged list and starts its auto scroll.
        if (isAdded() && !(isRemoving()) && !(isDetached())) {
            BaseBanner<BaseNewsEntity> bannerView = getBannerView();
            if (bannerView != null && mAdvertPresenter != null) {
                List<BaseNewsEntity> baseBanner = mAdvertPresenter.getMergedBannerList();
                bannerView.setSource(baseBanner);
                bannerView.startScroll();
            }
        }
    }

    @Override
    public void showListInfoAdvert(List<AdvertItemBean> list) {

    }

    @Override
    public void onAdvertloadfailed() {

    }

    @Override
    public void onAdvertNeedSearchKeyWord(List<AdvertItemBean> beanList) {

    }

    private void attachAdvertView(AdvertItemBean creativeBean) {
        // Does nothing without an advert container or a bean. A bean without ad data hides the
        // container instead.
        if (getAdvertView() == null || creativeBean == null) return;
        if (creativeBean.addata==null) {
            getOperateView().setVisibility(View.GONE);
            return;
        }
        // Clears the old creative so that repeated calls never stack more than one creative in the
        // container.
        getOperateView().removeAllViews();
        AdvertView vCreativeView = new AdvertView(getActivity());
        vCreativeView.setVisibleStatisticsTag("车展频道头条广告");
        AdvertCreativeLayoutHolder holder = new AdvertCreativeLayoutHolder(getActivity());
        holder.setShowCloseBtn(false);
        // The video holder is also the close listener, so the creative's close action reaches the
        // video view.
        AdvertCreativeVideoViewHolder advertVideoView = new AdvertCreativeVideoViewHolder(getActivity());
        holder.setAdvertVideoView(advertVideoView);
        holder.setOnCloseListener(advertVideoView);
        vCreativeView.setViewHolder(holder);
        vCreativeView.bindData(creativeBean);
        getOperateView().setVisibility(View.VISIBLE);
        getOperateView().addView(vCreativeView);


        // Adds a 0.8 dp divider under the creative, inset 13 dp on each side.
        View view = new View(this.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPxInt(this.getContext(), 0.8f));
        params.setMargins(ScreenUtils.dpToPxInt(this.getContext(), 13), 0, ScreenUtils.dpToPxInt(this.getContext(), 13), 0);
        view.setLayoutParams(params);
        view.setBackgroundColor(this.getContext().getResources().getColor(R.color.c_b7));
        getOperateView().addView(view);
    }

    /**
     * Returns the parent group fragment's spacer line, or null when the parent is not an
     * AutoShowGroupFragment.
     */
    public View getAdvertTopViewSpaceLine() {
        Fragment groupFragment = getParentFragment();
        if (groupFragment instanceof AutoShowGroupFragment) {
            return ((AutoShowGroupFragment) groupFragment).getAdvertSpaceLineView();
        }
        return null;
    }

    private DispatcherBean dispatcherBean;

    private void registerAttentionChangedMessage() {
        // The bean is reused across calls, but its listener and module list are replaced each time
        // before it is registered.
        if (dispatcherBean == null) {
            dispatcherBean = new DispatcherBean();
        }
        dispatcherBean.eventListener = new IRNEventListener() {
            @Override
            public void onReceiveEvent(String eventName, final Bundle bundle) {
                // Events may arrive off the main thread, so handling is posted to the main looper
                // before the fragment is touched.
                Handler handler = new android.os.Handler(Looper.getMainLooper()); // 强制保证在主线程
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment state is checked inside the posted runnable because it can
                        // change between the post and the run.
                        if (isRemoving() || isDetached()) {
                            return;
                        }
                        if (bundle != null) {
                            String type = bundle.getString("type");
                            // Only messages of type "1" are handled. An operate value of "1" means
                            // followed, and any other value means not followed.
                            if ("1".equals(type)) {//关注状态改变消息
                                String authorId = bundle.getString("objid");
                                boolean attentionState = "1".equals(bundle.getString("operate"));
                                responseAttentionChanged(authorId, attentionState);
                            }
                        }
                    }
                });
            }
        };

        List<String> rnModuleList = new ArrayList<>();
        rnModuleList.add("Follow_Find");
        dispatcherBean.moduleNameList = rnModuleList;
        AHRNEventManger.getInstance().registerMessage("rn_follow_state", dispatcherBean);
    }

    //登录状态及关注状态改变广播
    private void registerLoginReceiver() {
        // Registers only when an activity is present and no receiver exists yet, so repeated calls
        // add no second receiver.
        Activity activity = getActivity();
        if (activity != null && mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        if ("com.miravex.autohome.ACTION_LOGIN_STATE".equals(intent.getAction())) {
                            boolean loginState = intent.getBooleanExtra("bundle_login_state", false);
                            // A logout broadcast is ignored. A login reloads the recommended
                            // editors, but only on the general presenter.
                            if (loginState) {
                                //登录后重新加载推荐编辑
                                if (mPresenter != null && mPresenter instanceof AutoShowPresenterImpl) {
                                    ((AutoShowPresenterImpl) mPresenter).loadRecommendEditor();
                                }
                            }
                        } else if("com.calbedor.sendbroadcast.followstatus.attention".equals(intent.getAction())||intent.getIntExtra("type", 0)==1){
                            String userId = intent.getStringExtra("userId");
                            boolean isFollow = intent.getBooleanExtra("isFollow", false);
                            responseAttentionChanged(userId, isFollow);
                        }
                        else if ("article_authordetail_followstatus".equals(intent.getAction())) {
                            String userId = intent.getStringExtra("userId");
                            boolean isFollow = intent.getBooleanExtra("isFollow", false);
                            responseAttentionChanged(userId, isFollow);
                        } else if ("kNotification_yc_followNotification".equals(intent.getAction())) {
                            // This action carries a numeric user id, so it is turned into a
                            // string. A missing id becomes "0", which is not empty and is still
                            // passed on.
                            int userId = intent.getIntExtra("userid", 0);
                            int operation = intent.getIntExtra("operation", -1);
                            int state = intent.getIntExtra("state", -1);
                            // Counts as a follow only when both operation and state are 1. For
                            // example, operation 1 with state 0 is passed on as not followed.
                            boolean isFollow = (operation == 1 ? true : false);
                            boolean isSuccess = (state == 1 ? true : false);
                            responseAttentionChanged("" + userId, (isFollow && isSuccess));
                        } else if ("com.calbedor.me.sendbroadcast.to.article".equals(intent.getAction())) {
                            int userId = intent.getIntExtra("userId", 0);
                            // Here both flags default to true, so a broadcast with no extras is
                            // passed on as a successful follow.
                            boolean isFollow = intent.getBooleanExtra("isFollow", true);
                            boolean isSuccess = intent.getBooleanExtra("isSuccess", true);
                            responseAttentionChanged("" + userId, (isFollow && isSuccess));
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.miravex.autohome.ACTION_LOGIN_STATE");
            intentFilter.addAction("article_authordetail_followstatus");
            intentFilter.addAction("com.calbedor.sendbroadcast.followstatus.attention");
            intentFilter.addAction("kNotification_yc_followNotification");
            intentFilter.addAction("com.calbedor.me.sendbroadcast.to.article");
            activity.registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    public boolean onPullToRefresh(boolean isUserManual) {
        if (mAdvertPresenter != null && mValue != null) {
            mAdvertPresenter.onPullToRefresh(isUserManual, "0".equals(mValue));
        }
        return super.onPullToRefresh(isUserManual);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);

        if (isVisibleFragment) {
            mPanoramaOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * The parallax image is offset from the card's top within the list's height. For example, a
     * card at top 300 in a 1200-pixel list passes 300 and 1200.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if(parallaxImageCardView!=null){
            ParallaxImageView parallaxImageView = parallaxImageCardView.getViewHolder().vParallaxImageView;

            int top = parallaxImageCardView.getTop();
            int parentHeight = view.getHeight();
            parallaxImageView.setParallaxPercent(top, parentHeight, 0);
        }


        if (isVisibleFragment) {
            mPanoramaOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // The end index is exclusive. For example, first item 5 with 4 visible scans positions
            // 5 to 8.
            recordAutoShowCardShow(view, firstVisibleItem, firstVisibleItem + visibleItemCount);
        }
    }


    /**
     * Empty or null ids are dropped. Only the general presenter handles follow changes.
     */
    private void responseAttentionChanged(String userId, boolean isFollow) {
        if (!TextUtils.isEmpty(userId)) {
            if (mPresenter != null && mPresenter instanceof AutoShowPresenterImpl) {
                ((AutoShowPresenterImpl) mPresenter).responseAttentionChanged(userId, isFollow);
            }
        }
    }

    @Override
    public void setParallaxImageCardViewHolder(ParallaxImageCardView parallaxImageCardView) {
        this.parallaxImageCardView = parallaxImageCardView;
    }

    @Override
    public void onParallaxImageClick(final String  url) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (parallaxImageCardView==null) return;
        if (parallaxImageCardView.getViewHolder()==null) return;

        ParallaxImageView vParallaxImageView = parallaxImageCardView.getViewHolder().vParallaxImageView;
        BitmapDrawable bd= (BitmapDrawable)vParallaxImageView.getDrawable();
        if (bd==null) return;
        Bitmap bitmap=bd.getBitmap();
        vFullScreenImageView = new ImageView(getActivity());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        vFullScreenImageView.setLayoutParams(layoutParams);
        vFullScreenImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        vFullScreenImageView.setImageBitmap(bitmap);
        // Consumes every touch, so the list underneath gets no input while the full-window image
        // is showing.
        vFullScreenImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                return true;
            }
        });
        // Adding the image to the decor view puts it above the whole activity content, not just
        // this fragment.
        vDecorView = (ViewGroup) getActivity().getWindow().getDecorView();
        vDecorView.addView(vFullScreenImageView);
        // With false, the fade's end starts the URL-opening sequence.
        changeAlpha(url,vFullScreenImageView, false);
    }

    private void removeDecorImageView() {
        // Delayed 400 ms, so the full-window image stays up briefly after the URL action is
        // started.
        Message message = Message.obtain();
        message.what = MSG_REMOVE_ADVERT;
        mShowHandle.sendMessageDelayed(message, 400);
    }

    /**
     * Both branches fade the view from alpha 0 to 1 over 1000 ms and hold the end state. Only the
     * false branch then schedules the URL open 800 ms later. Together with the 400 ms removal
     * delay, the image stays up about 2.2 s in all.
     */
    public void changeAlpha(String  url,final View view, boolean alphaZeroTo1) {
        if (alphaZeroTo1) {

            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            view.startAnimation(alphaAnimation);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setDuration(1000);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);

            view.startAnimation(alphaAnimation);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    Message message = Message.obtain();
                    // The URL travels in the message object, and the handler casts it back to a
                    // String.
                    message.obj=url;
                    message.what = MSG_INVOKE_ADPAGE;
                    mShowHandle.sendMessageDelayed(message, 800);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    @Override
    public void onParallaxImageViewLoadFaild(AdvertItemBean advertItemBean) {
        advertItemBean.viewstyle=23;
        if (mAdvertPresenter != null && mAdvertPresenter instanceof AutoShowAdvertPresenterImpl) {
            ((AutoShowAdvertPresenterImpl) mAdvertPresenter).getAdvertModel().getAdvertVisFuncAdapter2().notifyDataSetChanged();
        }
    }

    //小视频
    private FloatingActionFuncView getSmallVideoPostView() {
        // Returns the parent group's floating post view, or null when the parent is some other
        // fragment.
        FloatingActionFuncView funcView = null;
        Fragment groupFragment = getParentFragment();
        if (groupFragment instanceof AutoShowGroupFragment) {
            funcView = ((AutoShowGroupFragment) groupFragment).getPostView();
        }
        return funcView;
    }

    /**
     * Called at the start of onActivityCreated, so it only attaches when the list view already
     * exists by then.
     */
    private void initSmallVideoPublishView() {
        FloatingActionFuncView vPostFloatView = getSmallVideoPostView();
        if (vListView != null && vPostFloatView != null) {

            vPostFloatView.attachToParallaxListView(vListView, null, null);
        }
    }

    @Override
    public void onMultiImageSingleViewClick(BaseNewsEntity newsEntity) {
        // Reports the click only when the presenter's adapter is an ArrayListAdapter with a list.
        if(newsEntity!=null){
            if(mPresenter!=null&& mPresenter.obtainAdapter()!=null && mPresenter.obtainAdapter() instanceof ArrayListAdapter){
                ArrayListAdapter<BaseNewsEntity> adapter = (ArrayListAdapter<BaseNewsEntity>) mPresenter.obtainAdapter();
                if(adapter.mList!=null){
                    int cardType = PVAutoShowUtil.obtainTypeId(newsEntity);
                    // The reported position is 1-based. An entity that is not in the list gets
                    // index -1 plus 1, so it is reported as 0.
                    int position = adapter.mList.indexOf(newsEntity)+1;
                    PVAutoShowUtil.pvAutoShowListItemClick(cardType,newsEntity.id+"",position+"",mType,mValue);
                }
            }
        }
    }
    /**
     * The selection is applied after 100 ms, and the list is checked again in case it is gone by
     * then.
     */
    public void setSmallVideoSelection(final int position) {
        if (vListView != null) {
            vListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (vListView != null) {
                        vListView.setSelection(position);
                    }
                }
            }, 100);
        }
    }


    /**
     * item曝光统计，每个位置只记录一次
     */
    private void recordAutoShowCardShow(AbsListView view, int firstVisibleItem, int lastVisibleItem) {

        // Exposure is keyed by list position, not by item id, so refilling the list with new items
        // at the same positions reports nothing until the record is cleared.
        for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
            Object object = view.getAdapter().getItem(i);
            // Adapter items that are null or are not news entities, such as headers or adverts,
            // are skipped.
            if (object == null || !(object instanceof BaseNewsEntity)) {
                continue;
            }
            BaseNewsEntity newsEntity = (BaseNewsEntity) object;
            // Media type 10016 reports the item's own id. The card types below report their pv
            // content id and need that content to be present.
            if (newsEntity.mediatype == 10016) {
                if (!autoShowCardShowList.contains(i)) {
                    autoShowCardShowList.add(i);
                    PVArticleListUtil.recordAutoShowListZoneShowPV(newsEntity.id+"");
                }
            } else if(newsEntity.cardtype == 100300&&newsEntity.pvcontent!=null ){//小视频

                if (!autoShowCardShowList.contains(i)) {
                    autoShowCardShowList.add(i);
                    PVArticleListUtil.recordAutoShowListSmallVideoCardShowPV(newsEntity.pvcontent.id+"");
                }
            }else if(newsEntity.cardtype == 100200&&newsEntity.pvcontent!=null ){// 主题

                if (!autoShowCardShowList.contains(i)) {
                    autoShowCardShowList.add(i);
                    PVArticleListUtil.recordAutoShowListMainThemeCardShowPV(newsEntity.pvcontent.id+"");
                }
            }else if(newsEntity.cardtype == 100400 && !autoShowCardShowList.contains(i)&& newsEntity.pvcontent != null){// 团购
                autoShowCardShowList.add(i);
                PVArticleListUtil.recordAutoShowListTuanCardShowPV(newsEntity.pvcontent.id+"");

            }

        }
    }

    /**
     * For a non-cache load, the record is cleared unless an auto refresh is pending. While
     * visible, that load also clears the pending flag. For example: first showing sets the flag, a
     * cache load changes nothing, the network load keeps the record and clears the flag, and the
     * next network load clears the record.
     */
    public void cleanAutoShowCardShowList(int operation, NewsDataResult result, EDataFrom fromType, Object tag) {
        if (EDataFrom.FromCache != fromType && !mIsAutoRefresh) {
            autoShowCardShowList.clear();
        }
        if (getUserVisibleHint()) {
            if (mIsAutoRefresh && EDataFrom.FromCache != fromType) {
                mIsAutoRefresh = false;
            }
        }
    }

    /**
     * Created in onCreate with no looper argument, so it runs on the main thread. It holds the
     * fragment weakly, so pending delayed messages do not keep the fragment alive.
     */
    private static class AutoShowHandle extends Handler{
        private final WeakReference<AutoShowSubListFragment> mShowListFragment;
        public AutoShowHandle(AutoShowSubListFragment showSubListFragment) {
            mShowListFragment = new WeakReference<>(showSubListFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoShowSubListFragment showSubListFragment = mShowListFragment.get();
            // A message that arrives after the fragment has been collected is dropped.
            if (showSubListFragment == null) return;
            switch (msg.what){
                case MSG_REMOVE_ADVERT:
                    showSubListFragment.removeADFullScreenIv();
                    break;
                case MSG_INVOKE_ADPAGE:
                    String url= (String) msg.obj;
                    // Opens the URL against the fragment's current activity, then schedules
                    // removal of the full-window image 400 ms later.
                    AdvertAHSchemaParser.clickAction(showSubListFragment.getActivity(),url);
                showSubListFragment.removeDecorImageView();
                    break;
            }
        }
    }

}
