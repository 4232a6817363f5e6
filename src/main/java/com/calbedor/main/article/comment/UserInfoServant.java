/*
 * Requests one user's profile, using the user id, auth value, page index, page size and tid, from
 * a fixed endpoint. URLFormatter adds these as URL parameters, and parseData parses the JSON into
 * a UserInfo. getUserInfo builds the URL and starts the request. getCacheKey returns the same
 * constant key for every user and page. parseData lets JSON errors propagate instead of catching
 * them.
 */
package com.calbedor.main.article.comment;

import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserInfoServant extends BaseServant<UserInfo> {

    public void getUserInfo(int userID, int tID, String userAuth,int pageindex , int pagesize, ResponseListener<UserInfo> responseListener) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("u", userID + ""));
        // A null userAuth is sent as the text "null", since null + "" yields "null".
        params.add(new BasicNameValuePair("au", userAuth + ""));
        params.add(new BasicNameValuePair("p", pageindex + ""));
        params.add(new BasicNameValuePair("s", pagesize + ""));
        params.add(new BasicNameValuePair("tid", tID + ""));

        URLFormatter formatter = new URLFormatter(
                URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.A_PM_V, params,
                "https://news.app.carportal.example/news_v10.0.0/user/GetUserInfo.ashx");
        String url = formatter.getFormatUrl();
        this.getData(url, responseListener);
    }

    @Override
    public String getCacheKey() {
        return "MyInfoRequest";
    }

    @Override
    public UserInfo parseData(String jsonTxt) throws Exception {
        UserInfo entity = new UserInfo();

        JSONObject root = new JSONObject(jsonTxt);
        // Marks the entity as freshly parsed from a response.
        entity.isFromCache = false;
        // result, userid and name are required: getJSONObject, getInt and getString throw if they
        // are missing, and the exception leaves parseData because it declares throws Exception.
        JSONObject obj = root.getJSONObject("result");
        entity.userid = obj.getInt("userid");
        entity.name = obj.getString("name");
        // The opt* reads below are optional: a missing string becomes "", a missing number 0, and
        // isnewspfvuser false.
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
        // friendFlag is read from the response key "flag".
        entity.friendFlag = obj.optInt("flag");
        entity.stampcount = obj.optInt("stampcount");
        entity.medalsnum = obj.optInt("medalsnum");
        return entity;
    }



}
