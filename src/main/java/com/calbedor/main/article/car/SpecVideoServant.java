/*
 * Requests one page of a car series' video list for a given spec and turns the JSON reply into a
 * NewsDataResult. getSpecVideoList builds the query from the constructor values and hands the URL
 * and listener to the inherited getData. parseDataMakeCache converts a reply, and getReadPolicy
 * and getCacheKey supply the cache policy and key. The two setters change values that are read
 * when the policy is asked for and when a reply is parsed.
 */
package com.calbedor.main.article.car;

import android.content.Context;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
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

public class SpecVideoServant extends BaseServant<NewsDataResult> {
	private int seriesId;
	private String specId;
	private String pageIndex;
	private int pageSize;
	private int from;

	/**
	 * Defaults to reading only from the network until setReadCachePolicy changes it.
	 */
	private AHBaseServant.ReadCachePolicy mReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
	/**
	 * Cache flag passed into the parse result of a successful reply; false unless setIsAddCache is
	 * called.
	 */
	private boolean mIsAddCache;

	public SpecVideoServant(Context context, int seriesid, String specid, String pageIndex, int pageSize, int from) {
		this.seriesId = seriesid;
		this.specId = specid;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.from = from;
	}

	public void setReadCachePolicy(AHBaseServant.ReadCachePolicy readCachePolicy) {
		mReadCachePolicy = readCachePolicy;
	}

	public void setIsAddCache(boolean isAddCache) {
		mIsAddCache = isAddCache;
	}

	/**
	 * returncode is required, so a reply without it throws. Only a zero code with a result object
	 * is parsed and may be cached. Any other reply returns the empty result with the cache flag
	 * forced to false, whatever setIsAddCache chose.
	 */
	public AHBaseServant.ParseResult parseDataMakeCache(String jsonTxt) throws Exception {
		NewsDataResult ret = new NewsDataResult();
		JSONObject root = new JSONObject(jsonTxt);
		int retCode = root.getInt("returncode");
		ret.setReturnCode(retCode);
		if (retCode == 0 && root.has("result")) {
			// A JSONException in here is passed on to the caller, so no partial result is
			// returned or cached.
			try {
				JSONObject result = root.getJSONObject("result");

				// A value of 1 means more pages; a missing key reads as 0, so false.
				boolean isLoadMore = result.optInt("isloadmore") == 1;
				ret.setLoadMore(isLoadMore);

                if(result.has("isexitseriesvideo")) {//车系有视频
					ret.isexitseriesvideo = result.optInt("isexitseriesvideo");
				}
				// pageid, empty if absent, is kept as the last id; the request sends its own page
				// position under the same pageid name.
				String pageId = result.optString("pageid");
				ret.setLastId(pageId);

				// list and each item's data.mediatype are required, so a missing one throws and
				// aborts the whole parse.
				JSONArray array = result.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);

					JSONObject data = item.getJSONObject("data");
					int mediaType = data.getInt("mediatype");

					BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediaType, item, getUrl());

					// Items the factory does not turn into an entity are skipped rather than added
					// as null.
					if(newsEntity != null){
						ret.newlist.resourceList.add(newsEntity);
					}
				}
            } catch (JSONException e) {
                e.printStackTrace();
                throw e;
            }

            return new AHBaseServant.ParseResult(this, ret, mIsAddCache);

        } else {
            return new AHBaseServant.ParseResult(this, ret, false);
        }
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    /**
     * Built from series and spec only, so every page and page size of one series/spec pair shares
     * a key; e.g. series 65 and spec "12" give SpecVideoCarServant-65-12.
     */
    public String getCacheKey() {
        return "SpecVideoCarServant-" + seriesId + "-" + specId;
    }


    public void getSpecVideoList(ResponseListener<NewsDataResult> responseListener) {
        // Each value goes through string concatenation, so a null specId or pageIndex is sent as
        // the text null.
        List<NameValuePair> list = new LinkedList<>();
        list.add(new BasicNameValuePair("seriesid", "" + seriesId));
        list.add(new BasicNameValuePair("specid", "" + specId));
        list.add(new BasicNameValuePair("pageid", "" + pageIndex));
        list.add(new BasicNameValuePair("pagesize", "" + pageSize));
        list.add(new BasicNameValuePair("from", "" + from));

        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, list, "https://news.app.carsite.example/video_v10.0.0/news/seriesvideolist");
        getData(urlFormatter.getFormatUrl(), responseListener);
    }

}
