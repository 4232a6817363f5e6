/*
 * Requests one page of comments for a news article and turns the JSON reply into a CommentList.
 * getCommentList stores the lastId it was given in mLastId and starts the fetch through
 * BaseServant.getData. parseData later reads that field to decide whether the reply is the first
 * page ("0"). Only the first page gets the hot comments and the two section labels. A request must
 * therefore be issued before its reply is parsed, and the field holds only the most recent lastId,
 * which is what the next parse sees.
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

public class TopicCommentServant extends BaseServant<CommentList> {
	/**
	 * Cursor of the latest request, with "0" marking the first page. It must be non-null because
	 * parseData calls equals on it.
	 */
	private String mLastId;
	/**
	 * Read only during first-page parses, where it becomes the offset of the latest-comments
	 * label.
	 */
	private int hotListCount;

	/**
	 * @param newsId 文章id
	 * @param lastId 上页最后一条评论id
	 * @param pageSize 分页大小
	 * @param order 排序方式
	 * @param responseListener 监听器
	 */
	public void getCommentList(int newsId, String lastId, int pageSize, int order,
			ResponseListener<CommentList> responseListener) {
		// Kept so parseData can tell a first page from a later one. A reply parsed after another
		// call to this method sees the newer value.
		mLastId = lastId;
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("newsid", String.valueOf(newsId)));
		params.add(new BasicNameValuePair("order", String.valueOf(order)));
		params.add(new BasicNameValuePair("pagesize", String
				.valueOf(pageSize)));
		params.add(new BasicNameValuePair("lastid", mLastId));
		URLFormatter formatter = new URLFormatter(
				URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM,
				params, "https://news.app.carportal.example/reply_v7.8.5/news/newstopiccomments.ashx");
		String url = formatter.getFormatUrl();
		url = HttpHttpsManager.getInstance().getCurrentUrl(url);
		this.getData(url, responseListener);
	}

	public String getCachekey() {
		return null;
	}

	@Override
	public CommentList parseData(String jsonTxt) throws JSONException {

		CommentList ret = new CommentList();
		JSONObject object = new JSONObject(jsonTxt);
		LogUtil.d("CommentRequest","reach comment request parse data==="+jsonTxt);

		// returncode arrives as a string, so a non-numeric value throws NumberFormatException
		// rather than JSONException. A nonzero code, or a reply with no result object, returns
		// only success and message, with every list left empty.
		ret.success = Integer.parseInt(object.getString("returncode"));
		ret.message = object.getString("message");
		
		if(ret.success != 0 || !object.has("result")){
			return ret;
		}

		// A missing pageid falls back to "0", and passing that back as lastId would make the next
		// request look like a first page. isloadmore and totalcount default to false and an empty
		// string when absent.
		ret.lastid = object.getJSONObject("result").has("pageid") ? object.getJSONObject("result").getString("pageid") : "0";
		ret.isloadmore = object.getJSONObject("result").optBoolean("isloadmore");
		ret.totalCount = object.getJSONObject("result").optString("totalcount");

		//精彩评论、最新评论的标签文字
		String hotListStr = "精彩评论";
		String lastHotListStr = "最新评论";

		// Only the first page reads hotlist, so later replies may omit it, but on a first page a
		// missing hotlist throws JSONException. Example: 3 hot and 5 recent comments give labels
		// [hot, latest] at positions [0, 3] and a displayList of 8 entries, hot ones first.
		if (mLastId.equals("0")) {
			hotListCount = 0;
			JSONArray hotlist = object.getJSONObject("result").getJSONArray("hotlist");
			if (hotlist.length() > 0) {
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
					// Fields read with get* are required and throw JSONException if missing or of
					// the wrong type. The opt* ones (compere, chatcount, showchat) may be absent
					// and default to false or 0.
					entity.setIsadd(obj.getBoolean("isadd"));
					entity.setSourcenameId(obj.getInt("sourcenameid"));
					entity.setSourcename(obj.getString("sourcename"));
					entity.setSourcecontent(obj.getString("sourcecontent"));
					entity.setIscompere(obj.optBoolean("compere"));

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
					// Only the exact string "1" sets the flag. Any other value, including "true",
					// leaves it false, and a missing isbigv throws.
					entity.setBigV("1".equals(isBigV)); 

					// Marks the entry so it can be told apart from recent comments once both share
					// displayList.
					entity.setHotcomment(true);
					ret.hotCommentList.add(entity);
				}
				ret.displayList.addAll(ret.hotCommentList);
			}
		}

		// Read on every page, so list is required. An empty list adds neither the latest label nor
		// any entries, even when hot comments were added.
		JSONArray list = object.getJSONObject("result").getJSONArray("list");
		if (list.length() > 0) {
			if (mLastId.equals("0")) {
				ret.labelTextList.add(lastHotListStr);
				// The latest label sits right after the hot block, at index 0 when there were no
				// hot comments.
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
				entity.setIscompere(obj.optBoolean("iscompere"));
				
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

				// Unlike hot comments, these entries never read isbigv and are not marked as hot.
				ret.recentCommentList.add(entity);
			}

			// On later pages displayList holds only this page's recent comments, and both label
			// lists stay empty.
			ret.displayList.addAll(ret.recentCommentList);
		}
		return ret;
	}
}
