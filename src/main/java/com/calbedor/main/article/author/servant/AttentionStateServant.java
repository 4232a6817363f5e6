package com.calbedor.main.article.author.servant;

import android.text.TextUtils;

import com.calbedor.main.article.author.bean.AttentionStateResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether the logged-in user follows another user, by building a query URL and passing it to
 * the base servant. getStatus sends the current user under "uid" and the target under "eid".
 * parseData reads the state from the nested "result" object into AttentionStateResult.
 */
public class AttentionStateServant extends AbsBaseServant<AttentionStateResult> {

    /**
     * Without a logged-in user, uid is sent as 0. A null or empty target id is sent as "0", so a
     * query always goes out.
     */
    public void getStatus(String uid) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();

        int userId = 0;
        if (UserHelper.getUser() != null) {
            userId = UserHelper.getUser().getUserId();
        }
        params.add(new BasicNameValuePair("uid", userId + ""));
        params.add(new BasicNameValuePair("eid", (TextUtils.isEmpty(uid) ? "0" : uid)));
        String urlStr = "https://news.app.calbedor.com.cn/news_v10.0.0/news/ueconcern.ashx";
        // URLFormatter adds the params to the URL, and the formatted URL, not urlStr, is what gets
        // requested.
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, params, urlStr);
        String requestUrl = urlFormatter.getFormatUrl();
        requestData(requestUrl);
    }

    @Override
    public AttentionStateResult parseData(String strJson) throws ApiException {
        // When the "result" object is absent, state stays 0. When "result" is present but its
        // "state" is missing, optInt also gives 0. Other JSON errors are printed, and the partly
        // filled result is returned.
        AttentionStateResult attentionStateResult = new AttentionStateResult();
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            attentionStateResult.returnCode = jsonObject.getInt("returncode");
            attentionStateResult.message = jsonObject.getString("message");
            if (jsonObject.has("result")) {
                JSONObject jsonResult = jsonObject.getJSONObject("result");
                attentionStateResult.state = jsonResult.optInt("state");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return attentionStateResult;
    }
}
