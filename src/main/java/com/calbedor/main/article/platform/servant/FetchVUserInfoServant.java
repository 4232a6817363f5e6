/*
 * Provides the signed-in author's profile. It answers from a local HTTP cache entry keyed by the
 * class tag when one exists, and from the network otherwise. getVUser decides the source, and the
 * isAddCache flag tells parseData whether the text came from the network and should replace the
 * cached copy. A cached reply that fails to parse falls back to a network request, and
 * clearVUserData removes the entry so the next call goes to the network.
 */
package com.calbedor.main.article.platform.servant;

import android.text.TextUtils;

import com.calbedor.main.article.bean.VUserInfoEntity;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.HttpCacheDb;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 获取V作者的个人信息，优先读取缓存
 * 
 */
public class FetchVUserInfoServant extends BaseServant<VUserInfoEntity> {

    private static final String TAG = "FetchVUserInfoServant";

    private boolean isAddCache = false;
    private HttpCacheDb httpCacheDb = null;

    // 清除缓存数据
    public static void clearVUserData() {
        HttpCacheDb.getInstance().delete(TAG);
    }

    /**
     * V作者信息
     * 
     */
    public void getVUser(ResponseListener<VUserInfoEntity> responseListener) {
        httpCacheDb = HttpCacheDb.getInstance();
        String[] cacheData = httpCacheDb.search(TAG);
        // Index 1 of the search result holds the cached JSON; an empty value means nothing is
        // cached.
        if (TextUtils.isEmpty(cacheData[1])) {
            fetchFromNet(responseListener);
        } else {
            String cacheJson = cacheData[1];
            VUserInfoEntity data;
            try {
                // Cleared before parsing the cached text, so parseData does not rewrite the entry
                // it has just read.
                isAddCache = false;
                data = parseData(cacheJson);
                // The cached result goes straight to the listener, marked FromCache, without
                // passing through getData.
                responseListener.onReceiveData(data, EDataFrom.FromCache, null);
            } catch (Exception e) {
                e.printStackTrace();
                fetchFromNet(responseListener);
            }
        }
    }

    private void fetchFromNet(ResponseListener<VUserInfoEntity> responseListener) {
        String url = "http://news.app.carportal.example/newspf_v7.3.0/newspf/news/getvauthorinfo";
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        User user = UserHelper.getUser();
        // With no signed-in user, the uid parameter is sent empty.
        String uid = user == null ? "" : String.valueOf(user.getUserId());
        params.add(new BasicNameValuePair("uid", uid));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM,
                params, url);
        // Set before getData so that parseData stores the network reply. httpCacheDb is already
        // assigned at this point because getVUser, the only caller, sets it first.
        isAddCache = true;
        getData(formatter.getFormatUrl(), responseListener);
    }

    @Override
    public VUserInfoEntity parseData(String data) throws Exception {
        LogUtil.d(TAG, data);
        VUserInfoEntity v = new VUserInfoEntity();
        JSONObject obj = new JSONObject(data).getJSONObject("result");
        v.setUserId(obj.getInt("userid"));
        v.setUserPic(obj.getString("userpic"));
        v.setUserName(obj.getString("username"));
        // The cache is written only after userid, userpic and username have parsed, so a reply
        // missing any of them throws before the old entry is replaced. The stored time is the
        // current epoch milliseconds as text.
        if (isAddCache) {
            httpCacheDb.delete(TAG);
            if (!TextUtils.isEmpty(data)) {
                httpCacheDb.add(TAG, data, System.currentTimeMillis() + "");
            }
        }
        return v;
    }
}
