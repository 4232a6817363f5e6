/*
 * Fills a three-picture news-feed advert. initView finds three pictures and a title and gives
 * every picture the same aspect ratio. The base holder then collects the title, the whole row as
 * background, and a view-to-bean map for the pictures. getImgsViewBeanMap chooses which image list
 * to show, loads the first three URLs and reports which view shows which bean. setStyle recolours
 * the title for two styles.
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
import com.calbedor.main.article.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: 资讯流三图广告
 * @FileName: AdvertThreePicHolder.java
 */
public class AdvertThreePicHolder extends AdvertItemLayoutBaseHolder {
	private AHPictureView vPic, vPic2, vPic3;
	private TextView vTitle;
	private boolean isUse4x3Ratio = true;
	public AdvertThreePicHolder(Context context) {
		super(context);
	}
	
	@Override
	public void initView() {
		super.initView();
		vPic = (AHPictureView) findView(R.id.advert_comm_threepic);
		vPic2 = (AHPictureView) findView(R.id.advert_comm_threepic2);
		vPic3 = (AHPictureView) findView(R.id.advert_comm_threepic3);
		// With the flag true the three pictures are 1.3333334 (4:3); otherwise they are 1.7777778.
		vPic.setAspectRatio(isUse4x3Ratio?1.3333334f:1.7777778f);
		vPic2.setAspectRatio(isUse4x3Ratio?1.3333334f:1.7777778f);
		vPic3.setAspectRatio(isUse4x3Ratio?1.3333334f:1.7777778f);
		vTitle = (TextView) findView(R.id.advert_comm_threepic_title);
	}

	@Override
	protected Integer getLayoutID() {
		return R.layout.advert_comment_threepic_item;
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
	protected HashMap<View, AdvertCommonPartBean> getImgsViewBeanMap(List<AdvertCommonPartBean> imgBeans) {
		// When the flag is set and addata.imgsextend has at least three entries, it replaces the
		// passed list. With only two entries it is ignored and the passed beans are used.
		if(isUse4x3Ratio) {
			if(mAdvertItemBean.addata.imgsextend!=null && mAdvertItemBean.addata.imgsextend.size()>=3) {
				imgBeans = mAdvertItemBean.addata.imgsextend;
			}
		}
		HashMap<View, AdvertCommonPartBean> picResMap = null;
		// Fewer than three images returns null and leaves the pictures untouched; a list of two,
		// for example, shows nothing new.
		if (CollectionUtils.isEmpty(imgBeans) || imgBeans.size() < 3) {
			return picResMap;
		}
		// 先清空旧图片
		vPic.setImageDrawable(null);
		vPic2.setImageDrawable(null);
		vPic3.setImageDrawable(null);
		picResMap = new HashMap<View, AdvertCommonPartBean>();
		// Only indexes 0 to 2 are read, so extra images are ignored. A failure part-way, such as a
		// null bean, is caught, and the partly filled map is returned.
		try {
			AdvertCommonPartBean imageItem = imgBeans.get(0);
			vPic.setPictureUrl(imageItem.src);

			picResMap.put(vPic, imageItem);

			imageItem = imgBeans.get(1);
			vPic2.setPictureUrl(imgBeans.get(1).src);
			picResMap.put(vPic2, imageItem);

			imageItem = imgBeans.get(2);
			vPic3.setPictureUrl(imgBeans.get(2).src);
			picResMap.put(vPic3, imageItem);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return picResMap;
	}

	@Override
	public void setStyle(int styleType) {
		// Styles 0 and 1 differ only in colour; any other value leaves the title unchanged.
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
