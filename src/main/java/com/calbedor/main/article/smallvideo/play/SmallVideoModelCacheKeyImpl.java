/*
 * Supplies the player with a list read first from a local cache entry, then paged from a
 * related-video request. Action 1 reads the JSON array stored under dataCacheKey on a thread pool
 * and parses it into entities, then posts the list or a failure to the main thread. Other actions
 * request the next page with the page id and back data kept from the previous response. For the
 * intelligent-feed sources 1 and 2, only the entity at dataCacheIndex is shown and its id seeds
 * paging; other sources show the whole cached list starting at that index.
 */
package com.calbedor.main.article.smallvideo.play;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.toolbox.APMRecord;
import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.core.APMRecordReceiver;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 缓存数据源
 * </pre>
 */

public class SmallVideoModelCacheKeyImpl implements SmallVideoPlayContract.Model {

    // 向接口传递小视频ID
    private int initVideoId;
    /**
     * Position of the chosen item in the cached list. It picks the single entity for sources 1 and
     * 2, or becomes the start index for other sources.
     */
    private int dataCacheIndex;
    private String dataCacheKey;
    private int source;
    /**
     * Parsed from the constructor's string with a fallback of 0.
     */
    private int topicid;

    /**
     * Written on the pool thread, then read by the callback posted to the main thread.
     */
    private List<SmallVideoEntity> mCacheList;
    /**
     * Derived once from source: 3 for source 1, 2 for source 2, 0 otherwise. A positive value is
     * needed before loading more after the cached page.
     */
    private int datatype;
    /**
     * pageId starts at "0" and backData starts empty. Both are replaced from each non-null network
     * response; a failure leaves them as they are, so a retry asks for the same page.
     */
    private String pageId = "0";
    private String backData = "";
    private SmallVideoPlayListServant smallVideoPlayListServant;

    public SmallVideoModelCacheKeyImpl(String dataCacheKey, int dataCacheIndex, int source, String topicid) {
        this.dataCacheKey = dataCacheKey;
        this.dataCacheIndex = dataCacheIndex;
        this.source = source;
        this.topicid = StringUtil.getInt(topicid, 0);

        datatype = initDataType(source);
    }

    @Override
    public void loadData(int action, final DataResponse response) {
        if (response == null) {
            return;
        }
        if (action == 1) {
            loadCacheData(response);
        } else {
            loadNetData(action, response);
        }
    }

    @Override
    public int getInitIndex() {
        int resultIndex = 0;
        // Sources 1 and 2 show a one-entity list, so their start index is 0. For other sources the
        // cached index is used, e.g. source 5 with index 7 returns 7.
        boolean isOnlyFirst = source == 2 || source == 1;
        if (isOnlyFirst) {
            resultIndex = 0;
        } else {
            resultIndex = dataCacheIndex;
        }
        return resultIndex;
    }

    @Override
    public void release() {
        RequestUtil.releaseRequest(smallVideoPlayListServant);
    }

    private int initDataType(int source) {
        // 类型 int  点踩用户非传，正常不赋值， 智能流！！  3 国产 2 进口 其余
        int datatype = 0;
        switch (source) {
            case 1: // 国产智能流
                datatype = 3;
                break;
            case 2: //进口智能流
                datatype = 2;
                break;
        }
        return datatype;
    }

