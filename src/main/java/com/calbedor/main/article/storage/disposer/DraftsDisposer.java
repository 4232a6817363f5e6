/*
 * Handles draft-box operations selected by an integer code and returns each outcome as a
 * DisposerResult JSON string. Code 6 deletes one draft by a draftid query value, code 7 deletes
 * all drafts, and code 4 lists the current user's drafts with formatted times; other codes return
 * an empty string. getParams parses the query by hand, and getDate turns a millisecond string into
 * a readable time.
 */
package com.calbedor.main.article.storage.disposer;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.storage.DraftsDb;
import com.calbedor.mainlib.common.user.UserHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:草稿箱数据库操作处理
 * 
 */
@SuppressLint("SimpleDateFormat")
public class DraftsDisposer extends AbsDisposer {
	public DraftsDisposer() {
		super();
	}

	@Override
	public String execute(int oper, Uri uri) {
		String resultStr = "";
		DraftsDb db = DraftsDb.getInstance();
		int result = -1;
		switch (oper) {
		case 6:
			// getParams splits the raw URI text. For "x?draftid=12&a=1" it returns "12". It
			// returns null when draftid is absent, which falls into the parameter-error branch.
			String draftId = getParams(uri.toString(), "draftid");
			if (!TextUtils.isEmpty(draftId)) {
				result = db.deleteDrafts(draftId, "26");
				// A single delete counts as success when the database reports at least one row,
				// whereas the delete-all branch below tests for zero.
				if (result >= 1) {
					resultStr = new DisposerResult(0, "删除成功").format();
				} else {
					resultStr = new DisposerResult(-1, "删除失败").format();
				}
			} else {
				resultStr = new DisposerResult(-1, "参数有错误，删除失败").format();
			}
			break;
		case 7:
			result = db.deleteDrafts();
			if (result == 0) {
				resultStr = new DisposerResult(0, "删除成功").format();
			} else {
				resultStr = new DisposerResult(-1, "删除失败").format();
			}
			break;
		case 4:
			ArrayList<SmallVideoEntity> draftsList = db
					.displayDraftsData(26, "" + UserHelper.getUser().getUserId());
			// A null list leaves resultStr empty, so the caller gets an empty string rather than
			// JSON.
			if (draftsList != null) {
				try {
					JSONObject resultList = new JSONObject();
					JSONArray jsonArray = new JSONArray();
					for (SmallVideoEntity object : draftsList) {
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("scheme", object.draftsEntity.getPublishSchema());
						jsonObj.put("content", object.draftsEntity.getContent());
						jsonObj.put("time",getDate(object.draftsEntity.getTime()));
						jsonObj.put("type",object.draftsEntity.getType());
						jsonObj.put("id",object.draftsEntity.getId());
						jsonArray.put(jsonObj);
					}
					if (jsonArray.length() <= 0) {
						resultStr = new DisposerResult(-1, "暂无收藏数据",
								resultList).format();
					} else {
						resultList.put("list", jsonArray);
						resultStr = new DisposerResult(0, "查询成功", resultList)
								.format();
					}
				} catch (JSONException e) {
					resultStr = new DisposerResult(-1, "查询浏览数据转Gson失败").format();
				}
			}
			break;
		default:
			break;
		}
		return resultStr;
	}

	public String getDate(String time) {
		String date;
		if (TextUtils.isEmpty(time)) {
			date = "";
		} else {
			// The time string is read as epoch milliseconds, and a non-numeric value throws
			// NumberFormatException out of execute.
			long timer = Long.valueOf(time);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			date = format.format(new Date(timer));
		}
		return date;
	}

	public String getParams(String url, String findParam) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(findParam)) {
			return null;
		}
		String[] temp = url.split("\\?");
		// Exactly one '?' is required, so a URL with none or with a second '?' yields null.
		if (temp != null && temp.length == 2) {
			String queryString = temp[1];
			String[] keyValues;
			if (queryString.indexOf("&") == -1) {
				keyValues = new String[] { queryString };
			} else {
				keyValues = queryString.split("&");
			}
			for (String keyValue : keyValues) {
				if (keyValue.startsWith(findParam + "=")) {
					// The -1 limit keeps a trailing empty value, so "draftid=" returns an empty
					// string instead of failing on a missing array element.
					String[] valueStrings = keyValue.split("=", -1);
					return valueStrings[1];
				}
			}
		}
		return null;
	}

}
