/*
 * Requests one page of a car series' news list and parses the JSON reply into a ListDataResult of
 * ArticleNewsEntity. The constructor fixes the series, class, city, page size and lastid cursor.
 * getArticleData builds the URL from them and passes it with the listener to getData. parseData
 * fills the result, including the lastid found on the page's last item.
 */
package com.calbedor.main.article.car;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.main.article.bean.result.ListDataResult;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleServant extends BaseServant<ListDataResult<ArticleNewsEntity>> {
	private String Tag = "ArticleRequest";
	private int seriesid= 0;
	private int classid = 0;
	private int pageSize = 0;
	private String cityid = "0";
	/**
	 * Paging cursor sent as the lastid query value. An empty value sends none.
	 */
	private String  lastid = "";

	public ArticleServant(Context context, int seriesid, int classid, String cityid,String lastid,int pageSize) {
		this.seriesid = seriesid;
		this.classid = classid;
        this.cityid = cityid;
        this.lastid = lastid;
		this.pageSize = pageSize;
	}
	
	@Override
	public ListDataResult<ArticleNewsEntity> parseData(String jsonTxt) throws ApiException {
		LogUtil.d(Tag, "获取车系资讯文章列表请求结果：" + jsonTxt);
		ListDataResult<ArticleNewsEntity> ret = new ListDataResult<ArticleNewsEntity>();
		try {
			JSONObject root = new JSONObject(jsonTxt);
			// optInt gives 0 when returncode is missing, and that reads as success.
			ret.success = root.optInt("returncode");
			ret.message = root.optString("message");
			if (ret.success == 0) {
				// A missing result or list key leaves the list empty without error.
				if(root.has("result")){
				JSONObject result = root.getJSONObject("result");
				if (result != null) {
					ret.Total = result.optInt("rowcount");
					ret.isLoadMore = result.optBoolean("isloadmore");
					if(result.has("list")){
					JSONArray articleArray = result.getJSONArray("list");
					if (articleArray != null) {
							for (int i = 0; i < articleArray.length(); i++) {
								JSONObject object = articleArray.getJSONObject(i);
								 // Only the last item's lastid is kept, as the page's cursor; an
								 // empty list leaves it unset.
								 if(i == articleArray.length()-1){
								    ret.setLastid(object.optString("lastid"));
								  }
								ArticleNewsEntity entity = new ArticleNewsEntity();
								entity.setId(object.optInt("id"));
								entity.setTitle(object.optString("title"));
								entity.setDetail(object.optString("detail"));
								entity.setReplycount(object.optInt("replycount"));
								entity.setTime(object.optString("time"));
								entity.setSmallpic(object.optString("smallpic"));
								entity.setNewstype(object.optInt("newstype"));
								entity.setIndexdetail(object.optString("indexdetail"));
								entity.setMediatype(object.optInt("mediatype"));
								entity.setNotallowcomment(object.optInt("notallowcomment"));
								entity.setScheme(object.optString("scheme"));
								
								ret.resourceList.add(entity);
							}
					}
				}
					}
			}
			}
		} catch (JSONException e) {
			// Malformed JSON, or a result or list of the wrong JSON type, becomes ApiException
			// -20002.
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return ret;
	}

	public void getArticleData(ResponseListener<ListDataResult<ArticleNewsEntity>> responseListener) {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("ss", String.valueOf(seriesid)));
		params.add(new BasicNameValuePair("cs", String.valueOf(classid)));
		
		// The city is sent only for class 10003; every other class sends city "0".
		if(classid == 10003){
			params.add(new BasicNameValuePair("c", cityid));
		}else{
			params.add(new BasicNameValuePair("c", "0"));
		}
		params.add(new BasicNameValuePair("s", pageSize + ""));
		// lastid is left out when it is null or empty.
		if(!TextUtils.isEmpty(lastid)){
		params.add(new BasicNameValuePair("lastid", lastid));
		}
		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, params, "https://news.app.calbedor.com.cn/news_v8.1.5/news/seriesnews");
		 String url = formatter.getFormatUrl();
		getData(url, responseListener);
	}

	public String getCachekey() {
		// seriesid, classid and cityid are joined with separators: 12, 3 and "110000" give
		// "ArticleRequest12_3_110000". Tag is modified in place, so a second call appends again.
		Tag += seriesid + "_" + classid + "_" + cityid ;
		return Tag;
	}

}
