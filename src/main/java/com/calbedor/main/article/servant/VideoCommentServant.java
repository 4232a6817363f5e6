/*
 * Requests one page of comments for a video and parses the JSON reply into a CommentList.
 * getRequestParams records lastId in mLastId and starts the fetch through BaseServant.getData.
 * parseData reads that field to decide whether the reply is the first page ("0"), which alone gets
 * the hot comments and the section labels. A request must come before the parse of its reply, and
 * the field holds only the most recent lastId.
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

public class VideoCommentServant extends BaseServant<CommentList> {
	/**
	 * Cursor of the latest request, "0" for the first page. It must be non-null because parseData
	 * calls equals on it.
	 */
	private String mLastId;
	/**
	 * Set on first-page parses that have hot comments, and never read in this file.
	 */
	private int hotListCount;

	public void getRequestParams(int videoId, String lastId, int pageSize , int order,
								 ResponseListener<CommentList> responseListener){
		this.mLastId = lastId;
		// The short keys vi, o and s carry the video id, order and page size. They are passed with
		// HTML_PARAM, while the article comment request uses URL_PARAM.
		List<NameValuePair> htmlparams = new LinkedList<NameValuePair>();
		htmlparams.add(new BasicNameValuePair("vi", String.valueOf(videoId)));
		htmlparams.add(new BasicNameValuePair("o", String.valueOf(order)));
		htmlparams.add(new BasicNameValuePair("s", String.valueOf(pageSize)));
		htmlparams.add(new BasicNameValuePair("lastid", lastId));

		URLFormatter formatter = new URLFormatter(
				URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM,
				htmlparams, "https://newsnc.app.carportal.example/reply_v7.8.5/news/videocomments");
		String url = formatter.getFormatUrl();
		url = HttpHttpsManager.getInstance().getCurrentUrl(url);
		this.getData(url, responseListener);
	}

	public String getCachekey() {
		return null;
	}

	@Override
	public CommentList parseData(String jsonTxt) throws JSONException {
		CommentList result = new CommentList();
		JSONObject jsonobj = new JSONObject(jsonTxt);
		LogUtil.d("VideoComment",jsonTxt);
		// A nonzero returncode, or no result object, returns only success and message. A
		// non-numeric returncode throws NumberFormatException.
		result.success = Integer.parseInt(jsonobj.getString("returncode"));
		result.message = jsonobj.getString("message");
		if (result.success != 0 || !jsonobj.has("result")) return result;
		// Unlike the article parser, pageid and isloadmore are required here, and either one
		// missing throws JSONException. totalcount still defaults to an empty string.
		result.lastid = jsonobj.getJSONObject("result").getString("pageid");

		result.isloadmore = jsonobj.getJSONObject("result").getBoolean("isloadmore");
		result.totalCount = jsonobj.getJSONObject("result").optString("totalcount");

		//精彩评论、最新评论的标签文字
		String hotListStr = "精彩评论";
		String lastHotListStr = "最新评论";

		// hotlist is read before the page check, so every reply, including later pages, must
		// contain it or parsing fails. Its entries are used only when lastId is "0".
		JSONArray hotlist = jsonobj.getJSONObject("result").getJSONArray("hotlist");
		if (mLastId.equals("0") && hotlist.length() > 0){
			hotListCount = hotlist.length();
			result.labelTextList.add(hotListStr);
			result.labelPositionList.add(0);

			for (int i = 0; i < hotlist.length(); i++) {
				JSONObject obj = hotlist.getJSONObject(i);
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
				// This parser reads no image URLs, chat fields, compere flag or isbigv, so those
				// Comment fields are left unset.
				entity.setUpCount(obj.getInt("upcount"));
				entity.setSourceUpCount(obj.getInt("sourceupcount"));

				entity.setHotcomment(true);
				result.hotCommentList.add(entity);
			}
			result.displayList.addAll(result.hotCommentList);
		}

		JSONArray list = jsonobj.getJSONObject("result").getJSONArray("list");
		if (list.length() > 0){
			if (mLastId.equals("0")) {
				result.labelTextList.add(lastHotListStr);
				// The position comes from the hot entries of this same reply. With 4 hot comments
				// the latest label lands at index 4, and at 0 when there are none.
				result.labelPositionList.add(result.hotCommentList.size());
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
				entity.setUpCount(obj.getInt("upcount"));
				entity.setSourceUpCount(obj.getInt("sourceupcount"));

				result.recentCommentList.add(entity);
			}
			// Hot entries stay ahead of recent ones. On a later page displayList holds only recent
			// comments and no labels are added.
			result.displayList.addAll(result.recentCommentList);
		}
		return result;
	}
}
