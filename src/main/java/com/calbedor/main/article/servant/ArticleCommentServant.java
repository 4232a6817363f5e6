/*
 * Builds a comment-list request URL for one of several content kinds, sends it with a listener,
 * and turns the JSON reply into a CommentResultBean of titled comment groups. Each init method
 * overwrites the shared mUrl field and setResponseListener replaces the stored listener.
 * requestData then sends whatever those two fields hold, so the order must be init, then listener,
 * then request. The three get methods run that sequence for article, video and persuader comments;
 * topic, third-party and WeChat comments must be driven step by step.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.CommentResultBean;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed on CommentResultBean, the bean that parseData returns and that the listeners receive.
 */
public class ArticleCommentServant extends BaseServant<CommentResultBean> {
	/**
	 * URL built by the most recent init call. It is null until an init gets an id of 0 or above,
	 * and an init with a negative id leaves it as it was.
	 */
	private String mUrl;
	/**
	 * Listener that the next requestData call hands to getData; each setResponseListener or get
	 * call replaces it.
	 */
	private ResponseListener<CommentResultBean> mResponseListener;
	
	/**
	 * Accepts ids of 0 and above. It uses the short keys n, o and s for id, order and page size,
	 * plus pm set to 2, and passes lastId through unchanged.
	 */
	public void initArticleCommentRequestUrl(int fNewsId, String lastId, int pageSize, int order) {
		if (fNewsId >= 0) {
			List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
			htmlParams.add(new BasicNameValuePair("pm", "2"));
			htmlParams.add(new BasicNameValuePair("n", String.valueOf(fNewsId)));
			htmlParams.add(new BasicNameValuePair("o", String.valueOf(order)));
			htmlParams.add(new BasicNameValuePair("s", String.valueOf(pageSize)));
			htmlParams.add(new BasicNameValuePair("lastid", lastId));
			// The query list goes through the line-list formatter, and the result then passes
			// through getCurrentUrl before being stored.
			String lineListsReqURL = URLFormatter.getLineListsReqURL("https://newsnc.app.example/reply_v7.8.5/news/comments", htmlParams);
			mUrl = HttpHttpsManager.getInstance().getCurrentUrl(lineListsReqURL);
		}
	}

	/**
	 * Takes the same inputs, but uses the long keys newsid, order and pagesize and the equals-list
	 * formatter, so the two URL styles must not be mixed when editing.
	 */
	public void initTopicCommentRequestUrl(int fNewsId, String lastId, int pageSize, int order) {
		if (fNewsId >= 0) {
			List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
			htmlParams.add(new BasicNameValuePair("pm", "2"));
			htmlParams.add(new BasicNameValuePair("newsid", String.valueOf(fNewsId)));
			htmlParams.add(new BasicNameValuePair("order", String.valueOf(order)));
			htmlParams.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
			htmlParams.add(new BasicNameValuePair("lastid", lastId));
			String requestUrlReal = URLFormatter.getEqualsListsReqURL("https://news.app.example/reply_v7.8.5/news/newstopiccomments.ashx",htmlParams);
			mUrl = HttpHttpsManager.getInstance().getCurrentUrl(requestUrlReal);
		}
	}

	/**
	 * Same keys and formatter as the article URL; only the endpoint path differs.
	 */
	public void initThirdPartyCommentRequestUrl(int fNewsId, String lastId, int pageSize, int order) {
		if (fNewsId >= 0) {
			List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
			htmlParams.add(new BasicNameValuePair("pm", "2"));
			htmlParams.add(new BasicNameValuePair("n", String.valueOf(fNewsId)));
			htmlParams.add(new BasicNameValuePair("o", String.valueOf(order)));
			htmlParams.add(new BasicNameValuePair("s", String.valueOf(pageSize)));
			htmlParams.add(new BasicNameValuePair("lastid", lastId));
			String lineListsReqURL = URLFormatter.getLineListsReqURL("https://news.app.example/reply_v7.8.5/news/thridcomments", htmlParams);
			mUrl = HttpHttpsManager.getInstance().getCurrentUrl(lineListsReqURL);
		}
	}

	/**
	 * Keys the id as vi instead of n; otherwise built like the article URL.
	 */
	public void initVideoCommentRequestUrl(int fVideoId, String lastId, int pageSize, int order) {
		if (fVideoId >= 0) {
			List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
			htmlParams.add(new BasicNameValuePair("pm", "2"));
			htmlParams.add(new BasicNameValuePair("vi", String.valueOf(fVideoId)));
			htmlParams.add(new BasicNameValuePair("o", String.valueOf(order)));
			htmlParams.add(new BasicNameValuePair("s", String.valueOf(pageSize)));
			htmlParams.add(new BasicNameValuePair("lastid", lastId));
			String lineListsReqURL = URLFormatter.getLineListsReqURL("https://newsnc.app.example/reply_v7.8.5/news/videocomments", htmlParams);
			mUrl = HttpHttpsManager.getInstance().getCurrentUrl(lineListsReqURL);
		}
	}

