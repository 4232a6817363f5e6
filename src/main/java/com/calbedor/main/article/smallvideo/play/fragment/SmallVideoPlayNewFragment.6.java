package com.calbedor.main.article.smallvideo.play.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.model.AdvertSmallVideoPlayBusinessModel;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.result.BaseResult;
import com.calbedor.main.article.fragment.BaseArticleFragment;
import com.calbedor.main.article.fragment.SmallVideoFuWrapper;
import com.calbedor.main.article.inteface.ArtcleCommentWrapperInterface;
import com.calbedor.main.article.inteface.IAdvertLoad;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.presenter.SmallVideoPublishSingleton;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.OutsideViewPager;
import com.calbedor.main.article.smallvideo.SmallVideoCommonLikeServant;
import com.calbedor.main.article.smallvideo.SmallVideoEventServant;
import com.calbedor.main.article.smallvideo.SmallVideoTripLikeServant;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayContract;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayPresenterImpl;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayNewAdapter;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayViewHolder;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.util.share.ShareUtil;
import com.calbedor.main.article.view.animation.MomentsDashBoardAnimation;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.business.view.videoplayer.utils.ScreenOrientationManager;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.BottomSheetDialog;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.mainlib.utils.NetUtil;
import java.util.HashMap;
import java.util.Map;

