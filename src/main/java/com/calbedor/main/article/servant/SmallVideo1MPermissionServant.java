/*
 * Asks a fixed endpoint for a list of users with their roles and turns each returned entry into a
 * SmallVideo1MEntity in the result's permissionList. load1MPermission builds the URL and starts
 * the request, and parseDataMakeCache later converts the response text.
 */
package com.calbedor.main.article.servant;

import android.net.Uri;

import com.calbedor.main.article.bean.SmallVideo1MEntity;
import com.calbedor.main.article.bean.result.SmallVideo1MPermissioinResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.net.core.AHBaseServant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmallVideo1MPermissionServant extends AbsBaseServant<SmallVideo1MPermissioinResult> {

	@Override
	public ReadCachePolicy getReadPolicy() {
		// Always reads from the network, so an earlier cached response is never offered for this
		// request.
		return ReadCachePolicy.ReadNetOnly;
	}

	public void load1MPermission() {
		Uri.Builder builder = Uri
				.parse("https://news.app.calbedor.com.cn/video_v10.0.0/news/oneminusers").buildUpon()
				.appendQueryParameter("pm", "2");
		final String requestUrl = builder.build().toString();
		requestData(requestUrl);
	}

	@Override
	public ParseResult parseDataMakeCache(String data) throws Exception {
		SmallVideo1MPermissioinResult result = new SmallVideo1MPermissioinResult();
		try {
			JSONObject object = new JSONObject(data);
			int returnCode = object.optInt("returncode");
			// optInt gives 0 when returncode is absent, so a missing code counts as success; a
			// nonzero code or missing "result" yields an empty list instead of an error.
			if(returnCode == 0 && object.has("result")) {
				JSONArray array = object.optJSONArray("result");
				if(array != null && array.length() > 0) {
					SmallVideo1MEntity permissionEntity;
					for (int i = 0; i < array.length(); i++) {
						// The outer response object is no longer needed, so the variable is reused
						// for each array element.
						object = array.getJSONObject(i);
						permissionEntity = new SmallVideo1MEntity();
						permissionEntity.role = object.optInt("role");
						permissionEntity.userId = object.optInt("userid");
						permissionEntity.userName = object.optString("username");
						result.permissionList.add(permissionEntity);
					}
				}
			}
		} catch (JSONException e) {
			throw new ApiException(-20002,
					"解析Json异常", e);
		}
		// The false flag keeps this parsed result out of the cache, matching the network-only read
		// policy.
		return new AHBaseServant.ParseResult(this, result, false);
	}

}
