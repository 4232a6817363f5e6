/*
 * Fetches one page of third-party comments for a news item and parses the JSON reply into a
 * CommentList. getRequestparams stores the lastId cursor and starts the request; parseData treats
 * a cursor of "0" as the first page, adding hot comments and section labels, and adds recent
 * comments on every page. Compared with the other fields, pageid, isloadmore and totalcount are
 * read leniently, while each hot entry must carry an isbigv value. Hot comments precede recent
 * ones in displayList, so label positions index into it.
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
 * 获取第三方评论
 */
public class ThirdPartCommentServant extends BaseServant<CommentList>{
	/**
	 * Cursor of the latest request; it must be set before parseData runs, which calls equals on
	 * it.
	 */
	private String mLastId;
	/**
	 * Reset on each first page and set to its hot comment count. It gives the display index of
	 * the recent label, e.g. 5 hot comments put it at 5.
	 */
	private int hotListCount;

	/**
	 * Records lastId, then sends pm=2, n, o, s and lastid through getLineListsReqURL and
	 * HttpHttpsManager to getData.
	 */
	public void getRequestparams(int newsId,String lastId,int pageSize,int order,ResponseListener<CommentList> responseListeners) {
		mLastId = lastId;
		
		List<NameValuePair> htmllists = new LinkedList<NameValuePair>();
	    htmllists.add(new BasicNameValuePair("pm", "2"));
	    htmllists.add(new BasicNameValuePair("n", String.valueOf(newsId)));
	    htmllists.add(new BasicNameValuePair("o", String.valueOf(order)));
	    htmllists.add(new BasicNameValuePair("s", String.valueOf(pageSize)));
	    htmllists.add(new BasicNameValuePair("lastid", mLastId));
	    String jsonUrl = URLFormatter.getLineListsReqURL("https://news.app.carportal.example/reply_v7.8.5/news/thridcomments", htmllists);
		jsonUrl = HttpHttpsManager.getInstance().getCurrentUrl(jsonUrl);
		getData(jsonUrl, responseListeners);
	}

	public String getCachekey() {
		return null;
	}
	
	
	@Override
	public CommentList parseData(String data) throws JSONException {

		CommentList mCommentList = new CommentList();
		JSONObject obj = new JSONObject(data);
		LogUtil.d("CommentRequest", "reach comment request parse data===" + data);
		// A non-numeric returncode throws NumberFormatException; any nonzero code returns only
		// success and message.
		mCommentList.success = Integer.parseInt(obj.getString("returncode"));
		mCommentList.message = obj.getString("message");
		if (mCommentList.success == 0) {
			if (obj.has("result")) {
				// A missing pageid yields "0", the same value this class treats as the first-page
				// cursor.
				String pageid=obj.getJSONObject("result").has("pageid")?obj.getJSONObject("result").getString("pageid"):"0";
				mCommentList.lastid = pageid;
				// A missing isloadmore becomes false and a missing totalcount an empty string, so
				// neither key fails the parse.
				mCommentList.isloadmore = obj.getJSONObject("result").optBoolean("isloadmore");
				mCommentList.totalCount = obj.getJSONObject("result").optString("totalcount");
				
				// On the first page hotlist must be present, or getJSONArray throws and the whole
				// parse fails.
				if (mLastId.equals("0")) {//热门评论
					hotListCount = 0;
					JSONArray hotArray = obj.getJSONObject("result").getJSONArray("hotlist");
					if (hotArray.length() > 0) {
						hotListCount = hotArray.length();
						mCommentList.labelTextList.add("精彩评论");
						// The hot label is at index 0 and labelPositionList stays in step with
						// labelTextList.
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
							// chatcount and showchat are optional and default to 0 and false.
							entity.setChatCount(temObj.optInt("chatcount"));
							entity.setShowChat(temObj.optBoolean("showchat"));
							
							// isbigv is required; only the exact string "1" makes the entry a big
							// V, any other value gives false.
							String isbigv = temObj.getString("isbigv");
							entity.setBigV("1".equals(isbigv));
							
							entity.setHotcomment(true);
							mCommentList.hotCommentList.add(entity);
						}

						// Hot comments enter displayList first, so recent comments start at index
						// hotListCount.
						mCommentList.displayList.addAll(mCommentList.hotCommentList);
					}
				}

				/** 最新评论 **/
				JSONArray array = obj.getJSONObject("result").getJSONArray("list");
				if (array.length() > 0) {
					if (mLastId.equals("0")) {
						mCommentList.labelTextList.add("最新评论");
						// With no hot comments the recent label is placed at 0 and is the only
						// label.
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
						// Recent entries never read isbigv, so setBigV is not called for them.
						entity.setIsCarAuth(temObj.getInt("iscarowner"));
						entity.setIsBusinessAuth(temObj.getInt("isbusinessauth"));
						entity.setCarName(temObj.getString("carname"));
						entity.setSmallPicUrl(temObj.getString("smallimageurl"));
						entity.setBigPicUrl(temObj.getString("bigimageurl"));
						entity.setUpCount(temObj.getInt("upcount"));
						entity.setSourceUpCount(temObj.getInt("sourceupcount"));
						entity.setChatCount(temObj.optInt("chatcount"));
						entity.setShowChat(temObj.optBoolean("showchat"));
						mCommentList.recentCommentList.add(entity);
					}
					// On later pages displayList holds only these recent comments and no labels
					// are added.
					mCommentList.displayList.addAll(mCommentList.recentCommentList);
				}

			}
		}
		// Returned even when returncode is nonzero or result is missing, with empty lists in those
		// cases.
		return mCommentList;
	}

}
