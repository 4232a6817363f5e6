/*
 * Supplies the player with a list fetched from the network page by page for one series id, with no
 * cached first page. Every action calls getVideoList with the page id and back data carried over
 * from the last successful response. Each reply or failure reports the APM timings collected
 * during the request.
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

import java.util.Map;

/**
 * <pre>
 *     desc   : 小视频
 * </pre>
 */

public class SmallVideoModelCommonImpl implements SmallVideoPlayContract.Model {


    /**
     * Sent unchanged with every request.
     */
    private int seriesid;
    /**
     * The first request sends "0" and an empty backData. Both are replaced after each non-null
     * result; a failure keeps them, so a retry repeats the same page.
     */
    private String pageId = "0";
    private String backData = "";
    private SmallVideoPlayListServant smallVideoPlayListServant;

    public SmallVideoModelCommonImpl(int seriesid) {
        this.seriesid = seriesid;
    }

    @Override
    public void loadData(int action, DataResponse response) {
        if (response == null) {
            return;
        }
        loadNetData(action, response);
    }

    @Override
    public int getInitIndex() {
        // The network list always starts at its first item.
        return 0;
    }

    @Override
    public void release() {
        RequestUtil.releaseRequest(smallVideoPlayListServant);
    }

    private void loadNetData(final int action, final DataResponse response) {
        if (response == null) {
            return;
        }
        // A new servant is made for each call, and release cancels only the latest one.
        smallVideoPlayListServant = new SmallVideoPlayListServant();
        smallVideoPlayListServant.setAPMRecordReceiver(new APMRecordReceiver() {
            @Override
            public void onReceiveAPMRecord(String url, Map<String, String> params, APMRecord record) {
                if (record != null) {
                    // The earliest start time is kept, while the end time and count advance with
                    // each record.
                    if (startupData[0] <= 0) {
                        startupData[0] = record.getTimeRequestStart();
                    }
                    startupData[1] = record.getTimeRequestEnd();
                    startupData[2]++;
                }
            }
        });
        smallVideoPlayListServant.getVideoList(pageId, seriesid, backData, new ResponseListener<SmallVideoListResult>() {
            @Override
            public void onReceiveData(SmallVideoListResult smallVideoListResult, EDataFrom eDataFrom, Object o) {
                recordOtherStartupData();
                if (smallVideoListResult != null) {
                    // A null result leaves the paging state unchanged and sends no callback.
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

    final long[] startupData = new long[3];
    /**
     * 埋点 - 启动时上报的数据
     */
    private void recordOtherStartupData(){
        StartupRecordHelper.recordUserDefined(182003, "commonRequestStart", startupData[0]);//请求开始时间
        StartupRecordHelper.recordUserDefined(182003, "commonResponseEnd", startupData[1]);//请求结束时间
        // Reports the record count minus one, so one record gives 0.
        StartupRecordHelper.recordUserDefined(182003, "commonNetRetryCount", startupData[2]-1);//请求次数
    }
}