    private void loadCacheData(final DataResponse response) {
        if (response == null) {
            return;
        }
        // An empty key fails at once on the calling thread, unlike the other failures, which are
        // posted to the main thread.
        if (TextUtils.isEmpty(dataCacheKey)) {
            AHError ahError = new AHError();
            ahError.errorType = EErrorType.NET_PARSE_ERROR;
            ahError.errorMsg = "dataCacheKey为空--";
            response.onFailure(1, ahError, "");
            return;
        }
        ExecutorService pool = AHThreadPoolExecutor.getInstance();
        pool.execute(new Runnable() {
            public void run() {
                // The cache read and the parse run off the main thread. Every outcome is posted
                // through a main-looper Handler, so the response is called on the main thread.
                String json = AHCache.readCache(dataCacheKey);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        mCacheList = paraseCacheData(json);
                        final List<SmallVideoEntity> initEntities = new ArrayList<SmallVideoEntity>();
                        boolean isOnlyFirst = source == 2 || source == 1; // 进口 2 国产 1 即 都是智能流
                        // An out-of-range index, such as 5 in a list of 3, falls back to the whole
                        // list. initVideoId then stays 0, so isLoadMore is false.
                        if (isOnlyFirst && dataCacheIndex < mCacheList.size() && dataCacheIndex >= 0) {
                            // 只显示指定位置的视频
                            initEntities.add(mCacheList.get(dataCacheIndex));
                            // 缓存limit 拉分页条件
                            initVideoId = mCacheList.get(dataCacheIndex).id;
                        } else {
                            initEntities.addAll(mCacheList);
                        }
                        mCacheList = initEntities;

                        // For example, source 1 with entity id 88 gives datatype 3, so the result
                        // is true. Source 0 gives datatype 0, so the result is false even though
                        // the whole list is shown.
                        final boolean isLoadMore = initVideoId > 0 && datatype > 0;
                        Handler Handler = new Handler(Looper.getMainLooper());
                        Handler.post(new Runnable() {
                            @Override
                            public void run() {
                                response.onResponse(1, mCacheList, EDataFrom.FromCache, "", isLoadMore);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Handler Handler = new Handler(Looper.getMainLooper());
                        Handler.post(new Runnable() {
                            @Override
                            public void run() {
                                AHError ahError = new AHError();
                                ahError.errorType = EErrorType.NET_PARSE_ERROR;
                                ahError.errorMsg = "获取缓存失败";
                                response.onFailure(1, ahError, "");
                            }
                        });
                    }
                } else {
                    // A missing or empty cache entry is reported the same way.
                    Handler Handler = new Handler(Looper.getMainLooper());
                    Handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AHError ahError = new AHError();
                            ahError.errorType = EErrorType.NET_PARSE_ERROR;
                            ahError.errorMsg = "JSON为空--";
                            response.onFailure(1, ahError, "");
                        }
                    });


                }
            }
        });
    }


    /**
     * Builds one entity per array element and clears its sourceUrl. A malformed element aborts the
     * whole parse with a RuntimeException; empty input gives an empty list.
     */
    private List<SmallVideoEntity> paraseCacheData(String cacheJson) {
        List<SmallVideoEntity> smallvideoEntities = new ArrayList<SmallVideoEntity>();
        if (!TextUtils.isEmpty(cacheJson)) {
            try {
                JSONArray arr = new JSONArray(cacheJson);
                if (arr != null && arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jsonObject = arr.getJSONObject(i);
                        SmallVideoEntity entity = new SmallVideoEntity();
                        entity.parseJSON(jsonObject);
                        entity.sourceUrl = "";
                        smallvideoEntities.add(entity);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return smallvideoEntities;
    }


    private void loadNetData(final int action, final DataResponse response) {
        if (response == null) {
            return;
        }
        smallVideoPlayListServant = new SmallVideoPlayListServant();
        smallVideoPlayListServant.setAPMRecordReceiver(new APMRecordReceiver() {
            @Override
            public void onReceiveAPMRecord(String url, Map<String, String> params, APMRecord record) {
                if (record != null) {
                    if (startupData[0] <= 0) {
                        startupData[0] = record.getTimeRequestStart();
                    }
                    startupData[1] = record.getTimeRequestEnd();
                    startupData[2]++;
                }
            }
        });
        // Sends initVideoId, which is 0 unless a feed-source cache read set it, together with
        // datatype and the paging state from the last response.
        smallVideoPlayListServant.getRelatedVideoList(pageId, "" + initVideoId, datatype, false, backData, topicid, 1, new ResponseListener<SmallVideoListResult>() {
            @Override
            public void onReceiveData(SmallVideoListResult smallVideoListResult, EDataFrom eDataFrom, Object o) {
                recordOtherStartupData();
                if (smallVideoListResult != null) {
                    response.onResponse(action, smallVideoListResult.list, eDataFrom, o, smallVideoListResult.isloadmore > 0);
                    // The paging state is stored after the response callback runs. A null result
                    // leaves it unchanged and calls nothing.
                    pageId = smallVideoListResult.pageid;
                    backData = smallVideoListResult.backData;
                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                recordOtherStartupData();
                response.onFailure(action, ahError, o);
            }
        });
    }

    /**
     * Index 0 holds the earliest request start, 1 the latest end, and 2 the record count. The
     * array is never reset.
     */
    final long[] startupData = new long[3];
    /**
     * 埋点 - 启动时上报的数据
     */
    private void recordOtherStartupData(){
        StartupRecordHelper.recordUserDefined(182003, "commonRequestStart", startupData[0]);//请求开始时间
        StartupRecordHelper.recordUserDefined(182003, "commonResponseEnd", startupData[1]);//请求结束时间
        // Reports the count minus one, which is -1 before any record arrives.
        StartupRecordHelper.recordUserDefined(182003, "commonNetRetryCount", startupData[2]-1);//请求次数
    }
}
