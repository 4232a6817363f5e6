/*
 * Builds the view for an advert entity by switching on integer type codes. Advert type 0 with an
 * AdvertCreativeEntity is routed by click action: 0 gives an extend banner layout, and any other
 * value goes to createAdvertBannerView, which picks a static banner for banner type 0 or a
 * countdown layout for 1. createAdvertExtendView separately builds an expandable picture or video
 * wrapper from the subpage type. Each view is given the entity before it is returned, and every
 * unmatched code yields null, so callers must handle a null result.
 */
package com.calbedor.main.article.advert.view.adv.factory;

import android.content.Context;

import com.calbedor.main.article.advert.bean.AdvertCreativeEntity;
import com.calbedor.main.article.advert.view.adv.AdvertCountDownLayout;
import com.calbedor.main.article.advert.view.adv.AdvertExtendBannerLayout;
import com.calbedor.main.article.advert.view.adv.AdvertStaticBannerView;
import com.calbedor.main.article.advert.view.adv.ExpandableAdPicWrapper;
import com.calbedor.main.article.advert.view.adv.ExpandableLayout;
import com.calbedor.main.article.advert.view.adv.ExpandableVideoWrapper;
import com.calbedor.mainlib.common.bean.BaseAdvertEntity;
import com.calbedor.mainlib.common.view.adv.AdvertBaseLayout;
import com.calbedor.mainlib.common.view.adv.factory.AbstractAdvertLayoutFactory;

public class AdvertCreativeLayoutFactory extends AbstractAdvertLayoutFactory {
	
	@Override
	public AdvertBaseLayout getAdvertLayout(Context context, BaseAdvertEntity advertEntity) {
		AdvertBaseLayout adverBaseLayout = null;
		// Only advert type 0 is handled; any other type, or a type 0 entity that is not an
		// AdvertCreativeEntity, returns null.
		switch (advertEntity.getAdvertType()) {
		case 0:
			if (advertEntity instanceof AdvertCreativeEntity) {
				AdvertCreativeEntity creativeAdvertEntity = (AdvertCreativeEntity) advertEntity;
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

	public AdvertBaseLayout createAdvertBannerView(Context context, AdvertCreativeEntity advertEntity) {
		AdvertBaseLayout adverBaseLayout = null;
		// Banner types other than 0 and 1 give null, which getAdvertLayout returns unchanged to
		// its caller.
		switch (advertEntity.getBannertype()) {
		case 0:
			adverBaseLayout = new AdvertStaticBannerView(context);
			adverBaseLayout.setAdvertData(advertEntity);
			break;
		case 1:
			adverBaseLayout = new AdvertCountDownLayout(context);
			adverBaseLayout.setAdvertData(advertEntity);
			break;
		}
		return adverBaseLayout;
	}

	public ExpandableLayout createAdvertExtendView(Context context, AdvertCreativeEntity advertEntity) {
		ExpandableLayout mExpandableLayout = null;
		switch (advertEntity.getSubpagetype()) {
		// Subpage types 1 and 101 share the picture wrapper, 2 gives the video wrapper, and any
		// other value returns null.
		case 1:
		case 101:
			mExpandableLayout = new ExpandableAdPicWrapper(context);
			mExpandableLayout.setAdData(advertEntity);
			break;
		case 2:
			mExpandableLayout = new ExpandableVideoWrapper(context);
			mExpandableLayout.setAdData(advertEntity);
			break;
		}
		return mExpandableLayout;
	}

}
