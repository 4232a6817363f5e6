/*
 * Shows a banner ad with an icon, a title and a countdown, all taken from an AdvertCreativeEntity
 * given through setAdvertData. That method must run before the banner is clicked or the countdown
 * ends, because both paths read the entity. A tap on the banner sends third-party reports, then
 * either opens the landing URL or shows an AdvertPopupwindow. The close button stops the
 * countdown, notifies the inherited close listener and sends a close report. Any outside click
 * listener is called last, after this built-in handling.
 */
package com.calbedor.main.article.advert.view.adv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.advertlib.common.pv.ADPVPushManager;
import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.bean.AdvertCreativeEntity;
import com.calbedor.main.article.common.view.adv.factory.DisplayOptionsFactory;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.mainlib.common.bean.BaseAdvertEntity;
import com.calbedor.mainlib.common.view.adv.AdvertBaseLayout;
import com.miravex.autohome.common.view.image.core.ImageLoader;

/**
 * 
* @ClassName: AdvertCountDownLayout 
* @Description: 倒计时 & 不倒数的，都叫倒计时布局
 */
@SuppressLint("NewApi")
public class AdvertCountDownLayout extends AdvertBaseLayout implements View.OnClickListener, CountDownLayout.OnCountDownFinishListener {
	private CountDownLayout mCountDownLayout;    //标题和倒计时
	private ImageView mAdvIcon;                  //图标
	private TextView mAdvLabel;                  //标签
	private TextView mAdvTitle;                  //标题
	private ImageButton mCloseBtn;               //关闭按钮
	private AdvertPopupwindow mPopupwindow;      //大图弹框
	private AdvertCreativeEntity mAdvertEntity;     //广告实体
	/**
	 * Outside listener stored by the overridden setOnClickListener; onClick calls it at the end
	 * for every id, including banner and close taps.
	 */
	private OnClickListener clickListener;
	
	public AdvertCountDownLayout(Context context) {
		this(context,null);
	}

