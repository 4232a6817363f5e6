/*
 * Loads paged in-list adverts for an article list tab and keeps them in a SparseArray keyed by
 * list row. It hands that map to an AdvertView and registers every returned entity with an
 * ADPVOnInfoStream view tracker. createADPV must first run with a non-null category, or loadAdvert
 * and loadMoreAdvert do nothing. loadAdvert restarts at page 1, and each successful reply advances
 * pPageIndex for the next loadMoreAdvert. Visibility and scroll calls drive the tracker, and
 * adjustAdvertPosition keeps the map and the tracker aligned when a list row is removed.
 */
package com.calbedor.main.article.advert;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.AbsListView;

import com.calbedor.advertlib.business.pv.ADPVOnInfoStream;
import com.calbedor.advertlib.business.request.NewsCommonAdvertServant;
import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.advertlib.common.pv.ADPVPushManager;
import com.calbedor.advertlib.common.util.AdvertDevice;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.List;

public class ArticleListAdvertFacade {

	/**
	 * Implemented by the list screen: it draws the position map and supplies the chosen city and
	 * the Activity that each request uses to read screen orientation.
	 */
	public interface AdvertView<T> {
		void showAdvert(T advertMap);
		String getAdvertUserChoiceCity();
		Activity getAdvertContext();

	}
	
	protected AdvertView<SparseArray<NewsAdvertEntity>> pAdvertView;

	/**信息流pv滚动**/
	protected ADPVOnInfoStream pADPVInfStream;
	
	protected SparseArray<NewsAdvertEntity> pShowAdvertMap = new SparseArray<NewsAdvertEntity>();
	
	/**
	 * Added to each entity's posIndex to get its list key; the one-argument constructor sets -1,
	 * so posIndex 3 lands on row 2.
	 */
	protected int pInsertOffset;
	/**
	 * Volatile because reply callbacks advance it through incrmtPageIndex while loadMoreAdvert
	 * reads it for the next request.
	 */
	protected volatile int pPageIndex;

	protected String pTabCategory;


	public ArticleListAdvertFacade(AdvertView<SparseArray<NewsAdvertEntity>> advertView) {
		pAdvertView = advertView;
		pInsertOffset = -1;
	}

	/**
	 * 
	 * @param advertView
	 * @param insertOffset 插入位置偏移量
	 */
	public ArticleListAdvertFacade(AdvertView<SparseArray<NewsAdvertEntity>> advertView,int insertOffset) {
		pAdvertView = advertView;
		pInsertOffset = insertOffset;
	}
	
	public void loadAdvert() {
		if(pTabCategory != null) {
			pPageIndex = 1;
			loadAdvert(pTabCategory, pPageIndex);
		}
	}

	public void loadMoreAdvert() {
		if(pTabCategory != null) {
			loadAdvert(pTabCategory, pPageIndex);
		}
	}
	
	/**
	 * A null category keeps any earlier tracker but turns loadAdvert and loadMoreAdvert into
	 * no-ops; the tag names the new tracker.
	 */
	public void createADPV(String tabCategory,String tag) {
		pTabCategory = tabCategory;
		if(tabCategory != null) {
			pADPVInfStream = new ADPVOnInfoStream(tag);
		}
	}
	
	public AbsListView.OnScrollListener getOnScrollListener() {
		return pADPVInfStream;
	}

	/**
	 * The tracker follows visibleToUser; a PV starts only when visibleToUser is true.
	 */
	public void notifyUIVisible(boolean visibleToUser) {
		if(pADPVInfStream != null) {
			pADPVInfStream.setUIVisibleZ(visibleToUser);
			if (visibleToUser)
				pADPVInfStream.beginCurrentPV();
		}
	}

	public void notifyUIVisible() {
		if(pADPVInfStream != null) {
			pADPVInfStream.setUIVisibleZ(true);
			pADPVInfStream.beginCurrentPV();
		}
	}

	/**
	 * The flag is cleared first so onScroll stops recording, and the open PV is closed before the
	 * push.
	 */
	public void notifyUIInvisible() {
		if(pADPVInfStream != null) {
			pADPVInfStream.setUIVisibleZ(false);
			pADPVInfStream.endCurrentPV();
			ADPVPushManager.forcePush();
		}
	}
	
