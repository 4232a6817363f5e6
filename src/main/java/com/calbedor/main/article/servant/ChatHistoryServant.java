/*
 * Fetches one page of chat messages between two users on an object and parses them into a
 * ChatHistoryResult. getChatHistoryList builds the query, rewrites it through HttpHttpsManager and
 * hands it, with the caller's listener, to the base getData. getDataChecker supplies a validator
 * that rejects replies lacking returncode or message, or carrying a non-zero code. parseData keeps
 * the paging fields and marks each message as the logged-in user's own or someone else's.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.ChatHistoryEntity;
import com.calbedor.main.article.bean.result.ChatHistoryResult;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天记录接口访问类
 * 
 */
public class ChatHistoryServant extends BaseServant<ChatHistoryResult> {

	/**
	 * 获取聊天数据
	 * @param appId
	 * @param mLastid
	 * @param mPageSize
	 * @param mPageObjID
	 * @param mCurrentLeftId
	 * @param mCurrentCenterId
	 * @param tp
	 * @param responseListener
	 */
	public void getChatHistoryList(int appId,String mLastid, int mPageSize, String mPageObjID, int mCurrentLeftId, int mCurrentCenterId, String tp, ResponseListener<ChatHistoryResult> responseListener) {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		String url = "https://news.app.calbedor.com.cn/reply_v10.0.0/news/chatdetail.ashx";
		// mCurrentLeftId and mCurrentCenterId go out as usera and userb. lastid is sent as given;
		// parseData records the reply's lastid and isloadmore, which a caller can pass back for
		// the next page.
		params.add(new BasicNameValuePair("appid", String.valueOf(appId)));
		params.add(new BasicNameValuePair("lastid", mLastid));
		params.add(new BasicNameValuePair("pagesize", String.valueOf(mPageSize)));
		params.add(new BasicNameValuePair("objid", mPageObjID));
		params.add(new BasicNameValuePair("usera", String.valueOf(mCurrentLeftId)));
		params.add(new BasicNameValuePair("userb", String.valueOf(mCurrentCenterId)));
		params.add(new BasicNameValuePair("tp", tp));
		setTag(null);
		URLFormatter paramFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V, params,
		        url);
		String reqURL = paramFormatter.getFormatUrl();

		reqURL = HttpHttpsManager.getInstance().getCurrentUrl(reqURL);
		getData(reqURL, responseListener);
	}

	@Override
	public ChatHistoryResult parseData(String jsonTxt) throws Exception {
		
		ChatHistoryResult mChatHistory = new ChatHistoryResult();

		JSONObject object = new JSONObject(jsonTxt);
		// optInt reads a missing returncode as 0, which this method treats as success. Missing
		// fields are rejected by MeDataChecker, not here.
		int returncode = object.optInt("returncode");
		mChatHistory.setReturncode(returncode);
		mChatHistory.setMessage(object.optString("message"));
		if (returncode == 0) {
			// Only a zero code fills the paging fields and messages. Otherwise the result carries
			// just the code and the message.
			JSONObject result = object.optJSONObject("result");
			mChatHistory.setLoadMore(result.optBoolean("isloadmore"));
			mChatHistory.setLastid(result.optString("lastid"));
			// getJSONArray throws JSONException out of parseData when commentlist is missing. An
			// empty array leaves the comment list unset.
			JSONArray array = result.getJSONArray("commentlist");
			if (array != null && array.length() > 0) {
				int len = array.length();
				// Read once per page rather than once per message.
				int userid = UmsAnalytics.getUserId();
				ArrayList<ChatHistoryEntity> commentList = new ArrayList<ChatHistoryEntity>(len);
				for (int i = 0; i < len; i++) {
					JSONObject item = array.getJSONObject(i);
					ChatHistoryEntity entity = new ChatHistoryEntity();
					int nameId = item.optInt("nameid");
					entity.setId(item.optInt("id"));
					entity.setUserid(nameId);
					entity.setName(item.optString("name"));
					entity.setHeadPortrait(item.optString("namepic"));
					entity.setIscarowner(item.optInt("iscarowner"));
					entity.setIsbusinessauth(item.optInt("isbusinessauth"));
					entity.setCarownerlevels(item.optInt("carownerlevels"));
					entity.setCommentTime(item.optString("time"));
					entity.setContent(item.optString("content"));
					entity.setIsdel(item.optBoolean("isdel"));
					// Source 1 marks a message sent by the logged-in user. Example: userid 57 and
					// nameid 57 give 1. A userid of 0 gives 0 even when nameid is also 0, so two
					// zero ids never count as a match.
					if (userid == nameId && userid != 0) {
						entity.setSource(1);
					} else {
						entity.setSource(0);
					}
					commentList.add(entity);
				}
				
				mChatHistory.setCommentlist(commentList);
			}
		}
		
		return mChatHistory;
	}

	//========================================错误码校验========================================
	
	@Override
	public IDataChecker getDataChecker() {
		return new MeDataChecker();
	}

	/**
	 * Validates the raw reply text. Every failure returns false with code -1, except a non-zero
	 * server code, which is passed through together with the server's message.
	 */
	static class MeDataChecker implements IDataChecker {

		@Override
		public CheckerResult checkData(String data) {
			CheckerResult mDataCheckerResult;
			try {
				JSONObject jsonObject = new JSONObject(data);
				// 检测错误码
				if (!jsonObject.has("returncode")) {
					mDataCheckerResult = new CheckerResult(false, -1, "data has no 'returncode' param!");
				} else {
					int code = jsonObject.getInt("returncode");
					// 检测消息
					if (!jsonObject.has("message")) {
						mDataCheckerResult = new CheckerResult(false, -1, "data has no 'message' param!");
					} else {
						String msg = jsonObject.getString("message");
						// 根据错误码判断执行结果
						if (code != 0) {
							mDataCheckerResult = new CheckerResult(false, code, msg);
						} else {
							mDataCheckerResult = new CheckerResult(true, 0, "");
						}
					}
				}
			} catch (JSONException e) {
				// Malformed JSON is reported through the CheckerResult with the parser's message
				// instead of being thrown.
				e.printStackTrace();
				mDataCheckerResult = new CheckerResult(false, -1, e.getMessage());
			}
			return mDataCheckerResult;
		}
	}

}
