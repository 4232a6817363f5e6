/*
 * Loads the brand quick index and parses it into lists of brands grouped by initial letter.
 * getBulletinBrands puts the timestamp into a query parameter, builds the address with
 * URLFormatter, runs it through HttpHttpsManager and hands it with the listener to the base
 * class's getData. parseData, which overrides the base class hook, turns the JSON into an ordered
 * map from letter to brand entries.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.QuickIndexBaseEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InBulletinBrandsServant extends BaseServant<Map<String, List<QuickIndexBaseEntity>>> {

	public static final String TAG = "InBulletinBrandsServant";

	@Override
	public Map<String, List<QuickIndexBaseEntity>> parseData(String jsonText) throws ApiException {
		// LinkedHashMap keeps the letter groups in the order the brandlist array lists them. The
		// map stays empty when returncode is not 0 or there is no result.
		Map<String, List<QuickIndexBaseEntity>> brandMap = new LinkedHashMap<String, List<QuickIndexBaseEntity>>();
		try {
			JSONObject root = new JSONObject(jsonText);
			// A missing or non-numeric returncode throws JSONException here, which is rethrown
			// below as ApiException.
			int returncode = root.getInt("returncode");
			if (returncode == 0) {
				if (root.has("result")) {
					JSONObject jsonObject = root.getJSONObject("result");
					JSONArray brandArray = jsonObject.getJSONArray("brandlist");
					for (int i = 0; i < brandArray.length(); i++) {
						JSONObject brandObject = brandArray.getJSONObject(i);
						JSONArray carArray = brandObject.getJSONArray("list");
						String letter = brandObject.getString("letter");
						List<QuickIndexBaseEntity> carList = new ArrayList<QuickIndexBaseEntity>();
						for (int j = 0; j < carArray.length(); j++) {
							JSONObject carObject = carArray.getJSONObject(j);
							QuickIndexBaseEntity brand = new QuickIndexBaseEntity();
							// id, name and imgurl are all required, so one incomplete brand aborts
							// the whole parse.
							brand.setBaseId(carObject.getString("id"));
							brand.setBaseName(carObject.getString("name"));
							brand.setBaseIcon(carObject.getString("imgurl"));
							carList.add(brand);
						}
						// put replaces any earlier list for the same letter, so a repeated letter
						// keeps only its last group.
						brandMap.put(letter, carList);
					}
				}
			}
		} catch (JSONException e) {
			// No partial map is returned: any JSON error ends the parse with code -20002.
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return brandMap;
	}

	public void getBulletinBrands(long lastTimeStamp, boolean isAddCache, ResponseListener<Map<String, List<QuickIndexBaseEntity>>> responseListener) {
		List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
		// The timestamp is sent as decimal text in the ts parameter.
		htmlParams.add(new BasicNameValuePair("ts", String.valueOf(lastTimeStamp)));

		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, htmlParams, "https://news.app.example/fastnews_v7.3.0/news/brandsfastnews");
		String url = urlFormatter.getFormatUrl();
		// The request goes to whatever address HttpHttpsManager returns for the formatted URL.
		url = HttpHttpsManager.getInstance().getCurrentUrl(url);
		getData(url, responseListener);
	}
}
