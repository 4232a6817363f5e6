/*
 * Builds a query from a series id string, passes the URL to the base servant's requestData, and
 * turns the reply into a CarSeriesResult. An optional id-keyed map can be set beforehand through
 * setMap. When it is set, parsing overwrites the matching CarSeriesInfoEntity objects in place
 * instead of creating new ones, so holders of those objects see the new values. setMap therefore
 * has to be called before the reply is parsed for any reuse to happen.
 */
package com.calbedor.main.article.servant;

import android.util.Log;

import com.calbedor.main.article.bean.CarSeriesInfoEntity;
import com.calbedor.main.article.bean.CarSeriesResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarSeriesServant extends AbsBaseServant<CarSeriesResult> {
	private static final String TAG = CarSeriesServant.class.getSimpleName();

	/**
	 * Entities keyed by series id. May be null, in which case every list item gets a freshly
	 * created entity.
	 */
	private Map<Integer, CarSeriesInfoEntity> map;

	public void setMap(Map<Integer, CarSeriesInfoEntity> map) {
		this.map = map;
	}

	public void getSeries(String ids) {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("ids", ids));
		params.add(new BasicNameValuePair("pm", "2"));
		URLFormatter paramFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, params, "https://news.app.calbedor.com.cn/news_v10.0.0/news/seriesinfos");
		String mUrl = paramFormatter.getFormatUrl();
		// The formatted URL is rewritten by HttpHttpsManager before it is logged and requested, so
		// the logged URL is the one actually sent.
		mUrl = HttpHttpsManager.getInstance().getCurrentUrl(mUrl);
		LogUtil.d(TAG, "request getSeries:" + mUrl);
		requestData(mUrl);
	}

	@Override
	public CarSeriesResult parseData(String jsonTxt) throws Exception {
		Log.i(TAG, "parseData: data=>" + jsonTxt);
		CarSeriesResult ret = new CarSeriesResult();
		JSONObject root = new JSONObject(jsonTxt);
		// returncode and message are read outside the try, so a missing or mistyped field here
		// escapes as a plain JSONException instead of the wrapped ApiException.
		int returncode = root.getInt("returncode");
		String message = root.getString("message");
		ret.setReturncode(returncode);
		ret.setMessage(message);
		try {
			// A non-zero code becomes an ApiException with the server's code and message. The
			// catch below only handles JSONException, so this ApiException reaches the caller
			// unchanged.
			if (ret.getReturncode() != 0) {
				throw new ApiException(ret.getReturncode(), ret.getMessage());
			}
			JSONObject jsonobj = root.getJSONObject("result");
			if (jsonobj != null) {
				JSONArray array = jsonobj.optJSONArray("list");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						int videoid = o.optInt("id");
						CarSeriesInfoEntity entity = null;
						// Example: if the map holds id 12 and a list item has id 12, that same
						// object is overwritten field by field and also added to the result. An
						// unmatched id gets a new entity stamped with this servant's URL.
						if (map != null && map.containsKey(videoid)) {
							entity = map.get(videoid);
						} else {
							entity = new CarSeriesInfoEntity();
							entity.sourceUrl = this.getUrl();
						}
						entity.id = o.optInt("id");
						entity.imgurl = o.optString("img");
						entity.name = o.optString("name");
						entity.price = o.optString("price");
						entity.levelid = o.optString("levelid");
						entity.levelname = o.optString("levelname");
						entity.dis = o.optString("dis");
						entity.oil = o.optString("oil");
						entity.score = o.optString("score");
						entity.peoplenum = o.optInt("peoplenum");
						entity.schema = o.optString("schema");
						// Set on every parsed entity, whether it was reused from the map or newly
						// created.
						entity.isLoadAll = true;
						ret.list.add(entity);
					}
				}
			}
			return ret;
		} catch (JSONException e) {
			throw new ApiException(-20002, "解析Json异常", e);
		}
	}

}
