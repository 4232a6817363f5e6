/*
 * Fetches one page of comments for a koubei item and turns the JSON reply into a CommentList.
 * getRequestParams stores the lastId cursor and starts the request through getData; parseData, the
 * BaseServant hook, reads that stored cursor to tell a first page from a later one. Only the first
 * page, requested with lastId "0", gets the hot comments and the two section labels, while every
 * page gets its recent comments. Hot comments enter displayList before recent ones, so the label
 * positions are indexes into displayList.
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

public class KoubeiCommentServant extends BaseServant<CommentList>{
	/**
	 * Cursor of the latest request; getRequestParams must run before parseData, because parseData
	 * calls equals on this value.
	 */
	private String mLastId;
	private static String Tag = "PersuaderCommentRequest";
	/**
	 * Reset on each first page and set to its hot comment count; it gives the display index of the
	 * recent label.
	 */
	private int hotListCount;

	/**
	 * Stores lastId before building the query so the matching parse can tell a first page from a
	 * later one; the URL passes through HttpHttpsManager before getData sends it with the
	 * listener.
	 */
	public void getRequestParams(int koubeiId, String lastId, int pageSize, int order, ResponseListener<CommentList> responseListener) {
		mLastId = lastId;
		List<NameValuePair> lists = new LinkedList<NameValuePair>();
	    lists.add(new BasicNameValuePair("n", String.valueOf(koubeiId)));
	    lists.add(new BasicNameValuePair("s", String.valueOf(pageSize)));
	    lists.add(new BasicNameValuePair("lastid", lastId));
	    
	    URLFormatter url= new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, lists,"https://newsnc.app.carportal.example/reply_v7.8.5/news/koubeicomments");
	    String jsonUrl=url.getFormatUrl();
	    jsonUrl = HttpHttpsManager.getInstance().getCurrentUrl(jsonUrl);
		getData(jsonUrl, responseListener);
	}

	public String getCachekey() {
		return null;
	}
	
	
	@Override
	public CommentList parseData(String data) throws JSONException {

		CommentList mCommentList = new CommentList();
		JSONObject obj = new JSONObject(data);
		LogUtil.d(Tag, "口碑评论返回数据===" + data);
		// A non-numeric returncode throws NumberFormatException rather than JSONException; any
		// value other than 0 returns a list holding only success and message.
		mCommentList.success = Integer.parseInt(obj.getString("returncode"));
		mCommentList.message = obj.getString("message");
		if (mCommentList.success == 0) {
			if (obj.has("result")) {
				// pageid and isloadmore are required and throw JSONException when absent, while a
				// missing totalcount becomes an empty string through optString.
				mCommentList.lastid = obj.getJSONObject("result").getString("pageid");
				mCommentList.isloadmore = obj.getJSONObject("result").getBoolean("isloadmore");
				mCommentList.totalCount = obj.getJSONObject("result").optString("totalcount");
				
				// On the first page hotlist must be present, or getJSONArray throws JSONException
				// and the whole parse fails.
				if (mLastId.equals("0")) {//热门评论
					hotListCount = 0;
					JSONArray hotArray = obj.getJSONObject("result").getJSONArray("hotlist");
					if (hotArray.length() > 0) {
						hotListCount = hotArray.length();
						mCommentList.labelTextList.add("精彩评论");
						// labelPositionList is kept in step with labelTextList; the hot label sits
						// at index 0 of displayList.
						mCommentList.labelPositionList.add(0);
						for (int i = 0; i < hotArray.length(); i++) {

							JSONObject temObj = hotArray.getJSONObject(i);
							Comment entity = new Comment();
							entity.setId(temObj.getInt("id"));
							entity.setFloor(temObj.getInt("floor"));
							entity.setUsername(temObj.getString("name"));
							entity.setReplytime(temObj.getString("time"));
							entity.setReplycontent(temObj.getString("content"));
							entity.setIsadd(temObj.getBoolean("isadd"));
							entity.setSourcename(temObj.getString("sourcename"));
							entity.setSourcecontent(temObj.getString("sourcecontent"));
							entity.setUserId(temObj.getInt("nameid"));
							entity.setUserHead(temObj.getString("namepic"));
							entity.setIsSocialize(temObj.getInt("issocialize"));
							entity.setIsCarAuth(temObj.getInt("iscarowner"));
							entity.setIsBusinessAuth(temObj.getInt("isbusinessauth"));
							entity.setCarName(temObj.getString("carname"));
							entity.setSmallPicUrl(temObj.getString("smallimageurl"));
							entity.setBigPicUrl(temObj.getString("bigimageurl"));
							entity.setUpCount(temObj.getInt("upcount"));
							entity.setSourceUpCount(temObj.getInt("sourceupcount"));
							// Marks the entry as hot; the recent loop below leaves this flag
							// unset.
							entity.setHotcomment(true);
							mCommentList.hotCommentList.add(entity);
						}

						// Hot comments go in first, so recent comments start at index
						// hotListCount.
						mCommentList.displayList.addAll(mCommentList.hotCommentList);
					}
				}

				/** 最新评论 **/
				JSONArray array = obj.getJSONObject("result").getJSONArray("list");
				if (array.length() > 0) {
					if (mLastId.equals("0")) {
						mCommentList.labelTextList.add("最新评论");
						// With 3 hot comments the recent label lands at index 3; with none, there
						// is no hot label and the recent label is at 0.
						mCommentList.labelPositionList.add(hotListCount > 0 ? hotListCount : 0);
					}
					for (int i = 0; i < array.length(); i++) {					
						JSONObject temObj = array.getJSONObject(i);
						Comment entity = new Comment();
						entity.setId(temObj.getInt("id"));
						entity.setFloor(temObj.getInt("floor"));
						entity.setUsername(temObj.getString("name"));
						entity.setReplytime(temObj.getString("time"));
						entity.setReplycontent(temObj.getString("content"));
						entity.setIsadd(temObj.getBoolean("isadd"));
						entity.setSourcename(temObj.getString("sourcename"));
						entity.setSourcecontent(temObj.getString("sourcecontent"));
						entity.setUserId(temObj.getInt("nameid"));
						entity.setUserHead(temObj.getString("namepic"));
						entity.setIsSocialize(temObj.getInt("issocialize"));
						entity.setIsCarAuth(temObj.getInt("iscarowner"));
						entity.setIsBusinessAuth(temObj.getInt("isbusinessauth"));
						entity.setCarName(temObj.getString("carname"));
						entity.setSmallPicUrl(temObj.getString("smallimageurl"));
						entity.setBigPicUrl(temObj.getString("bigimageurl"));
						entity.setUpCount(temObj.getInt("upcount"));
						entity.setSourceUpCount(temObj.getInt("sourceupcount"));
						mCommentList.recentCommentList.add(entity);
					}
					// On later pages displayList holds only recent comments and both label lists
					// stay empty.
					mCommentList.displayList.addAll(mCommentList.recentCommentList);
				}
			}
		}
		return mCommentList;
	}

}
