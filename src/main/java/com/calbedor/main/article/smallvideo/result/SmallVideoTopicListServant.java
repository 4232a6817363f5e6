/*
 * Requests one page of a small-video topic feed and turns the JSON reply into a
 * SmallVideoGroupResult. getTopicList builds the query URL from the page, topic and source values
 * and hands it, with the listener, to the inherited getData. parseData reads the reply's status,
 * its paging fields, the news list and the focus images into one result object.
 */
package com.calbedor.main.article.smallvideo.result;

import android.net.Uri;

import com.calbedor.main.article.bean.SmallVideoGroupBean;
import com.calbedor.main.article.bean.SmallVideoGroupResult;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: SmallVideoTopicListServant
 * @Description: 获取小视频话题列表接口
 */

public class SmallVideoTopicListServant extends BaseServant<SmallVideoGroupResult> {

    /**
     * @param pageId 列表id
     * @param topicId 话题id
     * @param fromType 来源类型
     */
    public void getTopicList(String pageId, String topicId,String fromType, ResponseListener<SmallVideoGroupResult> listener) {
        // Fixed query values ask for ten items per page; ver comes from the shared client config,
        // and pageid, topicid and fromtype are passed through as given.
        Uri uri = Uri.parse("https://news.app-host.example/video_v10.0.0/news/topics").buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("ver", AHClientConfig.getInstance().getAhClientVersion())
                .appendQueryParameter("count", "10")
                .appendQueryParameter("pageid", pageId)
                .appendQueryParameter("topicid", topicId)
                .appendQueryParameter("fromtype", fromType)
                .build();
        String mUrl = uri.toString();
        getData(mUrl, listener);
    }

    //数据解析+话题列表
    @Override
    public SmallVideoGroupResult parseData(String data) throws Exception {
        // getInt and getString throw when returncode or message is absent, so a reply without them
        // ends the parse with an exception instead of returning a result.
        SmallVideoGroupResult result = new SmallVideoGroupResult();
        JSONObject root = new JSONObject(data);
        result.setReturncode(root.getInt("returncode"));
        result.setMessage(root.getString("message"));
        // Any non-zero return code yields a result holding only the code and message, with nothing
        // added to its lists.
        if (result.getReturncode() == 0) {
            JSONObject resultJson = root.getJSONObject("result");
            if (resultJson != null) {
                JSONArray arr;
                // isloadmore and pageid are set only when the key is present, so an absent key
                // leaves the result's own default value.
                if (resultJson.has("isloadmore")) result.isloadmore = resultJson.optInt("isloadmore");
                if(resultJson.has("pageid")) result.pageid = resultJson.optString("pageid");
                if ((arr = resultJson.optJSONArray("newslist")) != null && arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jsonObject = arr.getJSONObject(i);
                        SmallVideoGroupBean entity = new SmallVideoGroupBean();
                        entity.parseJSON(jsonObject);
                        // Each group item records the servant's URL from getUrl(); the focus image
                        // entities below do not get it.
                        entity.sourceUrl = getUrl();
                        result.newsList.add(entity);
                    }
                }
                //焦点图
                JSONArray focusimgarr;
                if ((focusimgarr = resultJson.optJSONArray("focusimg")) != null && focusimgarr.length() > 0) {
                    for (int i = 0; i < focusimgarr.length(); i++) {
                        JSONObject jsonObject = focusimgarr.getJSONObject(i);
                        BaseNewsEntity entity = new BaseNewsEntity();
                        entity.parseJSON(jsonObject);
                        result.focusimg.add(entity);
                    }
                }

            }
        }
        return result;
    }
}