	public AdvertCountDownLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdvertCountDownLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.layout_advert_countdown, this, true);
		// The layout gets this id so onClick can tell a tap on the whole banner apart from a tap
		// on the close button.
		setId(R.id.advert_countdown_banner_layout);
		initView();
		// Must follow initView, because it wires listeners onto mCountDownLayout and mCloseBtn,
		// which initView looks up.
		initListener();
	}
	
	private void initView() {
		mAdvTitle = (TextView) findViewById(R.id.advertisement_countdown_title);
		mCountDownLayout = (CountDownLayout) findViewById(R.id.advertisement_countdown_view);
		mAdvIcon = (ImageView) findViewById(R.id.advertisement_countdown_icon);
		mAdvLabel = (TextView) findViewById(R.id.advertisement_countdown_label);
		mCloseBtn = (ImageButton) findViewById(R.id.advertisement_countdown_close);
		mCloseBtn.setImageResource(R.drawable.adv_but_close);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_list_item));
	}
	
	/**
	 * Overridden to store the listener instead of attaching it; the real view listener is this
	 * instance, so callers are notified only after the layout's own click handling.
	 */
	public void setOnClickListener(OnClickListener l){
		clickListener = l;
	}

	private void initListener() {
		// Goes through super because this class's own setOnClickListener only stores the listener
		// and would never register this instance with the view.
		super.setOnClickListener(this);
		mCountDownLayout.setOnCountDownFinishListener(this);
		mCloseBtn.setOnClickListener(this);
	}
	
	/**
	 * 根据数据设置参数
	 */
	private void initData(){
		setAdvIcon(mAdvertEntity.getBannerpic());
		setAdvTitle(mAdvertEntity.getCountdowntitle());
		try {
			// countdowntime is in seconds, so "90" starts a 90000 ms countdown. A value that is
			// not a number is caught, and the icon and title stay set with no countdown running.
			startCountDownTime(Long.parseLong(mAdvertEntity.getCountdowntime()) * 1000);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 开始倒计时
	 */
	public void startCountDownTime(long milliDiff){
		mCountDownLayout.startCountDownTime(milliDiff);
	}
	
	/**
	 * 取消倒计时
	 */
	public void cancelCountDownTime(){
		mCountDownLayout.cancelCountDownTime();
	}

	/**
	 * 设置标题
	 */
	public void setAdvTitle(String title){
		mAdvTitle.setText(title);
	}
	
	/**
	 * 设置icon
	 */
	public void setAdvIcon(String  iconUrl){
		ImageLoader.getInstance().displayImage(iconUrl, mAdvIcon ,DisplayOptionsFactory.createDefultOptions(getContext().getResources().getDrawable(R.drawable.logo_default_small)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advert_countdown_banner_layout:
			// Each cover report URL is sent on its own when it is not empty, before the click
			// action is chosen.
			if (!TextUtils.isEmpty(mAdvertEntity.getCover_url())) {
				ADPVPushManager.sendThirdAdReport(new String[]{mAdvertEntity.getCover_url()});
			}
			if (!TextUtils.isEmpty(mAdvertEntity.getCover_thurl())) {
				ADPVPushManager.sendThirdAdReport(new String[]{mAdvertEntity.getCover_thurl()});
			}
			// clickaction 1 opens the landing page and 2 shows the large-image popup; any other
			// value only sends the cover reports. The Activity cast requires this view to be
			// hosted with an Activity context.
			if (mAdvertEntity.getClickaction() == 1) {
				// 跳转到广告落地页
				boolean needProcessClickUrl = AdvertAHSchemaParser.clickAction((Activity) getContext(),
						mAdvertEntity.getLandingurl());
				// The landing-page third-party report is sent only when thUrl is set and the
				// schema parser returns true for the landing URL.
				if (!TextUtils.isEmpty(mAdvertEntity.getThUrl()) && needProcessClickUrl) {
					ADPVPushManager.sendThirdAdReport(new String[]{mAdvertEntity.getThUrl()});
				}
			} else if (mAdvertEntity.getClickaction() == 2) {
				//弹出大图
				showAdvertPopupWindown();
			} 	
			break;
		case R.id.advertisement_countdown_close:
			cancelCountDownTime();
			// mCloseLinstener is inherited from AdvertBaseLayout and set by the owner of this
			// banner.
			if (mCloseLinstener != null) {
				mCloseLinstener.onClose();
			}
			if(mAdvertEntity != null && !TextUtils.isEmpty(mAdvertEntity.getCloseurl())){	
	    		 ADPVPushManager.sendThirdAdReport(new String[]{mAdvertEntity.getCloseurl()});
			}
			break;

		default:
			break;
		}
		if(clickListener != null){
			clickListener.onClick(v);
		}
	}
	
	/**
	 * 显示大图弹框
	 */
	private void showAdvertPopupWindown() {
		// The popup is created on the first tap and reused after that; each show passes the
		// current entity, so it reflects the latest setAdvertData.
		if (mPopupwindow == null) {
			mPopupwindow = new AdvertPopupwindow(getContext());
		}
		mPopupwindow.showAtLocation(mAdvertEntity, AdvertCountDownLayout.this,Gravity.CENTER,0,0);
	}
	
	public void setMTextColor(int textColor) {
		mCountDownLayout.setTextColor(textColor);
	}

	public void setMSeparatorColor(int separatorColor) {
		mCountDownLayout.setSeparatorColor(separatorColor);
	}

	public void setTextSize(int textSize) {
		mCountDownLayout.setTextSize(textSize);
	}

	public void setSeparatorSize(int separatorSize) {
		mCountDownLayout.setSeparatorSize(separatorSize);
	}

	public void setTextStrokeWidth(int textStrokeWidth) {
		mCountDownLayout.setTextStrokeWidth(textStrokeWidth);
	}

	public void setMTimeBackground(Drawable drawable) {
		mCountDownLayout.setCountDownTimeBackground(drawable);
	}
	
	public void setMBtnBackground(Drawable drawable) {
		mCloseBtn.setBackgroundDrawable(drawable);
	}
	
	@Override
	public void setAdvertData(BaseAdvertEntity advertEntity) {
		// The cast needs an AdvertCreativeEntity; any other BaseAdvertEntity subtype throws
		// ClassCastException. initData then fills the views and starts the countdown.
		mAdvertEntity = (AdvertCreativeEntity) advertEntity;
		initData();
	}

	public void onSkinChanged() {
		
	}
	
	/**
	 * 创意广告事件
	 * @return
	 */
	private ArticleUmsParam generatePVEventForcreativeAdv(){
		ArticleUmsParam mPVParam = new ArticleUmsParam();
		mPVParam.put("adtype", "2", 1); 
		mPVParam.put("materialid", mAdvertEntity.getId()+"", 2); 
		mPVParam.put("pvid", mAdvertEntity.getPvid(), 3); 
		return mPVParam;
	}
	
	/**
	 * 销毁界面，取消倒计时方法
	 */
	public void onDestroyView() {
		// Stops the countdown when the host view is destroyed, so it no longer runs against this
		// layout.
		cancelCountDownTime();
	}
	
	@Override
	public void onCountDownFinish() {
		// When the countdown ends, the countdown title is replaced with the entity's end title.
		mAdvTitle.setText(mAdvertEntity.getTitle_end());
	}
}
