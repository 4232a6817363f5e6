/*
 * Displays a static advert banner: a full-width picture one sixth of the screen width tall, a
 * close button at the top right and an "广告" label at the bottom left. setAdvertData casts the
 * entity and loads its banner picture. A banner click sends two tracking reports, then opens the
 * landing page (clickaction 1) or the advert popup (clickaction 2). The close button notifies the
 * close listener and reports closeurl. A listener passed to setOnClickListener is kept and called
 * after this internal handling, on every click.
 */
package com.calbedor.main.article.common.view.adv;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.common.bean.CreativeAdvertEntity;
import com.calbedor.main.article.common.view.adv.factory.DisplayOptionsFactory;
import com.calbedor.main.article.servant.AdvertStatisticsRequest;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.mainlib.common.bean.BaseAdvertEntity;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.adv.AdvertBaseLayout;
import com.miravex.autohome.common.view.image.core.ImageLoader;

/**
 * 静态广告显示类
 */
@TargetApi(16)
public class AdvertStaticBannerView extends AdvertBaseLayout implements
View.OnClickListener{
	/**
	 * These fixed ids let onClick tell the banner from the close button.
	 */
	static final int ID_STATIC_PIC_LAYOUT = 0x7e050000;
	static final int ID_CLOSE_BTN = 0x7e050001;
	private CreativeAdvertEntity mAdvertEntity;
	private AdvertPopupwindow mPopupwindow;
	private ImageView mAdvIcon;
	private ImageButton mCloseBtn;
	private TextView mAdvertLabel;
	private OnClickListener clickListener;
	public AdvertStaticBannerView(Context context) {
		super(context);
		init(context);
	}

	public AdvertStaticBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setId(ID_STATIC_PIC_LAYOUT);
		mAdvIcon = new ImageView(context);
		mAdvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		// The picture height is one sixth of the screen width; for example, a 1080 px wide screen
		// gives a 180 px high banner.
		addView(mAdvIcon, createFramePx(LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(context)/6));

		mCloseBtn = new ImageButton(context);
		mCloseBtn.setId(ID_CLOSE_BTN);
		mCloseBtn.setImageResource(R.drawable.adv_but_close);
		mCloseBtn.setBackgroundDrawable(null); // 去掉ImageButton默认的背景
		addView(mCloseBtn, createFrame(30, 25, Gravity.RIGHT|Gravity.TOP));//右上角关闭按钮

		mAdvertLabel = new TextView(context);
		mAdvertLabel.setText("广告");
		mAdvertLabel.setTextColor(ResUtil.getColor(context, "ahlib_textcolor008"));
		Drawable d = context.getResources().getDrawable(R.drawable.advert_common_label);
		mAdvertLabel.setBackgroundDrawable(d);
		mAdvertLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
		mAdvertLabel.setPadding(dpToPx(2), 0, dpToPx(2), 0);
		mAdvertLabel.setGravity(Gravity.CENTER);
		// The label is 16 dp high, and its left margin is set to the same 2 dp as its bottom
		// margin.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dpToPx(16), Gravity.LEFT|Gravity.BOTTOM);
		layoutParams.bottomMargin = dpToPx(2);
		layoutParams.leftMargin = layoutParams.bottomMargin;
		addView(mAdvertLabel,layoutParams);//左下角广告标志
		initListener();
	}

	/**
	 * This only stores the caller's listener, so the banner's own listener, set through super in
	 * initListener, is never replaced. onClick then forwards to the stored one.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
	}
	
	private void initListener() {
		super.setOnClickListener(this);
		mCloseBtn.setOnClickListener(this);
	}

	public void setAdvIcon(String url) {
		ImageLoader.getInstance().displayImage(url, mAdvIcon, DisplayOptionsFactory.createDefultOptions());
	}

	@Override
	public void setAdvertData(BaseAdvertEntity advert) {
		// Any other BaseAdvertEntity subtype makes this cast throw a ClassCastException.
		mAdvertEntity = (CreativeAdvertEntity)advert;
		setAdvIcon(mAdvertEntity.getBannerpic());
	}
	
	@Override
    public void onSkinChanged() {
        setBackgroundDrawable(ResUtil.getDrawable(getContext(), "ahlib_bg_list_item"));
        mAdvertLabel.setTextColor(ResUtil.getColor(getContext(), "ahlib_textcolor008"));
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case ID_STATIC_PIC_LAYOUT:
			// With no data yet, the banner click sends no reports, but the external listener below
			// still runs.
			if (mAdvertEntity == null) {
				break;
			}
			AdvertStatisticsRequest statisticsRequest_ = new AdvertStatisticsRequest();
			statisticsRequest_.executeReport( mAdvertEntity.getCover_thurl());
			statisticsRequest_ = new AdvertStatisticsRequest();
			statisticsRequest_.executeReport( mAdvertEntity.getCover_url());
			if(mAdvertEntity.getClickaction() == 1){
				startBrowserActivity(mAdvertEntity.getLandingurl());
			}else if(mAdvertEntity.getClickaction() == 2){
				showAdvertPopupWindown();
			}
			break;
		case ID_CLOSE_BTN:
			if (mCloseLinstener != null) {
				mCloseLinstener.onClose();
			}
			if(mAdvertEntity!=null){
				AdvertStatisticsRequest statisticsRequest = new AdvertStatisticsRequest();
				statisticsRequest.executeReport( mAdvertEntity.getCloseurl());
			}
			break;
		default:
			break;
		}
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

	protected void startBrowserActivity(String url) {
		if(!TextUtils.isEmpty(url)){
			SchemaInvokeUtil.invokeInsideBrowser(getContext(), url, false);
		}
	}

	/**
	 * The popup is created once and reused for later clicks, centred on this view's window.
	 */
	private void showAdvertPopupWindown(){
		if(mPopupwindow==null){
			mPopupwindow = new AdvertPopupwindow(getContext());
		}
		mPopupwindow.showAtLocation(mAdvertEntity,AdvertStaticBannerView.this,Gravity.CENTER, 0, 0);
	}
	// =================================== 分隔线各种计算 ===============================================
	public FrameLayout.LayoutParams createFramePx(int widthPx, float heightPx) {
		return new FrameLayout.LayoutParams(widthPx, (int) heightPx);
	}

	public FrameLayout.LayoutParams createFrame(int widthDp, int heightDp,
			int gravity) {
		return new FrameLayout.LayoutParams(dpToPx(widthDp), dpToPx(heightDp),
				gravity);
	}


	/**
	 * Rounds to the nearest pixel; for example, 25 dp at density 1.5 gives 37.5 + 0.5 = 38.0,
	 * which becomes 38 px.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		int px = (int)(dp * displayMetrics.density + 0.5);
		return px;
	}



}