	/**
	 * Article-style keys and formatter on its own endpoint.
	 */
	public void initPersuaderCommentRequestUrl(int fNewsId, String lastId, int pageSize, int order) {
		if (fNewsId >= 0) {
			List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
			htmlParams.add(new BasicNameValuePair("pm", "2"));
			htmlParams.add(new BasicNameValuePair("n", String.valueOf(fNewsId)));
			htmlParams.add(new BasicNameValuePair("o", String.valueOf(order)));
			htmlParams.add(new BasicNameValuePair("s", String.valueOf(pageSize)));
			htmlParams.add(new BasicNameValuePair("lastid", lastId));
			String lineListsReqURL = URLFormatter.getLineListsReqURL("https://newsnc.app.example/reply_v7.8.5/news/shuokecomments", htmlParams);
			mUrl = HttpHttpsManager.getInstance().getCurrentUrl(lineListsReqURL);
		}
	}

	/**
	 * Article-style keys and formatter on its own endpoint; no get method wraps this one.
	 */
	public void initWeChatShuoKeCommentRequestUrl(int fNewsId, String lastId, int pageSize, int order) {
		if (fNewsId >= 0) {
			List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
			htmlParams.add(new BasicNameValuePair("pm", "2"));
			htmlParams.add(new BasicNameValuePair("n", String.valueOf(fNewsId)));
			htmlParams.add(new BasicNameValuePair("o", String.valueOf(order)));
			htmlParams.add(new BasicNameValuePair("s", String.valueOf(pageSize)));
			htmlParams.add(new BasicNameValuePair("lastid", lastId));
			String lineListsReqURL = URLFormatter.getLineListsReqURL("https://news.app.example/reply_v7.8.5/news/wechatcomments", htmlParams);
			mUrl = HttpHttpsManager.getInstance().getCurrentUrl(lineListsReqURL);
		}
	}

	/**
	 * Only stores the listener; nothing is sent until requestData runs.
	 */
	public void setResponseListener(ResponseListener<CommentResultBean> l) {
		this.mResponseListener = l;
	}

	/**
	 * Sends the current mUrl with the stored listener through the base-class getData, so both must
	 * already be set for the intended request.
	 */
	public void requestData() {
		getData(mUrl, mResponseListener);
	}

	/**
	 * Runs init, set and request in that order for article comments. The order matters because
	 * requestData reads the fields that the first two calls write.
	 */
	public void getCommentList(int newsId, String lastId, int pageSize, int order, ResponseListener<CommentResultBean> l) {
		initArticleCommentRequestUrl(newsId, lastId, pageSize, order);
		setResponseListener(l);
		requestData();
	}

	/**
	 * Same sequence for video comments, keyed by video id.
	 */
	public void getVideoCommentList(int videoId, String lastId, int pageSize, int order, ResponseListener<CommentResultBean> l) {
		initVideoCommentRequestUrl(videoId, lastId, pageSize, order);
		setResponseListener(l);
		requestData();
	}

	/**
	 * Same sequence for persuader comments.
	 */
	public void getPersuaderCommentList(int newsId, String lastId, int pageSize, int order, ResponseListener<CommentResultBean> l) {
		initPersuaderCommentRequestUrl(newsId, lastId, pageSize, order);
		setResponseListener(l);
		requestData();
	}

	public int getMethod() {
		return 0;
	}

