/*
 * Chooses which creative-ad view to build from integer codes on the ad entity, creates it with the
 * given context and gives it the entity. getAdvertLayout handles advert type 0 for a
 * CreativeAdvertEntity: clickaction 0 yields an expandable banner, any other value goes to
 * createAdvertBannerView. createAdvertExtendView separately picks the expanded panel, picture or
 * video, from subpagetype. Any unmatched code returns null, so callers must check the result.
 */
package com.miravex.autohome.common.view.adv.factory;

import android.content.Context;

import com.calbedor.mainlib.common.bean.BaseAdvertEntity;
import com.calbedor.mainlib.common.view.adv.AdvertBaseLayout;
import com.calbedor.mainlib.common.view.adv.factory.AbstractAdvertLayoutFactory;
import com.miravex.autohome.common.bean.CreativeAdvertEntity;
import com.miravex.autohome.common.view.adv.AdvertCountDownLayout;
import com.miravex.autohome.common.view.adv.AdvertExtendBannerLayout;
import com.miravex.autohome.common.view.adv.AdvertStaticBannerView;
import com.miravex.autohome.common.view.adv.ExpandableAdPicWrapper;
import com.miravex.autohome.common.view.adv.ExpandableLayout;
import com.miravex.autohome.common.view.adv.ExpandableVideoWrapper;

public class CreativeAdvertLayoutFactory extends AbstractAdvertLayoutFactory {
	/**
	 * 工厂模式创建创意广告banner类型
	 *@param context
	 *@param advertEntity
	 *@return AdvertBaseLayout 
	 */
	public AdvertBaseLayout createAdvertBannerView(Context context,CreativeAdvertEntity advertEntity) {
		AdvertBaseLayout adverBaseLayout = null;
		// Bannertype 0 gives a static banner and 1 a countdown banner; any other value returns
		// null.
		int advertType = advertEntity.getBannertype();
		switch(advertType){
		case 0:
			adverBaseLayout = new AdvertStaticBannerView(context);
			adverBaseLayout.setAdvertData(advertEntity);
			break;
		case 1:
			adverBaseLayout = new AdvertCountDownLayout(context);
			adverBaseLayout.setAdvertData(advertEntity);
			break;
		default:
			break;
		}
		
		return adverBaseLayout;
	}

	/**
	 * 工厂模式创建创意广告的展开类型
	 * @param context
	 * @param advertEntity
	 * @return ExpandableLayout
	 */
	public ExpandableLayout createAdvertExtendView(Context context,CreativeAdvertEntity advertEntity) {
		ExpandableLayout mExpandableLayout = null;
		int subpagetype = advertEntity.getSubpagetype();
		// Subpagetype 1 and 101 share the picture panel and 2 builds the video panel; for example
		// 2 creates an ExpandableVideoWrapper whose setAdData sets up the player and buttons.
		switch(subpagetype){
		case 1:
		case 101:
			mExpandableLayout = new ExpandableAdPicWrapper(context);
			mExpandableLayout.setAdData(advertEntity);
			break;
		case 2:
			mExpandableLayout = new ExpandableVideoWrapper(context);
			mExpandableLayout.setAdData(advertEntity);
			break;
		default:
			break;
		}
		return mExpandableLayout;
	}

	/**
	 * 工厂模式创建创意广告布局
	 * @param context
	 * @param advertEntity
	 * @return AdvertBaseLayout
	 */
	public AdvertBaseLayout getAdvertLayout(Context context,BaseAdvertEntity advertEntity) {
		AdvertBaseLayout adverBaseLayout = null;
		int advertType = advertEntity.getAdvertType();
		switch (advertType) {
		case 0:
			// An entity of type 0 that is not a CreativeAdvertEntity builds nothing and null is
			// returned.
			if(advertEntity instanceof CreativeAdvertEntity){
				CreativeAdvertEntity creativeAdvertEntity = (CreativeAdvertEntity)advertEntity;
				int clickAction = creativeAdvertEntity.getClickaction();
				// clickAction 0: expandable banner
				if(clickAction == 0){
					adverBaseLayout = new AdvertExtendBannerLayout(context);
					adverBaseLayout.setAdvertData(advertEntity);
				}else{
					adverBaseLayout = createAdvertBannerView(context, creativeAdvertEntity);
				}
			}
			break;
		default:
			break;
		}
		return adverBaseLayout;
	}

}
