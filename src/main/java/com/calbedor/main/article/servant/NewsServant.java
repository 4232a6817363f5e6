/*
 * Fetches one page of the news list and parses it into a NewsDataResult. The constructor fixes
 * every request input except the subject ids, along with the cache key and cache policy, so each
 * page or filter needs its own instance. getNewsList sends the query through URLFormatter and
 * HttpHttpsManager to getData. parseDataMakeCache fills the article list, the paging data and the
 * last item's lasttime.
 */
package com.calbedor.main.article.servant;

import android.text.TextUtils;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.util.LogUtil;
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

public class NewsServant extends BaseServant<NewsDataResult> {
	private ReadCachePolicy mReadCachePolicy = ReadCachePolicy.ReadNetOnly;
	private boolean mIsAddCache;
	private String Tag = "NewsRequest";
	private String cityid;
	private String newstype;
	private String pagesize;
	private String pageindex;
	private String lastid = null;

	String cacheKey = "";

	public NewsServant(String cacheKey, String cityid, String newstype, String pageSize, String pageIndex, ReadCachePolicy readCachePolicy, boolean isAddCache, String tosubjectlastid) {
		this.cityid = cityid;
		this.newstype = newstype;
		this.pagesize = pageSize;
		this.pageindex = pageIndex;
		this.mReadCachePolicy = readCachePolicy;
		this.mIsAddCache = isAddCache;
		this.lastid = tosubjectlastid;
		this.cacheKey = cacheKey;
	}

	@Override
	public ReadCachePolicy getReadPolicy() {
		return mReadCachePolicy;
	}

	/*
	 * 缓存key
	 */
	public String getCacheKey() {
		return cacheKey;
	}

	/**
	 * 获取新闻列表
	 * 
	 * @param responseListener
	 * 
	 */
	public void getNewsList(String subjectId, ResponseListener<NewsDataResult> responseListener) {
		// 网络请求获取数据

		List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();

		// cityid is sent only for newstype 2 with a nonzero city. City 110 with newstype 2 sends
		// 110, while the same city with newstype 1 sends 0.
		htmlParams.add(new BasicNameValuePair("cityid", (!cityid.equals("0")) && newstype.equals("2") ? cityid : "0"));
		htmlParams.add(new BasicNameValuePair("newstype", newstype));
		htmlParams.add(new BasicNameValuePair("pageindex", pageindex));
		htmlParams.add(new BasicNameValuePair("pagesize", pagesize));
		// A null last id and -1 both become 0.
		htmlParams.add(new BasicNameValuePair("lasttime", lastid == null ? "0" : (("-1".equals(lastid) ? "0" : lastid))));
		htmlParams.add(new BasicNameValuePair("subjectids", subjectId));

		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, htmlParams, "https://content.example/news_v10.0.0/news/newsList.ashx");
		String url = urlFormatter.getFormatUrl();
		url = HttpHttpsManager.getInstance().getCurrentUrl(url);

		getData(url, responseListener);
	}

	@Override
	public ParseResult parseDataMakeCache(String jsonText) throws Exception {
		LogUtil.d(Tag, "文章列表请求结果：" + jsonText);

		NewsDataResult result = new NewsDataResult();

		JSONObject jSONObject;
		try {
			jSONObject = new JSONObject(jsonText);
			// returncode and message are required; missing either throws JSONException, which is
			// rethrown as ApiException -20002 like any other parse failure.
			result.newlist.success = Integer.parseInt(jSONObject.get("returncode").toString());

			result.newlist.message = jSONObject.get("message").toString();

			// 新旧数据码
			result.setReturnCode(jSONObject.getInt("returncode"));
			result.setMessage(jSONObject.getString("message"));
			// Only a zero returncode with a result object fills the lists; any other reply returns
			// the codes and message with an empty article list.
			if (result.newlist.success == 0 && jSONObject.has("result")) {
				JSONObject resultJSON = jSONObject.getJSONObject("result");
				result.newlist.Total = resultJSON.getInt("rowcount");
				if (resultJSON.has("pagecount")) {
					result.newlist.pageCount = resultJSON.getInt("pagecount");
				}
				if (resultJSON.has("searchhotword")) {
					result.searchhotword = resultJSON.getString("searchhotword");
				}

				result.setLoadMore(resultJSON.optBoolean("isloadmore"));
				result.newslistpvid = resultJSON.optString("newslistpvid");
				result.newslistupcount = resultJSON.optInt("newslistupcount"); // 上次看到的新闻后面的新数据条数

				/** 解析新闻 */

				JSONArray jsonArray = resultJSON.getJSONArray("newslist");

				int mediatype;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					// mediatype is read as a string and converted, so a non-numeric value throws
					// NumberFormatException, which is not wrapped as ApiException.
					mediatype = Integer.valueOf(jsonObject.getString("mediatype"));
					if ("2".equals(newstype)) {
						mediatype = -1; // newstype为2时，无论mediatype是什么都当做新闻列表
					}
					BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediatype, jsonObject, getUrl());
					// 加载更多
					if (i == jsonArray.length() - 1) {
						// Only the last item's lasttime is kept as the last id, with an empty
						// value stored as 0; an empty newslist leaves the last id unset.
						result.setLastId(TextUtils.isEmpty(newsEntity.lasttime) ? "0" : newsEntity.lasttime);
					}
					newsEntity.pvid = result.newslistpvid;

					result.newlist.resourceList.add(newsEntity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ApiException(-20002, "解析Json异常", e);
		}

		// The cache write depends only on the constructor flag, so error replies and empty pages
		// are cached too when it is on.
		boolean hasCache = (result != null && mIsAddCache);

		return new ParseResult(this, result, hasCache);
	}
}
