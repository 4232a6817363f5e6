package com.calbedor.main.article.smallvideo.play.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.adapter.AdvertReportInstance;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.result.BaseResult;
import com.calbedor.main.article.cache.FollowStatusCache;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.fragment.ArticleCommentWrapper;
import com.calbedor.main.article.fragment.BaseArticleFragment;
import com.calbedor.main.article.fragment.SmallVideoFuWrapper;
import com.calbedor.main.article.inteface.ArtcleCommentWrapperInterface;
import com.calbedor.main.article.inteface.IAdvertLoad;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.OutsideViewPager;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayContract;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayPresenterImpl;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayNewAdapter;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayViewHolder;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.view.pairscrollview.RefreshPinnedHeaderListView;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.BottomSheetDialog;
import com.calbedor.mainlib.core.OnBackPressedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmallVideoPlayNewFragment extends BaseArticleFragment implements View.OnClickListener, OnBackPressedListener,
        AbsBaseServant.NetResponseListener<BaseResult>, ArtcleCommentWrapperInterface, OutsideViewPager.OuterOrientationListener, SmallVideoPlayContract.View, SmallVideoPlayViewHolder.FragmentBridge, SmallVideoPlayViewHolder.SmallVideoItemBottomClick, SmallVideoPlayNewAdapter.DeleteVideoNoneDataListener, SmileyInput.EmotionTextInputListener, IAdvertLoad {
    private static String TAG;
    public SmallVideoEntity mCurrentEntity;
    private int currentPositon = -1;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView vDesTextView;
    private TextView vUsername;
    private LinearLayout vUsernameLl;
    private TextView vUsername2;
    private TextView vFollowTextView;
    private TextView vCommentTips;
    private TextView vActionLikeCountTextView;
    private TextView vActionCommentTextView;
    private ImageView vActionShareView;
    private ImageView vFollowokView;
    private TextView vActionShareText;
    private AHPictureView vHeadImg;
    private AHPictureView mBottomAdvertImg;
    private TextView mBottomAdvert;
    private LinearLayout mBottomAdvertLl;
    private TextView mAdvertLabel;
    private RelativeLayout mDashboardCard;
    private AHPictureView mDashboardImg;
    private TextView mDashboardTitle;
    private TextView mDashboardDes;
    private TextView mDashboardAdvertLabel;
    private TextView vActiveTag;
    private LinearLayout vCarserisetagLL;
    private TextView vCarserisetag;
    private LinearLayout mBottomMusic;
    private LinearLayout mBottomLocationLayout;
    private AHPictureView mBottomLocationIcon;
    private TextView mmBottomLocation;
    private TextView vSpecificationContainerTipsTitle;
    private TextView mMarqueeMusic;
    private FrameLayout vFollowView;
    private SmallVideoFuWrapper mFuWrapper;
    private AHPictureView mFu;
    private TextView mBottonPrise;
    private RefreshPinnedHeaderListView vCommentListView;
    private BottomSheetDialog vMoreBottomDialog;
    private View vCommentRootView;
    private LinearLayout mDashboardLayout;
    private boolean isSpecialLocation;
    private ArticleCommentWrapper mCommentWrapper;
    private SmallVideoPlayPresenterImpl mPresenter;

    private boolean pvStartPage = false;
    private boolean pvStartComment = false;
    /**
     * Local like state keyed by video id. It is used to add the user's own like to the server
     * count.
     */
    private Map<Integer, Boolean> priseMap = new HashMap<>();
    private Map<String, Boolean> mFollowStatus = new HashMap<>();
    private boolean isHePai;
    private boolean isFirstCreate = true;
    /**
     * -1 means no ad position is set, so no item is reported visible.
     */
    private int posindex = -1;
    private AdvertReportInstance adReportInstance;
    private SmallVideoPlayViewHolder currentViewHolder;

    /**
     * Points the comment wrapper at the current video and builds its list. It does nothing without
     * a current entity.
     */
    private void requestComment() {
        if (mCurrentEntity != null) {
            Log.i(TAG, "requestComment: isRequestInit=>" + mCommentWrapper.isRequestInit());
            // Set-up runs only while isRequestInit is false, so repeated calls reuse the list
            // already built.
            if (!mCommentWrapper.isRequestInit()) {
                int id = mCurrentEntity.id;
                // A null type defaults to 1. A type that does not parse falls back to 0.
                int videoType = (mCurrentEntity.type == null) ? 1 : StringUtil.getInt(mCurrentEntity.type, 0);
                // media type of small videos
                mCommentWrapper.setNewsId(id).setMediaType(68);
                mCommentWrapper.setVideoType(videoType);
                mCommentWrapper.clearCommentResult();
                mCommentWrapper.onCreateView(vCommentListView);
                if (mCommentWrapper.mListAdapter != null) {
                    mCommentWrapper.mListAdapter.setAppId(getAppId());
                }
            }
        }
    }

    private void refreshCommentCount(final String commentCountStr) {
        // Posted to the main looper so it can be called from any thread. An empty count leaves the
        // view untouched, and "0" shows the label instead.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(commentCountStr)) {
                    vActionCommentTextView.setVisibility(View.VISIBLE);
                    vActionCommentTextView.setText("0".equals(commentCountStr) ? "评论" : commentCountStr);
                }
            }
        });
    }

    /**
     * Rebinds every overlay view to mCurrentEntity. It does nothing without an entity or while the
     * activity is finishing. Each view is set or reset on every branch, since the same views serve
     * each video in turn.
     */
    private void showOverlayData() {
        if (mCurrentEntity != null && getContext() != null && getActivity() != null && !getActivity().isFinishing()) {
            if (getCurrentViewHolder() != null) {
                getCurrentViewHolder().clearLottieAnimationView();
            }
            // The dialog built for the previous video is discarded.
            vMoreBottomDialog = null;
            if (mHandler != null) {
                // A new video reuses the same overlay views, so delayed tasks queued for the
                // previous one are dropped here. Otherwise its button fade or card slide could
                // fire over this video.
                mHandler.removeCallbacks(mRunnable);
                mHandler.removeCallbacks(mHepaiRunnable1);
                mHandler.removeCallbacks(mHepaiRunnable2);
                mHandler.removeCallbacks(businessCardInRunnable);
                mHandler.removeCallbacks(businessCardOutRunnable);
            }
            mDashboardCard.setVisibility(View.GONE);
            mBottonPrise.setVisibility(View.GONE);
            mFu.setVisibility(View.GONE);
            mFuWrapper.isClickable(false);
            isHePai = false;

            //话题标签
            vActiveTag.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (TextUtils.isEmpty(mCurrentEntity.tagName)) {
                vActiveTag.setVisibility(View.GONE);
            } else if (!(getActivity() == null || getActivity().isFinishing())) {
                vActiveTag.setVisibility(View.VISIBLE);
                vActiveTag.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_topic), null, null, null);
                vActiveTag.setText(mCurrentEntity.tagName);
            }

            if (mCurrentEntity.seriestag == null || TextUtils.isEmpty(mCurrentEntity.seriestag.seriestagname) || TextUtils.isEmpty(mCurrentEntity.seriestag.scheme)) {
                vCarserisetagLL.setVisibility(View.GONE);
            } else if (!(getActivity() == null || getActivity().isFinishing())) {
                vCarserisetagLL.setVisibility(View.VISIBLE);
                vCarserisetag.setText(mCurrentEntity.seriestag.seriestagname);
            }
            // The map holds Boolean, so a user with no entry is read as false rather than unboxed
            // from null.
            boolean isFollowed = mFollowStatus.get(mCurrentEntity.userid) == null ? false : mFollowStatus.get(mCurrentEntity.userid);
            //如果需要显示
            if (mCurrentEntity.is_yingxiao != 1 && !isFollowed && !FollowStatusCache.getInstance().isFollowed(mCurrentEntity.userid)) {
                vFollowView.setAlpha(1f);
                vFollowTextView.setTranslationY(0);
                vFollowokView.setTranslationY(0);
                vFollowokView.setVisibility(View.GONE);
                vFollowView.setVisibility(View.VISIBLE);
            } else {
                vFollowView.setVisibility(View.INVISIBLE);//hide but keep the space
            }
            ImageInfo ii = NewsEntityFactory.generateImageInfo(mCurrentEntity);
            vHeadImg.setPictureUrl(mCurrentEntity.headimg, ii);
            vUsername.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mCurrentEntity.username)) {
                vUsername.setText(String.format("@%s", mCurrentEntity.username));
                vUsername.setVisibility(View.VISIBLE);
            }
            vUsernameLl.setVisibility(View.GONE);
            // Shown only when the collaborator has a name, a scheme and a nonzero video id. It
            // then replaces the single username line.
            if (mCurrentEntity.collaborator != null && !TextUtils.isEmpty(mCurrentEntity.collaborator.username) && !TextUtils.isEmpty(mCurrentEntity.collaborator.scheme) && mCurrentEntity.collaboratorvideoid != 0) {
                vUsername2.setText("与" + String.format("@%s", mCurrentEntity.collaborator.username));
                vUsernameLl.setVisibility(View.VISIBLE);
                vUsername.setVisibility(View.GONE);
            }

            vActionCommentTextView.setVisibility(View.VISIBLE);
            vActionCommentTextView.setText((TextUtils.isEmpty(((SmallVideoEntity) mCurrentEntity).replycount) || "0".equals(((SmallVideoEntity) mCurrentEntity).replycount)) ? "评论" : ((SmallVideoEntity) mCurrentEntity).replycount);
            vDesTextView.setVisibility(View.GONE);
            String desTxt = ((SmallVideoEntity) mCurrentEntity).title;
            if (!TextUtils.isEmpty(desTxt)) {
                // Titles over 60 characters keep the first 59 and get "...". A 61-character title
                // becomes 59 characters plus the dots, 62 in all. A 60-character title is shown
                // whole.
                if (desTxt.length() > 60) {
                    desTxt = desTxt.substring(0, 59) + "...";
                }
            }
            vDesTextView.setText(desTxt);
            if (!TextUtils.isEmpty(desTxt)) {
                vDesTextView.setVisibility(View.VISIBLE);
            }
            boolean isPriseCurrent = false;
            if (priseMap.containsKey(mCurrentEntity.id)) {
                isPriseCurrent = priseMap.get(mCurrentEntity.id);
            }

            setLikeViewStatus(isPriseCurrent);
            boolean isNumber = StringUtil.isNumer(mCurrentEntity.likecount);
            if (isNumber) {
                int currentLike = StringUtil.getInt(mCurrentEntity.likecount, 0);
                // A like recorded in priseMap adds one to the server count, so likecount "12" with
                // a local like shows 13.
                if (isPriseCurrent) {
                    ++currentLike;
                }
                if (currentLike > 0) {
                    vActionLikeCountTextView.setVisibility(View.VISIBLE);
                    vActionLikeCountTextView.setText(String.valueOf(currentLike));
                } else {
                    vActionLikeCountTextView.setText("点赞");
                }
            } else {
                // A count that is not a plain number is shown as given. Only an empty one falls
                // back to the label.
                vActionLikeCountTextView.setVisibility(View.VISIBLE);
                vActionLikeCountTextView.setText(TextUtils.isEmpty(mCurrentEntity.likecount) ? "点赞" : mCurrentEntity.likecount);
            }

            vActionShareView.setImageResource(R.drawable.moments_share);
            vActionShareText.setText("分享");

            //广告标识
            if (mCurrentEntity.is_yingxiao == 1 && mCurrentEntity.businessInfo != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.adtag)) {
                mAdvertLabel.setText(mCurrentEntity.businessInfo.adtag);
                mAdvertLabel.setVisibility(View.VISIBLE);
            } else {
                mAdvertLabel.setVisibility(View.GONE);
            }

            //广告数据
            if (mCurrentEntity.is_yingxiao == 1 && mCurrentEntity.businessInfo != null && mCurrentEntity.businessInfo.itemtag != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.itemtag.title) && !TextUtils.isEmpty(mCurrentEntity.businessInfo.itemtag.scheme)) {
                mBottomAdvert.setText(mCurrentEntity.businessInfo.itemtag.title);
                if (!TextUtils.isEmpty(mCurrentEntity.businessInfo.itemtag.icon)) {
                    mBottomAdvertImg.setPictureUrl(mCurrentEntity.businessInfo.itemtag.icon);
                    mBottomAdvertImg.setVisibility(View.VISIBLE);
                } else {
                    mBottomAdvertImg.setVisibility(View.GONE);
                    // Without an icon, the label gets a uniform padding of 5 instead.
                    mBottomAdvertLl.setPadding(5, 5, 5, 5);
                }
                mBottomAdvertLl.setVisibility(View.VISIBLE);
            } else {
                mBottomAdvertLl.setVisibility(View.GONE);
            }

            //门店定位数据
            mBottomLocationIcon.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources()).setPlaceholderImage(R.drawable.small_video_location_white));
            mBottomLocationIcon.setPictureUrl("");
            // A business title takes precedence over the plain location. The location needs both
            // an address and a scheme to show.
            if (mCurrentEntity.businessInfo != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.title)) {

                if (!(getActivity() == null || getActivity().isFinishing())) {
                    mBottomLocationLayout.setVisibility(View.VISIBLE);
                    mBottomLocationIcon.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources()).setPlaceholderImage(R.drawable.small_video_location_white));
                    mmBottomLocation.setText(mCurrentEntity.businessInfo.title);
                }
            } else if (mCurrentEntity.location != null && !TextUtils.isEmpty(mCurrentEntity.location.address) && !TextUtils.isEmpty(mCurrentEntity.location.scheme)) {
                if (!(getActivity() == null || getActivity().isFinishing())) {
                    mBottomLocationLayout.setVisibility(View.VISIBLE);
                    mmBottomLocation.setText(mCurrentEntity.location.address);
                    if (!TextUtils.isEmpty(mCurrentEntity.location.icon)) {
                        // A location with its own icon counts as a special store. It sets
                        // isSpecialLocation and sends the store exposure PV.
                        isSpecialLocation = true;
                        PVArticleVideoUtils.pvVideoSplaySpecStoreShow(mCurrentEntity.location.type, mCurrentEntity.location.id);
                        mBottomLocationIcon.setBackground(null);
                        mBottomLocationIcon.setPictureUrl(mCurrentEntity.location.icon);
                    } else {
                        mBottomLocationIcon.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources()).setPlaceholderImage(R.drawable.small_video_location_white));
                    }
                }
            } else {
                mBottomLocationLayout.setVisibility(View.GONE);
            }

            //音乐数据
            if (mCurrentEntity.music != null && !TextUtils.isEmpty(mCurrentEntity.music.title) && !TextUtils.isEmpty(mCurrentEntity.music.scheme) && !TextUtils.isEmpty(mCurrentEntity.music.id)) {
                String musicTitle = mCurrentEntity.music.title;
                StringBuffer sb = new StringBuffer();
                // This makes thirty copies, each after two spaces. A title "ABC" gives 30 × 5 =
                // 150 characters.
                for (int i = 0; i < 30; i++) {
                    sb.append("  ");
                    sb.append(musicTitle);
                }
                mMarqueeMusic.setText(sb.toString());
                mBottomMusic.setVisibility(View.VISIBLE);
            } else {
                mBottomMusic.setVisibility(View.GONE);
            }
            //行业广告
            if (mCurrentEntity.businessInfo != null && mCurrentEntity.businessInfo.itemdetail != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.itemdetail.scheme)) {
                if (!TextUtils.isEmpty(mCurrentEntity.businessInfo.itemdetail.image)) {
                    mDashboardImg.setPictureUrl(mCurrentEntity.businessInfo.itemdetail.image);
                }
                if (!TextUtils.isEmpty(mCurrentEntity.businessInfo.itemdetail.title)) {
                    mDashboardTitle.setText(mCurrentEntity.businessInfo.itemdetail.title);
                }
                if (!TextUtils.isEmpty(mCurrentEntity.businessInfo.itemdetail.bottomtext)) {
                    mDashboardDes.setText(mCurrentEntity.businessInfo.itemdetail.bottomtext);
                    mDashboardDes.setVisibility(View.VISIBLE);
                } else {
                    mDashboardDes.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(mCurrentEntity.businessInfo.itemdetail.adtag)) {
                    mDashboardAdvertLabel.setText(mCurrentEntity.businessInfo.itemdetail.adtag);
                    mDashboardAdvertLabel.setVisibility(View.VISIBLE);
                } else {
                    mDashboardAdvertLabel.setVisibility(View.GONE);
                }
                if (mHandler != null) {
                    // The dashboard card stays hidden and is brought in 10 seconds later. The next
                    // rebind removes this task if the user moves on first.
                    mHandler.postDelayed(businessCardInRunnable, 10000);
                }
            } else {
                mDashboardCard.setVisibility(View.GONE);
            }
            //品牌广告
            if (mCurrentEntity.is_yingxiao == 1 && mCurrentEntity.businessInfo != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.btnscheme) && !TextUtils.isEmpty(mCurrentEntity.businessInfo.btntitle)) {
                mBottonPrise.setText(mCurrentEntity.businessInfo.btntitle);
                mBottonPrise.setTag(mCurrentEntity.businessInfo.btnscheme);
                mBottonPrise.setBackgroundResource(R.drawable.small_play_over_lay_tag_blue_bg);
                // The button starts at 20% opacity and mRunnable runs after 5 seconds. This task
                // is also cancelled on the next rebind.
                mBottonPrise.setAlpha(0.2f);
                mHandler.postDelayed(mRunnable, 5000);
                mBottonPrise.setVisibility(View.VISIBLE);

                if (mCurrentEntity.businessInfo.btntype == 0 || mCurrentEntity.businessInfo.btntype == 1) {
                    PVArticleVideoUtils.pvVideoPlayPriseShow(mCurrentEntity.seriesids + "", mCurrentEntity.id + "");
                }
            } else {
                mBottonPrise.setVisibility(View.GONE);
            }
            mDashboardLayout.setVisibility(View.VISIBLE);
            // The comment tip exposure is skipped while isFirstCreate is still true.
            if (!isFirstCreate) {
                PVArticleVideoUtils.videoSplayPageCommsShow(vCommentTips.getText().toString() + "");
            }

            //底部车系数据
            if (!TextUtils.isEmpty(mCurrentEntity.seriesname)) {
                StringBuffer stringBuffer = new StringBuffer();
                // Joined as "series - second level", for example "A - B". Either part alone is
                // shown by itself, and with neither the text is cleared.
                stringBuffer.append(mCurrentEntity.seriesname);
                if (!TextUtils.isEmpty(mCurrentEntity.secondlevelname)) {
                    stringBuffer.append(" - ");
                    stringBuffer.append(mCurrentEntity.secondlevelname);
                }
                vSpecificationContainerTipsTitle.setText(stringBuffer.toString());
            } else if (!TextUtils.isEmpty(mCurrentEntity.secondlevelname)) {
                vSpecificationContainerTipsTitle.setText(mCurrentEntity.secondlevelname);
            } else {
                vSpecificationContainerTipsTitle.setText("");
            }

            //特殊广告处理
            if ("7219".equals(mCurrentEntity.bussniess_areaids)) {
                //adverReport
                if (!TextUtils.isEmpty(mCurrentEntity.closepvurl)) {
                    List<String> list = new ArrayList<>();
                    list.add(mCurrentEntity.closepvurl);
                    AdvertReporter.sendReportOnce(list);
                }
                // This block runs after the follow, label and button setup above and overrides
                // their results for this business area, so it has to stay last among them.
                vFollowView.setVisibility(View.INVISIBLE);
                mAdvertLabel.setVisibility(View.VISIBLE);
                mAdvertLabel.setText("广告");
                if (mCurrentEntity.businessInfo != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.btntitle)) {
                    mBottonPrise.setText(mCurrentEntity.businessInfo.btntitle);
                    mBottonPrise.setBackgroundResource(R.drawable.small_play_over_lay_tag_blue_bg);
                    mBottonPrise.setAlpha(1f);
                    mBottonPrise.setVisibility(View.VISIBLE);
                    mBottonPrise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener reads mCurrentEntity when clicked, not when bound, so
                            // it opens the scheme of whichever video is current at that moment.
                            if (!TextUtils.isEmpty(mCurrentEntity.scheme)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(mCurrentEntity.scheme));
                                IntentHelper.invokeActivity(getActivity(), intent);
                            }
                        }
                    });
                }
            }

            if (adReportInstance != null) {
                // Only the item at posindex is reported visible. Every other position, including
                // all of them while posindex is -1, is reported hidden.
                if (posindex != -1 && currentPositon == posindex) {
                    adReportInstance.setVisible(currentPositon, true);
                } else {
                    adReportInstance.setVisible(currentPositon, false);
                }
            }

            shareHePaiReport();

            // 更新已播放的视频index
            if (mPresenter != null) {
                if (mPresenter.isLoadMoreIs4()) {
                    // Keeps the highest offset seen so far, so the stored index never decreases.
                    // It is updated only when the presenter reports isLoadMoreIs4.
                    if (SPUtil.getInt("national_smallvideo_play_index") <= mCurrentEntity.offset) {
                        SPUtil.applyInt("national_smallvideo_play_index", mCurrentEntity.offset);
                    }
                }
            }
        }
    }

    /**
     * Page PV and comment PV are kept mutually exclusive. Showing the list ends the page session
     * and starts the comment one, and hiding does the reverse. The flags keep each start and end
     * from being sent twice.
     */
    public void showCommentList(boolean isShow) {
        if (mCurrentEntity != null) {
            SmallVideoPlayViewHolder pauseViewHolder = getCurrentViewHolder();
            if (!isShow) {
                // Hiding the list turns looping off on the current item.
                if (pauseViewHolder != null)
                    pauseViewHolder.setLoopPlay(false);
                // 评论PV
                if (pvStartComment) {
                    pvStartComment = false;
                    PVArticleVideoUtils.pvSmallVideoCommentEnd();
                }
                if (!pvStartPage) {
                    pvPageStart();
                }
            } else {
                if (pvStartPage) {
                    pvStartPage = false;
                    pvSmallVideoPageEnd();
                }
                if (!pvStartComment) {
                    pvStartComment = true;
                    PVArticleVideoUtils.pvSmallVideoCommentStart(mCurrentEntity.id);
                }
                // Comments load on the first show. Later calls find the wrapper already
                // initialised and do nothing.
                requestComment();
            }

            if (vCommentRootView != null) {
                vCommentRootView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
    }
}
