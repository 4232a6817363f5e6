/*
 * Reads pending favorites changes from FavoritesDb, packs them with the user token into request
 * parameters, and sends them through BaseServant.getData. isHaveLocalData must run before
 * pushYouChuang, since it is what fills params, and getPostParams later hands params to
 * SignHelper. The response body is only logged, and parseData yields null.
 */
package com.calbedor.main.article.storage.servant;

import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.storage.FavoritesDb;
import com.calbedor.main.article.storage.bean.FavoriteUpParamEntity;
import com.calbedor.main.article.storage.bean.PushClubNewsPostsParamEntity;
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
 * 同步是创 服务节点
 */
public class PushYouChuangServant extends BaseServant<Void> {
    /**
     * Set once a pending list is found and never reset, so later calls keep returning true.
     */
    private  boolean isHaveLocalData=false;
    /**
     * Filled by isHaveLocalData and read by getPostParams; entries are only appended, so each call
     * of isHaveLocalData adds another full set.
     */
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    /**
     * 组装同步请求参数
     * @return 是否有本地数据
     */
    public boolean isHaveLocalData(){
        // This branch runs only when the database has pending entries.
        PushClubNewsPostsParamEntity upParam =  creatParamFromDB();
        if(upParam!=null && upParam.getNewslist()!=null && upParam.getNewslist().size()>0){
            isHaveLocalData = true;
            params.add(new BasicNameValuePair("_appid", "app"));
            // The token is set in the entity only when UserHelper.isLogin is true, so a logged-out
            // user sends no token value.
            params.add(new BasicNameValuePair("authorization", upParam.getAuthorization()));
            params.add(new BasicNameValuePair("autohomeua", NetConstant.USER_AGENT));
            if(upParam!=null && upParam.getNewslist()!=null && upParam.getNewslist().size()>0) {
                //收藏新闻列表
                JSONArray newsList = new JSONArray();
                ArrayList<FavoriteUpParamEntity> newsLists = upParam.getNewslist();
                for (int i = 0; i < newsLists.size(); i++) {
                    FavoriteUpParamEntity newsEntity = newsLists.get(i);
                    JSONObject newsObj = new JSONObject();
                    try {
                        // id and action are sent as strings while time keeps its own type; if put
                        // throws, the object is still appended with whatever keys were set.
                        newsObj.put("id", String.valueOf(newsEntity.getId()));
                        newsObj.put("time", newsEntity.getTime());
                        newsObj.put("action", String.valueOf(newsEntity.getAction()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    newsList.put(newsObj);
                }
                // The whole list goes as one JSON text, so two entries give "[{...},{...}]" under
                // newslist.
                if (upParam.getNewslist().size() > 0)
                    params.add(new BasicNameValuePair("newslist", newsList.toString()));
            }
        }
        return isHaveLocalData;
    }
    /**
     * 将本地的收藏夹数据同步到是创
     * @param responseListener
     */
    public void pushYouChuang(ResponseListener<Void> responseListener){
        // The outcome reaches responseListener through getData; without a prior isHaveLocalData
        // call the request carries none of these fields.
        getData("https://sync.example/api/collection/AppSyncCollection",responseListener);
    }

    public int getMethod() {
        return 1;
    }

    public Map<String, String> getPostParams() {
        return SignHelper.makePostParamsWithTimeStamp(params);
    }

    @Override
    public Void parseData(String jsonTxt) throws Exception {
        LogUtil.d("PushYouChuangServant"+jsonTxt);
        return null;
    }

    /**
     * The returned entity is never null; only entries selected by DBTypeEnum.PlatForm are read.
     */
    private PushClubNewsPostsParamEntity creatParamFromDB() {
        PushClubNewsPostsParamEntity reqClubNewsPostsUpParam = new PushClubNewsPostsParamEntity();
        FavoritesDb fadb = FavoritesDb.getInstance();
        if (UserHelper.isLogin()){
            reqClubNewsPostsUpParam.setAuthorization(UserHelper.getUser().getUserToken());
        }
        reqClubNewsPostsUpParam.setNewslist(fadb.getUpReqParam(DBTypeEnum.PlatForm.value()));
        return reqClubNewsPostsUpParam;
    }
}
