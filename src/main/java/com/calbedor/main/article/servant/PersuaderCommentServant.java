/*
 * Fetches one page of comments for a news item from the shuoke endpoint and parses the JSON reply
 * into a CommentList. getRequestParams keeps the lastId cursor in a field, and parseData reads it
 * to decide whether the hot section and labels belong in this page. A lastId of "0" marks the
 * first page: hot comments and a label at index 0 are added, then a recent label at the index
 * where recent comments begin. Later pages carry recent comments only. Every entry must carry
 * sourcenameid, since it is read with getInt.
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

public class PersuaderCommentServant extends BaseServant<CommentList>{
	/**
	 * Cursor of the latest request, read by parseData; it must be set by getRequestParams first,
	 * since parseData calls equals on it.
	 */
	private String mLastId;
	private static String Tag = "PersuaderCommentRequest";

	/**
	 * Records lastId, then sends n, o, s and lastid; the order value is the only one of the four
	 * that the koubei request leaves out.
	 */
	public void getRequestParams(int newsId, String lastId, int pageSize, int order, ResponseListener<CommentList> responseListener) {
		mLastId = lastId;
		List<NameValuePair> lists = new LinkedList<NameValuePair>();
	    lists.add(new BasicNameValuePair("n", String.valueOf(newsId)));
	    lists.add(new BasicNameValuePair("o", String.valueOf(order)));
	    lists.add(new BasicNameValuePair("s", String.valueOf(pageSize)));
	    lists.add(new BasicNameValuePair("lastid", lastId));
	    
	    URLFormatter url= new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, lists,"https://newsnc.app.carportal.example/reply_v7.8.5/news/shuokecomments");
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
		// A local counter, so it starts at 0 on every parse and no hot count carries over from an
		// earlier page.
		int hotListCount = 0;
		JSONObject obj = new JSONObject(data);
		LogUtil.d(Tag, "说客评论返回数据===" + data);
		// A non-numeric returncode throws NumberFormatException; a nonzero code skips all parsing
		// and returns only success and message.
		mCommentList.success = Integer.parseInt(obj.getString("returncode"));
		mCommentList.message = obj.getString("message");
		if (mCommentList.success == 0) {
			if (obj.has("result")) {
				// pageid and isloadmore must exist or JSONException is thrown; totalcount falls
				// back to an empty string.
				mCommentList.lastid = obj.getJSONObject("result").getString("pageid");
				mCommentList.isloadmore = obj.getJSONObject("result").getBoolean("isloadmore");
				mCommentList.totalCount = obj.getJSONObject("result").optString("totalcount");
				
				// Only the first page reads hotlist, which must then be present in result.
				if (mLastId.equals("0")) {//热门评论
					JSONArray hotArray = obj.getJSONObject("result").getJSONArray("hotlist");
					if (hotArray.length() > 0) {
						hotListCount = hotArray.length();
						mCommentList.labelTextList.add("精彩评论");
						// Positions index displayList and line up one to one with labelTextList.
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
							// sourcenameid is read with getInt, so an entry without it throws
							// JSONException and fails the whole page.
							entity.setSourcenameId(temObj.getInt("sourcenameid"));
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
							entity.setHotcomment(true);
							mCommentList.hotCommentList.add(entity);
						}

						// Hot comments are appended first, so recent comments start at index
						// hotListCount in displayList.
						mCommentList.displayList.addAll(mCommentList.hotCommentList);
					}
				}

				/** 最新评论 **/
				JSONArray array = obj.getJSONObject("result").getJSONArray("list");
				if (array.length() > 0) {
					if (mLastId.equals("0")) {
						mCommentList.labelTextList.add("最新评论");
						// With 4 hot comments the recent label goes at index 4; with no hot
						// comments it is at 0 and is the only label.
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
						entity.setSourcenameId(temObj.getInt("sourcenameid"));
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
					// On later pages this is the only content in displayList and no labels are
					// added.
					mCommentList.displayList.addAll(mCommentList.recentCommentList);
				}
			}
		}
		return mCommentList;
	}

}
