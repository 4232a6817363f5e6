/*
 * Shows a platform card whose body is a video, either a locally published file or an online video
 * id, and reports its playback to page-view tracking. setCustomView swaps the base content area
 * for the video layout, then bindData fills title and text and hands the entity to setVideoView,
 * which configures the player and attaches two listeners. The playStatus flag is shared by those
 * listeners. It resets on each bind and after each stop, so a begin event is sent only once per
 * playback run.
 */
package com.calbedor.main.article.platform.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.VUserInfoEntity;
import com.calbedor.main.article.platform.bean.PlatformCardEntity;
import com.calbedor.main.article.platform.servant.FetchVUserInfoServant;
import com.calbedor.main.article.play.AudioPlayerController;
import com.calbedor.main.article.pvpoint.PVPlatformUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.SysUtil;
import com.calbedor.main.article.util.VideoPlayHelper;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.video.SimpleVideoOperateListener;
import com.calbedor.mainlib.business.cardbox.nonoperate.video.SimpleVideoPlayCallback;
import com.calbedor.mainlib.common.constant.CommonConstants;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.videoplayer.widget.videoplayer.MediaInfo;

/**
 * Extends the base platform card holder; tvName and ivheader used below are inherited from it.
 */
public class VideoCardViewHolder extends PlatformCardViewHolder {
	private final static String TAG = VideoCardViewHolder.class.getSimpleName();

	private TextView tvTitle, tvContent;

	/**
	 * Stays -1 until a bind supplies a third argument; while it is -1 the player is given no list
	 * position.
	 */
	private int mListPosition = -1;
	private VideoCardView videoPlayCardView;
	/**
	 * Source code taken from data[1]; the value 7 changes how the video part is bound.
	 */
	private int from;
	/**
	 * True once the current playback run has started; it picks which tracking event start, pause
	 * and stop send.
	 */
	private boolean playStatus;

	public VideoCardViewHolder(Context context) {
		super(context);
	}

	public Integer getLayoutID() {
		return super.getLayoutID();
	}

	@Override
	protected void setCustomView() {
		super.setCustomView();
		// Clears whatever the base class put in the content area so only the video layout is
		// shown.
		mContentView.removeAllViews();
		View content =View.inflate(mContext, R.layout.platform_card_video_content_layout,null);
		
		tvTitle = (TextView) content.findViewById(R.id.platform_card_title_tv);
		tvContent = (TextView) content.findViewById(R.id.platform_card_content_tv);
		videoPlayCardView = (VideoCardView) content.findViewById(R.id.cardview_video);
		
		mContentView.addView(content);
	}

