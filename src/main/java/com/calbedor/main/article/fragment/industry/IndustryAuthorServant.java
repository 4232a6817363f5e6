/*
 * Sends the editor-recommendation request and parses its JSON reply into an EditorRecommendEntity,
 * adding one EditorRecommendItem per entry in the author list. The query carries the client
 * version and device id, plus the user's id and token when a user is logged in. getData in
 * BaseServant performs the request, and parseData builds the result.
 */
package com.calbedor.main.article.fragment.industry;

import com.calbedor.main.article.bean.EditorRecommendEntity;
import com.calbedor.main.article.bean.EditorRecommendItem;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//行业新闻-小编推荐 请求
public class IndustryAuthorServant extends BaseServant<EditorRecommendEntity>{

    public void getEditorInfo(ResponseListener<EditorRecommendEntity> listener){

        List<NameValuePair> params = new LinkedList<>();

        // With no logged-in user, the id is sent as 0 and the auth value as an empty string.
        int userId = 0;
        if (UserHelper.getUser() != null) {
            userId = UserHelper.getUser().getUserId();
        }
        String userToken = "";
        if (UserHelper.getUser() != null) {
            userToken = UserHelper.getUser().getUserToken();
        }

        params.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion() ));
        params.add(new BasicNameValuePair("deviceid", DeviceHelper.getIMEI()));
        params.add(new BasicNameValuePair("userid", userId + ""));
        params.add(new BasicNameValuePair("auth", userToken));

        // URLFormatter appends the collected pairs as URL parameters to the fixed endpoint;
        // getFormatUrl gives the full address that getData requests.
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.PM, params, "https://news.app.example/autoshow_v10.0.0/autoshow/recommendauthors");

        String url = urlFormatter.getFormatUrl();
        getData(url, listener);
    }

    @Override
    public EditorRecommendEntity parseData(String jsonTxt) throws ApiException {

        EditorRecommendEntity model = new EditorRecommendEntity();
        model.source = 2;
        try {
            JSONObject jsonObject = new JSONObject(jsonTxt);
            // returncode and message are required. If either is missing, getInt or getString
            // throws JSONException, which ends up as the ApiException below.
            model.returnCode = jsonObject.getInt("returncode");
            model.message = jsonObject.getString("message");

            // A reply without result keeps only the code and message, leaves the editor list empty
            // and does not set cardtype.
            if(!jsonObject.has("result")){
                return model;
            }
            JSONObject result = jsonObject.getJSONObject("result");
            // optString yields an empty string for a missing key, so title and the more-link
            // fields never fail the parse.
            model.title = result.optString("title");
            model.moreTitle = result.optString("moretitle");
            model.moreScheme = result.optString("morescheme");
            JSONArray list = result.optJSONArray("authorlist");
            // A missing or non-array authorlist just leaves the editor list empty.
            if(list != null){
                for(int i=0; i<list.length(); i++){
                    // An element that is not a JSON object throws, which aborts the whole parse
                    // rather than skipping that entry.
                    JSONObject item = list.getJSONObject(i);
                    EditorRecommendItem irItem = new EditorRecommendItem();
                    irItem.memberid = item.optInt("memberid");
                    irItem.membername = item.optString("membername");
                    irItem.headimg = item.optString("headimg");
                    // The editorid key is stored in the editid field.
                    irItem.editid = item.optInt("editorid");
                    irItem.viewcount = item.optString("viewcount");
                    irItem.membertype = item.optInt("membertype");
                    irItem.scheme = item.optString("scheme");
                    // Each item records the URL reported by getUrl for this servant.
                    irItem.sourceUrl = getUrl();
                    model.recommendEditors.add(irItem);
                }
            }
            // cardtype is set only when at least one author was parsed; otherwise it keeps its
            // default.
            if(model.recommendEditors.size() > 0){
                model.cardtype = 14000;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error is rethrown as an ApiException with code -20002 and the original
            // exception kept as its cause.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return model;
    }
}
