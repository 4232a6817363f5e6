/*
 * Requests a series' booked-video catalogue and flattens its nested firstlevels, then seclevels,
 * then item lists into one SmallVideoListResult. requestSmallVideoSeriesBook stores the read
 * policy and sends the URL to getData with the caller's listener. parseData delegates to the
 * static parseSmallVideoList, so other code can parse the same JSON without an instance.
 */
package com.calbedor.main.article.smallvideo.channel;

import android.net.Uri;

import com.calbedor.main.article.bean.Firstlevels;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This servant overrides parseData instead of parseDataMakeCache, so its parsed result carries no
 * cache flag.
 */
public class SmallVideoSeriesBookServant extends AbsBaseServant<SmallVideoListResult> {

    private AHBaseServant.ReadCachePolicy mReadCachePolicy;
    private boolean mAddCache;
    private String cacheKey;

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    /**
     * vid is sent as the fixed string "0" regardless of the argument.
     */
    public void requestSmallVideoSeriesBook(AHBaseServant.ReadCachePolicy readCachePolicy, int seriesid, int vid, int specid, ResponseListener<SmallVideoListResult> listener) {
        mReadCachePolicy = readCachePolicy;
        final Uri uri = Uri.parse("https://news.app.example/video_v10.0.0/news/seriesbooks").buildUpon().appendQueryParameter("pm", "2")
                .appendQueryParameter("seriesid", seriesid + "")
                .appendQueryParameter("vid", "0")
                .appendQueryParameter("ver", AHClientConfig.getInstance().getAhClientVersion())
                .appendQueryParameter("specid", specid + "").build();
        // The built URL goes through HttpHttpsManager before being handed to getData.
        String url = HttpHttpsManager.getInstance().getCurrentUrl(uri.toString());
        getData(url, listener);
    }

    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public SmallVideoListResult parseData(String json) throws Exception {
        return parseSmallVideoList(json);
    }

    /**
     * Static so the same parsing works without a servant instance; a nonzero returncode yields
     * only code and message.
     */
    public static SmallVideoListResult parseSmallVideoList(String json) throws Exception {
        JSONArray jsonArray;
        SmallVideoListResult result = new SmallVideoListResult();
        JSONObject jsonObject = new JSONObject(json);
        // These reads are outside the try, so missing keys surface as raw JSONException.
        result.setReturncode(jsonObject.getInt("returncode"));
        result.setMessage(jsonObject.getString("message"));
        try {
            if (result.getReturncode() == 0) {
                JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                // Without "firstlevels" the hierarchy stays empty, and so does result.list.
                if (jsonObjectResult != null && jsonObjectResult.has("firstlevels")) {
                    jsonArray = jsonObjectResult.optJSONArray("firstlevels");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            Firstlevels entity1 = new Firstlevels();
                            entity1.parseJSON(object1);
                            result.firstlevels.add(entity1);
                        }
                    }
                }
                // Items are flattened in order. For example, two firstlevels whose seclevels hold
                // 2 and 3 items give a list of 5 items: the first two items, then the next three.
                if (result.firstlevels != null && result.firstlevels.size() > 0) {
                    for (int j = 0; j < result.firstlevels.size(); j++) {
                        if (result.firstlevels.get(j) != null && result.firstlevels.get(j).seclevels != null && result.firstlevels.get(j).seclevels.size() > 0) {
                            for (int k = 0; k < result.firstlevels.get(j).seclevels.size(); k++) {
                                if (result.firstlevels.get(j).seclevels.get(k) != null && result.firstlevels.get(j).seclevels.get(k).list.size() > 0) {
                                    result.list.addAll(result.firstlevels.get(j).seclevels.get(k).list);
                                }
                            }
                        }
                    }
                    if (result.list != null && result.list.size() > 0) {
                        // Only the first flattened item keeps a reference to the whole firstlevels
                        // tree, so code that needs the hierarchy must read it from item 0.
                        result.list.get(0).firstlevels = result.firstlevels;
                    }
                }
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return result;
    }
}
