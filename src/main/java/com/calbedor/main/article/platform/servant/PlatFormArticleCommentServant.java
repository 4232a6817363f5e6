/*
 * Requests one page of comments on a platform news item and parses the reply into a
 * CommentResultBean. getCommentList records the paging values, builds the query with the item id,
 * the lastid cursor and the page size, and starts the request. parseData then reads the header
 * fields and, only when returncode is 0, builds up to two comment groups, hot comments first and
 * latest comments second. Any JSON error, including a required field missing from a single
 * comment, aborts the whole parse with an ApiException.
 */
package com.calbedor.main.article.platform.servant;

import com.calbedor.main.article.bean.CommentResultBean;
import com.calbedor.mainlib.common.constant.AHClientConfig;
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

public class PlatFormArticleCommentServant extends BaseServant<CommentResultBean>{
	
	private int mNewsId; // 新闻ID
	private int mVideoId; // 视频ID
	/**
	 * Paging cursor from the caller, sent unchanged as the lastid parameter.
	 */
	private String mLastId;
	private int mPageSize; // 每页个评论数
	private int mOrder;
	private int hotListCount;

	/**
	 * newId becomes the n parameter and mPageSize the ps parameter; the query also carries fixed a
	 * and pm values and the client version from AHClientConfig.
	 */
	public void getCommentList(int newId, String mLastId, int mPageSize, int mOrder, ResponseListener<CommentResultBean> responseListeners){
		this.mNewsId = newId;
		this.mLastId = mLastId;
		this.mPageSize = mPageSize;
        this.mOrder = mOrder;
		List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
		htmlParams.add(new BasicNameValuePair("a", "2"));
		htmlParams.add(new BasicNameValuePair("pm", "2"));
		htmlParams.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
		htmlParams.add(new BasicNameValuePair("n",String.valueOf(mNewsId)));
		htmlParams.add(new BasicNameValuePair("lastid",mLastId));
		htmlParams.add(new BasicNameValuePair("ps", String.valueOf(mPageSize)));
		
		String url = URLFormatter.getLineListsReqURL("https://news.app.example/reply_v7.2.0/news/newsplatformcomments", htmlParams);
		// The address formatted above is passed to HttpHttpsManager, and the address it returns,
		// not the original, is the one requested.
		url = HttpHttpsManager.getInstance().getCurrentUrl(url);
		getData(url, responseListeners);
	}
	 

	public int getMethod(){
		return 0;
	}

