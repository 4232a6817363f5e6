/*
 * Asks whether new bulletin messages exist since a given update time. getBulletinReminderData
 * builds query parameters, signs them with a timestamp, and sends the environment-adjusted URL
 * through getData. parseData turns a nonzero returncode into an ApiException carrying the server's
 * code and message, and wraps any JSON error as code -20002.
 */
package com.calbedor.main.article.bulletin.servant;

import com.calbedor.main.article.bulletin.bean.BulletinReminderEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/** 提醒提示数据接口
 */
public class BulletinReminderServant extends BaseServant<BulletinReminderEntity>{

	/** 获取快报提示 */
	public void getBulletinReminderData(String lastdatetime, String newsid,final ResponseListener<BulletinReminderEntity> responseListener) {
		List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
		// String.valueOf of a null String gives "null", so a null id or time is sent as that text.
		urlParams.add(new BasicNameValuePair("messageid", String.valueOf(newsid)));
		urlParams.add(new BasicNameValuePair("lastupdatetime", String.valueOf(lastdatetime)));
		urlParams.add(new BasicNameValuePair("_appid", "YOUR_LIVE_APP_ID"));
		// The timestamp is added before signing, so the signature covers messageid,
		// lastupdatetime, _appid and _timestamp; _sign is appended afterwards and is not part of
		// its own input.
		String _timestamp = TimeStampHelper.getTimeStamp();
		urlParams.add(new BasicNameValuePair("_timestamp", _timestamp));
		String _sign = SignHelper.getInterfaceSign(urlParams);
		urlParams.add(new BasicNameValuePair("_sign", _sign));
		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, urlParams, "https://clientlive.api.example/api/live/GetFastNewsTip");
		String url = formatter.getFormatUrl();
		// 动态切换环境
		url = HttpHttpsManager.getInstance().getCurrentUrl(url);
		// 发起请求
		getData(url, responseListener);
	}

	@Override
	public BulletinReminderEntity parseData(String jsonTxt) throws ApiException {
		BulletinReminderEntity ret = new BulletinReminderEntity();
		try {
			JSONObject root = new JSONObject(jsonTxt);
			ret.setReturnCode(Integer.parseInt(root.get("returncode").toString()));
			ret.setMessage(root.get("message").toString());
			// The error check comes before "result" is read, so a failing reply needs no result
			// object.
			if(ret.getReturnCode() != 0){
				throw new ApiException(ret.getReturnCode(), ret.getMessage());
			}
			JSONObject resultJson = root.getJSONObject("result");
			// When a result is present, all three of its keys are required.
			if (resultJson != null) {
				ret.setLastUpdateTime(resultJson.getString("lastupdatetime"));
				ret.setHasNewMessage(resultJson.getInt("hasnewmessage"));
				ret.setCount(resultJson.getInt("count"));
			}
		} catch (JSONException e) {
			// Every JSON problem collapses into code -20002; a NumberFormatException from
			// returncode is not caught and propagates unchanged.
			throw new ApiException(-20002, "解析Json异常",e);
		}
		return ret;
	}
}