	/**
	 * Reads returncode and message with strict getters, so a reply missing either one throws. Any
	 * JSONException from here on, including one from a malformed string, is rethrown as an
	 * ApiException that keeps the cause.
	 */
	@Override
	public CommentResultBean parseData(String jsonStr) throws ApiException {
		CommentResultBean commentResultEntity = new CommentResultBean();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			int returncode = jsonObj.getInt("returncode");
			String message = jsonObj.getString("message");
			commentResultEntity.setReturncode(returncode);
			commentResultEntity.setMessage(message);
			// A non-zero code returns at once with only the code and message set, so an error
			// reply carries no groups or paging data.
			if (commentResultEntity.getReturncode()!=0) {
				return commentResultEntity;
			}
			// The result object is required; if it is absent, the whole parse fails.
			jsonObj = jsonObj.getJSONObject("result");
			
			// pageid, isloadmore and totalcount use opt getters, so a missing value gives a
			// default instead of failing. For example, a result without isloadmore reads as false.
			commentResultEntity.setPageid(jsonObj.optString("pageid"));

			commentResultEntity.setIsloadmore(jsonObj.optBoolean("isloadmore"));
			String totalcount = jsonObj.optString("totalcount");
			commentResultEntity.setCommentCount(totalcount);

			// 精彩评论
			JSONArray hotArray = jsonObj.optJSONArray("hotlist");
			// hotlist is optional; if it is absent, no hot group is created.
			if (hotArray!=null) {
				CommentResultBean.CommentGroupBean mHotGroupBean = new CommentResultBean.CommentGroupBean();
				List<CommentResultBean.CommentGroupBean.CommentBean> mCommentLists = mHotGroupBean.getmCommentLists();

				int len = hotArray.length();
				for (int i = 0; i < len; i++) {
					CommentResultBean.CommentGroupBean.CommentBean mCommentBean = new CommentResultBean.CommentGroupBean.CommentBean();
					JSONObject object = hotArray.getJSONObject(i);
					// Fields read with get getters are required, so one missing field in any
					// single comment throws and discards the whole reply. Fields read with opt
					// getters, such as chatcount, fall back to defaults.
					mCommentBean.setId(object.getInt("id"));// 评论ID
					mCommentBean.setFloor(object.getInt("floor"));// 楼层
					mCommentBean.setUsername(object.getString("name"));// 用户名称
					mCommentBean.setReplytime(object.getString("time"));// 评论时间
					mCommentBean.setReplycontent(object.getString("content"));// 评论内容
					mCommentBean.setIsadd(object.getBoolean("isadd"));
					//设置获取回复参数
					mCommentBean.setSourcenameId(object.getInt("sourcenameid"));// 源楼层用户Id
					mCommentBean.setSourcename(object.getString("sourcename"));// 源楼层用户名称
					mCommentBean.setSourcecontent(object.getString("sourcecontent"));// 源楼层评论内容

					//用户头像，认证信息
					mCommentBean.setIscompere(object.optBoolean("compere"));
					mCommentBean.setUserId(object.getInt("nameid"));//用户id
					mCommentBean.setUserHead(object.getString("namepic"));
					mCommentBean.setIsSocialize(object.getInt("issocialize"));
					mCommentBean.setIsCarAuth(object.getInt("iscarowner"));
					mCommentBean.setIsBusinessAuth(object.getInt("isbusinessauth"));
					mCommentBean.setCarName(object.getString("carname"));//车型信息
					
					//大小图
					mCommentBean.setSmallPicUrl(object.getString("smallimageurl"));
					mCommentBean.setBigPicUrl(object.getString("bigimageurl"));
					mCommentBean.setUpCount(object.getInt("upcount"));
					mCommentBean.setSourceUpCount(object.getInt("sourceupcount"));

					// Only entries from the hot list set this flag; the latest-list loop never
					// sets it.
					mCommentBean.setHotcomment(true);

					mCommentBean.setChatCount(object.optInt("chatcount"));
					mCommentBean.setShowChat(object.optBoolean("showchat"));
					mCommentLists.add(mCommentBean);
				}

				// The group is added only if it holds comments, so an empty hotlist array adds no
				// section to mGroupLists.
				if (mCommentLists.size() > 0) {
					mHotGroupBean.setTitle("精彩评论");
					commentResultEntity.getmGroupLists().add(mHotGroupBean);
				}
			}
			

			// 最新评论
			JSONArray lastArray = jsonObj.optJSONArray("list");
			// Parsed after the hot group, so the latest group comes after it in mGroupLists. With
			// 2 hot and 5 latest comments, the hot group is at index 0 and the latest at index 1;
			// with no hot comments, the latest group sits at index 0.
			if (lastArray!=null) {
				CommentResultBean.CommentGroupBean mLatestGroupBean = new CommentResultBean.CommentGroupBean();
				List<CommentResultBean.CommentGroupBean.CommentBean> mCommentLists = mLatestGroupBean.getmCommentLists();
				int len = lastArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject object = lastArray.getJSONObject(i);
					CommentResultBean.CommentGroupBean.CommentBean entity = new CommentResultBean.CommentGroupBean.CommentBean();
					entity.setId(object.getInt("id"));
					entity.setFloor(object.getInt("floor"));
					entity.setUsername(object.getString("name"));
					entity.setReplytime(object.getString("time"));
					entity.setReplycontent(object.getString("content"));
					entity.setIsadd(object.getBoolean("isadd"));
					//设置获取回复参数
					entity.setSourcenameId(object.getInt("sourcenameid"));// 源楼层用户Id
					entity.setSourcename(object.getString("sourcename"));// 源楼层用户名称
					entity.setSourcecontent(object.getString("sourcecontent"));// 源楼层评论内容

					//用户头像，认证信息
					entity.setIscompere(object.optBoolean("iscompere"));
					entity.setUserId(object.getInt("nameid"));//用户id
					entity.setUserHead(object.getString("namepic"));
					entity.setIsSocialize(object.getInt("issocialize"));
					entity.setIsCarAuth(object.getInt("iscarowner"));
					entity.setIsBusinessAuth(object.getInt("isbusinessauth"));
					entity.setCarName(object.getString("carname"));//车型信息


					//大小图
					entity.setSmallPicUrl(object.getString("smallimageurl"));
					entity.setBigPicUrl(object.getString("bigimageurl"));
					entity.setUpCount(object.getInt("upcount"));
					entity.setSourceUpCount(object.getInt("sourceupcount"));

					entity.setChatCount(object.optInt("chatcount"));
					entity.setShowChat(object.optBoolean("showchat"));
					mCommentLists.add(entity);
				}

				// Same non-empty rule as the hot group.
				if (mCommentLists.size() > 0) {
					mLatestGroupBean.setTitle("最新评论");
					commentResultEntity.getmGroupLists().add(mLatestGroupBean);
				}
			}

		} catch (JSONException e) {
			// Every JSON error maps to this same code and message, and the original exception is
			// kept as the cause.
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return commentResultEntity;
	}
}
