package com.calbedor.main.article.smallvideo.play.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.home.ArticleHomeActivityProxy;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoSubjectEntity;
import com.calbedor.main.article.bean.SmallVideoSubjectResult;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.bean.result.BaseResult;
import com.calbedor.main.article.comment.CommentSendHelper;
import com.calbedor.main.article.comment.PublishCommentResult;
import com.calbedor.main.article.fragment.ArticleCommentWrapper;
import com.calbedor.main.article.fragment.BaseArticleFragment;
import com.calbedor.main.article.fragment.FirstIntelligentListNewUIFragment;
import com.calbedor.main.article.inteface.ArtcleCommentWrapperInterface;
import com.calbedor.main.article.inteface.IAdvertLoad;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.OutsideViewPager;
import com.calbedor.main.article.smallvideo.PVSmallVideoUtils;
import com.calbedor.main.article.smallvideo.SmallVideoDeleteServant;
import com.calbedor.main.article.smallvideo.SmallVideoEventAnimationHelper;
import com.calbedor.main.article.smallvideo.SmallVideoEventServant;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayContract;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayNewAdapter;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayViewHolder;
import com.calbedor.main.article.smallvideo.play.view.recycler.IRecyclerView;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.ScreenUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.view.animation.MomentsDashBoardAnimation;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

