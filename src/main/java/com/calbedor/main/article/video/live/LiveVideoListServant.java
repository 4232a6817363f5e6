/*
 * Requests one page of live videos and parses the JSON reply into a LiveVideoListResult. loadData
 * builds the query, adjusts the URL through HttpHttpsManager and passes it to the inherited
 * getData with the caller's listener. parseDataMakeCache reads the return code and message first,
 * and it fills the page fields and the item list only when the code is 0.
 */
package com.calbedor.main.article.video.live;

import com.calbedor.main.article.bean.news.LiveVideoEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveVideoListServant extends BaseServant<LiveVideoListResult>{

    public final static String TAG = LiveVideoListServant.class.getSimpleName();

    public void loadData(int page, ResponseListener listener) {
        List<NameValuePair> params = new LinkedList<>();
        // The query carries the page number and a fixed page size of 30 items, along with a fixed
        // "pm" value.
        params.add(new BasicNameValuePair("pm", "2"));
        params.add(new BasicNameValuePair("pageid", "" + page));
        params.add(new BasicNameValuePair("count", "30"));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                params, "https://news.app.example/news_v10.0.0/news/live");
        String url = formatter.getFormatUrl();
        // The formatted URL is passed through HttpHttpsManager's current-URL mapping before the
        // request is made.
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, listener);
    }

    @Override
    public AHBaseServant.ParseResult parseDataMakeCache(String response) throws Exception {
        LiveVideoListResult videoListResult = new LiveVideoListResult();
        JSONObject obj = new JSONObject(response);
        //1.1解析returncode
        videoListResult.setReturncode(obj.getInt("returncode"));
        videoListResult.setMessage(obj.getString("message"));
        try {
          //returncode=0返回成功
        if (videoListResult.getReturncode() == 0) {
            JSONObject resultObj = obj.getJSONObject("result");
            if (resultObj != null) {
                // isLoadMore is true only when isloadmore is exactly 1, and a missing key counts
                // as 0, which means no more pages.
                videoListResult.isLoadMore = (resultObj.optInt("isloadmore") == 1);
                // pageid stays null when the key is absent, rather than becoming an empty string.
                if (resultObj.has("pageid")){
                    videoListResult.pageid = resultObj.optString("pageid");
                }
                JSONArray jsonArray = resultObj.optJSONArray("list");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i=0;i<jsonArray.length();i++) {
                        JSONObject dataObj = jsonArray.getJSONObject(i);
                        LiveVideoEntity videoEntity = new LiveVideoEntity();
                        // Each array element becomes one LiveVideoEntity, appended in response
                        // order.
                        videoEntity.parseJSON(dataObj);
                        videoListResult.list.add(videoEntity);
                    }
                }
            }
        }
        }catch (JSONException e){
            // A JSON error inside the result block is rethrown as ApiException with code -20002.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return new AHBaseServant.ParseResult(this, videoListResult,false);
    }
}
