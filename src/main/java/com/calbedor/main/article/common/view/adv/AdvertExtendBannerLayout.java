/*
 * Stacks an ad banner above an optional expandable section in a vertical LinearLayout, both built
 * by CreativeAdvertLayoutFactory from a CreativeAdvertEntity. setAdvertData must come before
 * setOnCloseLinstener and onSkinChanged, since both use the banner it creates. Banner clicks are
 * routed to onClick here, which toggles the expandable section. The layout-parameter helpers
 * convert dp sizes to pixels and pass MATCH_PARENT and WRAP_CONTENT through unchanged.
 */
package com.calbedor.main.article.common.view.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calbedor.main.article.R;
import com.calbedor.main.article.common.bean.CreativeAdvertEntity;
import com.calbedor.main.article.common.view.adv.factory.CreativeAdvertLayoutFactory;
import com.calbedor.mainlib.common.bean.BaseAdvertEntity;
import com.calbedor.mainlib.common.view.adv.AdvertBaseLayout;
import com.calbedor.mainlib.common.view.adv.IF.OnCloseLinstener;

/**
 * banner加可展开扩展内容的广告布局
 */
public class AdvertExtendBannerLayout extends AdvertBaseLayout implements
		View.OnClickListener {
	private LinearLayout mContainerLayout;
	private AdvertBaseLayout bannerView;
	private CreativeAdvertEntity mAdvertEntity;
	private ExpandableLayout mExpandableLayout;

	private int bannerType;
	private int subpagetype;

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
		// The vertical container fills this layout, and the banner and extension are added to it
		// in order.
		this.addView(mContainerLayout, createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));
	}

	/** 添加主view */
	private void addBannerView(Context context) {
		bannerView = new CreativeAdvertLayoutFactory().createAdvertBannerView(context, mAdvertEntity);
		mContainerLayout.addView(bannerView, createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 添加扩展内容
	 */
	private void addExtendView(Context context) {
		mExpandableLayout = new CreativeAdvertLayoutFactory().createAdvertExtendView(getContext(), mAdvertEntity);
		// The factory may return null. Then no extension is added, and banner clicks toggle
		// nothing.
		if (mExpandableLayout != null) {
			mContainerLayout.addView(mExpandableLayout, createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	private void initLinstener() {
		// When the banner is an AdvertCountDownLayout, its override stores this listener and calls
		// it after its own reporting, so a single click also toggles the extension.
		bannerView.setOnClickListener(this);
	}

	@Override
	public void setOnCloseLinstener(OnCloseLinstener l) {
		bannerView.setOnCloseLinstener(l);
	}

	@Override
	public void setAdvertData(BaseAdvertEntity advertEntity) {
		// Each call appends a new banner and extension, so this is meant to run once per instance.
		mAdvertEntity = (CreativeAdvertEntity) advertEntity;
		bannerType = mAdvertEntity.getBannertype();
		subpagetype = mAdvertEntity.getSubpagetype();

		addBannerView(getContext());

		addExtendView(getContext());

		initLinstener();
	}

	@Override
	public void onSkinChanged() {
		bannerView.onSkinChanged();

		if (mExpandableLayout != null) {// 可扩展layout background change
			mExpandableLayout.onSkinChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advert_countdown_banner_layout:
		// Either id toggles the extension.
		case 2114256896:
			if (mExpandableLayout != null) {
				// 此处进行展开和缩放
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

	private int getSize(float size) {
		// Negative values such as MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through unchanged.
		// Others are truncated to whole dp and converted to pixels.
		return (int) (size < 0 ? size : dpToPx((int) size));
	}

	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		// Rounds to the nearest pixel: at density 2.75, 16 dp gives 44 + 0.5 = 44.5, which
		// truncates to 44 px.
		int px = (int) (dp * (displayMetrics.density) + 0.5);
		return px;
	}
}
