/*
 * Requests one page of comments for a news article from the wechatcomments endpoint and parses the
 * JSON reply into a CommentList, following the same page rules as the article comment parser.
 * getRequestparams stores lastId in mLastId before starting the fetch. parseData reads that field
 * to decide whether this is the first page ("0"), the only page that carries hot comments and
 * section labels. A request must come before the parse of its reply, and only the latest lastId is
 * kept.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.Comment;
import com.calbedor.main.article.bean.CommentList;
import com.calbedor.main.article.util.LogUtil;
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
 * 微信说客
 * */
public class WeChatShuoKeServant extends BaseServant<CommentList> {
	/**
	 * Must be non-null, because parseData calls equals on it.
	 */
	private String mLastId;
	/**
	 * Reset at the start of each first-page parse and used as the offset of the latest-comments
	 * label.
	 */
	private int hotListCount;

	public void getRequestparams(int newsId,String lastId,int pageSize,int order,
								 ResponseListener<CommentList> responseListeners){
		this.mLastId = lastId;
		List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
		// pm is sent as an ordinary list entry with the fixed value 2. The URL is built by the
		// static URLFormatter.getLineListsReqURL rather than by a URLFormatter instance.
		htmlParams.add(new BasicNameValuePair("pm", "2"));
		htmlParams.add(new BasicNameValuePair("n", String.valueOf(newsId)));
		htmlParams.add(new BasicNameValuePair("o", String.valueOf(order)));
		htmlParams.add(new BasicNameValuePair("s", String.valueOf(pageSize)));
		htmlParams.add(new BasicNameValuePair("lastid", mLastId));
		String url = URLFormatter.getLineListsReqURL("https://news.app.carportal.example/reply_v7.8.5/news/wechatcomments", htmlParams);
		url = HttpHttpsManager.getInstance().getCurrentUrl(url);
		this.getData(url, responseListeners);
	}

	public String getCachekey() {
		return null;
	}

	@Override
	public CommentList parseData(String jsonTxt) throws JSONException {
		CommentList ret = new CommentList();
		JSONObject object = new JSONObject(jsonTxt);

		LogUtil.d("CommentRequest","reach comment request parse data==="+jsonTxt);

		// A nonzero returncode, or no result object, returns only success and message. A
		// non-numeric returncode throws NumberFormatException instead of JSONException.
		ret.success = Integer.parseInt(object.getString("returncode"));
		ret.message = object.getString("message");

		if(ret.success != 0 || !object.has("result")){
			return ret;
		}

		// pageid falls back to "0" when absent. The opt calls give false and an empty string for a
		// missing isloadmore and totalcount.
		ret.lastid = object.getJSONObject("result").has("pageid") ? object.getJSONObject("result").getString("pageid") : "0";
		ret.isloadmore = object.getJSONObject("result").optBoolean("isloadmore");
		ret.totalCount = object.getJSONObject("result").optString("totalcount");

		//精彩评论、最新评论的标签文字
		String hotListStr = "精彩评论";
		String lastHotListStr = "最新评论";

		if (mLastId.equals("0")){ //首次进来才展示精彩评论
			hotListCount = 0;
			// Read only on first pages, and there a missing hotlist throws JSONException.
			JSONArray hotlist = object.getJSONObject("result").getJSONArray("hotlist");
			if (hotlist.length() > 0){
				hotListCount = hotlist.length();
				ret.labelTextList.add(hotListStr);
				ret.labelPositionList.add(0);

				for (int i = 0; i < hotlist.length(); i++) {
					JSONObject obj = hotlist.getJSONObject(i);
					Comment entity = new Comment();
					entity.setId(obj.getInt("id"));
					entity.setFloor(obj.getInt("floor"));
					entity.setUsername(obj.getString("name"));
					entity.setReplytime(obj.getString("time"));
					entity.setReplycontent(obj.getString("content"));
					// get* reads are required fields and throw JSONException if absent or of the
					// wrong type. chatcount and showchat use opt* and default to 0 and false, and
					// no compere flag is read.
					entity.setIsadd(obj.getBoolean("isadd"));
					entity.setSourcenameId(obj.getInt("sourcenameid"));
					entity.setSourcename(obj.getString("sourcename"));
					entity.setSourcecontent(obj.getString("sourcecontent"));

					entity.setUserId(obj.getInt("nameid"));
					entity.setUserHead(obj.getString("namepic"));
					entity.setIsSocialize(obj.getInt("issocialize"));
					entity.setIsCarAuth(obj.getInt("iscarowner"));
					entity.setIsBusinessAuth(obj.getInt("isbusinessauth"));
					entity.setCarName(obj.getString("carname"));
					entity.setSmallPicUrl(obj.getString("smallimageurl"));
					entity.setBigPicUrl(obj.getString("bigimageurl"));
					entity.setUpCount(obj.getInt("upcount"));
					entity.setSourceUpCount(obj.getInt("sourceupcount"));
					entity.setChatCount(obj.optInt("chatcount"));
					entity.setShowChat(obj.optBoolean("showchat"));
					String isBigV = obj.getString("isbigv");
					// Only the exact string "1" sets the flag, and a missing isbigv throws.
					entity.setBigV("1".equals(isBigV));

					entity.setHotcomment(true);
					ret.hotCommentList.add(entity);
				}
				ret.displayList.addAll(ret.hotCommentList);
			}
		}

		// list is required on every page. When it is empty, no latest label is added, even if hot
		// comments were.
		JSONArray list = object.getJSONObject("result").getJSONArray("list");
		if (list.length() > 0){
			if (mLastId.equals("0")) { //首次进来才展示最新评论
				ret.labelTextList.add(lastHotListStr);
				// Example: 2 hot and 6 recent comments on a first page give label positions [0, 2]
				// and a displayList of 8 entries, hot first. With no hot comments the latest label
				// sits at 0.
				ret.labelPositionList.add(hotListCount > 0 ? hotListCount : 0);
			}

			for (int i = 0; i < list.length(); i++) {
				JSONObject obj = list.getJSONObject(i);
				Comment entity = new Comment();
				entity.setId(obj.getInt("id"));
				entity.setFloor(obj.getInt("floor"));
				entity.setUsername(obj.getString("name"));
				entity.setReplytime(obj.getString("time"));
				entity.setReplycontent(obj.getString("content"));
				entity.setIsadd(obj.getBoolean("isadd"));
				entity.setSourcenameId(obj.getInt("sourcenameid"));
				entity.setSourcename(obj.getString("sourcename"));
				entity.setSourcecontent(obj.getString("sourcecontent"));

				entity.setUserId(obj.getInt("nameid"));
				entity.setUserHead(obj.getString("namepic"));
				entity.setIsSocialize(obj.getInt("issocialize"));
				entity.setIsCarAuth(obj.getInt("iscarowner"));
				entity.setIsBusinessAuth(obj.getInt("isbusinessauth"));
				entity.setCarName(obj.getString("carname"));
				entity.setSmallPicUrl(obj.getString("smallimageurl"));
				entity.setBigPicUrl(obj.getString("bigimageurl"));
				entity.setUpCount(obj.getInt("upcount"));
				entity.setSourceUpCount(obj.getInt("sourceupcount"));
				entity.setChatCount(obj.optInt("chatcount"));
				entity.setShowChat(obj.optBoolean("showchat"));

				// Recent entries are not marked as hot and never read isbigv.
				ret.recentCommentList.add(entity);
			}

			// On later pages displayList holds only this page's recent comments, and the label
			// lists stay empty.
			ret.displayList.addAll(ret.recentCommentList);
		}
		return ret;
	}
}
