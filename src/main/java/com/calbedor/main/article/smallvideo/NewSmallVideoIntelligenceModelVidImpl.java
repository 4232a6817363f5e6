/*
 * Supplies the small-video player with pages of videos, either handing back a known starting video
 * or asking the server for a recommendation list. loadData routes each request: action 1 with a
 * starting entity answers at once from that entity, and every other case goes to loadNetData.
 * Paging state (bsdata, pageid, the include-current flag and the init flag) moves from each
 * successful response into the next request, so calls depend on order. startupData is filled by
 * the network timing callback and reported after each reply, and release() cancels every tracked
 * request.
 */
package com.calbedor.main.article.smallvideo;

import android.text.TextUtils;

import com.android.volley.toolbox.APMRecord;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.smallvideo.channel.NewSmallVideoIntelligenceListServant;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayContract;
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

public class NewSmallVideoIntelligenceModelVidImpl implements SmallVideoPlayContract.Model {

    /**
     * Paging tokens sent back to the server; each successful response replaces both.
     */
    private String mBsData = "";
    private String mPageid = "0";
    private boolean isInit = true;
    private SmallVideoEntity initEntity;

    /**
     * Starting video id is 0 when no entity or id was given; both values are sent as strings on
     * every request.
     */
    private int initVideoId, loadMore;
    private NewSmallVideoIntelligenceListServant mSmallVideoIntelligenceListServant;
    private final ArrayList<NewSmallVideoIntelligenceListServant> pendingServants = new ArrayList<NewSmallVideoIntelligenceListServant>();
    private int mBusinessid;
    private boolean includeCurVideo;//初始化调用	0（参数不存在将按此方式处理）不替换 1 替换
    private String mTopicid;

    final long[] startupData = new long[3];//数据分别为 请求开始时间 请求结束时间 实际网络请求的重连次数

    /**
     * A null or empty topic id becomes "0", and a null entity leaves the starting id at 0.
     */
    public NewSmallVideoIntelligenceModelVidImpl(SmallVideoEntity initEntity, int loadMore, String topicid, int businessid) {
        this.initEntity = initEntity;
        this.loadMore = loadMore;
        if (TextUtils.isEmpty(topicid)) {
            mTopicid = "0";
        } else {
            mTopicid = topicid;
        }

        includeCurVideo = true;
        mBusinessid = businessid;
        if (initEntity != null) {
            this.initVideoId = initEntity.id;
        }
    }


    /**
     * With no entity, every loadData call goes to the network, and the request carries an empty
     * title and media type.
     */
    public NewSmallVideoIntelligenceModelVidImpl(int id, int loadMore, String topicid, int businessid) {
        this.loadMore = loadMore;
        if (TextUtils.isEmpty(topicid)) {
            mTopicid = "0";
        } else {
            mTopicid = topicid;
        }

        includeCurVideo = true;
        mBusinessid = businessid;
        initVideoId = id;
    }

    @Override
    public void loadData(int action, DataResponse response) {
        if (response != null) {
            if (action == 1) {
                if (this.initEntity != null) {
                    SmallVideoListResult result = new SmallVideoListResult();
                    List<SmallVideoEntity> list = new ArrayList<>();
                    list.add(this.initEntity);
                    result.list = list;
                    result.isloadmore = this.initVideoId > 0 && this.loadMore > 0 ? 1 : 0;
                    // Answers synchronously with the single starting entity marked as cached; more
                    // pages are allowed only when both the id and loadMore are positive, e.g. id 5
                    // with loadMore 1 gives true and loadMore 0 gives false.
                    response.onResponse(action, list, EDataFrom.FromCache, "", this.initVideoId > 0 && this.loadMore > 0);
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
        // The starting video is always at index 0 of the first page.
        return 0;
    }

    @Override
    public void release() {
        // Releases every servant created so far, finished ones included, then empties the list so
        // a second call does nothing.
        for (NewSmallVideoIntelligenceListServant servant : pendingServants) {
            RequestUtil.releaseRequest(servant);
        }
        pendingServants.clear();
    }

    private void loadNetData(final int action, final DataResponse response) {
        if (response != null) {
            // A new servant is created per request, and every servant is kept so release() cancels
            // all requests.
            mSmallVideoIntelligenceListServant = new NewSmallVideoIntelligenceListServant();
            pendingServants.add(mSmallVideoIntelligenceListServant);

            String title = "";
            String mediatype = "";
            if (this.initEntity != null) {
                title = TextUtils.isEmpty(initEntity.title) ? "" : initEntity.title;
                mediatype = "0";
            }
            // isEmpty is also true for null, so a null page id from a response becomes "" instead
            // of being concatenated as the text "null".
            if (TextUtils.isEmpty(mPageid)) {
                mPageid = "";
            }
            mSmallVideoIntelligenceListServant.setAPMRecordReceiver(new APMRecordReceiver() {
                @Override
                public void onReceiveAPMRecord(String s, Map<String, String> map, APMRecord apmRecord) {
                    if (apmRecord != null) {
                        // Only the first start time is kept, while the end time is overwritten and
                        // the counter grows with each record; e.g. three records report two
                        // retries.
                        if (startupData[0] <= 0) {
                            startupData[0] = apmRecord.getTimeRequestStart();
                        }
                        startupData[1] = apmRecord.getTimeRequestEnd();
                        startupData[2] = startupData[2] + 1;
                    }
                }
            });
            // The second argument is "0" for action 1 and "2" for every other action.
            mSmallVideoIntelligenceListServant.requestIntellSmallVideoList(AHBaseServant.ReadCachePolicy.ReadNetOnly,
                    action == 1 ? "0" : "2",
                    "" + mBsData,
                    title,
                    "" + this.initVideoId,
                    "" + mediatype,
                    "" + this.loadMore,
                    "" + mPageid,
                    "30",
                    "" + mBusinessid,
                    "" + mTopicid,
                    includeCurVideo ? "1" : "0",
                    isInit,
                    new ResponseListener<SmallVideoListResult>() {
                        @Override
                        public void onReceiveData(SmallVideoListResult smallVideoListResult, EDataFrom eDataFrom, Object o) {
                            recordOtherStartupData();
                            if (smallVideoListResult != null) {
                                // The page is delivered before the paging state changes; a null
                                // result or a failure leaves the state alone, so the same bsdata
                                // and pageid are sent again.
                                response.onResponse(action, smallVideoListResult.list, eDataFrom, o, smallVideoListResult.isloadmore > 0);
                                mBsData = smallVideoListResult.bsdata;
                                mPageid = smallVideoListResult.pageid;
                                // Only requests made before the first successful response ask to
                                // include the current video and carry the init flag.
                                includeCurVideo = false;
                                isInit = false;
                            }
                        }


                        @Override
                        public void onFailure(AHError ahError, Object tag) {
                            recordOtherStartupData();
                            response.onFailure(action, ahError, tag);
                        }
                    });
        }
    }

    private void recordOtherStartupData() {
        // Runs after every reply or failure; with no APM record yet, start and end are 0 and the
        // retry count is -1.
        StartupRecordHelper.recordUserDefined(182003, "commonRequestStart", startupData[0]);
        StartupRecordHelper.recordUserDefined(182003, "commonResponseEnd", startupData[1]);
        StartupRecordHelper.recordUserDefined(182003, "commonNetRetryCount", startupData[2] - 1);
    }

    /**
     * Forces the flag for the next request; a later successful response clears it again.
     */
    public void setIncludeCurVideo(boolean includeCurVideo) {
        this.includeCurVideo = includeCurVideo;
    }
}
