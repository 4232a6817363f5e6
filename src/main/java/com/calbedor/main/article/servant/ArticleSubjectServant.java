/*
 * Loads one article subject by id: its info block, its labelled groups, and the news entries in
 * each group. It also keeps the raw JSON in HttpCacheDb under the TAG key. getArticleSubjectList
 * builds a GET URL, and the base class hands the body to parseData. parseData parses it with the
 * static parseResult and refreshes the cache. getCacheDb rebuilds a Result from the cached body
 * with the same parser, so cached and live data go through identical parsing.
 */
package com.calbedor.main.article.servant;

import android.text.TextUtils;

import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.SubjectEntity;
import com.calbedor.main.article.bean.SubjectLableEntity;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.HttpCacheDb;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.LogUtil;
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

public class ArticleSubjectServant extends BaseServant<Result<SubjectEntity>> {
	private HttpCacheDb httpCacheDb;
	/**
	 * Also serves as the HttpCacheDb key, so log tag and cache row share this string.
	 */
	public static final String TAG = "ArticleSubjectServant";

	public ArticleSubjectServant() {
		super();
		httpCacheDb = HttpCacheDb.getInstance();
	}

	/**
	 * Index 1 of the search result is taken as the cached body; an empty body yields null
	 * without parsing.
	 */
	public Result<SubjectEntity> getCacheDb() {
		// The lookup returns an array, and slot 1 holds the stored body.
		String[] str = httpCacheDb.search(TAG);
		if (TextUtils.isEmpty(str[1]))
			return null;
		return parseResult(str[1]);
	} 

	@Override
	public Result<SubjectEntity> parseData(String data) throws Exception {
		LogUtil.d(TAG, data);
		Result<SubjectEntity> result = parseResult(data);
		// The delete runs before the code is checked. A response that fails to parse, or has a
		// non-zero code, therefore removes the previous cached copy, and only a code of 0 stores a
		// new one stamped with the current milliseconds.
		httpCacheDb.delete(TAG);
		if (null != result && result.returncode == 0)
			httpCacheDb.add(TAG, data, System.currentTimeMillis() + "");
		
		return result;
	}

	public static Result<SubjectEntity> parseResult(String data) {

		Result<SubjectEntity> resultFunctionEntity = new Result<SubjectEntity>();
		// A JSONException is printed and turns the return code into -1, so parseData does not cache
		// the answer. If "labellist" is missing, the message is set but no result is.
		try {
			JSONObject dataJson = new JSONObject(data);
			int returncode = dataJson.getInt("returncode");
			resultFunctionEntity.returncode = returncode;
			resultFunctionEntity.message = dataJson.optString("message");
			// A code of 0 without "result" gives a Result with its code and message but no entity.
			if (returncode == 0 && dataJson.has("result")) {
				SubjectEntity articleSubject = new SubjectEntity();
				JSONObject resutJson = dataJson.optJSONObject("result");
				JSONObject subjectinfo = resutJson
						.optJSONObject("subjectinfo");
				// opt* reads default missing fields to an empty string or 0, while get* reads
				// below throw.
				articleSubject.setInfo(subjectinfo.optString("info"));
				articleSubject.setShareUrl(subjectinfo.optString("shareurl"));
				articleSubject.setSubjectImgurl(subjectinfo.optString("logo"));
				articleSubject.setImgurl(subjectinfo.optString("img"));
				articleSubject.setId(subjectinfo.optInt("id"));
				articleSubject.setTitle(subjectinfo.optString("title"));
				articleSubject.setShareDesc(subjectinfo.optString("sharedesc"));
				List<SubjectLableEntity> list = new ArrayList<SubjectLableEntity>();

				JSONArray labelList = resutJson.getJSONArray("labellist");
				for (int x = 0; x < labelList.length(); x++) {
					SubjectLableEntity lableBean = new SubjectLableEntity();
					JSONObject lableObject = labelList.getJSONObject(x);
					// This is the 1-based position over the label count, e.g. the second of three
					// labels gets "2/3".
					lableBean.setIndex(x + 1 + "/"
                            + labelList.length());
					lableBean.setLableTitle(lableObject.optString("name"));
					JSONArray subjectList = lableObject.getJSONArray("subjectlist");
					List<NewsEntity> newsList = new ArrayList<NewsEntity>();
					for (int i = 0; i < subjectList.length(); i++) {

						JSONObject object = subjectList.getJSONObject(i);
						NewsEntity newsEntity = new NewsEntity();
						// A missing required field throws JSONException, which is caught in
						// parseResult. The code becomes -1 and setResult is never reached, so the
						// whole subject is dropped, not just this entry.
						newsEntity.setId(object.getInt("id"));
						newsEntity.setTitle(object.getString("title"));
						newsEntity.setMediaType(Integer.valueOf(object.getString("mediatype")));
						newsEntity.setType(object.getString("type"));
						newsEntity.setTime(object.getString("time"));
						newsEntity.setIndexdetail(StringUtil
								.StringFilter(object.getString("indexdetail")));
						newsEntity.setSmallpic(object.getString("smallpic"));
						newsEntity.setReplycount(object.getString("replycount"));
						newsEntity.setJumpPage(object.getInt("jumppage"));
						newsEntity.setNewstype(object.optInt("newstype"));
						// This is true only when the media type is 3.
						newsEntity.setVideoState(3 == newsEntity
								.getMediaType());
						newsEntity.setNotallowcomment(object.optInt("notallowcomment"));
						newsList.add(newsEntity);
					}
					lableBean.setNewsList(newsList);
					list.add(lableBean);

				}
				articleSubject.setLabelList(list);
				// This field is optional and is an empty string when absent.
				String seriesIds = resutJson.optString("seriesids");
				articleSubject.setSeriesIds(seriesIds);
				resultFunctionEntity.setResult(articleSubject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			resultFunctionEntity.returncode = -1;
		}
		
		return resultFunctionEntity;

	}

	public void getArticleSubjectList(String Id,
			ResponseListener<Result<SubjectEntity>> listener) {
		// 0: GET request
		setMethod(0);
		List<NameValuePair> list = new LinkedList<NameValuePair>();
		// "pm" is fixed at "2", and "i" carries the subject id given by the caller.
		list.add(new BasicNameValuePair("pm", "2"));
		list.add(new BasicNameValuePair("i", Id));
		String reqURL = URLFormatter.getLineListsReqURL("https://news.api.example/news_v8.1.5/news/subjectinfo", list);
		reqURL = HttpHttpsManager.getInstance().getCurrentUrl(reqURL);
		getData(reqURL, listener);
	}

}
