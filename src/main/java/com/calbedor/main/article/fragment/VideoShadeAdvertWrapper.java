/*
 * Drives a timed advert overlay over a video, with portrait and landscape pages, a countdown to
 * the next video, and a second page offering replay or next. Callers call init first, hand over
 * host containers through setAdvertVertView and setAdvertSecondView, supply data with
 * updateAdvertView, then trigger showTimeDown, showBanner or showAdvertFromOther. Each of those
 * three sets the isHavePlayBill, isShowRecommend and isShowAdvertFromOther mode flags and calls
 * showAdvertView, which moves the one shared AdvertView into the current orientation's page and
 * starts the countdown. When the countdown ends or a button is tapped, onFinish and onClick read
 * those flags to decide whether to play next, show the second page or notify the proxy listener.
 * switchScreen re-hosts whichever page was visible when the orientation changes.
 */
package com.calbedor.main.article.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.holder.AdvertPicVideoPatchHolder;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.inteface.video.VideoShadeOnClickListener;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.view.VideoDetailCountTimeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives clicks from the buttons of all three inflated layouts, plus end and tick callbacks from
 * the portrait countdown view.
 */
public class VideoShadeAdvertWrapper implements View.OnClickListener,
		VideoDetailCountTimeView.onDownTime {
	/**
	 * Implemented by the host: advertHide gets the orientation at the moment of hiding, finish
	 * ends the skip-banner mode, and getAutoPlayBoolean is asked once a next-video countdown ends.
	 */
	public interface AdvertActionProxyListener {
		public void advertHide(boolean isFullScreen);

		public void finish();

		public boolean getAutoPlayBoolean();
	}

	private VideoShadeOnClickListener mVideoShadeOnClickListener;
	private AdvertActionProxyListener mAdvertActionProxyListener;
	private AdvertItemBean mAdvertItemBean;
	/**
	 * Last bean whose pv URLs were sent. thirdReport compares it by reference, so showing the same
	 * bean again, as on rotation, does not report twice.
	 */
	private AdvertItemBean mAdvertItemBeanReported;

	/**
	 * Portrait host, set by setAdvertVertView. showUiInfo, hideAdvertView and switchScreen use it
	 * directly, so it must be set before they run.
	 */
	private FrameLayout vAdvertVertLay;
	private FrameLayout vAdvertLay;
	private FrameLayout vAdvertLandLay;
	private FrameLayout vAdvertSecondLay;
	private FrameLayout vAdvertSecondLandLay;
	/**
	 * Single inflated replay/next page. It can have only one parent at a time, so showSecondView
	 * moves it between vAdvertSecondLay and vAdvertSecondLandLay.
	 */
	private FrameLayout vSecondLay;
	private TextView vPlayNow, vPlayNow_land;

	private TextView vCountDownTitle, vCountDownTitle_land;

	/**
	 * Portrait countdown. It is the only timer that runs; its ticks are copied into the landscape
	 * text view vtimeView_land.
	 */
	private VideoDetailCountTimeView vtimeView;
	private TextView vtimeView_land;

	private View vVideoReplay, vVideoReplaySecond, vVideoNextSecond,
			vCloseSecondLay;
	private View vVideoReplayLand;
	private ImageButton vBack_land;
	private AHPictureView vVideoImgSecond;
	private AdvertView vAdvertView;
	private View vCloseLay;

	private Context context;
	/**
	 * Countdown length in milliseconds. It stays 15000 until updateAdvertView supplies a showtime.
	 */
	private int mShowTotaltime = 15 * 1000;
	private boolean isShowRecommend = false;
	private boolean isShowAdvertFromOther = false;
	private boolean isHavePlayBill = false;
	private boolean isFullScreen = false;
	private boolean isTopCommentArea = false;
	private String mNextTitle = null;

	private String mCoverimg;
	public String sourceUrl;

	/**
	 * Set when updateAdvertView gets a non-null bean. Cleared by hideAdvertView and
	 * clearAdvertStatus, and read through haveAdvert.
	 */
	private boolean isShowAdvert = false;
	private boolean isReported = false;
	private String mVid = "";
	private boolean noAutoPlayNext = false;

	/**
	 * Must run before every other method, because it inflates all layouts and wires the listeners
	 * that later methods rely on.
	 */
	public void init(Context context) {
		this.context = context;
		initView();
		initListener();
	}

	private void initView() {
		vAdvertLay = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.common_video_advert_page_layout, null);
		vAdvertLandLay = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.video_detail_advert_landscape_timedown, null);
		vSecondLay = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.common_video_advert_second_page_layout, null);

		// 非横屏布局
		vVideoReplay = vAdvertLay.findViewById(R.id.video_replay);
		vPlayNow = (TextView) vAdvertLay.findViewById(R.id.play_now);
		vtimeView = (VideoDetailCountTimeView) vAdvertLay
				.findViewById(R.id.counttime);
		vCountDownTitle = (TextView) vAdvertLay.findViewById(R.id.title);
		vCloseLay = vAdvertLay.findViewById(R.id.video_close);

		// 横屏布局
		vtimeView_land = (TextView) vAdvertLandLay.findViewById(R.id.time_land);
		vCountDownTitle_land = (TextView) vAdvertLandLay
				.findViewById(R.id.title_land);
		vPlayNow_land = (TextView) vAdvertLandLay
				.findViewById(R.id.play_now_land);
		vVideoReplayLand = vAdvertLandLay.findViewById(R.id.video_replay_land);
		vBack_land = (ImageButton) vAdvertLandLay.findViewById(R.id.back_time);

		// 第二页布局
		vVideoReplaySecond = vSecondLay.findViewById(R.id.video_replay_second);
		vVideoNextSecond = vSecondLay.findViewById(R.id.video_next_second);
		vVideoImgSecond = (AHPictureView) vSecondLay
				.findViewById(R.id.video_img_bg_second);
		vCloseSecondLay = vSecondLay.findViewById(R.id.video_close_second);

		vtimeView.setSuffixRuntext("s");
		vtimeView.setColor(context.getResources().getColor(R.color.color01));
		vtimeView_land.setTextColor(context.getResources().getColor(
				R.color.color01));

		// The landscape page starts hidden. Only showAdvertView reveals it, and only in full
		// screen.
		vAdvertLandLay.setVisibility(View.GONE);

		// The landscape host for the second page is built in code, fills its parent and has a
		// black background. Callers get it through getLandSecondView.
		vAdvertSecondLandLay = new FrameLayout(context);
		vAdvertSecondLandLay.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		vAdvertSecondLandLay.setVisibility(View.GONE);
		vAdvertSecondLandLay.setBackgroundColor(0xff000000);
	}

	private void initListener() {
		// Registers for the timer's onDown ticks and its onFinish end callback.
		vtimeView.onDownTime(this);
		vPlayNow.setOnClickListener(this);
		vPlayNow_land.setOnClickListener(this);
		vVideoReplay.setOnClickListener(this);
		vVideoReplayLand.setOnClickListener(this);
		vBack_land.setOnClickListener(this);
		vVideoReplaySecond.setOnClickListener(this);
		vVideoNextSecond.setOnClickListener(this);
		vCloseLay.setOnClickListener(this);
		vCloseSecondLay.setOnClickListener(this);
	}

	/**
	 * Shows the current orientation's page, reports impressions, and calls setTotaltime and
	 * startTimer with mShowTotaltime. This runs on every show, including each rotation.
	 */
	private void showUiInfo() {
		if (isFullScreen) {
			vAdvertLandLay.setVisibility(View.VISIBLE);
		} else {
			vAdvertVertLay.setVisibility(View.VISIBLE);
		}

		// 第三方上报
		thirdReport(mAdvertItemBean);
		// 广告倒计时
		vtimeView.setTotaltime(mShowTotaltime);
		vtimeView.startTimer();
		vtimeView.setVisibility(View.VISIBLE);
		vtimeView_land.setVisibility(View.VISIBLE);

		// A null or empty title hides both title views, and a non-empty title shows them again.
		if (!TextUtils.isEmpty(mNextTitle)) {
			vCountDownTitle.setVisibility(View.VISIBLE);
			vCountDownTitle_land.setVisibility(View.VISIBLE);
			vCountDownTitle.setText("下一个:" + mNextTitle);
			vCountDownTitle_land.setText("下一个:" + mNextTitle);
		} else {
			vCountDownTitle.setVisibility(View.GONE);
			vCountDownTitle_land.setVisibility(View.GONE);
		}
		// The bean is null when no data was supplied; the ad view is then not rebound.
		if (mAdvertItemBean != null) {
			vAdvertView.bindData(mAdvertItemBean);
		}
	}

	/**
	 * Hides both orientation pages, whichever one is showing, and passes the current orientation
	 * to the proxy.
	 */
	private void hideAdvertView() {
		vAdvertVertLay.setVisibility(View.GONE);
		vAdvertLandLay.setVisibility(View.GONE);
		isShowAdvert = false;
		if (mAdvertActionProxyListener != null) {
			mAdvertActionProxyListener.advertHide(isFullScreen);
		}
	}

	/**
	 * The shared AdvertView is created on first use and tagged with article_video_advert_key, the
	 * id containAdvertView looks for. It is added at index 0 because that check reads only the
	 * first child.
	 */
	private void addAdvertView(FrameLayout lay) {
		if (vAdvertView == null) {
			vAdvertView = new AdvertView(context);
			AdvertPicVideoPatchHolder vAdvertViewHolder = new AdvertPicVideoPatchHolder(
					context);
			vAdvertView.setViewHolder(vAdvertViewHolder);
			vAdvertView.setId(R.id.article_video_advert_key);
		}
		lay.setVisibility(View.VISIBLE);
		lay.addView(vAdvertView, 0);
		showUiInfo();
	}

	/**
	 * The flag is stored first because showAdvertView and showSecondView read it. Visibility is
	 * checked on the layout of the orientation being left. If the ad was not showing there,
	 * showSecondView(false) moves only a second page that was already visible.
	 */
	public void switchScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
		/** 优先广告页面 */
		boolean isShowAdvert = false;
		if (isFullScreen) {
			isShowAdvert = vAdvertVertLay.getVisibility() == View.VISIBLE;
		} else {
			isShowAdvert = vAdvertLandLay.getVisibility() == View.VISIBLE;
		}
		if (isShowAdvert) {
			showAdvertView();
		} else {
			showSecondView(false);
		}
	}

	/**
	 * Full screen pulls the ad from the portrait page into the landscape page; otherwise it goes
	 * the other way.
	 */
	private void showAdvertView() {
		if (isFullScreen) {
			loadAdvertView(vAdvertLay, vAdvertLandLay);
		} else {
			loadAdvertView(vAdvertLandLay, vAdvertLay);
		}
	}

	/**
	 * There are three cases. If the ad is in from, it is moved to to. If it is in neither layout,
	 * addAdvertView attaches it. If it is already in to, only visibility and UI info are
	 * refreshed. Each path ends in showUiInfo.
	 */
	private void loadAdvertView(FrameLayout from, FrameLayout to) {
		boolean haveAd = containAdvertView(from);
		if (haveAd) {
			from.removeView(vAdvertView);
			to.addView(vAdvertView, 0);
			to.setVisibility(View.VISIBLE);
			showUiInfo();
		} else {
			boolean haveAdTo = containAdvertView(to);
			if (!haveAdTo) {
				addAdvertView(to);
			} else {
				to.setVisibility(View.VISIBLE);
				showUiInfo();
			}
		}
	}

	/**
	 * Only index 0 is inspected. An empty layout returns null there, which yields false.
	 */
	private boolean containAdvertView(FrameLayout layout) {
		View advertView = layout.getChildAt(0);
		if (advertView != null
				&& advertView.getId() == R.id.article_video_advert_key) {
			return true;
		}

		return false;
	}

	/**
	 * A null bean clears mAdvertItemBean but leaves isShowAdvert and mShowTotaltime as they were.
	 */
	public void updateAdvertView(AdvertItemBean bean) {
		mAdvertItemBean = bean;
		if (bean != null) {
			isShowAdvert = true;
		}
		if (bean != null && bean.addata != null && bean.addata.info != null
				&& bean.addata.info != null) {
			mShowTotaltime = bean.addata.info.showtime;
			// Values below 1000 are taken as seconds. A showtime of 5 becomes 5000 ms, 15000 is
			// kept as is, and 0 stays 0.
			if (mShowTotaltime < 1000) {
				mShowTotaltime *= 1000;
			}
		}
	}

	public void setTopCommentArea(boolean isTopCommentArea) {
		this.isTopCommentArea = isTopCommentArea;
	}

	/**
	 * 展示第二页（重播/下一个）
	 */
	private void actionShowSecondPage() {
		// The cover is set only when showTimeDown passed one; its image info is derived from
		// sourceUrl.
		if (mCoverimg != null) {
			ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(sourceUrl);
			vVideoImgSecond.setPictureUrl(mCoverimg, imageInfo);
		}
		showSecondView(true);
	}

	/**
	 * Resets the per-video flags that force the second page, then hides that page in both
	 * orientations.
	 */
	public void clearShowSecondPage() {
		isTopCommentArea = false;
		noAutoPlayNext = false;
		hideShowSecondLay();
	}

	private void hideShowSecondLay() {
		vAdvertSecondLay.setVisibility(View.GONE);
		vAdvertSecondLandLay.setVisibility(View.GONE);
	}

	/**
	 * isNew forces the page into the current orientation's host. With false, the page moves only
	 * if it was visible in the other orientation's host, which is how switchScreen carries it
	 * across a rotation.
	 */
	private void showSecondView(boolean isNew) {
		if (isFullScreen) {
			if (isNew || vAdvertSecondLay.getVisibility() == View.VISIBLE) {
				// A view may have only one parent, so vSecondLay is detached first. removeAllViews
				// then empties the target host.
				if (vSecondLay.getParent() != null) {
					((ViewGroup) vSecondLay.getParent()).removeView(vSecondLay);
				}
				vAdvertSecondLandLay.removeAllViews();
				vAdvertSecondLandLay.addView(vSecondLay);
				vAdvertSecondLandLay.setVisibility(View.VISIBLE);

				if (mCoverimg != null) {
					ImageInfo imageInfo = NewsEntityFactory
							.generateImageInfo(sourceUrl);
					vVideoImgSecond.setPictureUrl(mCoverimg, imageInfo);
				}
			}
		} else {
			if (isNew || vAdvertSecondLandLay.getVisibility() == View.VISIBLE) {
				if (vSecondLay.getParent() != null) {
					((ViewGroup) vSecondLay.getParent()).removeView(vSecondLay);
				}
				vAdvertSecondLay.removeAllViews();
				vAdvertSecondLay.addView(vSecondLay);
				vAdvertSecondLay.setVisibility(View.VISIBLE);

				if (mCoverimg != null) {
					ImageInfo imageInfo = NewsEntityFactory
							.generateImageInfo(sourceUrl);
					vVideoImgSecond.setPictureUrl(mCoverimg, imageInfo);
				}
			}
		}
	}

	/**
	 * Only a running timer is cancelled; both pages are always hidden and isShowAdvert is cleared.
	 */
	public void hideTimeDown() {
		if (vtimeView != null && vtimeView.isRun()) {
			vtimeView.cancelTimer();
		}
		Log.i("videoadvert", "hideTimeDown: ");
		hideAdvertView();
	}

	/**
	 * 展示下一个倒计
	 */
	public void showTimeDown(String title, String coverimg, String sourceUrl) {
		Log.i("videoadvert", "videoadvert showTimeDown: ");
		isShowRecommend = false;
		isHavePlayBill = true;
		vPlayNow.setText("立即播放");
		vPlayNow_land.setText("立即播放");
		mNextTitle = title;
		mCoverimg = coverimg;
		this.sourceUrl = sourceUrl;
		// Next-video mode: the button reads play now, the title line names the next video, and the
		// cover and source are kept for the second page.
		showAdvertView();
	}

	/**
	 * 展示点击跳过的banner
	 */
	public void showBanner() {
		Log.i("videoadvert", "videoadvert showBanner: ");
		isShowRecommend = true;
		isHavePlayBill = false;
		vPlayNow.setText("点击跳过");
		vPlayNow_land.setText("点击跳过");
		mNextTitle = null;
		// Skip-banner mode: no next title is shown. A tap or the end of the countdown calls the
		// proxy's finish.
		showAdvertView();
	}

	/**
	 * 由外部触发展示广告
	 */
	public void showAdvertFromOther() {
		Log.i("videoadvert", "videoadvert showAdvertFromOther: ");
		isShowAdvertFromOther = true;
		isShowRecommend = false;
		isHavePlayBill = false;
		vPlayNow.setText("点击跳过");
		vPlayNow_land.setText("点击跳过");
		mNextTitle = null;
		// Neither play-bill nor recommend is set here, so a tap only hides the ad, and the end of
		// the countdown resets the advert status.
		showAdvertView();
	}

	/**
	 * 继续倒计时
	 */
	public void onResume() {
		// Continues only a timer that is not running and reports itself paused.
		if (vtimeView != null && !vtimeView.isRun() && vtimeView.isPause()) {
			vtimeView.continueTimer();
		}
	}

	/**
	 * 暂停倒计时
	 */
	public void onPause() {
		if (vtimeView != null && vtimeView.isRun()) {
			vtimeView.pauseTimer();
		}
	}

	public void onDestroyView() {
		vtimeView.cancelTimer();
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id, so the portrait, landscape and second-page variants of a button
		// share one branch.
		switch (v.getId()) {
		case R.id.play_now:
		case R.id.play_now_land:
			// The ad is hidden before acting. With neither flag set, as after showAdvertFromOther,
			// nothing else happens.
			hideTimeDown();
			if (isHavePlayBill) {
				mVideoShadeOnClickListener.playNow();
			} else if (isShowRecommend) {
				isShowRecommend = false;
				if (mAdvertActionProxyListener != null) {
					mAdvertActionProxyListener.finish();
				}
			}
			break;
		case R.id.video_replay:
		case R.id.video_replay_land:
		case R.id.video_replay_second:
			// The second-page replay also resets that page. Only the countdown-page replay buttons
			// are counted in the replay PV.
			if (v.getId() == R.id.video_replay_second) {
				clearShowSecondPage();
			}
			if (v.getId() == R.id.video_replay
					|| v.getId() == R.id.video_replay_land) {
				PVArticleVideoUtils.videoAdvertPatchReplayClickPV(mVid);
			}
			hideTimeDown();
			mVideoShadeOnClickListener.replayClick();
			break;
		case R.id.video_close:
		case R.id.video_close_second:
			// Close buttons end the activity when the context is a FragmentActivity, and do
			// nothing otherwise.
			if (context instanceof FragmentActivity) {
				((FragmentActivity) context).finish();
			}
			break;
		case R.id.video_next_second:
			// Calls the same shade-listener onFinish that autoplay uses to move to the next video.
			hideTimeDown();
			clearShowSecondPage();
			mVideoShadeOnClickListener.onFinish();
			break;
		case R.id.back_time:
			mVideoShadeOnClickListener.back();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDown(Spannable time) {
		// The landscape page has only a TextView, so each tick's text from the portrait timer is
		// copied into it.
		vtimeView_land.setText(time);
	}

	@Override
	public void onFinish() {
		// Runs when the countdown ends. Every branch hides the ad first.
		if (isShowRecommend) {

			hideTimeDown();
			isShowRecommend = false;
			if (mAdvertActionProxyListener != null) {
				mAdvertActionProxyListener.finish();
			}
		} else {
			hideTimeDown();
			// 有下一个视频时，决定是直接播放下一个还是展示第二页
			if (isHavePlayBill) {
				// Autoplay is assumed when no proxy is set.
				Boolean isAutoPlay = true;
				if (mAdvertActionProxyListener != null) {
					isAutoPlay = mAdvertActionProxyListener
							.getAutoPlayBoolean();
				}
				Log.i("videoadvert", "onFinish: isTopCommentArea=>"
						+ isTopCommentArea + ",noAutoPlayNext=>"
						+ noAutoPlayNext + ",!isAutoPlay=>" + !isAutoPlay);
				// 位于评论区、禁止自动播放下一个或关闭自动播放时，展示第二页
				if (isTopCommentArea || noAutoPlayNext || !isAutoPlay) {
					actionShowSecondPage();
				} else {
					mVideoShadeOnClickListener.onFinish();
				}
			} else if (isShowAdvertFromOther) {
				// An externally triggered ad only resets flags; no listener is called.
				clearAdvertStatus();
			} else {
				// 其余情况直接结束
				mVideoShadeOnClickListener.onFinish();
			}
		}
	}

	public void setVid(String vid) {
		this.mVid = vid;
	}

	public void setmVideoShadeOnClickListener(
			VideoShadeOnClickListener mVideoShadeOnClickListener) {
		this.mVideoShadeOnClickListener = mVideoShadeOnClickListener;
	}

	public void setAdvertActionProxyListener(
			AdvertActionProxyListener mAdvertActionProxyListener) {
		this.mAdvertActionProxyListener = mAdvertActionProxyListener;
	}

	public boolean haveAdvert() {
		return isShowAdvert;
	}

	public boolean showAdvertIng() {
		// Checks the host containers' visibility rather than isShowAdvert. The null checks allow
		// calling this before the hosts are set.
		boolean vertShowing = vAdvertVertLay != null
				&& vAdvertVertLay.getVisibility() == View.VISIBLE;
		boolean landShowing = vAdvertLandLay != null
				&& vAdvertLandLay.getVisibility() == View.VISIBLE;

		return vertShowing || landShowing;
	}

	public View getLandAdvertView() {
		return vAdvertLandLay;
	}

	public View getLandSecondView() {
		return vAdvertSecondLandLay;
	}

	public void setAdvertVertView(FrameLayout advertVertLay) {
		// Replaces the host's contents with the portrait page created in init, so init must run
		// first.
		this.vAdvertVertLay = advertVertLay;
		this.vAdvertVertLay.removeAllViews();
		this.vAdvertVertLay.addView(vAdvertLay);
	}

	public void setAdvertSecondView(FrameLayout advertSecondLay) {
		this.vAdvertSecondLay = advertSecondLay;
		this.vAdvertSecondLay.removeAllViews();
		this.vAdvertSecondLay.addView(vSecondLay);
	}

	public void setAdvertLayoutParams(FrameLayout.LayoutParams params) {
		// Both hosts must already be set.
		vAdvertVertLay.setLayoutParams(params);
		vAdvertSecondLay.setLayoutParams(params);
	}

	public void setNoAutoPlayNext(boolean noAutoPlayNext) {
		this.noAutoPlayNext = noAutoPlayNext;
	}

	public void clearAdvertStatus() {
		// Resets flags only. Visibility, the timer and the last reported bean are left untouched,
		// so the same bean is still not reported again.
		isShowAdvert = false;
		isReported = false;
		noAutoPlayNext = false;
		isTopCommentArea = false;
		isShowAdvertFromOther = false;
	}

	private void thirdReport(AdvertItemBean itemBean) {
		// Recomputed on every call: true only for the same non-null bean instance that was last
		// reported.
		isReported = itemBean != null && mAdvertItemBeanReported == itemBean;
		if (!isReported) {
			List<String> urls = new ArrayList<String>();
			if (itemBean != null && itemBean.pvurls != null) {
				urls.addAll(itemBean.pvurls);
			}
			// An empty or missing URL list sends nothing and leaves the remembered bean unchanged,
			// so a later bean that has URLs is still reported.
			if (!urls.isEmpty()) {
				AdvertReporter.sendReportOnce(urls);
				mAdvertItemBeanReported = itemBean;
			}
		}
	}
}
