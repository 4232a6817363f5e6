/*
 * Tabbed group fragment for the small-video channel. It supplies its own pager adapter, stores the
 * scroll offset to decide pull-to-refresh, and holds header ad data. It also drives a row of three
 * top cards above the pages. View creation goes through AHUIInjector's around advice, whose
 * closure calls onCreateView_aroundBody0. That runs the base view creation, then
 * addSmallVideoTopArea hides the card row and binds its slots. Later, updateTopCardData fills and
 * shows the row, but only for a NewSmallVideoListFragment page with object id "1-1". A slot click
 * either opens its scheme or starts video release, asking the user to log in first if needed.
 */
package com.calbedor.main.article.smallvideo.newchannel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.commonlib.view.refreshableview.AdvertPullRefreshView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.VideoReleaseActivity;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.bean.SmallVideoTopCard;
import com.calbedor.main.article.fragment.TopicSubListFragment;
import com.calbedor.main.article.fragment.group.BaseGroupFragment;
import com.calbedor.main.article.fragment.group.BaseGroupFragmentAsyncPagerAdapter;
import com.calbedor.main.article.fragment.group.GroupFragmentContract;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.newchannel.topic.SmallVideoSubjectTopicFragment;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.video.CommonVideoListFragment;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SmallVideoGroupFragment extends BaseGroupFragment implements GroupFragmentContract.HeaderHasAdHolder{
    /**
     * Static description of the onCreateView execution, set once by ajc$preClinit during class
     * initialisation and read by each onCreateView call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static final String TAG = SmallVideoGroupFragment.class.getSimpleName();
    /**
     * Request code that openVideoRelease passes when it opens the login screen for a user who is
     * not logged in.
     */
    public static int REQUEST_ACTION_LOGIN_RELEASE = 801;
    // 是否是第一次加载
    public static boolean isFirstLoadData = true;
    /**
     * Set by obtainPagerAdapter and stays null if creation failed; onTabItemClick reads its tab
     * list.
     */
    private SmallVideoGroupFragmentAsyncPagerAdapter adapter;
    private AdvertItemBean mAdvertItemBean; //当前列表广告数据
    /**
     * Last vertical offset reported by onScroll; 0 means the content is at its top, which
     * canBePullDown requires.
     */
    private int mCurrentY;

    //小视频频道列表有Top推荐位
    public FrameLayout mSmallVideoTopAreaF1;
    public FrameLayout mSmallVideoTopAreaF2;
    public FrameLayout mSmallVideoTopAreaF3;
    /**
     * Titles, backgrounds and icons for slots 1 to 3, each looked up inside its own slot frame by
     * bindListener; all are null until that runs.
     */
    public TextView mSmallVideoTopAreaTitle1;
    public TextView mSmallVideoTopAreaTitle2;
    public TextView mSmallVideoTopAreaTitle3;
    public AHPictureView AreaF1Bg;
    public AHPictureView AreaF2Bg;
    public AHPictureView AreaF3Bg;
    public AHPictureView AreaF1Icon;
    public AHPictureView AreaF2Icon;
    public AHPictureView AreaF3Icon;
    /**
     * Scheme opened by a click on each slot; bindListener resets it to empty, and renderTopCards
     * overwrites it only when a card carries a non-empty scheme.
     */
    private String Area1Scheme;
    private String Area2Scheme;
    private String Area3Scheme;
    /**
     * When true, a click on the slot starts video release instead of opening its scheme;
     * bindListener starts slots 1 and 2 false and slot 3 true, and renderTopCards sets a slot true
     * when its card has type 2 or no scheme.
     */
    private Boolean isArea1Fabu;
    private Boolean isArea2Fabu;
    private Boolean isArea3Fabu;
    /**
     * Last card list accepted by updateTopCardData for the "1-1" page.
     */
    private ArrayList<SmallVideoTopCard> topCardData;
    /**
     * Pixel width of one slot, computed by setItemWidth as a third of the screen width less 16dp.
     */
    private int itemWidth;
    /**
     * Looked up in getBaseLL() rather than in the top card container.
     */
    public View mSmallVideoTopLine;

    @Override
    protected int obtainNavRequestType() {
        // Fixed navigation request type handed to the base class through this override.
        return 20;
    }

    @Override
    protected boolean showFocusBanner() {
        // Turns the focus banner off for this group.
        return false;
    }

    @Override
    public void resetRefreshedState() {
        if (getCurrentFragment() != null) {
            if (getCurrentFragment() instanceof TopicSubListFragment) {
            }
        }
    }

    @Override
    protected void onTabItemClick(int position, View view, ViewGroup parentView) {
        // Skipped when adapter creation failed or the tab list is empty; position must be a valid
        // index into mTabList.
        if (this.adapter != null && !CollectionUtils.isEmpty(this.adapter.mTabList)) {
            TabEntity tabEntity = this.adapter.mTabList.get(position);
            // Reports the clicked tab as "type-value"; for example, a tab with type 1 and value
            // "0" is reported as "1-0".
            StringBuilder navId = new StringBuilder();
            navId.append(tabEntity.type).append("-").append(tabEntity.value);
            PVArticleVideoUtils.pvVideoSListNavClick(navId.toString());  //小视频频道列表点击
        }
    }

    @Override
    public void setNestedFocusShow(boolean isShow) {
        // Base behaviour runs first; the topic page is only told afterwards.
        super.setNestedFocusShow(isShow);
        if (getCurrentFragment() != null) {
            if (getCurrentFragment() instanceof SmallVideoSubjectTopicFragment) {
                // 同步小视频专题页头部banner的轮播状态
                ((SmallVideoSubjectTopicFragment) getCurrentFragment()).setBannerStopOrStart(isShow);
            }
        }
    }

    @Override
    protected BaseGroupFragmentAsyncPagerAdapter obtainPagerAdapter() {
        // Both the activity as a view and a fragment manager are required; if either is missing,
        // an error is logged and the current adapter field is returned unchanged, which is null on
        // the first call.
        FragmentContract.View view = null;
        if (mActivity instanceof FragmentContract.View) {
            view = (FragmentContract.View) mActivity;
        }

        FragmentManager fragmentManager = null;
        if (mActivity instanceof FragmentActivity) {
            // The child fragment manager is used, so the pages belong to this fragment; the
            // FragmentActivity check only gates the call.
            fragmentManager = getChildFragmentManager();
        }
        if (view == null || fragmentManager == null) {
            LogUtil.e(TAG, "创建BaseGroupFragmentAsyncPagerAdapter失败");
        } else {
            adapter = new SmallVideoGroupFragmentAsyncPagerAdapter(view, fragmentManager);
        }
        return adapter;
    }

    @Override
    public boolean canBePullDown(AdvertPullRefreshView refreshView, View header) {
        // Pull-down needs the offset to be 0 and the current page's isPull2Refresh flag to be set;
        // page types not listed never allow it. For example, at offset 120 it returns false
        // whatever the flag says.
        Boolean isScrollToStart = mCurrentY == 0;
        if (getCurrentFragment() instanceof NewSmallVideoListFragment) {
            return ((NewSmallVideoListFragment) getCurrentFragment()).isPull2Refresh && isScrollToStart;
        } else if (getCurrentFragment() instanceof SmallVideoSubjectTopicFragment) {
            return ((SmallVideoSubjectTopicFragment) getCurrentFragment()).isPull2Refresh && isScrollToStart;
        } else if (getCurrentFragment() instanceof CommonVideoListFragment) {
            return ((CommonVideoListFragment) getCurrentFragment()).isPull2Refresh && isScrollToStart;
        }
        return false;
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        // Stored only so canBePullDown can check for the top position.
        this.mCurrentY = currentY;
    }

    @Override
    public AdvertItemBean getHeaderAdItemData() {
        // Null until setHeaderAdItemData has been called.
        return mAdvertItemBean;
    }

    @Override
    public void setHeaderAdItemData(AdvertItemBean bean) {
        mAdvertItemBean = bean;
    }

    public void addSmallVideoTopArea() {
        // Runs only when the base layout provides a top container; the row starts hidden until
        // renderTopCards makes it visible.
        if (getSmallVideoTopContainer() != null){
            getSmallVideoTopContainer().setVisibility(View.GONE);
            bindListener();
        }
    }


    private void bindListener() {
        // Every slot view must be found here before renderTopCards runs, because that method uses
        // them without null checks.
        mSmallVideoTopLine = getBaseLL().findViewById(R.id.small_video_list_group_top_line);

        mSmallVideoTopAreaF1 = (FrameLayout) getSmallVideoTopContainer().findViewById(R.id.small_video_list_group_top_area_f1);
        mSmallVideoTopAreaF2 = (FrameLayout) getSmallVideoTopContainer().findViewById(R.id.small_video_list_group_top_area_f2);
        mSmallVideoTopAreaF3 = (FrameLayout) getSmallVideoTopContainer().findViewById(R.id.small_video_list_group_top_area_f3);
        mSmallVideoTopAreaTitle1 = (TextView) mSmallVideoTopAreaF1.findViewById(R.id.small_video_list_group_top_area_f1_title);
        mSmallVideoTopAreaTitle2 = (TextView) mSmallVideoTopAreaF2.findViewById(R.id.small_video_list_group_top_area_f2_title);
        mSmallVideoTopAreaTitle3 = (TextView) mSmallVideoTopAreaF3.findViewById(R.id.small_video_list_group_top_area_f3_title);
        AreaF1Bg = (AHPictureView) mSmallVideoTopAreaF1.findViewById(R.id.small_video_list_group_top_area_f1_background);
        AreaF2Bg = (AHPictureView) mSmallVideoTopAreaF2.findViewById(R.id.small_video_list_group_top_area_f2_background);
        AreaF3Bg = (AHPictureView) mSmallVideoTopAreaF3.findViewById(R.id.small_video_list_group_top_area_f3_background);
        AreaF1Icon = (AHPictureView) mSmallVideoTopAreaF1.findViewById(R.id.small_video_list_group_top_area_f1_icon);
        AreaF2Icon = (AHPictureView) mSmallVideoTopAreaF2.findViewById(R.id.small_video_list_group_top_area_f2_icon);
        AreaF3Icon = (AHPictureView) mSmallVideoTopAreaF3.findViewById(R.id.small_video_list_group_top_area_f3_icon);
        // Resets schemes and flags on each call; with these defaults, before any card data, a
        // click on slot 1 or 2 does nothing (empty scheme) and a click on slot 3 starts video
        // release.
        Area1Scheme = "";
        Area2Scheme = "";
        Area3Scheme = "";
        isArea1Fabu = false;
        isArea2Fabu = false;
        isArea3Fabu = true;
        // Width must be computed before setLayoutWidth, which sets only the height, to 0.89 of the
        // width; for example, width 344 gives height 306.
        setItemWidth();
        setLayoutWidth(mSmallVideoTopAreaF1, itemWidth);
        setLayoutWidth(mSmallVideoTopAreaF2, itemWidth);
        setLayoutWidth(mSmallVideoTopAreaF3, itemWidth);
        mSmallVideoTopAreaF1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounced through ClickUtil; the index reported, "0", identifies slot 1, and "1"
                // and "2" below identify slots 2 and 3.
                if (!ClickUtil.isFastDoubleClick()) {
                    PVArticleVideoUtils.pvVideoSListTopEnterClick("0"); // pv统计：小视频列表Top区域推荐位点击
                    if (!isArea1Fabu) {
                        openAreaScheme(Area1Scheme);
                    } else { //发布视频
                        openVideoRelease();
                    }
                }
            }
        });

        mSmallVideoTopAreaF2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.isFastDoubleClick()) {
                    PVArticleVideoUtils.pvVideoSListTopEnterClick("1"); // pv统计：小视频列表Top区域推荐位点击
                    if (!isArea2Fabu) {
                        openAreaScheme(Area2Scheme);
                    } else { //发布视频
                        openVideoRelease();
                    }
                }
            }
        });

        mSmallVideoTopAreaF3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.isFastDoubleClick()) {
                    PVArticleVideoUtils.pvVideoSListTopEnterClick("2"); // pv统计：小视频列表Top区域推荐位点击
                    if (!isArea3Fabu) {
                        openAreaScheme(Area3Scheme);
                    } else { //发布视频
                        openVideoRelease();
                    }
                }
            }
        });
    }


    private void openVideoRelease() {
        // Logged-in users go straight to VideoReleaseActivity; other users get the login screen,
        // opened for a result with REQUEST_ACTION_LOGIN_RELEASE.
        if (UserHelper.isLogin()) {
            Intent intent = new Intent(getActivity(), VideoReleaseActivity.class);
            getActivity().startActivity(intent);
        } else {
            ActivityUtils.startLoginActivityForResult(getActivity(), REQUEST_ACTION_LOGIN_RELEASE);
        }
    }


    private void openAreaScheme(String scheme) {
        // A null or empty scheme is ignored, so the click does nothing.
        if (!TextUtils.isEmpty(scheme)) {
            SchemaUtil.startActivity(getActivity(), scheme);
        }
    }

    public void updateTopCardData(ArrayList<SmallVideoTopCard> topCardData) {
        // Cards apply only when the current page is a NewSmallVideoListFragment whose object id is
        // "1-1"; otherwise the data is dropped and the row keeps its previous state.
        if (getCurrentFragment() instanceof NewSmallVideoListFragment) {
            NewSmallVideoListFragment newSmallVideoListFragment = (NewSmallVideoListFragment) getCurrentFragment();
            if (newSmallVideoListFragment.getObjectid().equals("1-1")) { // 小视频TAB才更新TopCard
                this.topCardData = topCardData;
                renderTopCards(this.topCardData);
            }
        }
    }

    /**
     * Null or empty data hides the whole row. With 1 to 3 cards, that many slots are shown and the
     * rest are set INVISIBLE, so the shown cards keep their positions. With more than 3 cards,
     * all three slots are shown and only the first three are filled. Fields are not reset
     * between calls, so a card with an empty title keeps the previous title text.
     */
    private void renderTopCards(ArrayList<SmallVideoTopCard> topCardData) {
        // Target size for the backgrounds: screen width less 48dp, with height at 0.90 of that,
        // computed once and shared by the three slots. For example, a 1080px screen at density 3
        // gives 936 by 842.
        int[] imgWidth = getCommonScreenImgWidthAndHeight(0.90f);
        if (topCardData == null) {
            getSmallVideoTopContainer().setVisibility(View.GONE);
        } else if (topCardData.size() == 0) {
            getSmallVideoTopContainer().setVisibility(View.GONE);
        } else {
            getSmallVideoTopContainer().setVisibility(View.VISIBLE);
            if (topCardData.size() == 1) {
                mSmallVideoTopAreaF1.setVisibility(View.VISIBLE);
                mSmallVideoTopAreaF2.setVisibility(View.INVISIBLE);
                mSmallVideoTopAreaF3.setVisibility(View.INVISIBLE);
            } else if (topCardData.size() == 2) {
                mSmallVideoTopAreaF1.setVisibility(View.VISIBLE);
                mSmallVideoTopAreaF2.setVisibility(View.VISIBLE);
                mSmallVideoTopAreaF3.setVisibility(View.INVISIBLE);
            } else if (topCardData.size() >= 3) {
                mSmallVideoTopAreaF1.setVisibility(View.VISIBLE);
                mSmallVideoTopAreaF2.setVisibility(View.VISIBLE);
                mSmallVideoTopAreaF3.setVisibility(View.VISIBLE);
            }

            // Walks every card, but only indexes 0 to 2 match a slot, so any extra cards are
            // skipped.
            for (int i = 0; i < topCardData.size(); i++) {
                SmallVideoTopCard itemCard = topCardData.get(i);
                if (i == 0) {
                    // Type 2 marks the slot for release; an empty scheme also forces release, and
                    // the slot's earlier scheme string is then left in place but not opened.
                    isArea1Fabu = itemCard.type == 2;

                    if (!TextUtils.isEmpty(itemCard.scheme)) {
                        Area1Scheme = itemCard.scheme;
                    } else { // 发布视频
                        isArea1Fabu = true;
                    }

                    // The old image is cleared before the new URL loads; the local fallback
                    // drawable is shown if the load fails or no URL is given.
                    if (!TextUtils.isEmpty(itemCard.backgroundimage)) {
                        AreaF1Bg.setImageDrawable(null);
                        AreaF1Bg.setPictureUrl(itemCard.backgroundimage, imgWidth[0], imgWidth[1]);
                        AreaF1Bg.setLoadCallback(new LoadCallback<ImageInfo, Animatable>() {

                            @Override
                            public void onSuccess(Uri uri, View view, ImageInfo cacheImageInfo, Animatable cacheAnimatable) {
                            }

                            @Override
                            public void onFailure(Uri uri, View view, Throwable throwable) {
                                AreaF1Bg.setImageDrawable(null);
                                AreaF1Bg.setImageResource(R.drawable.img_sv2_wofabude_s);
                            }
                        });
                    } else {
                        AreaF1Bg.setImageDrawable(null);
                        AreaF1Bg.setImageResource(R.drawable.img_sv2_wofabude_s);
                    }

                    // Icon and title are set only when present, so a card with no icon keeps the
                    // icon from the previous render.
                    if (!TextUtils.isEmpty(itemCard.icon)) {
                        AreaF1Icon.setPictureUrl(itemCard.icon);
                    }
                    if (!TextUtils.isEmpty(itemCard.title)) {
                        mSmallVideoTopAreaTitle1.setText(itemCard.title);
                    }
                }

                if (i == 1) {
                    // Same rules as slot 1, applied to slot 2's views, scheme and flag.
                    isArea2Fabu = itemCard.type == 2;

                    if (!TextUtils.isEmpty(itemCard.scheme)) {
                        Area2Scheme = itemCard.scheme;
                    } else { // 发布视频
                        isArea2Fabu = true;
                    }

                    if (!TextUtils.isEmpty(itemCard.backgroundimage)) {
                        AreaF2Bg.setImageDrawable(null);
                        AreaF2Bg.setPictureUrl(itemCard.backgroundimage, imgWidth[0], imgWidth[1]);
                        AreaF2Bg.setLoadCallback(new LoadCallback<ImageInfo, Animatable>() {

                            @Override
                            public void onSuccess(Uri uri, View view, ImageInfo cacheImageInfo, Animatable cacheAnimatable) {
                            }

                            @Override
                            public void onFailure(Uri uri, View view, Throwable throwable) {
                                AreaF2Bg.setImageDrawable(null);
                                AreaF2Bg.setImageResource(R.drawable.img_sv2_wofabude_s);
                            }
                        });
                    } else {
                        AreaF2Bg.setImageDrawable(null);
                        AreaF2Bg.setImageResource(R.drawable.img_sv2_wofabude_s);
                    }

                    if (!TextUtils.isEmpty(itemCard.icon)) {
                        AreaF2Icon.setPictureUrl(itemCard.icon);
                    }
                    if (!TextUtils.isEmpty(itemCard.title)) {
                        mSmallVideoTopAreaTitle2.setText(itemCard.title);
                    }
                }
                if (i == 2) {
                    // Same rules as slot 1, applied to slot 3's views, scheme and flag.
                    isArea3Fabu = itemCard.type == 2;

                    if (!TextUtils.isEmpty(itemCard.scheme)) {
                        Area3Scheme = itemCard.scheme;
                    } else { // 发布视频
                        isArea3Fabu = true;
                    }

                    if (!TextUtils.isEmpty(itemCard.backgroundimage)) {
                        AreaF3Bg.setImageDrawable(null);
                        AreaF3Bg.setPictureUrl(itemCard.backgroundimage, imgWidth[0], imgWidth[1]);
                        AreaF3Bg.setLoadCallback(new LoadCallback<ImageInfo, Animatable>() {

                            @Override
                            public void onSuccess(Uri uri, View view, ImageInfo cacheImageInfo, Animatable cacheAnimatable) {
                            }

                            @Override
                            public void onFailure(Uri uri, View view, Throwable throwable) {
                                AreaF3Bg.setImageDrawable(null);
                                AreaF3Bg.setImageResource(R.drawable.img_sv2_wofabude_s);
                            }
                        });
                    } else {
                        AreaF3Bg.setImageDrawable(null);
                        AreaF3Bg.setImageResource(R.drawable.img_sv2_wofabude_s);
                    }

                    if (!TextUtils.isEmpty(itemCard.icon)) {
                        AreaF3Icon.setPictureUrl(itemCard.icon);
                    }
                    if (!TextUtils.isEmpty(itemCard.title)) {
                        mSmallVideoTopAreaTitle3.setText(itemCard.title);
                    }
                }

            }
        }
    }


    private void setItemWidth() {
        // 16dp of horizontal margin is taken from the screen width, then integer division by three
        // follows; a 1080px screen at density 3 gives (1080 - 48) / 3 = 344.
        int margin = ScreenUtils.dpToPxInt(getContext(), 2 * 8f);
        int screenWidth = ScreenUtils.getScreenWidth(getContext()) - margin;
        itemWidth = screenWidth / 3;
    }

    private void setLayoutWidth(View v, int width) {
        // The view's layout params must already exist, as they do for a view from an inflated
        // layout; only the height changes, truncated to an int.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = (int) (width * 0.89f);
        v.setLayoutParams(lp);
    }

    public static int[] getCommonScreenImgWidthAndHeight(float ratio) {
        // Uses the application instance, so it does not need a fragment to be attached.
        Context context = AHBaseApplication.getInstance();
        float originImgWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 48f);
        float originImgHeight = originImgWidth * ratio;
        return new int[]{(int) originImgWidth, (int) originImgHeight};
    }

    static {ajc$preClinit();}
    
    /**
     * Packs this fragment, the three arguments and a join point into a closure and passes it to
     * AHUIInjector's around advice. Whether and when the real view body runs depends on that
     * advice calling the closure. The array order must match what the closure unpacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint joinPoint = null;
            // Records this call and its three arguments for the advice to inspect.
            joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        return  (android.view.View)AHUIInjector.aspectOf().aroundAllFragmentCreateView(new SmallVideoGroupFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
    }
    
    private static  void ajc$preClinit() {
        // Builds the static join point description of onCreateView, with its parameter types,
        // names and View return type, and stores it in ajc$tjp_0.
        Factory factory = new Factory("SmallVideoGroupFragment.java", SmallVideoGroupFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.smallvideo.newchannel.SmallVideoGroupFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 75);
    }
    
    final static  View onCreateView_aroundBody0(SmallVideoGroupFragment ajc$this, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint thiz) {
        // The base class creates the view first, so the top container exists by the time
        // addSmallVideoTopArea looks it up and hides the row.
        View inflateView = ajc$this.super$onCreateView(inflater, container, savedInstanceState);
        ajc$this.addSmallVideoTopArea();
        return inflateView;
    }

    /**
     * Lets the static body method call the base class onCreateView, which a static method cannot
     * reach through super.
     */
    private View super$onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
