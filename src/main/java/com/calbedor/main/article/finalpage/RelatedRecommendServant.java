/*
 * Builds and sends one of three related-recommendation requests for an article, then parses the
 * JSON reply into a RelatedRecommendResult. Each obtain method first stores the article id, pvid
 * and cid in fields, because parsing later reads articleId and cid to build the card's
 * pass-through JSON, so a parse reflects the most recent request. Parsing runs only when
 * returncode is 0 and a result object exists: it reads pvid, then series data as either a card or
 * a plain list, then the article list, and last a questionnaire entry. setReadCachePolicy sets the
 * read policy and whether the parsed result is cached.
 */
package com.calbedor.main.article.finalpage;

import android.net.Uri;

import com.calbedor.main.article.bean.BusinessEntity;
import com.calbedor.main.article.bean.CompeteSeriesEntity;
import com.calbedor.main.article.bean.SeriesEntity;
import com.calbedor.main.article.bean.SeriesNewVersionEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.RecommendSeriesEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.react.ReactInstanceManagerCreator;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.AHBaseServant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelatedRecommendServant extends AbsBaseServant<RelatedRecommendResult> {
    /**
     * Null until setReadCachePolicy runs; getReadPolicy returns whatever is stored.
     */
    private AHBaseServant.ReadCachePolicy mReadPolicy;
    /**
     * Handed to ParseResult in parseDataMakeCache along with the parsed result; true unless
     * setReadCachePolicy changes it.
     */
    private boolean mAddCache = true;
    private String pvid;
    /**
     * Both cid and articleId are written into the card's pass-through JSON, articleId under the
     * key idd.
     */
    private String cid;
    private String articleId = "";

    public void setReadCachePolicy(AHBaseServant.ReadCachePolicy readPolicy, boolean addcache) {
        // A null policy falls back to ReadNetOnly, so the stored policy is non-null once this has
        // run.
        mReadPolicy = readPolicy == null ? AHBaseServant.ReadCachePolicy.ReadNetOnly : readPolicy;
        mAddCache = addcache;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadPolicy;
    }

    /**
     * Regular-article variant: it names user and device uid and sessionid, and is the only one
     * that also sends the client version and the article RN module version.
     */
    public void obtainRelatedArticleRecommendContent(String objId, String title, String seriesId, String pvid, String cid) {
        // These fields must be set before requestData, since parsing the reply reads articleId and
        // cid.
        this.articleId = objId;
        this.pvid = pvid;
        this.cid = cid;
        // Uri.Builder percent-encodes each value, so a title with spaces or ampersands stays one
        // parameter; pm is always 2.
        Uri seriesUri = Uri.parse("https://content.example/cont_v10.0.0/cont/newsrelatedrecommend")
                .buildUpon().appendQueryParameter("pm", "2")
                .appendQueryParameter("uid", obtainUserId())
                .appendQueryParameter("sessionid", DeviceHelper.getIMEI())
                .appendQueryParameter("objid", objId)
                .appendQueryParameter("title", title)
                .appendQueryParameter("seriesid", seriesId)
                .appendQueryParameter("ver", AHClientConfig.getInstance().getAhClientVersion())
                .appendQueryParameter("rnversion", ReactInstanceManagerCreator.getInstance().getArticleRNVision())
                .build();
        String requestUrl = seriesUri.toString();
        requestData(requestUrl);
    }

    /**
     * Evaluation variant: it uses userid, deviceid and version as parameter names and sends no
     * title.
     */
    public void obtainRelatedAhEvaluationRecommendContent(String objId, String seriesId, String pvid, String cid) {
        this.articleId = objId;
        this.pvid = pvid;
        this.cid = cid;
        Uri seriesUri = Uri.parse("https://content.example/cont_v10.0.0/cont/ah100rcmseries")
                .buildUpon().appendQueryParameter("pm", "2")
                .appendQueryParameter("userid", obtainUserId())
                .appendQueryParameter("deviceid", DeviceHelper.getIMEI())
                .appendQueryParameter("objid", objId)
                .appendQueryParameter("seriesid", seriesId)
                .appendQueryParameter("version", AHClientConfig.getInstance().getAhClientVersion())
                .build();
        String requestUrl = seriesUri.toString();
        requestData(requestUrl);
    }

    /**
     * Third-party variant: it sends title and dataType as text, so 3 becomes "3", and sends no
     * client version.
     */
    public void obtainRelatedThirdPartyRecommendContent(String objId, String title, String seriesId, int dataType, String pvid, String cid) {
        this.articleId = objId;
        this.pvid = pvid;
        this.cid = cid;
        Uri seriesUri = Uri.parse("https://content.example/cont_v10.0.0/cont/thirdrelatedrecommend")
                .buildUpon().appendQueryParameter("pm", "2")
                .appendQueryParameter("uid", obtainUserId())
                .appendQueryParameter("sessionid", DeviceHelper.getIMEI())
                .appendQueryParameter("objid", objId)
                .appendQueryParameter("title", title)
                .appendQueryParameter("datatype", "" + dataType)
                .appendQueryParameter("seriesid", seriesId)
                .build();
        String requestUrl = seriesUri.toString();
        requestData(requestUrl);
    }

    private String obtainUserId() {
        // Gives the signed-in user's id as text, or an empty string when there is no user, so a
        // user parameter is always added.
        return UserHelper.getUser() != null ? UserHelper.getUser().getUserId() + "" : "";
    }

    @Override
    public ParseResult parseDataMakeCache(String response) throws Exception {
        RelatedRecommendResult infoEntity = parseRelatedRecommendData(response);
        return new ParseResult(this, infoEntity, this.mAddCache);
    }

    /**
     * Always returns a result object: malformed JSON, a missing or non-zero returncode, or a
     * missing result gives one with only the field defaults. A JSONException from the series step
     * also stops the rest, keeping what was set before it.
     */
    private RelatedRecommendResult parseRelatedRecommendData(String info) {
        RelatedRecommendResult infoEntity = new RelatedRecommendResult();
        try {
            JSONObject rootJson = new JSONObject(info);
            int retnCode = rootJson.getInt("returncode");
            // Zero marks success; any other value leaves the default result.
            if (retnCode == 0 && rootJson.has("result")) {
                JSONObject resultJson = rootJson.getJSONObject("result");

                /*********************pvid*****************/
                infoEntity.pvid = resultJson.optString("pvid");
                /*********************车系数据*****************/
                parseSeriesData(infoEntity, resultJson);

                /*********************相关推荐文章列表*****************/
                infoEntity.newsList = parseArticleList(resultJson, infoEntity.pvid);

                /*********************问卷入口*****************/
                BaseNewsEntity questionnaireEntity = parseQuestionnaire(resultJson);
                // parseQuestionnaire returns a non-null entity even when no questionnaire was
                // sent, so this title and imgurl check decides whether an entry is added; it goes
                // last, after the articles.
                if (questionnaireEntity != null && questionnaireEntity.title != null && questionnaireEntity.imgurl != null) {
                    // Gets the same reply pvid as the articles.
                    questionnaireEntity.pvid = infoEntity.pvid;
                    infoEntity.newsList.add(questionnaireEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoEntity;
    }

    /**
     * Picks one of two shapes: with componentname, modulename and serieslist all present it builds
     * a card; otherwise it fills the plain seriesEntityList from serieslist when that key exists.
     * Only one of the two outputs is filled per reply.
     */
    private void parseSeriesData(RelatedRecommendResult infoEntity, JSONObject resultJson) throws JSONException {
        if (infoEntity == null || resultJson == null) {
            return;
        }

        if (resultJson.has("componentname") && resultJson.has("modulename")
                && resultJson.has("serieslist")) {
            RecommendSeriesEntity reactCardEntity = new RecommendSeriesEntity();
            // pvid is already parsed by now, so the card carries the reply pvid.
            reactCardEntity.pvid = infoEntity.pvid;
            reactCardEntity.componentName = resultJson.getString("componentname");
            reactCardEntity.moduleName = resultJson.getString("modulename");
            //版本号
            reactCardEntity.moduleVersion = resultJson.optString("moduleversion");
            //片段类型
            reactCardEntity.fragmentType = resultJson.optInt("fragmenttype");

            // getJSONArray throws when serieslist is not an array, which ends all parsing in
            // parseRelatedRecommendData, so no articles are read either.
            JSONArray arr = resultJson.getJSONArray("serieslist");
            // Fills the card's own seriesList; the same raw array is also forwarded below inside
            // the JSON string.
            parseNativeSeriesData(arr, reactCardEntity);

            //rn 透传 json字段
            JSONObject jsonTrans = new JSONObject();
            // An empty string stands in for the user id when no one is signed in.
            jsonTrans.put("userid", UserHelper.getUser() != null ? UserHelper.getUser().getUserId() : "");
            jsonTrans.put("idd", articleId);
            jsonTrans.put("serieslist", arr);
            jsonTrans.put("pvid", infoEntity.pvid);
            jsonTrans.put("cid", cid);
            // The card keeps this serialized text holding the user id, the article id as idd, the
            // raw serieslist, pvid and cid.
            reactCardEntity.rnData = jsonTrans.toString();
            // An empty serieslist leaves reactCardEntity null, and since this branch was taken
            // seriesEntityList keeps its empty default.
            if (arr != null && arr.length() > 0) {
                infoEntity.reactCardEntity = reactCardEntity;
            }
        } else {
            //推荐车系
            List<SeriesEntity> seriesEntityList = new ArrayList<>();
            // Without serieslist the default empty list stays in place.
            if (resultJson.has("serieslist")) {
                JSONArray arrSeries = resultJson.optJSONArray("serieslist");
                SeriesEntity seriesEntity;
                JSONObject jsonObjSeries;
                // optJSONArray gives null for a non-array value, which the loop test turns into
                // zero passes; getJSONObject still throws on a non-object element.
                for (int i = 0; arrSeries != null && i < arrSeries.length(); i++) {
                    jsonObjSeries = arrSeries.getJSONObject(i);
                    if (jsonObjSeries != null) {
                        seriesEntity = new SeriesEntity();
                        seriesEntity.seriesid = jsonObjSeries.optInt("seriesid");
                        seriesEntity.seriesname = jsonObjSeries.optString("name");
                        seriesEntity.img = jsonObjSeries.optString("img");
                        seriesEntity.minprice = jsonObjSeries.optString("minprice");
                        seriesEntity.maxprice = jsonObjSeries.optString("maxprice");
                        // Each series records getUrl() as the address it came from.
                        seriesEntity.sourceUrl = getUrl();
                        seriesEntityList.add(seriesEntity);
                    }
                }
                infoEntity.seriesEntityList = seriesEntityList;
            }
        }
    }

    /**
     * Walks three levels, each series, its businesslist and each business's competeserieslist,
     * appending to the card's lists in JSON order. A missing or empty nested array leaves that
     * list empty while its parent is still added.
     */
    private void parseNativeSeriesData(JSONArray arrSeries, RecommendSeriesEntity reactCardEntity) throws JSONException {
        if (arrSeries == null || arrSeries.length() <= 0) {
            return;
        }

        SeriesNewVersionEntity seriesEntity;
        JSONObject jsonObjSeries;
        JSONArray jsonArrayBusinessList;
        JSONObject jsonObjBusiness;
        BusinessEntity businessEntity;
        // A null or empty array returned early above, so at least one series is looked at here.
        for (int i = 0; i < arrSeries.length(); i++) {
            jsonObjSeries = arrSeries.getJSONObject(i);
            if (jsonObjSeries != null) {
                //车系数据
                seriesEntity = new SeriesNewVersionEntity();
                seriesEntity.seriesid = jsonObjSeries.optInt("seriesid");
                seriesEntity.name = jsonObjSeries.optString("name");
                seriesEntity.img = jsonObjSeries.optString("img");
                seriesEntity.seriesprice = jsonObjSeries.optString("seriesprice");
                seriesEntity.scheme = jsonObjSeries.optString("scheme");
                //品牌数据
                jsonArrayBusinessList = jsonObjSeries.optJSONArray("businesslist");
                if (jsonArrayBusinessList != null && jsonArrayBusinessList.length() > 0) {
                    for (int j = 0; j < jsonArrayBusinessList.length(); j++) {
                        businessEntity = new BusinessEntity();
                        jsonObjBusiness = jsonArrayBusinessList.getJSONObject(j);
                        businessEntity.businessid = jsonObjBusiness.optInt("businessid");
                        businessEntity.businessname = jsonObjBusiness.optString("businessname");
                        businessEntity.businessurl = jsonObjBusiness.optString("businessurl");
                        //竞品数据
                        JSONArray competeJSONAssay = jsonObjBusiness.optJSONArray("competeserieslist");
                        if (competeJSONAssay != null && competeJSONAssay.length() > 0) {
                            for (int k = 0; k < competeJSONAssay.length(); k++) {
                                JSONObject competeJSONObject = competeJSONAssay.getJSONObject(k);
                                if (competeJSONObject != null) {
                                    CompeteSeriesEntity competeSeriesEntity = new CompeteSeriesEntity();
                                    competeSeriesEntity.saleprice = competeJSONObject.optString("saleprice");
                                    competeSeriesEntity.scheme = competeJSONObject.optString("scheme");
                                    competeSeriesEntity.seriesid = competeJSONObject.optString("seriesid");
                                    competeSeriesEntity.seriesimg = competeJSONObject.optString("seriesimg");
                                    competeSeriesEntity.seriesname = competeJSONObject.optString("seriesname");
                                    businessEntity.competeSeriesEntities.add(competeSeriesEntity);
                                }
                            }
                        }
                        seriesEntity.businesslist.add(businessEntity);
                    }
                }
                // The series is added even when it has no businesses.
                reactCardEntity.seriesList.add(seriesEntity);
            }
        }
    }

    /**
     * Turns each recommendlist item into an entity through NewsEntityFactory, chosen by the item's
     * data.mediatype. Any exception, such as a missing data object or mediatype or a non-array
     * recommendlist, stops the loop and keeps the items parsed before it, so a bad item at index 2
     * leaves items 0 and 1.
     */
    private List<BaseNewsEntity> parseArticleList(JSONObject resultJson, String pvid) {
        List<BaseNewsEntity> videoNewsEntities = new ArrayList<>();
        BaseNewsEntity videoEntity;
        if (resultJson.has("recommendlist")) {
            JSONArray arr = resultJson.optJSONArray("recommendlist");
            try {
                JSONObject jsonObject;
                for (int i = 0; i < arr.length(); i++) {
                    jsonObject = arr.getJSONObject(i);
                    if (jsonObject != null) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        int mediaType = dataJson.getInt("mediatype");
                        // The whole item, not just its data object, goes to the factory along with
                        // the request URL.
                        videoEntity = NewsEntityFactory.parseNewsJson(mediaType, jsonObject, getUrl());
                        if (mediaType == MediaType.BRAND_SHOW && videoEntity != null) {
                            videoEntity.isFromBrandShow = true;
                        }
                        // Each entity is tagged with the reply pvid passed in by the caller.
                        if (videoEntity != null) {
                            videoEntity.pvid = pvid;
                        }
                        videoNewsEntities.add(videoEntity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoNewsEntities;
    }

    /**
     * Parses the questionnaire the same way as an article item. A missing key, a non-object value
     * or any parse failure yields a new BaseNewsEntity instead, leaving the decision to the
     * caller's title and imgurl check.
     */
    private BaseNewsEntity parseQuestionnaire(JSONObject resultJson) {
        if (resultJson.has("questionnaire")) {
            JSONObject questionnaireJson = resultJson.optJSONObject("questionnaire");
            try {
                JSONObject dataJson = questionnaireJson.getJSONObject("data");
                int mediaType = dataJson.getInt("mediatype");
                return NewsEntityFactory.parseNewsJson(mediaType, questionnaireJson, getUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new BaseNewsEntity();
    }

}