	/**
	 * Visible rows go to the tracker as an inclusive range: first 3 with 5 visible gives rows 3 to
	 * 7.
	 */
	public void onScroll(final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		if (pADPVInfStream != null && pADPVInfStream.isUIVisible()) {
			pADPVInfStream.pv(firstVisibleItem,
					firstVisibleItem + visibleItemCount - 1);
		}
	}
	
	
	/**
	 * The page number is captured per request, so a late reply still records the page it asked
	 * for; its data is handled before the counter moves on.
	 */
	protected void loadAdvert(String newsType, final int pageIndex) {
		NewsCommonAdvertServant commonAdvertServant = new NewsCommonAdvertServant();

		commonAdvertServant.getAdvertData(pageIndex, newsType, AHClientConfig.getInstance().getAhClientVersion(), DeviceHelper.getIMEI(),
				pAdvertView.getAdvertUserChoiceCity(), LocationHelper.getInstance().getCurrentLongitude(), LocationHelper.getInstance().getCurrentLatitude(),
				LocationHelper.getInstance().getCurrentCityId(false), AdvertDevice.getOri(pAdvertView.getAdvertContext()), new ResponseListener<List<NewsAdvertEntity>>() {
					@Override
					public void onReceiveData(List<NewsAdvertEntity> data, EDataFrom from, Object tag) {
						processReceiveData(pageIndex,data);
						incrmtPageIndex(pageIndex);
					}

					@Override
					public void onFailure(AHError error, Object tag) {
						processFailure();
					}
				});
	}

	/**
	 * Synchronized so replies that arrive together cannot lose an increment; a page-1 reply always
	 * sets the next page to 2, and any other reply adds one.
	 */
	protected synchronized void incrmtPageIndex(int requestPageIndex) {
	    // 确保 pPageIndex 的加被序列化，避免乱序
		if(requestPageIndex == 1) {
			pPageIndex = 2;
		} else if (requestPageIndex == 2){
			pPageIndex++;
		} else {
			pPageIndex++;
		}
	}
	
	/**
	 * An empty reply changes nothing; otherwise the running PV is closed before the ads change,
	 * page 1 replaces and later pages append.
	 */
	protected void processReceiveData(int pageIndex,List<NewsAdvertEntity> newsAdvertEntities) {
		if (!newsAdvertEntities.isEmpty()) {
			pADPVInfStream.endCurrentPV();

			fillAdvertData(newsAdvertEntities, pageIndex > 1);
		}
	}
	
	/**
	 * Hook for subclasses; does nothing here.
	 */
	protected void processFailure() {
		
	}
	
	/**
	 * Append mode starts from a clone of the shown map, so the map the view already holds is not
	 * changed in place; replace mode starts empty and clears the tracker. Every entity goes to the
	 * tracker, but only those with isHaveAd enter the shown map. Example with offset -1: posIndex
	 * 5 becomes key 4 in both.
	 */
	public void fillAdvertData(final List<NewsAdvertEntity> infoAdvertList,
			final boolean isAppend) {
		// 数据不为空，添加广告（为空什么也不做）
		if (!infoAdvertList.isEmpty()) 
		{
			SparseArray<NewsAdvertEntity> newAdvertMap = new SparseArray<NewsAdvertEntity>();
			if (isAppend && pShowAdvertMap.size() > 0) 
			{
				newAdvertMap = pShowAdvertMap.clone();
			}
			if (!isAppend) 
			{
				pADPVInfStream.clearAD();
			}
			for (int x = 0; x < infoAdvertList.size(); x++) 
			{
				NewsAdvertEntity entity = infoAdvertList.get(x);
				int wantInsertPos = entity.posIndex + pInsertOffset;
				if(entity.isHaveAd) {
					newAdvertMap.append(wantInsertPos, entity);
				}
				pADPVInfStream.putADEntity(wantInsertPos, entity);
			}
			pAdvertView.showAdvert(newAdvertMap);
			pShowAdvertMap = newAdvertMap;
		}
	}
	
	/**
	 * 调整广告位
	 */
	public void adjustAdvertPosition(int removedPosition) {
		// A fresh map is built so that the view's current map is not edited while keys shift.
		SparseArray<NewsAdvertEntity> newAdvertMap = new SparseArray<NewsAdvertEntity>();
		for (int i = 0; i < pShowAdvertMap.size(); i++) {	
			int showPosition = pShowAdvertMap.keyAt(i);
			NewsAdvertEntity entity = pShowAdvertMap.get(showPosition);
			
			// Every ad below the removed row moves up one, whatever ads lie above it. Example:
			// removed 4 and ads at keys 2 and 6 give 2 and 5; the tracker entry moves with the ad.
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
