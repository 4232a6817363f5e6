/*
 * Supplies the small-video player with a list that starts from one given entity and is extended by
 * an intelligent recommendation request. For action 1 with an initial entity it answers at once
 * with that single entity marked as cached data. Otherwise it makes a network-only request built
 * from the initial entity's title and id, and keeps the returned bsdata to send with the next
 * request. APM callbacks fill startupData, and each response or failure reports those values;
 * release cancels the latest request.
 */
package com.calbedor.main.article.smallvideo.play;

import android.text.TextUtils;

import com.android.volley.toolbox.APMRecord;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.smallvideo.channel.SmallVideoIntelligenceListServant;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.APMRecordReceiver;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 智能小视频
 * </pre>
 */

public class SmallVideoIntelligenceModelVidImpl implements SmallVideoPlayContract.Model {
    // 向接口传递小视频ID
    private SmallVideoEntity initEntity;
    /**
     * Holds the constructor's from argument. It only matters whether it is positive, which allows
     * further pages after the initial entity.
     */
    private int loadMore;
    private int initVideoId;
    /**
     * Paging token sent back to the server. It is empty before the first response and replaced
     * after each non-null one.
     */
    private String mBsData = "";
    private SmallVideoIntelligenceListServant mSmallVideoIntelligenceListServant;

    /**
     * source and topicid are accepted but not stored.
     */
    public SmallVideoIntelligenceModelVidImpl(SmallVideoEntity initEntity, int from, int source, String topicid) {
        this.initEntity = initEntity;
        this.loadMore = from;
        if (initEntity != null) {
            initVideoId = initEntity.id;
        }
    }


    @Override
    public void loadData(final int action, final SmallVideoPlayContract.Model.DataResponse response) {
        if (response == null) {
            return;
        }

        if (action == 1) {
            if (initEntity != null) {
                final SmallVideoListResult listResult = new SmallVideoListResult();
                List<SmallVideoEntity> initEntities = new ArrayList<>();
                initEntities.add(initEntity);
                listResult.list = initEntities;
                // More pages are offered only when both values are positive. For example, id 1234
                // with from 1 gives 1, while from 0 gives 0 and the player will not ask for more.
                listResult.isloadmore = initVideoId > 0 && loadMore > 0 ? 1 : 0;

                response.onResponse(action, initEntities, EDataFrom.FromCache, "", listResult.isloadmore > 0 ? true : false);
                return;
            }
        }
        // Reached for action 1 without an initial entity, and for every other action.
        loadNetData(action, response);
    }

    @Override
    public int getInitIndex() {
        return 0;
    }

    @Override
    public void release() {
        RequestUtil.releaseRequest(mSmallVideoIntelligenceListServant);
    }

    private void loadNetData(final int action, final SmallVideoPlayContract.Model.DataResponse response) {
        if (response == null) {
            return;
        }
        // A new servant is made for each request, and the field holds only the latest one, so
        // release cancels only that request.
        mSmallVideoIntelligenceListServant = new SmallVideoIntelligenceListServant();

        String title = "";
        String Id = "";
        String mediatype = "";
        // Without an initial entity, the title, id and media type are sent as empty strings.
        if (initEntity != null) {
            title = TextUtils.isEmpty(initEntity.title) ? "" : initEntity.title;
            Id = initEntity.id + "";
            mediatype = "0";
        }

        mSmallVideoIntelligenceListServant.setAPMRecordReceiver(new APMRecordReceiver() {
            @Override
            public void onReceiveAPMRecord(String url, Map<String, String> params, APMRecord record) {
                if (record != null) {
                    // Only the first start time is kept. The end time and the record count advance
                    // with every APM record.
                    if (startupData[0] <= 0) {
                        startupData[0] = record.getTimeRequestStart();
                    }
                    startupData[1] = record.getTimeRequestEnd();
                    startupData[2]++;
                }
            }
        });
        // Action 1 sends "0" and any other action sends "2". The cache policy reads from the
        // network only.
        mSmallVideoIntelligenceListServant.requestIntellSmallVideoList(true, AHBaseServant.ReadCachePolicy.ReadNetOnly,  action == 1 ? "0" : "2", "" + mBsData, title, "" + Id, "" + mediatype, new ResponseListener<SmallVideoListResult>() {
            @Override
            public void onReceiveData(final SmallVideoListResult smallVideoListResult, EDataFrom eDataFrom, Object o) {
                recordOtherStartupData();
                if (smallVideoListResult != null) {
                    response.onResponse(action, smallVideoListResult.list, eDataFrom, o, smallVideoListResult.isloadmore > 0);
                    // The token is stored after the response callback runs, so a load started from
                    // inside that callback still sends the previous token.
                    mBsData = smallVideoListResult.bsdata;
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
     * Index 0 holds the earliest request start, 1 the latest request end, and 2 the number of APM
     * records. The array is shared by all requests of this instance and never reset.
     */
    final long[] startupData = new long[3];
    /**
     * 埋点 - 启动时上报的数据
     */
    private void recordOtherStartupData(){
        StartupRecordHelper.recordUserDefined(182003, "commonRequestStart", startupData[0]);//请求开始时间
        StartupRecordHelper.recordUserDefined(182003, "commonResponseEnd", startupData[1]);//请求结束时间
        // Reports the record count minus one. One record gives 0; with no record yet it gives -1.
        StartupRecordHelper.recordUserDefined(182003, "commonNetRetryCount", startupData[2]-1);//请求次数
    }
}
