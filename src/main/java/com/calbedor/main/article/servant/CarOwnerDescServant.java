/*
 * Loads the video list for a car series and spec from the guide videos endpoint and turns it into
 * a NewsDataResult. getOwnerData builds the query parameters and calls getData with the caller's
 * listener. parseData reads the status, then reads only the first category and picks one of two
 * item parsers by that category's type. The two parsers read the same JSON fields but build
 * different entity classes with different media types. The author name goes into authname for one
 * and into tabName for the other.
 */
package com.calbedor.main.article.servant;

import android.text.TextUtils;

import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车主说 视频列表
 */

public class CarOwnerDescServant extends BaseServant<NewsDataResult> {
    private final String TAG = getClass().getSimpleName();

    public CarOwnerDescServant() {

    }

    public void getOwnerData(int seriesid, int specid, String categoryid, ResponseListener<NewsDataResult> responseListener) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("seriesid", "" + seriesid));
        params.add(new BasicNameValuePair("specid", "" + specid));
        params.add(new BasicNameValuePair("pluginversion", AHClientConfig.getInstance().getAhClientVersion()));
        // A null or empty category id is sent as an empty string.
        params.add(new BasicNameValuePair("categoryid", TextUtils.isEmpty(categoryid)?"":categoryid));
        params.add(new BasicNameValuePair("fromtype", "1"));

        URLFormatter formartter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, params,
                "https://cars.app.example/carinfo_v9.1.0/cars/guidevideos.ashx");
        String url = formartter.getFormatUrl();
        getData(url, responseListener);
    }

    @Override
    public NewsDataResult parseData(String data) throws Exception {
        NewsDataResult ret = new NewsDataResult();
        JSONObject root = new JSONObject(data);
        // returncode is read through toString and then parsed, so both a number and a numeric
        // string are accepted; a missing returncode or message throws out of parseData.
        ret.newlist.success = Integer.parseInt(root.get("returncode").toString());
        ret.newlist.message = root.get("message").toString();
        if (ret.newlist.success == 0 && root.has("result")) {
            JSONObject jsonObject = root.getJSONObject("result");
            JSONArray categoryJSONArray = jsonObject.getJSONArray("categorylist");
            // Only the first category is read: type 1 adds UVideoEntity items, type 2 adds
            // VideoEntity items, and any other type leaves the list empty.
            JSONObject jsonItem = categoryJSONArray.getJSONObject(0);
            int type = jsonItem.getInt("type");
            if(type == 1){
                List<UVideoEntity> videoEntities = parseChejiahaoData(jsonItem.getJSONArray("videolist"));
                ret.newlist.resourceList.addAll(videoEntities);
            }else if(type == 2){
                List<VideoEntity> videoEntities = parseOriginalData(jsonItem.getJSONArray("videolist"));
                ret.newlist.resourceList.addAll(videoEntities);
            }
            // After a successful parse load more is switched off, so this list is treated as a
            // single page.
            ret.setLoadMore(false);
        }
        return ret;
    }

    /**
     * 解析UGC车家号内容视频列表（视频传递参数1）
     *
     * @param jsonArray 服务器端JSON数组（videolist）
     * @return 视频列表
     * @throws Exception
     */
    private List<UVideoEntity> parseChejiahaoData(JSONArray jsonArray) throws Exception {
        // Each field is read with a get call, so one item missing any of them throws and aborts
        // the whole parse.
        if (jsonArray == null) {
            return null;
        }
        List<UVideoEntity> uVideoEntities = new ArrayList<UVideoEntity>();
        int length = jsonArray.length();
        JSONObject itemVideo;
        UVideoEntity uVideoEntity;
        for (int i = 0; i < length; i++) {
            itemVideo = jsonArray.getJSONObject(i);
            uVideoEntity = new UVideoEntity();
            // Items from this parser carry media type 14 and store the author name in authname.
            uVideoEntity.mediatype = 14;
            uVideoEntity.id = itemVideo.getInt("sourceid");
            uVideoEntity.vid = itemVideo.getString("vid");
            uVideoEntity.imgurl = itemVideo.getString("bigimgurl");
            uVideoEntity.title = itemVideo.getString("tagname");
            uVideoEntity.authname = itemVideo.getString("authorname");
            uVideoEntity.headimg = itemVideo.getString("authorimg");
            uVideoEntity.sessionid = itemVideo.getString("sessionid");
            uVideoEntities.add(uVideoEntity);
        }

        return uVideoEntities;
    }

    /**
     * 解析原创视频视频列表（视频传递参数2）
     *
     * @param jsonArray 服务器端JSON数组（videolist）
     * @return 视频列表
     * @throws Exception
     */
    private List<VideoEntity> parseOriginalData(JSONArray jsonArray) throws Exception {
        if (jsonArray == null) {
            return null;
        }
        List<VideoEntity> videoEntities = new ArrayList<VideoEntity>();
        int length = jsonArray.length();
        JSONObject itemVideo;
        VideoEntity videoEntity;
        for (int i = 0; i < length; i++) {
            // As in the other parser, each field is required, so any missing field aborts the
            // whole parse.
            itemVideo = jsonArray.getJSONObject(i);
            videoEntity = new VideoEntity();
            // Items from this parser carry media type 3, and the author name is stored in tabName
            // rather than in an author field.
            videoEntity.mediatype = 3;
            videoEntity.id = itemVideo.getInt("sourceid");
            videoEntity.vid = itemVideo.getString("vid");
            videoEntity.imgurl = itemVideo.getString("bigimgurl");
            videoEntity.title = itemVideo.getString("tagname");
            videoEntity.tabName = itemVideo.getString("authorname");
            videoEntity.headimg = itemVideo.getString("authorimg");
            videoEntity.sessionid = itemVideo.getString("sessionid");
            videoEntities.add(videoEntity);
        }

        return videoEntities;
    }
}
