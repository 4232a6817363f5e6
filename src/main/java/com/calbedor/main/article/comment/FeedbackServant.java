/*
 * Sends user-written feedback text to a fixed endpoint, along with network type, city, channel,
 * client and OS version, device id and, for a signed-in user, the user token. getUpCommentData
 * stores the text and then calls getData. The base class builds the request from getMethod,
 * getPostParams and getPostParamEncoding, so content must be stored before getData runs. parseData
 * builds no result from the response.
 */
package com.calbedor.main.article.comment;

import android.text.TextUtils;

import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.core.AHBaseApplication;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackServant extends BaseServant<PublishCommentResult> {

	private String content;
	private String nettype;
	private String chaInfo;
	private String phone;
	private String picinfo;
	private String picStr;
	private String crashCode;
	private String cityID;
	private String serviceProvider;
	private String channel;
	private String pcpopclub;
	private String pm;
	private String v;
	private String sv;
	private String devicename;
	private String deviceid;
	private String pluginfo;
	private String UserAgent;
	private String savequesttion;

	@Override
	public int getMethod() {
		return 1;
	}

	public void getUpCommentData(String content){

		// Stored first because getPostParams reads this field when the request is built; the
		// listener argument passed to getData is null.
		this.content = content;
		this.getData("https://mobile.app.carportal.example/set_v7.5.0/Mobile/v2/useraskpage1.aspx", null);

	}
	
	/**
	 * Falls back to "0" when the location helper gives null or an empty id, so the cityID
	 * parameter is never empty.
	 */
	private String obtainCityId(){
		String cityId =  LocationHelper.getInstance().getCurrentCityId(false);
		if (TextUtils.isEmpty(cityId)) {
			cityId = "0";
		}
		return cityId;
	}
	
	
	@Override
	public Map<String, String> getPostParams() {
		// The pairs are kept in insertion order and then turned into the parameter map by
		// SignHelper.makePostParamsWithTimeStamp.
		List<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("savequesttion", "1"));
		// Concatenating "" turns the network type value into its string form.
		list.add(new BasicNameValuePair("nettype",NetUtils.getNetWorkType()+""));
		list.add(new BasicNameValuePair("chaInfo",""));
		list.add(new BasicNameValuePair("phone",""));
		list.add(new BasicNameValuePair("content",content));
		list.add(new BasicNameValuePair("picinfo",""));
		list.add(new BasicNameValuePair("picStr",""));
		list.add(new BasicNameValuePair("crashCode","179"));
		list.add(new BasicNameValuePair("cityID",obtainCityId()));
		list.add(new BasicNameValuePair("serviceProvider",""));
		list.add(new BasicNameValuePair("channel",AHBaseApplication.getInstance().getUMSChannelValue()));
		// The pcpopclub key is added only when a user is signed in; otherwise it is left out of
		// the request entirely, not sent empty.
		if (UserHelper.getUser() != null) {
			list.add(new BasicNameValuePair("pcpopclub",UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : ""));
		}
		list.add(new BasicNameValuePair("pm","Android"));
		list.add(new BasicNameValuePair("v",AHClientConfig.getInstance().getAhClientVersion()));
		list.add(new BasicNameValuePair("sv",DeviceHelper.getOSVersion()));
		list.add(new BasicNameValuePair("devicename",""));
		list.add(new BasicNameValuePair("deviceid", DeviceHelper.getIMEI()));
		list.add(new BasicNameValuePair("pluginfo",""));
		list.add(new BasicNameValuePair("UserAgent",""));
		return SignHelper.makePostParamsWithTimeStamp(list);
	}

	@Override
	public String getPostParamEncoding() {
		return "utf-8";
	}

	@Override
	public PublishCommentResult parseData(String jsonTxt) throws ApiException {
		return null;
	}

}
