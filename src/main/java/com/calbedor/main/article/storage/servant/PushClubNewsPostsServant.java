/*
 * Collects the favorite records stored locally for one type and builds POST parameters from them.
 * isHaveLocalData must run first: it reads FavoritesDb through creatParamFromDB, appends to the
 * shared params list and sets the flag. pushClubNewsPosts then starts the request to the
 * collection sync endpoint, and getPostParams passes that same list to SignHelper with a
 * timestamp. parseData only logs the response and returns null.
 */
package com.calbedor.main.article.storage.servant;

import com.calbedor.main.article.storage.FavoritesDb;
import com.calbedor.main.article.storage.bean.FavoriteUpParamEntity;
import com.calbedor.main.article.storage.bean.PushClubNewsPostsParamEntity;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将本地收藏的文章和视频记录批量同步到服务端
 */

public class PushClubNewsPostsServant extends BaseServant<Void> {

    //记录一下本地是否有历史数据
    private boolean isHaveLocalData = false;

    /**
     * Appended to by isHaveLocalData and read by getPostParams; nothing here clears it, so each
     * call to isHaveLocalData adds its pairs after any already present.
     */
    private List<NameValuePair> params = new ArrayList<>();

    /**
     * 判断是否有本地数据需要上传，并组装上传参数
     */
    public boolean isHaveLocalData(int typeid) {
        PushClubNewsPostsParamEntity upParam = creatParamFromDB(typeid);
        // creatParamFromDB never returns null and sets a list only when the database returned a
        // non-empty one, so this holds only for a News or Video typeid that has records.
        if (upParam != null && (upParam.getArticlelist() != null || upParam.getVideolist() != null)) {
            isHaveLocalData = true;
            params.add(new BasicNameValuePair("_appid", "app"));
            params.add(new BasicNameValuePair("authorization", upParam.getAuthorization()));
            params.add(new BasicNameValuePair("autohomeua", NetConstant.USER_AGENT));
            if (upParam.getArticlelist() != null) {
                JSONArray articlelist = new JSONArray();
                for (int i = 0; i < upParam.getArticlelist().size(); i++) {
                    FavoriteUpParamEntity articleEntity = upParam.getArticlelist().get(i);
                    JSONObject articleObj = new JSONObject();
                    // Ids and actions are sent as strings, while time keeps its own type; a
                    // JSONException skips only the remaining puts, and the partly filled object is
                    // still added.
                    try {
                        articleObj.put("id", String.valueOf(articleEntity.getId()));
                        articleObj.put("time", articleEntity.getTime());
                        articleObj.put("action", String.valueOf(articleEntity.getAction()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    articlelist.put(articleObj);
                }
                if (upParam.getArticlelist().size() > 0) {
                    params.add(new BasicNameValuePair("articlelist", articlelist.toString()));
                }
            }
            if (upParam.getVideolist() != null) {
                JSONArray videolist = new JSONArray();
                for (int i = 0; i < upParam.getVideolist().size(); i++) {
                    FavoriteUpParamEntity articleEntity = upParam.getVideolist().get(i);
                    JSONObject videoObj = new JSONObject();
                    try {
                        videoObj.put("id", String.valueOf(articleEntity.getId()));
                        videoObj.put("time", articleEntity.getTime());
                        videoObj.put("action", String.valueOf(articleEntity.getAction()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    videolist.put(videoObj);
                }
                if (upParam.getVideolist().size() > 0) {
                    // Video records are sent under the key StVideo, not videolist.
                    params.add(new BasicNameValuePair("StVideo", videolist.toString()));
                }
            }
        }
        // Returns the field rather than a local value, so once it is set true it stays true for
        // later calls on this instance.
        return isHaveLocalData;
    }

    public void pushClubNewsPosts(ResponseListener<Void> responseListener) {
        getData("https://i.api.example/api/collection/AppSyncCollection", responseListener);
    }

    public int getMethod() {
        return 1;
    }

    public Map<String, String> getPostParams() {
        // SignHelper receives whatever pairs have been collected so far; if isHaveLocalData was
        // never called, the list is empty.
        return SignHelper.makePostParamsWithTimeStamp(params);
    }

    @Override
    public Void parseData(String jsonTxt) throws Exception {
        LogUtil.d("PushClubNewsPostsServant" + jsonTxt);
        return null;
    }

    private PushClubNewsPostsParamEntity creatParamFromDB(int typeid) {
        PushClubNewsPostsParamEntity reqClubNewsPostsUpParam = new PushClubNewsPostsParamEntity();
        FavoritesDb fadb = FavoritesDb.getInstance();
        // The token is set only for a logged-in user; otherwise authorization stays at the
        // entity's default.
        if (UserHelper.isLogin()) {
            reqClubNewsPostsUpParam.setAuthorization(UserHelper.getUser().getUserToken());
        }
        ArrayList<FavoriteUpParamEntity> paramlist = fadb.getUpReqParam(typeid);
        if (paramlist != null && !paramlist.isEmpty()) {
            // A typeid that matches neither News nor Video leaves both lists unset, which makes
            // isHaveLocalData return false.
            if (DBTypeEnum.News.value() == typeid) {
                reqClubNewsPostsUpParam.setArticlelist(paramlist);
            } else if (DBTypeEnum.Video.value() == typeid) {
                reqClubNewsPostsUpParam.setVideolist(paramlist);
            }
        }
        return reqClubNewsPostsUpParam;
    }
}
