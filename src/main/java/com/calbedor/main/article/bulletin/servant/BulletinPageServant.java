/*
 * Loads one page of a bulletin: its header data, an optional linked article and a page of messages
 * with their attachments. getRequestParams records the bulletin id in mBulletinId, sends it with
 * the paging values lastid and o, and hands the environment-adjusted URL to getData. parseData
 * then reads the reply into a BulletinPageDataResult, and it uses mBulletinId as the id of each
 * picture it builds, so the id must be set by getRequestParams before a response with pictures is
 * parsed. Most fields are required: a missing key throws JSONException and the page is not
 * delivered.
 */
package com.calbedor.main.article.bulletin.servant;

import android.text.TextUtils;

import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.bean.ImageUnitEntity;
import com.calbedor.main.article.bean.PlatformCardEntity;
import com.calbedor.main.article.bulletin.bean.BulletinPageArticleModeEntity;
import com.calbedor.main.article.bulletin.bean.BulletinPageDataResult;
import com.calbedor.main.article.bulletin.bean.BulletinPageMessageEntity;
import com.calbedor.main.article.bulletin.bean.BulletinPageNewsDataEntity;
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

public class BulletinPageServant extends BaseServant<BulletinPageDataResult> {
	private String Tag = "BulletinPageRequest";
	/**
	 * Shared between request and parse; it must be a numeric string, since parseData converts it
	 * with Integer.parseInt for every picture entry.
	 */
	private String mBulletinId;

