/*
 * Sends a request to delete one video by id, authenticated with the user's token. delete stores
 * the id and token in fields and then starts the request, because getPostParams reads them from
 * those fields to build the signed POST body; the URL itself carries no query parameters.
 * parseData copies returncode and message into a BaseResult.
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

public class SmallVideoDeleteServant extends AbsBaseServant<BaseResult> {
    private String TAG = "xxc";
    private String id;
    private String userToken;

    /**
     * id and userToken must be stored before requestData, because getPostParams reads them from
     * these fields rather than from arguments.
     */
    public void delete(String id, String userToken) {
        this.id = id;
        this.userToken = userToken;
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, urlParams, "https://agvclient.api.app-vendor.example/100/video/delete");
        String url = formatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        requestData(url);
        Log.i(TAG, "SmallVideoDelete getList: url=>" + url);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> signData = new HashMap<String, String>();
        signData.put("_appid", "app.android");
        signData.put("id", id);
        signData.put("pcpopclub", userToken);
        signData.put("autohomeua", NetConstant.USER_AGENT);
        signData.put("imei", DeviceHelper.getIMEI());
        String netWork = NetUtils.getNetWorkName().toLowerCase();
        signData.put("netmode", netWork);
        // A new random UUID is made on each call, so two bodies for the same id still differ.
        String sessionId = UUID.randomUUID().toString();
        signData.put("_random", sessionId);
        // 日志中不输出用户令牌
        Map<String, String> logData = new HashMap<String, String>(signData);
        logData.remove("pcpopclub");
        Log.i(TAG, "getPostParams: map=>" + new Gson().toJson(logData));
        // The finished parameters go to the signing helper together with a timestamp, and the
        // helper's map is what this method returns.
        return SignHelper.makePostParamsWithTimeStamp(signData);
    }

    @Override
    public BaseResult parseData(String obj) throws Exception {
        Log.i(TAG, "SmallVideoDelete parseData: data=>" + obj);
        BaseResult baseResult = new BaseResult();
        // getInt and getString throw JSONException when a key is missing, and parseData lets it
        // propagate.
        JSONObject jsonObject = new JSONObject(obj);
        baseResult.setReturncode(jsonObject.getInt("returncode"));
        baseResult.setMessage(jsonObject.getString("message"));
        return baseResult;
    }
}
