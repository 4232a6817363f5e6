/*
 * Fetches one page of comments on a single picture and parses the JSON reply into a CommentList.
 * Paging uses a 1-based page index and page size rather than a cursor; getRequestParams stores
 * both for parseData. Page 1 adds the hot comments, if the reply has any, plus section labels;
 * every page adds recent comments. Recent floors are computed locally from the total row count and
 * the page offset instead of being read from the reply.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.Comment;
import com.calbedor.main.article.bean.CommentList;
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

public class PicCommentServant extends BaseServant<CommentList>{
	
	
	/**
	 * 1-based page of the latest request; parseData uses it for the first-page checks and the
	 * floor offset.
	 */
	private int mPageIndex;
	/**
	 * Page size of the latest request, used to offset floor numbers on later pages.
	 */
	private int mPageSize;
	private int hotListCount;
	/**
	 * Stores the paging values first so parseData can compute floors, then sends pm=2, the paging
	 * values, the picture URL and newsId as objid.
	 */
	public void getRequestParams(String picUrl,
			int pageIndex, int pageSize, int newsId,ResponseListener<CommentList> responseListener) {
		mPageIndex = pageIndex;
		mPageSize = pageSize;
		List<NameValuePair> lists = new LinkedList<NameValuePair>();
		lists.add(new BasicNameValuePair("pm", "2"));
		lists.add(new BasicNameValuePair("pageindex", String.valueOf(pageIndex)));
		lists.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
		lists.add(new BasicNameValuePair("imgurl", picUrl));
		lists.add(new BasicNameValuePair("objid", String.valueOf(newsId)));
		String jsonUrl = URLFormatter.getEqualsListsReqURL("https://newsnc.app.carportal.example/reply_v7.8.5/news/NewsImgReplyList.ashx", lists);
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
		
		// A non-numeric returncode throws NumberFormatException; any nonzero code returns only
		// success and message.
		mCommentList.success = Integer.parseInt(obj.getString("returncode"));
		mCommentList.message = obj.getString("message");
		if (mCommentList.success == 0) {
			if (obj.has("result")) {
				// hotlist is optional here; when absent, displayList starts with recent comments.
				if (obj.getJSONObject("result").has("hotlist")) {//热门评论
					JSONArray hotArray = obj.getJSONObject("result").getJSONArray("hotlist");
					// Hot entries are kept only on page 1; on later pages a non-empty hotlist is
					// ignored.
					if (hotArray.length() > 0 && mPageIndex==1) {
						hotListCount = hotArray.length();
						mCommentList.labelTextList.add("精彩评论");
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
							entity.setHotcomment(true);
							entity.setUpCount(temObj.getInt("upcount"));
							// chatcount and showchat may be missing and then become 0 and false.
							entity.setChatCount(temObj.optInt("chatcount"));
							entity.setShowChat(temObj.optBoolean("showchat"));
							mCommentList.hotCommentList.add(entity);
						}

						mCommentList.displayList.addAll(mCommentList.hotCommentList);
					}
				}

				/** 最新评论 **/
				mCommentList.recentCount = obj.getJSONObject("result").getInt("rowcount");
				mCommentList.pageCount = obj.getJSONObject("result").getInt("pagecount");
				JSONArray array = obj.getJSONObject("result").getJSONArray("list");
				if (array.length() > 0) {
					if (mPageIndex == 1) {
						mCommentList.labelTextList.add("最新评论");
						// The recent label sits right after the hot comments, e.g. index 4 after 4
						// hot comments, or 0 when there are none.
						mCommentList.labelPositionList.add(mCommentList.hotCommentList.size());
					}
					for (int i = 0; i < array.length(); i++) {					
						JSONObject temObj = array.getJSONObject(i);
						Comment entity = new Comment();
						entity.setId(temObj.getInt("id"));
						// floor numbers count down from the total across pages
						int floor = mCommentList.recentCount-i-(mPageIndex-1)*mPageSize;
						entity.setFloor(floor);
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
						// Reads iscarowner when present and falls back to iscarower, which must
						// then exist.
						entity.setIsCarAuth(temObj.has("iscarowner") ? temObj.getInt("iscarowner") : temObj.getInt("iscarower"));
						entity.setIsBusinessAuth(temObj.getInt("isbusinessauth"));
						entity.setCarName(temObj.getString("carname"));
						// Recent entries set no image URLs and no source up-count.
						entity.setUpCount(temObj.getInt("upcount"));
						entity.setChatCount(temObj.optInt("chatcount"));
						entity.setShowChat(temObj.optBoolean("showchat"));
						mCommentList.recentCommentList.add(entity);
					}
					// On page 1 recent comments follow the hot ones; on other pages they are the
					// whole displayList.
					mCommentList.displayList.addAll(mCommentList.recentCommentList);
				}
			}
		}
		return mCommentList;
	}
}
