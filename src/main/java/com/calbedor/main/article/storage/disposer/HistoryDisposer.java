/*
 * Runs browsing-history operations chosen by an integer code, reading typeid, contentid, content
 * and isHide from the URI and answering with a DisposerResult JSON string. Code 1 inserts a record
 * and adds the pair to HistoryCache, 2 deletes at one of three scopes, 3 updates content, 4 lists
 * a type's entries, and 5 checks existence against the cache instead of the database. Any other
 * code returns an empty string.
 */
package com.calbedor.main.article.storage.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.article.storage.HistoryDb;
import com.calbedor.main.article.storage.bean.HistoriesDBEntity;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDisposer extends AbsDisposer {

	@Override
	public String execute(int oper, Uri uri) {
		String typeidStr = uri.getQueryParameter("typeid");
		int typeid;
		try {
			typeid = Integer.parseInt(typeidStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-2, "typeid参数错误").format();
		}
		String contentidStr = uri.getQueryParameter("contentid");
		int contentid = 0;
		// contentid is required only for operations 1, 3 and 5. For the others a bad value leaves
		// it at 0, which the delete branch reads as no specific item.
		try {
			contentid = Integer.parseInt(contentidStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			if (oper == 5 || oper == 1
					|| oper == 3) {
				return new DisposerResult(-3, "contentid参数错误").format();
			}
		}
		String content = uri.getQueryParameter("content");
		
		String isHideStr = uri.getQueryParameter("isHide");
		int isHide = 0 ;
		// isHide is optional, and an absent or non-numeric value keeps the default 0.
		if(!TextUtils.isEmpty(isHideStr)){
			try {
				isHide = Integer.parseInt(isHideStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		HistoryDb db = HistoryDb.getInstance();
		HistoriesDBEntity historyDB = new HistoriesDBEntity();
		String resultStr = "";
		switch (oper) {
		case 1:
			historyDB.setTypeId(typeid);
			historyDB.setContentId(contentid);
			historyDB.setContent(content);
			historyDB.setIsHide(isHide);
			
			long rowId = db.insert(historyDB);
			// Insert success is a return of 0, and the cache is updated only in that case.
			if (rowId == 0){
				HistoryCache.getInstance().addHistory(contentid, typeid);
				resultStr = new DisposerResult(0, "插入成功").format();
			} else {
				resultStr = new DisposerResult(-1, "插入失败").format();
			}
			break;
		case 2:
			int result = -1;
			// The delete scope works like this: typeid 0 clears all history, contentid 0 clears
			// that type, and otherwise one item is removed by contentid alone. For example,
			// typeid=3&contentid=0 calls deletehistory(3).
			if (typeid == 0) {
				result = db.deletehistory();
			} else if (contentid == 0) {
				result = db.deletehistory(typeid);
			} else {
				result = db.deleteContent(contentid);
			}
			if (result == 0) {
				HistoryCache.getInstance().deleteHistory(contentid, typeid);
				resultStr = new DisposerResult(0, "删除成功").format();
			} else {
				resultStr = new DisposerResult(-1, "删除失败").format();
			}
			break;
		case 3:
			long resultUpdate = db.updateContent(content, typeid, contentid);
			// Updates leave HistoryCache untouched.
			if (resultUpdate == 0) {
				resultStr = new DisposerResult(0, "更新成功").format();
			} else {
				resultStr = new DisposerResult(-1, "更新失败").format();
			}
			break;
		case 4:
			ArrayList<HistoriesDBEntity> historyList = db
					.displayHistoryData(typeid);
			// A null list returns an error instead of a list.
			if (historyList != null) {
				JSONArray jsonArray = new JSONArray();
				JSONObject resultList = new JSONObject();

				try {
					for (HistoriesDBEntity object : historyList) {
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("typeid", object.getTypeId());
						jsonObj.put("contentid", object.getContentId());
						jsonObj.put("content", object.getContent());
						jsonObj.put("timestamp", object.getTimestamp());
						jsonArray.put(jsonObj);
					}
					if (jsonArray.length() <= 0) {
						resultStr = new DisposerResult(-1, "暂无浏览数据",
								resultList).format();
					} else {
						resultList.put("list", jsonArray);
						resultStr = new DisposerResult(0, "查询成功", resultList)
								.format();
					}
				} catch (JSONException e) {
					resultStr = new DisposerResult(-1, "查询浏览数据转Gson失败").format();
				}
				break;
			}
			// no list: report an error
			resultStr = new DisposerResult(-1, "暂无浏览数据").format();
			break;
		case 5:
			// Existence is read from HistoryCache, not the database. The status is 0 either way,
			// and this branch returns directly.
			boolean isExist = HistoryCache.getInstance().isHistory(contentid, typeid);
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("isexist", isExist);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return new DisposerResult(0, "查询成功", jsonObj).format();
		default:
			break;
		}

		return resultStr;
	}

}
