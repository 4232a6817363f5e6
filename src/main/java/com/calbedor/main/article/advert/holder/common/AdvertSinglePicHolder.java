/*
 * Fills a single-picture news-feed advert. initView finds the picture and title and fixes the
 * picture's aspect ratio. The base holder then asks getTitleView, getImgView and getBackgroundView
 * for the views to bind, and the whole row serves as background. setStyle changes the title colour
 * for two display styles.
 */
package com.calbedor.main.article.advert.holder.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.R;

/**
 * @Description: 资讯流一图广告
 * @FileName: AdvertSinglePicHolder.java
 */
public class AdvertSinglePicHolder extends AdvertItemLayoutBaseHolder {
	private AHPictureView vPic;// 图片视图
	private TextView vTitle;// 标题视图
	
	private boolean isUse4x3Ratio = true;
	public AdvertSinglePicHolder(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		super.initView();
		vPic = (AHPictureView) findView(R.id.advert_comm_singlepic_img);
		// While isUse4x3Ratio is true, as it is initialised, the picture uses 1.7777778 (16:9);
		// otherwise it uses 1.3333334.
		vPic.setAspectRatio(isUse4x3Ratio?1.7777778f:1.3333334f);
		vTitle = (TextView) findView(R.id.advert_comm_singlepic_title);
	}

	@Override
	protected Integer getLayoutID() {
		return R.layout.advert_comment_singlepic_item;
	}

	@Override
	protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
		return mRootView;
	}

	@Override
	protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
		if (advertTitleBean != null) {
			vTitle.setText(advertTitleBean.src);
		}
		return vTitle;
	}

	@Override
	protected View getImgView(AdvertCommonPartBean advertImgBean) {
		// Starts from an empty path for a null bean. While the flag is set, a present
		// addata.imgextend replaces that path, so mAdvertItemBean and its addata must be non-null
		// here.
		String picPath = advertImgBean==null?"":advertImgBean.src;
		if(isUse4x3Ratio && mAdvertItemBean.addata.imgextend!=null) {
			picPath = mAdvertItemBean.addata.imgextend.src;
		}
		vPic.setPictureUrl(picPath);
		return vPic;
	}


	@Override
	public void setStyle(int styleType) {
		// Other style values leave the title as it was.
		switch (styleType) {
			case 0:
				vTitle.setTextColor(Color.parseColor("#333333"));
				vTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				break;
			case 1:
				vTitle.setTextColor(Color.parseColor("#111E36"));
				vTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				break;
		}
	}
}
