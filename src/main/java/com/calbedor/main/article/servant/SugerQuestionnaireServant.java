/*
 * Fetches home-page data for a sugar questionnaire after resolving the user's city, and turns
 * cached JSON into a NewArticleDataResult. A network response passes through parseDataMakeCache
 * into parse with the request URL; parse stores that raw text in shared preferences and returns
 * null. Only a caller that passes FIRST_ARTICLE_DATA_CACHE as the url gets full parsing of the
 * questionnaire card, the banner card, scenes, tools, icons, tool groups and banners. The read
 * policy and the cache flag live in fields set through setReadCachePoliy.
 */
package com.calbedor.main.article.servant;

import android.net.Uri;

import com.calbedor.main.article.bean.RcmBanner;
import com.calbedor.main.article.bean.Rcmscenes;
import com.calbedor.main.article.bean.SugarEntity;
import com.calbedor.main.article.bean.SugarModuleEntity;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.result.NewArticleDataResult;
import com.calbedor.main.article.factory.NewCardEntityFactory;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.mainlib.business.cardbox.operate.factory.CardFactory;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.AHBaseServant;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SugerQuestionnaireServant extends BaseServant<NewArticleDataResult> {
    public static final String TAG = "splite_interface";
    public static final String FIRST_ARTICLE_DATA_CACHE = "DATA_CACHE";
    public static final String SUGER_QUESTIONNAIRE_CACHE_KEY = "_suger_questionnaire";
    /**
     * Stays null until setReadCachePoliy is called, so getReadPolicy returns null before then.
     */
    private ReadCachePolicy mReadCache;
    private boolean mAddCache = true;

    @Override
    public ReadCachePolicy getReadPolicy() {
        return mReadCache;
    }

    public void setReadCachePoliy(ReadCachePolicy readCache, boolean addCache) {
        // A null policy falls back to network-only reads.
        mReadCache = readCache == null ? ReadCachePolicy.ReadNetOnly
                : readCache;
        mAddCache = addCache;
    }

    @Override
    public String getCacheKey() {
        return "homerecommend_suger_questionnaire";
    }

    public void requestSugerQuestionnaireListData() {
        // The URL is built inside the city callback, so the request goes out only after the city
        // id is available.
        CommonUtils.getSyncCity(new CommonUtils.ArticleCityCallBack() {
            @Override
            public void onArticleCallBack(String cityId, String cityName) {
                Uri.Builder builder = Uri
                        .parse("https://news.app.calbedor.com.cn/news_v10.0.0/news/shouyedynamic").buildUpon()
                        .appendQueryParameter("pm", "2")
                        .appendQueryParameter("ver", AHClientConfig.getInstance().getAhClientVersion())
                        .appendQueryParameter("deviceid", DeviceHelper.getIMEI())
                        .appendQueryParameter("cityid", cityId)
                        .appendQueryParameter("abtest", "new");

                final String requestUrl = builder.build().toString();
                LogUtil.e(TAG, "糖豆问卷请求地址：" + requestUrl);
                // No listener is passed, so results arrive only through the base servant's own
                // handling.
                getData(requestUrl, null);
            }
        });
    }


    @Override
    public ParseResult parseDataMakeCache(String jsonText) throws Exception {
        LogUtil.d(TAG, "糖豆问卷请求地址结果：" + jsonText);
        NewArticleDataResult ret = parse(jsonText, getUrl());
        return new ParseResult(this, ret, mAddCache);
    }

    public static NewArticleDataResult parse(String jsonText, String url) throws Exception {
        NewArticleDataResult ret = null;

        // Any url other than the DATA_CACHE marker, including every real request URL, only
        // persists the raw text; the null return means no parsed data for that call.
        if (!FIRST_ARTICLE_DATA_CACHE.equals(url)) {
            SPUtil.savedSugerQuestionnaire(AHBaseApplication.getContext(), jsonText);
            return null;
        }
        ret = new NewArticleDataResult();
        JSONObject jsonObject = null;
        // Malformed text is ignored and leaves jsonObject null, so an empty result is returned
        // rather than an exception.
        try {
            jsonObject = new JSONObject(jsonText);
        } catch (Exception eHandle) {}
        // getInt throws if returncode is missing or not a number, and that exception leaves parse
        // because the method declares throws Exception.
        if (jsonObject != null && jsonObject.getInt("returncode") == 0 && jsonObject.has("result")) {
            JSONObject result = jsonObject.getJSONObject("result");

            //糖豆问卷
            if(result.has("questionnaire")) {
                JSONObject jQuestionnaire = result.getJSONObject("questionnaire");
                if (jQuestionnaire.has("data")) {
                    AbsCardEntity newsEntity = NewCardEntityFactory.parseNewsJson(jQuestionnaire, url);
                    newsEntity.pvid = ret.newslistpvid;
                    // The questionnaire card is stored under key 38 of position8Map, replacing any
                    // entry already at that key.
                    ret.newlist.position8Map.put(38, newsEntity);
                }
            }

            int cardsJSONLength = 0;
            JSONArray cardsJSON = null;
            JSONObject sugarJSON = result.optJSONObject("rcmicons");
            if (sugarJSON != null) {
                cardsJSON = sugarJSON.optJSONArray("cards");
            }
            if (cardsJSON != null) {
                cardsJSONLength = cardsJSON.length();
            }

            // Only the first card whose cardposition is 1 becomes sugarData; a card without
            // cardposition reads as 0 and is skipped, and later matches are ignored after the
            // break.
            for (int i = 0; i < cardsJSONLength; i++) {
                JSONObject itemJSON = cardsJSON.getJSONObject(i);
                if (itemJSON != null) {
                    int cardposition = itemJSON.optInt("cardposition");
                    if (cardposition == 1) {//糖豆banner
                        ret.sugarData = CardFactory.getInstance().parseCard18Json(itemJSON.toString());
                        break;
                    }
                }
            }

            //糖豆功能栏
            if (result.has("rcmscenes")) {
                if (ret.rcmscenes != null) {
                    ret.rcmscenes.clear();
                }
                JSONArray function = result.getJSONArray("rcmscenes");
                int sceneCount = function != null ? function.length() : 0;
                // Each scene object is parsed by Rcmscenes itself and appended in array order.
                for (int i = 0; i < sceneCount; i++) {
                    Rcmscenes rcmscenes = new Rcmscenes();
                    JSONObject json = function.getJSONObject(i);
                    rcmscenes.parseJSON(json);
                    ret.rcmscenes.add(rcmscenes);
                }
            }

            //糖豆功能栏
            JSONArray newSugarJson = result.optJSONArray("rcmtools");
            // An absent or empty rcmtools array leaves sugarEntities as the new result created it;
            // rcmtoolsicon is treated the same way below.
            if (newSugarJson != null && newSugarJson.length() > 0) {
                ret.sugarEntities = SugarEntity.parseArray(newSugarJson.toString());
            }

            JSONArray newSugarIconsJson = result.optJSONArray("rcmtoolsicon");
            if (newSugarIconsJson != null && newSugarIconsJson.length() > 0) {
                ret.sugarIcons = SugarEntity.parseArray(newSugarIconsJson.toString());
            }

            JSONArray newSugarGroupJson = result.optJSONArray("toolgroup");
            // Unlike the tool arrays, an empty toolgroup array is still parsed, so only a missing
            // key leaves sugarModules unchanged.
            if (newSugarGroupJson != null) {
                ret.sugarModules = SugarModuleEntity.parseArray(newSugarGroupJson.toString());
            }


            if (result.has("rcmbanners")) {
                // The list is cleared first, so after this block it holds only the banners from
                // this response.
                if (ret.rcmBanners.size() > 0) {
                    ret.rcmBanners.clear();
                }
                JSONArray rcmBannerList = result.optJSONArray("rcmbanners");
                if (rcmBannerList != null && rcmBannerList.length() > 0) {
                    List<RcmBanner> rcmBanners = RcmBanner.parseArray(rcmBannerList.toString());
                    ret.rcmBanners.addAll(rcmBanners);
                    com.calbedor.mainlib.common.util.LogUtil.d("rcmbanners.size==" + ret.rcmBanners.size());
                }
            }
        }

        return ret;
    }

}
