/*
 * Stacks a banner view and an optional expandable view vertically, inside a LinearLayout that
 * fills this frame. setAdvertData builds both children with AdvertCreativeLayoutFactory and then
 * listens for clicks on the banner. A banner tap toggles the expandable part between expanded and
 * collapsed. setOnCloseLinstener forwards to the banner view, so it works only after setAdvertData
 * has created that view.
 */
package com.calbedor.main.article.advert.view.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.bean.AdvertCreativeEntity;
import com.calbedor.main.article.advert.view.adv.factory.AdvertCreativeLayoutFactory;
import com.calbedor.mainlib.common.bean.BaseAdvertEntity;
import com.calbedor.mainlib.common.view.adv.AdvertBaseLayout;
import com.calbedor.mainlib.common.view.adv.IF.OnCloseLinstener;

/**
 * 
 * @ClassName: AdvertExtendBannerLayout
 * @Description: 扩展广告布局
 */
public class AdvertExtendBannerLayout extends AdvertBaseLayout implements View.OnClickListener {
	private int bannerType;                                  //横竖版样式
	private int subpagetype;                                     //类型
	private AdvertCreativeEntity mAdvertEntity;                  //广告bean类
	private LinearLayout mContainerLayout;                   //容器布局
	private AdvertBaseLayout bannerView;						 //banner部分视图
	/**
	 * Stays null when the factory returns no extend view; onClick checks it before toggling.
	 */
	public ExpandableLayout mExpandableLayout;               //滚动部分视图

	public AdvertExtendBannerLayout(Context context) {
		super(context);
		init(context);
	}

	public AdvertExtendBannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContainerLayout = new LinearLayout(context);
		mContainerLayout.setOrientation(LinearLayout.VERTICAL);
		// createFrame passes MATCH_PARENT through unchanged, because getSize keeps negative
		// values.
		addView(mContainerLayout, createFrame(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));
	}

	/**
	 * 创建 radio 图片部分
	 */
	private void addBannerView(Context context){
		AdvertCreativeLayoutFactory mViewFactory = new AdvertCreativeLayoutFactory();
		bannerView = mViewFactory.createAdvertBannerView(context, mAdvertEntity);
		// Added first, so the banner sits above the extend view in the vertical container.
		mContainerLayout.addView(bannerView, createLinear(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * 创建下滑 图片部分
	 */
	private void addExtendView(Context context){
		AdvertCreativeLayoutFactory mViewFactory = new AdvertCreativeLayoutFactory();
		mExpandableLayout = mViewFactory.createAdvertExtendView(getContext(), mAdvertEntity);
		if(mExpandableLayout != null){
			mContainerLayout.addView(mExpandableLayout, createLinear(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	
	private void initLinstener(){
		// The banner's click listener is this layout. When the banner is an AdvertCountDownLayout,
		// its overridden setOnClickListener stores this listener and calls it after its own
		// handling, using the id that onClick matches.
		bannerView.setOnClickListener(this);
	}
	
	@Override
	public void setOnCloseLinstener(OnCloseLinstener l) {
		// Forwards to bannerView, which is assigned only in setAdvertData.
		bannerView.setOnCloseLinstener(l);
	}
	
	@Override
	public void setAdvertData(BaseAdvertEntity advertEntity) {
		// Each call appends a new banner and extend view to the container without removing earlier
		// ones, so it is meant to run once per instance.
		mAdvertEntity = (AdvertCreativeEntity) advertEntity;
		bannerType = mAdvertEntity.getBannertype();
		subpagetype = mAdvertEntity.getSubpagetype();
		addBannerView(getContext());
		addExtendView(getContext());
		initLinstener();
	}
	
	public void onSkinChanged() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advert_countdown_banner_layout:
		case R.id.advert_banner_scollerlayout:
			// 点击 banner 时展开或收起扩展部分
			if (mExpandableLayout != null) {
				// Only the IDLE_COLLAPSE state expands; any other state reported by getState
				// collapses.
				if (ExpandableLayout.ExpandState.IDLE_COLLAPSE == mExpandableLayout.getState()) {
					mExpandableLayout.expand();
				} else {
					mExpandableLayout.collapse();
				}
			}
			break;
		}
	}
	
	public FrameLayout.LayoutParams createFrame(int width, int height, int gravity) {
		return new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
	}

	public LinearLayout.LayoutParams createLinear(int width, int height) {
		return new LinearLayout.LayoutParams(getSize(width), getSize(height));
	}
	
	/**
	 * Negative inputs are layout constants such as MATCH_PARENT (-1) and WRAP_CONTENT (-2),
	 * returned as they are; other values are treated as dp and converted to pixels.
	 */
	private int getSize(float size) {
		return (int) ((size < 0) ? size : dpToPx((int) size));
	}
	
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		// Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
		int px = (int) (dp * (displayMetrics.density) + 0.5);
		return px;
	}

}