	/**
	 * Expects data[0] to be a PlatformCardEntity and data[1] an Integer; data[2], if present, is
	 * the list position.
	 */
	@Override
	public void bindData(final Object... data) {
		super.bindData(data);
		final PlatformCardEntity item = (PlatformCardEntity) data[0];
		from = (Integer) data[1];
		if(data.length>=3){
			mListPosition =  (Integer)data[2];
		}
		
		if (!TextUtils.isEmpty(item.getContent())) {
			tvContent.setText(item.getContent().trim());
			tvContent.setVisibility(View.VISIBLE);
		} else {
			tvContent.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(item.getTitle())) {
			tvTitle.setText(item.getTitle().trim());
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
		// Cleared before the callbacks are attached, so a reused holder begins a fresh tracking
		// run.
		playStatus = false;
		setVideoView(item);
	}

	private void setVideoView(final PlatformCardEntity item) {
		VideoCardView.VideoCardViewHolder videoHolder = videoPlayCardView.getViewHolder();
		videoHolder.showHeader(false);
		videoHolder.showFooter(false);
		// A non-empty publish id selects the local-file branch. It plays from the file path with
		// an empty video id, and the header is filled from the fetched user info.
		if (!TextUtils.isEmpty(item.getPublishId())) {
			setVUserIcon();
			String loaclFilePath = item.getPublishFilePath();
			// A null path becomes an empty string, so MediaInfo and setThumbPic never receive
			// null.
			if (loaclFilePath == null) {
				loaclFilePath = "";
			}
			videoPlayCardView.setVideoData(new MediaInfo(loaclFilePath, "", false,1,false , null));
			videoPlayCardView.setThumbPic(true,loaclFilePath);
			videoHolder.getDurationLabelView().setText(item.getPlaytime());
			videoPlayCardView.setShowVideoDuration(true);
		} else {
			videoPlayCardView.setADEnabled(true);
			// For source 7 with any status other than 1, the id is cleared on the entity itself,
			// so MediaInfo below gets an empty id and the duration label stays hidden.
			if (from == 7 && item.getStatus() != 1) {
				item.setVideoid("");//废视频取消video
				videoPlayCardView.setShowVideoDuration(false);
			}
			videoPlayCardView.setVideoData(new MediaInfo("", item.getVideoid(), true,1,false, null));
			videoHolder.getDurationLabelView().setText(item.getPlaytime());
			videoPlayCardView.setShowVideoDuration(!(from == 7 && item.getStatus() != 1));
			// Only the first thumbnail is used; an empty list gives an empty thumbnail URL.
			if (item.getThumbnailList().size() > 0) {
				videoPlayCardView.setThumbPic(false,item.getThumbnailList().get(0).getThumbnailUrl());
			}else{
				videoPlayCardView.setThumbPic(false,"");
			}
		}

		if (-1 != mListPosition) {
			videoPlayCardView.setListPosition(mListPosition);
		}

		// Example sequence: start sends begin; pause sends stop; start again sends play-click;
		// stop sends end then stop and clears the flag.
		videoPlayCardView.setPlayCallBack(new SimpleVideoPlayCallback(){

			@Override
			public void onPreparingPlay() {
				
			}

			@Override
			public void onPreparedPlay() {
				
			}

			@Override
			public void onStartPlay() {
				if (!playStatus) {
					playStatus = true;
					PVPlatformUtil.pvVideoBeginSpecial(String.valueOf(item.getNewsid()), from,
							item.getSeriesid(),item.getSessionid());
				} else {
					PVPlatformUtil.pvVideoPlayClick(String.valueOf(item.getNewsid()), from,item.getSessionid());
				}
			}
			
			@Override
			public void onPausePlay() {
				if (playStatus) {
					PVPlatformUtil.pvVideoStopSpecial(String.valueOf(item.getNewsid()), from,item.getSessionid());
				}
			}
			
			@Override
			public void onStopPlay() {
				if (playStatus) {
					PVPlatformUtil.pvVideoEndSpecial(String.valueOf(item.getNewsid()), from,item.getSessionid());
					PVPlatformUtil.pvVideoStopSpecial(String.valueOf(item.getNewsid()), from,item.getSessionid());
				}
				playStatus = false;
			}
		});

		videoPlayCardView.setVideoPlayOperateListener(new SimpleVideoOperateListener() {
			
			// Before the first play, the shared audio player is stopped and released, radio and
			// other apps' music are halted, so sounds do not overlap.
			@Override
			public void onFirstClickStartButton() {
				LogUtil.i(TAG, "video play operate: onFirstClickStartButton");
				AudioPlayerController.getInstance().stop();
				AudioPlayerController.getInstance().release();
				
				// 停止广播播放
				SysUtil.stopRadio(mContext);
				// 停止第三方App音乐播放
				SysUtil.stopThirdApp();
			}
			
			@Override
			public void clickStartInMobile() {
				LogUtil.i(TAG, "video play operate: clickStartInMobile");
				// With no network the click is dropped and nothing plays.
				if (!NetUtil.CheckNetState()) {
					return;
				}
				videoPlayCardView.showVideoDuration(true);
				// When the helper reports the click as handled, playback starts only through this
				// listener, which also sets the mobile-network alert flag.
				Boolean handledInMobile = VideoPlayHelper.onHandleClickStartPlay(mContext, new View.OnClickListener() {                              // 直接播放
                    @Override
                    public void onClick(View v) {
                        videoPlayCardView.showVideoDuration(false);
                        CommonConstants.setVideo234GAlert(true);
                        videoPlayCardView.startPlay();
                    }
                });
				if (!handledInMobile){
					videoPlayCardView.showVideoDuration(false);
					videoPlayCardView.startPlay();
				}
			}
			
			@Override
			public void onOpenLargeScreen() {
				LogUtil.i(TAG, "video play operate: onOpenLargeScreen");
			}
		});
	}

	/**
	 * The reply is applied whenever it arrives; a null entity leaves the header untouched.
	 */
	private void setVUserIcon() {
		FetchVUserInfoServant servant = new FetchVUserInfoServant();
		servant.getVUser(new ResponseListener<VUserInfoEntity>() {

			@Override
			public void onReceiveData(VUserInfoEntity vUserInfoEntity, EDataFrom dataFrom, Object extra) {
				if (vUserInfoEntity != null) {
					tvName.setText(vUserInfoEntity.getUserName());
					ivheader.setImageUrl(vUserInfoEntity.getUserPic());
				}
			}
		});
	}
	
}
