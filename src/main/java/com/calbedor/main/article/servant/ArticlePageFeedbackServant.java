/*
 * Sends a user's feedback on an article page to the server as a signed POST and reads back only
 * the returncode and message. postFeedback stores its arguments in fields and starts the request,
 * and the framework later calls getPostParams to build the form body from them.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

// 图文详情页反馈
public class ArticlePageFeedbackServant extends BaseServant<Result> {

    /**
     * These fields carry postFeedback's arguments to getPostParams. A second postFeedback on the
     * same instance overwrites them.
     */
    private int objType;
    private String objId;
    private String authorid;
    private String feedbackInfo;

    // 1 为 POST 请求
    public int getMethod()
    {
        return 1;
    }

    /**
     * The arguments must be stored before getData, since the body is built from these fields
     * rather than passed in.
     */
    public void postFeedback(int objType, String objId, String authorid, String feedbackInfo, ResponseListener<Result
            > listener) {
        this.objType = objType;
        this.objId = objId;
        this.authorid = authorid;
        this.feedbackInfo = feedbackInfo;

        getData("https://news.app.example/cont_v10.0.0/cont/newsfeedback", listener);
    }

    /**
     * Null device id and absent user both become empty strings, and a null authorid becomes "0".
     * For example, objType 3 with no user sends objtype "3" and uid "". The list then goes to
     * SignHelper.makePostParamsWithTimeStamp to produce the map.
     */
    public Map<String, String> getPostParams()
    {
        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("pm", "2"));
        String deviceid = DeviceHelper.getIMEI();
        if (deviceid == null) {
            deviceid = "";
        }
        params.add(new BasicNameValuePair("did", deviceid));
        String uid = "";
        if (UserHelper.getUser() != null) {
            uid += UserHelper.getUser().getUserId();
        }
        params.add(new BasicNameValuePair("uid", uid));

        params.add(new BasicNameValuePair("objid", objId));
        params.add(new BasicNameValuePair("objtype", "" + objType));
        params.add(new BasicNameValuePair("authorid", authorid == null ? "0" : authorid));
        params.add(new BasicNameValuePair("feedbackinfo", feedbackInfo));
        params.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));

        return SignHelper.makePostParamsWithTimeStamp(params);
    }

    public String getPostParamEncoding() {
        return "utf-8";
    }

    /**
     * This never throws: bad JSON is printed and the Result keeps its defaults, and a missing
     * returncode reads as -1.
     */
    @Override
    public Result parseData(String resultTxt)
    {
        Result result = new Result();
        try {
            JSONObject jsonRoot = new JSONObject(resultTxt);
            result.returncode = jsonRoot.optInt("returncode",-1);
            result.message = jsonRoot.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
