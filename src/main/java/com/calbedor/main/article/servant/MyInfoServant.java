/*
 * Requests a user's profile with paging values as URL parameters and parses the JSON reply into a
 * UserInfo. getUserInfo builds the parameter list and formatted URL and hands them to the base
 * request; parseData then reads the fields from the reply's result object.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MyInfoServant extends BaseServant<UserInfo> {
	

	/**
	 * myInfo
	 */
	public void getUserInfo(int userId,int tId,String userAuth,int pageindex,int pagesize,ResponseListener<UserInfo> responseListener){
		List<NameValuePair> liNameValuePairs = new LinkedList<NameValuePair>();
		// Appending an empty string turns each number into its decimal text; a null userAuth
		// becomes the text null.
		liNameValuePairs.add(new BasicNameValuePair("u",userId+""));
		liNameValuePairs.add(new BasicNameValuePair("au", userAuth + ""));
		liNameValuePairs.add(new BasicNameValuePair("p",pageindex+""));
		liNameValuePairs.add(new BasicNameValuePair("s", pagesize+""));
		liNameValuePairs.add(new BasicNameValuePair("tid", tId+""));

		URLFormatter urlFormatter = new URLFormatter(
				URLFormatter.EParamType.URL_PARAM,
				URLFormatter.EParamInfo.A_PM_V, liNameValuePairs,
				"https://news.app.example/news_v8.1.0/user/GetUserInfo.ashx");

		String url = urlFormatter.getFormatUrl();
		getData(url, responseListener);
	}
	
	
	/**
	 * The key is fixed and does not vary with the user or page arguments.
	 */
	@Override
	public String getCacheKey() {
		return "MyInfoRequest";
	}

	@Override
	public UserInfo parseData(String jsonTxt) throws Exception {
		LogUtil.d("JIMMY", "用户信息接口返回  ： " + jsonTxt);
		UserInfo entity = new UserInfo();
		// Only result, userid and name are required: a missing one throws, and the exception
		// leaves parseData. The rest use opt calls and fall back to 0, empty text or false.
		JSONObject root = new JSONObject(jsonTxt);
		// Every entity parsed here is marked as not from cache.
		entity.isFromCache = false;
		JSONObject jsonObj = root.getJSONObject("result");
		entity.userid = jsonObj.getInt("userid");
		entity.name = jsonObj.getString("name");
		entity.sex = jsonObj.optString("sex");
		entity.areaname = jsonObj.optString("areaname");
		entity.iscarowner = jsonObj.optInt("iscarowner");
		entity.isphoneauth = jsonObj.optInt("isphoneauth");
		entity.isbusinessauth = jsonObj.optInt("isbusinessauth");
		entity.allowpost = jsonObj.optInt("allowpost");
		entity.minpic = jsonObj.optString("minpic");
		entity.maxpic = jsonObj.optString("maxpic");
		entity.regtime = jsonObj.optString("regtime");
		entity.integral = jsonObj.optInt("integral");
		entity.authority = jsonObj.optInt("authority");
		entity.mycarname = jsonObj.optString("mycarname");
		entity.isnewspfvuser = jsonObj.optBoolean("isnewspfvuser", false);
		entity.friendFlag = jsonObj.optInt("flag");
		entity.stampcount = jsonObj.optInt("stampcount");
		entity.medalsnum = jsonObj.optInt("medalsnum");
		return entity;
	}
}
