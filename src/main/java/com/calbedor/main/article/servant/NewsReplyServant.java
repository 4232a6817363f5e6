/*
 * Fetches the detail of one article, identified by the id given at construction, and parses its
 * summary fields into a NewsEntity. getNewsReplyData builds the request URL and passes it to
 * getData, and parseData fills the entity from the result.
 */
package com.calbedor.main.article.servant;

import android.content.Context;

import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsReplyServant extends BaseServant<NewsEntity> {

	private String mNewsId;
	private String mCatchKey = "";

	public NewsReplyServant(Context ctx,String newsId) {
		mNewsId = newsId;
	}

	public void getNewsReplyData(ResponseListener<NewsEntity> responseListener) {

		List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
		// The stored article id is sent in the parameter named i.
		htmlParams.add(new BasicNameValuePair("i", String.valueOf(mNewsId)));
		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, htmlParams, "https://cont.app.example/cont_v7.3.0/news/newsinfo");
		mCatchKey = urlFormatter.getFormatUrl();
		mCatchKey = HttpHttpsManager.getInstance().getCurrentUrl(mCatchKey);
		super.getData(mCatchKey, responseListener);

	}

	/**
	 * Always returns null, whatever request was made.
	 */
	public String getCachekey() {
		return null;
	}

	@Override
	public NewsEntity parseData(String jsonTxt) throws ApiException {
		NewsEntity newsEntity = new NewsEntity();
		try {
			JSONObject root = new JSONObject(jsonTxt);
			// The return code is read as text and compared with "0".
			String returncode = root.getString("returncode");
			if (returncode.equals("0")) {
				if (root.has("result")) {
					JSONObject resultJSon = root.getJSONObject("result");
					// replycount defaults to 0 when absent and is stored as a string.
					newsEntity.setReplycount("" + resultJSon.optInt("replycount"));
					newsEntity.setSmallpic(resultJSon.optString("img"));
					// title, type, time, notallowcomment and id are required, so a missing one
					// throws and is rethrown as ApiException.
					newsEntity.setTitle(resultJSon.getString("title"));
					newsEntity.setType(resultJSon.getString("type"));
					newsEntity.setTime(resultJSon.getString("time"));
                    newsEntity.setNotallowcomment(resultJSon.getInt("notallowcomment"));
					newsEntity.setId(resultJSon.getInt("id"));
				}
			}
		} catch (JSONException e) {
			throw new ApiException(-20002, "解析Json异常", e);
		}
		// For a nonzero code or a missing result, an empty entity is returned instead of an error.
		return newsEntity;
	}

}
