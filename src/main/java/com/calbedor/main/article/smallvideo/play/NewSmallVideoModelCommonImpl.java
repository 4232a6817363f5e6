/*
 * Supplies pages of small videos to the play screen by requesting the common list endpoint with
 * the filters held in InitParams. Each load creates a SmallVideoCommonServant and records request
 * timing into startupData through its APM receiver. On a reply it reports that timing, hands the
 * list to the DataResponse, and stores the paging pair pageId and backData for the next call.
 * release() cancels every servant created so far.
 */
package com.calbedor.main.article.smallvideo.play;

import com.android.volley.toolbox.APMRecord;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.net.core.APMRecordReceiver;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.Map;

public class NewSmallVideoModelCommonImpl implements SmallVideoPlayContract.Model {

    private int seriesid;
    /**
     * pageId and backData start as "0" and empty for the first page, and they are replaced only
     * after a non-null result arrives, so a failed load repeats the same page.
     */
    private String pageId = "0";
    private String backData = "";
    private SmallVideoCommonServant smallVideoCommonServant;
    private final ArrayList<SmallVideoCommonServant> pendingServants = new ArrayList<SmallVideoCommonServant>();
    /**
     * Shared across all loads: [0] is the first request start time and is set once, [1] is the
     * latest request end time, and [2] is the number of APM records received so far.
     */
    final long startupData[] = new long[3];
    private SmallVideoPlayContract.InitParams initParams;

    public NewSmallVideoModelCommonImpl(SmallVideoPlayContract.InitParams initParams) {
        this.initParams = initParams;
    }

    @Override
    public void loadData(final int action, DataResponse response) {
        // A null response skips the load entirely, so no servant is created or kept.
        if (response != null) {
            loadNetData(action, response);
        }
    }

    @Override
    public int getInitIndex() {
        return 0;
    }

    @Override
    public void release() {
        for (SmallVideoCommonServant servant : pendingServants) {
            RequestUtil.releaseRequest(servant);
        }
        pendingServants.clear();
    }

    private void loadNetData(final int action, final DataResponse response) {
        if (response != null) {
            // A new servant is created on each load, and every servant is kept so release() passes
            // all of them to RequestUtil.
            smallVideoCommonServant = new SmallVideoCommonServant();
            pendingServants.add(smallVideoCommonServant);
            smallVideoCommonServant.setAPMRecordReceiver(new APMRecordReceiver() {
                @Override
                public void onReceiveAPMRecord(String s, Map<String, String> map, APMRecord apmRecord) {
                    if (apmRecord != null) {
                        // The first record with a positive start time fixes index 0; later retries
                        // and later page loads only move the end time forward and raise the count.
                        if (startupData[0] <= 0L) {//初次记录
                            startupData[0] = apmRecord.getTimeRequestStart();
                        }
                        startupData[1] = apmRecord.getTimeRequestEnd();
                        startupData[2] += 1L;//计算重试次数
                    }
                }
            });
            smallVideoCommonServant.getCommonVideoList(pageId, initParams.id, backData, initParams.topicid, initParams.order, initParams.businessline,
                    initParams.bsid, initParams.seriesid, new ResponseListener<SmallVideoListResult>() {
                        @Override
                        public void onReceiveData(SmallVideoListResult smallVideoListResult, EDataFrom eDataFrom, Object o) {
                            recordOtherStartupData();
                            if (smallVideoListResult != null) {
                                // An isloadmore above zero tells the receiver that more pages
                                // exist; the list is passed on before the paging pair is updated.
                                response.onResponse(action, smallVideoListResult.list, eDataFrom, o, smallVideoListResult.isloadmore > 0);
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
    }

    /**
     * 记录视频详情除首帧之外的用户自定义数据
     */
    private void recordOtherStartupData() {
        StartupRecordHelper.recordUserDefined(182003, "commonRequestStart", startupData[0]);
        StartupRecordHelper.recordUserDefined(182003, "commonResponseEnd", startupData[1]);
        // The retry count is the number of records minus one: one record gives 0, and if no record
        // has arrived yet the value sent is -1.
        StartupRecordHelper.recordUserDefined(182003, "commonNetRetryCount", startupData[2] - 1L);
    }
}