	@Override
	public CommentResultBean parseData(String jsonTxt) throws ApiException
	{

		CommentResultBean ret = new CommentResultBean();
		JSONObject root;
		try {
			root = new JSONObject(jsonTxt);
			// returncode and message are required; if either is missing, the JSONException below
			// becomes an ApiException with code -20002.
			ret.setReturncode(root.getInt("returncode"));
			ret.setMessage(root.getString("message"));
			// Any non-zero code returns a bean holding just the code and message, with no comment
			// groups.
			if(ret.getReturncode()==0){
				root = root.getJSONObject("result");
				// These three keys are optional: a missing pageid or totalcount yields an empty
				// string, and a missing isloadmore yields false.
				ret.setPageid(root.optString("pageid"));
				ret.setIsloadmore(root.optBoolean("isloadmore"));
				ret.setCommentCount(root.optString("totalcount"));
				
				CommentResultBean.CommentGroupBean mHotGroupBean;
				// A missing or non-array hotlist is skipped rather than failing the parse.
				JSONArray hotArray = root.optJSONArray("hotlist");
				if(null != hotArray){
					mHotGroupBean = new CommentResultBean.CommentGroupBean();
					// The loop adds straight into the list held by the new group, and the size
					// check below reads that same list.
					List<CommentResultBean.CommentGroupBean.CommentBean> mCommentLists = mHotGroupBean.getmCommentLists();
					int len = hotArray.length();
					for(int i=0; i<len; i++){
						CommentResultBean.CommentGroupBean.CommentBean mCommentBean = new CommentResultBean.CommentGroupBean.CommentBean();
						JSONObject object = hotArray.getJSONObject(i);
						// Every get call here requires its key, so one malformed hot comment fails
						// the whole response.
						mCommentBean.setId(object.getInt("id"));
						mCommentBean.setFloor(object.getInt("floor"));
						mCommentBean.setUsername(object.getString("name"));
						mCommentBean.setReplytime(object.getString("time"));
						mCommentBean.setReplycontent(object.getString("content"));
						mCommentBean.setIsadd(object.getBoolean("isadd"));
						mCommentBean.setSourcenameId(object.getInt("sourcenameid"));
						mCommentBean.setSourcename(object.getString("sourcename"));
						mCommentBean.setSourcecontent(object.getString("sourcecontent"));
						mCommentBean.setUserId(object.getInt("nameid"));
						mCommentBean.setUserHead(object.getString("namepic"));
						mCommentBean.setIsSocialize(object.getInt("issocialize"));
						mCommentBean.setIsCarAuth(object.getInt("iscarowner"));
						mCommentBean.setIsBusinessAuth(object.getInt("isbusinessauth"));
						mCommentBean.setCarName(object.getString("carname"));
						mCommentBean.setSmallPicUrl(object.getString("smallimageurl"));
						mCommentBean.setBigPicUrl(object.getString("bigimageurl"));
						mCommentBean.setUpCount(object.getInt("upcount"));
						mCommentBean.setSourceUpCount(object.getInt("sourceupcount"));
						mCommentBean.setHotcomment(true);
						// Only chatcount, showchat and isbigv are optional, defaulting to 0, false
						// and 0.
						mCommentBean.setChatCount(object.optInt("chatcount"));//聊友数量
						mCommentBean.setShowChat(object.optBoolean("showchat"));//聊友按钮
						// Only an isbigv of exactly 1 marks the user; 0, 2 or a missing key all
						// give false.
						mCommentBean.setPlatVUser(object.optInt("isbigv", 0) == 1);
						mCommentLists.add(mCommentBean);
					}
					// An empty hotlist array adds no group, so the result may hold zero, one or
					// two groups.
					if(mCommentLists.size() > 0){
						mHotGroupBean.setTitle("精彩评论");
						ret.getmGroupLists().add(mHotGroupBean);
					}
				}
                //最新评论
                CommentResultBean.CommentGroupBean mLatestGroupBean;
                // Latest comments are parsed with the same required and optional fields as the hot
                // list, except that hotcomment is left unset.
                JSONArray lastArray = root.optJSONArray("list");
                if(null != lastArray){
                    mLatestGroupBean = new CommentResultBean.CommentGroupBean();
                    List<CommentResultBean.CommentGroupBean.CommentBean> mCommentLists = mLatestGroupBean.getmCommentLists();
                    int len = lastArray.length();
                    for(int i=0; i<len; i++){
                        JSONObject object = lastArray.getJSONObject(i);
                        CommentResultBean.CommentGroupBean.CommentBean entity = new CommentResultBean.CommentGroupBean.CommentBean();
                        entity.setId(object.getInt("id"));
                        entity.setFloor(object.getInt("floor"));
                        entity.setUsername(object.getString("name"));
                        entity.setReplytime(object.getString("time"));
                        entity.setReplycontent(object.getString("content"));
                        entity.setIsadd(object.getBoolean("isadd"));
                        entity.setSourcenameId(object.getInt("sourcenameid"));
                        entity.setSourcename(object.getString("sourcename"));
                        entity.setSourcecontent(object.getString("sourcecontent"));
                        entity.setUserId(object.getInt("nameid"));
                        entity.setUserHead(object.getString("namepic"));
                        entity.setIsSocialize(object.getInt("issocialize"));
                        entity.setIsCarAuth(object.getInt("iscarowner"));
                        entity.setIsBusinessAuth(object.getInt("isbusinessauth"));
                        entity.setCarName(object.getString("carname"));
                        entity.setSmallPicUrl(object.getString("smallimageurl"));
                        entity.setBigPicUrl(object.getString("bigimageurl"));
                        entity.setUpCount(object.getInt("upcount"));
                        entity.setSourceUpCount(object.getInt("sourceupcount"));
                        entity.setChatCount(object.optInt("chatcount"));//聊友数量
                        entity.setShowChat(object.optBoolean("showchat"));//聊友按钮
                        entity.setPlatVUser(object.optInt("isbigv", 0) == 1);

                        mCommentLists.add(entity);
                    }
                    // Appended after the hot group, so when both groups exist the latest group is
                    // second in the list.
                    if(mCommentLists.size() > 0){
                        mLatestGroupBean.setTitle("最新评论");
                        ret.getmGroupLists().add(mLatestGroupBean);
                    }

                }
			}

		} catch (JSONException e) {
			// Wraps every JSON failure, keeping the original exception as the cause.
			throw new ApiException(-20002,"解析Json异常",e);
		}
		return ret;
	}
	
	
}
