/*
 * Fetches the car series linked to a bulletin detail page and turns the JSON reply into a list of
 * series entities. getRequestParams puts the bulletin id into a formatted URL as "n", lets
 * HttpHttpsManager pick the current environment, and passes the URL and the caller's listener to
 * the inherited getData. parseData overrides the base hook that turns response text into a result;
 * it returns an empty list when returncode is nonzero or the list is empty.
 */
package com.calbedor.main.article.bulletin.servant;

import com.calbedor.main.article.bulletin.bean.BulletinPageArticleCarSeriesEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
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

/**
 * 详情页联动车系
 * 
 */
public class BulletinPageSeriesServant extends BaseServant<List<BulletinPageArticleCarSeriesEntity>> {
	private String Tag = "BulletinPageSeriesRequest";

	public void getRequestParams(String bulletinId, final ResponseListener<List<BulletinPageArticleCarSeriesEntity>> responseListener) {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("n", bulletinId));
		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, params, "https://news.app.example/fastnews_v7.7.0/news/fastnewseries");
		String url = formatter.getFormatUrl();
		// 动态切换环境
		url = HttpHttpsManager.getInstance().getCurrentUrl(url);
		getData(url, responseListener);
	}

	public String getCachekey() {
		// The key is always "BulletinPageSeriesRequest1" and does not depend on the bulletin id,
		// so requests for different bulletins yield the same key.
		return Tag+"1";
	}
	@Override
	public List<BulletinPageArticleCarSeriesEntity> parseData(String jsonTxt) throws JSONException {
		LogUtil.d(Tag, jsonTxt);
		ArrayList<BulletinPageArticleCarSeriesEntity> mlist = new ArrayList<BulletinPageArticleCarSeriesEntity>();
		JSONObject root = new JSONObject(jsonTxt);
		// returncode is read through toString and parsed, so it may arrive as a number or a
		// numeric string; any other text throws NumberFormatException rather than JSONException.
		int resultCode = Integer.parseInt(root.get("returncode").toString());
		// getJSONObject throws JSONException when "result" is absent, even if returncode is
		// nonzero.
		JSONObject resultJson = root.getJSONObject("result");
		if (resultCode == 0 && resultJson != null) {
			// A missing "list" throws, while an empty array yields an empty result list.
			JSONArray messageListJsonArr = resultJson.getJSONArray("list");
			if (messageListJsonArr != null && messageListJsonArr.length() > 0) {
				int messageSize = messageListJsonArr.length();
				for (int i = 0; i < messageSize; i++) {
					JSONObject seriesModeJSon = messageListJsonArr.getJSONObject(i);
					BulletinPageArticleCarSeriesEntity seriesModel = new BulletinPageArticleCarSeriesEntity();
					// Every field is read with getInt or getString, so one missing key in any item
					// aborts the whole parse instead of skipping that item.
					seriesModel.seriesid = seriesModeJSon.getInt("seriesid");
					seriesModel.name = seriesModeJSon.getString("name");
					seriesModel.image = seriesModeJSon.getString("image");
					seriesModel.specid = seriesModeJSon.getInt("specid");
					seriesModel.specname = seriesModeJSon.getString("specname");
					seriesModel.fctprice = seriesModeJSon.getString("fctprice");
					seriesModel.levelname = seriesModeJSon.getString("levelname");
					seriesModel.engine = seriesModeJSon.getString("engine");
					seriesModel.clubid = seriesModeJSon.getInt("clubid");
					seriesModel.hassalespec = seriesModeJSon.getInt("hassalespec");
					seriesModel.isshowparam = seriesModeJSon.getInt("isshowparam");
					seriesModel.canaskprice = seriesModeJSon.getInt("canaskprice");
					// Only the final element is flagged; with three series, the entry at index 2
					// gets isLastItem true and the others keep the default.
					if (i == messageSize - 1) {
						seriesModel.isLastItem = true;
					}
					mlist.add(seriesModel);
				}
			}
		}
		return mlist;
	}
}
