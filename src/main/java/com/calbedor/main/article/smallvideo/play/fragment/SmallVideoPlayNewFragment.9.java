package com.calbedor.main.article.smallvideo.play.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.R;
import com.calbedor.main.article.abtest.ABTestManager;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.result.BaseResult;
import com.calbedor.main.article.fragment.ArticleCommentWrapper;
import com.calbedor.main.article.fragment.BaseArticleFragment;
import com.calbedor.main.article.inteface.ArtcleCommentWrapperInterface;
import com.calbedor.main.article.inteface.IAdvertLoad;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.OutsideViewPager;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayContract;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayPresenterImpl;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayNewAdapter;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayViewHolder;
import com.calbedor.main.article.smallvideo.play.view.recycler.IRecyclerView;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.video.VideoPreloadUtils;
import com.calbedor.main.article.view.SmallVideoFeedbackPopWindow;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.OnBackPressedListener;
import java.util.List;

/**
 * Small-video play screen: feedback popup, bottom and top overlay alpha handling,
 * comment and playback entry points, and the description dialog.
 */
public class SmallVideoPlayNewFragment extends BaseArticleFragment implements
		View.OnClickListener ,OnBackPressedListener,
		AbsBaseServant.NetResponseListener<BaseResult>, ArtcleCommentWrapperInterface ,
		OutsideViewPager.OuterOrientationListener, SmallVideoPlayContract.View ,
		SmallVideoPlayViewHolder.FragmentBridge, SmallVideoPlayViewHolder.SmallVideoItemBottomClick,
		SmallVideoPlayNewAdapter.DeleteVideoNoneDataListener,SmileyInput.EmotionTextInputListener,
		IAdvertLoad{
	private int                            currentContainerId;
	private SmallVideoPlayViewHolder       currentViewHolder;
	private int                            index;
	private SmallVideoPlayContract.InitParams initParams;
	private SmallVideoPlayNewAdapter       mAdapter;
	private SmallVideoPlayPresenterImpl mPresenter;
	private ArticleCommentWrapper          mCommentWrapper;
	private LinearLayout                   mLeftBottomLayout;
	private LinearLayout                   mRightLayout;
	private View                           mVideoTopBanner;
	private AHPictureView 				   mFu;
	private int 						   currentPositon = -1;
	public SmallVideoEntity 			   mCurrentEntity;
	private ValueAnimator                  mMomentsGuidevalueAnimator;
	private View                           vCommentRootView;
	private View                           vRootView;
	private IRecyclerView                  vPlayList;
	private LinearLayout                   vSpecificationContainer;
	private AHErrorLayout                  vErrorView;
	private int                            showmore;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean pvStartPage = false;
	private boolean pvStartComment = false;
	private String pvName = "";
	private boolean isResumed = true;
	private int mNotfeedback;
	private SmallVideoFeedbackPopWindow smallVideoFeedbackPopWindow;
	private SmallVideoEntity mPreEntity;
	private boolean mIsFeedBack;
	private boolean mIsFeedbackShow = false;
	private SmileyInput mSmileyInputView;

	@Override
	public void insertHistory(){
	}


	@Override
	public void beginCommentPV(String sreid, UmsParams params) {
		// Restarts the comment PV only if one is already running: ends the old one and begins it
		// again for the current entity.
		if (pvStartComment) {
			if(mCurrentEntity != null){
				PVArticleVideoUtils.pvSmallVideoCommentEnd();
				PVArticleVideoUtils.pvSmallVideoCommentStart(mCurrentEntity.id);
			}
		}
	}

	@Override
	public boolean isVisibleToUser() {
		return getUserVisibleHint();
	}

	@Override
	public void notifyDoubleTap() {
		requestLikeAction(true, false);
	}

	/**
	 * Returns true only if a running guide animation was cancelled.
	 */
	@Override
	public boolean tryCancelMomentsGuideAnimation() {
		if (mMomentsGuidevalueAnimator != null && mMomentsGuidevalueAnimator.isRunning()) {
			cancelMomentsGuideAnimation();
			return true;
		}
		return false;
	}

	public void pvSmallVideoPageStart(int objectid, String typeid, String sourceid, String bussinessName, String seriesid, String musicid, String classid, String object_type) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", String.valueOf(objectid), 1);
        params.put("typeid", typeid, 2);
        params.put("sourceid", sourceid, 3);
        params.put("musicid", musicid, 4);
        params.put("classid", classid, 5);
        params.put("object_type", object_type, 6);
        params.put("seriesid", seriesid);
        //ums参数  短视频播放模式setting版本
		params.put("android_smallvideo_playmodel_setting",
				ABTestManager.obtainVersionSync("android_smallvideo_playmodel_setting"));
		// pvName is kept so that pvSmallVideoPageEnd ends the same name; bussinessName "feed"
		// gives "video_s_feed_page". Ending before any start uses the empty name.
		pvName = "video_s_" + bussinessName + "_page";
		UmsAnalytics.pvBegin(pvName, params);
	}
	// 页面离开
	public void pvSmallVideoPageEnd() {
		UmsAnalytics.pvEnd(pvName);
	}


	/**
	 * currentPositon starts at -1, so this returns null before the first position is set.
	 */
	private SmallVideoPlayViewHolder getCurrentViewHolder() {
		return getViewHolder(currentPositon);
	}
	/**
	 * Returns null when the list is absent, the position has no laid-out holder, or the holder is
	 * of another type.
	 */
	private SmallVideoPlayViewHolder getViewHolder(int index) {
		RecyclerView.ViewHolder holder =  null;
		if(vPlayList != null){
			holder =	vPlayList.findViewHolderForAdapterPosition(index);
		}
		if( holder instanceof SmallVideoPlayViewHolder){
			holder = (SmallVideoPlayViewHolder) holder;
		}else {
			holder = null;
		}
		return (SmallVideoPlayViewHolder) holder;
	}

	@Override
	public void onclick(SmallVideoEntity smallVideoEntity) {
		if (initParams == null ||initParams.loadmodel != 10010) {
			if(smallVideoEntity!= null){
				//灰度评论点击PV
				PVArticlePageUtils.recordCommentClickPV("1","9",smallVideoEntity.id+"");
				String musicid = "";
				if(smallVideoEntity != null && smallVideoEntity.music!= null){
					musicid = ""+smallVideoEntity.music.id;
				}
				PVArticleVideoUtils.videosPlayPageModuleClickPV(""+smallVideoEntity.id, "6",smallVideoEntity.userid, musicid,"");
			}
			openCommentDrawer();
		}
	}


	public AHPictureView getFuImageView() {
		if(mFu!= null){
			return mFu;
		}
		return null;
	}

	/**
	 * 创建评论标签的默认Drawable
	 */
	private Drawable generateCommentLabelBackground(boolean isCd11) {
		int radius = 1;
		int borderColor;
		if(isCd11){
			borderColor = Color.parseColor("#33FFFFFF"); //标签边框的颜色
		}else{
			borderColor = Color.parseColor("#33111E36");
		}
		// The alpha byte is 0, so the fill is fully transparent. Only the 1 px border shows; 0x33
		// alpha is about 20% opacity.
		int fillColor = 0x000000;                     //标签内部填充的颜色
		GradientDrawable localGradientDrawable = new GradientDrawable();
		localGradientDrawable.setColor(fillColor);
		localGradientDrawable.setCornerRadius(radius);
		localGradientDrawable.setStroke(1, borderColor);
		localGradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
		return localGradientDrawable;
	}

	@Override
	public void onLongClick(SmallVideoEntity smallVideoEntity) {
		// initParams and vErrorView must already be set; neither is null-checked here. Any
		// matching source, the error view, or showmore == 1 suppresses long-press handling.
		if (initParams.source == 23
				|| initParams.source == 25
				|| initParams.source == 12
				|| initParams.source == 6
				|| initParams.source == 1020
				|| initParams.loadmodel == 10010
				|| initParams.source == 69
				|| initParams.source == 38
				|| vErrorView.getVisibility() == View.VISIBLE || showmore == 1) {
			return;
		}
		// Only one action per long press, in priority order: close comments, close the
		// specification panel, do nothing while the load-fail layout shows, otherwise open
		// feedback if mNotfeedback is 0.
		if (vCommentRootView != null && vCommentRootView.getVisibility() == View.VISIBLE) {
			showCommentList(false);
		} else if (vSpecificationContainer != null && vSpecificationContainer.getVisibility() == View.VISIBLE) {
			hidevSpecificationContainer();
		}else if (getCurrentViewHolder()!=null&&getCurrentViewHolder().getVideoView()!= null&&getCurrentViewHolder().getVideoView().getLoadFailLayout() != null
				&&getCurrentViewHolder().getVideoView().getLoadFailLayout().getView()!= null
				&&getCurrentViewHolder().getVideoView().getLoadFailLayout().getView().getVisibility() == View.VISIBLE) {
			// load-fail layout is showing: no feedback popup
		}else if (mNotfeedback == 0) {
			openFeedBackPopWindow(smallVideoEntity);
		}
	}

	/**
	 * 打开feedback窗口
	 * @param cardsEntity
	 */
	private void openFeedBackPopWindow(SmallVideoEntity cardsEntity) {
		if (mCurrentEntity != null) {
			// One popup instance is reused; its listener and flags are reset on every open, so the
			// listener always acts on mCurrentEntity at click time.
			if (smallVideoFeedbackPopWindow == null) {
				smallVideoFeedbackPopWindow = new SmallVideoFeedbackPopWindow(getActivity());
			}
			smallVideoFeedbackPopWindow.setFocusable(true);
			smallVideoFeedbackPopWindow.setOutsideTouchable(true);
			smallVideoFeedbackPopWindow.setOnclickListerner(new SmallVideoFeedbackPopWindow.OnFeedBackClickListener() {
				@Override
				public void onFeedbackClickListener() {
					try {
						mPreEntity = mCurrentEntity;
						mIsFeedBack = true;
						int index = mAdapter.indexOf(mPreEntity);
						int count = mAdapter.getItemCount();

						// The holder is looked up before removal so that the player released is
						// the one showing the removed entity.
						SmallVideoPlayViewHolder oldCurrentViewHolder = getViewHolder(index);
						if(oldCurrentViewHolder!= null){
							oldCurrentViewHolder.release();
						}
						mAdapter.removeNoNotify(mPreEntity);
						mPresenter.deleteFeedbackItem(mPreEntity);
						// index and count were read before removal, so this only runs when the
						// last item was removed; currentPositon then moves back onto the new last
						// item. With 5 items and index 4 removed, it becomes 3. Otherwise it keeps
						// its value, so the next item now sits at the same position.
						if (index == count - 1) {
							currentPositon = mAdapter.getItemCount() - 1;
						}
						notifyOnSwitchPageAction();
						if (isResumed  && getUserVisibleHint()) {
							if (pvStartPage) {
								pvStartPage = false;
								pvSmallVideoPageEnd();
							}
							pvPageStart();
						}

						//灰度pv
						PVArticlePageUtils.recordSmallFeedbackClickPV(""+mPreEntity.id);
					}catch (Exception e){

					}
					// 展示动画
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							try{
								setAlphaAnimation(true);
								SmallVideoPlayViewHolder currentViewHolder = getCurrentViewHolder();
								if(currentViewHolder != null && isResumed  && getUserVisibleHint()){
									currentViewHolder.startPlay();
								}
								AHCustomToast.makeTextShow(getActivity(),0,"操作成功，将减少此类内容推荐");
								loadMoreData();
							}catch (Exception e){

							}
						}
					}, 600);
				}

				@Override
				public void onDissmiss() {
					setBottomShow(true);
				}
			});
			smallVideoFeedbackPopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			mIsFeedbackShow = true;

			// Overlays fade out while the popup shows. Dismissal restores them at once through
			// setBottomShow(true), not with an animation.
			setAlphaAnimation(false);
			//灰度pv
			PVArticlePageUtils.recordSmallFeedbackShowPV(""+mCurrentEntity.id);
		}
	}

	private void setBottomShow(boolean show){
		if(mLeftBottomLayout != null){
			mLeftBottomLayout.setAlpha(show?1:0);
		}
		if(mRightLayout != null){
			mRightLayout.setAlpha(show?1:0);
		}
		if(mVideoTopBanner != null){
			mVideoTopBanner.setAlpha(show?1:0);
		}
	}
	/**
	 * When isDiscover is true, alpha goes from 0 to 1 over 500 ms; when false, from 1 to 0. At
	 * fraction 0.3 the overlays read 0.3 or 0.7. The animator is not kept, so it cannot be
	 * cancelled, and overlapping calls both write alpha.
	 */
	private void setAlphaAnimation(final boolean isDiscover){
		ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
		anim.setDuration(500);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if(mLeftBottomLayout != null){
					mLeftBottomLayout.setAlpha(isDiscover?animation.getAnimatedFraction():1.0f-animation.getAnimatedFraction());
				}
				if(mRightLayout != null){
					mRightLayout.setAlpha(isDiscover?animation.getAnimatedFraction():1.0f-animation.getAnimatedFraction());
				}
				if(mVideoTopBanner != null){
					mVideoTopBanner.setAlpha(isDiscover?animation.getAnimatedFraction():1.0f-animation.getAnimatedFraction());
				}
			}
		});
		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Snaps to exactly 1 or 0 so no fractional alpha remains after the last frame.
				setBottomShow(isDiscover);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		anim.start();
	}

	@Override
	public void deleteVideoNoneData() {
		showErrorLayout(3);
	}

	@Override
	public boolean isShowErrorView() {
		// Error state 3 is the one set by deleteVideoNoneData.
		return vErrorView != null && vErrorView.getVisibility() == View.VISIBLE && vErrorView.getErrorState() == 3;
	}

	/**
	 * Returns true only when the tap was used to close an open panel.
	 */
	@Override
	public boolean onSingleClick() {
		if (vCommentRootView != null && vCommentRootView.getVisibility() == View.VISIBLE) {
			showCommentList(false);
		} else if (vSpecificationContainer != null && vSpecificationContainer.getVisibility() == View.VISIBLE) {
			hidevSpecificationContainer();
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void startVideo() {
		if (mHandler != null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// currentViewHolder is updated only when playback actually starts.
					SmallVideoPlayViewHolder viewHolder = getViewHolder(currentPositon);
					if (viewHolder != null && isResumed  && getUserVisibleHint()) {
						viewHolder.startVideo();
						currentViewHolder = viewHolder;
					}
				}
			}, 200);
		}
	}

	/**
	 * 发表评论
	 * @param content
	 */
	public void input(final Editable content) {
		// When offline, it returns before posting and leaves the input open. Exceptions from
		// postComment are swallowed, and the input is still hidden.
		if(!NetUtils.isAvailable()){
			AHCustomToast.makeTextShow(getActivity(),0,"当前网络不可用，请检查网络连接");
			return;
		}
		String commentStr = content.toString();
		try {
			postComment(commentStr);
		}catch (Exception e){

		}
		if(mSmileyInputView!= null){
			mSmileyInputView.hideInput(true);
		}
	}

	public void show(boolean isResume) {
		// Comment PVs are only started or ended while the fragment is added and visible.
		if (!(isAdded() && getUserVisibleHint())) {
			return;
		}
		if (isResume) {
			if(mCurrentEntity != null){
				PVArticleVideoUtils.pvVideoSplayPageCommentsStart(mCurrentEntity.id);
			}
		}
		else {
			PVArticleVideoUtils.pvVideoSplayPageCommentsEnd();
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mCommentWrapper != null) {
			mCommentWrapper.onConfigurationChanged();
		}
	}

	/**
	 * 跳转当前位置
	 * @param position
	 */

	public void toPlayPosition(boolean isSelect,int position,int containerid,List<SmallVideoEntity> mSmallVideoEntitys){
		// In loadmodel 10010, data is replaced only when the container id changes and the new list
		// is non-empty; the same container keeps its current data.
		if(initParams!=null&&initParams.loadmodel==10010){
			if(currentContainerId!= containerid && mSmallVideoEntitys!= null && mSmallVideoEntitys.size() >0 ){
				currentContainerId = containerid;
				mAdapter.initData(mSmallVideoEntitys);
			}
		}
		// Past the end of the data, currentPositon is left unchanged and only the current holder
		// is stopped.
		if(position>=mAdapter.getData().size()){
			AHCustomToast.makeTextShow(getActivity(),0,"已播放完所有视频");
			SmallVideoPlayViewHolder currentViewHolder = getCurrentViewHolder();
			if(currentViewHolder != null && isResumed  && getUserVisibleHint()){
				currentViewHolder.stopPlay();
			}
		}else{
			currentPositon = position;
			hideMomentUserGuide();
			if(!isSelect){
				SmallVideoPlayViewHolder oldCurrentViewHolder = currentPositon < 0 ? null : getViewHolder(currentPositon);
				if(oldCurrentViewHolder!= null){
					oldCurrentViewHolder.release();
				}
			}
			// scrollToPosition only takes effect on the next layout, so the holder may not exist
			// yet. Playback is looked up 200 ms later instead of right away.
			vPlayList.scrollToPosition(position);
			loadMoreData();
			notifyOnSwitchPageAction();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					final SmallVideoPlayViewHolder viewHolder = getCurrentViewHolder();
					if (viewHolder != null && isResumed  && getUserVisibleHint()) {
						StartupRecordHelper.recordTimestamp(182003, "ac_videoplay");
						viewHolder.startPlay();
					}
				}
			}, 200);


			// The previous page PV is ended before a new one starts, so at most one page PV is
			// open at a time.
			if (isResumed  && getUserVisibleHint()) {
				if (pvStartPage) {
					pvStartPage = false;
					pvSmallVideoPageEnd();
				}
				pvPageStart();
			}

			// 预加载视频
			VideoPreloadUtils.tryLoadVideo(mAdapter, currentPositon,
					true, 3);
		}
	}


	/**
	 * 显示深屏引导功能说明
	 */
	private void showdShenpingDscriptionDialog(){
		if(mCurrentEntity != null){
			PVArticleVideoUtils.pvVideoSplayPageSplendCommentClick(mCurrentEntity.id+"");
		}
		View vDescriptionRootView = LayoutInflater.from(getActivity()).inflate(R.layout.pub_shenping_description_dialog,null,false);
		// The popup fills the screen and takes focus; the confirm button dismisses it.
		final PopupWindow popupWindow = new PopupWindow(vDescriptionRootView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.showAtLocation(vRootView, Gravity.CENTER,0,0);
		vDescriptionRootView.findViewById(R.id.title_description_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
}
