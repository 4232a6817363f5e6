package com.calbedor.main.article.smallvideo.play.fragment;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.VideoReleaseActivity;
import com.calbedor.main.article.author.bean.AttentionAddResult;
import com.calbedor.main.article.author.servant.AttentionAddServant;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.ShareInfoEntity;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.bean.result.BaseResult;
import com.calbedor.main.article.cache.FollowStatusCache;
import com.calbedor.main.article.comment.PublishCommentResult;
import com.calbedor.main.article.fragment.ArticleCommentWrapper;
import com.calbedor.main.article.fragment.BaseArticleFragment;
import com.calbedor.main.article.inteface.ArtcleCommentWrapperInterface;
import com.calbedor.main.article.inteface.IAdvertLoad;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.servant.MomentsUserServant;
import com.calbedor.main.article.servant.SmallVideoPrivacyPostServant;
import com.calbedor.main.article.smallvideo.MomentsUserFollowEntity;
import com.calbedor.main.article.smallvideo.MomentsUserResult;
import com.calbedor.main.article.smallvideo.OutsideViewPager;
import com.calbedor.main.article.smallvideo.SmallVideoDeleteServant;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayContract;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayNewAdapter;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayViewHolder;
import com.calbedor.main.article.smallvideo.play.view.recycler.IRecyclerView;
import com.calbedor.main.article.smallvideo.play.view.recycler.SmallVideoLinearLayoutManager;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.video.VideoPreloadUtils;
import com.calbedor.main.article.view.animation.MomentsDashBoardAnimation;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 小视频播放
 */
