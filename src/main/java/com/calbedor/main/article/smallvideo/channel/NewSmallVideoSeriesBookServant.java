/*
 * Requests the small-video container for a series and spec, then flattens its tab tree into the
 * result's flat video list. requestSmallVideoSeriesBook stores the cache policy for getReadPolicy,
 * builds the URL and passes it to getData with the caller's listener. parseData forwards the
 * response body to the static parseSmallVideoList, which fills tablist from tabitems and collects
 * the videos of the selected tabs.
 */
package com.calbedor.main.article.smallvideo.channel;

import android.net.Uri;

import com.calbedor.main.article.bean.ContainerTab;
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
 * 车型下小视频容器数据
 */
public class NewSmallVideoSeriesBookServant extends AbsBaseServant<SmallVideoListResult> {

    private boolean mAddCache;

    private String cacheKey;

    private AHBaseServant.ReadCachePolicy mReadCachePolicy;

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    /**
     * 请求车型下小视频容器数据
     */
    public void requestSmallVideoSeriesBook(AHBaseServant.ReadCachePolicy cachePolicy, int seriesid, int specid, int businessid, int source,
                                            ResponseListener<SmallVideoListResult> listener) {
        // The numeric ids are sent as decimal text. There is no city lookup here, so the URL goes
        // to getData within this call after HttpHttpsManager.getCurrentUrl rewrites it.
        mReadCachePolicy = cachePolicy;
        String url = "https://news.app.calbedor.com.cn/video_v10.0.0/news/smallvideocontainer";
        final Uri uri = Uri.parse(url).buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("seriesid", seriesid+"")
                .appendQueryParameter("specid", specid+"")
                .appendQueryParameter("businessid", businessid+"")
                .appendQueryParameter("source", source+"")
                .appendQueryParameter("version", AHClientConfig.getInstance().getAhClientVersion())
                .build();
        url = uri.toString();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, listener);
    }

    public String getCacheKey() {
        return cacheKey;
    }


    @Override
    public SmallVideoListResult parseData(String data) throws Exception {

        SmallVideoListResult result = parseSmallVideoList(data);
        return result;
    }

    /**
     * Root, returncode and message are read outside the try, so if any is missing a JSONException
     * propagates instead of an ApiException.
     */
    public static SmallVideoListResult parseSmallVideoList(String data) throws Exception {
        SmallVideoListResult result = new SmallVideoListResult();
        JSONObject root = new JSONObject(data);
        result.setReturncode(root.getInt("returncode"));
        result.setMessage(root.getString("message"));

        try {
            if (result.getReturncode() == 0) {

                JSONObject resultJson = root.getJSONObject("result");
                // tabitems is optional; without it, tablist keeps its initial contents and list
                // stays empty.
                if (resultJson != null && resultJson.has("tabitems")) {
                    JSONArray arr = resultJson.optJSONArray("tabitems");
                    if (arr != null && arr.length() > 0) {
                        JSONObject jsonObject;
                        for (int i = 0; i < arr.length(); i++) {
                            jsonObject = arr.getJSONObject(i);
                            ContainerTab entity = new ContainerTab();
                            entity.parseJSON(jsonObject);
                            result.tablist.add(entity);
                        }
                    }
                }
                // Only tabs marked selected contribute videos. For each selected tab, every
                // non-null second level under every first level appends its whole list, in order.
                // For example, a selected tab whose second levels hold 3 and 2 videos yields 5
                // entries in list.
                if (result.tablist != null && result.tablist.size() > 0) {
                    for (int m = 0; m < result.tablist.size(); m++) {
                        ContainerTab conTab = result.tablist.get(m);
                        // Expects firstlevels, and the list of each non-null second level, to be
                        // non-null, because size() is read on them directly.
                        if (conTab != null && conTab.selected && conTab.firstlevels.size() > 0) {
                            for (int i = 0; i < conTab.firstlevels.size(); i++) {
                                if (conTab.firstlevels.get(i) != null && conTab.firstlevels.get(i).seclevels != null && conTab.firstlevels.get(i).seclevels.size() > 0) {
                                    for (int j = 0; j < conTab.firstlevels.get(i).seclevels.size(); j++) {
                                        if (conTab.firstlevels.get(i).seclevels.get(j) != null && conTab.firstlevels.get(i).seclevels.get(j).list.size() > 0) {
                                            result.list.addAll(conTab.firstlevels.get(i).seclevels.get(j).list);
                                        }
                                    }
                                }
                            }
                            if (result.list != null && result.list.size() > 0) {
                                // The full tab list is attached to the first video. If several
                                // tabs are selected, this runs after each one and always targets
                                // element 0.
                                result.list.get(0).tablist = result.tablist;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // JSON errors here are rethrown as ApiException with code -20002, keeping the original
            // as the cause.
            throw new ApiException(-20002, "解析Json异常", e);
        }

        return result;
    }
}
