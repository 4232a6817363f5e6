/*
 * Fetches the province and city list, turns the JSON answer into ProvinceEntity objects with
 * nested CityEntity lists, and can cache the raw answer. getAreaData sends the last stored server
 * timestamp as "ts". The base class calls parseDataMakeCache with the body. When caching is
 * enabled and the answer is usable, it replaces the "Area" row in HttpCacheDb and writes the new
 * timestamp to SharedPreferences. The next request then carries that timestamp. The constructor's
 * read policy is returned from getReadPolicy.
 */
package com.calbedor.main.article.servant;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.business.location.bean.ProvinceEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.HttpCacheDb;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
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
 * Function : 获取地区数据的接口
 */
public class AreaServant extends BaseServant<List<ProvinceEntity>> {
	
	/**
	 * Only a starting value, since the single constructor always overwrites it.
	 */
	private AHBaseServant.ReadCachePolicy mReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
	private boolean mIsAddCache;
	/**
	 * Opened in multi-process mode, so other processes using the same file see the stored
	 * timestamp. Here it holds only the "Timestamp4LocationRequest" key.
	 */
	private SharedPreferences mySharedPreferences = PluginContext.getInstance().getContext().getSharedPreferences("autohome_locations", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
	
	public AreaServant(AHBaseServant.ReadCachePolicy readCachePolicy,boolean isAddCache){
		this.mReadCachePolicy = readCachePolicy;
		this.mIsAddCache = isAddCache;
	}
	
	@Override
	public AHBaseServant.ParseResult parseDataMakeCache(String date)
			throws Exception {

		List<ProvinceEntity> provinceList = new ArrayList<ProvinceEntity>();
		try {
			JSONObject areaObj = new JSONObject(date);
			// "returncode" is read as a string and then parsed. Any code other than 0 skips all
			// parsing, so an empty list is returned and nothing is cached.
			int code = Integer.parseInt(areaObj.getString("returncode"));
			if (code == 0) {
				JSONObject resultObj = areaObj.getJSONObject("result");
				// The server timestamp is kept for the cache gate below, and it is what the next
				// request sends back as "ts".
				long timeStamp = resultObj.getLong("timestamp");
				JSONArray provinceArray = resultObj.getJSONArray("provinces");
				for (int i = 0; i < provinceArray.length(); i++) {
					ProvinceEntity province = new ProvinceEntity();
					JSONObject temp = provinceArray.getJSONObject(i);
					province.setId(temp.getString("id"));
					province.setName(temp.getString("name"));
					province.setFirstLetter(temp.getString("firstletter"));
					JSONArray cityArray = temp.getJSONArray("citys");
					List<CityEntity> cityList = new ArrayList<CityEntity>();
					for (int j = 0; j < cityArray.length(); j++) {
						CityEntity city = new CityEntity();
						JSONObject cityTemp = cityArray.getJSONObject(j);
						city.setId(cityTemp.getString("id"));
						city.setName(cityTemp.getString("name"));
						city.setFirstLetter(cityTemp.getString("firstletter"));
						// Each city copies its parent's id and name, so a city can be used on its
						// own without looking up its province.
						city.setProvinceId(province.getId());
						city.setProvinceName(province.getName());
						cityList.add(city);
					}
					province.setCityList(cityList);
					provinceList.add(province);
				}
				// Caching needs three things: the flag, at least one province, and a positive
				// timestamp. The old "Area" row is deleted first, so only one copy is kept. The
				// raw body is stored with the timestamp as text, and then the preference is
				// updated.
				if(mIsAddCache && provinceList.size() > 0 && timeStamp > 0){
					HttpCacheDb httpCacheDb = HttpCacheDb.getInstance();
					httpCacheDb.delete(getCacheKey());
					httpCacheDb.add(getCacheKey(), date, timeStamp + "");
					setTimestamp4LocationRequest(timeStamp);
				}
			}

		} catch (JSONException ex) {
			// Only JSON errors are wrapped here, as ApiException with code -20002.
			throw new ApiException(-20002, "解析Json异常", ex);
		}
		// This flag, given to ParseResult, needs only a non-empty list and the constructor flag.
		// Unlike the check above, it does not require a positive timestamp.
		boolean isAddCache = (provinceList != null && !provinceList.isEmpty()) && mIsAddCache;
		return new AHBaseServant.ParseResult(this, provinceList,isAddCache);
	}

	public void getAreaData(ResponseListener<List<ProvinceEntity>> listener) {

		final List<NameValuePair> paramList = new LinkedList<NameValuePair>();
		// The value is 0 until a response has been cached. For example, after caching timestamp
		// 1500, the next URL carries ts=1500.
		paramList.add(new BasicNameValuePair("ts",getTimestamp4LocationRequest() + ""));
		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM,
				URLFormatter.EParamInfo.PM, paramList,"https://comm.api.example/comm_v1.0.0/news/province");
		String reqURL = urlFormatter.getFormatUrl();
		// The request goes to whatever URL HttpHttpsManager returns for the formatted one.
		reqURL = HttpHttpsManager.getInstance().getCurrentUrl(reqURL);
		getData(reqURL, listener);
	}

	@Override
	public String getCacheKey() {
		// The same key is used both to delete and to add the cached row.
		return "Area";
	}

	@Override
	public AHBaseServant.ReadCachePolicy getReadPolicy() {
		return mReadCachePolicy;
	}
	public long getTimestamp4LocationRequest() {
		return getLong("Timestamp4LocationRequest", 0L);
	}

	public void setTimestamp4LocationRequest(long timestamp) {
		commitLong("Timestamp4LocationRequest", timestamp);
	}
	public long getLong(String s, long defaultLong) {
		return mySharedPreferences.getLong(s, defaultLong);
	}

	/**
	 * commit() writes synchronously and returns whether the write succeeded.
	 */
	public boolean commitLong(String s, long l) {
		android.content.SharedPreferences.Editor editor = mySharedPreferences
				.edit();
		editor.putLong(s, l);
		return editor.commit();
	}
}
