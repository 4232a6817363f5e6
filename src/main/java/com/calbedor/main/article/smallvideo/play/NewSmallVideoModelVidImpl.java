/*
 * Supplies the related video list for the play screen, starting from one video id and paging
 * through NewSmallVideoPlayListServant. When the model is built from an entity, the first load
 * (action 1) answers at once with that entity as a one-item list marked as coming from cache.
 * Otherwise each load queries the network, records request timing in startupData, and stores
 * pageId and backData for the next page. includeCurVideo makes network requests ask for the
 * starting video until the first successful reply clears it.
 */
package com.calbedor.main.article.smallvideo.play;

import android.text.TextUtils;

import com.android.volley.toolbox.APMRecord;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.smallvideo.channel.SmallVideoIntelligenceListServant;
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

public class NewSmallVideoModelVidImpl implements SmallVideoPlayContract.Model {

    private int initVideoId;
    private int mBusinessid;
    private int topicid=0;
    private int loadMore;
    private int mOrder;
    private String pageId = "0";
    private String backData = "";
    private String mBsData = "";
    private NewSmallVideoPlayListServant smallVideoPlayListServant;
    private SmallVideoIntelligenceListServant mSmallVideoIntelligenceListServant;
    final long startupData[] = new long[3];

    private boolean includeCurVideo;
    private int mAction;
    private SmallVideoEntity initEntity;

    public NewSmallVideoModelVidImpl(int id, int loadMore, int businessid, String topicid, int order) {
        this.initVideoId = id;
        this.loadMore = loadMore;
        // topicid arrives as a string and is converted to an int, with 0 as the default.
        this.topicid = StringUtil.getInt(topicid,0);
        includeCurVideo = true;
        mBusinessid = businessid;
        mOrder = order;
    }

    public NewSmallVideoModelVidImpl(SmallVideoEntity entity, int loadMore, int businessid, String topicid, int order) {
        this.loadMore = loadMore;
        this.topicid =StringUtil.getInt(topicid,0);
        includeCurVideo = true;
        mBusinessid = businessid;
        mOrder=order;
        this.initEntity = entity;
        // With a null entity initVideoId stays 0 and initEntity stays null, so loadData goes to
        // the network even for action 1.
        if (entity != null) {
            this.initVideoId = entity.id;
        }
    }

    @Override
    public void loadData(final int action, DataResponse response) {
        if (response != null) {
            // Only action 1 with a starting entity skips the network. The built result is marked
            // as loadable when initVideoId is positive: id 42 gives isloadmore 1, and id 0 gives
            // 0. pageId, backData and includeCurVideo are left untouched, so the next network load
            // still asks for page "0" with getcurv=1.
            if (action == 1) {
                if (initEntity != null) {
                    SmallVideoListResult smallVideoListResult = new SmallVideoListResult();
                    List<SmallVideoEntity> smallVideoEntities = new ArrayList();
                    smallVideoEntities.add(initEntity);
                    smallVideoListResult.list = smallVideoEntities;
                    smallVideoListResult.isloadmore = initVideoId > 0 ? 1 : 0;
                    response.onResponse(action, smallVideoListResult.list, EDataFrom.FromCache, "", smallVideoListResult.isloadmore > 0);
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
        // Only the servant from the latest network load is held in this field, so that is the one
        // released.
        RequestUtil.releaseRequest(smallVideoPlayListServant);
    }


    private void loadNetData(final int action, final DataResponse response) {
        if (response != null) {
            // Turns a null pageId into an empty string; an empty pageId stays empty.
            if (TextUtils.isEmpty(pageId)) {
                pageId = "";
            }
            smallVideoPlayListServant = new NewSmallVideoPlayListServant();
            smallVideoPlayListServant.setAPMRecordReceiver(new APMRecordReceiver() {
                @Override
                public void onReceiveAPMRecord(String s, Map<String, String> map, APMRecord apmRecord) {
                    if (apmRecord != null) {
                        // Index 0 keeps the first positive start time, index 1 tracks the latest
                        // end time, and index 2 counts records; all three are shared by every load
                        // of this model.
                        if (startupData[0] <= 0L) {//初次记录
                            startupData[0] = apmRecord.getTimeRequestStart();
                        }
                        startupData[1] = apmRecord.getTimeRequestEnd();
                        startupData[2] += 1L;//计算重试次数
                    }
                }
            });
            smallVideoPlayListServant.getNewRelatedVideoList(pageId, initVideoId + "", loadMore + "", includeCurVideo
                    , mBusinessid + "", "" + backData, topicid , mOrder, new ResponseListener<SmallVideoListResult>() {
                        @Override
                        public void onReceiveData(SmallVideoListResult smallVideoListResult, EDataFrom eDataFrom, Object o) {
                            recordOtherStartupData();
                            if (smallVideoListResult != null) {
                                response.onResponse(action, smallVideoListResult.list, eDataFrom, o, smallVideoListResult.isloadmore > 0);
                                pageId = smallVideoListResult.pageid;
                                backData = smallVideoListResult.backData;
                                // From here on requests send getcurv=0, so only network requests
                                // made before the first successful page ask for the starting
                                // video.
                                includeCurVideo = false;
                            }
                        }

                        @Override
                        public void onFailure(AHError ahError, Object o) {
                            recordOtherStartupData();
                            response.onFailure(action, ahError, o);
                        }
                    });
        }
    }

    /**
     * 记录视频详情除首帧之外的用户自定义数据
     */
    private void recordOtherStartupData() {
        StartupRecordHelper.recordUserDefined(182003, "commonRequestStart", startupData[0]);
        StartupRecordHelper.recordUserDefined(182003, "commonResponseEnd", startupData[1]);
        // Sends the number of records minus one as the retry count: one record gives 0, and none
        // gives -1.
        StartupRecordHelper.recordUserDefined(182003, "commonNetRetryCount", startupData[2] - 1L);
    }
}
