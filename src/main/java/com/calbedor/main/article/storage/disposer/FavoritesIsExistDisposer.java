/*
 * Answers whether a favorite with the given typeid and contentid exists, returning a
 * DisposerResult JSON string whose result object holds an isexist boolean.
 */
package com.calbedor.main.article.storage.disposer;

import android.net.Uri;

import com.calbedor.main.article.storage.FavoritesDb;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesIsExistDisposer extends AbsDisposer {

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
		String contentidStr = uri.getQueryParameter("contentid");
		int contentid;
		try {
			contentid = Integer.parseInt(contentidStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-6, "contentid参数错误").format();
		}
		
		FavoritesDb db = FavoritesDb.getInstance();
		// The argument order here is contentid then typeid, the reverse of the query parsing
		// above.
		boolean isExist = db.isExistFavorite(contentid, typeid);
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("isexist", isExist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The status is 0 whether or not the favorite exists, so callers must read isexist.
		return new DisposerResult(0, "查询成功", jsonObj).format();
	}

}
