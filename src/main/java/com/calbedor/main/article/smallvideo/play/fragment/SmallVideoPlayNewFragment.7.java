package com.calbedor.main.article.smallvideo.play.fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.java.UriUtils;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.result.BaseResult;
import com.calbedor.main.article.cache.SmallVideo1MPermissionListCache;
import com.calbedor.main.article.fragment.BaseArticleFragment;
import com.calbedor.main.article.fragment.SmallVideoFuWrapper;
import com.calbedor.main.article.inteface.ArtcleCommentWrapperInterface;
import com.calbedor.main.article.inteface.IAdvertLoad;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.OutsideViewPager;
import com.calbedor.main.article.smallvideo.PVSmallVideoUtils;
import com.calbedor.main.article.smallvideo.SmallVideoEventAnimationHelper;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayContract;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayNewAdapter;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayViewHolder;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.util.share.ShareParams;
import com.calbedor.main.article.util.share.ShareUtil;
import com.calbedor.main.article.view.animation.MomentsDashBoardAnimation;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.mainlib.utils.NetUtil;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Play page fragment that routes overlay, comment, share and bottom-sheet clicks for the current
 * video and launches video recording.
 */
public class SmallVideoPlayNewFragment extends BaseArticleFragment implements View.OnClickListener,
        OnBackPressedListener, AbsBaseServant.NetResponseListener<BaseResult>, ArtcleCommentWrapperInterface,
        OutsideViewPager.OuterOrientationListener, SmallVideoPlayContract.View, SmallVideoPlayViewHolder.FragmentBridge,
        SmallVideoPlayViewHolder.SmallVideoItemBottomClick,
        SmallVideoPlayNewAdapter.DeleteVideoNoneDataListener,
        SmileyInput.EmotionTextInputListener, IAdvertLoad {
    /**
     * Request code for the login started from goToShoot. It is not final and is 0 unless assigned
     * elsewhere.
     */
    public static int REQUEST_ACTION_POST_CODE;
    /**
     * Bound to the main looper, so delayed runnables run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int sourceType = 0;
    /**
     * -1 means no business ID, which makes goToShoot fall back to convertSource() when no load
     * model is set.
     */
    private int businessId = -1;
    private LinearLayout vSpecificationContainer;
    private RelativeLayout vEventInnerLayout;
    private AHPictureView vExpandEvent;
    private AHPictureView mFu;

    private ImageView vActionLikeView;
    private ImageView vActionCommentView;
    private ImageView vActionShareView;
    private ImageView vLikeMaskView;
    private RelativeLayout mDashboardCard;

    private SmallVideoFuWrapper mFuWrapper;
    private SmallVideoPlayContract.InitParams initParams;
    /**
     * When set, back runs delFunc() instead of finishing the activity.
     */
    private boolean isDeleted = false;
    private boolean isEventExpand = false;
    private int vInnerLayoutWidth = 0;
    private boolean isExpandLogo;
    private boolean isSpecialLocation;
    public SmallVideoEntity mCurrentEntity;
    private String topicId;
    private View vCommentRootView;
    private TextView vCommentTips;
    public AHShareDrawer vShareDrawr;

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any other handling.
        if (ClickUtil.isFastDoubleClick()) return;
        // While the comment list is showing, a click on anything except the comment label, its
        // layout or the review description only closes the list, and the clicked control's own
        // action does not run.
        if (vCommentRootView != null && vCommentRootView.getVisibility() == View.VISIBLE && v.getId() != R.id.commentDrawer_comment_label && v.getId() != R.id.commentDrawer_comment_label_lay && v.getId() != R.id.comment_shenping_description) {
            showCommentList(false);
        } else if (vSpecificationContainer != null && vSpecificationContainer.getVisibility() == View.VISIBLE && v.getId() != R.id.commentDrawer_comment_label && v.getId() != R.id.commentDrawer_comment_label_lay && v.getId() != R.id.comment_shenping_description) {
            hidevSpecificationContainer();
        } else {//正常的功能点击
            switch (v.getId()) {
                case R.id.small_video_play_overlay_bottom_post:
                case R.id.action_video_public:
                    //进入拍摄页面
                    goToShoot();
                    break;
                case R.id.action_more:
                    //更多弹窗
                    showBottomSheet(true);
                    break;
                case R.id.event_title:
                case R.id.event_invoke:
                    if (v != null && v.getTag() != null) {
                        PVSmallVideoUtils.recordVideosActivityEnterClickPV((String) v.getTag(), "3");
                        Pattern pattern = Pattern.compile("[0-9]*");
                        // The tag must be a String. A tag of digits only, including an empty one,
                        // is treated as an activity ID. Anything else is opened as a scheme.
                        boolean isNumber = pattern.matcher((String) v.getTag()).matches();
                        if (isNumber) {
                            //ID可以拼接处理
                            ActivityUtils.startSmallVideoActivePage(getContext(), (String) v.getTag(),  "");
                        } else {
                            //如果返回的ID不是数字就说明ID传的是新scheme
                            SchemaUtil.startActivity(getContext(), (String) v.getTag());
                        }
                    }
                    break;
                case R.id.iv_event_collapse:
                    PVSmallVideoUtils.recordVideosActivityPlayPageCloseClickPV((String) v.getTag());
                    SmallVideoEventAnimationHelper.collapseEventView(vExpandEvent, vEventInnerLayout, vInnerLayoutWidth, isExpandLogo);
                    // Keeps the toggle state in step after collapsing from the close icon.
                    isEventExpand = false;
                    break;
                case R.id.iv_expand_event:
                    PVSmallVideoUtils.recordVideosActivityPlayPageShowClickPV((String) v.getTag());
                    // isEventExpand must track the animation state, because the next click picks
                    // collapse or expand from it.
                    if (isEventExpand) {
                        SmallVideoEventAnimationHelper.collapseEventView(vExpandEvent, vEventInnerLayout, vInnerLayoutWidth, isExpandLogo);
                        isEventExpand = false;
                    } else {
                        SmallVideoEventAnimationHelper.expandEventView(vExpandEvent, vEventInnerLayout, vInnerLayoutWidth, isExpandLogo);
                        isEventExpand = true;
                    }
                    break;
                case R.id.iv_fu:
                    // The entry is opened only while it is visible and has a redirect URL. Hiding
                    // it afterwards makes each click open it once.
                    if (mFu.getVisibility() == View.VISIBLE && mFuWrapper != null && !TextUtils.isEmpty(mFuWrapper.getRedirecturl())) {
                        SchemaUtil.startActivity(getContext(), mFuWrapper.getRedirecturl());
                        mFu.setVisibility(View.GONE);
                        PVArticleVideoUtils.pvVideoSPageFClick();
                    }
                    break;
                case R.id.tv_comment_input_tip:
                case R.id.commentDrawer_comment_label_lay:
                case R.id.commentDrawer_comment_label:
                    if (mCurrentEntity != null) {
                        // The PVs need the current entity, but the comment drawer opens even
                        // without one. vCommentTips must be set whenever an entity is present.
                        PVArticlePageUtils.recordCommentClickPV("1", "9", mCurrentEntity.id + "");
                        String musicid = "";
                        if (mCurrentEntity.music != null) {
                            musicid = "" + mCurrentEntity.music.id;
                        }
                        PVArticleVideoUtils.videosPlayPageModuleClickPV(mCurrentEntity.id + "", "6", mCurrentEntity.userid, musicid, "");
                        PVArticleVideoUtils.videoSplayPageCommsClickPV(vCommentTips.getText().toString());
                    }
                    // Opens regardless of whether the PVs above were recorded.
                    openCommentDrawer();
                    break;
                case R.id.rl_tips_specification_container:
                    //展开观点列表
                    showSpecificationContainer();
                    break;
                case R.id.comment_close:
                    showCommentList(false);
                    break;
                case R.id.comment_shenping_description:
                    showdShenpingDscriptionDialog();
                    break;
                case R.id.action_back:
                    // After a deletion, back runs the delete handling instead of simply finishing
                    // the activity.
                    if (isDeleted) {
                        delFunc();
                    } else {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                    break;
                case R.id.action_video_release:
                    openVideoRelease();
                    if (mCurrentEntity != null) {
                        String musicid = "";
                        if (mCurrentEntity.music != null) {
                            musicid = "" + mCurrentEntity.music.id;
                        }
                        PVArticleVideoUtils.videosPlayPageModuleClickPV(mCurrentEntity.id + "", "4", mCurrentEntity.userid, musicid, "");
                    }
                    break;
                case R.id.small_video_dashboard_card:
                    if (mCurrentEntity != null && mCurrentEntity.businessInfo != null && mCurrentEntity.businessInfo.itemdetail != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.itemdetail.scheme)) {
                        SchemaUtil.startActivity(getContext(), mCurrentEntity.businessInfo.itemdetail.scheme);
                        // Type 9 records its own ad click PV. All other types record the play-page
                        // ad click with the video ID.
                        if (mCurrentEntity.videotype == 9) {
                            PVArticleVideoUtils.SmallVideoSXsElasticAdClick();
                        } else {
                            PVArticleVideoUtils.pvVideoSPlayPageAdClick("" + mCurrentEntity.id);
                        }
                    }
                    break;
                case R.id.business_card_close:
                    // The runnable runs 800 ms later on the main looper, after the slide-out
                    // animation started on the next line.
                    mHandler.postDelayed(businessCardOutRunnable, 800);
                    SmallVideoEventAnimationHelper.translateView(getContext(), R.anim.bulletin_out_left_anim, mDashboardCard);
                    if (mCurrentEntity.videotype == 9) {
                        PVArticleVideoUtils.SmallVideoSXsElasticCloseAdClick();
                    }
                    break;
                case R.id.small_video_play_carserise_carserisetag_ll://进入车系
                    if (mCurrentEntity.seriestag != null && !TextUtils.isEmpty(mCurrentEntity.seriestag.scheme)) {
                        SchemaUtil.startActivity(getContext(), mCurrentEntity.seriestag.scheme);
                        PVArticleVideoUtils.videosPlayPageModuleClickPV(mCurrentEntity.id + "", "7", mCurrentEntity.userid, "", mCurrentEntity.seriestag.seriesid);
                    }
                    break;
                case R.id.small_video_play_overlay_bottom_advert_ll:
                    if (mCurrentEntity != null && mCurrentEntity.businessInfo != null && mCurrentEntity.businessInfo.itemtag != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.itemtag.scheme)) {
                        SchemaUtil.startActivity(getContext(), mCurrentEntity.businessInfo.itemtag.scheme);
                        PVArticleVideoUtils.pvVideoSPlayPageFirstGroupClick("" + mCurrentEntity.id, mCurrentEntity.businessInfo.itemtag.type + "");
                    }
                    break;
                case R.id.small_video_play_overlay_bottom_location:
                    if (mCurrentEntity != null && mCurrentEntity.location != null && !TextUtils.isEmpty(mCurrentEntity.location.scheme)) {
                        SchemaUtil.startActivity(getContext(), mCurrentEntity.location.scheme);
                        if (isSpecialLocation) {
                            PVArticleVideoUtils.pvVideoSplaySpecStoreClick(mCurrentEntity.location.type, mCurrentEntity.location.id);
                        }
                    }
                    break;
                case R.id.small_video_play_overlay_bottom_tag:
                    if (mCurrentEntity != null && getActivity() != null) {
                        PVSmallVideoUtils.recordVideosActivityEnterClickPV(String.valueOf(mCurrentEntity.tagId), "0");
                        if (topicId != null) {
                            // A topicId that cannot be parsed becomes -1, which is then compared
                            // with the current tag ID.
                            int topicId_ = StringUtil.getInt(topicId, -1);
                            // Returning to the topic page it came from (source 6 with the same tag
                            // ID) finishes this page instead of stacking a new one. The break
                            // leaves the switch.
                            if (topicId_ == mCurrentEntity.tagId && sourceType == 6) {
                                getActivity().finish();
                                break;
                            }
                        }
                        ActivityUtils.startSmallVideoActivePage(getActivity(), String.valueOf(mCurrentEntity.tagId) , "");
                    }
                    break;
                case R.id.small_video_play_overlay_bottom_username:
                    if (mCurrentEntity != null) {
                        String musicid = "";
                        if (mCurrentEntity.music != null) {
                            musicid = "" + mCurrentEntity.music.id;
                        }
                        PVArticleVideoUtils.videosPlayPageModuleClickPV(mCurrentEntity.id + "", "2", mCurrentEntity.userid, musicid, "");
                        // This account type goes only to its business page. With no business page
                        // set, the click does nothing beyond the PV, with no fallback to the user
                        // page.
                        if (mCurrentEntity.is_yingxiao == 1) {
                            if (mCurrentEntity.businessInfo != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.businesspage)) {
                                SchemaUtil.startActivity(getContext(), mCurrentEntity.businessInfo.businesspage);
                            }
                        } else {
                            // 针对普通小视频操作
                            //scheme不为空时优先跳scheme;scheme为空时根据userid跳转
                            if (!TextUtils.isEmpty(mCurrentEntity.scheme)){
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(mCurrentEntity.scheme));
                                IntentHelper.invokeActivity(getActivity(), intent);
                            }else {
                                ActivityUtils.startUserInfoActivty(getContext(), String.valueOf(mCurrentEntity.userid), mCurrentEntity.username, "22");
                            }
                        }
                    }
                    break;
                case R.id.small_video_play_overlay_bottom_username2:
                    if (mCurrentEntity != null && mCurrentEntity.collaborator != null && !TextUtils.isEmpty(mCurrentEntity.collaborator.scheme)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(mCurrentEntity.collaborator.scheme));
                        IntentHelper.invokeActivity(getActivity(), intent);
                    }
                    break;
                case R.id.small_video_play_overlay_bottom_music:
                    if (mCurrentEntity.music != null && !TextUtils.isEmpty(mCurrentEntity.music.scheme)) {
                        SchemaUtil.startActivity(getContext(), mCurrentEntity.music.scheme);
                        PVArticleVideoUtils.pvVideoSPlayPageMusicPerClick("" + mCurrentEntity.id, "" + mCurrentEntity.music.id);
                    }
                    break;
                case R.id.moments_user_pic:
                    if (mCurrentEntity != null) {
                        String musicid = "";
                        if (mCurrentEntity.music != null) {
                            musicid = "" + mCurrentEntity.music.id;
                        }
                        PVArticleVideoUtils.videosPlayPageModuleClickPV(mCurrentEntity.id + "", "1", mCurrentEntity.userid, musicid, "");
                        if (mCurrentEntity.is_yingxiao == 1) {
                            if (mCurrentEntity.businessInfo != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.businesspage)) {
                                SchemaUtil.startActivity(getContext(), mCurrentEntity.businessInfo.businesspage);
                            }
                        } else {
                            // 针对普通小视频操作
                            //scheme不为空时优先跳scheme;scheme为空时根据userid跳转
                            if (!TextUtils.isEmpty(mCurrentEntity.scheme)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(mCurrentEntity.scheme));
                                IntentHelper.invokeActivity(getActivity(), intent);
                            } else {
                                ActivityUtils.startUserInfoActivty(getContext(), String.valueOf(mCurrentEntity.userid), mCurrentEntity.username, "22");
                            }
                        }
                    }
                    break;
                case R.id.moments_follow://关注
                    // Follow acts only while the button is visible, so a click on a hidden follow
                    // view is ignored.
                    if (v.getVisibility() == View.VISIBLE) {
                        attentionClick();
                    }
                    break;
                case R.id.moments_like: {//点赞
                    // The view tag holds the current like state. A missing or non-Boolean tag
                    // counts as not liked, so the click becomes a like.
                    Object tag = v.getTag();
                    boolean isLike = false;
                    if (tag instanceof Boolean)
                        isLike = (boolean) tag;
                    boolean isLikeAction;//点赞/取消
                    if (!isLike) {
                        isLikeAction = true;
                    } else {
                        isLikeAction = false;
                    }
                    if (mCurrentEntity != null && NetUtil.CheckNetState()) {
                        if (isLikeAction) {
                            PVArticleVideoUtils.SmallVideoPraiseClick(String.valueOf(mCurrentEntity.id));
                            if (UserHelper.isLogin()) {
                                // The heart animation plays only for a logged-in user, although
                                // the PV is recorded either way.
                                MomentsDashBoardAnimation.LikesAnimation(vActionLikeView, vLikeMaskView);
                            }
                        } else {
                            PVArticleVideoUtils.SmallVideoPraiseCancelClick(String.valueOf(mCurrentEntity.id));
                        }
                    }
                    // The like request is sent even when there is no network or no current entity.
                    // Only the PV and the animation above depend on those checks.
                    requestLikeAction(isLikeAction, true);
                    break;
                }
                case R.id.moments_comment://评论
                    MomentsDashBoardAnimation.BounceAnimation(vActionCommentView, this, true);
                    showCommentList(true);
                    if (mCurrentEntity != null) {
                        String musicid = "";
                        if (mCurrentEntity.music != null) {
                            musicid = "" + mCurrentEntity.music.id;
                        }
                        PVArticleVideoUtils.videosPlayPageModuleClickPV(mCurrentEntity.id + "", "5", mCurrentEntity.userid, musicid, "");
                    }
                    break;
                case R.id.moments_share://分享
                    if (mCurrentEntity != null) {
                        // Content under review (1) or not approved (3) shows a toast and returns,
                        // so no bounce animation or share drawer follows.
                        if (mCurrentEntity.state == 1) {
                            AHCustomToast.makeTextShow(getContext(), 0, "内容审核中无法分享哦");
                            return;
                        }
                        if (mCurrentEntity.state == 3) {
                            AHCustomToast.makeTextShow(getContext(), 0, "未过审小视频不支持分享哦");
                            return;
                        }
                    }
                    MomentsDashBoardAnimation.BounceAnimation(vActionShareView, this, false);
                    if (mCurrentEntity != null) {
                        ShareParams shareParams = new ShareParams();
                        shareParams.generatePvParams("69", String.valueOf(mCurrentEntity.id), String.valueOf(mCurrentEntity.seriesid), "");
                        shareParams.source = 69;
                        // An empty share title falls back to a fixed default text. The share image
                        // also serves as the logo.
                        shareParams.title = TextUtils.isEmpty(mCurrentEntity.shareTitle) ? "看了那么多汽车视频 还是之家小视频最有趣 " : mCurrentEntity.shareTitle;
                        shareParams.shareUrl = mCurrentEntity.shareUrl;
                        shareParams.imageUrl = mCurrentEntity.shareImg;
                        shareParams.logoUrl = mCurrentEntity.shareImg;
                        // The share PV is recorded before the drawer is bound, using the pvParams
                        // built from source 69.
                        ShareUtil.recordShareClickPV(shareParams.pvParams);
                        ShareUtil.bindShareLogic(vShareDrawr, shareParams);
                    }
                    break;
                case R.id.smallvideo_bottom_privacy://更改隐私状态
                    // Each bottom-sheet action closes the sheet after it runs.
                    uploadPrivacyStatus();
                    showBottomSheet(false);
                    break;
                case R.id.smallvideo_bottom_more_del:
                    deleteVideo();
                    showBottomSheet(false);
                    break;
                case R.id.smallvideo_bottom_more_cancel:
                    showBottomSheet(false);
                    break;
            }
        }
    }

    /**
     * Without login, this only starts login with REQUEST_ACTION_POST_CODE and does not open the
     * recorder.
     */
    public void goToShoot() {
        if (!UserHelper.isLogin()) {
            ActivityUtils.startLoginActivityForResult(getActivity(), REQUEST_ACTION_POST_CODE);
        } else {
            int tempSourceType = sourceType;
            // Sources 12 and 13 are reported as 19 in the click PV and in detail_source, but
            // position below still uses the raw value. For example, sourceType 12 gives
            // detail_source "19" and position "1.12".
            if (sourceType == 12 || sourceType == 13) {
                tempSourceType = 19;
            }
            PVArticleVideoUtils.SmallVideoPostPlusClick(String.valueOf(tempSourceType));
            String url = "autohome://littlevideorecord";
            Map<String, String> parameters = new HashMap<>();
            parameters.put("targetpage", "autohome://article/publishsmallvideo");
            // When a load model is set, businessId is passed as-is, even if it is still -1. Only
            // without one does -1 fall back to convertSource().
            if (initParams != null && initParams.loadmodel != -1) {
                parameters.put("source", businessId + "");
            } else {
                parameters.put("source", String.valueOf(businessId == -1 ? convertSource() : businessId));
            }
            parameters.put("detail_source", String.valueOf(tempSourceType));
            // 12，13 跟传进来的保持一致
            String position = "1." + sourceType;
            // Source 23 replaces the "1.<source>" form entirely, so position becomes "9".
            if (sourceType == 23) {
                position = "9";
            }
            parameters.put("position", position);
            parameters.put("playtype", "10002");
            // The duration permission is added only when a user object is available. Otherwise the
            // parameter is left out.
            if (UserHelper.isLogin() && UserHelper.getUser() != null) {
                int canChangeDuration = SmallVideo1MPermissionListCache.getInstance().isHas1MPermission(UserHelper.getUser().getUserId());
                parameters.put("canChangeDuration", "" + canChangeDuration);
            }
            // The parameters are appended to the recorder URL as query parameters before it is
            // launched as an ACTION_VIEW intent.
            Uri uri = UriUtils.addParameters(url, parameters);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            IntentHelper.invokeActivity(getActivity(), intent);
        }
    }
}
