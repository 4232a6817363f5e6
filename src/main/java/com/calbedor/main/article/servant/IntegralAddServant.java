/*
 * Posts a request that adds points for one object. add stores typeId and objId in fields and then
 * calls getData. The base reads getMethod and getPostParams, and getPostParams builds the body
 * from those fields, so the values from the latest add call are sent. parseData reads the
 * returncode and message from the reply.
 */
package com.calbedor.main.article.servant;

import android.text.TextUtils;

import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
     * 添加积分Servant
     *
     */
public class IntegralAddServant extends BaseServant<Result> {
    /**
     * 阅读原创文章
     */
    public static final int TYPE_READ_ORIGINAL_ARTICLE = 183;
    /**
     * 视频详情页
     */
    public static final int TYPE_VIDEO_DETAIL = 184;
    /**
     * Written by add and read by getPostParams.
     */
    private int typeId;
    private String objId;


    public void add(int typeId, String objId, ResponseListener<Result> l) {
        this.typeId = typeId;
        this.objId = objId;

        String url = "https://news.app.example/news_v10.0.0/news/addintegral";

        getData(url, l);
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        // TreeMap keeps the keys in sorted order: auth, objid, pm, typeid.
        Map<String, String> map = new TreeMap<String, String>();

        User user = UserHelper.getUser();
        // With no logged-in user, auth is sent as an empty string.
        String auth = "";
        if (user != null) {
            auth = user.getUserToken();
        }

        map.put("pm", "2");
        map.put("auth", auth);
        map.put("typeid", String.valueOf(typeId));
        map.put("objid", TextUtils.isEmpty(objId) ? "" : objId);

        // The map is passed through SignHelper.makePostParamsWithTimeStamp, and its return value
        // is what gets posted.
        return SignHelper.makePostParamsWithTimeStamp(map);
    }

    @Override
    public Result parseData(String dataJsonTxt) throws ApiException {
        // JSON errors are caught, so a default Result comes back. Because returncode is read
        // first, it is still set when message is missing.
        Result result = new Result();
        try {
            JSONObject json = new JSONObject(dataJsonTxt);
            result.returncode = json.getInt("returncode");
            result.message = json.getString("message");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
