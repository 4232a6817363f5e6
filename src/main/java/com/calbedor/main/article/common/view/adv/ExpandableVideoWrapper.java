/*
 * An expandable advert view that inflates a video-ad layout into itself, fills two corner image
 * buttons from the entity's button list and hands a VideoPlayerEntity to the embedded
 * AdVideoLayout. Expanding keeps the screen awake, shows the video body and registers the player
 * observer, and the end of the expand animation autoplays only on Wi-Fi. The start of a collapse
 * stops playback and unregisters the observer and the broadcast receiver. The end of a collapse
 * calls hide, which lets the screen sleep again and hides the body. When the player reports that
 * playback started, two report URLs pass through a Handler, the second delayed by one second.
 */
package com.calbedor.main.article.common.view.adv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbedor.main.article.R;
import com.calbedor.main.article.common.bean.CreativeAdvertButtonEntity;
import com.calbedor.main.article.common.bean.CreativeAdvertEntity;
import com.calbedor.main.article.common.bean.VideoPlayerEntity;
import com.calbedor.main.article.common.util.PlayUtils;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.play.AdSmallMediaController;
import com.calbedor.main.article.servant.AdvertStatisticsRequest;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.utils.NetUtil;

import java.util.ArrayList;

public class ExpandableVideoWrapper extends ExpandableLayout implements AdSmallMediaController.PlayStateObServe {
	private RemoteImageView mLeftImageBtn;
	private RemoteImageView mRightImageBtn;
	private View mVideoAdArea;
	private AdVideoLayout mAdVideoLayout;
	// 视频区域整个layout
	private LinearLayout mVideoBodyLayout;
	private ImageView mBackToIdle;
	private static final String TAG ="ExpandableVideoWrapper";
	/**左下角按钮*/
	private FrameLayout mLeftBtnLayout;
	/**右下角按钮*/
	private FrameLayout mRightBtnLayout;
	private AdvertStatisticsRequest statisticsRequest;
	public ExpandableVideoWrapper(Context context)
	{
		this(context,null);
	}
	public ExpandableVideoWrapper(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public ExpandableVideoWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		//创意-视频广告
		mVideoAdArea = LayoutInflater.from(context).inflate(R.layout.ad_create_video_model, this);
		// initView must run before setListener, because setListener attaches listeners to the
		// views that initView looks up.
		initView();
		setListener();
	}
	private void initView() {
		mAdVideoLayout = (AdVideoLayout) findViewById(R.id.ad_video_are);
		mLeftBtnLayout = (FrameLayout) findViewById(R.id.left_btn_layout);
		mRightBtnLayout = (FrameLayout) findViewById(R.id.right_btn_layout);
		
		mLeftImageBtn = (RemoteImageView) findViewById(R.id.ad_leftbtn);
		mRightImageBtn = (RemoteImageView) findViewById(R.id.ad_rightbtn);
		mVideoBodyLayout = (LinearLayout) findViewById(R.id.ad_video_body_layout);
		mBackToIdle = (ImageView) findViewById(R.id.back_to);
	}
	/**
	 * Shared by both corner buttons and the back button. A corner button stops the video and opens
	 * the landing URL stored as its image's tag. The back button only collapses.
	 */
	private class MyOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			String landUrl = null;
			Object landObj =  null;
			switch (v.getId()) {
			case R.id.left_btn_layout:
				landObj = mLeftImageBtn.getTag();
				mAdVideoLayout.stopPlayVideo();
				break;
			case R.id.right_btn_layout:
				landObj = mRightImageBtn.getTag();
				mAdVideoLayout.stopPlayVideo();
				break;
			case R.id.back_to:
				collapse();
				break;
			}
			// Only the corner-button cases set landObj. A missing tag, a non-String tag or an
			// empty string opens nothing.
			if(landObj != null && landObj instanceof String){
				landUrl = (String)landObj;
				if(!TextUtils.isEmpty(landUrl))
					{
						Intent bannerIntent = new Intent(getContext(), CommBrowserActivity.class);
			            bannerIntent.putExtra("url", landUrl);
			            getContext().startActivity(bannerIntent);
					}
			}
		}
	}
	private void setListener() {
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		mLeftBtnLayout.setOnClickListener(myOnClickListener);
		mRightBtnLayout.setOnClickListener(myOnClickListener);
		mBackToIdle.setOnClickListener(myOnClickListener);
		mAdVideoLayout.registerBroadcastReceiver();
	}
	@Override
	public void setAdData(CreativeAdvertEntity entity) {
		if(entity != null)
		{
			mAdvertEntity = entity;
			// The buttons are filled before the player data is set, and the player observer is
			// registered last.
			ArrayList<CreativeAdvertButtonEntity> buttonList = entity.getButtonlist();
			setImageData(buttonList);
			if (mAdVideoLayout != null) {
				VideoPlayerEntity vpEntity = new VideoPlayerEntity();
				vpEntity.setImgUrl(entity.getSubpic());
				vpEntity.VId = entity.VId;
				// The player is given a fixed position of 1.
				vpEntity.position = 1;
				mAdVideoLayout.setData(vpEntity);
				mAdVideoLayout.setPlayStateObServe(this);
			}
			
		}
	}
	/**
	 * Element 0 fills the left button and element 1 fills the right one. With a one-element list,
	 * the right button keeps whatever image and tag it already had. An empty or null list leaves
	 * both buttons unchanged.
	 */
	private void setImageData(ArrayList<CreativeAdvertButtonEntity> buttonList) {
		if (buttonList != null && buttonList.size() > 0) {
			CreativeAdvertButtonEntity leftEntity = buttonList.get(0);
			if (leftEntity != null){
				mLeftImageBtn.setImageUrl(leftEntity.getPic());
				mLeftImageBtn.setTag(leftEntity.getUrl());
			}
			CreativeAdvertButtonEntity rightEntitiy = buttonList.size() > 1 ? buttonList.get(1) : null;
			if (rightEntitiy != null){
				mRightImageBtn.setImageUrl(rightEntitiy.getPic());
				mRightImageBtn.setTag(rightEntitiy.getUrl());
			}
		}
	}
	@Override
	protected void onExpandStart() {
		super.onExpandStart();
	}
	@Override
	protected void onExpandEnd() {
		super.onExpandEnd();
		LogUtil.e(TAG, "!!!!!!!!!!!!!!!onExpandEnd!!!!!!!!!!!!");
		// On other networks nothing autoplays, so playback waits for the user.
		if (NetUtil.isWifi()) {
			mAdVideoLayout.autoPlayVideo();
		} 
	}
	@Override
	protected void onCollapseStart() {
		LogUtil.e(TAG, "!!!!!!!!!!!!!!!onCollapseStart!!!!!!!!!!!!");
		super.onCollapseStart();
		// Teardown runs at the start of the collapse, so audio stops before the animation
		// finishes.
		mAdVideoLayout.unregisterObserver();
		mAdVideoLayout.stopPlayVideo();
		mAdVideoLayout.unregisterBroadcastReceiver();
	}
	@Override
	protected void onCollapseEnd() {
		super.onCollapseEnd();
		hide();
	}
	@Override
	public void hide() {
		// This undoes the keep-awake flag that expand set on the same window.
		PlayUtils.allowScreenDormant(getWindow_2());
		ViewUtils.setViewGone(mVideoBodyLayout);
	}
	@Override
	public void expand() {
		PlayUtils.forBidScreenDormant(getWindow_2());
		ViewUtils.setViewVisible(mVideoBodyLayout);
		mAdVideoLayout.registerObserver();
	}
	/**
	 * Returns null when the context is not an Activity, for example an application context.
	 */
	public Window getWindow_2() {
		Window window = null;
		if (getContext() instanceof Activity) {
			window =((Activity)getContext()).getWindow();
		}
		return window;
	}

	@Override
	public void startPlayState() {
		//上报
		Message message1 = new Message();
		message1.what = REPORT_COUNT;
		// mAdvertEntity is set before this view becomes the play-state observer in setAdData, so
		// it is present when this callback fires.
		message1.obj = mAdvertEntity.getClickvideo();//开始播放统计参数
		mHandler.sendMessage(message1);
		Message message2 = new Message();
		message2.what = REPORT_COUNT;
		message2.obj = mAdvertEntity.getContents_thurl();//真实曝光统计参数
		// The second report goes out 1000 ms after the first one is queued.
		mHandler.sendMessageDelayed(message2, 1000);
	}

	@Override
	public void pauseState() {
	}

	@Override
	public void endPlayState() {
	}
	private static final int REPORT_COUNT = 0;
	
	private CreativeAdvertEntity mAdvertEntity;
	/**
	 * A Handler built without a Looper binds to the looper of the thread that constructs the view,
	 * so reports are handled on that thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Matches REPORT_COUNT. Messages whose obj is null or not a String are dropped.
			case 0:
				if (msg.obj != null && msg.obj instanceof String) {
					String reportUrl = (String)msg.obj;
					LogUtil.e(TAG, "!!!!!!!!!!!!!\u4e0a\u62a5URL!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"+reportUrl);
					executeReport( reportUrl);
				}
				break;
			}
		}
	};
	/**上报*/
	private void executeReport(String url) {
		// Each report uses its own AdvertStatisticsRequest instance. The statisticsRequest field
		// is not used here.
		new AdvertStatisticsRequest().executeReport(url);
	};
	
	//换肤
	@Override
	public void onSkinChanged() {
		// Loads the selector again from the current resources so the back button follows the new
		// skin.
		mBackToIdle.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ad_back_up_selector));
	}
	@Override
	public void openLargeScreen() {
	}
}
