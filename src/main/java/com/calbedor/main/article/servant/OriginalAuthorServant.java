/*
 * Requests the recommended-author list for the signed-in user and turns the JSON reply into one
 * EditorRecommendEntity. getAuthorInfo builds the URL and passes it to requestData from the base
 * class, which later hands the reply text to parseData. Each parsed author also stores getUrl() as
 * its sourceUrl.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.EditorRecommendEntity;
import com.calbedor.main.article.bean.EditorRecommendItem;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OriginalAuthorServant extends AbsBaseServant<EditorRecommendEntity> {

    public void getAuthorInfo() {
        List<NameValuePair> params = new LinkedList<>();
        // When no user is signed in, the auth parameter is still sent, with an empty string as its
        // value.
        String token = UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : "";
        params.add(new BasicNameValuePair("auth", token));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.PM, params,
                "https://news.app.example/news_v10.0.0/news/recommendauthors");
        String url = formatter.getFormatUrl();
        requestData(url);
    }

    @Override
    public EditorRecommendEntity parseData(String jsonTxt) throws ApiException {
        EditorRecommendEntity entity = new EditorRecommendEntity();
        // source is set to 1 before parsing, so every entity returned here carries it, even one
        // from a failed parse.
        entity.source = 1;
        try {
            JSONObject dataInfo = new JSONObject(jsonTxt);
            // getInt and getString throw when returncode or message is missing. The catch below
            // then returns the entity with only the fields filled before the failure.
            entity.returnCode = dataInfo.getInt("returncode");
            entity.message = dataInfo.getString("message");
            if (dataInfo.has("result")) {
                // getJSONObject throws if result is not an object. optJSONArray returns null when
                // authorlist is absent or not an array, and the next line checks for that.
                JSONArray recommendEditorList = dataInfo.getJSONObject("result").optJSONArray("authorlist");
                if (recommendEditorList != null) {
                    for (int i = 0; i < recommendEditorList.length(); i++) {
                        JSONObject object = recommendEditorList.getJSONObject(i);
                        EditorRecommendItem item = new EditorRecommendItem();
                        item.memberid = object.optInt("memberid");
                        item.membername = object.optString("membername");
                        item.headimg = object.optString("headimg");
                        item.editid = object.optInt("editorid");
                        item.viewcount = object.optString("viewcount");
                        item.membertype = object.optInt("membertype");
                        item.sourceUrl = getUrl();
                        entity.recommendEditors.add(item);
                    }
                }
                // The card type is set only when at least one author was parsed, so an empty list
                // leaves cardtype at its default.
                if (entity.recommendEditors.size() > 0) {
                    entity.cardtype = 14000;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

}
