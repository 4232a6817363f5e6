/*
 * Binds one ad into the small-picture advert layout used on the video detail page, by overriding
 * the part methods of advertsdk's AdvertItemLayoutBaseHolder. Each method looks up its view in
 * that layout and fills it from its part bean when both the view and the bean are present.
 */
package com.calbedor.main.article.advert.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.common.view.AHCustomRatioImageView;

/**
 * 车系视频详情广告 实现advertsdk定义的holder基类来实现样式的扩展
 */
public class AdvertVideoDetailInnerHolder extends AdvertItemLayoutBaseHolder {

	public AdvertVideoDetailInnerHolder(Context context) {
		super(context);
	}

	/**
	 * 一定的要实现父类中定义的各个模块抽象方法
	 */
	@Override
	protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
		// If the view or the bean is missing, the text is left untouched, but whatever view was
		// found is still returned.
		TextView title = (TextView) findView(R.id.advert_standard_small_pic_layout_title);
		if (title != null && advertTitleBean != null) {
			title.setText(advertTitleBean.src);
		}
		return title;
	}

	@Override
	protected View getSubTitleView(AdvertCommonPartBean advertSubTitleBean) {
		TextView subTitle = (TextView) findView(R.id.advert_standard_small_pic_layout_sub_title);
		if (subTitle != null && advertSubTitleBean != null) {
			// An empty subtitle hides the view rather than leaving a blank line.
			if (TextUtils.isEmpty(advertSubTitleBean.src)) {
				subTitle.setVisibility(View.GONE);
			} else {
				subTitle.setVisibility(View.VISIBLE);
				subTitle.setText(advertSubTitleBean.src);
			}
		}
		return subTitle;
	}

	@Override
	protected View getImgView(AdvertCommonPartBean advertImgBean) {
		AHCustomRatioImageView centerImg = (AHCustomRatioImageView) findView(R.id.advert_standard_small_pic_layout_pic);
		if (centerImg != null && advertImgBean != null) {
			// 设置默认图片初始状态
			centerImg.setDefaultImage(mContext.getResources().getDrawable(R.drawable.logo_default_small));
			// 加载在线图片
			centerImg.setRatio(0.56f);
			// The placeholder and ratio are set before the URL, so both are in place when loading
			// begins.
			centerImg.setImageUrl(advertImgBean.src);
		}
		return centerImg;
	}

	@Override
	protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
		// The background is the layout root as it stands; the bean is not used.
		return findView(R.id.advert_video_detail_layout_root);
	}

	/**
	 * 非必须实现的方法
	 */
	@Override
	protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {
		TextView addInfo = (TextView) findView(R.id.advert_standard_small_pic_layout_label);
		// With a dspname of "X" the label reads "广告·X"; an empty name or a missing bean both give
		// plain "广告".
		if (addInfo != null && advertAddInfoBean != null) {
			if (TextUtils.isEmpty(advertAddInfoBean.dspname)) {
				addInfo.setText("广告");
			} else {
				addInfo.setText("广告·" + advertAddInfoBean.dspname);
			}
		} else if (addInfo != null) {
			addInfo.setText("广告");
		}
	}

	/**
	 * 一定要实现的方法
	 */
	@Override
	protected Integer getLayoutID() {
		return R.layout.advert_standard_small_pic_layout;
	}
}
