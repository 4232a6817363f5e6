/*
 * Fetches a user's profile and decodes it into a UserInfo. getUserInfo packs the user id, auth
 * token, page index, page size and tid into URL parameters through URLFormatter, then calls
 * requestData. getCacheKey gives every such request one fixed key. parseData maps the result
 * object onto UserInfo field by field.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 获取用户信息
 */
public class NewMyInfoServant extends AbsBaseServant {

    public void getUserInfo(int userId, int tId, String userAuth, int pageindex, int pagesize) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("u", "" + userId));
        // Concatenating with "" sends a null userAuth as the text "null".
        params.add(new BasicNameValuePair("au", "" + userAuth));
        params.add(new BasicNameValuePair("p", "" + pageindex));
        params.add(new BasicNameValuePair("s", "" + pagesize));
        params.add(new BasicNameValuePair("tid", "" + tId));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V,
                params, "https://news.app.example/news_v8.1.5/user/GetUserInfo.ashx");
        requestData(formatter.getFormatUrl());
    }

    @Override
    public String getCacheKey() {
        return "MyInfoRequest";
    }

    @Override
    public UserInfo parseData(String jsonTxt) throws Exception {
        LogUtil.d("ALEX", "用户信息接口返回  ： " + jsonTxt);
        UserInfo entity = new UserInfo();
        JSONObject root = new JSONObject(jsonTxt);
        // Always false on this path; parseData itself never marks an entity as coming from cache.
        entity.isFromCache = false;
        // returncode is not checked, so an error reply without result fails here with a
        // JSONException. userid and name are required, while every later field uses an opt getter
        // and falls back to "", 0 or false when absent.
        JSONObject obj = root.getJSONObject("result");
        entity.userid = obj.getInt("userid");
        entity.name = obj.getString("name");
        entity.sex = obj.optString("sex");
        entity.areaname = obj.optString("areaname");
        entity.iscarowner = obj.optInt("iscarowner");
        entity.isphoneauth = obj.optInt("isphoneauth");
        entity.isbusinessauth = obj.optInt("isbusinessauth");
        entity.allowpost = obj.optInt("allowpost");
        entity.minpic = obj.optString("minpic");
        entity.maxpic = obj.optString("maxpic");
        entity.regtime = obj.optString("regtime");
        entity.integral = obj.optInt("integral");
        entity.authority = obj.optInt("authority");
        entity.mycarname = obj.optString("mycarname");
        entity.isnewspfvuser = obj.optBoolean("isnewspfvuser", false);
        entity.friendFlag = obj.optInt("flag");
        entity.stampcount = obj.optInt("stampcount");
        // 徽章数量
        entity.medalsnum = obj.optInt("medalsnum");
        return entity;
    }
}