public class SmallVideoPlayNewFragment extends BaseArticleFragment implements View.OnClickListener,
        OnBackPressedListener, AbsBaseServant.NetResponseListener<BaseResult>, ArtcleCommentWrapperInterface,
        OutsideViewPager.OuterOrientationListener, SmallVideoPlayContract.View,
        SmallVideoPlayViewHolder.FragmentBridge, SmallVideoPlayViewHolder.SmallVideoItemBottomClick,
        SmallVideoPlayNewAdapter.DeleteVideoNoneDataListener,
        SmileyInput.EmotionTextInputListener, IAdvertLoad {

    private static String TAG;

    private IRecyclerView vPlayList;
    /*视频信息区*/
    private AHPictureView vHeadImg;
    private TextView vUsername;
    private TextView vUsername2;
    private LinearLayout vUsernameLl;
    private FrameLayout vFollowView;
    private TextView vFollowTextView;
    private ImageView vFollowokView;
    private TextView vDesTextView;
    public SmallVideoEntity mCurrentEntity;
    private TextView vActiveTag;
    private TextView vCarserisetag;
    private LinearLayout vCarserisetagLL;
    private TextView vCommentTips;//评论发布区域

    /*操作区，右侧*/
    private View vActionMoreView;//更多
    private View vActionPostView;//发布
    private LinearLayout mVideoPublish;//发布按钮
    private FrameLayout vOverlay;
    private TextView vActionCommentTextView;//评论量
    private ImageView vActionCommentView;//评论
    private ImageView vActionLikeView;//点赞
    private TextView vActionLikeCountTextView;//点赞量
    private ImageView vActionShareView;//分享
    private TextView vActionShareText;//分享文案
    private ImageView vActionBackView;//返回关闭按钮
    private SmallVideoPlayNewAdapter mAdapter;

    private AHErrorLayout vErrorView;
    private ArticleCommentWrapper mCommentWrapper;
    private AHPictureView vAHView;

    private boolean isFromSingleSmallVideo = false;//是否从最新视频发布入口切入

    private int sourceType = 0;//视频列表来源


    public int targetId = 0;


    /* init params */
    private SmallVideoPlayContract.InitParams initParams;
    /**
     * This becomes true as soon as a delete is sent, not when the server confirms it.
     */
    private boolean isDeleted = false;//当前页面是否人为触发删除功能，即，是否删除成功

    //活动界面
    private boolean isEventExpand = false;//标记，活动展示区
    private boolean isNeedRequestNetEventData = false;//判断加载网络数据和缓存数据
    private int vInnerLayoutWidth = 0;//活动展示区宽度
    /**
     * This holds the deleted video ids, comma-separated, such as "12,34".
     */
    private String mDeleteSmallVideoEntity = "";//含用","隔开， 刷新上级页面所用
    private SmallVideoEventServant eventServant;//请求活动数据
    private boolean isExpandLogo = false;//展开态的logo图标存在（区别于图片显示/none）
    //活动动画蒙板
    private FrameLayout vEventLayoutContainer;
    private RelativeLayout vEventInnerLayout;
    private TextView vEventEntrance;
    private TextView vEventTitle;
    private int index; //视频在整个列表中的下标
    private int showmore;
    private ImageView vCollspanEvent;//收起活动标识View
    private AHPictureView vExpandEvent;//展开活动标识View

    private ImageView vLikeMaskView;

    private CommentSendHelper mCommentSendHelper;
    private RelativeLayout vSpecificationContainerTips;
    private SmileyInput mSmileyInputView;

    private View mVideoTopBanner;
    private int topbar;//1显示，0不显示

    private String notShowRecord;    //默认未空为显示"按钮" "1" 为隐藏"按钮"功能

    private BroadcastReceiver mFollowChangereceiver;

    private static int REQUEST_ACTION_DEL_CODE;

    private SmallVideoDeleteServant mDeleteServant;

    private onDestoryDataCallBack mOnDestoryDataCallBack;

    private void initOverLayView(View view) {

        vActionMoreView = view.findViewById(R.id.action_more);
        vActionBackView = (ImageView) view.findViewById(R.id.action_back);

        vFollowView = (FrameLayout) vOverlay.findViewById(R.id.moments_follow);
        vFollowTextView = (TextView) vOverlay.findViewById(R.id.attention_ok_text);
        vFollowokView = (ImageView) vOverlay.findViewById(R.id.attention_ok_img);
        vActionCommentView = (ImageView) vOverlay.findViewById(R.id.moments_comment);
        vActionCommentTextView = (TextView) vOverlay.findViewById(R.id.moments_comment_count);
        vActionLikeCountTextView = (TextView) vOverlay.findViewById(R.id.moments_like_count);
        vDesTextView = (TextView) vOverlay.findViewById(R.id.small_video_play_overlay_bottom_des);
        vCommentTips = (TextView) vOverlay.findViewById(R.id.tv_comment_input_tip);
        if (ArticleHomeActivityProxy.replytexts.size() > 0) {
            // This picks a random index from 0 to size-1. With 3 texts, Math.random()*3+1 falls in
            // [1,4), which casts to 1, 2 or 3, and the get subtracts one.
            int temp = (int) (Math.random() * (ArticleHomeActivityProxy.replytexts.size() - 1 + 1) + 1);
            String text = ArticleHomeActivityProxy.replytexts.get(temp - 1);
            if (!TextUtils.isEmpty(text)) {
                vCommentTips.setText(text);
            }
        } else if (ArticleHomeActivityProxy.replytexts.size() > 0) {
            int temp = (int) (Math.random() * (ArticleHomeActivityProxy.replytexts.size() - 1 + 1) + 1);
            String text = ArticleHomeActivityProxy.replytexts.get(temp - 1);
            if (!TextUtils.isEmpty(text)) {
                vCommentTips.setText(text);
            }
        }

        // This records whatever tip text is showing. With no reply texts, that is the layout's own
        // text.
        PVArticleVideoUtils.videoSplayPageCommsShow("" + vCommentTips.getText().toString());
        vActionLikeView = (ImageView) vOverlay.findViewById(R.id.moments_like);
        vLikeMaskView = (ImageView) vOverlay.findViewById(R.id.moments_like_mask);
        vActionShareView = (ImageView) vOverlay.findViewById(R.id.moments_share);
        vActionShareText = (TextView) vOverlay.findViewById(R.id.moments_share_text);
        vActionPostView = vOverlay.findViewById(R.id.small_video_play_overlay_bottom_post);

        // "1" hides and disables both publish entries. The listener block below then skips them,
        // so they stay unclickable.
        if (vActionPostView != null && "1".equals(notShowRecord)) {
            vActionPostView.setVisibility(View.GONE);
            vActionPostView.setClickable(false);
            mVideoPublish.setVisibility(View.GONE);
            mVideoPublish.setClickable(false);
        }

        vActiveTag = (TextView) vOverlay.findViewById(R.id.small_video_play_overlay_bottom_tag);
        vCarserisetag = (TextView) vOverlay.findViewById(R.id.small_video_play_carserise_carserisetag);
        vCarserisetagLL = (LinearLayout) vOverlay.findViewById(R.id.small_video_play_carserise_carserisetag_ll);

        vHeadImg = (AHPictureView) vOverlay.findViewById(R.id.moments_user_pic);
        vHeadImg.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle()));
        vUsername = (TextView) vOverlay.findViewById(R.id.small_video_play_overlay_bottom_username);
        vUsername2 = (TextView) vOverlay.findViewById(R.id.small_video_play_overlay_bottom_username2);
        vUsernameLl = (LinearLayout) vOverlay.findViewById(R.id.small_video_play_overlay_bottom_username2_ll);

        setOnClickListener(vActionMoreView);
        setOnClickListener(vActionCommentView);
        // The comment tip opens input only on all-screen devices.
        if (ScreenUtil.isAllScreenDevice(getActivity())) {
            setOnClickListener(vCommentTips);
        }
        setOnClickListener(vActionLikeView);
        setOnClickListener(vActionShareView);

        if (!"1".equals(notShowRecord)) {
            setOnClickListener(vActionPostView);
            setOnClickListener(mVideoPublish);
        }
        setOnClickListener(vUsername);
        setOnClickListener(vUsername2);
        setOnClickListener(vFollowView);
        setOnClickListener(vActionBackView);
        setOnClickListener(vHeadImg);
        setOnClickListener(vActiveTag);
        setOnClickListener(vCarserisetagLL);
        setOnClickListener(vSpecificationContainerTips);
        //设置"更多"按钮的显示
        showMore();
    }

    /**
     * 是否显示 更多(右上角三点功能)按钮
     */
    private void showMore() {
        if (isFromSingleSmallVideo) {//判断是否是 跳转到播放页 的普通视频 还是 视频列表
            // These sources, or showmore == 1, swap publish for "more" on single-video entry. The
            // back icon is set on both paths.
            if (sourceType == 3 || sourceType == 23 || showmore == 1) {//隐藏发布按钮，显示更多按钮
                vActionPostView.setVisibility(View.GONE);
                mVideoPublish.setVisibility(View.GONE);
                vActionMoreView.setVisibility(View.VISIBLE);
            }
            vActionBackView.setImageResource(R.drawable.nav_icon_close_w);//普通视频
            if (vActionBackView.getVisibility() != View.VISIBLE)
                vActionBackView.setVisibility(View.VISIBLE);
        } else {
            vActionBackView.setImageResource(R.drawable.nav_icon_close_w_new);//来自最新发布视频列表
            if (vActionBackView.getVisibility() != View.VISIBLE)
                vActionBackView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is null-tolerant because some views may be absent from the layout being used.
     */
    private void setOnClickListener(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(this);
    }

    private void setLikeViewStatus(boolean isLike) {
        LogUtil.i(MomentsDashBoardAnimation.TAG, "-------setLikeViewStatus----------MomentsDashBoardAnimation.isAnimationFinish - " + MomentsDashBoardAnimation.isAnimationFinish);
        // While the like animation runs, the icon is left alone. The tag below still records the
        // latest state, so it can differ from the shown icon.
        if (MomentsDashBoardAnimation.isAnimationFinish) {//点赞动画结束后才切换图标
            int likeRes = isLike ? R.drawable.icon_smallvideo_like_pressed
                    : R.drawable.icon_smallvideo_like_normal;
            vActionLikeView.setImageResource(likeRes);
        }
        vActionLikeView.setTag(isLike);
    }

    @Override
    public void showErrorLayout(int errorCode) {//网络请求错误视图
        if (vErrorView != null) {
            vErrorView.setErrorType(errorCode);
            vErrorView.show();
        }
    }


    @Override
    public void showDefaultImg() {
        // This needs initParams set before it is called. Nothing is shown when there is no image
        // URL.
        if (vAHView != null && !TextUtils.isEmpty(initParams.imgurl)) {
            vAHView.setPictureUrl(initParams.imgurl);
            vAHView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideDefaultImg() {
        if (vAHView == null) {
            return;
        }
        vAHView.setVisibility(View.GONE);
    }

    @Override
    public void hideErrorLayout() {
        if (vErrorView != null) {
            vErrorView.dismiss();
        }
    }

    private void deleteVideoUi() {
        if (mCurrentEntity != null && mAdapter != null) {
            int indexPosition = mAdapter.indexOf(mCurrentEntity);
            boolean isLastVideo = indexPosition == mAdapter.getItemCount() - 1;
            // Ids build up as a comma-separated list, such as "12" and then "12,34". The callback
            // gets the whole list each time, not just the newest id.
            if (TextUtils.isEmpty(mDeleteSmallVideoEntity))
                mDeleteSmallVideoEntity = "" + mCurrentEntity.id;
            else
                mDeleteSmallVideoEntity += "," + mCurrentEntity.id;
            if (mOnDestoryDataCallBack != null)
                mOnDestoryDataCallBack.onDestoryDataCallBack(mDeleteSmallVideoEntity);
            mAdapter.remove(mCurrentEntity);
            // When the last remaining video is deleted, delFunc takes over instead of scrolling.
            if (mAdapter.isEmpty()) {
                delFunc();
            } else {
                // The index was taken before removal, so the same index now holds the video that
                // followed the deleted one. Deleting the last video wraps to the top. With 5
                // videos, deleting index 2 shows the old index 3 at position 2, and deleting index
                // 4 scrolls to 0.
                vPlayList.scrollToPosition(isLastVideo ? 0 : indexPosition);
                notifyOnSwitchPageAction();
            }
        }
    }

    private void deleteVideo() {
        if (mCurrentEntity == null) {
            return;
        }
        // Without login, this opens the login screen under REQUEST_ACTION_DEL_CODE and sends no
        // request.
        if (!UserHelper.isLogin()) {
            // 跳登录
            ActivityUtils.startLoginActivityForResult(getActivity(), REQUEST_ACTION_DEL_CODE);
        } else {
            // This is set as soon as the delete request goes out, before any server result
            // arrives.
            isDeleted = true;
            // The servant is created once and keeps its listener via setClearListener(false). The
            // listener is set again on every call anyway.
            if (mDeleteServant == null) {
                mDeleteServant = new SmallVideoDeleteServant();
                mDeleteServant.setClearListener(false);
            }

            mDeleteServant.setNetResponseListener(this);
            mDeleteServant.delete(String.valueOf(mCurrentEntity.id), UserHelper.getUser().getUserToken());

            // The video is removed from the list right after the request is sent, without waiting
            // for the response.
            deleteVideoUi();

        }
    }

    //活动网络请求
    private void requestEventData() {
        // Each request reads either only from the network or only from the cache, never both.
        AHBaseServant.ReadCachePolicy readCachePolicy = isNeedRequestNetEventData ? AHBaseServant.ReadCachePolicy.ReadNetOnly : AHBaseServant.ReadCachePolicy.ReadCacheOnly;
        eventServant = new SmallVideoEventServant(readCachePolicy);
        eventServant.getEventDataList("1", new ResponseListener() {
            @Override
            public void onReceiveData(Object o, EDataFrom eDataFrom, Object o1) {
                // The first-entry flag is cleared by any network response, even one with null
                // data.
                if (eDataFrom == EDataFrom.FromNet)
                    FirstIntelligentListNewUIFragment.IS_APP_FIRST_IN = false;
                if (o == null)
                    return;
                SmallVideoSubjectResult result = (SmallVideoSubjectResult) o;
                // The event area is shown only when there is a subject with a non-empty summary.
                if (result.subjectEntity != null && !TextUtils.isEmpty(result.subjectEntity.summary))
                    updateEventView(result, eDataFrom);

            }
        });

    }

    private void updateEventView(final SmallVideoSubjectResult result, final EDataFrom eDataFrom) {
        // Network data waits 5 seconds, ticking each second, before the event area appears. Cache
        // data uses 0, so onFinish runs with no delay.
        long millisInFuture = eDataFrom == EDataFrom.FromNet ? 5 * 1000 : 0;
        long countDownInterval = eDataFrom == EDataFrom.FromNet ? 1000 : 0;

        // The logo is chosen before the timer starts, so the expand icon is ready when the area
        // appears.
        if (!TextUtils.isEmpty(result.subjectEntity.logo)) {
            isExpandLogo = true;
            vExpandEvent.setPictureUrl(result.subjectEntity.logo);
        } else {
            isExpandLogo = false;
            vExpandEvent.setImageResource(R.drawable.img_sv_activity);
        }

        CountDownTimer countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                vEventLayoutContainer.setVisibility(View.VISIBLE);
                if (result.subjectEntity != null) {
                    SmallVideoSubjectEntity subjectEntity = result.subjectEntity;
                    vEventEntrance.setText("点击参与");
                    if (!TextUtils.isEmpty(subjectEntity.summary))
                        vEventTitle.setText(subjectEntity.summary);
                    //测量容器宽高度
                    vEventLayoutContainer.measure(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    vInnerLayoutWidth = vEventLayoutContainer.getWidth();
                    //控制补过渡动画， 初次进入页面的缓存展示不做过渡动画， 以及自动关闭业务
                    //Step1 加载网络数据
                    if (vEventLayoutContainer != null && eDataFrom
                            == EDataFrom.FromNet) {
                        PVSmallVideoUtils.recordVideosActivityPlayPageShowClickPV("" + result.subjectEntity.id);
                        //Step2 执行平移动画业务
                        SmallVideoEventAnimationHelper
                                .playTransAnimation(getActivity(), vEventLayoutContainer);
                        isEventExpand = true;
                    }
                    //Step3 加载缓存图标
                    if (vEventInnerLayout != null && eDataFrom == EDataFrom.FromCache) {
                        SmallVideoEventAnimationHelper
                                .collapseEventViewNoAnimation(vEventInnerLayout, 0);
                        isEventExpand = false;
                    }

                    //给活动区域设置跳转用的tag，方便统一点击事件，进行页面跳转
                    if (result.subjectEntity.id > 0 && vEventEntrance != null) {
                        if (!TextUtils.isEmpty(result.subjectEntity.scheme)) {
                            vEventEntrance.setTag("" + result.subjectEntity.scheme);
                            vEventTitle.setTag("" + result.subjectEntity.scheme);
                        } else {
                            vEventEntrance.setTag("" + result.subjectEntity.id);
                            vEventTitle.setTag("" + result.subjectEntity.scheme);
                        }
                        vExpandEvent.setTag("" + result.subjectEntity.id);
                        vCollspanEvent.setTag("" + result.subjectEntity.id);
                    }
                }
            }
        };
        countDownTimer.start();

    }

    private void initData() {
        requestEventData();//请求活动数据
        //关注回调 广播
        registerFollowChangeReceiver();

        mCommentWrapper = new ArticleCommentWrapper(getActivity(), this);
        mCommentWrapper.setSourceSmallVideo(true);

        /*
         * 把视频最新发布进来的顶部“服务条款，标题”隐藏掉
         * */
        if (isFromSingleSmallVideo && topbar == 0) {//singleSmallVideo判断最新发布进入 ，  topbar=0 不显示标题和服务条款
            mVideoTopBanner.setVisibility(View.GONE);
        } else {
            mVideoTopBanner.setVisibility(View.VISIBLE);//正常显示
        }
    }

    /*
     * 收到广播后 更新关注icon状态
     * */
    private void registerFollowChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.calbedor.me.sendbroadcast.to.article");
        mFollowChangereceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {

                    int userId = intent.getIntExtra("userId", 0);
                    boolean isFollow = intent.getBooleanExtra("isFollow", true);
                    boolean isSuccess = intent.getBooleanExtra("isSuccess", true);
                    // The default userId of 0 is ignored. Only a broadcast about the author of the
                    // current video changes the button.
                    if (userId != 0 && mCurrentEntity != null && !TextUtils.isEmpty(mCurrentEntity.userid) && String.valueOf(userId).equals(mCurrentEntity.userid)) {
                        // && binds tighter than ||, so the follow button hides for is_yingxiao ==
                        // 1 or for a successful follow. Missing extras default to true, so an
                        // intent with only userId also hides it.
                        if (mCurrentEntity.is_yingxiao == 1 || isFollow == true && isSuccess == true) {
                            vFollowView.setVisibility(View.INVISIBLE);
                        } else {
                            vFollowView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
        // The receiver is registered on the host activity, not on the fragment.
        getActivity().registerReceiver(mFollowChangereceiver, intentFilter);
    }


    private int getAppId() {
        // With no current entity this gives 0. Type "1" maps to 22, and any other type maps to 30.
        return mCurrentEntity == null ? 0 : "1".equals(mCurrentEntity.type) ? 22 : 30;
    }

    private boolean isUserLogin() {
        // Being logged in is not enough here; the user id must also be positive.
        return UserHelper.isLogin() && UserHelper.getUser().getUserId() > 0;
    }


    private void postComment(String content) {
        if (mCurrentEntity == null) {
            return;
        }
        if (mCommentSendHelper == null) {
            mCommentSendHelper = new CommentSendHelper();
        }
        int appId = getAppId();
        Log.i(TAG, "postComment: appId" + appId + ",mCurrentEntity.type=>" + mCurrentEntity.type);
        mCommentSendHelper.sendComment(getActivity(), appId, String.valueOf(mCurrentEntity.id), content, String.valueOf(targetId), "", true,//是否来自视频
                new CommentSendHelper.OnSendListener() {
                    @Override
                    public void onSuccess(PublishCommentResult result, UserInfo userInfo) {
                        // This reads the entity current when the callback fires. If the user has
                        // swiped since sending, that can be a different video from the one
                        // commented on.
                        if (null != mCurrentEntity) {
                            PVArticlePageUtils.recordCommentClickPV("2", "9", "" + mCurrentEntity.id);
                        }
                        super.onSuccess(result, userInfo);
                        // With a loaded comment list, the new comment goes into that list.
                        // Otherwise only the count label is bumped locally.
                        if (mCommentWrapper.mListAdapter != null) {
                            resetCommentResourceList(result, userInfo);
                        } else {
                            CharSequence discussCount = vActionCommentTextView.getText();
                            String countStr = discussCount == null ? "" : discussCount.toString();
                            // When parsing gives the -1 default, the text is passed back
                            // unchanged. Only an exact move from 9999 to 10000 becomes "1万".
                            int num = StringUtil.getInt(countStr, -1);
                            if (num != -1) {
                                num++;
                                if (num == 10000) {
                                    countStr = "1万";
                                } else {
                                    countStr = String.valueOf(num);
                                }
                            }
                            refreshCommentCount(countStr);
                        }
                        // The input closes only after a successful send.
                        if (mSmileyInputView != null)
                            mSmileyInputView.hideInput(true);
                    }
                });

    }
}