public class SmallVideoPlayNewFragment extends BaseArticleFragment implements View.OnClickListener, OnBackPressedListener,AbsBaseServant.NetResponseListener<BaseResult>,
        ArtcleCommentWrapperInterface, OutsideViewPager.OuterOrientationListener, SmallVideoPlayContract.View,
        SmallVideoPlayViewHolder.FragmentBridge, SmallVideoPlayViewHolder.SmallVideoItemBottomClick, SmallVideoPlayNewAdapter.DeleteVideoNoneDataListener, SmileyInput.EmotionTextInputListener, IAdvertLoad{
    private static String TAG;
    public SmallVideoEntity mCurrentEntity;

    private BottomSheetDialog vMoreBottomDialog;
    public AHShareDrawer vShareDrawr;
    private SmileyInput mSmileyInputView;
    private ImageView vActionLikeView;
    private TextView vCommentTips;
    private RelativeLayout mDashboardCard;//视频底部广告卡片
    private LinearLayout mDashboardLayout;
    private ValueAnimator mMomentsGuidevalueAnimator;//小视频引导
    private ValueAnimator mGuideAnimator;//小视频竖版数据引导
    private TextView vActionLikeCountTextView;
    private SmallVideoPlayPresenterImpl mPresenter;
    private SmallVideoFuWrapper mFuWrapper;

    private int index;

    private SmallVideoEventServant eventServant;
    private BroadcastReceiver mFollowChangereceiver;

    private SmallVideoPlayNewAdapter mAdapter;
    private SmallVideoPlayViewHolder currentViewHolder;
    private LinearLayout vSpecificationContainer;
    private SmallVideoCommonLikeServant mCommonLikeServant;
    private SmallVideoTripLikeServant mTripLikeServant;

    private int mCurrentRequestCode;

    private static int REQUEST_ACTION_LIKE_CODE;
    private static int REQUEST_ACTION_COMMENT_CODE;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean pvStartPage = false;
    private boolean pvStartComment = false;



    private Map<Integer,Boolean> priseMap = new HashMap<>();
    private AdvertSmallVideoPlayBusinessModel advertModel;

    private boolean isResumed = true;
    private boolean isFirstCreate = true;


    /**
     * 信息流底部更多页面
     * @param isShow
     */
    private void showBottomSheet(boolean isShow) {
        if(getContext()!=null) {
            if (vMoreBottomDialog == null) {
                vMoreBottomDialog = new BottomSheetDialog(getContext());
                View dialogView = View.inflate(getContext(), R.layout.smallvideo_bottom_more, null);
                dialogView.findViewById(R.id.smallvideo_bottom_more_del).setOnClickListener(this);
                dialogView.findViewById(R.id.smallvideo_bottom_more_save).setOnClickListener(this);
                dialogView.findViewById(R.id.smallvideo_bottom_more_cancel).setOnClickListener(this);
                TextView tv = (TextView) dialogView.findViewById(R.id.smallvideo_bottom_privacy);
                if (tv != null && mCurrentEntity != null) {
                    tv.setText(mCurrentEntity.isprivate == 1 ? "公开" : "私密");
                    tv.setOnClickListener(this);
                }
                vMoreBottomDialog.setContentView(dialogView);
            }
            if (isShow) {
                vMoreBottomDialog.show();
            } else {
                vMoreBottomDialog.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the fragment the user can see starts playback and records page stats, so off-screen
        // pages in the pager stay quiet.
        if (getUserVisibleHint()) {
            if(getUserVisibleHint()){
                StartupRecordHelper.recordTimestamp(182003,"t1");
            }
            isResumed = true;
            if(getUserVisibleHint()){
                final SmallVideoPlayViewHolder viewHolder = getCurrentViewHolder();
                // Playback does not start while the specification container is showing.
                if (viewHolder != null && (vSpecificationContainer.getVisibility() != View.VISIBLE)) {
                    viewHolder.startPlay();
                }
            }
            pvPageStart();
            ShareUtil.notifyOnResume(vShareDrawr);
            //小视频广告点赞曝光
            if(!isFirstCreate) {
                if(mCurrentEntity!=null && mCurrentEntity.is_yingxiao == 1 && mCurrentEntity.businessInfo != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.btnscheme) && !TextUtils.isEmpty(mCurrentEntity.businessInfo.btntitle) && (mCurrentEntity.businessInfo.btntype == 0||mCurrentEntity.businessInfo.btntype == 1)){
                    if(mDashboardLayout != null && mDashboardLayout.getVisibility() == View.VISIBLE){
                        PVArticleVideoUtils.pvVideoPlayPriseShow("" +mCurrentEntity.seriesids , "" + mCurrentEntity.id);
                    }
                }
            }
            if(mCurrentEntity!=null && mDashboardCard != null && mDashboardCard.getVisibility() == View.VISIBLE ){
                if(mCurrentEntity.videotype == 9){
                    PVArticleVideoUtils.SmallVideoSXsElasticAdShow();
                }else{
                    PVArticleVideoUtils.pvVideoSPlayPageAdShow("" + mCurrentEntity.id);
                }
            }
            // The comment button exposure follows the same rule, using the current comment tips
            // text.
            if(!isFirstCreate) {
                //小视频评论按钮的曝光
                PVArticleVideoUtils.videoSplayPageCommsShow("" +vCommentTips.getText().toString());
            }
            isFirstCreate = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        if (getUserVisibleHint()) {
            final SmallVideoPlayViewHolder viewHolder = getCurrentViewHolder();
            if (viewHolder != null) {
                final Activity activity = getActivity();
                // When the activity is finishing, the player is released. Otherwise it is only
                // stopped, so it can resume later.
                if(activity != null && activity.isFinishing()){
                    viewHolder.release();//释放播放器
                } else {
                    viewHolder.stopPlay();
                }
            }
        }
        if (pvStartPage && !isShowErrorView()) {
            // Cleared here so onDestroy does not end the same page view a second time.
            pvStartPage = false;
            pvSmallVideoPageEnd();
        }
        ShareUtil.notifyOnPause(vShareDrawr);
        if (getActivity() != null && getActivity().isFinishing()) {
            // Sends the current position only on a real exit, not on an ordinary pause.
            mPresenter.syncSmallVideoPosition(index);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the view holder found now and also the cached currentViewHolder when they differ,
        // so no player is left attached.
        if (getCurrentViewHolder() != null && getCurrentViewHolder().getVideoView() != null) {
            getCurrentViewHolder().getVideoView().resetVideoView();
            if(currentViewHolder!=null && getCurrentViewHolder()!=currentViewHolder &&currentViewHolder.getVideoView() != null){
                currentViewHolder.getVideoView().resetVideoView();
            }
        }
        RequestUtil.releaseRequest(eventServant);
        if (mHandler != null) {
            // A null token removes every pending callback, so none can run against the destroyed
            // views.
            mHandler.removeCallbacksAndMessages(null);
        }
        Activity activity = getActivity();
        // Unhooks this fragment so the activity no longer routes back presses to a destroyed view.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setOnBackPressedListener(null);
        }

        MomentsDashBoardAnimation.release();
        mFuWrapper.releaseRequest();

        if (advertModel != null) {
            advertModel.cancelSDKAdvert();
            advertModel = null;
        }
        StartupRecordHelper.release(182003);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(mFollowChangereceiver);
            SmallVideoPublishSingleton.getInstance().unregisterProgressListener();
            // Once the list holds more than one video, the moments guide is turned off for later
            // visits.
            if (mAdapter != null && mAdapter.getItemCount() > 1) {
                SPUtil.commitBoolean("show_moments_guide", false);
            }
            //取消引导动画。
            if (mMomentsGuidevalueAnimator != null) {
                mMomentsGuidevalueAnimator.cancel();
                if (mMomentsGuidevalueAnimator != null) {
                    mMomentsGuidevalueAnimator.addUpdateListener(null);
                    mMomentsGuidevalueAnimator = null;
                }
            }
            //取消小视频数据引导。
            if (mGuideAnimator != null) {
                mGuideAnimator.cancel();
                if (mGuideAnimator != null) {
                    mGuideAnimator.addUpdateListener(null);
                    mGuideAnimator = null;
                }
            }

            if (pvStartPage && !isShowErrorView()) {
                pvSmallVideoPageEnd();
            }
            if (pvStartComment) {
                PVArticleVideoUtils.pvSmallVideoCommentEnd();
            }
            if (mPresenter != null) {
                mPresenter.release();
            }
            ShareUtil.notifyOnDestroy(vShareDrawr);
        }
    }

    @Override
    public void onSkinChangedFragment() {

    }

    /**
     * isClickIcon is false for a double-tap like. Double-taps show no offline toast and never open
     * login. A logged-out double-tap falls through every branch and does nothing.
     */
    public void requestLikeAction(boolean isLikeAction, boolean isClickIcon) {
        if(!isClickIcon && mCurrentEntity!= null) {
            //小视频双击点赞统计
            PVArticleVideoUtils.SmallVideoPraiseDoubleClick(String.valueOf(mCurrentEntity.id));
        }
        if (!NetUtil.CheckNetState()) {
            if(isClickIcon) {
                AHCustomToast.makeTextShow(getContext(), 0, "当前网络不可用 请检查网络设置");
            }
        } else if (!UserHelper.isLogin() && isClickIcon) {
            ActivityUtils.startLoginActivityForResult(getActivity(), REQUEST_ACTION_LIKE_CODE);
        } else if (UserHelper.getUser() != null && mCurrentEntity != null) {
            // Stores the last requested like state for each video id, whether or not the request
            // below is sent.
            if(isLikeAction){
                priseMap.put(mCurrentEntity.id,true);
            }else{
                priseMap.put(mCurrentEntity.id,false);
            }
            // Read the old liked state before setLikeViewStatus overwrites the tag. It decides
            // whether the count goes up and whether a like request is sent.
            boolean isLiked = false;
            if (vActionLikeView.getTag() instanceof Boolean) {
                isLiked = (boolean) vActionLikeView.getTag();
            }
            setLikeViewStatus(isLikeAction);

            String likeCountstr = vActionLikeCountTextView.getText().toString();
            // The placeholder text "点赞" counts as zero. If the text fails StringUtil.isNumer, the
            // count text is left as it is.
            boolean isNumber = StringUtil.isNumer("点赞".equals(likeCountstr)?"0":likeCountstr);
            if (isNumber) {
                int likeCount = 0;
                if (!TextUtils.isEmpty(likeCountstr)) {
                    likeCount = StringUtil.getInt(likeCountstr, 0);
                }
                if (isLikeAction) {
                    // Liking an already-liked video keeps the count, so repeated double-taps add
                    // only once.
                    if(!isLiked){
                        likeCount++;
                    }
                    vActionLikeCountTextView.setVisibility(View.VISIBLE);
                } else {
                    // Unliking always subtracts one and floors at zero. An empty or zero count
                    // then shows "点赞" again.
                    likeCount--;
                    if (likeCount <= 0) {
                        likeCount = 0;
                    }

                }
                // Only the exact value 10000 is reformatted. For example, "9999" plus a like gives
                // 10000, shown as "1.0万".
                if (likeCount == 10000) {
                    vActionLikeCountTextView.setText("1.0万");
                } else {
                    vActionLikeCountTextView.setText(likeCount == 0 ? "点赞" : String.valueOf(likeCount));
                }
            }
            int userId = 0;
            if (UserHelper.getUser() != null) {
                userId = UserHelper.getUser().getUserId();
            }
            if (isLikeAction) { // 点赞操作
                if (!isLiked) {
                    // 尚未点赞过
                    if("1".equals(mCurrentEntity.type)){
                        if(mTripLikeServant==null)
                            mTripLikeServant=new SmallVideoTripLikeServant();
                        mTripLikeServant.action(String.valueOf(userId), String.valueOf(mCurrentEntity.id));
                    }else{
                        if(mCommonLikeServant==null)
                            mCommonLikeServant=new SmallVideoCommonLikeServant();
                        mCommonLikeServant.action(String.valueOf(mCurrentEntity.id),UserHelper.getUser().getUserToken(), true);
                    }

                }
            } else { // 取消点赞操作
                // Only non-type-"1" videos send an unlike request. For type "1", unliking changes
                // the view and count only.
                if(!"1".equals(mCurrentEntity.type)){
                    if(mCommonLikeServant==null)
                        mCommonLikeServant=new SmallVideoCommonLikeServant();
                    mCommonLikeServant.action(String.valueOf(mCurrentEntity.id),UserHelper.getUser().getUserToken(), false);
                }

            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Kept so onStart can reopen the comment input after returning from the login started by
        // openCommentDrawer.
        mCurrentRequestCode = requestCode;
        ShareUtil.notifyOnActivityResult(vShareDrawr, getActivity(), requestCode, resultCode, data);
    }
    @Override
    public void onStop() {
        super.onStop();
        boolean vEditDrawerIsShown = mSmileyInputView != null && mSmileyInputView.isShown();
        Log.i(TAG, "onStop: vEditDrawer isshow=>" + vEditDrawerIsShown);
        // With the input already showing, clear the pending code so the next onStart does not open
        // it again.
        if(vEditDrawerIsShown&&mCurrentRequestCode==REQUEST_ACTION_COMMENT_CODE){
            mCurrentRequestCode = 0;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Consumes the code set in onActivityResult. The input opens only if the login actually
        // succeeded, and the code is reset either way.
        if (mCurrentRequestCode == REQUEST_ACTION_COMMENT_CODE && UserHelper.isLogin()) {
            if (mSmileyInputView != null) {
                mSmileyInputView.show();
            }
            ScreenOrientationManager.getInstance(getContext()).disable();
            mCurrentRequestCode = 0;
        }
    }


    private void openCommentDrawer(){
        openCommentDrawer(null);
    }

    private void openCommentDrawer(String txtHint) {
        if (!TextUtils.isEmpty(txtHint)) {
            // The hint is set before the login check, so it is still in place when onStart opens
            // the input after login.
            mSmileyInputView.getEditText().setHint(txtHint);
        } else {
            mSmileyInputView.getEditText().setHint(R.string.small_video_input_hint_content);
        }

        if (!UserHelper.isLogin()) {
            ActivityUtils.startLoginActivityForResult(getActivity(), REQUEST_ACTION_COMMENT_CODE);
        } else {
            // A logged-in user without a bound phone goes to phone binding instead of the input.
            if(UserHelper.getPhoneAuth()) {
                if (mSmileyInputView != null) {
                    mSmileyInputView.show();
                }
                // Orientation changes stay disabled while the input is open.
                ScreenOrientationManager.getInstance(getActivity()).disable();
            } else {
                UserHelper.invokeBindPhone();
            }
        }

    }
}
