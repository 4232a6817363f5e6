/*
 * Fetches floating recommendation data with a GET URL carrying the app id, device id and channel,
 * and always reads it from the network rather than a cache. parseData turns the JSON reply into a
 * CollectInfoListsEntity holding an isshow flag and a list of groups. Each group carries a name, a
 * pid and its own nested list of id/name items, parsed by parseCollectInfoItem.
 */
package com.calbedor.main.article.servant;

import android.net.Uri;

import com.calbedor.main.article.bean.CarPriceItemEntity;
import com.calbedor.main.article.bean.CollectInfoItemEntity;
import com.calbedor.main.article.bean.CollectInfoListsEntity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.AHBaseServant;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoCollectServant extends AbsBaseServant<CollectInfoListsEntity> {
	public void requestCollectData() {
		requestData(buildRequestParams());
	}

	/**
	 * appendQueryParameter encodes each value, so a device id or channel with reserved characters
	 * stays a single query value.
	 */
	public String buildRequestParams() {
		Uri.Builder builder = Uri.parse("https://api.example/ugapi/api/recommendseries/getfloatdata")
				.buildUpon().appendQueryParameter("appid", String.valueOf(2))
				.appendQueryParameter("deviceid", DeviceHelper.getIMEI())
				.appendQueryParameter("channel", AHBaseApplication.getInstance().getUMSChannelValue());
		String requestUrl = builder.build().toString();
		return requestUrl;
	}

	@Override
	public AHBaseServant.ReadCachePolicy getReadPolicy() {
		return AHBaseServant.ReadCachePolicy.ReadNetOnly;
	}

	@Override
	public CollectInfoListsEntity parseData(String result) throws Exception {
		CollectInfoListsEntity collectInfoListsEntity = new CollectInfoListsEntity();
		try {
			JSONObject jsonObj = new JSONObject(result);
			int status = jsonObj.optInt("returncode");
			if (status == 0 && jsonObj.has("result")) {
				JSONObject collectObj = jsonObj.getJSONObject("result");
				collectInfoListsEntity.isshow = collectObj.optInt("isshow");
				collectInfoListsEntity.collectInfoLists = parseCollectInfoList(collectObj);
			}
		} catch (JSONException e) {
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return collectInfoListsEntity;
	}

	/**
	 * An absent or empty "list" yields an empty list rather than null. Because add sits outside
	 * the try, an element that is not a JSON object is still added as an entity with default
	 * fields.
	 */
	private LinkedList parseCollectInfoList(JSONObject rootObj) {
		LinkedList<CollectInfoItemEntity> items = new LinkedList<CollectInfoItemEntity>();
		JSONArray array = rootObj.optJSONArray("list");
		if (array == null || array.length() == 0) {
			return items;
		}
		for (int i = 0; i < array.length(); i++) {
			CollectInfoItemEntity itemEntity = new CollectInfoItemEntity();
			try {
				JSONObject obj = array.getJSONObject(i);
				itemEntity.name = obj.optString("name");
				itemEntity.pid = obj.optInt("pid");
				// Each group holds its own "list" key, which is parsed separately from the outer
				// "list" this loop walks.
				itemEntity.carPriceItemEntities = parseCollectInfoItem(obj.optJSONArray("list"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			items.add(itemEntity);
		}
		return items;
	}

	/**
	 * Follows the same pattern as the outer parse: an empty list for missing input, and a default
	 * entity for any element that fails to parse.
	 */
	public LinkedList parseCollectInfoItem(JSONArray array){
		LinkedList<CarPriceItemEntity> carPriceEntities = new LinkedList<CarPriceItemEntity>();
		if(array == null || array.length() == 0){
			return carPriceEntities;
		}
		for(int i = 0; i < array.length(); i++){
			CarPriceItemEntity entity = new CarPriceItemEntity();
			try{
				JSONObject obj = array.getJSONObject(i);
				entity.id = obj.optInt("id");
				entity.name = obj.optString("name");
			}catch (JSONException e){
				e.printStackTrace();
			}
			carPriceEntities.add(entity);
		}
		return carPriceEntities;
	}
}
