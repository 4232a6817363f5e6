/*
 * Posts a new comment or reply and parses the created reply into a one-item list result.
 * getUpCommentData stores its arguments in fields and starts the request, and getPostParams
 * assembles the POST body from those fields. parseData fills success and message from returncode
 * and, only when that code is 0, adds a CommentEntity built from the result object.
 */
package com.calbedor.main.article.servant;

import android.text.TextUtils;

import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.result.ListDataResult;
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

public class UpCommentServant extends BaseServant<ListDataResult<CommentEntity>> {
	private int appid;
	private String objId;
	private String content;
	private String targetReplyId;
    private String imgUrl = "";
    /**
     * Never reassigned here, so replytype is always sent as 0.
     */
    private int replytype = 0;
	
	@Override
	public int getMethod() {
		// POST
		return 1;
	}
	
	/**
	 * 发表评论
	 * @param appid
	 * @param objid
	 * @param content
	 * @param targetReplyId
	 * @param responser
	 */
	public void getUpCommentData(int appid,String objid,String content,String targetReplyId,String imgUrl, 
			ResponseListener<ListDataResult<CommentEntity>> responser) { 
		this.appid = appid;
		this.objId = objid;
		this.content = content;
		this.targetReplyId = targetReplyId;
		this.imgUrl = imgUrl;
		String url = "https://reply.api.example/api/createapp.json";
		getData(url, responser);
	}
	
	@Override
	public Map<String, String> getPostParams() {
		List<NameValuePair> postParams = new LinkedList<NameValuePair>();
		postParams.add(new BasicNameValuePair("appid",appid+""));
		postParams.add(new BasicNameValuePair("objid", objId));
		postParams.add(new BasicNameValuePair("txtcontent", content));
		// String concatenation turns a null targetReplyId into the text null rather than dropping
		// the parameter.
		postParams.add(new BasicNameValuePair("TargetReplyId", targetReplyId + ""));
		postParams.add(new BasicNameValuePair("replytype", replytype + ""));
		postParams.add(new BasicNameValuePair("phonetype", NetConstant.USER_AGENT));
		// The token is sent only when a user is present; imgurl is likewise sent only when
		// non-empty.
		if(UserHelper.getUser() != null) {
			postParams.add(new BasicNameValuePair("authorization", UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : ""));
		}
		postParams.add(new BasicNameValuePair("encoding", "utf-8"));
		postParams.add(new BasicNameValuePair("datatype", "json"));
		//添加UA
		postParams.add(new BasicNameValuePair("autohomeua", NetConstant.USER_AGENT));
		if(!TextUtils.isEmpty(imgUrl)) {
			postParams.add(new BasicNameValuePair("imgurl", imgUrl));
		}
		// SignHelper turns the assembled pairs into the map this method returns.
		return SignHelper.makePostParamsWithTimeStamp(postParams);
	}
	
	@Override
	public String getPostParamEncoding() {
		return "utf-8";
	}
	
	@Override
	public ListDataResult<CommentEntity> parseData(String jsonTxt)
			throws ApiException {
		ListDataResult<CommentEntity> ret = new ListDataResult<CommentEntity>();
		JSONObject root;
		// A JSONException is caught and the partly filled result is returned. For example,
		// returncode 0 with no RFloor leaves success 0 and the message set, but adds no entity.
		try {
			 root = new JSONObject(jsonTxt + "");
			 int returncode = root.getInt("returncode");
			 
			 if(returncode == 0) {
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
				 
				 // Quote is optional; when present, its text, image and author fill the source
				 // fields.
				 if(result.has("Quote")) {
					 JSONObject quote = result.getJSONObject("Quote");
					 if (quote != null) {
						 entity.setSourcecontent(quote.getString("RContent"));
						// The image key follows the reply API host's scheme: ImageUrl when that
						// host uses http, HttpsImageUrl otherwise.
						if (HttpHttpsManager.getInstance()
								.isCurAPIHostUseHttp("https://reply.api.example/api")) {
							entity.setSmallPicUrl(quote
									.getString("ImageUrl"));
						} else {
							entity.setSmallPicUrl(quote
									.getString("HttpsImageUrl"));
						}
						 entity.setSourcename(quote.getString("RMemberName"));
					 }
				 }
				 ret.resourceList.add(entity);
			 } else {
				 // A non-zero code carries only success and message, with no entity.
				 ret.success = root.getInt("returncode");
				 ret.message = root.getString("message");
			 }
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		return ret;
	}
}
