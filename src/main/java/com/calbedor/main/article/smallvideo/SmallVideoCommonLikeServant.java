/*
 * Sends a like or unlike for a video as a signed POST, and reads back only the return code and
 * message. action stores the video id, login token and like flag in fields before starting the
 * request. getPostParams reads those fields when it builds the body.
 */
package com.calbedor.main.article.smallvideo;

import android.util.Log;

import com.calbedor.main.article.bean.result.BaseResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 说明：[视频点赞/取消点赞的网络请求]
 */
public class SmallVideoCommonLikeServant extends AbsBaseServant<BaseResult> {

    private String TAG = "xxc";


    private String id;
    private String userToken;
    private boolean isLike = false;

    public void action(String id, String usertoken, boolean isLike) {
        this.id = id;
        this.userToken = usertoken;
        this.isLike = isLike;
        List<NameValuePair> urlParams = new LinkedList<>();
        // The query list is empty, so the URL carries no extra parameters before HttpHttpsManager
        // adjusts it.
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, urlParams, "https://agvclient.api.example/100/video/collection");
        String httpUrl = urlFormatter.getFormatUrl();
        httpUrl = HttpHttpsManager.getInstance().getCurrentUrl(httpUrl);

        this.requestData(httpUrl);
        Log.i(TAG, "CommonLikeServant getList: url=>" + httpUrl);
    }

    //1 为 POST 请求
    public int getMethod() {
        return 1;
    }

    public Map<String, String> getPostParams() {
        Map<String, String> map = new HashMap<>();

        map.put("_appid", "app.android");
        map.put("pcpopclub", userToken);//登录凭证
        map.put("video_id", id);//视频的id
        map.put("type", isLike ? "1" : "0");//点赞的赞:点赞1，取消赞0
        map.put("autohomeua", NetConstant.USER_AGENT);//UA
        map.put("imei", DeviceHelper.getIMEI());//唯一标识号:imei

        String netName = NetUtils.getNetWorkName().toLowerCase();
        map.put("netmode", netName);//网络环境

        // A new UUID is generated on every call, so no two builds of the body share _random.
        String _random = UUID.randomUUID().toString();
        map.put("_random", _random);//必选 随机数
        //日志中不输出登录凭证
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("pcpopclub");
        Log.i(TAG, "getPostParams: map=>" + new Gson().toJson(logMap));
        // Only the logged copy drops the token; the map passed to SignHelper with a timestamp
        // still carries it.
        return SignHelper.makePostParamsWithTimeStamp(map);
    }

    @Override
    public BaseResult parseData(String pData) throws Exception {
        Log.i(TAG, "CommonLikeServant parseData: data=>" + pData);
        BaseResult mResult = new BaseResult();
        JSONObject jsonObj = new JSONObject(pData);
        // A missing returncode or message throws JSONException to the caller; other fields of the
        // reply are ignored.
        mResult.setReturncode(jsonObj.getInt("returncode"));
        mResult.setMessage(jsonObj.getString("message"));
        return mResult;
    }

}
