/*
 * Fetches the news types of one car series and parses them into ChooseEntity items of type id and
 * name. getArticleTypeData sends the series id as "ss" and hands the URL to getData. parseData
 * reads result.list from the reply.
 */
package com.calbedor.main.article.car;

import android.content.Context;

import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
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

public class ArticleTypeServant extends BaseServant<ArrayList<ChooseEntity>> {
	private String Tag = "ArticleRequest";
	private String seriesid= "0";

	public ArticleTypeServant(Context context, String sid) {
		this.seriesid = sid;
	}
	
	@Override
	public ArrayList<ChooseEntity> parseData(String jsonTxt) throws ApiException {
		ArrayList<ChooseEntity> ret = new ArrayList<ChooseEntity>();
		try {
			JSONObject root = new JSONObject(jsonTxt);
			// getInt throws when returncode is missing, which becomes the -20002 ApiException. A
			// nonzero code returns an empty list.
			if (root.getInt("returncode") == 0) {
				if(root.has("result")){
				JSONObject result = root.getJSONObject("result");
					// A result without list, or an item without typeid or typename, fails the
					// whole parse rather than being skipped.
					JSONArray typeArray = result.getJSONArray("list");
						for (int i = 0; i < typeArray.length(); i++) {
							JSONObject object = typeArray.getJSONObject(i);
							ChooseEntity entity = new ChooseEntity();
							entity.setSid(object.getString("typeid"));
							entity.setName(object.getString("typename"));
							ret.add(entity);
					}
				}
			}
		} catch (JSONException e) {
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return ret;
	}

	public void getArticleTypeData(ResponseListener<ArrayList<ChooseEntity>> responseListener) {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("ss", seriesid));
		
		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, params, "https://news.app.calbedor.com.cn/news_v8.1.5/news/seriesnewstype");
		 String url = formatter.getFormatUrl();
		getData(url, responseListener);
	}

	public String getCachekey() {
		// With seriesid "12", the first call returns "ArticleRequest12". Tag itself is extended,
		// not copied.
		Tag += seriesid;
		return Tag;
	}

}