	/**
	 * parseData stores the pageid of the last message via setLastId, which is the value a caller
	 * can pass back as lastId to request the following page.
	 */
	public void getRequestParams(String bulletinId, String lastId, String o,final ResponseListener<BulletinPageDataResult> responseListener) {
		this.mBulletinId = bulletinId;
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("n", bulletinId));
		params.add(new BasicNameValuePair("lastid", lastId));
		params.add(new BasicNameValuePair("o", o));
		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.NULL, params, "https://newsnc.app.example/fastnews_v7.7.0/content/News/fastnewscontent");
		String url = formatter.getFormatUrl();
		// 动态切换环境
		url = HttpHttpsManager.getInstance().getCurrentUrl(url);
		getData(url, responseListener);
	}

	public String getCachekey() {
		// An empty cache key, unlike the series request, which uses a fixed non-empty one.
		return "";
	}
	@Override
	public BulletinPageDataResult parseData(String jsonTxt) throws JSONException {
		LogUtil.d(Tag, jsonTxt);
		BulletinPageDataResult ret = new BulletinPageDataResult();
		JSONObject root = new JSONObject(jsonTxt);
		ret.setReturnCode(Integer.parseInt(root.get("returncode").toString()));
		// Both returncode and message are required; a reply without "message" throws
		// JSONException.
		ret.setMessage(root.get("message").toString());
		JSONObject resultJson = root.getJSONObject("result");
		if (ret.getReturnCode() == 0 && resultJson != null) {
			// optBoolean yields false when "isloadmore" is absent, so a missing flag means no
			// further page.
			ret.setLoadMore(resultJson.optBoolean("isloadmore"));
			JSONObject newsDataJson = resultJson.getJSONObject("newsdata");
			// newsdata may be an empty object; without "newsid" no news data is set, so the
			// result's news data stays at its default.
			if (newsDataJson != null && newsDataJson.has("newsid")) {
				BulletinPageNewsDataEntity newsData = new BulletinPageNewsDataEntity();
				newsData.setNewsId(newsDataJson.getInt("newsid"));
				newsData.setNewsTypeId(newsDataJson.getInt("newstypeid"));
				newsData.setTitle(newsDataJson.getString("title"));
				// Only summary and blogurl are optional (optString gives an empty string); every
				// other newsdata key is required.
				newsData.setSummary(newsDataJson.optString("summary"));
				newsData.setImg(newsDataJson.getString("img"));
				newsData.setNewsState(newsDataJson.getString("newsstate"));
				newsData.setNewsAuthorId(newsDataJson.getString("newsauthorid"));
				newsData.setNewsAuthor(newsDataJson.getString("newsauthor"));
				newsData.setCreateTime(newsDataJson.getString("createtime"));
				String replyCount = newsDataJson.getString("reviewcount");
				// An empty review count is stored as "0", so callers can show or parse it as a
				// number.
				if (TextUtils.isEmpty(replyCount)) {
					replyCount = "0";
				}
				newsData.setReviewCount(replyCount);
				newsData.setPublishtiptime(newsDataJson.getString("publishtiptime"));
				newsData.setMemberId(newsDataJson.getInt("memberid"));
				newsData.setHeaderimg(newsDataJson.getString("headimg"));
				newsData.setShowState(newsDataJson.getInt("showstate"));
				newsData.setShareUrl(newsDataJson.getString("shareurl"));
				newsData.setShareImg(newsDataJson.getString("shareimg"));
				newsData.setShareDesc(newsDataJson.getString("sharedesc"));
				newsData.setBlogUrl(newsDataJson.optString("blogurl"));
				ret.setNewsData(newsData);
			}
			JSONObject articleModeJSon = resultJson.getJSONObject("articlemodel");
			// The linked article follows the same rule: it is built only when the object carries
			// an "id".
			if (articleModeJSon != null && articleModeJSon.has("id")) {
				BulletinPageArticleModeEntity articleMode = new BulletinPageArticleModeEntity();
				articleMode.setId(articleModeJSon.getInt("id"));
				articleMode.setTitle(articleModeJSon.getString("title"));
				articleMode.setImg(articleModeJSon.getString("img"));
				articleMode.setCreateTime(articleModeJSon.getString("createtime"));
				articleMode.setJumpPage(articleModeJSon.getInt("jumppage"));
				// An empty replycount is replaced by "0", matching the review-count handling
				// above.
				articleMode.setReplyCount(!TextUtils.isEmpty(articleModeJSon.getString("replycount")) ? articleModeJSon.getString("replycount") : "0");
				articleMode.setType(articleModeJSon.getString("type"));
				articleMode.setUpdateTime(articleModeJSon.getString("updatetime"));
				ret.setArticleMode(articleMode);
			}
			JSONArray messageListJsonArr = resultJson.getJSONArray("messagelist");
			if (messageListJsonArr != null && messageListJsonArr.length() > 0) {
				for (int i = 0; i < messageListJsonArr.length(); i++) {
					JSONObject message = messageListJsonArr.getJSONObject(i);
					BulletinPageMessageEntity messageObj = new BulletinPageMessageEntity();
					PlatformCardEntity entity = new PlatformCardEntity();
					// Overwritten on each pass, so after the loop it holds the pageid of the last
					// message; an empty list leaves lastId unset.
					ret.setLastId(message.getString("pageid"));
					// Each message is mapped onto a PlatformCardEntity: messageid becomes newsid,
					// memberid becomes userid, and upcount becomes the praise count.
					entity.setNewsid(message.getInt("messageid"));
					entity.setUserid(message.getInt("memberid"));
					entity.setUsername(message.getString("authorname"));
					entity.setSmallpic(message.getString("headimg"));
					entity.setPublishtime(message.getString("publishtime"));
					entity.setContent(message.getString("content"));
					entity.setPraisenum(message.getInt("upcount"));
					entity.setShareurl(message.getString("shareurl"));
					entity.setBlogUrl(message.optString("blogurl"));
					entity.setReplycount(!TextUtils.isEmpty(message.getString("replycount")) ? message.getString("replycount") : "0");
					// attachments is required; an empty array leaves the thumbnail and picture
					// lists unset on the entity.
					JSONArray attachmentsArr = message.getJSONArray("attachments");
					if (attachmentsArr != null && attachmentsArr.length() > 0) {
						ArrayList<ImageUnitEntity> imageList = new ArrayList<ImageUnitEntity>();
						// Nine is only the starting capacity; more pictures grow the list.
						ArrayList<ImageEntity> picList = new ArrayList<>(9);
						int attachmentSize = attachmentsArr.length();
						for (int j = 0; j < attachmentSize; j++) {
							JSONObject attachmentJson = attachmentsArr.getJSONObject(j);
							ImageUnitEntity unitEntity = new ImageUnitEntity();
							// Every attachment goes into imageList whatever its type.
							unitEntity.setImgType(attachmentJson.getInt("attachtype"));
							unitEntity.setPicUrl(attachmentJson.getString("picurl"));
							unitEntity.setThumbnailUrl(attachmentJson.getString("thumbnailpicurl"));
							unitEntity.setVideourl(attachmentJson.getString("videourl"));
							unitEntity.setImgWidth(attachmentJson.getInt("width"));
							unitEntity.setImgHeight(attachmentJson.getInt("height"));
							imageList.add(unitEntity);
							// Attachments whose type is not 1 also go into picList; for types 1,
							// 2, 2 the image list holds three entries and the picture list two.
							if (attachmentJson.getInt("attachtype") != 1) {
								ImageEntity imgEntity = new ImageEntity();
								imgEntity.setSmallPic(attachmentJson.getString("picurl"));
								// A non-numeric mBulletinId throws NumberFormatException here,
								// which this method neither catches nor declares.
								imgEntity.setId(Integer.parseInt(mBulletinId));
								// Each picture takes the message content as its title.
								imgEntity.setImgTitle(message.getString("content"));
								picList.add(imgEntity);
							}
						}
						entity.setThumbnailList(imageList);
						entity.setPicList(picList);

					}
					messageObj.setMsgState(message.getString("messagestate"));
					messageObj.setCardEntity(entity);
					// Messages are appended in the order the server sent them.
					ret.msgList.resourceList.add(messageObj);
				}
			}
		}
		return ret;
	}
}
