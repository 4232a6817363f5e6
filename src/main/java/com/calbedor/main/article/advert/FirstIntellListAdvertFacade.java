/*
 * Home-list variant that loads advert page 1 on refresh and asks for page 2 once per refresh, when
 * the list's non-advert items reach 50; row removals shift ads as in the base class, but negative
 * positions are ignored.
 */
package com.calbedor.main.article.advert;

import android.util.SparseArray;

import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.advertlib.business.request.bean.NewsCreativeAdvertEntity;
import com.calbedor.advertlib.business.request.bean.NewsPagerAdvertEntity;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;

public class FirstIntellListAdvertFacade extends FirstListAdvertFacade {

	private boolean isLoadedMore;

	private boolean isFirstLoad = true;


	public FirstIntellListAdvertFacade(AdvertView<SparseArray<NewsAdvertEntity>> advertView, ExtAdvertView<NewsCreativeAdvertEntity, ArrayList<NewsPagerAdvertEntity>> extAdvertView) {
		super(advertView, extAdvertView);
	}

	@Override
	public void loadAdvert() {
		loadAdvert(1);
		isLoadedMore = false;
	}
	
	/**
	 * Example: 49 items does nothing, 50 requests page 2, and a later 80 does nothing until
	 * loadAdvert clears the flag.
	 */
	public void notifyLoadMoreAdvert(int theSizeOfListExcludedAdvert) {
	    if (theSizeOfListExcludedAdvert >= 50 && !isLoadedMore) {
	        isLoadedMore = true;
	        loadAdvert(2);
        }
    }

	/**
	 * 调整广告位
	 */
	@Override
	public void adjustAdvertPosition(int removedPosition) {
		// Returning early leaves both the shown map and the tracker untouched.
		if (removedPosition < 0) {
			return; // 暂不考虑removedPosition为负时的处理策略
		}
		
		SparseArray<NewsAdvertEntity> newAdvertMap = new SparseArray<NewsAdvertEntity>();
		for (int i = 0; i < pShowAdvertMap.size(); i++) {	
			int showPosition = pShowAdvertMap.keyAt(i);
			NewsAdvertEntity entity = pShowAdvertMap.get(showPosition);
			
			if (removedPosition < showPosition) {
				// 将该广告位置 上移一位
				LogUtil.d("ad_pv", "moved up one position from:" + showPosition);
				pADPVInfStream.movePosition(showPosition, showPosition - 1);
				newAdvertMap.append(showPosition - 1, entity);
			} else {
				newAdvertMap.append(showPosition, entity);
			}
		}
		pAdvertView.showAdvert(newAdvertMap);
		pShowAdvertMap = newAdvertMap;
	}
}
