/*
 * Requests the playable sources for the given media ids and parses them into a VideoDataResult.
 * requestVideoUrlByid builds the query with Uri.Builder, adding the current network name and the
 * caller's size, type and origin values. It passes the URL through HttpHttpsManager.getCurrentUrl
 * and then to getData. parseData reads returncode and message and turns each element of the result
 * array into a VideoBaseDataEntity.
 */
package com.calbedor.main.article.servant;

import android.net.Uri;

import com.calbedor.main.article.bean.result.VideoBaseDataEntity;
import com.calbedor.main.article.bean.result.VideoDataResult;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoNewsServant extends BaseServant<VideoDataResult> {
    private static final String TAG = VideoNewsServant.class.getSimpleName();

    /**
     * @param mids        视频id
     * @param dw          视频宽
     * @param dh          视频高
     * @param from        发此请求的页面名称
     */
    public void requestVideoUrlByid(String mids, int mt, String ft, String dw, String dh, String ua, boolean getall, String from, ResponseListener<VideoDataResult> requestListener) {
        Uri.Builder uri = Uri.parse("https://api.example/video_v10.0.0/news/npgetvideoaudiosource.ashx").buildUpon();
        uri.appendQueryParameter("pm", "2");
        uri.appendQueryParameter("network",""+ NetUtils.getNetWorkName());
        // Uri.Builder encodes each value, and the "" + prefix turns a null argument into the text
        // "null".
        uri.appendQueryParameter("mids", "" + mids);
        uri.appendQueryParameter("mt", "" + mt);
        uri.appendQueryParameter("ft", "" + ft);
        uri.appendQueryParameter("dw", "" + dw);
        uri.appendQueryParameter("dh", "" + dh);
        uri.appendQueryParameter("ua", "" + ua);
        // The boolean is sent as "true" or "false".
        uri.appendQueryParameter("getall", "" + getall);
        uri.appendQueryParameter("from", "" + from);
        String streamUrl = uri.build().toString();
        String currentUrl = HttpHttpsManager.getInstance().getCurrentUrl(streamUrl);
        getData(currentUrl, requestListener);
    }

    @Override
    public VideoDataResult parseData(String jsonText) throws Exception {
        LogUtil.e(TAG, jsonText);

        VideoDataResult videoDataResult = new VideoDataResult();
        try {
            JSONObject jsonObj = new JSONObject(jsonText);
            // A non-numeric returncode throws NumberFormatException, which the catch below does
            // not wrap.
            videoDataResult.setReturnCode(Integer.parseInt(jsonObj.get("returncode").toString()));
            videoDataResult.setMessage(jsonObj.get("message").toString());
            // result must be a JSON array, and it is read without checking returncode first, so a
            // reply without that array fails as a JSON error.
            JSONArray jsonArray = jsonObj.getJSONArray("result");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                VideoBaseDataEntity videoBaseDataEntity = new VideoBaseDataEntity();
                videoBaseDataEntity.parseJSON(object);
                videoDataResult.videoBaseDataEntities.add(videoBaseDataEntity);
            }
        } catch (JSONException e) {
            // JSON structure errors reach callers as ApiException code -20002 with the cause
            // attached.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return videoDataResult;
    }
}
