/*
 * Posts a new comment or a reply to a fixed reply endpoint and parses the JSON answer into a
 * PublishCommentResult. getUpCommentData stores its arguments in fields and then calls getData,
 * and getPostParams reads those fields when the request is built. isForwordMove must therefore be
 * set before that call if the share flag is to be sent. parseData maps returncode to success and
 * fills reply details only when it is 0.
 */
package com.calbedor.main.article.comment;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishCommentServant extends BaseServant<PublishCommentResult> {

    private int appId;
    private String objId;
    private String content;
    private String targetReplyId;
    private String imgUrl = "";

    /**
     * When true, getPostParams adds share=3 to the request.
     */
    public boolean isForwordMove;

    @Override
    public int getMethod() {
        return 1;
    }

    public void getUpCommentData(int appId, String objid, String content,
                                 String targetReplyId, String imgurl,
                                 ResponseListener<PublishCommentResult> responseListener) {
        this.appId = appId;
        this.objId = objid;
        this.content = content;
        this.targetReplyId = targetReplyId;
        // A null or empty imgurl is stored as given, and getPostParams then omits the imgurl key.
        this.imgUrl = imgurl;
        this.getData("https://reply.carportal.example/api/createapp.json",
                responseListener);

    }

    @Override
    public Map<String, String> getPostParams() {
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new BasicNameValuePair("appid", appId + ""));
        list.add(new BasicNameValuePair("objid", objId));
        list.add(new BasicNameValuePair("txtcontent", content));
        // A null targetReplyId becomes the text "null" here, because null + "" yields "null".
        list.add(new BasicNameValuePair("TargetReplyId", targetReplyId + ""));
        list.add(new BasicNameValuePair("replyType", 0 + ""));
        list.add(new BasicNameValuePair("phonetype", NetConstant.USER_AGENT));
        // The authorization token is added only for a signed-in user; a signed-out request has no
        // such key.
        if (UserHelper.getUser() != null) {
            list.add(new BasicNameValuePair("authorization",
                    UserHelper.getUser() != null ? UserHelper.getUser()
                            .getUserToken() : ""));
        }
        list.add(new BasicNameValuePair("encoding", "utf-8"));
        list.add(new BasicNameValuePair("datatype", "json"));
        if (isForwordMove) {
            list.add(new BasicNameValuePair("share", "3"));
        }
        list.add(new BasicNameValuePair("autohomeua",
		        NetConstant.USER_AGENT));
        if (!TextUtils.isEmpty(imgUrl)) {
            list.add(new BasicNameValuePair("imgurl", imgUrl));
        }
        return SignHelper.makePostParamsWithTimeStamp(list);
    }

    @Override
    public String getPostParamEncoding() {
        return "utf-8";
    }

    @Override
    public PublishCommentResult parseData(String jsonTxt) throws ApiException {
        PublishCommentResult commentResult = new PublishCommentResult();
        try {

            JSONObject jsonRoot = new JSONObject(jsonTxt);
            // optInt gives -1 when returncode is missing or not numeric, the same value as the
            // field's default; optString gives "" for a missing message.
            commentResult.success = jsonRoot.optInt(
                    "returncode", -1);
            commentResult.message = jsonRoot.optString("message");
            // getString, getInt and getJSONObject throw JSONException on a missing key. The catch
            // below then returns the partly filled result with success still 0; for example, a
            // missing RMemberName leaves userId set but userName null.
            if (commentResult.success == 0) {
                JSONObject jsonObj = jsonRoot.getJSONObject("result");
                commentResult.floor = jsonObj.optInt("RFloor");
                commentResult.id = jsonObj.optInt("ReplyId");
                commentResult.replyTime = jsonObj.getString("replydate");
                commentResult.replyContent = jsonObj
                        .getString("RContent");
                commentResult.userId = jsonObj.getInt("RMemberId");
                commentResult.userName = jsonObj.getString("RMemberName");

                if (jsonObj.has("Quote")) {
                    JSONObject replyBefore = jsonObj
                            .getJSONObject("Quote");
                    if (replyBefore != null) {
                        commentResult.sourceContent = replyBefore
                                .getString("RContent");
                        // The quoted image comes from ImageUrl when the reply API host is served
                        // over http, and from HttpsImageUrl otherwise.
                        if (HttpHttpsManager.getInstance()
                                .isCurAPIHostUseHttp(
                                        "https://reply.carportal.example/api")) {
                            commentResult.smallPicUrl = replyBefore
                                    .getString("ImageUrl");
                        } else {
                            commentResult.smallPicUrl = replyBefore
                                    .getString("HttpsImageUrl");
                        }
                        commentResult.sourceName = replyBefore
                                .getString("RMemberName");
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is printed and not rethrown, so callers always get a result object and
            // must check success.
            e.printStackTrace();
        }
        return commentResult;
    }
}
