/*
 * Loads the home feed's adverts and tracks how often they are seen. loadAdvert requests one page.
 * processReceiveData splits the result three ways: focus-pager ads, in-feed ads and a creative
 * headline ad, each with its own PV tracker and display callback. Focus-pager ads are placed among
 * the plain banner images by FocusDataMerger, whose merged list is shared by setBannerList,
 * getMergedBannerList and resetBannerPV. The isClosedFocusPager flag decides whether the
 * visibility, scroll, page and data paths touch the pager tracker at all.
 */
package com.calbedor.main.article.advert.facade;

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

/**
 *信息流广告管理接口的首页实现
 */
public class AdvertFirstListFacade extends AdvertArticleListFacade{
	
	/**
	 * 首页创意、焦点图新添加属性和相关接口，若有改动注意不要破坏
	 */
	protected ExtAdvertView<NewsCreativeAdvertEntity, ArrayList<NewsPagerAdvertEntity>> pExtAdvertView;
	
	/**
	 * 创意广告状态监测
	 */
	private ADPVOnToggle pADPVCreative = new ADPVOnToggle("创意头条");
	/**
	 * 焦点图广告状态监测
	 */
	private ADPVOnListFocusPager pADPVPager = new ADPVOnListFocusPager(Random.class, "焦点图");
	/**
	 * 是否关闭焦点图
	 */
	private boolean isClosedFocusPager;
	
	/**
	 * 将首页的焦点图合并并指定插入的位置
	 */
	private FocusDataMerger mBannerMerger = new FocusDataMerger();

	public AdvertFirstListFacade(AdvertView<SparseArray<NewsAdvertEntity>> pAdvertView, ExtAdvertView<NewsCreativeAdvertEntity, ArrayList<NewsPagerAdvertEntity>> pExtAdvertView) {
		super(pAdvertView, 1);
		setPVOffset(1);
		this.pExtAdvertView = pExtAdvertView;
		createADPV("first list", "首页信息流");
	}
	
	
	
	@Override
	public void loadAdvert() {
		// A fresh load restarts at page 1, while loadMoreAdvert reuses pPageIndex as advanced
		// after the last successful response.
		pPageIndex = 1;
		loadAdvert(pPageIndex);
	}
	
	@Override
	public void loadMoreAdvert() {
		loadAdvert(pPageIndex);
	}
	
	@Override
	public void visible() {
		// The pager tracker starts only while the focus pager is open; the creative tracker starts
		// regardless.
		if (!isClosedFocusPager){
			pADPVPager.beginCurrentPV();
		}
		pADPVCreative.beginCurrentPV();
		super.visible();
	}
	
	@Override
	public void invisible() {
		if (!isClosedFocusPager){
			pADPVPager.endCurrentPV();
		}
		pADPVCreative.endCurrentPV();
		super.invisible();
	}
	
