/*
 * Expandable creative ad panel that shows a video player with up to two image buttons, each
 * opening a landing page. setAdData fills the buttons from the ad's button list and hands a
 * VideoPlayerEntity to the AdVideoLayout, registering this view as its play-state observer. The
 * parent's expand and collapse callbacks drive playback: expand keeps the screen awake and
 * registers the player observer, onExpandEnd auto-plays only on Wi-Fi, and collapse stops
 * playback, unregisters listeners and hides the body. When playback starts, two tracking URLs are
 * reported through a Handler, one at once and one after a delay.
 */
package com.miravex.autohome.common.view.adv;

import android.annotation.SuppressLint;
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
import com.calbedor.main.article.servant.AdvertStatisticsRequest;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.play.AdSmallMediaController;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.utils.NetUtil;
import com.miravex.autohome.common.bean.CreativeAdvertButtonEntity;
import com.miravex.autohome.common.bean.CreativeAdvertEntity;
import com.miravex.autohome.common.bean.VideoPlayerEntity;
import com.miravex.autohome.common.util.AdUtils;
import com.miravex.autohome.common.util.ArticleUmsParam;
import com.miravex.autohome.common.util.PlayUtils;
import com.miravex.autohome.common.util.ViewUtils;

import java.util.ArrayList;

