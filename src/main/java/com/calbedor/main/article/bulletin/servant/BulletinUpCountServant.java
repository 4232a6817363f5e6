/*
 * Sends a like for one bulletin message. getRequestParams stores the message id, builds a URL
 * signed over the app id and a timestamp, and calls getData with a null listener. getMethod
 * returns 1, and getPostParams builds the body from mMessageId, the device IMEI, type "1" and the
 * user agent, so it depends on getRequestParams having set the id first. parseData returns 0 once
 * returncode checks out and turns server or JSON errors into ApiException.
 */
package com.calbedor.main.article.bulletin.servant;

import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.util.URLFormatter;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快报点赞请求接口
 * 
 */
public class BulletinUpCountServant extends BaseServant<Integer> {

	private static final String TAG = "BulletinUpCountRequest";
	/** 上传至服务器的快报id */
	private int mMessageId;
	/**
	 * 快报点赞请求接口（请求参数）
	 * 
	 * @param messageId
	 *            留言Id
	 */
	public void getRequestParams(int messageId) {
		this.mMessageId = messageId;
		List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
		htmlParams.add(new BasicNameValuePair("_appid", "YOUR_APP_ID"));
		// Local clock seconds are the fallback; if the helper's value fails to parse, this value
		// is sent and signed.
		long timestamp = System.currentTimeMillis()/1000l;
		try{
			timestamp = Long.parseLong(TimeStampHelper.getTimeStamp());
		}catch (Exception e){
			e.printStackTrace();
		}
		htmlParams.add(new BasicNameValuePair("_timestamp", timestamp + ""));
		// The signature uses the same timestamp that is sent and covers only _appid and
		// _timestamp; the post body is not signed.
		String sign = SignHelper.getInterfaceSign(htmlParams,timestamp);
		htmlParams.add(new BasicNameValuePair("_sign", sign));
		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, htmlParams, "https://cmsopen.api.example/api/MessagePraise/Add");
		// No listener is passed, so this call hands no result to a caller.
		getData(formatter.getFormatUrl(),null);
	}

	public int getMethod() {
		return 1;
	}

	public Map<String, String> getPostParams() {
		List<NameValuePair> postParams = new LinkedList<NameValuePair>();
		postParams.add(new BasicNameValuePair("messageid", String.valueOf(mMessageId)));
		// The device IMEI is sent as "key"; type "1" marks the request as a like, per the inline
		// comment.
		postParams.add(new BasicNameValuePair("key", DeviceHelper.getIMEI()));
		postParams.add(new BasicNameValuePair("type", "1"));//点赞
		postParams.add(new BasicNameValuePair("autohomeua", NetConstant.USER_AGENT));
		return SignHelper.convertNameValuePairToMap(postParams);
	}

	public String getCachekey() {
		return null;
	}
	@Override
	public Integer parseData(String jsonTxt) throws ApiException {
		int letterId = 0;
		try {
			LogUtil.d(TAG, "jsonTxt:" + jsonTxt);
			// Prefixing "" turns a null reply into the text "null", which fails to parse and ends
			// as ApiException -20002.
			JSONObject root = new JSONObject("" + jsonTxt);
			// A non-numeric returncode throws NumberFormatException, which is only printed, so the
			// method then returns 0 as if it succeeded.
			int returncode =  Integer.parseInt(root.getString("returncode"));
			if (returncode != 0) {
				throw new ApiException(returncode, root.getString("message"));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ApiException(-20002, "解析Json异常",e);
		}
		// letterId is never reassigned, so a successful call always returns 0.
		return letterId;
	}
}
