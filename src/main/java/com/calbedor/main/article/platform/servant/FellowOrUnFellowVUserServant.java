/*
 * Follows or unfollows one author, and getPostParams supplies the request parameters.
 * getRequestParams stores the token and user id in fields before choosing the follow or unfollow
 * endpoint. This order is needed because getPostParams reads those fields when the request is
 * built. parseData turns the reply into a return entity.
 */
package com.calbedor.main.article.platform.servant;

import android.text.TextUtils;

import com.calbedor.main.article.platform.bean.FellowOrUnFellowVUserReturnEntity;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 
 * 关注或取消关注优创首页推荐用户
 * 
 */
public class FellowOrUnFellowVUserServant extends BaseServant<FellowOrUnFellowVUserReturnEntity> {
    private String userAuth;
    private int userId;
    public static final int FELLOW_VUSER = 0;
    public static final int UN_FELLOW_VUSER = 1;

    /**
     * Only oType 0 (follow) or 1 (unfollow) sends a request; any other value stores the fields but
     * makes no request, and the listener is never called.
     */
    public void getRequestParams(int oType, String userAuth, int userId, ResponseListener<FellowOrUnFellowVUserReturnEntity> responseListener) {
        this.userAuth = userAuth;
        this.userId = userId;
        if (oType == FELLOW_VUSER) {
            String url = "http://open.api.carportal.example/OpenUserService.svc/Follow";
            getData(url, responseListener);
        } else if (oType == UN_FELLOW_VUSER) {
            String url = "http://open.api.carportal.example/OpenUserService.svc/UnFollow";
            getData(url, responseListener);
        }
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        List<NameValuePair> postParams = new LinkedList<NameValuePair>();
        postParams.add(new BasicNameValuePair("_appid", "app.android"));
        postParams.add(new BasicNameValuePair("pcpopclub", userAuth));
        postParams.add(new BasicNameValuePair("userId", String.valueOf(userId)));
        // The list of app id, token and user id is passed to
        // SignHelper.makePostParamsWithTimeStamp, whose map is returned as the post parameters.
        return SignHelper.makePostParamsWithTimeStamp(postParams);
    }

    @Override
    public FellowOrUnFellowVUserReturnEntity parseData(String data) throws Exception {
        FellowOrUnFellowVUserReturnEntity entity = null;
        // Empty or null data gives a null entity rather than an exception.
        if (!TextUtils.isEmpty(data)) {
            entity = new FellowOrUnFellowVUserReturnEntity();
            JSONObject root = new JSONObject(data);
            // A missing returncode reads as 0, but a missing message or result throws a
            // JSONException to the caller.
            entity.setReturnCode(root.optInt("returncode"));
            entity.setMessage(root.getString("message"));
            entity.setResult(root.getInt("result"));
        }
        return entity;
    }
}
