/*
 * Shows an advert as a single picture that fills its parent and is center-cropped. getCustomView
 * creates the picture view, and getImgView sets its URL from the advert image part.
 */
package com.calbedor.main.article.advert.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHPictureView;

public class AdvertPicVideoPatchHolder extends AdvertItemLayoutBaseHolder{

	
	private Context mContext;
	private AHPictureView vImageView;
	
	public AdvertPicVideoPatchHolder(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void initView() {
		super.initView();
	}

	@Override
	protected View getCustomView() {
		// Created on the first call and reused on later ones.
		if(vImageView == null){
			vImageView = new AHPictureView(mContext);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			vImageView.setLayoutParams(params);
			vImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		return vImageView;
	}

	@Override
	protected View getImgView(AdvertCommonPartBean advertImgBean) {
		// A null image part leaves the current picture unchanged.
		if (vImageView != null && advertImgBean != null) {
			vImageView.setPictureUrl(advertImgBean.src);
		}
		return vImageView;
	}
	
}
