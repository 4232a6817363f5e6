/*
 * Fetches the recommended-author card for the auto show channel and turns the JSON reply into an
 * EditorRecommendEntity. getEditorInfo first resolves the city through CommonUtils.getSyncCity,
 * and only inside that callback builds the query from client version, device id, user id, token
 * and city id, then passes the formatted URL and listener to getData. parseData fills the entity's
 * title fields, its editor items and its inserted news entities from the result object.
 */
package com.calbedor.main.article.fragment.autoshow;

import android.text.TextUtils;

import com.calbedor.main.article.bean.EditorRecommendEntity;
import com.calbedor.main.article.bean.EditorRecommendItem;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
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

/**
 * 车展频道interface
 */

public class AutoShowAuthorServant extends BaseServant<EditorRecommendEntity> {
    public void getEditorInfo(final ResponseListener<EditorRecommendEntity> responseListener) {
        CommonUtils.getSyncCity(new CommonUtils.ArticleCityCallBack() {
            @Override
            public void onArticleCallBack(String cityId, String cityName) {
                List<NameValuePair> params = new LinkedList<NameValuePair>();
                // A logged-out user is sent as userid 0 with an empty auth token; getUser is
                // checked before each read.
                int id = 0;
                if (UserHelper.getUser() != null)
                    id = UserHelper.getUser().getUserId();
                String token = "";
                if (UserHelper.getUser() != null)
                    token = UserHelper.getUser().getUserToken();
                params.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
                params.add(new BasicNameValuePair("deviceid", DeviceHelper.getIMEI()));
                params.add(new BasicNameValuePair("userid", id + ""));
                params.add(new BasicNameValuePair("auth", token));
                params.add(new BasicNameValuePair("cityid", cityId));
                // The parameters and the request are built only once the city callback fires, so
                // each request carries that callback's cityId.
                URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM,
                        params, "https://news.app.example/autoshow_v10.0.0/autoshow/recommendauthors");
                String url = formatter.getFormatUrl();
                getData(url, responseListener);
            }
        });
    }

    /**
     * 获取当前城市id，为空时返回"0"
     */
    private String obtainCityId() {
        String cityId;
        cityId = LocationHelper.getInstance().getCurrentCityId(false);
        if (TextUtils.isEmpty(cityId)) cityId = "0";
        return cityId;
    }

    @Override
    public EditorRecommendEntity parseData(String jsonTxt) throws ApiException {
        EditorRecommendEntity recommendEntity = new EditorRecommendEntity();
        recommendEntity.source = 2;
        try {
            JSONObject jsonObj;
            jsonObj = new JSONObject(jsonTxt);
            // returncode and message are read strictly, so a reply missing either throws
            // JSONException, which becomes the ApiException below.
            recommendEntity.returnCode = jsonObj.getInt("returncode");
            recommendEntity.message = jsonObj.getString("message");
            // With no result object the entity keeps only returnCode and message, with empty lists
            // and cardtype unset.
            if (jsonObj.has("result")) {
                JSONObject resultJson = jsonObj.getJSONObject("result");
                recommendEntity.title = resultJson.optString("title");
                recommendEntity.moreTitle = resultJson.optString("moretitle");
                recommendEntity.moreScheme = resultJson.optString("morescheme");
                // optJSONArray returns null for a missing or non-array authorlist, so the loop is
                // skipped and recommendEditors stays empty.
                JSONArray recommendEditorList = resultJson.optJSONArray("authorlist");
                if (recommendEditorList != null) {
                    for (int i = 0; i < recommendEditorList.length(); i++) {
                        JSONObject obj = recommendEditorList.getJSONObject(i);
                        EditorRecommendItem item = new EditorRecommendItem();
                        item.memberid = obj.optInt("memberid");
                        item.membername = obj.optString("membername");
                        item.headimg = obj.optString("headimg");
                        item.editid = obj.optInt("editorid");
                        item.viewcount = obj.optString("viewcount");
                        item.membertype = obj.optInt("membertype");
                        item.scheme = obj.optString("scheme");
                        // Each item records the request URL it came from.
                        item.sourceUrl = getUrl();
                        recommendEntity.recommendEditors.add(item);
                    }
                }
                JSONArray insertList = resultJson.optJSONArray("insertlist");
                if (insertList != null) {
                    for (int i = 0; i < insertList.length(); i++) {
                        JSONObject obj = insertList.getJSONObject(i);
                        // getJSONObject and getInt are strict here: one insert item without data
                        // or mediatype fails the whole parse, not just that item.
                        int mediaType = obj.getJSONObject("data").getInt("mediatype");
                        BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediaType, obj, getUrl());
                        // Items the factory returns as null are dropped, so insertList can be
                        // shorter than the JSON array.
                        if (newsEntity != null) {
                            recommendEntity.insertList.add(newsEntity);
                        }
                    }
                }
                // cardtype is set only when at least one author was parsed.
                if (recommendEntity.recommendEditors.size() > 0) {
                    recommendEntity.cardtype = 14000;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ApiException(-20002, "解析Json异常", e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recommendEntity;
    }
}
