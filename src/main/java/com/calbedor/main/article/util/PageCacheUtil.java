/*
 * Turns news feed entries into preload cache requests and hands them to the default
 * PreloadRequestQueue. Both public entry points build CacheParam objects (key, request source,
 * title) with the same filter. It skips entries whose jumptype is 1 or 2 or whose mediatype is 0,
 * and keeps only mediatype 1 as articles and 16 as videos. The whole batch is then queued in one
 * addRequest call. Keys come from initCacheKey, whose format depends on the request source. Any
 * exception while building or queuing is swallowed, so nothing is queued and the caller is not
 * told.
 */
package com.calbedor.main.article.util;

import com.calbedor.main.article.bean.news.ArticleEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.ListDataResult;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.web.preload.PreloadRequestQueue;
import com.calbedor.main.article.web.preload.bean.CacheParam;

import java.util.ArrayList;
import java.util.List;

public class PageCacheUtil {
	
	/**
	 * Key prefix for articles. Entries with mediatype 1 map to this, so the prefix differs from
	 * the mediatype value.
	 */
	public static final int TYPE_ARTICLE = 0;

	/**
	 * Key prefix for videos, equal to the mediatype value 16 that selects it.
	 */
	public static final int TYPE_VIDEO = 16;

	public static void downloadNewsPageData(NewsDataResult data , String requestSource){
		try{
			ArrayList<CacheParam> keyList = getCacheKeyList(data , requestSource);
			PreloadRequestQueue.getDefaultReqQueue().addRequest(keyList);
		}catch (Exception e){
		}
	}
	
	public static void downloadNewsPageListData(List<BaseNewsEntity> list , String requestSource){
		try{
			ArrayList<CacheParam> keyList = getCacheKeyListTop(list , requestSource);
			PreloadRequestQueue.getDefaultReqQueue().addRequest(keyList);
		}catch (Exception e){
		}
	}

	/**
	 * The result lists feed entries first, then bannerList, then insertList. getCacheList reads
	 * newlist.resourceList directly, so a null newlist throws and downloadNewsPageData catches it,
	 * and nothing from this result, banners included, is queued.
	 */
	private static ArrayList<CacheParam> getCacheKeyList(NewsDataResult data, String requestSource) {
		ArrayList<CacheParam> cacheList = new ArrayList<>();
		if(data == null)return cacheList;

		ListDataResult<BaseNewsEntity> listResult = data.newlist;
		cacheList =  getCacheList(requestSource, listResult);

		if(!CollectionUtils.isEmpty(data.bannerList)){
			cacheList.addAll(getBannerCacheList(requestSource,data.bannerList));
		}

		if(!CollectionUtils.isEmpty(data.insertList)){
			cacheList.addAll(getBannerCacheList(requestSource,data.insertList));
		}

		return cacheList;
	}

	private static ArrayList<CacheParam>  getCacheKeyListTop(List<BaseNewsEntity>  list , String requestSource) {

		ArrayList<CacheParam> cacheList = new ArrayList<>();

		if(CollectionUtils.isEmpty(list)){
			return cacheList;
		}


		cacheList =  getCacheListTop(requestSource,  list);

		return cacheList;
	}



	/**
	 * Applies the same filtering and mapping as getCacheList to banner or inserted entries. A
	 * mediatype other than 1 or 16 leaves type at -1, and the entry is skipped.
	 */
	private static ArrayList<CacheParam> getBannerCacheList(String requestSource, ArrayList<BaseNewsEntity> keyListcache) {
		ArrayList<CacheParam> cacheList = new ArrayList<>();
		if (!CollectionUtils.isEmpty(keyListcache)) {
			List<BaseNewsEntity> keyList = keyListcache;
			for (int i = 0; i < keyList.size(); i++) {//判断缓存类型
				BaseNewsEntity newsEntity = keyList.get(i);
				if (newsEntity.jumptype == 2 || newsEntity.jumptype == 1 || newsEntity.mediatype == 0) {
					continue;
				}
				int type = -1;
				switch (newsEntity.mediatype) {
					case 1:
						type = TYPE_ARTICLE;
						break;
					case 16:
						type = TYPE_VIDEO;
						break;
				}
				if (type != -1) {
					CacheParam param = new CacheParam();
					param.key = initCacheKey(type, newsEntity, requestSource);
					param.requestSource = requestSource;
					param.title = newsEntity.title;
					cacheList.add(param);
				}
			}
		}
		return cacheList;
	}