	/**
	 * 列表每次滚动完成后对广告PV进行检测
	 *
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	@Override
	public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Nothing is measured unless the in-feed tracker reports its UI as visible.
		if (pADPVInfStream.isUIVisible()){
			// The creative ad counts as on screen only while row 0 or 1 is the first visible row,
			// so firstVisibleItem 2 reports false.
			pADPVCreative.pv(firstVisibleItem > 1 ? false : true);
			// In-feed indices are shifted by one and the pager range is not: with firstVisibleItem
			// 3 and visibleItemCount 5, the in-feed tracker gets 2..6 and the pager gets 3..7.
			pADPVInfStream.pv(firstVisibleItem - 1, firstVisibleItem + visibleItemCount - 2);
			if (!isClosedFocusPager){
				pADPVPager.pvOnList(firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
			}
		}
	}

	@Override
	protected void processFailure() {
		
	}

	/**
	 * 走马灯滚动状态监测
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (!isClosedFocusPager){
			// The pager tracker receives the page position plus one, so page 0 is reported as
			// frame 1.
			pADPVPager.pv(position+1, positionOffsetPixels);
		}
	}

	protected void loadAdvert(final int pageIndex) {
		final NewsMainAdvertServant pMainAdvertServant = new NewsMainAdvertServant();
		// The servant is held for the duration of the request and released by removeServant on
		// both success and failure.
		holdServants(pMainAdvertServant);
		pMainAdvertServant.getAdvertData(pageIndex, AHClientConfig.getInstance().getAhClientVersion(), DeviceHelper.getIMEI(), pAdvertView.getAdvertUserChoiceCity(), LocationHelper.getInstance().getCurrentLongitude(), LocationHelper.getInstance().getCurrentLatitude(), LocationHelper.getInstance().getCurrentCityId(false),AdvertDevice.getOri(pAdvertView.getAdvertContext()),new ResponseListener<NewsAdvertResult>() {

			@Override
			public void onReceiveData(NewsAdvertResult data, EDataFrom eDataFrom, Object tag) {
				// The page index advances only after a successful response, so after a failure
				// loadMoreAdvert requests the same page again.
				processReceiveData(pageIndex, data);
				incrmtPageIndex(pageIndex);
				removeServant(pMainAdvertServant);
			}
			
			@Override
			public void onFailure(AHError pError, Object tag) {
				super.onFailure(pError, tag);
				removeServant(pMainAdvertServant);
			}
		});
	}
	
	/**
	 * 广告数据请求返回的处理
	 *
	 * @param pageIndex
	 * @param pResult
	 */
	protected void processReceiveData(int pageIndex, NewsAdvertResult pResult){
		if (null != pResult.focusimgList && !pResult.focusimgList.isEmpty() && !isClosedFocusPager){
			// 添加焦点图广告数据进入统计队列
			pADPVPager.endCurrentPV();
			pADPVPager.clearAD();

		  /* 合并数据 */
	      mBannerMerger.setImgAdvertList(pResult.focusimgList);
	      // Each ad's final slot in the merged banner list is registered with the pager tracker as
	      // the merge places it.
	      mBannerMerger.setMergeListener(new FocusDataMerger.MergeListener(){
		          @Override
		          public void notify(int insertPosition, NewsPagerAdvertEntity advertEntity) {
		            pADPVPager.put(insertPosition, advertEntity);
		          }
	      });
	      mBannerMerger.merge();
			
		  // 新添加处理，若有改动注意不要破坏
		  if(mBannerMerger.isBottomDataExist())
		    pExtAdvertView.showBannerAdvert(pResult.focusimgList);
		}
    
		final List<NewsAdvertEntity> infoAdEntities = pResult.informationList;
		if (null != infoAdEntities && !infoAdEntities.isEmpty()){
			// Closes the running in-feed PV before new entries are filled; pageIndex > 1 tells
			// fillAdvertData this is a later page rather than the first.
			pADPVInfStream.endCurrentPV();
			fillAdvertData(infoAdEntities, pageIndex > 1);
		}
		
		//完成创意广告的处理，由外部接口完成
		if (null != pResult.creativeAd){
			// Ends the previous creative PV, loads the new ad into the tracker, hands both to the
			// view and only then starts counting again.
			pADPVCreative.endCurrentPV();
			pADPVCreative.initPVData(pResult.creativeAd);
			pExtAdvertView.showCreativeAdvert(pResult.creativeAd, pADPVCreative);
			pADPVCreative.beginCurrentPV();
		}
	}
	
	/**
	 * Reopening only clears the flag; pager slots are rebuilt on the next response that carries
	 * focus images.
	 */
	public void closeFocusPager(boolean isClosedFocusPager){
		this.isClosedFocusPager = isClosedFocusPager;
		if (isClosedFocusPager){
			//关闭状态，清空焦点广告的PV集合，减少内存消耗
			pADPVPager.endCurrentPV();
			pADPVPager.clearAD();
		}
	}
	
	public void setBannerList(ArrayList<NewsEntity> imgList){
	    // A null or empty list is ignored by setImgList, so the merge then reruns against the
	    // previous banner images.
	    mBannerMerger.setImgList(imgList);
	    mBannerMerger.merge();
	}

	public ArrayList<NewsEntity> getMergedBannerList() {
	  return mBannerMerger.getMergedImgList();
	}
	
	/**
	 * 走马灯数据重置后，重新初始化PV集合，结束当前PV监听，并设置最新的帧数
	 */
	public void resetBannerPV(){
		if (!isClosedFocusPager){
			pADPVPager.endCurrentPV();
			// The pager's frame count is the size of the merged list, banner images plus appended
			// ads.
			pADPVPager.setTotalFrame(mBannerMerger.getMergedImgList().size());
		}
	}
	
