/*
 * Builds a request for one car series' video list and turns the JSON reply into a NewsDataResult
 * of news entities. The constructor fixes the series, page size, page id, read policy and cache
 * flag. getVideoList formats these into a query with URLFormatter and passes the URL to getData.
 * getReadPolicy and getCacheKey expose the policy and a per-series key. parseDataMakeCache reads
 * the paging fields and builds each list item through NewsEntityFactory according to its
 * mediatype.
 */
package com.calbedor.main.article.servant;

import android.text.TextUtils;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCarServant extends BaseServant<NewsDataResult> {
	private String Tag = "VideoRequest";
	private String pagesize;
	private String lastid;
	private String mSeriseId;
	private boolean mIsAddCache;
	/**
	 * The constructor always overwrites this default with its argument, so passing null leaves the
	 * policy null.
	 */
	private AHBaseServant.ReadCachePolicy mReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
	
	public VideoCarServant(String seriseid, 
			String pagesize, 
			String lastid, 
			AHBaseServant.ReadCachePolicy readCachePolicy, 
			boolean isAddCache) {
		mSeriseId = seriseid;
		this.pagesize = pagesize;
		this.lastid = lastid;
		mReadCachePolicy = readCachePolicy;
		mIsAddCache = isAddCache;
	}

	public void getVideoList(ResponseListener<NewsDataResult> listener, String from) {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("seriesid", mSeriseId));
		// String concatenation turns a null lastid or pagesize into the text "null" rather than
		// leaving the parameter out.
		params.add(new BasicNameValuePair("pageid", lastid + ""));
		params.add(new BasicNameValuePair("pagesize", pagesize + ""));
    	params.add(new BasicNameValuePair("from", from));
		// specid is always sent as "0", so the list is not narrowed to one spec.
		params.add(new BasicNameValuePair("specid", "0"));
		URLFormatter uf = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
				URLFormatter.EParamInfo.PM, params, "https://api.example/video_v10.0.0/news/seriesvideolist");
		getData(uf.getFormatUrl(), listener);
	}
	
	@Override
	public AHBaseServant.ReadCachePolicy getReadPolicy() {
		return mReadCachePolicy;
	}
	
	public String getCacheKey() {
		// The key changes with the series, so each series gets its own entry; for example, series
		// "123" gives "VideoCarServant123".
		return "VideoCarServant" + mSeriseId;
	}

	public AHBaseServant.ParseResult parseDataMakeCache(String jsonText)
			throws Exception {

		LogUtil.d(Tag, jsonText);
		NewsDataResult ret = new NewsDataResult();
		try {
			JSONObject jsonObj = new JSONObject(jsonText);

			// Only a JSONException is wrapped below, so a non-numeric returncode escapes as a
			// NumberFormatException.
			ret.newlist.success = Integer.parseInt(jsonObj.get("returncode").toString());
			ret.newlist.message = jsonObj.get("message").toString();
			if (ret.newlist.success == 0) {

				// Within result, isloadmore means more pages only when it equals 1; both 0 and a
				// missing key give false.
				if (jsonObj.has("result")) {

					//表示总条数
					ret.newlist.Total = jsonObj.getJSONObject("result").optInt("rowcount");

					// 是否有加载 更多
					ret.setLoadMore(jsonObj.getJSONObject("result").optInt("isloadmore") != 1  ? false : true);

					ret.newslistpvid = jsonObj.getJSONObject("result").optString("newslistpvid");

					String upcount = jsonObj.getJSONObject("result").optString("upcount");

					// An empty or missing upcount leaves newslistupcount at its default, while a
					// non-numeric value throws NumberFormatException.
					if(!TextUtils.isEmpty(upcount)){
						ret.newslistupcount = Integer.parseInt(upcount);
					}

					// 分页的pageid
					ret.setLastId(jsonObj.getJSONObject("result").has("pageid")?jsonObj.getJSONObject("result").getString("pageid"):"0");

					// Without a list, the result still carries the total, paging and pvid fields
					// but has an empty resourceList.
					if(jsonObj.getJSONObject("result").has("list")){
						JSONArray jsonArray_videoList = jsonObj.getJSONObject("result").getJSONArray("list");

						for (int i = 0; i < jsonArray_videoList.length(); i++) {
							JSONObject object = jsonArray_videoList.getJSONObject(i);
							// Each item must hold a data object with an integer mediatype,
							// otherwise the whole parse fails through the JSONException path.
							int mediaType = object.getJSONObject("data").getInt("mediatype");
							// The request URL is passed with each item so the built entity can
							// record where it came from.
							BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediaType, object, getUrl());
							ret.newlist.resourceList.add(newsEntity);
						}
					}
				}
			}

		} catch (JSONException e) {
			// JSON structure errors surface to callers as ApiException code -20002 with the
			// original exception attached.
			throw new ApiException(-20002, "解析Json异常", e);
		}
		// The cache flag is returned unchanged even when returncode is nonzero and ret holds no
		// items.
		boolean bAddCache = mIsAddCache;
		return new AHBaseServant.ParseResult(this, ret, bAddCache);
	}


}