	/**
	 * Uses the same selection logic for the plain list that downloadNewsPageListData passes in.
	 */
	private static ArrayList<CacheParam> getCacheListTop(String requestSource, List<BaseNewsEntity> keyListcache) {
		ArrayList<CacheParam> cacheList = new ArrayList<>();
		if (!CollectionUtils.isEmpty(keyListcache)) {
			List<BaseNewsEntity> keyList = keyListcache;
			for (int i = 0; i < keyList.size(); i++) {//判断缓存类型
				BaseNewsEntity newsEntity = keyList.get(i);
				if (newsEntity.jumptype == 2 || newsEntity.jumptype == 1 || newsEntity.mediatype == 0) {
					continue;
				}
				int type = -1;
				switch (newsEntity.mediatype) {
					case 1:
						type = TYPE_ARTICLE;
						break;
					case 16:
						type = TYPE_VIDEO;
						break;
				}
				if (type != -1) {
					CacheParam param = new CacheParam();
					param.key = initCacheKey(type, newsEntity, requestSource);
					param.requestSource = requestSource;
					param.title = newsEntity.title;
					cacheList.add(param);
				}
			}
		}
		return cacheList;
	}


	private static ArrayList<CacheParam> getCacheList(String requestSource, ListDataResult<BaseNewsEntity> listResult) {
		ArrayList<CacheParam> cacheList = new ArrayList<>();
		if(!CollectionUtils.isEmpty(listResult.resourceList)){
			List<BaseNewsEntity> keyList = listResult.resourceList;
			for(int i = 0;i<keyList.size();i++){//判断缓存类型
				BaseNewsEntity newsEntity = keyList.get(i);
				// Entries with jumptype 1 or 2, or with mediatype 0, are dropped before type
				// mapping, whatever their other fields hold.
				if(newsEntity.jumptype == 2 || newsEntity.jumptype == 1 ||newsEntity.mediatype == 0){
					continue;
				}
				int type = -1;
				switch(newsEntity.mediatype){
				case 1:
					type = TYPE_ARTICLE;
					break;
				case 16:
					type = TYPE_VIDEO;
					break;
				}
				if(type == -1){
					continue;
				}

				CacheParam param = new CacheParam();
				param.key = initCacheKey(type,newsEntity , requestSource);
				param.requestSource = requestSource ;
				param.title = newsEntity.title ;

				cacheList.add(param);
			}
		}


		return cacheList;
	}

	/**
	 * 初始化缓存的key
	 * 	type:articleId:updateTime:serialNo(文章时才需要序列号)
	 * 请求来源为"6"时updateTime传0
	 * @param type 缓存的类型   0文章   16视频
	 * @param requestResource 请求参数,适用于哪个地方
	 * @return type:articleId:updateTime[:serialNo]
	 */
	private static String initCacheKey(int type, BaseNewsEntity entity, String requestResource){
		// Worked keys for id 123, updatetime 456 and serializeOrders 7: an article with source 1
		// gives 0:123:456:7, source 20005 gives 0:123:456:0, and source 6 gives 0:123:0:0. A video
		// gives 16:123:456, with no fourth part.
		StringBuilder builder = new StringBuilder();
		builder.append(type);
		builder.append(":");
		builder.append(entity.id);
		builder.append(":");
		if ("6".equals(requestResource)) {
			builder.append("0");
		}else{
			builder.append(entity.updatetime);
		}
		// The serial segment is added only when the entity really is an ArticleEntity. A mediatype
		// 1 entry of another class gets a three-part key.
		if(type==TYPE_ARTICLE&&entity instanceof ArticleEntity){
			builder.append(":");
			if("20005".equals(requestResource)||"6".equals(requestResource)){
				builder.append("0");
			}else {
				builder.append(((ArticleEntity) entity).serializeOrders);
			}
		}
		return builder.toString();
	}

}
