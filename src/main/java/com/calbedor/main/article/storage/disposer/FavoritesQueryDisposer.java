/*
 * Lists the stored favorites of one typeid as a JSON array under result.list, wrapped in a
 * DisposerResult string; a bad typeid returns -2.
 */
package com.calbedor.main.article.storage.disposer;

import android.net.Uri;

import com.calbedor.main.article.bean.DBFavoritesEntity;
import com.calbedor.main.article.storage.FavoritesDb;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesQueryDisposer extends AbsDisposer{

	@Override
	public String execute(Uri uri) {
		String typeidStr = uri.getQueryParameter("typeid");
		int typeid;
		try {
			typeid = Integer.parseInt(typeidStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-2, "typeid参数错误").format();
		}
		FavoritesDb db = FavoritesDb.getInstance();
		ArrayList<DBFavoritesEntity> favoritesList = db.displayFavoritesData(typeid);
		JSONArray jsonArray = new JSONArray();
		JSONObject resultList = new JSONObject();
		try {
			for (DBFavoritesEntity entity : favoritesList) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("typeid", typeid);
				// action is written as a constant 0, and typeid comes from the request rather than
				// from each stored entity.
				jsonObj.put("action", 0);
				jsonObj.put("issync", entity.getIsSync());
				jsonObj.put("timestamp", entity.getTimestamp());
				jsonObj.put("contentid", entity.getContentId());
				jsonObj.put("content", entity.getContent());
				jsonArray.put(jsonObj);
			}
			// An empty list returns -1 with an empty result object, while a non-empty one returns
			// 0 with an empty message.
			if (jsonArray.length() <= 0) {
				return new DisposerResult(-1, "暂无收藏数据", resultList).format();
			} else {
				resultList.put("list", jsonArray);
			}
		} catch (JSONException e) {
			// If a put fails, the exception is logged and whatever was built so far is still
			// returned with code 0.
			e.printStackTrace();
		}
		return new DisposerResult(0, "", resultList).format();
	}

}
