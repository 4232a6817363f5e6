/*
 * Builds preload cache parameters for article cards and queues them on the default preload request
 * queue. downloadNewsPageData reads either the banner list or newlist.resourceList. It keeps only
 * ArticleCardEntity cards whose mediatype is 1 or 16. Each kept card becomes a CacheParam holding
 * a key, the request source and the card title. Any exception while building or queuing is caught
 * and ignored, so the caller gets no error.
 */
package com.calbedor.main.article.util;

import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.result.ListNewDataResult;
import com.calbedor.main.article.bean.result.NewArticleDataResult;
import com.calbedor.main.article.web.preload.PreloadRequestQueue;
import com.calbedor.main.article.web.preload.bean.CacheParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 结构化数据页面缓存辅助类
 *
 */
public class NewDataPageCacheUtil {

    /**
     * 图文详情页面缓存
     */
    public static void downloadNewsPageData(NewArticleDataResult newsDataResult, String requestSource, boolean isRedisBanner){
        // If any exception is thrown while building the list, e.g. from a card whose data is null,
        // the whole batch is dropped without a trace.
        try{
            ArrayList<CacheParam> arrayList = isRedisBanner ? getBannerCacheKeyList(newsDataResult, requestSource) : getCacheKeyList(newsDataResult, requestSource);
            PreloadRequestQueue.getDefaultReqQueue().addRequest(arrayList);
        }catch(Exception exception){
        }
    }

    /**
     * Returns an empty list when the result or its newlist is null.
     */
    private static ArrayList<CacheParam> getCacheKeyList(NewArticleDataResult newsDataResult, String requestSource) {
        ArrayList<CacheParam> arrayList = new ArrayList<CacheParam>();
        if (newsDataResult != null) {
            ListNewDataResult<AbsCardEntity> listNewDataResult = newsDataResult.newlist;
            if(listNewDataResult != null){
                arrayList = getCacheList(requestSource, listNewDataResult);
            }
        }
        return arrayList;
    }

    /**
     * Returns an empty list when the result is null; a null or empty bannerList also gives an
     * empty list, through getBannerCacheList.
     */
    private static ArrayList<CacheParam> getBannerCacheKeyList(NewArticleDataResult newsDataResult, String requestSource) {
        ArrayList<CacheParam> arrayList = new ArrayList<CacheParam>();
        if (newsDataResult != null) {
            arrayList = getBannerCacheList(requestSource, newsDataResult.bannerList);
        }
        return arrayList;

    }

    /**
     * Banner数据单独拼装缓存参数
     * @param requestSource
     * @param arrayList1
     * @return
     */
    private static ArrayList<CacheParam> getBannerCacheList(String requestSource, ArrayList<AbsCardEntity> arrayList1) {
        ArrayList<CacheParam> cacheList = new ArrayList<CacheParam>();
        if(!CollectionUtils.isEmpty(arrayList1)){
            for (int i = 0; i < arrayList1.size(); i++) {
                AbsCardEntity absCardEntity = arrayList1.get(i);
                // mediatype 0 is filtered out before the switch.
                if (absCardEntity instanceof ArticleCardEntity && absCardEntity.data.mediatype != 0) {
                    int nonStructPageCacheType = -1;
                    // mediatype 1 maps to cache type 0 and 16 stays 16; every other value is
                    // skipped.
                    switch (absCardEntity.data.mediatype) {
                        case 1:
                            nonStructPageCacheType = 0;
                            break;
                        case 16:
                            nonStructPageCacheType = 16;
                            break;
                        default:
                            nonStructPageCacheType = -1; // 不预处理
                            break;
                    }
                    if (nonStructPageCacheType == -1) {
                        continue;
                    } else {
                        CacheParam cacheParam = new CacheParam();
                        ArticleCardEntity cardEntity = (ArticleCardEntity) absCardEntity;
                        // The key is "" when objinfo is missing, and the param is still added.
                        String cacheKey = initCacheKey(nonStructPageCacheType, cardEntity);
                        cacheParam.key = cacheKey;
                        cacheParam.requestSource = requestSource;
                        // The title is taken only when both objinfo and cardinfo exist; otherwise
                        // "" keeps the field non-null.
                        if (cardEntity != null && cardEntity.data != null && ((CommonCardData) cardEntity.data).objinfo != null && ((CommonCardData) cardEntity.data).cardinfo != null) {
                            cacheParam.title = ((CommonCardData) cardEntity.data).cardinfo.title;
                        } else {
                            cacheParam.title = "";
                        }
                        cacheList.add(cacheParam);
                    }
                }
            }
        }
        return cacheList;
    }

    /**
     * Same filtering and key building as getBannerCacheList, applied to resourceList.
     */
    private static ArrayList<CacheParam> getCacheList(String requestSource, ListNewDataResult<AbsCardEntity> listNewDataResult) {
        ArrayList<CacheParam> cacheList = new ArrayList<CacheParam>();
        if(!CollectionUtils.isEmpty(listNewDataResult.resourceList)){
            List<AbsCardEntity> arrayList = listNewDataResult.resourceList;
            for (int i = 0; i < arrayList.size(); i++) {
                AbsCardEntity newsEntity = arrayList.get(i);
                // 只预处理mediatype为1和16的卡片
                if (newsEntity instanceof ArticleCardEntity && newsEntity.data.mediatype != 0) {
                    int nonStructPageCacheType = -1;
                    switch (newsEntity.data.mediatype) {
                        case 1:
                            nonStructPageCacheType = 0;
                            break;
                        case 16:
                            nonStructPageCacheType = 16;
                            break;
                        default:
                            nonStructPageCacheType = -1; // 不预处理
                            break;
                    }
                    if (nonStructPageCacheType == -1) {
                        continue;
                    } else {
                        CacheParam cacheParam = new CacheParam();
                        ArticleCardEntity cardEntity = (ArticleCardEntity) newsEntity;
                        String cacheKey = initCacheKey(nonStructPageCacheType, cardEntity);
                        cacheParam.key = cacheKey;
                        cacheParam.requestSource = requestSource;
                        if (cardEntity != null && cardEntity.data != null && ((CommonCardData) cardEntity.data).objinfo != null && ((CommonCardData) cardEntity.data).cardinfo != null) {
                            cacheParam.title = ((CommonCardData) cardEntity.data).cardinfo.title;
                        } else {
                            cacheParam.title = "";
                        }
                        cacheList.add(cacheParam);
                    }
                }
            }
        }
        return cacheList;
    }

    /**
     * The key has the form type:id:lastupdatetime, with a trailing colon for type 0. E.g. id 42
     * and time 100 give "0:42:100:" for mediatype 1 and "16:42:100" for mediatype 16.
     */
    private static String initCacheKey(int nonStructPageCacheType, ArticleCardEntity cardEntity) {
        String cacheKey = "";
        if (cardEntity != null && cardEntity.data != null && ((CommonCardData) cardEntity.data).objinfo != null) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(nonStructPageCacheType);
            stringBuffer.append(":");
            stringBuffer.append(((CommonCardData) cardEntity.data).objinfo.id);
            stringBuffer.append(":");
            stringBuffer.append(((CommonCardData) cardEntity.data).objinfo.lastupdatetime);
            // cardEntity is already known to be non-null, so the instanceof test always holds and
            // the trailing colon depends only on the type being 0.
            if (nonStructPageCacheType == 0 && cardEntity instanceof ArticleCardEntity) {
                stringBuffer.append(":");
            }
            cacheKey = stringBuffer.toString();
        }
        return cacheKey;
    }

}
