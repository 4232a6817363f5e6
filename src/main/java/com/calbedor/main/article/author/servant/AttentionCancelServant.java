package com.calbedor.main.article.author.servant;

import android.text.TextUtils;

import com.calbedor.main.article.author.bean.AttentionCancelResult;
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

/**
 * Unfollows a user by sending a signed POST request. cancel stores the target id and starts the
 * request through the base servant. The overrides build the form parameters and parse the reply
 * into AttentionCancelResult. It differs from the follow servant in its endpoint, its "followid"
 * key and its boolean result.
 */
public class AttentionCancelServant extends AbsBaseServant<AttentionCancelResult> {

    private String TAG = getClass().getSimpleName();

    /**
     * Set by cancel just before requestData, and read when the post parameters are built.
     */
    private String authorUserId;

    public void cancel(String uid) {
        this.authorUserId =uid;
        String url = "https://i.api.calbedor.com.cn/api/Relations/UnFollower" ;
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

        // The target goes under "followid", and a null or empty id becomes "0".
        param.put("followid", (TextUtils.isEmpty(authorUserId) ? "0" : authorUserId));
        param.put("autohomeua", NetConstant.USER_AGENT);
        // The map returned by SignHelper, not param itself, is what gets posted.
        return SignHelper.makePostParamsWithTimeStamp(param);
    }

    @Override
    public AttentionCancelResult parseData(String strJson) throws ApiException {

        // JSON errors are only printed, and the partly filled result is returned. A missing
        // "result" gives false and a missing "relationlevel" gives 0. For example,
        // {"returncode":0,"message":"","result":true} gives result true and relationLevel 0.
        AttentionCancelResult cancelResult = new AttentionCancelResult();
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            cancelResult.returnCode = jsonObject.getInt("returncode");
            cancelResult.message = jsonObject.getString("message");
            cancelResult.result = jsonObject.optBoolean("result");
            cancelResult.relationLevel = jsonObject.optInt("relationlevel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cancelResult;
    }
}
