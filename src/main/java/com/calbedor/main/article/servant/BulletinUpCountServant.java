/*
 * Sends a like for one one-line news message. getRequestParams stores the message id and builds a
 * query string with an app id, a timestamp and a signature computed over them, then starts the
 * request without a listener. getMethod returns 1 to mark it as POST, and getPostParams supplies
 * the body from the stored id, the device IMEI, a type and the user agent, so the id must be set
 * by getRequestParams first.
 */
package com.calbedor.main.article.servant;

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
 * 一句话新闻点赞
 * 
 */
public class BulletinUpCountServant extends BaseServant<Integer> {

	private static final String TAG = "BulletinUpCountRequest";
	
	/**
	 * Written by getRequestParams and read by getPostParams; it is 0 until the first call.
	 */
	private int mMessageId;
	
	/**
	 * @param messageId  文章编号
	 */
	public void getRequestParams(int messageId) {
		
		mMessageId = messageId;
		
		/*前端参数*/
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        htmlParams.add(new BasicNameValuePair("_appid", "app"));
        
        // Device-clock seconds are the fallback when TimeStampHelper throws or returns a
        // non-numeric value.
        long timestamp = System.currentTimeMillis() / 1000l;
        try {
        	timestamp = Long.parseLong(TimeStampHelper.getTimeStamp());
		} catch (Exception e) {
			e.printStackTrace();
		}
        htmlParams.add(new BasicNameValuePair("_timestamp", "" + timestamp));
        // The signature covers only _appid and _timestamp, added above; _sign is appended
        // afterwards and is not part of its own input.
        String sign = SignHelper.getInterfaceSign(htmlParams, timestamp);
        htmlParams.add(new BasicNameValuePair("_sign", sign));
        
        String url = "http://cmsopen.api.example/api/MessagePraise/Add";
		URLFormatter formatterget = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
		        htmlParams, url);
		// No listener is passed, so the outcome reaches no caller callback.
		getData(formatterget.getFormatUrl(),null);
	}
	
	public int getMethod() {
		// POST
		return 1;
	}

	public Map<String, String> getPostParams() {
		List<NameValuePair> postParams = new LinkedList<NameValuePair>();
		postParams.add(new BasicNameValuePair("messageid", String.valueOf(mMessageId)));
		postParams.add(new BasicNameValuePair("key", DeviceHelper.getIMEI()));
		postParams.add(new BasicNameValuePair("type", "1"));
		postParams.add(new BasicNameValuePair("autohomeua",NetConstant.USER_AGENT));
		return SignHelper.convertNameValuePairToMap(postParams);
	}

	@Override
	public Integer parseData(String jsonTxt) throws ApiException {
		// No value is read from the reply; success always returns 0.
		int letterId = 0;
		
		try {
			LogUtil.d(TAG, "jsonTxt:" + jsonTxt);
        	JSONObject root = new JSONObject("" + jsonTxt);
        	int returncode = Integer.parseInt(root.getString("returncode"));
        	if (returncode != 0) {
				throw new ApiException(returncode,
						root.getString("message"));
			}

        } catch (NumberFormatException e) {
           
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            // JSON failures, including a missing message on a failure code, become ApiException
            // -20002.
            throw new ApiException(-20002, "解析Json异常", e);
        }
		
		return letterId;
	}
	
	public String getCachekey() {
		return null;
	}

}
