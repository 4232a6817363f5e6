/*
 * Requests both navigation lists in one call, sending the manager's current timestamp for each
 * key, and turns the response into NavigationEntity objects using the manager's parser.
 */
package com.calbedor.main.article.navigation;

import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯模块相关Servant
 */
public class ArticleNavigationServant extends BaseServant<List<NavigationEntity>>{

    /**取导航信息*/
    public void getNavigation(ResponseListener<List<NavigationEntity>> responseListener){
        List<NameValuePair> urlParams = new ArrayList<>();
        // The "types" value pairs each key with its local timestamp; with nothing cached it reads
        // "newstype|636099619531200120,videotype|636099619431200120".
        urlParams.add(new BasicNameValuePair("types", getTypeParams()));
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.A_PM_V, urlParams, "http://news.app.example/shouye_v7.3.0/mobile/metadata.ashx");
        getData(urlFormatter.getFormatUrl(), responseListener);
    }

    /**
     * Calls getInstance, so building a request also creates the manager and starts its DB load if
     * that has not happened yet.
     */
    private String getTypeParams(){
        StringBuilder builder = new StringBuilder();
        //首页
        long homeVersion = ArticleNavigationManager.getInstance().getTimestamp("newstype");
        //视屏页
        long videoVersion = ArticleNavigationManager.getInstance().getTimestamp("videotype");
        builder.append("newstype");
        builder.append("|");
        builder.append(homeVersion);
        builder.append(",");
        builder.append("videotype");
        builder.append("|");
        builder.append(videoVersion);
        return builder.toString();
    }

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }

    @Override
    public List<NavigationEntity> parseData(String content) throws Exception {
       List<NavigationEntity> navigationDataList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(content);
            int returncode=object.getInt("returncode");
            // A nonzero returncode or a missing result gives an empty list, not an error.
            if (returncode==0&&object.has("result")) {
                JSONObject result = object.getJSONObject("result");
                JSONArray metalist = result.getJSONArray("metalist");
                for (int i=0;i<metalist.length();i++){
                    String navigation=metalist.getString(i);
                    // Each metalist element is itself a JSON string. parser may return null or a
                    // partial entity here; it is added anyway and later screened by the null and
                    // isLegal() checks in the manager.
                    NavigationEntity entity = ArticleNavigationManager.getInstance().parser(navigation);
                    navigationDataList.add(entity);
                }
            }
        } catch (JSONException je) {
            // Any JSON error, including a missing returncode, is rethrown as ApiException with
            // code -20002.
            throw new ApiException(-20002, "解析Json异常", je);
        }

    return navigationDataList;
    }
}
