/*
 * Supplies the small-video play list starting from one video id, paging through related videos by
 * carrying the server's pageid and backData from each successful response into the next request.
 * For ACTION_REFRESH_INIT, when an entity was given at construction, it answers at once with a
 * one-item list marked as from cache and makes no request. Every other load goes to the network
 * through a new SmallVideoPlayListServant, whose APM receiver fills startupData the same way as
 * the list model. Those values are recorded before the response callback. release() frees only the
 * most recent servant.
 */
package com.calbedor.main.article.smallvideo.play;

import com.android.volley.toolbox.APMRecord;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.net.core.APMRecordReceiver;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmallVideoModelVidImpl implements SmallVideoPlayContract.Model {
    private int initVideoId;
    private int loadMore;
    private int topicid;
    /**
     * pageId and backData keep their initial values until a successful response replaces them, so
     * each load continues from the page the previous one ended on.
     */
    private String pageId = "0";
    private String backData = "";
    private SmallVideoEntity initEntity;
    final long[] startupData = new long[3];
    /**
     * Set to true only by the id constructor; the entity constructor leaves it false. It is sent
     * as the includeCurVideo argument of each request.
     */
    private boolean includeCurVideo;

    public SmallVideoModelVidImpl(int id, int loadMore, int source, String topicid) {
        this.initVideoId = id;
        this.loadMore = loadMore;
        // A topicid string that StringUtil.getInt cannot turn into a number falls back to 0.
        this.topicid = StringUtil.getInt(topicid, 0);
        includeCurVideo = true;
    }

    public SmallVideoModelVidImpl(SmallVideoEntity initEntity, int loadMore, int source, String topicid) {
        this.initEntity = initEntity;
        this.loadMore = loadMore;
        this.topicid = StringUtil.getInt(topicid, 0);
        // With a null entity initVideoId stays 0, and the initial load then goes to the network.
        if (initEntity != null)
            this.initVideoId = initEntity.id;
    }

    @Override
    public void loadData(int action, DataResponse response) {
        if (response != null) {
            if (action == SmallVideoPlayContract.Model.ACTION_REFRESH_INIT) {
                // The local answer is delivered synchronously inside loadData, with an
                // empty-string tag and EDataFrom.FromCache.
                if (initEntity != null) {
                    SmallVideoListResult result = new SmallVideoListResult();
                    List<SmallVideoEntity> list = new ArrayList<>();
                    list.add(initEntity);
                    result.list = list;
                    // e.g. initVideoId 5 and loadMore 1 give isloadmore 1 and a more-pages flag of
                    // true; either value at 0 or below gives false.
                    result.isloadmore = initVideoId > 0 && loadMore > 0 ? 1 : 0;
                    response.onResponse(action, result.list, EDataFrom.FromCache, "", result.isloadmore > 0);
                } else {
                    loadNetData(action, response);
                }
            } else {
                loadNetData(action, response);
            }
        }
    }


    @Override
    public int getInitIndex() {
        return 0;
    }

    @Override
    public void release() {
        // Each load overwrites the field, so only the latest request is released here.
        RequestUtil.releaseRequest(smallVideoPlayListServant);
    }

    private SmallVideoPlayListServant smallVideoPlayListServant;

    private void loadNetData(final int action, final DataResponse response) {
        if (response != null) {
            // A fresh servant is made for every load, replacing the previous reference.
            smallVideoPlayListServant = new SmallVideoPlayListServant();
            smallVideoPlayListServant.setAPMRecordReceiver(new APMRecordReceiver() {
                @Override
                public void onReceiveAPMRecord(String requestname, Map<String, String> header, APMRecord apmRecord) {
                    if(apmRecord != null) {
                        if(startupData[0] <= 0) {
                            startupData[0] = apmRecord.getTimeRequestStart();
                        }
                        startupData[1] = apmRecord.getTimeRequestEnd();
                        startupData[2] ++;
                    }
                }
            });
            // The video id is sent as a string; the trailing 1 is passed as given.
            smallVideoPlayListServant.getRelatedVideoList(pageId, initVideoId + "", loadMore, includeCurVideo, backData, topicid, 1, new ResponseListener<SmallVideoListResult>() {
                @Override
                public void onReceiveData(SmallVideoListResult smallVideoListResult, EDataFrom eDataFrom, Object tag) {
                    recordOtherStartupData();
                    if (smallVideoListResult != null) {
                        // The callback runs before pageId and backData are updated, so the new
                        // values apply only to loads started after it returns; a null result
                        // leaves paging unchanged.
                        response.onResponse(action, smallVideoListResult.list, eDataFrom, tag, smallVideoListResult.isloadmore > 0);
                        pageId = smallVideoListResult.pageid;
                        backData = smallVideoListResult.backData;
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object tag) {
                    recordOtherStartupData();
                    // A failure leaves pageId and backData untouched, so the next load asks for
                    // the same page again.
                    response.onFailure(action, ahError, tag);
                }
            });
        }
    }

    private void recordOtherStartupData() {
        // Same recording as the list model: a count of zero APM records reports -1.
        StartupRecordHelper.recordUserDefined(182003, "commonRequestStart", startupData[0]);
        StartupRecordHelper.recordUserDefined(182003, "commonResponseEnd", startupData[1]);
        StartupRecordHelper.recordUserDefined(182003, "commonNetRetryCount", startupData[2] - 1);
    }
}
