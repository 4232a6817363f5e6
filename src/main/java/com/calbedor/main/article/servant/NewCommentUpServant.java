/*
 * Posts a new comment or reply and decodes the created reply into a one-element ListDataResult of
 * CommentEntity. getUpCommentData stores its arguments in fields and calls requestData. The base
 * class then reads getMethod, getPostParams and getPostParamEncoding to build the request, and
 * passes the body to parseData. Because the fields are the only link between the call and the
 * parameter builder, a second call overwrites what the first one set. Failing return codes are
 * kept in success and message rather than thrown.
 */
package com.calbedor.main.article.servant;

import android.text.TextUtils;

import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.result.ListDataResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.SignHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCommentUpServant extends AbsBaseServant {

    /**
     * Starts empty, so no imgurl parameter is sent unless the caller supplies a picture URL.
     */
    private String mImgUrl = "";
    private int mAppid;
    private String mObjId;
    private String mContent;
    private String mTargetReplyId;
    /**
     * Nothing in this class assigns it, so every post sends replytype=0.
     */
    private int mReplytype = 0;

    @Override
    public int getMethod() {
        return 1;
    }

    public void getUpCommentData(int mediatype, String objid, String content, String targetReplyId, String imgUrl) {
        // Maps the caller's media type to the appid sent to the reply service. For example,
        // mediatype 2 gives 7 and 16 gives 23, while any unlisted value such as 5 keeps the
        // default 1.
        int type = 1;

        switch (mediatype) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 7;
                break;
            case 3:
                type = 4;
                break;
            case 16:
                type = 23;
                break;
            case 22:
                type = 26;
                break;
            default:
                break;
        }
        mAppid = type;
        mObjId = objid;
        mContent = content;
        mTargetReplyId = targetReplyId;
        mImgUrl = imgUrl;
        requestData("https://reply.example/api/createapp.json");
    }

    @Override
    public Map<String, String> getPostParams() {
        List<NameValuePair> postParams = new LinkedList<NameValuePair>();
        postParams.add(new BasicNameValuePair("appid", "" + mAppid));
        postParams.add(new BasicNameValuePair("objid", mObjId));
        postParams.add(new BasicNameValuePair("txtcontent", mContent));
        // Concatenating with "" turns a null reply id into the text "null" rather than dropping
        // the parameter.
        postParams.add(new BasicNameValuePair("TargetReplyId", "" + mTargetReplyId));
        postParams.add(new BasicNameValuePair("replytype", "" + mReplytype));
        postParams.add(new BasicNameValuePair("phonetype", NetConstant.USER_AGENT));
        // The authorization token is only added for a signed-in user; anonymous posts go out
        // without it.
        if (UserHelper.getUser() != null) {
            String userauth = UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : "";
            postParams.add(new BasicNameValuePair("authorization", userauth));
        }
        postParams.add(new BasicNameValuePair("encoding", "utf-8"));
        postParams.add(new BasicNameValuePair("datatype", "json"));
        postParams.add(new BasicNameValuePair("autohomeua", NetConstant.USER_AGENT));
        // TextUtils.isEmpty covers both null and "", so either one leaves imgurl out of the post.
        if (!TextUtils.isEmpty(mImgUrl))
            postParams.add(new BasicNameValuePair("imgurl", mImgUrl));

        // The complete list goes to SignHelper, and the map it returns is what the base class
        // posts.
        return SignHelper.makePostParamsWithTimeStamp(postParams);
    }

    @Override
    public String getPostParamEncoding() {
        return "utf-8";
    }

    @Override
    public ListDataResult<CommentEntity> parseData(String jsonTxt) throws ApiException {
        ListDataResult<CommentEntity> ret = new ListDataResult<CommentEntity>();
        try {
            // Prefixing "" makes a null body parse as the text "null". That is not a JSON object,
            // so it lands in the catch below.
            JSONObject root = new JSONObject("" + jsonTxt);
            int returncode = root.getInt("returncode");
            // Only returncode 0 builds an entity. For every other code, ret keeps the server's
            // code and message and an empty resourceList.
            if (returncode == 0) {
                ret.success = root.getInt("returncode");
                ret.message = root.getString("message");

                CommentEntity entity = new CommentEntity();

                JSONObject result = root.getJSONObject("result");
                entity.setFloor(result.getInt("RFloor"));
                entity.setId(result.getInt("ReplyId"));
                entity.setReplytime(result.getString("replydate"));
                entity.setReplycontent(result.getString("RContent"));
                entity.setUserId(result.getInt("RMemberId"));
                entity.setUsername(result.getString("RMemberName"));

                // Quote is optional; when present, its text, picture and author fill the source
                // fields of the entity.
                if (result.has("Quote")) {
                    JSONObject quote = result.getJSONObject("Quote");
                    if (quote != null) {
                        entity.setSourcecontent(quote.getString("RContent"));
                        // The quoted picture is chosen by scheme: ImageUrl when HttpHttpsManager
                        // reports the reply host on http, otherwise HttpsImageUrl.
                        if (HttpHttpsManager.getInstance().isCurAPIHostUseHttp("https://reply.example/api")) {
                            entity.setSmallPicUrl(quote.getString("ImageUrl"));
                        } else {
                            entity.setSmallPicUrl(quote.getString("HttpsImageUrl"));
                        }
                        entity.setSourcename(quote.getString("RMemberName"));
                    }
                }

                ret.resourceList.add(entity);
            } else if (returncode == -1) {
                ret.success = root.getInt("returncode");
                ret.message = root.getString("message");
            } else if (returncode == -2) {
                ret.success = root.getInt("returncode");
                ret.message = root.getString("message");
            } else {
                ret.success = root.getInt("returncode");
                ret.message = root.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

}
