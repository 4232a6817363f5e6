/*
 * Sends a new comment or reply as a POST to REPLY_URL and parses the server's answer into a
 * one-item list result. publishCommment stores the caller's values in instance fields and then
 * calls getData. getPostParams builds the body from those fields, so they always reflect the
 * latest publish call on this instance. Parameters are declared and encoded as gb2312, and
 * parseData turns the JSON reply into a Comment.
 */
package com.calbedor.main.article.me;

import android.text.TextUtils;

import com.calbedor.mainlib.business.ui.picture.bean.Comment;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpCommentServant extends BaseServant<ListDataResult<Comment>> {


	private int appid;
	private String objId;
	private String content;
	private String targetReplyId;
	private String imgUrl = "";
	private int replytype=0;

	/**获得提交的参数*/
	@Override
	public Map<String, String> getPostParams() {
		List<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("appid", appid + ""));
		list.add(new BasicNameValuePair("objid", objId));
		list.add(new BasicNameValuePair("txtcontent", content));
		// Concatenating with an empty string turns a null targetReplyId into the text "null"
		// instead of leaving the parameter out.
		list.add(new BasicNameValuePair("TargetReplyId", targetReplyId + ""));
		list.add(new BasicNameValuePair("replytype", replytype + ""));
		list.add(new BasicNameValuePair("phonetype", NetConstant.USER_AGENT));
		// Without a logged-in user the authorization value is an empty string, so the parameter is
		// still sent.
		list.add(new BasicNameValuePair("authorization", UserHelper.getUser() == null ? ""
				: UserHelper.getUser().getUserToken()));
		list.add(new BasicNameValuePair("encoding", "gb2312"));
		list.add(new BasicNameValuePair("datatype", "json"));
		list.add(new BasicNameValuePair("autohomeua", NetConstant.USER_AGENT));
		// TextUtils.isEmpty is true for both null and "", so the image parameter is left out
		// entirely when no image is given.
		if (!TextUtils.isEmpty(imgUrl)) {
			list.add(new BasicNameValuePair("imgurl", imgUrl));
		}
		// All pairs gathered above, including the optional image, go to SignHelper together, and
		// the map it returns is the request body.
		return SignHelper.makePostParamsWithTimeStamp(list);
	}

	/**获得提交的参数编码格式*/
	@Override
	public String getPostParamEncoding() {
		// Matches the encoding value that getPostParams sends among the parameters.
		return "gb2312";
	}

	@Override
	public int getMethod() {
		// POST
		return 1;
	}

	/**
	 * The fields must be filled before getData runs, because getPostParams reads them to build the
	 * request body.
	 */
	public void publishCommment(int appid, String objid, String content, String targetReplyId,
								String imgUrl, ResponseListener<ListDataResult<Comment>> responseListener) {
		this.appid = appid;
		this.objId = objid;
		this.content = content;
		this.targetReplyId = targetReplyId;
		this.imgUrl = imgUrl;
		getData(UrlConstant.REPLY_URL, responseListener);
	}



	@Override
	public ListDataResult<Comment> parseData(String json) throws Exception {
		ListDataResult<Comment> result = new ListDataResult<Comment>();
		JSONObject jsonObject = new JSONObject(json);
		Comment comment = new Comment();
		// getJSONObject, getInt and getString throw when a key is missing or has the wrong type,
		// so a malformed reply fails the whole parse instead of giving a partial Comment.
		JSONObject jsonResult = jsonObject.getJSONObject("result");
		comment.setFloor(jsonResult.getInt("RFloor"));
		comment.setId(jsonResult.getInt("ReplyId"));
		comment.setReplytime(jsonResult.getString("replydate"));
		comment.setReplycontent(jsonResult.getString("RContent"));
		comment.setUserId(jsonResult.getInt("RMemberId"));
		comment.setUsername(jsonResult.getString("RMemberName"));
		// Quote is optional; without it the source content, picture and source name of the Comment
		// stay unset.
		if (jsonResult.has("Quote")){
			JSONObject jsonQuote = jsonResult.getJSONObject("Quote");
			if (jsonQuote!=null)
			{
				comment.setSourcecontent(jsonQuote.getString("RContent"));
				comment.setSmallPicUrl(jsonQuote.getString("ImageUrl"));
				comment.setSourcename(jsonQuote.getString("RMemberName"));
			}
		}
		// The result always holds exactly one comment, the one built from this reply.
		result.resourceList.add(comment);
		return result;
	}


}
