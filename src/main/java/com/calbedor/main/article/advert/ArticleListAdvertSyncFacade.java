/*
 * Adds a ResponseSync that holds the advert reply until the list reports its own load result, and
 * only then redraws ads, so ads follow what the list shows. Advert replies and failures go to
 * setAdvertData, list results go to notifyRequestState, and each call reruns mergeRequest.
 * createADPV must run before any of these, because it builds the sync around the tracker.
 */
package com.calbedor.main.article.advert;

import android.util.SparseArray;

import com.calbedor.advertlib.business.pv.ADPVOnInfoStream;
import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;

import java.util.List;

public class ArticleListAdvertSyncFacade extends ArticleListAdvertFacade {

	private ResponseSync pResponseSync;

	public ArticleListAdvertSyncFacade(AdvertView<SparseArray<NewsAdvertEntity>> advertView) {
		super(advertView);
	}

	@Override
	public void createADPV(String tabCategory, String pvJsBo) {
		super.createADPV(tabCategory, pvJsBo);
		pResponseSync = new ResponseSync(pADPVInfStream, pAdvertView);
	}
	
	/**
	 * A null list is ignored here, while processFailure reports the absence of ad data.
	 */
	@Override
	protected void processReceiveData(int pageIndex,List<NewsAdvertEntity> newsAdvertEntities) {
		if(newsAdvertEntities != null) {
			// An empty reply is still reported, so the list side is not left waiting and old ads are cleared.
			pResponseSync.setAdvertData(newsAdvertEntities);
		}
	}
	
	@Override
	protected void processFailure() {
		pResponseSync.setAdvertData(null);
	}
	
	public void notifyRequestState(int requestState) {
		pResponseSync.notifyRequestState(requestState);
	}


	/**
	 * Two-sided state: requestState comes from the list and requestAdvertState from the ad reply;
	 * once both have left INIT, both are reset together so the next pair starts fresh.
	 */
	public static class ResponseSync {

		/**
		 * 当前请求初始状态
		 */
		private static final int REQUEST_STATE_INIT = 10;
		/**
		 * 当前已有数据（缓存数据）
		 */
		public static final int REQUEST_STATE_EXIST_DATA = 20;
		/**
		 * 当前无数据
		 */
		public static final int REQUEST_STATE_NO_DATA = 30;
		/**
		 * 当前请求异常状态
		 */
		public static final int REQUEST_STATE_ERROR = 40;

		private int requestState = REQUEST_STATE_INIT;

		private int requestAdvertState = REQUEST_STATE_INIT;

		/**
		 * 初始状态视为已有数据
		 */
		private int currentUIState = REQUEST_STATE_EXIST_DATA;

		private List<NewsAdvertEntity> newsAdvertEntities;

		private ADPVOnInfoStream pADPVInfStream;

		private AdvertView<SparseArray<NewsAdvertEntity>> mAdvertView;

		public ResponseSync(ADPVOnInfoStream pADPVInfStream, AdvertView<SparseArray<NewsAdvertEntity>> advertView) {
			this.pADPVInfStream = pADPVInfStream;
			mAdvertView = advertView;
		}

		public void setAdvertData(List<NewsAdvertEntity> data) {
			if (data == null) {
				requestAdvertState = REQUEST_STATE_NO_DATA;
			} else {
				newsAdvertEntities = data;
				requestAdvertState = REQUEST_STATE_EXIST_DATA;
			}

			mergeRequest();
		}

		public void notifyRequestState(int requestState) {
			this.requestState = requestState;
			mergeRequest();
		}

		/**
		 * Trace: the list reports EXIST_DATA while ads are still INIT, so nothing is drawn and
		 * both states are kept; when ads arrive, the map is built and both reset. In the opposite
		 * order, the draw happens on the list call. NO_DATA clears ads at once. ERROR redraws only
		 * if the last known list state was EXIST_DATA, which is also the starting value.
		 */
		public void mergeRequest() {
			if (requestState == REQUEST_STATE_NO_DATA) {
				// 清空广告位数据

				pADPVInfStream.endCurrentPV();
				pADPVInfStream.clearAD();
				mAdvertView.showAdvert(null);
			}

			boolean refreshAdvert = false;

			if (requestState == REQUEST_STATE_EXIST_DATA
					|| (requestState == REQUEST_STATE_ERROR && currentUIState == REQUEST_STATE_EXIST_DATA)) {
				refreshAdvert = true;
			}

			if (refreshAdvert && requestAdvertState == REQUEST_STATE_EXIST_DATA) {
				// 先结束之前的ADPV计费
				pADPVInfStream.endCurrentPV();
				// 清空原有广告
				pADPVInfStream.clearAD();
				// 添加广告数据
				SparseArray<NewsAdvertEntity> advertMap = new SparseArray<>(1);
				for ( NewsAdvertEntity entity : newsAdvertEntities ) {

					if (entity.isHaveAd) {
						// Keys are posIndex - 1 with no insert offset, so posIndex 1 maps to row
						// 0; put replaces a repeated key.
						advertMap.put(entity.posIndex - 1, entity);
					}
					pADPVInfStream.putADEntity(entity.posIndex - 1, entity);
					
				}
					mAdvertView.showAdvert(advertMap);
				
			}

			// ERROR leaves currentUIState unchanged, so a later error still compares against the
			// last real list outcome.
			if (requestState == REQUEST_STATE_NO_DATA) {
				currentUIState = REQUEST_STATE_NO_DATA;
			} else if (requestState == REQUEST_STATE_EXIST_DATA)
				currentUIState = REQUEST_STATE_EXIST_DATA;

			if (!(requestState == REQUEST_STATE_INIT || requestAdvertState == REQUEST_STATE_INIT)) {
				requestAdvertState = REQUEST_STATE_INIT;
				requestState = REQUEST_STATE_INIT;
			}
		}
	}

}
