/*
 * Follows another user by sending a signed POST request. add stores the target id and starts the
 * request through the base servant. The overrides supply the method, the form parameters and the
 * JSON parsing of the reply into AttentionAddResult.
 */
package com.calbedor.main.article.author.servant;

import android.text.TextUtils;

import com.calbedor.main.article.author.bean.AttentionAddResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionAddServant extends AbsBaseServant<AttentionAddResult> {

    private String TAG = getClass().getSimpleName();

    /**
     * Set by add just before requestData, and read when the post parameters are built.
     */
    private String authorUserId;

    public void add(String uid) {
        this.authorUserId =uid;
        String url = "https://i.api.calbedor.com.cn/api/Relations/Follow" ;
        requestData(url);
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {

        // The TreeMap keeps the parameters in key order.
        Map<String, String> param = new TreeMap<String, String>();
        User mUser = UserHelper.getUser();
        String authorization = "";

        param.put("_appid", "app.android");
        // With no logged-in user, an empty authorization is sent.
        authorization = mUser != null ? mUser.getUserToken() : "";
        param.put("authorization", authorization);

        // A null or empty target id is sent as "0".
        param.put("otheruserid", (TextUtils.isEmpty(authorUserId) ? "0" : authorUserId));
        param.put("autohomeua", NetConstant.USER_AGENT);
        // The map returned by SignHelper, not param itself, is what gets posted.
        return SignHelper.makePostParamsWithTimeStamp(param);
    }

    @Override
    public AttentionAddResult parseData(String strJson) throws ApiException {

        // Malformed JSON, or a missing returncode or message, is only printed, and the partly
        // filled object is returned. A missing result stays 0 through optInt. For example,
        // {"returncode":0,"message":"ok","result":1} gives returnCode 0 and result 1.
        AttentionAddResult addResult = new AttentionAddResult();
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            addResult.returnCode = jsonObject.getInt("returncode");
            addResult.message = jsonObject.getString("message");
            addResult.result = jsonObject.optInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addResult;
    }
}