public class SmallVideoPlayNewFragment extends BaseArticleFragment implements View.OnClickListener,
        OnBackPressedListener, AbsBaseServant.NetResponseListener<BaseResult>,
        ArtcleCommentWrapperInterface, OutsideViewPager.OuterOrientationListener,
        SmallVideoPlayContract.View,
        SmallVideoPlayViewHolder.FragmentBridge,
        SmallVideoPlayViewHolder.SmallVideoItemBottomClick,
        SmallVideoPlayNewAdapter.DeleteVideoNoneDataListener, SmileyInput.EmotionTextInputListener, IAdvertLoad {

    private SmallVideoContainerFragment smallVideoContainerFragment;
    private LinearLayout vSpecificationContainer;
    private int currentContainerId;

    //列表控件
    private int currentPositon = -1;
    private IRecyclerView vPlayList;
    private SmallVideoPlayNewAdapter mAdapter;
    private String mValueReplyCount;

    //评论控件
    public static int REQUEST_ACTION_LOGIN_RELEASE;
    private ArticleCommentWrapper mCommentWrapper;
    private View vCommentRootView;
    private View vCommentClose;

    private SmallVideoLinearLayoutManager mLayoutManager;
    private SmallVideoPlayViewHolder currentViewHolder;

    public SmallVideoEntity mCurrentEntity;
    private SmallVideoDeleteServant mDeleteServant;
    private AHCustomProgressDialog vProgressDialog;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AHErrorLayout vErrorView;

    private static String TAG;


    private int sourceType = 0;
    private int index;
    public int targetId = 0;
    public String targetBigPicUrl = "";
    public String targetSmallPicUrl = "";

    /**
     * 是否删除了某个item
     */
    private boolean isDeleted = false;

    /**
     * 小视频新的交互
     */
    private RelativeLayout vMomentsRootView;
    private FrameLayout vFollowView;
    private ImageView vFollowokView;
    private TextView vFollowTextView;

    private Map<String, Boolean> mFollowStatus = new HashMap<>();
    private boolean isRequestFollowStatus;
    //被关注的人
    private List<MomentsUserFollowEntity> mMomentEntitys = new ArrayList<>();

    /**
     * The guide flag defaults to true when the preference has never been written.
     */
    private boolean isFirstShowMomentsGuide = SPUtil.getBoolean("show_moments_guide",true);
    private boolean isCanLoadMore = false;
    private boolean isResumed = true;
    private void showSpecificationContainer() {
        // The tab list always comes from the first item in the adapter, whichever video is
        // current.
        if(!isAdded() || getActivity() == null || mAdapter == null || mAdapter.getData() == null || mAdapter.getData().get(0) == null){
            return;
        }
             PVArticleVideoUtils.pvVideosPlayPageSeriesEnterClick(mCurrentEntity.id);
            // The container fragment is created and added only once. Later opens reuse it and only
            // restore the tab index saved on creation.
            if (smallVideoContainerFragment == null) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                smallVideoContainerFragment = new SmallVideoContainerFragment();
                currentContainerId = smallVideoContainerFragment.setData(mAdapter.getData().get(0).tablist);
                smallVideoContainerFragment.setCurrentEntity(mCurrentEntity);
                smallVideoContainerFragment.setActivity(getActivity());
                transaction.add(R.id.ll_specification_container, smallVideoContainerFragment);
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state, at the cost of that change possibly not being restored.
                transaction.commitAllowingStateLoss();
            } else {
                smallVideoContainerFragment.setCurrentEntity(mCurrentEntity);
                smallVideoContainerFragment.setmCurrentTabIndex(currentContainerId);
                smallVideoContainerFragment.setUserVisibleHint(true);
            }
            vSpecificationContainer.setVisibility(View.VISIBLE);
            SmallVideoPlayViewHolder viewHolder = getCurrentViewHolder();
            if (viewHolder != null) {
                // While the overlay is open, playback stops and paging the list is disabled.
                // hidevSpecificationContainer undoes both.
                viewHolder.stopPlay();
            }
            mLayoutManager.setScrollEnabled(false);
    }

    public void hidevSpecificationContainer() {
        if (vSpecificationContainer != null && vSpecificationContainer.getVisibility() == View.VISIBLE) {
            vSpecificationContainer.setVisibility(View.GONE);
            mLayoutManager.setScrollEnabled(true);
        }
        // Playback is restarted even when the container was not visible.
        SmallVideoPlayViewHolder viewHolder = getCurrentViewHolder();
        if (viewHolder != null) {
            viewHolder.startPlay();
        }
    }

    public SmallVideoEntity getCurrentEntity(int positon) {
        // Returns the current video only for the tab id captured when the container was first
        // created; any other position gets null.
        return mCurrentEntity != null && positon == currentContainerId ? mCurrentEntity : null;
    }

    /**
     * 关注
     */
    private void attentionClick() {
        if (mCurrentEntity == null) {
            return;
        }
        String musicid = "";
        if (mCurrentEntity.music != null) {
            musicid = mCurrentEntity.music.id + "";
        }
        PVArticleVideoUtils.videosPlayPageModuleClickPV(mCurrentEntity.id + "", "0", mCurrentEntity.userid, musicid, "");

        // Without a token, the user is sent to login with request code 4097 instead of following.
        if (TextUtils.isEmpty(getSelfToken())) {
            ActivityUtils.startLoginActivityForResult(SmallVideoPlayNewFragment.this, 4097);
        } else {
            showDialog("正在关注...");
            final String userid = mCurrentEntity.userid;
            AttentionAddServant attentionAddServant = new AttentionAddServant();
            attentionAddServant.add(userid);
            attentionAddServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
                @Override
                public void onResponse(int majorKey, Object data, EDataFrom eDataFrom, Object o) {
                    boolean following = false;
                    if (data instanceof AttentionAddResult) {
                        AttentionAddResult mEntity = (AttentionAddResult) data;
                        // Only returnCode 0 counts as followed. The dialog is hidden on every
                        // reply and on failure.
                        if (mEntity.returnCode == 0) {
                            following = true;
                        }
                    }
                    hideDialog();
                    if (following) {
                        if (vFollowView != null && vFollowokView != null && vFollowTextView != null) {
                            MomentsDashBoardAnimation.FollowAnimation(vFollowView, vFollowokView, vFollowTextView);
                        }
                        if (mFollowStatus != null) {
                            mFollowStatus.put(userid, true);
                        }
                        // 1 is stored as the followed status, the same value the batch status
                        // query stores for a followed author.
                        FollowStatusCache.getInstance().addFollowedStatus(userid, 1);
                    }
                }

                @Override
                public void onFailed(int i, AHError ahError, Object o) {
                    hideDialog();
                }
            });
        }
    }

    public void openVideoRelease(){
        if(UserHelper.isLogin()){
            Intent mIntent=new Intent(getContext(), VideoReleaseActivity.class);
            getActivity().startActivity(mIntent);
        }else {
            ActivityUtils.startLoginActivityForResult(getActivity(),REQUEST_ACTION_LOGIN_RELEASE);
        }
    }

    private void uploadPrivacyStatus() {
        SmallVideoPrivacyPostServant servant = new SmallVideoPrivacyPostServant();
        // This toggles privacy: isprivate 1 is sent as 0, and any other value is sent as 1.
        servant.postSmallVideoPrivacyStatus(mCurrentEntity.id, mCurrentEntity.isprivate==1?0:1, new ResponseListener<Result<String>>() {
            @Override
            public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom, Object o) {
                AHCustomToast.makeTextShow(PluginContext.getInstance().getContext(),Toast.LENGTH_SHORT,"设置成功");
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                AHCustomToast.makeTextShow(PluginContext.getInstance().getContext(),Toast.LENGTH_SHORT,"设置失败");
            }
        });
    }


    private String getSelfToken() {
        // An empty token stands for no logged-in user.
        return UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : "";
    }


    public void showDialog(String msg) {
        // No dialog is shown once the activity is destroyed. The dialog is created once, cannot be
        // cancelled by the user, and is reused with a new message.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (vProgressDialog == null) {
                vProgressDialog = new AHCustomProgressDialog(getActivity());
                vProgressDialog.setCancelable(false);
                vProgressDialog.setCanceledOnTouchOutside(false);
            }

            vProgressDialog.setMessage(msg);
            vProgressDialog.show();
        }
    }

    private void hideDialog() {
        if (vProgressDialog != null) {
            vProgressDialog.dismiss();
        }
    }

    /**
     * 统计用到的来源参数转换，未匹配的sourceType按2处理
     */
    private int convertSource() {
        // Source types 1, 2 and 4 map to 3, and 6 maps to 30. Every other value, including 0 and
        // 3, maps to 2.
        int souce = 2;
        switch (sourceType) {
            case 1:
                souce = 3;
                break;
            case 2:
                souce = 3;
                break;
            case 6:
                souce = 30;
                break;
            case 4:
                souce = 3;
                break;
        }
        return souce;
    }


    @Override
    public void onResponse(int majorKey, BaseResult data, EDataFrom arg2, Object arg3) {
        // Only responses for the delete request show a toast. Other servants that report here are
        // ignored.
        if (mDeleteServant != null && majorKey == mDeleteServant.getMojorKey() && getActivity() != null) {
            AHCustomToast.makeTextShow(getActivity(), Toast.LENGTH_SHORT, "删除成功");
        }
    }

    @Override
    public void onFailed(int majorKey, AHError error, Object tag) {
        if (mDeleteServant != null && majorKey == mDeleteServant.getMojorKey() && getActivity() != null) {
            AHCustomToast.makeTextShow(getActivity(), Toast.LENGTH_SHORT, "删除失败");
        }
    }


    @Override
    public boolean onBackPressed() {
        boolean handle = false;
        // An open comment list is closed first and the back press is consumed. Otherwise, after a
        // deletion the activity finishes with a result and false is still returned.
        if (vCommentRootView.getVisibility() == View.VISIBLE) {
            showCommentList(false);
            handle = true;
        } else {
            if (isDeleted) {
                delFunc();
            }
        }
        return handle;
    }

    @Override
    public void notifyOnSwitchPageAction() {
        int pos = currentPositon;
        SmallVideoEntity targetEntity = mAdapter.getItemData(pos);
        // Overlay data and index change only when the current position holds a different, non-null
        // video.
        if (mCurrentEntity != targetEntity && targetEntity != null) {
            mCurrentEntity = targetEntity;
            showOverlayData();
            index = pos;
        }

    }

    @Override
    public void notifyLoadMoreStatus(boolean result) {
        isCanLoadMore = result;
        // The guide is shown only while the preference flag is set and there is more than one item
        // to swipe to.
        if(isFirstShowMomentsGuide && mAdapter != null && mAdapter.getItemCount() > 1) {
            vMomentsRootView.setVisibility(View.VISIBLE);
            startMomentGuideAnimation();
        } else {
            vMomentsRootView.setVisibility(View.GONE);
        }
    }


    public void delFunc() {
        Log.i(TAG, "delFunc: ");
        Intent mIntent = new Intent();
        // Callers get RESULT_OK with isChange=true so they know an item was deleted.
        mIntent.putExtra("isChange", true);
        if(getActivity() != null){
            getActivity().setResult(Activity.RESULT_OK, mIntent);
            getActivity().finish();
        }
    }

    @Override
    public void tryLoadVideo(boolean isScrolled) {
        int pos = currentPositon;
        // The preload window size is 3.
        VideoPreloadUtils.tryLoadVideo(mAdapter, pos, isScrolled, 3);
    }

    @Override
    public void tryStartPagePvIfNeed() {
        if (getUserVisibleHint()){
            pvPageStart();
        }
    }

    @Override
    public void setTargetInfor(String bigPicUrl, String smallPicUrl, int targetId) {
        targetBigPicUrl = bigPicUrl;
        targetSmallPicUrl = smallPicUrl;
        this.targetId = targetId;
    }

    @Override
    public void makeTextShow(int length, String message) {

    }

    @Override
    public void postComment(int umengFrom, boolean replyfloor, boolean isHot, String hintText, boolean isClickText) {
        String vId = "";
        if(mCurrentEntity != null){
            vId = mCurrentEntity.id + "";
        }
        PVArticlePageUtils.recordCommentClickPV(isClickText?"3":"1","9", vId);
        openCommentDrawer(hintText);
    }

    @Override
    public ShareInfoEntity getShareInfor() {
        return null;
    }

    @Override
    public void loadRelatedRecommendContent() {

    }

    @Override
    public void setReplyCount(String replyCount) {
        mValueReplyCount = replyCount;
        if (vCommentClose.getVisibility() != View.VISIBLE) {
            vCommentClose.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(replyCount)) {
            refreshCommentCount(replyCount);
        }
    }

    @Override
    public boolean isErrorLayoutVisible() {
        return false;
    }

    @Override
    public void left() {
        // Clicks are ignored when the page is hidden, on a fast double click, with no current
        // video, or while the error layout is shown.
        if (!getUserVisibleHint() || ClickUtil.isFastDoubleClick() || mCurrentEntity == null || vErrorView.getVisibility() == View.VISIBLE) {
            return;
        }

        String musicid = "";
        if (mCurrentEntity.music != null) {
            musicid = mCurrentEntity.music.id + "";
        }

        PVArticleVideoUtils.videosPlayPageModuleClickPV(mCurrentEntity.id + "", "3", mCurrentEntity.userid, musicid, "");
        // Marketing videos open their business page, and nothing happens if it is empty. For other
        // videos, source types 4, 3 and 23 do nothing. The rest open the scheme, or the author's
        // page when there is no scheme.
        if (mCurrentEntity.is_yingxiao == 1) {
            if (mCurrentEntity.businessInfo != null
                    && !TextUtils.isEmpty(mCurrentEntity.businessInfo.businesspage)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mCurrentEntity.businessInfo.businesspage));
                IntentHelper.invokeActivity(getActivity(), intent);
            }
        } else if (sourceType != 4 && sourceType != 3 && sourceType != 23) {
            if (!TextUtils.isEmpty(mCurrentEntity.scheme)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mCurrentEntity.scheme));
                IntentHelper.invokeActivity(getActivity(), intent);
            } else {
                ActivityUtils.startUserInfoActivty(getContext(), String.valueOf(mCurrentEntity.userid), mCurrentEntity.username, "22");
            }
        }
    }

    @Override
    public void right() {

    }

    /**
     * 重置评论列表
     *
     * @param result
     */
    private void resetCommentResourceList(PublishCommentResult result, UserInfo currentUser) {
        if (result == null || currentUser == null) {
            return;
        }
        // targetId is cleared once a comment has been published, so the next comment does not
        // reuse it.
        if (targetId != 0) {
            targetId = 0;
        }
        // -1 is the fallback given to StringUtil.getInt, so a count that does not parse (for
        // example "1万") is left unchanged. Only exactly 10000 is shown as "1万". For example,
        // "9999" becomes "1万", "42" becomes "43", and "10000" becomes "10001".
        int number = StringUtil.getInt(mValueReplyCount, -1);
        if (number != -1) {
            number++;
            if (number == 10000) {
                mValueReplyCount = "1万";
            } else {
                mValueReplyCount = String.valueOf(number);
            }
            setReplyCount(mValueReplyCount);
        }

        // 更新评论列表数据
        CommentEntity commentEntity = new CommentEntity();
        // The new comment is built locally from the publish result and the current user, then
        // inserted into the list without reloading it.
        commentEntity.setUserInfo(currentUser);
        commentEntity.setBigPicUrl(targetBigPicUrl);//评论配图
        commentEntity.setSmallPicUrl(targetSmallPicUrl);//评论图片
        commentEntity.setIsadd(true);
        commentEntity.setId(result.id);
        commentEntity.setReplycontent(result.replyContent);
        commentEntity.setSourcecontent(result.sourceContent);
        commentEntity.setSourcename(result.sourceName);
        commentEntity.setReplytime(result.replyTime);
        commentEntity.setFloor(result.floor);
        if (mCommentWrapper != null) {
            mCommentWrapper.insertSpecPositionData(commentEntity);
        }
    }

	//============小视频新的UI交互相关===============

    /**
     * 查询当前位置附近（最多25条）视频作者的关注状态
     *
     * @param vedioEntitys
     */
    @Override
    public void requestFollowStatus(List<SmallVideoEntity> vedioEntitys) {
        // Nothing is requested for an empty list or a logged-out user. Nothing is requested either
        // when the list holds a single video whose author id is empty.
        if(CollectionUtils.isEmpty(vedioEntitys) ||!isUserLogin() || (vedioEntitys.size() == 1 && vedioEntitys.get(0) != null && TextUtils.isEmpty(vedioEntitys.get(0).userid))){
            return;
        }
        StringBuilder usesid = new StringBuilder();
        // The set removes duplicate authors, so the joined id string has no repeats, but its order
        // does not follow list order.
        Set<String> mIdSet = new HashSet<>();
        if(!CollectionUtils.isEmpty(vedioEntitys)){
            // On the first request the window starts one item before the current position, or at 0
            // when that would be negative. After any successful reply, isRequestFollowStatus is
            // true and every later window starts at 0. The end is capped at the list size. For
            // example, with currentPositon 10 and 40 items, the first call covers 9 to 33 and
            // later calls cover 0 to 24.
            int minPositon = currentPositon - 1 < 0 || isRequestFollowStatus ? 0 : currentPositon - 1;
            int maxPositon = minPositon + 25 >= vedioEntitys.size() ? vedioEntitys.size() : minPositon + 25;
            for(int i = minPositon; i < maxPositon; i++){
                SmallVideoEntity entity = vedioEntitys.get(i);
                mIdSet.add(entity.userid);
            }
        }
        // Empty ids and the literal text "null" are skipped before joining.
        for (String item : mIdSet) {
            if (!TextUtils.isEmpty(item) && !"null".equals(item))
                usesid.append(item).append(",");
        }
        // This drops the trailing comma, so {"7","9"} becomes "7,9". If every id was skipped, the
        // string stays empty and the request is still sent.
        if (usesid.length() > 0 && usesid.toString().split(",").length > 0) {
            usesid = new StringBuilder(usesid.substring(0, usesid.length() - 1));
        }
        MomentsUserServant momentsUserServant = new MomentsUserServant();
        momentsUserServant.getMomentsUserFollowStatus(UserHelper.getUser().getUserId()+"", usesid.toString(), new ResponseListener<MomentsUserResult>() {
            @Override
            public void onReceiveData(MomentsUserResult momentsUserResult, EDataFrom eDataFrom, Object o) {
                // Replies that arrive after the fragment is detached are ignored. A handled reply
                // sets isRequestFollowStatus, which moves every later window to start at 0.
                if(isAdded() && momentsUserResult != null) {
                    isRequestFollowStatus = true;
                    // The previous list of followed users is replaced, not merged. mFollowStatus
                    // keeps entries from earlier replies.
                    mMomentEntitys = momentsUserResult.entityList;
                    for (int i = 0; i < mMomentEntitys.size(); i++) {
                        mFollowStatus.put(mMomentEntitys.get(i).userId, mMomentEntitys.get(i).isconcerned == 1);
                        FollowStatusCache.getInstance().addFollowedStatus(mMomentEntitys.get(i).userId, mMomentEntitys.get(i).isconcerned);
                    }
                    // A missing map entry counts as not followed, which avoids unboxing a null
                    // Boolean.
                    if(mCurrentEntity != null && vFollowView != null && (mFollowStatus.get(mCurrentEntity.userid) == null? false: mFollowStatus.get(mCurrentEntity.userid))){
                        MomentsDashBoardAnimation.FollowAnimation(vFollowView, vFollowokView,vFollowTextView);
                    }
                }
            }
        });
    }

	@Override
	    public void setInitIndex(int index) {
	        // Only the first call sets currentPositon. Later calls scroll but keep the stored
	        // position.
	        if (currentPositon == -1) {
	            currentPositon = index;
	        }
	        if (vPlayList != null && mHandler != null) {
	            vPlayList.scrollToPosition(index);
	            // The holder is looked up 200 ms after the scroll request. If it is still missing,
	            // or the page is paused or hidden, nothing plays.
	            mHandler.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    SmallVideoPlayViewHolder viewHolder = getCurrentViewHolder();
	                    if (viewHolder != null) {
	                        if(isResumed && getUserVisibleHint()) {
	                            StartupRecordHelper.recordTimestamp(182003, "ac_videoplay");
	                            currentViewHolder = viewHolder;
	                            viewHolder.startPlay();
	                        }
	                    }
	                }
	            }, 200);
	        }
	    }
}
