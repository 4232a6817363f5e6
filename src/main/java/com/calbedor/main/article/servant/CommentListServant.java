/*
 * Loads a page of comments for an article, topic, third-party item, video or short video, and
 * parses hot and latest comments into titled groups. Each init method builds the query for one
 * comment type and stores the URL in mUrl. setResponseListener stores the listener, and
 * requestData sends both through getData, so an init method must run first. Every query carries
 * the user id and token, unless the 818 flag captured in the constructor is on.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.CommentReportEntity;
import com.calbedor.main.article.bean.result.CommentResult;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListServant extends BaseServant<CommentResult> {
	
	private String mUrl;
	private ResponseListener<CommentResult> mResponseListener;
	/**是否打开818模式 */
	protected boolean is818Open;
	
	/**
	 * The flag is copied from ArticleHomeActivity.isActivity818Swith once, here. A later change to
	 * that static field does not affect an existing servant.
	 */
	public CommentListServant() {
		is818Open = ArticleHomeActivity.isActivity818Swith;
	}
	
	public void initArticleCommentRequestUrl(int newsId, String lastId, int pageSize, int order) {
		// A negative id returns without touching mUrl, so requestData would resend the previously
		// built URL, or null if none was built.
		if (newsId < 0)
			return;
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("newsid", String.valueOf(newsId)));
		params.add(new BasicNameValuePair("order", String.valueOf(order)));
		params.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
		// Paging goes out as pageindex with the lastId string as its value. The topic variant
		// sends the same value as lastid instead.
		params.add(new BasicNameValuePair("pageindex", lastId));
		params.add(new BasicNameValuePair("type", "0"));
		setParamsUserId(params);
		
		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, params, "https://news.app.calbedor.com.cn/reply_v10.0.0/news/newscomment");
		String reqURL = formatter.getFormatUrl();
		mUrl = HttpHttpsManager.getInstance().getCurrentUrl(reqURL);

	}
	
	public void initTopicCommentRequestUrl(int newsId, String lastId, int pageSize, int order) {
		if (newsId < 0)
			return;
		List<NameValuePair> params = new LinkedList<>();
		// Unlike the other variants, pm is added by hand here and the URL is built with
		// URLFormatter.getEqualsListsReqURL instead of the EParamInfo.PM formatter.
		params.add(new BasicNameValuePair("pm", "2"));
		params.add(new BasicNameValuePair("newsid", String.valueOf(newsId)));
		params.add(new BasicNameValuePair("order", String.valueOf(order)));
		params.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
		params.add(new BasicNameValuePair("lastid", lastId));
		setParamsUserId(params);
		String url = "https://news.app.calbedor.com.cn/reply_v10.0.0/news/newstopiccomments.ashx";
		String reqURL = URLFormatter.getEqualsListsReqURL(url, params);
		mUrl = HttpHttpsManager.getInstance().getCurrentUrl(reqURL);

	}
	
	public void initThirdPartyCommentRequestUrl(int newsId, String lastId, int pageSize, int order) {
		if (newsId < 0)
			return;
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("newsid", String.valueOf(newsId)));
		params.add(new BasicNameValuePair("order", String.valueOf(order)));
		params.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
		params.add(new BasicNameValuePair("pageindex", lastId));
		setParamsUserId(params);
		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, params, "https://news.app.calbedor.com.cn/reply_v10.0.0/news/thirdcomments");
		String reqURL = formatter.getFormatUrl();
		mUrl = HttpHttpsManager.getInstance().getCurrentUrl(reqURL);

	}
	
	public void initVideoCommentRequestUrl(int videoId, String lastId, int pageSize, int mediaType, int order) {
		if (videoId < 0)
			return;
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("videoid", String.valueOf(videoId)));
		// mediatype =3时，表示视频，type = 4
		int type = 4;
		if (mediaType == 3) {
			type = 4;
		} else if (mediaType == 66 || mediaType == 73) {
			type = 31;
		}
		params.add(new BasicNameValuePair("type", String.valueOf(type)));
		params.add(new BasicNameValuePair("order", String.valueOf(order)));
		params.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
		params.add(new BasicNameValuePair("pageindex", lastId));
		setParamsUserId(params);
		
		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, params, "https://news.app.calbedor.com.cn/reply_v10.0.0/news/videocomments");
		String reqURL = formatter.getFormatUrl();
		mUrl = HttpHttpsManager.getInstance().getCurrentUrl(reqURL);

	}

	// 短视频评论
	public void initSmallVideoCommentRequestUrl(int videoid, int type,String lastId, int pageSize, int order) {
		if (videoid < 0)
			return;
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("videoid", String.valueOf(videoid)));
		// The short-video variant takes type directly from the caller instead of deriving it.
		params.add(new BasicNameValuePair("type", String.valueOf(type)));
		params.add(new BasicNameValuePair("order", String.valueOf(order)));
		params.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
		params.add(new BasicNameValuePair("pageindex", lastId));
		setParamsUserId(params);

		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, params, "https://news.app.calbedor.com.cn/reply_v10.0.0/news/smallvideocomments");
		String reqURL = formatter.getFormatUrl();
		mUrl = HttpHttpsManager.getInstance().getCurrentUrl(reqURL);

	}
	
	private void setParamsUserId(List<NameValuePair> params) {
		// With no logged-in user, userid is 0 and auth is an empty string.
		int userId = UserHelper.getUser() != null ? UserHelper.getUser().getUserId() : 0;
		String auth = UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : "";

		// When the 818 flag is on, identity is blanked to userid 0 and empty auth, even for a
		// logged-in user.
		if (is818Open) {
			params.add(new BasicNameValuePair("userid", "0"));
			params.add(new BasicNameValuePair("auth", ""));
		} else {
			params.add(new BasicNameValuePair("userid", String.valueOf(userId)));
			params.add(new BasicNameValuePair("auth", auth));
		}

	}
	
	public void setResponseListener(ResponseListener<CommentResult> listener) {
		this.mResponseListener = listener;
	}
	
	public void requestData() {
		// Uses whatever mUrl and listener were last set. Neither is cleared afterwards, so a
		// second call repeats the same page unless an init method ran in between.
		getData(mUrl, mResponseListener);
	}
	
	// 0 = GET
	@Override
	public int getMethod() {
		return 0;
	}
	
	@Override
	public CommentResult parseData(String jsonTxt) throws ApiException {
		CommentResult ret = new CommentResult();
		
		try {
			JSONObject root = new JSONObject(jsonTxt);
			// returncode and message are required. Missing either throws JSONException, which is
			// wrapped as ApiException below. A non-zero code returns the result with only these
			// two set and raises no exception.
			ret.setReturncode(root.getInt("returncode"));
			ret.setMessage(root.getString("message"));
			if (ret.getReturncode() == 0) {
				JSONObject result = root.getJSONObject("result");
				ret.setPageid(result.optString("pageid"));
				ret.setIsloadmore(result.optBoolean("isloadmore"));
				ret.setCommentCount(result.optString("totalcount"));
				ret.setCommentCountStr(result.optString("totalcountstr"));
				
				List<CommentReportEntity> reportEntities = null;
				// Reports are optional. Any failure here, including a missing reports key, is
				// printed and swallowed, and reportEntities is then left unassigned. An empty
				// array assigns null, because the list is created only on the first item.
				try {
					JSONArray reportsJson = result.getJSONArray("reports");
					for (int i = 0; i < reportsJson.length(); i++) {
						CommentReportEntity reportEntity = new CommentReportEntity();
						reportEntity.parseJSON(reportsJson.getJSONObject(i));
						if (reportEntities == null) {
							reportEntities = new ArrayList<>();
						}
						reportEntities.add(reportEntity);
					}
					ret.reportEntities = reportEntities;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// optJSONArray tolerates a missing hotlist. An element that is not an object still
				// throws through getJSONObject.
				final JSONArray hotjson = result.optJSONArray("hotlist");
				if (hotjson != null) {
					CommentResult.CommentGroup commentGroup = new CommentResult.CommentGroup();
					for (int i = 0; i < hotjson.length(); i++) {
						CommentEntity commentEntity = new CommentEntity();
						commentEntity.parseCommentJSON(hotjson.getJSONObject(i));
						commentGroup.getCommentList().add(commentEntity);
					}
					// A group is added only when it has entries, so the group list holds zero, one
					// or two groups, with hot before latest. Example: an empty hotlist and three
					// latest items give a single group titled 最新评论.
					if (commentGroup.getCommentList().size() > 0) {
						commentGroup.setTitle("精彩评论");
						ret.getGroupList().add(commentGroup);
					}
				}
				final JSONArray latestjson = result.optJSONArray("list");
				if (latestjson != null) {
					CommentResult.CommentGroup commentGroup = new CommentResult.CommentGroup();
					for (int i = 0; i < latestjson.length(); i++) {
						CommentEntity commentEntity = new CommentEntity();
						commentEntity.parseCommentJSON(latestjson.getJSONObject(i));
						commentGroup.getCommentList().add(commentEntity);
					}
					if (commentGroup.getCommentList().size() > 0) {
						commentGroup.setTitle("最新评论");
						ret.getGroupList().add(commentGroup);
					}
				}
			}
		} catch (JSONException e) {
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return ret;
	}
}
