/*
 * Shows a rich-media ad banner with an icon, a title and a countdown, and handles its clicks.
 * setAdvertData takes a CreativeAdvertEntity, then loads the icon and title and starts the
 * countdown from the entity's value in seconds. When the countdown finishes, the title switches to
 * the entity's end title. A banner click sends tracking reports, then opens a browser page or a
 * popup depending on the click action. The close button cancels the countdown, notifies the close
 * listener and reports the close.
 */
package com.calbedor.main.article.common.view.adv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.common.bean.CreativeAdvertEntity;
import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.main.article.common.view.adv.factory.DisplayOptionsFactory;
import com.calbedor.main.article.servant.AdvertStatisticsRequest;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.bean.BaseAdvertEntity;
import com.calbedor.mainlib.common.view.adv.AdvertBaseLayout;
import com.miravex.autohome.common.view.image.core.ImageLoader;

/**
 * 富媒体广告 显示倒计时view
 */
@SuppressLint("NewApi")
public class AdvertCountDownLayout extends AdvertBaseLayout implements
		View.OnClickListener, CountDownLayout.OnCountDownFinishListener
{
	private ImageView mAdvIcon;
	private TextView mAdvTitle;
	private TextView mAdvLabel;
	private CountDownLayout mCountDownLayout;
	private ImageButton mCloseBtn;
	private CreativeAdvertEntity mAdvertEntity;
	private View.OnClickListener clickListener;
	private AdvertPopupwindow mPopupwindow;
 
	public AdvertCountDownLayout(Context context) {
		this(context, null);
	}

	public AdvertCountDownLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdvertCountDownLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
 
		LayoutInflater.from(context).inflate(
				R.layout.layout_advert_countdown, this, true);
		// Giving the whole layout this id is what lets onClick, and AdvertExtendBannerLayout's
		// onClick, treat a click on it as a banner click.
		this.setId(R.id.advert_countdown_banner_layout);
		initView();
		initListener();
	}

	private void initView() {
		mAdvTitle = (TextView) findViewById(R.id.advertisement_countdown_title);
		mCountDownLayout = (CountDownLayout) findViewById(R.id.advertisement_countdown_view);
		mAdvIcon = (ImageView) findViewById(R.id.advertisement_countdown_icon);
		mAdvLabel = (TextView) findViewById(R.id.advertisement_countdown_label);
		mCloseBtn = (ImageButton) findViewById(R.id.advertisement_countdown_close);
		mCloseBtn.setImageResource(R.drawable.adv_but_close);

		setBackgroundDrawable(getContext().getResources().getDrawable(
				R.drawable.advert_creative_selector));
	}
 
	@Override
	public void setOnClickListener(View.OnClickListener v) {
		// The override stores the listener instead of installing it. initListener installs this
		// layout itself, so internal handling in onClick runs before the stored listener is
		// called.
		clickListener = v;
	}

	private void initListener() {
		super.setOnClickListener(this);
		mCountDownLayout.setOnCountDownFinishListener(this);
		mCloseBtn.setOnClickListener(this);

	}

	private void initData() {
		setAdvIcon(mAdvertEntity.getBannerpic());
		setAdvTitle(mAdvertEntity.getCountdowntitle());
		try {
			// The entity holds seconds, so "30" becomes 30000 ms. A null or non-numeric value
			// throws NumberFormatException, which is printed, and no countdown starts, although
			// the icon and title are already set.
			long time = Long.parseLong(mAdvertEntity.getCountdowntime()) * 1000;
			startCountDownTime(time);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	/** 开始倒计时 **/
	public void startCountDownTime(long milliDiff) {
		mCountDownLayout.startCountDownTime(milliDiff);
	}

	/** 取消倒计时 **/
	public void cancelCountDownTime() {
		mCountDownLayout.cancelCountDownTime();
	}

	public void setAdvTitle(String title) {
		mAdvTitle.setText(title);
	}

	public void setAdvIcon(String picurl) {
		// The small default logo drawable is passed to the options factory used for this image
		// load.
		ImageLoader.getInstance().displayImage(
						picurl,
						mAdvIcon,
						DisplayOptionsFactory
								.createDefultOptions(getContext()
										.getResources()
										.getDrawable(
												R.drawable.logo_default_small)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.advert_countdown_banner_layout:
			//广告监测
			new AdvertStatisticsRequest().executeReport(mAdvertEntity.getCover_url());
			// Both tracking URLs are reported on every banner click, before the click action is
			// checked.
			new AdvertStatisticsRequest().executeReport(mAdvertEntity.getCover_thurl());
			// Click action 1 opens the landing URL and 2 shows the popup. Any other value only
			// sends the reports.
			if (mAdvertEntity.getClickaction() == 1) {
				startBrowserActivity(mAdvertEntity.getLandingurl());
			}
			else if (mAdvertEntity.getClickaction() == 2) {// 点击显示popwindow
				showAdvertPopupWindown();
				
			}
			break;
		case R.id.advertisement_countdown_close:
			cancelCountDownTime();
			// mCloseLinstener comes from AdvertBaseLayout.
			if (mCloseLinstener != null) {
				mCloseLinstener.onClose();
			}
			//富媒体关闭监测
			if(mAdvertEntity != null){
				new AdvertStatisticsRequest().executeReport(mAdvertEntity.getCloseurl());
			}
			break;
		}

		// The external listener receives every click after the internal handling, close-button
		// clicks included.
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

	protected void startBrowserActivity(String target) {
		// A null or empty target opens nothing. Otherwise the URL goes to CommBrowserActivity
		// under the "url" extra.
		if(!TextUtils.isEmpty(target)){
			Intent intent = new Intent(getContext(),
					CommBrowserActivity.class);
			intent.putExtra("url", target);
			getContext().startActivity(intent);
		}
	}

	private void showAdvertPopupWindown() {
		// The popup is created on first use and reused for later clicks.
		if (mPopupwindow == null) {

			mPopupwindow = new AdvertPopupwindow(getContext());
		}
		mPopupwindow.showAtLocation(mAdvertEntity, this,
				Gravity.CENTER, 0, 0);
	}

	// ----------------可扩展控制属性:使用以下属性控制倒计时背景和文字颜色。
	/** 设置文字颜色 **/
	public void setMTextColor(int mTextColor) {
		mCountDownLayout.setTextColor(mTextColor);
	}

	/** 设置分割符颜色 **/
	public void setMSeparatorColor(int mSeparatorColor) {
		mCountDownLayout.setSeparatorColor(mSeparatorColor);
	}

	/** 设置字号 **/
	public void setTextSize(int mTextSize) {
		mCountDownLayout.setTextSize(mTextSize);
	}

	/** 设置分割符字号 **/
	public void setSeparatorSize(int separatorSize) {
		mCountDownLayout.setSeparatorSize(separatorSize);
	}

	/** 设置文字描边宽度 **/
	public void setTextStrokeWidth(int textStrokeWidth) {
		mCountDownLayout.setTextStrokeWidth(textStrokeWidth);
	}

	/** 设置时间背景 **/
	public void setMTimeBackground(Drawable mTimeBackground) {
		mCountDownLayout.setCountDownTimeBackground(mTimeBackground);
	}

	/**设置按钮背景**/
	public void setMBtnBackground(Drawable mBtnBackground) {
		mCloseBtn.setBackgroundDrawable(mBtnBackground);
	}

	@Override
	public void setAdvertData(BaseAdvertEntity advertEntity) {
		// The entity must be a CreativeAdvertEntity, or the cast throws ClassCastException.
		// initData runs again on each call.
		mAdvertEntity = (CreativeAdvertEntity) advertEntity;
		this.initData();
	}
 
	@Override
	public void onSkinChanged() {
		mAdvTitle.setTextColor(this.getContext().getResources().getColor(R.color.textcolor06));
		mAdvLabel.setTextColor(this.getContext().getResources().getColor(R.color.textcolor008));
	 
		mCountDownLayout.onSkinChanged();
	}
 
	/**
	 * 这个方法采集广告播放曝光信息
	 * @return ArticleUmsParam
	 */
	private ArticleUmsParam generatePVEventForcreativeAdv() {
		// Builds the exposure parameters: the fixed ad type "2", the material id converted to a
		// string, and the pvid.
		ArticleUmsParam dataInfo = new ArticleUmsParam();
		//广告形式
		dataInfo.put("adtype", "2", 1);
		//素材id
		dataInfo.put("materialid", "" + mAdvertEntity.getId(), 2);
		//pvid
		dataInfo.put("pvid", mAdvertEntity.getPvid(), 3);
		return dataInfo;
	}

	public void onDestroyView() {
		// Lets the host stop the countdown when its view is destroyed.
		cancelCountDownTime();
	}

	@Override
	public void onCountDownFinish() {
		// Replaces the countdown title with the entity's end title when the countdown finishes.
		mAdvTitle.setText(mAdvertEntity.getTitle_end());
	}

}
