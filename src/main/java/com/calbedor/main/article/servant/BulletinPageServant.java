/*
 * Requests one page of a one-line news article together with its messages and their comments, and
 * parses the reply into a BulletinPageDataResult. getRequestParams sends the article id, a last-id
 * cursor and an order value; parseData fills the return code and message, then the load-more flag,
 * the optional news data and article model, and one message entity per element of messagelist.
 * While parsing, lastId is set to the pageid of the final message, a value a caller can send back
 * as lastId for the next page.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.BulletinPageArticleModeEntity;
import com.calbedor.main.article.bean.BulletinPageAttachmentEntity;
import com.calbedor.main.article.bean.BulletinPageCommentEntity;
import com.calbedor.main.article.bean.BulletinPageCommentItemEntity;
import com.calbedor.main.article.bean.BulletinPageDataResult;
import com.calbedor.main.article.bean.BulletinPageListItemHeader;
import com.calbedor.main.article.bean.BulletinPageListItemViewAction;
import com.calbedor.main.article.bean.BulletinPageMessageEntity;
import com.calbedor.main.article.bean.BulletinPageNewsDataEntity;
import com.calbedor.main.article.constant.UrlConstant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.net.BaseServant;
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

/**
 * 一句话新闻文章(文章+评论)内容
 * 
 */
public class BulletinPageServant extends BaseServant<BulletinPageDataResult> {
	
	/**
	 * Log tag for the raw reply in parseData.
	 */
	private String Tag = "BulletinPageRequest";

