/*
 * Handles one request that returns three advert kinds: focus-image banner ads, in-list ads and a
 * creative headline ad, each with its own PV tracker. Banner ads are merged by FocusDataMerger
 * into the locally loaded focus images. In-list ads go through fillAdvertData with offset 0, and
 * the banner list and creative ad are handed to ExtAdvertView. The constructor creates the in-list
 * tracker with a fixed category, so it exists for every later call, and the visibility calls drive
 * all three trackers together.
 */
package com.calbedor.main.article.advert;

import android.util.SparseArray;

import com.calbedor.advertlib.business.pv.ADPVOnListFocusPager;
import com.calbedor.advertlib.business.pv.ADPVOnToggle;
import com.calbedor.advertlib.business.request.NewsMainAdvertServant;
import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.advertlib.business.request.bean.NewsAdvertResult;
import com.calbedor.advertlib.business.request.bean.NewsCreativeAdvertEntity;
import com.calbedor.advertlib.business.request.bean.NewsPagerAdvertEntity;
import com.calbedor.advertlib.common.util.AdvertDevice;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class FirstListAdvertFacade extends ArticleListAdvertFacade {

	/**创意头条pv**/
	private ADPVOnToggle pADPVCreative = new ADPVOnToggle("创意头条");
	/**焦点图pv**/
	private ADPVOnListFocusPager pADPVPager = new ADPVOnListFocusPager(Random.class,"焦点图");
	/**
	 * 焦点图数据合并
	 */
	private FocusDataMerger mBannerMerger = new FocusDataMerger();

	/**
	 * Implemented by the list screen for the two extra ad areas; the creative callback also
	 * receives the tracker so the view can record against it.
	 */
	public static interface ExtAdvertView<K, M> {
		void showBannerAdvert(M bannerList);
		void showCreativeAdvert(K creativeAd,ADPVOnToggle pvCreative);
	}

	protected ExtAdvertView<NewsCreativeAdvertEntity, ArrayList<NewsPagerAdvertEntity>> pExtAdvertView;

	public FirstListAdvertFacade(AdvertView<SparseArray<NewsAdvertEntity>> advertView,ExtAdvertView<NewsCreativeAdvertEntity, ArrayList<NewsPagerAdvertEntity>> extAdvertView) {
		super(advertView, 0);
		pExtAdvertView = extAdvertView;
		// A non-null category here guarantees that pADPVInfStream is created, which is why
		// onScroll reads it without a null check.
		super.createADPV("first list", "首页信息流");
	}
	
	/**
	 * Goes straight to the single-request loadAdvert(int), so no tab category is consulted.
	 */
	@Override
	public void loadAdvert() {
		pPageIndex = 1;
		loadAdvert(pPageIndex);
	}
	
	@Override
	public void loadMoreAdvert() {
		loadAdvert(pPageIndex);
	}

	@Override
	public void notifyUIVisible() {
		pADPVPager.beginCurrentPV();
		pADPVCreative.beginCurrentPV();
		super.notifyUIVisible();
	}

	@Override
	public void notifyUIInvisible() {
		pADPVPager.endCurrentPV();
		pADPVCreative.endCurrentPV();
		super.notifyUIInvisible();
	}
	
	/**
	 * The creative counts as seen while the first visible row is 0 or 1. The in-list tracker gets
	 * the range shifted down one row, while the pager tracker gets it unshifted: first 3 with 4
	 * visible gives 2..5 and 3..6.
	 */
	@Override
	public void onScroll(final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		if(pADPVInfStream.isUIVisible()) {
			
			boolean isShowCreative = false;
			//第一个Item可见时 pv
			if(firstVisibleItem <= 1) {
				isShowCreative = true;
			} else {
				isShowCreative = false;
			}

			pADPVCreative.pv(isShowCreative);
			pADPVInfStream.pv(firstVisibleItem - 1, firstVisibleItem + visibleItemCount - 2);
			
			//底部轮播图
			pADPVPager.pvOnList(firstVisibleItem,firstVisibleItem + visibleItemCount - 1);
		}
	}

	public void onPageScrolled(final int position,final float positionOffset,final int positionOffsetPixels) {
		// Pager的位置从1开始
		pADPVPager.pv(position + 1, positionOffsetPixels);
	}
	
	/**
	 * On reply, the banner, in-list and creative parts are each handled only when present and
	 * independently of one another; the page counter then advances.
	 */
	protected void loadAdvert(final int pageIndex) {
		NewsMainAdvertServant mainAdvertServant = new NewsMainAdvertServant();
		mainAdvertServant.getAdvertData(pageIndex, AHClientConfig.getInstance().getAhClientVersion(), DeviceHelper.getIMEI(),
				pAdvertView.getAdvertUserChoiceCity(), LocationHelper.getInstance().getCurrentLongitude(), LocationHelper.getInstance().getCurrentLatitude(),
				LocationHelper.getInstance().getCurrentCityId(false), AdvertDevice.getOri(pAdvertView.getAdvertContext()), new ResponseListener<NewsAdvertResult>() {
					@Override
					public void onReceiveData(NewsAdvertResult data,
							EDataFrom from, Object tag) {

						if (data.focusimgList != null && !data.focusimgList.isEmpty()) {

							// 结束之前的banner图pv
							pADPVPager.endCurrentPV();
							// 清除原有数据
							pADPVPager.clearAD();

							// 广告数据与原有列表图片合并
							mBannerMerger.setImgAdvertList(data.focusimgList);
							mBannerMerger
									.setMergeListener(new FocusDataMerger.MergeListener() {
										@Override
										public void notify(int listPosition,NewsPagerAdvertEntity advertEntity) {
											// 添加 Banner图广告PV
											pADPVPager.put(listPosition,advertEntity);
										}
									});
							// merge registers pager PVs only after setBannerList has supplied
							// local images; until then the ads are stored, and a later
							// setBannerList merges them with this listener.
							mBannerMerger.merge();

							// 底部数据存在时展示banner广告
							if(mBannerMerger.isBottomDataExist()) {
								pExtAdvertView.showBannerAdvert(data.focusimgList);
							}
						}

						List<NewsAdvertEntity> infoAdEntities = data.informationList;
						if (infoAdEntities != null && !infoAdEntities.isEmpty()) {
							pADPVInfStream.endCurrentPV();
							
							// Page 1 replaces the in-list ads, and later pages append.
							fillAdvertData(infoAdEntities, pageIndex > 1);
						}
						
						//将创意头条的PV、展现跟随创意头条数据
						if(data.creativeAd != null) {
							// The old creative PV ends before the tracker takes the new ad, and
							// counting restarts only after the view has it.
							pADPVCreative.endCurrentPV();
							pADPVCreative.initPVData(data.creativeAd);
							pExtAdvertView.showCreativeAdvert(data.creativeAd,pADPVCreative);
							pADPVCreative.beginCurrentPV();
						}
						
						incrmtPageIndex(pageIndex);
					}

					@Override
					public void onFailure(AHError error, Object tag) {
						// Failures go to ResponseListener's own onFailure; processFailure is not
						// called from here.
						super.onFailure(error, tag);
					}
				});
	}


	/**
	 * 数据合并
	 */
	private static class FocusDataMerger {
		// 合并最终结果
		private ArrayList<NewsEntity> mergedResult;

		private ArrayList<NewsEntity> imgList;

		private ArrayList<NewsPagerAdvertEntity> imgAdvertList;

		/**
		 * Set true by the first setImgList call, even one with null, and never cleared; it gates
		 * both the pager callbacks and showing banner ads.
		 */
		private boolean isBottomDataExist;

		private MergeListener mergeListener;

		public interface MergeListener {
			void notify(int listPosition, NewsPagerAdvertEntity advertEntity);
		}

		public FocusDataMerger() {
			// 默认不存在bottom数据
			isBottomDataExist = false;
			mergedResult = new ArrayList<NewsEntity>();
			imgList = new ArrayList<NewsEntity>();
			imgAdvertList = new ArrayList<NewsPagerAdvertEntity>();

		}

		public void setImgAdvertList(ArrayList<NewsPagerAdvertEntity> imgAdvertList) {
			if(imgAdvertList == null || imgAdvertList.isEmpty()) {
				return;
			}

			// Sorting ascending by posIndex appends ads beyond the local list in position order:
			// with 4 local images, posIndex 7 and 6 end up 6th and 5th respectively.
			Collections.sort(imgAdvertList,new Comparator<NewsPagerAdvertEntity>() {
				@Override
				public int compare(NewsPagerAdvertEntity lhs, NewsPagerAdvertEntity rhs) {
					return lhs.posIndex - rhs.posIndex;
				}
			});

			this.imgAdvertList = imgAdvertList;
		}

		/**
		 * 设置原有本地焦点图数据
		 * 
		 * @param imgList
		 *            原有列表焦点图数据
		 */
		public void setImgList(ArrayList<NewsEntity> imgList) {
			isBottomDataExist = true;
			if(imgList != null) {
				this.imgList = imgList;
			}

		}

		/**
		 * Rebuilds from the local images each time. Example with 4 images: an ad with posIndex 2
		 * replaces index 1 and is reported at 2; an ad with posIndex 9 is appended at index 4 and
		 * reported at 5, its real 1-based place. Entries without isHaveAd leave the list alone but
		 * are still reported at their posIndex.
		 */
		public void merge() {
			mergedResult.clear();
			mergedResult.addAll(imgList);
			int listPosition;

			for (NewsPagerAdvertEntity focusImg : imgAdvertList) {
				NewsEntity newsEntity = convertToNewEntity(focusImg);
				listPosition = focusImg.posIndex;
				if(!focusImg.isHaveAd) {
					// 无广告位
				} else if (listPosition <= mergedResult.size()) {
					mergedResult.set(listPosition - 1, newsEntity);
				} else {
					mergedResult.add(newsEntity);
					listPosition = mergedResult.size();
				}

				if(mergeListener != null) {
					if(isBottomDataExist) {
						mergeListener.notify(listPosition,focusImg);
					}
				}
			}
		}

		/**
		 * Returns the same list instance each time; the next merge clears and refills it.
		 */
		public ArrayList<NewsEntity> getMergedImgList() {
			return mergedResult;
		}

		public void setMergeListener(MergeListener mergeListener) {
			this.mergeListener = mergeListener;
		}

		public boolean isBottomDataExist() {
			return isBottomDataExist;
		}

		/**
		 * 将焦点图广告实体转换为焦点图新闻实体
		 */
		private static NewsEntity convertToNewEntity(NewsPagerAdvertEntity entity) {
			// Every converted row is flagged as an ad, and isHaveAd, image, title, link and media
			// type are copied from the source.
			NewsEntity result = new NewsEntity();
			result.setIshavead(entity.isHaveAd);
			result.setSmallpic(entity.imgPath);
			result.setId(entity.areaId);
			result.setTitle(entity.title);
			
			// 用 areaId 作为 type，使该数据和其他数据做区分
			result.setType(String.valueOf(entity.areaId));
			
			result.setJumpTo(2);
			result.setJumpUrl(entity.jumpUrl);
			result.setMediaType(entity.mediaType);
			result.setAD(true);
			
			return result;
		}

	}
	
	
	/**
	 * Called when local focus images load; merging at once places any ad list already received
	 * and, once a load has set the listener, registers pager PVs.
	 */
	public void setBannerList(ArrayList<NewsEntity> imgList) {
		mBannerMerger.setImgList(imgList);
		mBannerMerger.merge();
	}


	public ArrayList<NewsEntity> getMergedBannerList() {
		return mBannerMerger.getMergedImgList();
	}
	
	
	/**
	 * The frame count follows the merged list: 4 local images plus one appended ad gives 5.
	 */
	public void resetBannerPV() {
		pADPVPager.endCurrentPV();
		pADPVPager.setTotalFrame(mBannerMerger.getMergedImgList().size());
	}
		
	/**
	 * With this class's offset of 0, keys equal posIndex, so posIndex 3 is row 3; append mode
	 * copies the shown map before adding.
	 */
	@Override
	public void fillAdvertData(List<NewsAdvertEntity> infoAdvertList, boolean isAppend) {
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
	
	@Override
	protected void processFailure() {
		
	}

}