public class ExpandableVideoWrapper extends ExpandableLayout implements
		AdSmallMediaController.PlayStateObServe {

	private static final String TAG = "ExpandableVideoWrapper";

	/**
	 * Set by setAdData and read later by the click, collapse and play callbacks without a null
	 * check, so setAdData must be given non-null data before the panel is used.
	 */
	private CreativeAdvertEntity mAdvertEntity;
	private View mVideoAdArea;
	private RemoteImageView mLeftImageBtn, mRightImageBtn;

	private ImageView mBackToIdle;

	private LinearLayout mVideoBodyLayout;

	private AdVideoLayout mAdVideoLayout;

	private FrameLayout mLeftBtnLayout, mRightBtnLayout;

	public ExpandableVideoWrapper(Context context) {
		this(context, null);
	}

	public ExpandableVideoWrapper(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExpandableVideoWrapper(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Passing this as the root attaches the inflated layout as children, so the findViewById
		// calls in initView resolve; initView must run before setListener, which uses the fields
		// it sets.
		mVideoAdArea = LayoutInflater.from(context).inflate(
				R.layout.ad_create_video_model, this);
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

	private void setListener() {
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		mLeftBtnLayout.setOnClickListener(myOnClickListener);
		mRightBtnLayout.setOnClickListener(myOnClickListener);
		mBackToIdle.setOnClickListener(myOnClickListener);
		// Paired with unregisterBroadcastReceiver in onCollapseStart.
		mAdVideoLayout.registerBroadcastReceiver();
	}

	@Override
	public void setAdData(CreativeAdvertEntity adEntity) {
		if (adEntity != null) {
			mAdvertEntity = adEntity;
			ArrayList<CreativeAdvertButtonEntity> buttonList = adEntity
					.getButtonlist();
			setImageData(buttonList);
			if (mAdVideoLayout != null) {
				VideoPlayerEntity vpEntity = new VideoPlayerEntity();
				vpEntity.setImgUrl(adEntity.getSubpic());
				vpEntity.VId = adEntity.VId;
				vpEntity.setContents_thurl(adEntity.getContents_thurl());
				// Image, video id and play-tracking URL come from the ad; the player position is
				// always 1.
				vpEntity.position = 1;
				mAdVideoLayout.setData(vpEntity);
				// Lets startPlayState report tracking once the player begins.
				mAdVideoLayout.setPlayStateObServe(this);
			}
		}
	}

	/**
	 * Entry 0 feeds the left button and entry 1 the right; further entries are ignored, and a null
	 * or empty list leaves both untouched. Each landing URL is stored as the button's view tag for
	 * the click listener to read back.
	 */
	private void setImageData(ArrayList<CreativeAdvertButtonEntity> buttonList) {
		if (buttonList != null && buttonList.size() > 0) {
			CreativeAdvertButtonEntity leftEntity = buttonList.get(0);
			if (leftEntity != null) {
				mLeftImageBtn.setImageUrl(leftEntity.getPic());
				mLeftImageBtn.setTag(leftEntity.getUrl());
			}

			if (buttonList.size() > 1) {
				CreativeAdvertButtonEntity rightEntitiy = buttonList.get(1);
				if (rightEntitiy != null) {
					mRightImageBtn.setImageUrl(rightEntitiy.getPic());
					mRightImageBtn.setTag(rightEntitiy.getUrl());
				}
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
		// Auto-play happens only on Wi-Fi; on other networks the player waits for the user.
		if (NetUtil.isWifi())
			mAdVideoLayout.autoPlayVideo();
	}

	@Override
	protected void onCollapseStart() {
		LogUtil.e(TAG, "!!!!!!!!!!!!!!!onCollapseStart!!!!!!!!!!!!");
		super.onCollapseStart();
		// Playback and observers are shut down at the start of collapse, before the panel shrinks.
		mAdVideoLayout.unregisterObserver();
		mAdVideoLayout.stopPlayVideo();
		mAdVideoLayout.unregisterBroadcastReceiver();
		
	}

	@Override
	protected void onCollapseEnd() {
		super.onCollapseEnd();
		UmsAnalytics.postEventWithParams("ad_header_creative_retract",
				AdUtils.generatePVEventForcreativeAdv(mAdvertEntity, "2"));
		hide();
	}

	@Override
	public void hide() {
		// Reverses expand: the screen may sleep again and the video body is gone.
		PlayUtils.allowScreenDormant(getHostWindow());
		ViewUtils.setViewGone(mVideoBodyLayout);
	}

	@Override
	public void expand() {
		PlayUtils.forBidScreenDormant(getHostWindow());
		ViewUtils.setViewVisible(mVideoBodyLayout);
		mAdVideoLayout.registerObserver();
	}

	/**
	 * Returns null when the context is not an Activity.
	 */
	public Window getHostWindow() {
		return (getContext() instanceof Activity) ? ((Activity) getContext())
				.getWindow() : null;
	}

	/**
	 * Each ad button logs its event, takes the landing URL stored on its image's tag and stops the
	 * video; the back button only collapses, leaving landObj null so no browser opens.
	 */
	private class MyOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Object landObj = null;
			switch (v.getId()) {
			case R.id.left_btn_layout:
				UmsAnalytics.postEventWithParams(
						"ad_header_creative_expand_video_left_btn",
						ExpandableVideoWrapper.this
								.generatePVEventForcreativeAdvBtn());
				landObj = mLeftImageBtn.getTag();
				mAdVideoLayout.stopPlayVideo();
				break;
			case R.id.right_btn_layout:
				UmsAnalytics.postEventWithParams(
						"ad_header_creative_expand_video_right_btn",
						ExpandableVideoWrapper.this
								.generatePVEventForcreativeAdvBtn());
				landObj = mRightImageBtn.getTag();
				mAdVideoLayout.stopPlayVideo();
				break;
			case R.id.back_to:
				collapse();
				break;
			}

			// The browser opens only for a non-empty String tag; a button whose entry was null or
			// missing keeps no tag and only logs its event.
			if (landObj != null && landObj instanceof String) {
				String landUrl = (String) landObj;
				if (!TextUtils.isEmpty(landUrl)) {
					Intent bannerIntent = new Intent(getContext(),
							CommBrowserActivity.class);
					bannerIntent.putExtra("url", landUrl);
					getContext().startActivity(bannerIntent);
				}
			}
		}
	}

	/**
	 * Tracking parameters built from the ad's id and pvid, shared by the button clicks and play
	 * start.
	 */
	private ArticleUmsParam generatePVEventForcreativeAdvBtn() {
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("materialid", "" + mAdvertEntity.getId(), 1);
		params.put("pvid", mAdvertEntity.getPvid(), 2);
		return params;
	}

	@Override
	public void startPlayState() {
		UmsAnalytics.postEventWithParams(
				"ad_header_creative_expand_video_play",
				generatePVEventForcreativeAdvBtn());
		// The click-tracking URL is queued at once and the play-tracking URL 1000 ms later, both
		// handled by mHandler.
		Message message1 = new Message();
		message1.what = REPORT_COUNT;
		message1.obj = mAdvertEntity.getClickvideo();// 视频点击监测
		mHandler.sendMessage(message1);

		Message message2 = new Message();
		message2.what = REPORT_COUNT;
		message2.obj = mAdvertEntity.getContents_thurl();// 视频播放监测
		mHandler.sendMessageDelayed(message2, 1000);
	}

	@Override
	public void pauseState() {
	}

	@Override
	public void endPlayState() {
	}

	private static final int REPORT_COUNT = 0x000;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REPORT_COUNT:
				if (msg.obj != null && msg.obj instanceof String) {
					String reportUrl = (String) msg.obj;
					LogUtil.e(TAG, "!!!!!!!!!!!!!"+"上报URL!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"+reportUrl);
					executeReport(reportUrl);
				}
				break;
			default:
				break;
			}
		}
	};

	private AdvertStatisticsRequest statisticsRequest;

	private void executeReport(String url) {
		// Each report uses a new request object.
		new AdvertStatisticsRequest().executeReport(url);
	}

	@Override
	public void onSkinChanged() {
		int resId = R.drawable.ad_back_up_selector;
		// Reloads the back button's selector from resources so it follows the current skin.
		mBackToIdle.setBackgroundDrawable(getContext().getResources()
				.getDrawable(resId));
	}

	@Override
	public void openLargeScreen() {

	}

}
