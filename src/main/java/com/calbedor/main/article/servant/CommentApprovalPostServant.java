/*
 * Posts a signed request for one reply. getRequestParams stores the app and reply ids and starts
 * the request with a null listener. getPostParams later reads those fields to build the form, so
 * they must be set before the params are asked for. parseData records the server's message only
 * when the code is non-zero, and getCachekey returns null.
 */
package com.calbedor.main.article.servant;

import android.util.Log;

import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.SignHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentApprovalPostServant extends BaseServant<CommonResultEntity> {
	private int appId;
	private int replyId;
	
	public void getRequestParams(int appId, int replyId) {
		this.appId = appId;
		this.replyId = replyId;
		getData("https://reply.calbedor.com.cn/2/api/comments/upcommentapp.json", null);
	}
	
	// 1 = POST
	@Override
	public int getMethod() {
		return 1;
	}
	
	@Override
	public Map<String, String> getPostParams() {
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("_appid", "app"));
		params.add(new BasicNameValuePair("appid", Integer.toString(appId)));
		params.add(new BasicNameValuePair("replyid", Integer.toString(replyId)));
		params.add(new BasicNameValuePair("sessionid", DeviceHelper.getIMEI()));
		params.add(new BasicNameValuePair("autohomeua", NetConstant.USER_AGENT));
		// SignHelper.makePostParamsWithTimeStamp turns the name/value list into the map that is
		// posted.
		return SignHelper.makePostParamsWithTimeStamp(params);
	}
	
	@Override
	public CommonResultEntity parseData(String jsonTxt) throws JSONException {
		Log.i("xxc", "parseData: " + jsonTxt);
		CommonResultEntity result = new CommonResultEntity();
		JSONObject root = new JSONObject("" + jsonTxt);
		// returncode is read as a string and then parsed, so a non-numeric value throws
		// NumberFormatException rather than JSONException.
		int returncode = Integer.parseInt(root.getString("returncode"));
		result.setReturnCode(returncode);
		if (returncode != 0) {
			result.setMessage(root.getString("message"));
		}
		return result;
	}
	
	@Override
	public String getCachekey() {
		return null;
	}
	
}
