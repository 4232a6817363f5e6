/*
 * Shows one tab of an industry news list inside an IndustryGroupFragment and connects it to a
 * presenter, follow-state events, scroll-driven effects and a full-screen view of a parallax ad.
 * The type, value, channel id and auto-show id arguments are read in onCreate, saved again on
 * state save, and passed in onActivityCreated to IndustryPresenterImpl with two views owned by the
 * parent fragment. When value is "0", follow changes that arrive as broadcasts or RN events go
 * through responseAttentionChanged to the presenter. Scroll callbacks drive the panorama listener,
 * the parallax offset, the parent's vertical scroller and exposure logging, which records each
 * position once in cardShowList until a reload or a return to view clears it. Tapping the parallax
 * image lays its bitmap over the window and fades it in, then IndustryHandler opens the URL and
 * removes the overlay after fixed delays.
 */
package com.calbedor.main.article.fragment.industry;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamSDKAdapter;
import com.calbedor.main.article.bean.OperateItem;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.fragment.mvp.AbsListFragment;
import com.calbedor.main.article.listener.PanoramaOnScrollListener;
import com.calbedor.main.article.pvpoint.PVIndustryUtil;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.MultiImageSingleViewClickUtils;
import com.calbedor.main.article.video.VideoUtils;
import com.calbedor.main.article.view.ParallaxImageView;
import com.calbedor.main.article.view.cardview.ParallaxImageCardView;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.reactnative.module.event.DispatcherBean;
import com.calbedor.mainlib.business.reactnative.module.event.IRNEventListener;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.view.AHErrorLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Several members cast getParentFragment() to IndustryGroupFragment without checking its type, so
 * this fragment must be hosted by that class or those calls throw ClassCastException.
 */
