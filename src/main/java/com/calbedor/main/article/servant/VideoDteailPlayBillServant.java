/*
 * Requests a video's play list and related series, maps the reply's result object onto PlayInfo
 * with Gson, and stamps each play item and related-series entry with the request URL. mReadPolicy
 * starts null and getReadPolicy returns it unchanged until setReadCachePolicy is called.
 * getPlayBill builds the query and calls requestData. parseDataMakeCache delegates to parseData
 * and asks for caching only when parsing produced an object. When reportLogCode is nonzero,
 * StartupHelper timing marks are recorded: a start mark in getPlayBill, then the request end,
 * parse start and end, and a response start in parseData.
 */
package com.calbedor.main.article.servant;

import android.text.TextUtils;

import com.calbedor.main.article.bean.video.PlayInfo;
import com.calbedor.main.article.bean.video.PlayItem;
import com.calbedor.main.article.bean.video.RelationSeriesEntity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StartupHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class VideoDteailPlayBillServant extends AbsBaseServant<PlayInfo> {

    /**
     * Stays false until setReadCachePolicy is called with true, so parse results are not flagged
     * for caching by default.
     */
    private boolean mAddCache = false;
    private AHBaseServant.ReadCachePolicy mReadPolicy;
    /**
     * Zero, the default, turns off every StartupHelper mark in this class, and any nonzero value
     * selects the helper instance.
     */
    private int reportLogCode;

    public void setReportLogCode(int reportLogCode) {
        this.reportLogCode = reportLogCode;
    }

    public void setReadCachePolicy(AHBaseServant.ReadCachePolicy readPolicy, boolean addCache){
        // A null policy falls back to ReadNetOnly, so getReadPolicy returns a non-null value after
        // this call.
        this.mReadPolicy = readPolicy == null ? AHBaseServant.ReadCachePolicy.ReadNetOnly : readPolicy;
        this.mAddCache = addCache;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadPolicy;
    }

    public String getCacheKey() {
        // The key includes neither specid nor series, so every play-bill request uses the same
        // key.
        return "video_detail";
    }

    /**
     * 获取播单列表
     */
    public void getPlayBill(String specid, int seriseid, int tagId) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("id", specid));
        // A zero series id is left out of the query instead of being sent as "0".
        if (seriseid != 0) {
            params.add(new BasicNameValuePair("seriesid", String.valueOf(seriseid)));
        }
        params.add(new BasicNameValuePair("type", String.valueOf(tagId)));
        params.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
        URLFormatter uf = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.PM, params, "https://api.example/cont_v10.0.0/news/getvideoplaylist.ashx");

        // This start mark is paired with the end of "article_play_bill_request" recorded when
        // parseData begins.
        if(reportLogCode != 0) StartupHelper.getInstance(reportLogCode).recordStart("article_play_bill_start");
        requestData(uf.getFormatUrl());
    }

    public AHBaseServant.ParseResult parseDataMakeCache(String jsonTxt) throws Exception {
        PlayInfo playBill = parseData(jsonTxt);
        // Caching is requested only when both a PlayInfo was produced and addCache was set.
        return new AHBaseServant.ParseResult(this, playBill, playBill != null && mAddCache);
    }

    @Override
    public PlayInfo parseData(String jsonTxt) throws Exception {
        if(reportLogCode != 0) StartupHelper.getInstance(reportLogCode).recordEnd("article_play_bill_request");
        if(reportLogCode != 0) StartupHelper.getInstance(reportLogCode).recordStart("article_play_bill_parse");
        LogUtil.d("ROBIN", "播单信息接口返回  ： " + jsonTxt);
        JSONObject obj = new JSONObject(jsonTxt);
        // A reply without a result object throws JSONException here, and it propagates unwrapped
        // to the caller.
        String resultObj = obj.getJSONObject("result").toString();

        Gson gson = new Gson();
        // Gson fills PlayInfo fields by matching JSON key names, so keys with no matching field
        // are ignored.
        PlayInfo result1 = gson.fromJson(resultObj,PlayInfo.class);//GSON辅助解析
        // getUrl supplies the address of this request, which then becomes each entry's sourceUrl.
        insertSourceUrl(result1, getUrl());
        if(reportLogCode != 0) StartupHelper.getInstance(reportLogCode).recordEnd("article_play_bill_parse");
        if(reportLogCode != 0) StartupHelper.getInstance(reportLogCode).recordStart("article_play_bill_response");
        return result1;
    }

    /**
     * 为各个实体类插入来源url
     */
    private void insertSourceUrl(PlayInfo playInfo, String url) {
        // A null PlayInfo or an empty URL makes this a no-op, leaving sourceUrl unset everywhere.
        if(null != playInfo && !TextUtils.isEmpty(url)) {
            // 为播单项插入url
            List<PlayItem> playItemList = null;
            if(null != playInfo.getPlayinfo()) {
                playItemList = playInfo.getPlayinfo().getPlaylist();
            }
            // A missing playinfo or playlist counts as zero items, so the loop is skipped instead
            // of failing.
            int itemCount = playItemList != null ? playItemList.size() : 0;
            for (int i = 0; i < itemCount; i++) {
                PlayItem playItem = playItemList.get(i);
                if(null != playItem) {
                    playItem.sourceUrl = url;
                }
            }
            // 为相关系列项插入url
            List<RelationSeriesEntity> relationSeriesEntities = playInfo.getRelationseries();
            // The related-series list is handled separately, so it is stamped even when the play
            // list is absent.
            int relationItemCount = relationSeriesEntities != null ? relationSeriesEntities.size() : 0;
            for (int i = 0; i < relationItemCount; i++) {
                RelationSeriesEntity relationSeriesEntity = relationSeriesEntities.get(i);
                if(null != relationSeriesEntity) {
                    relationSeriesEntity.sourceUrl = url;
                }
            }
        }
    }
}
