/*
 * Chooses the advert view class from the entity's numeric type fields. getAdvertLayout handles
 * advert type 0 only. There, click action 0 gives an extend banner, and any other click action
 * goes to createAdvertBannerView, which chooses by banner type. createAdvertExtendView separately
 * builds the expandable body from the sub-page type. Each method returns null for codes it does
 * not list.
 */
package com.calbedor.main.article.common.view.adv.factory;

import android.content.Context;

import com.calbedor.main.article.common.bean.CreativeAdvertEntity;
import com.calbedor.main.article.common.view.adv.AdvertCountDownLayout;
import com.calbedor.main.article.common.view.adv.AdvertExtendBannerLayout;
import com.calbedor.main.article.common.view.adv.AdvertStaticBannerView;
import com.calbedor.main.article.common.view.adv.ExpandableAdPicWrapper;
import com.calbedor.main.article.common.view.adv.ExpandableLayout;
import com.calbedor.main.article.common.view.adv.ExpandableVideoWrapper;
import com.calbedor.mainlib.common.bean.BaseAdvertEntity;
import com.calbedor.mainlib.common.view.adv.AdvertBaseLayout;
import com.calbedor.mainlib.common.view.adv.factory.AbstractAdvertLayoutFactory;

public class CreativeAdvertLayoutFactory extends
		AbstractAdvertLayoutFactory {

	@Override
	public AdvertBaseLayout getAdvertLayout(Context context,
			BaseAdvertEntity advertEntity) {
		int advertType = advertEntity.getAdvertType();
		AdvertBaseLayout adverBaseLayout = null;
		switch (advertType) {
		case 0:
			// An advert of type 0 that is not a CreativeAdvertEntity yields null.
			if (advertEntity instanceof CreativeAdvertEntity) {
				CreativeAdvertEntity creativeAdvertEntity = (CreativeAdvertEntity) advertEntity;
				int clickAction = creativeAdvertEntity.getClickaction();
				if (clickAction == 0) {
					adverBaseLayout = new AdvertExtendBannerLayout(context);
					adverBaseLayout.setAdvertData(advertEntity);
				} else {
					adverBaseLayout = createAdvertBannerView(context, creativeAdvertEntity);
				}
			}
			break;
		}
		
		return adverBaseLayout;
	}

	/**创建扩展类型*/
	public ExpandableLayout createAdvertExtendView(Context context,CreativeAdvertEntity entity)
	{
		int subpagetype = entity.getSubpagetype();
		ExpandableLayout mExpandableLayout=null;
		switch (subpagetype) {
		// Sub-page types 1 and 101 share the picture wrapper. For example, 101 falls through to
		// the same construction as 1.
		case 1:
		case 101://假顶多图扩展
			mExpandableLayout = new ExpandableAdPicWrapper(context);
			mExpandableLayout.setAdData(entity);
			break;
		// Building the video wrapper inflates its layout and registers its broadcast receiver
		// straight away.
		case 2://视频扩展
			mExpandableLayout = new ExpandableVideoWrapper(context);
			mExpandableLayout.setAdData(entity);
			break;
		default:
			break;
		}
		return mExpandableLayout;
		
	}// createAdvertExtendView()
	
	public AdvertBaseLayout createAdvertBannerView(Context context,
			CreativeAdvertEntity advertEntity) {
		int advertType = advertEntity.getBannertype();
		AdvertBaseLayout adverBaseLayout = null;
		// Banner types other than 0 and 1 return null.
		switch (advertType) {
		case 0:// 静态banner广告
			adverBaseLayout = new AdvertStaticBannerView(context);
			adverBaseLayout.setAdvertData(advertEntity);
			break;
		case 1:// 倒计时banner广告
			adverBaseLayout = new AdvertCountDownLayout(context);
			adverBaseLayout.setAdvertData(advertEntity);
			break;
		}
		return adverBaseLayout;
	}
}
