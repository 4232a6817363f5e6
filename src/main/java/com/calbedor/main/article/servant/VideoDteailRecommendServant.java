/*
 * Fetches recommended videos and a play list related to one video and parses both into a
 * PlayRecommendResult. getRecommend sends the user id, device id and video details through
 * requestData. parseData reads returncode and message, then fills the recommendations and play
 * items from result. Each entry is stamped with the request URL, and each recommendation also gets
 * the reply's pvid. The pvid field with its getter and setter holds a separate value that
 * parseData neither reads nor writes.
 */
package com.calbedor.main.article.servant;

import android.text.TextUtils;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.main.article.bean.video.PlayItem;
import com.calbedor.main.article.bean.video.PlayRecommendResult;
import com.calbedor.main.article.bean.video.RecommendEntity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.mainlib.core.AHBaseApplication;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDteailRecommendServant extends AbsBaseServant<PlayRecommendResult> {

    /**
     * Starts as an empty string and changes only through setPvid, independent of result.pvId.
     */
    private String pvid = "";

    public String getPvid() {
        return pvid;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    /**
     * 直接获取推荐列表
     * videoid 视频id
     * tags 视频tags
     * seriesid 系列id
     * title 视频标题
     * type 视频类型
     */
    public void getRecommend(String videoid, String tags, int seriesid, String title, int type) {
        // When videoid, tags or title is empty, no request is sent and nothing is reported back.
        if (TextUtils.isEmpty(videoid) || TextUtils.isEmpty(tags) || TextUtils.isEmpty(title)) {
            return;
        }
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // A logged-out user sends an empty uid rather than omitting the parameter.
        params.add(new BasicNameValuePair("uid", (UserHelper.getUser() != null ? ("" + UserHelper.getUser().getUserId()) : "")));
        // The device id is sent as the session id.
        params.add(new BasicNameValuePair("sessionid", AHDeviceUtils.getDeviceId(AHBaseApplication.getContext())));
        params.add(new BasicNameValuePair("videoid", videoid));
        params.add(new BasicNameValuePair("tags", tags));
        // A zero series id is left out of the query.
        if (seriesid != 0) {
            params.add(new BasicNameValuePair("seriesid", String.valueOf(seriesid)));
        }
        params.add(new BasicNameValuePair("title", title));
        params.add(new BasicNameValuePair("type", type + ""));
        params.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
        URLFormatter uf = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.PM, params, "https://api.example/cont_v10.0.0/news/getvideorelationrecommend.ashx");
        requestData(uf.getFormatUrl());
    }

    @Override
    public PlayRecommendResult parseData(String jsonTxt) throws Exception {
        LogUtil.d("ROBIN", "相关推荐接口返回  ： " + jsonTxt);
        PlayRecommendResult result = new PlayRecommendResult();
        // Empty reply text returns a result with default returncode, message and empty lists,
        // without throwing.
        if (!TextUtils.isEmpty(jsonTxt)) {
            JSONObject jsonObj = new JSONObject(jsonTxt);
            result.returncode = Integer.parseInt(jsonObj.get("returncode").toString());
            result.message = jsonObj.get("message").toString();

            // 1. parsedata
            if (result.returncode == 0 && jsonObj.has("result")) {
                // 2. parseresult
                result.pvId = jsonObj.getJSONObject("result").optString("pvid");
                // 2.1 parserecommendlist
                JSONArray jsonArray_recommendlist = jsonObj.getJSONObject("result").getJSONArray("recommendlist");

                // recommendlist was read with getJSONArray, so a result without it throws, whereas
                // playlist below is read with optJSONArray and may be absent.
                for (int i = 0; i < jsonArray_recommendlist.length(); i++) {
                    JSONObject object = jsonArray_recommendlist.getJSONObject(i);

                    RecommendEntity recommendEntity = new RecommendEntity();
                    recommendEntity.parseJSON(object);
                    // Every recommendation carries the same pvid from this reply; for example,
                    // pvid "abc" is copied onto each of the recommendations.
                    recommendEntity.pvid = result.pvId;
                    recommendEntity.sourceUrl = getUrl();
                    result.recommendEntities.add(recommendEntity);
                }
                // 2.2 parseplaylist
                JSONArray jsonArray_playlist = jsonObj.getJSONObject("result").optJSONArray("playlist");
                // A missing playlist gives a length of zero, leaving playItemList empty.
                int len = (jsonArray_playlist != null ? jsonArray_playlist.length() : 0);
                for (int i = 0; i < len; i++) {
                    JSONObject object = jsonArray_playlist.getJSONObject(i);

                    PlayItem playBillEntity = new PlayItem();
                    playBillEntity.parseJSON(object);
                    playBillEntity.sourceUrl = getUrl();
                    result.playItemList.add(playBillEntity);
                }

            }
        }
        return result;
    }
}