	/**
	 *
	 * 一句话新闻文章(文章+评论)内容
	 * 
	 * @param  bulletinId  文章编号
	 * @param  lastId  最后一条ID
	 * @param  order  排序方式
	 * @param  responseListener  回调接口
	 */
	public void getRequestParams(String bulletinId,String lastId,String order, ResponseListener<BulletinPageDataResult> responseListener){
		List<NameValuePair> cacheparams = new LinkedList<NameValuePair>();
		cacheparams.add(new BasicNameValuePair("n", bulletinId));
		cacheparams.add(new BasicNameValuePair("lastid",lastId));
		cacheparams.add(new BasicNameValuePair("o", order));
		// Uses the FASTNEWS_NOC_URL base with EParamInfo.NULL, unlike the series request, which
		// uses FASTNEWS_URL with PM.
		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.NULL, cacheparams, UrlConstant.FASTNEWS_NOC_URL.concat("/content/News/fastnewscontent"));
        String url = formatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
		getData(url, responseListener);
    }

	/**
	 * The same empty key is returned for every article, cursor and order.
	 */
	public String getCachekey() {
		return "";
	}

	@Override
	public BulletinPageDataResult parseData(String jsonTxt) throws JSONException {
		LogUtil.d(Tag, jsonTxt);
		BulletinPageDataResult ret =new  BulletinPageDataResult();
		JSONObject root =  new JSONObject(jsonTxt) ;
		// returncode and message are both required; a missing key throws JSONException and a
		// non-numeric code throws NumberFormatException.
		ret.setReturnCode(Integer.parseInt(root.get("returncode").toString()));
		ret.setMessage(root.get("message").toString());
		// "result" must be present as an object, even when the return code is non-zero, or
		// getJSONObject throws.
		JSONObject resultJson = root.getJSONObject("result");
        // With a non-zero code only the return code and message are filled in.
        if (ret.getReturnCode()==0&&resultJson!=null) {
        	
        	/**
			 * 判断当前文章(文章+评论)是否有下一页
			 */
        	ret.setLoadMore(resultJson.optBoolean("isloadmore"));
        	
        	// "newsdata" is required as an object, but its fields are read only when it has a
        	// newsid, so an empty object leaves the news data unset.
        	JSONObject newsDataJson = resultJson.getJSONObject("newsdata");
	        if (newsDataJson != null && newsDataJson.has("newsid")) {
	        	BulletinPageNewsDataEntity newsData=new BulletinPageNewsDataEntity();
	        	newsData.setNewsId(newsDataJson.getInt("newsid"));
	        	newsData.setNewsTypeId(newsDataJson.getInt("newstypeid"));
	        	newsData.setNewsTypeName(newsDataJson.getString("newstypeanme"));
		        newsData.setTitle(newsDataJson.getString("title"));
		        // summary and blogurl are the only optional fields here (empty string when
		        // missing); every other key must exist.
		        newsData.setSummary(newsDataJson.optString("summary"));
		        newsData.setImg(newsDataJson.getString("img"));
		        newsData.setNewsState(newsDataJson.getString("newsstate"));
		        newsData.setNewsAuthorId(newsDataJson.getString("newsauthorid"));
		        newsData.setNewsAuthor(newsDataJson.getString("newsauthor"));
		        newsData.setCreateTime(newsDataJson.getString("createtime"));
	        	newsData.setReviewCount(newsDataJson.getInt("reviewcount"));
		        newsData.setPublishtiptime(newsDataJson.getString("publishtiptime"));
		        newsData.setMemberId(newsDataJson.getInt("memberid"));
		        newsData.setHeaderimg(newsDataJson.getString("headimg"));
		        newsData.setShowState(newsDataJson.getInt("showstate"));
		        newsData.setShareUrl(newsDataJson.getString("shareurl"));
		        newsData.setBlogUrl(newsDataJson.optString("blogurl"));
		      
		        ret.setNewsData(newsData);
	        }
	        
	        
	        // Same pattern as newsdata: required object, filled only when it carries an "id".
	        JSONObject articleModeJSon = resultJson.getJSONObject("articlemodel");
	        if (articleModeJSon != null && articleModeJSon.has("id")) {
	        	BulletinPageArticleModeEntity articleMode=new BulletinPageArticleModeEntity();
	        	articleMode.setId(articleModeJSon.getInt("id"));
	        	articleMode.setTitle(articleModeJSon.getString("title"));
		        articleMode.setImg(articleModeJSon.getString("img"));
		        articleMode.setCreateTime(articleModeJSon.getString("createtime"));
		        articleMode.setJumpPage(articleModeJSon.getInt("jumppage"));
		        articleMode.setReplyCount(articleModeJSon.getInt("replycount"));
		        articleMode.setType(articleModeJSon.getString("type"));
		        articleMode.setUpdateTime(articleModeJSon.getString("updatetime"));
		        ret.setArticleMode(articleMode);
	        }
	        
	        // "messagelist" must exist as an array; an empty array adds no messages and leaves
	        // lastId unchanged.
	        JSONArray messageListJsonArr = resultJson.getJSONArray("messagelist");
	        if (messageListJsonArr != null && messageListJsonArr.length() > 0) {
	        	int messageSize=messageListJsonArr.length();
	        	for(int i=0;i<messageSize;i++){
	        		JSONObject message=messageListJsonArr.getJSONObject(i);
	        		
	        		/**
	        		 * 一句话新闻文章列表内容
	        		 */
		        	BulletinPageMessageEntity messageObj = new BulletinPageMessageEntity();
		        	
		        	//消息header头部
		        	BulletinPageListItemHeader messageHeaderObj=new  BulletinPageListItemHeader();
		        	// The message id is copied into the header, action, each attachment and the
		        	// comment entity so that each part can be tied back to its message.
		        	int messageId=message.getInt("messageid");
		        	// Overwritten on every message, so the last one wins: with pageids "a", "b",
		        	// "c" the result carries lastId "c".
		        	ret.setLastId(message.getString("pageid"));
		        	messageHeaderObj.setMsgId(messageId);
		        	messageHeaderObj.setAuthorId(message.getString("authorid"));
		        	messageHeaderObj.setAuthorName(message.getString("authorname"));
		        	messageHeaderObj.setHeadImg(message.getString("headimg"));
		        	messageHeaderObj.setMemberId(message.getInt("memberid"));
		        	messageHeaderObj.setPublishTime(message.getString("publishtime"));
		        	messageHeaderObj.setMsgState(message.getString("messagestate"));
		        	messageHeaderObj.setContent(message.getString("content"));
		        	messageHeaderObj.setBlogUrl(message.optString("blogurl"));
		        	
		        	messageObj.setHeader(messageHeaderObj);
		        	
		        	//消息操作
		        	BulletinPageListItemViewAction messageActionObj=new  BulletinPageListItemViewAction();
		        	messageActionObj.setMessageId(messageId);
		        	messageActionObj.setUpCount(message.getInt("upcount"));
		        	messageActionObj.setShareUrl(message.getString("shareurl"));
		        	messageActionObj.setReplyCount(message.getInt("replycount"));
		        	messageObj.setViewAction(messageActionObj);
		        	
		        	//消息图片
		        	JSONArray attachmentsArr = message.getJSONArray("attachments");
		        	if (attachmentsArr != null && attachmentsArr.length() > 0) {
		        		ArrayList<BulletinPageAttachmentEntity> attachmentList=new ArrayList<BulletinPageAttachmentEntity>();
		        		int attachmentSize=attachmentsArr.length();
			        	for(int j=0;j<attachmentSize;j++){
			        		JSONObject  attachmentJson=attachmentsArr.getJSONObject(j);
			        		BulletinPageAttachmentEntity attachmentEntity=new BulletinPageAttachmentEntity();
			        		attachmentEntity.setType(attachmentJson.getInt("attachtype"));
			        		attachmentEntity.setPicUrl(attachmentJson.getString("picurl"));
			        		attachmentEntity.setVideoPageUrl(attachmentJson.getString("videourl"));
			        		attachmentEntity.setWidth(attachmentJson.getInt("width"));
			        		attachmentEntity.setHeight(attachmentJson.getInt("height"));
			        		attachmentEntity.setMessageId(messageId);
			        		attachmentList.add(attachmentEntity);
			        	}
			        	messageObj.setAttachmentList(attachmentList);
		        		
		        	}
		        	
		        	
		        	//评论列表头
		        	BulletinPageCommentItemEntity commentItemEntity=new BulletinPageCommentItemEntity();
		        	commentItemEntity.setMessageId(messageId);
		        	ArrayList<BulletinPageCommentEntity> commentList=new ArrayList<BulletinPageCommentEntity>();
		        	JSONArray commentListArr = message.getJSONArray("commentlist");
		        	if(commentListArr != null && commentListArr.length() > 0) { 
		        		int commentsSize=commentListArr.length();
		        		for(int k=0;k<commentsSize;k++){
			        		JSONObject commentJson=commentListArr.getJSONObject(k);
			        		BulletinPageCommentEntity commentEntity=new BulletinPageCommentEntity();
			        		commentEntity.setUserId(commentJson.getInt("userid"));
			        		commentEntity.setUserName(commentJson.getString("username"));
			        		// headimg is optional for comments; the other comment fields,
			        		// including the key "iscarower", are required.
			        		commentEntity.setHeadPic(commentJson.optString("headimg"));
			        		commentEntity.setContent(commentJson.getString("content"));
			        		commentEntity.setIsSocialize(commentJson.getInt("issocialize"));
			        		commentEntity.setIsCarowner(commentJson.getInt("iscarower"));
			        		commentEntity.setCarName(commentJson.getString("carname"));
			        		commentEntity.setIsBusinessauth(commentJson.getInt("isbusinessauth"));
			        		commentList.add(commentEntity);
			        	}
		        	}
		          
		        	//评论列表数据
		        	commentItemEntity.setCommentList(commentList);
		        	messageObj.setCommentEntity(commentItemEntity);
		        	
		        	// Messages are appended in reply order, after those already present in
		        	// msgList.
		        	ret.msgList.resourceList.add(messageObj);
	        	}
	        }
        }
		return ret;
	}

}