	/**
	 * Keeps the latest banner images and ad list and rebuilds mergedResult from both on each
	 * merge, so either input may arrive first.
	 */
	private static class FocusDataMerger{
	    private MergeListener mergeListener;
	    private ArrayList<NewsEntity> mergedResult = new ArrayList<NewsEntity>();
	    private ArrayList<NewsEntity> imgList = new ArrayList<NewsEntity>(); // 非投放广告图列表
	    private ArrayList<NewsPagerAdvertEntity> imgAdvertList = new ArrayList<NewsPagerAdvertEntity>(); //投放广告列表

	    /**
	     * 设置需要插入的广告图
	     */
	    public void setImgAdvertList(ArrayList<NewsPagerAdvertEntity> imgAdvertList) {
	      if(null == imgAdvertList || imgAdvertList.isEmpty())
	        return;

	      // Sorts the caller's list in place by ascending posIndex so that earlier slots are
	      // filled first.
	      Collections.sort(imgAdvertList, new Comparator<NewsPagerAdvertEntity>() {
	            @Override
	            public int compare(NewsPagerAdvertEntity lhs,
	                               NewsPagerAdvertEntity rhs) {
	              return lhs.posIndex - rhs.posIndex;
	            }
	          }
	      );
	      this.imgAdvertList = imgAdvertList;
	    }
	    
	    /**
	     * 设置非广告图列表
	     */
	    public void setImgList(ArrayList<NewsEntity> imgList) {
	      if(null == imgList || imgList.isEmpty())
	        return;
	      this.imgList = imgList;
	    }

	    /**
	     * 合并数据
	     */
	    public void merge(){
	      // The same list instance is cleared and refilled, so a list obtained earlier from
	      // getMergedImgList reflects each new merge.
	      mergedResult.clear();
	      mergedResult.addAll(imgList);

	      for (NewsPagerAdvertEntity focusImg : imgAdvertList) {
	        final NewsEntity newsEntity = convertToNewEntity(focusImg);
	        int insertPosition = focusImg.posIndex;
	        // posIndex is 1-based. With 5 images, posIndex 2 replaces the second image, and
	        // posIndex 7 is appended and reported as position 6. An entry whose isHaveAd is false
	        // leaves the list unchanged but is still reported at its posIndex.
	        if (focusImg.isHaveAd) {
	          if(insertPosition <= mergedResult.size())
	            mergedResult.set(insertPosition - 1, newsEntity);
	          else {
	            mergedResult.add(newsEntity);
	            insertPosition = mergedResult.size();
	          }
	        }
	        
	        // Listeners are notified only once banner images exist; imgList starts empty and
	        // setImgList never stores an empty list.
	        if(null != mergeListener  && isBottomDataExist())
	          mergeListener.notify(insertPosition, focusImg);
	      }
	    }

	    /**
	     * 获取合并之后的数据
	     */
	    public ArrayList<NewsEntity> getMergedImgList() {
	      return mergedResult;
	    }
	    
	    /**
	     * 设置合并监听器
	     */
	    public void setMergeListener(MergeListener mergeListener) {
	      this.mergeListener = mergeListener;
	    }
	    
	    public interface MergeListener{
	      public void notify(int insertPosition, NewsPagerAdvertEntity advertEntity);
	      }
	    
	    public boolean isBottomDataExist(){
	      return null != imgList && !imgList.isEmpty();
	    }

	    /**
	     * areaId supplies both the id and the type string, and the entity is flagged as an ad with
	     * jump type 2.
	     */
	    private static NewsEntity convertToNewEntity(NewsPagerAdvertEntity entity){
	      NewsEntity news = new NewsEntity();
	      news.setIshavead(entity.isHaveAd);
	      news.setSmallpic(entity.imgPath);
	      news.setId(entity.areaId);
	      news.setTitle(entity.title);
	      news.setType(String.valueOf(entity.areaId));
	      news.setJumpTo(2);
	      news.setJumpUrl(entity.jumpUrl);
	      news.setMediaType(entity.mediaType);
	      news.setAD(true);
	      news.setThirdadurl(entity.thUrl);
	      return news;
	    }
	 }
	
	/**
	 * 首页创意、焦点图需要对外提供处理接口接口
	 */
	public interface ExtAdvertView<K, M>{
		/**
		 * 对外展示创意广告
		 *
		 * @param pEntity
		 * @param pADPVCreative ADPVOnToggle<NewsCreativeAdvertEntity>
		 */
		public void showCreativeAdvert(K pEntity, ADPVOnToggle pADPVCreative);
		/**
		 * 对外展示新闻（焦点图）广告
		 *
		 * @param pEntity M
		 */
		public void showBannerAdvert(M pEntity);
	}
	
}