public class IndustrySubListFragment extends AbsListFragment
        implements AdvertInfoStreamSDKAdapter.ParallaxViewCallBack, MultiImageSingleViewClickUtils.MultiImageSingleViewClickListener {

    /**
     * Set by the ad adapter through setParallaxImageCardViewHolder; onScroll moves its image and
     * onParallaxImageClick takes its bitmap.
     */
    private ParallaxImageCardView parallaxImageCardView;
    /**
     * Created in onCreate; every delayed overlay and URL step is posted through it.
     */
    private IndustryHandler industryHandler;
    /**
     * Both codes are handled in IndustryHandler: 102 opens the ad URL and then schedules 444,
     * which removes the overlay.
     */
    private static final int MSG_INVOKE_ADPAGE = 102;
    private static final int MSG_REMOVE_ADVERT = 444;
    /**
     * Keys shared by the argument bundle and the saved state; initArguments reads both with them.
     */
    public static final String VALUE = "value";
    public static final String TYPE = "type";
    public static final String CHANNEL_ID = "channelid";
    public static final String AUTO_SHOW_ID = "auto_show_id";
    private int mType ;
    private String mValue;
    private int mChannelId;
    private int mAutoShowId;
    /**
     * Gets visibility, resume/pause and scroll events, but scroll events only while
     * isVisibleFragment is true.
     */
    private PanoramaOnScrollListener mPanoramaOnScrollListener = new PanoramaOnScrollListener();
    /**
     * Non-null only while registered; onDestroyView unregisters it and sets it back to null so a
     * later onActivityCreated can register again.
     */
    private BroadcastReceiver mReceiver;
    /**
     * True from onCreate, follows setUserVisibleHint, is read again from the hint in onResume, and
     * is false after onPause; it gates all scroll handling below.
     */
    private boolean isVisibleFragment = true;
    /**
     * Reused across registrations and removed under the same key in onDestroyView.
     */
    private DispatcherBean dispatcherBean;
    /**
     * Holds list positions, not ids, so the entries are cleared whenever the list is reloaded or
     * the page is shown again; until then each position is logged at most once.
     */
    private List<Integer> cardShowList = new ArrayList<>();//记录已曝光的卡片位置

    /**
     * Static join-point descriptors, built once in the static initializer and passed with this
     * instance to VisitPathTracer at the start of onCreate and onResume.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onResumeJoinPoint;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        // Each descriptor names a method-execution of this class: onCreate taking a Bundle, and
        // onResume with no parameters, both public void.
        Factory factory = new Factory("IndustrySubListFragment.java", IndustrySubListFragment.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.calbedor.main.article.fragment.industry.IndustrySubListFragment", "android.os.Bundle", "savedInstanceState", "", "void"), 125);
        onResumeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.fragment.industry.IndustrySubListFragment", "", "", "", "void"), 217);
    }

    /**
     * The overlay image and the decor view that holds it; both are assigned together in
     * onParallaxImageClick.
     */
    private ImageView vFullScreenImageView;
    private ViewGroup vDecorView;

    /**
     * Checking only the image is enough because vDecorView is assigned in the same click handler
     * that creates it.
     */
    private void removeADFullScreenIv() {
        if (vFullScreenImageView != null) {
            vDecorView.removeView(vFullScreenImageView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracer runs before super.onCreate, so the visit is recorded before the base class
        // does any work.
        JoinPoint makeJP = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(makeJP);
        super.onCreate(savedInstanceState);
        isVisibleFragment = true;
        // Must run before the value check below, which depends on mValue.
        initArguments(savedInstanceState);
        // registerLoginReceiver does nothing without an activity or while a receiver exists, so
        // onActivityCreated tries again under the same condition.
        if ("0".equals(mValue)) {//最新内容关注机制
            registerLoginReceiver();
            registerAttentionChangedMessage();
        }
        // Keyed by hashCode so setUserVisibleHint and onDestroyView remove this same entry.
        MultiImageSingleViewClickUtils.addListener(hashCode(), this);
        // The handler keeps only a weak reference to this fragment.
        industryHandler = new IndustryHandler(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The presenter is built and attached before super.onActivityCreated runs, using the
        // parent's two-hour and twenty-four-hour views.
        mPresenter = new IndustryPresenterImpl(getContext(),
                mType, mValue, mAutoShowId,
                ((IndustryGroupFragment) getParentFragment()).mTwoHourContent,
                ((IndustryGroupFragment) getParentFragment()).mTwentyfour);

        mPresenter.attachView(IndustrySubListFragment.this);
        super.onActivityCreated(savedInstanceState);
        if ("0".equals(mValue) && mReceiver == null) {
            registerLoginReceiver();
            registerAttentionChangedMessage();
        }
        // Both the failure state and the no-data state retry the same way: a forced refresh that
        // shows the loading view.
        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                if (mPresenter != null)
                    mPresenter.onPullToRefresh(true);
            }

            @Override
            public void onNoDataStatusAction(View view) {
                if (mPresenter != null)
                    mPresenter.onPullToRefresh(true);
            }
        });
    }

    /**
     * Saves the four arguments; initArguments gives these values priority over the original
     * arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(TYPE, mType);
        outState.putString(VALUE, mValue);
        outState.putInt(CHANNEL_ID, mChannelId);
        outState.putInt(AUTO_SHOW_ID, mAutoShowId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with registration in onActivityCreated, so a recreated view
        // registers a fresh receiver.
        super.onDestroyView();
        if (getActivity() != null && mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);//反注册关注机制
            mReceiver = null;
        }
        AHRNEventManger.getInstance().unRegisterMessage("rn_follow_state", dispatcherBean);
        MultiImageSingleViewClickUtils.removeListener(hashCode());
    }

    /**
     * Only the visible page keeps a click listener, so only clicks on that page are logged; hiding
     * the page removes it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleFragment = isVisibleToUser;
        mPanoramaOnScrollListener.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MultiImageSingleViewClickUtils.addListener(hashCode(), this);
        } else {
            MultiImageSingleViewClickUtils.removeListener(hashCode());
        }
        // When a page that has already been shown becomes visible again, its exposure record is
        // cleared so its cards are logged again on this visit.
        if (isAdded() && isVisibleToUser && !isFirstVisible()) {
            cardShowList.clear();
        }
    }

    @Override
    public void onResume() {
        JoinPoint makeJP = Factory.makeJP(onResumeJoinPoint, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(makeJP);
        super.onResume();
        isVisibleFragment = getUserVisibleHint();
        mPanoramaOnScrollListener.onResume();
        // The parent's vertical scroller restarts only if this page is visible, the
        // twenty-four-hour view passes getRectLocation, the scroller has more than one item, and
        // isFirstVisible holds.
        if (getUserVisibleHint() && getRectLocation()
                && getParentFragment() instanceof IndustryGroupFragment
                && ((IndustryGroupFragment) getParentFragment()).mTwoHourContent != null
                && ((IndustryGroupFragment) getParentFragment()).mTwoHourContent.getItem() > 1) {
            if (isFirstVisible())
                ((IndustryGroupFragment) getParentFragment()).mTwoHourContent.startVerticleScroll();
        }
        // Each resume while visible starts a new exposure round.
        if (getUserVisibleHint()) {
            cardShowList.clear();
        }
        // The banner's auto-scroll restarts under the same visibility and isFirstVisible
        // conditions.
        if (getBannerView() != null && isUserVisibleHint()) {
            if (isFirstVisible()) {
                getBannerView().startScroll();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops scroll-driven work while paused; onResume sets it again from the visibility hint.
        isVisibleFragment = false;
        mPanoramaOnScrollListener.onPause();
    }

    @Override
    public void notifyLoadComplete(boolean isLoadMoreAction, int count, boolean isAdCountError) {
        super.notifyLoadComplete(isLoadMoreAction, count, isAdCountError);
        // A full reload replaces the list, so the stored positions no longer refer to the same
        // cards; load-more only appends, so the record is kept.
        if (!isLoadMoreAction) {
            cardShowList.clear();
        }
    }

    private void initArguments(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt(TYPE);
            mValue = bundle.getString(VALUE);
            mChannelId = bundle.getInt(CHANNEL_ID);
            mAutoShowId = bundle.getInt(AUTO_SHOW_ID);
        }
        // Saved state is applied after the arguments, so it overrides them; missing keys give 0,
        // or null for the value, and a null value registers no follow listeners.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt(TYPE);
            mValue = savedInstanceState.getString(VALUE);
            mChannelId = savedInstanceState.getInt(CHANNEL_ID);
            mAutoShowId = savedInstanceState.getInt(AUTO_SHOW_ID);
        }
    }

    @Override
    public void showSearchKeyWord(AdvertItemBean advertItemBean) {
    }

    @Override
    public void showSearchKeyWordList(List<AdvertItemBean> advertItemBeans) {
    }

    @Override
    public void showCreativeView(AdvertItemBean advertBeanList) {
        // Other video playback is released only when a creative arrives while this page is
        // attached and visible; the other advert callbacks around it do nothing here.
        if (isAdded() && getUserVisibleHint()) {
            VideoUtils.releaseVideo(true);
        }
    }

    @Override
    public void showFocusView() {
        // getBannerView is called only while the fragment is attached and is not being removed or
        // detached; its return value is ignored.
        if (isAdded() && !isRemoving() && !isDetached()) {
            getBannerView();
        }
    }

    @Override
    public void showListInfoAdvert(List<AdvertItemBean> adlist) {
    }

    @Override
    public void onAdvertloadfailed() {
    }

    @Override
    public void onAdvertNeedSearchKeyWord(List<AdvertItemBean> currentAdBean) {
    }

    private void registerAttentionChangedMessage() {
        if (dispatcherBean == null) {
            dispatcherBean = new DispatcherBean();
        }
        // Each call replaces the listener; events are posted to the main looper, so the check and
        // the presenter update run on the UI thread whatever thread delivers them.
        dispatcherBean.eventListener = new IRNEventListener() {
            @Override
            public void onReceiveEvent(String moduleName, final Bundle params) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isRemoving() || isDetached() || params == null)
                            return;
                        String type = params.getString("type");
                        // Only type "1" events are handled; operate "1" means follow, and any
                        // other value, including a missing one, means unfollow.
                        if ("1".equals(type)) {
                            String objid = params.getString("objid");
                            boolean isFollow = "1".equals(params.getString("operate")) ? true : false;
                            responseAttentionChanged(objid, isFollow);
                        }
                    }
                });
            }
        };
        // Listens only to the Follow_Find module, registered under "rn_follow_state", the same key
        // that onDestroyView unregisters.
        List<String> rnModuleList = new ArrayList<>();
        rnModuleList.add("Follow_Find");
        dispatcherBean.moduleNameList = rnModuleList;
        AHRNEventManger.getInstance().registerMessage("rn_follow_state", dispatcherBean);


    }

    private void registerLoginReceiver() {
        Activity activity = getActivity();
        // Registered only while none is, and only while attached to an activity.
        if (activity != null && mReceiver == null) {
            // Branches are tested in order: the login action is matched first and ignored, and the
            // second branch also takes any other intent whose int extra type is 1.
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        if ("com.miravex.autohome.ACTION_LOGIN_STATE".equals(intent.getAction())) {
                            // 登录状态变化在此不做处理
                        } else if ("com.calbedor.sendbroadcast.followstatus.attention".equals(intent.getAction())
                                || intent.getIntExtra("type", 0) == 1) {
                            //Attention关注机制
                            String userId = intent.getStringExtra("userId");
                            boolean isFollow = intent.getBooleanExtra("isFollow", false);
                            responseAttentionChanged(userId, isFollow);
                        } else if ("article_authordetail_followstatus".equals(intent.getAction())) {
                            //作者详情页
                            String userId = intent.getStringExtra("userId");
                            boolean isFollow = intent.getBooleanExtra("isFollow", false);
                            responseAttentionChanged(userId, isFollow);
                        } else if ("kNotification_yc_followNotification".equals(intent.getAction())) {
                            // The follow is kept only if both extras equal 1; for example
                            // operation=1 with state=0 gives false and is handled as an unfollow.
                            int userId = intent.getIntExtra("userid", 0);
                            boolean isFollow = intent.getIntExtra("operation", -1) == 1;
                            boolean isSuccess = intent.getIntExtra("state", -1) == 1;
                            responseAttentionChanged("" + userId, isFollow && isSuccess);
                        } else if ("com.calbedor.me.sendbroadcast.to.article".equals(intent.getAction())) {
                            // Both boolean extras default to true, so an intent without them
                            // counts as a follow; a missing userId becomes "0", which is not empty
                            // and is passed on.
                            int userId = intent.getIntExtra("userId", 0);
                            boolean isFollow = intent.getBooleanExtra("isFollow", true);
                            boolean isSuccess = intent.getBooleanExtra("isSuccess", true);
                            responseAttentionChanged("" + userId, isFollow && isSuccess);
                        }
                    }
                }
            };

            // The filter lists all five handled actions; the receiver is registered on the
            // activity and must be unregistered from the same activity in onDestroyView.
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
    public boolean onPullToRefresh(boolean showLoadingView) {
        return super.onPullToRefresh(showLoadingView);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops with the twenty-four-hour view in place and more than one item, the
        // parent's scroller starts; any other state change stops it, provided the parent and its
        // scroller exist.
        super.onScrollStateChanged(view, scrollState);
        if (isVisibleFragment) {
            mPanoramaOnScrollListener.onScrollStateChanged(view, scrollState);
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && getRectLocation()
                    && getParentFragment() instanceof IndustryGroupFragment
                    && ((IndustryGroupFragment) getParentFragment()).mTwoHourContent != null
                    && ((IndustryGroupFragment) getParentFragment()).mTwoHourContent.getItem() > 1) {
                ((IndustryGroupFragment) getParentFragment()).mTwoHourContent.startVerticleScroll();
            } else if (getParentFragment() instanceof IndustryGroupFragment
                    && ((IndustryGroupFragment) getParentFragment()).mTwoHourContent != null) {
                ((IndustryGroupFragment) getParentFragment()).mTwoHourContent.stopVerticleScroll();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // The parallax offset follows the card's top relative to the list height on every scroll,
        // even while the page is hidden.
        if (parallaxImageCardView != null) {
            ParallaxImageView vParallaxImageView = parallaxImageCardView.getViewHolder().vParallaxImageView;
            vParallaxImageView.setParallaxPercent(parallaxImageCardView.getTop(), view.getHeight(), 0);
        }
        if (isVisibleFragment) {
            mPanoramaOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // The end index is exclusive; for example first=3 and count=4 check positions 3 to 6.
            recordCardShow(view, firstVisibleItem, firstVisibleItem + visibleItemCount);
        }
    }

    private void responseAttentionChanged(String userId, boolean isFollow) {
        // Blank ids are dropped, and only an IndustryPresenterImpl presenter receives the update.
        if (!TextUtils.isEmpty(userId) && mPresenter instanceof IndustryPresenterImpl)
            ((IndustryPresenterImpl) mPresenter).responseAttentionChanged(userId, isFollow);
    }

    @Override
    public void setParallaxImageCardViewHolder(ParallaxImageCardView view) {
        this.parallaxImageCardView = view;
    }

    @Override
    public void onParallaxImageClick(final String url) {
        // Repeat taps within ClickUtil's window are ignored, so only one overlay is created per
        // burst.
        if (ClickUtil.isFastDoubleClick())
            return;
        if (parallaxImageCardView == null || parallaxImageCardView.getViewHolder() == null)
            return;
        ParallaxImageView vParallaxImageView = parallaxImageCardView.getViewHolder().vParallaxImageView;
        // The cast assumes the image holds a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        BitmapDrawable mBitmapDrawable = (BitmapDrawable) vParallaxImageView.getDrawable();
        if (mBitmapDrawable == null)
            return;
        Bitmap original = mBitmapDrawable.getBitmap();
        vFullScreenImageView = new ImageView(getActivity());
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        vFullScreenImageView.setLayoutParams(mLayoutParams);
        vFullScreenImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        vFullScreenImageView.setImageBitmap(original);
        // The overlay consumes every touch, so nothing underneath can be touched while it is
        // shown.
        vFullScreenImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Adding the overlay to the decor view makes it cover the whole window rather than only
        // this fragment's layout.
        vDecorView = (ViewGroup) getActivity().getWindow().getDecorView();
        vDecorView.addView(vFullScreenImageView);
        changeAlpha(url, vFullScreenImageView, false);
    }

    private void removeDecorImageView() {
        Message obtain = Message.obtain();
        obtain.what = MSG_REMOVE_ADVERT;
        // Runs 400 ms after the URL opens; with the 1000 ms fade and the 800 ms delay, the overlay
        // goes away about 2.2 s after the tap.
        industryHandler.sendMessageDelayed(obtain, 400);
    }

    @Override
    public void onParallaxImageViewLoadFaild(AdvertItemBean advertItemBean) {
        // Changes the item itself by setting its viewstyle to 23.
        advertItemBean.viewstyle = 23;
    }

    /**
     * Both branches fade the view from 0 to 1 over 1000 ms and keep the end state; only the false
     * branch adds an end listener that schedules MSG_INVOKE_ADPAGE with the URL 800 ms later.
     */
    public void changeAlpha(final String url, View view, boolean duo) {
        if (duo) {
            AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.00f, 1.00f);
            view.startAnimation(mAlphaAnimation);
            mAlphaAnimation.setFillAfter(true);//True:图片停在动画结束位置
            mAlphaAnimation.setDuration(1000);
        } else {
            AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.00f, 1.00f);
            view.startAnimation(mAlphaAnimation);
            mAlphaAnimation.setFillAfter(true);//True:图片停在动画结束位置
            mAlphaAnimation.setDuration(1000);
            mAlphaAnimation.setAnimationListener(new AlphaAnimation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Message obtain = Message.obtain();
                    obtain.obj = url;
                    obtain.what = MSG_INVOKE_ADPAGE;
                    industryHandler.sendMessageDelayed(obtain, 800);
                }
            });
        }
    }

    /**
     * A static class holding only a weak reference, so pending delayed messages do not keep the
     * fragment alive; messages that arrive after it has been collected are dropped.
     */
    private static class IndustryHandler extends Handler {
        private final WeakReference<IndustrySubListFragment> mShowListFragment;

        public IndustryHandler(IndustrySubListFragment autoShowSubListFragment) {
            mShowListFragment = new WeakReference<IndustrySubListFragment>(autoShowSubListFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            IndustrySubListFragment industryFragment = mShowListFragment.get();
            if (industryFragment != null) {
                switch (msg.what) {
                    case MSG_REMOVE_ADVERT:
                        industryFragment.removeADFullScreenIv();
                        break;
                    case MSG_INVOKE_ADPAGE:
                        // Opens the URL with the current activity, then schedules the overlay
                        // removal.
                        AdvertAHSchemaParser.clickAction(industryFragment.getActivity(), (String) msg.obj);
                        industryFragment.removeDecorImageView();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onMultiImageSingleViewClick(BaseNewsEntity baseNewsEntity) {
        // Logs only when the presenter's adapter is an ArrayListAdapter with a list.
        if (baseNewsEntity == null ||
                mPresenter == null || !(mPresenter.obtainAdapter() instanceof ArrayListAdapter))
            return;

        ArrayListAdapter listAdapter = (ArrayListAdapter) mPresenter.obtainAdapter();

        if (listAdapter.mList == null)
            return;

        int typeId = PVIndustryUtil.obtainTypeId(baseNewsEntity);

        // The logged position is 1-based; the third item (index 2) is logged as "3", and an entity
        // not in the list gives 0.
        int pvPostion = listAdapter.mList.indexOf(baseNewsEntity) + 1;

        PVIndustryUtil.pvIndustryListItemClick(typeId, baseNewsEntity.id + "", pvPostion + "", mType, mValue);
    }

    /**
     * The window coordinates first put into rect are overwritten by getLocalVisibleRect, so only
     * the top of the twenty-four-hour view's visible region decides the result, which is true when
     * that top is 0 or more.
     */
    public boolean getRectLocation() {
        int[] location = new int[2];
        ((IndustryGroupFragment) getParentFragment()).mTwentyfour.getLocationInWindow(location);
        int[] locationTabEnd = new int[2];
        //Tab栏位置
        ((IndustryGroupFragment) getParentFragment()).getAHExtendedSlidingTabBar().getLocationInWindow(locationTabEnd);
        Rect rect = new Rect(location[0], location[1],
                locationTabEnd[0], locationTabEnd[1]);
        ((IndustryGroupFragment) getParentFragment()).mTwentyfour.getLocalVisibleRect(rect);
        if (rect.top >= 0) {
            LogUtil.d("VerticleScroll===" + rect.top);
            return true;
        } else {
            LogUtil.d("VerticleScroll===" + rect.top);
            return false;
        }
    }

    @Override
    public void updateOperateData(ArrayList<OperateItem> banners) {
        // A null or empty list returns at once and leaves the containers unchanged, so the size
        // tests below are always true and both views become VISIBLE.
        if (CollectionUtils.isEmpty(banners)) {
            return;
        }
        if (((IndustryGroupFragment) getParentFragment()).getOperateContainer() == null
                || ((IndustryGroupFragment) getParentFragment()).getOperateRootView() == null)
            return;
        // Any exception while showing or filling the operate views is swallowed, and the operate
        // area is left in whatever state it reached.
        try {
            ((IndustryGroupFragment) getParentFragment()).getOperateRootView().setVisibility(
                    banners.size() > 0
                            ? View.VISIBLE : View.GONE);
            ((IndustryGroupFragment) getParentFragment()).getOperateContainer().setVisibility(
                    banners.size() > 0
                            ? View.VISIBLE : View.GONE);
            ((IndustryGroupFragment) getParentFragment()).getOperateContainer().setData(banners,
                    101);
        } catch (Exception e) {

        }
    }

    /**
     * Only entities with mediatype 10019 are counted, and each list position is logged once until
     * cardShowList is cleared.
     */
    private void recordCardShow(AbsListView listView, int firstIndex, int lastIndex) {
        for (int i = firstIndex; i < lastIndex; i++) {
            // Positions come from the list view's own adapter, the same indexing that onScroll
            // reports.
            Object object = listView.getAdapter().getItem(i);
            if (object instanceof BaseNewsEntity && ((BaseNewsEntity) object).mediatype == 10019) {
                BaseNewsEntity entity = (BaseNewsEntity) object;
                if (!cardShowList.contains(i)) {
                    cardShowList.add(i);
                    PVIndustryUtil.recordTradeRepostZTCardShowPV(entity.id + "");
                }
            }
        }
    }
}
