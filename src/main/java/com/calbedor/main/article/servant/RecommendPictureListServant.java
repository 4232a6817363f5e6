/*
 * Fetches a page of recommended picture items and parses the JSON reply into a NewsDataResult. The
 * constructor fixes cursor, page size, cache key, read policy and cache-write flag;
 * getPictureRecommendList builds the query and calls the inherited getData. parseDataMakeCache
 * picks an entity subtype per list element by typeid, fills the load-more flag and next cursor,
 * and returns the data wrapped with the cache-write flag. Type, value and page index are accepted
 * and stored but no request in this class sends them.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.CarInfoEntity;
import com.calbedor.main.article.bean.CarProductEntity;
import com.calbedor.main.article.bean.news.ArticlePictureEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.TuWenEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPictureListServant extends BaseServant<NewsDataResult> {
    /**
     * Logs under the same tag as the non-recommend picture list, so output from both is mixed
     * under one tag.
     */
    public static final String TAG = "PictureListServant";
    private String mType;
    private String mValue;
    /**
     * Cursor sent as lastid; the next page must be requested with the lastId stored by the
     * previous parse.
     */
    private String mLastId;
    private int mPageIndex;
    private int mPageSize;
    /**
     * Always overwritten by the constructor argument, so this default matters only if that
     * assignment is removed.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
    /**
     * Copied into the ParseResult write flag; false means parsed pages are never offered for
     * caching.
     */
    private boolean mIsAddCache;
    private String cacheKey;

    /**
     * @param lastId           上次返回的id
     * @param pageIndex        页数
     * @param pageSize         每页条数
     */
    public RecommendPictureListServant(String cacheKey, String type, String value, String lastId, int pageIndex, int pageSize, AHBaseServant.ReadCachePolicy readCachePolicy, boolean isAddCache) {
        // No field is validated; null strings and zero sizes are sent or stored as they are.
        mType = type;
        mValue = value;
        mLastId = lastId;
        mPageIndex = pageIndex;
        mPageSize = pageSize;
        mReadCachePolicy = readCachePolicy;
        mIsAddCache = isAddCache;
        this.cacheKey = cacheKey;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    /**
     * The cache slot is chosen by the caller, so pages built with one key share a cache entry.
     */
    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Only lastid and pagesize are sent, in that order, to the recommend endpoint.
     */
    public void getPictureRecommendList(ResponseListener<NewsDataResult> responseListener){
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        htmlParams.add(new BasicNameValuePair("lastid", mLastId));
        htmlParams.add(new BasicNameValuePair("pagesize", String.valueOf(mPageSize)));

        // URLFormatter joins the two parameters with the endpoint; URL_PARAM and PM select its
        // layout.
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.PM, htmlParams, "https://news.app.example/news_v10.0.0/news/scanimgrecommend");
        String url = formatter.getFormatUrl();
        // The formatted URL is passed through HttpHttpsManager, and its return value is the one
        // actually requested.
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);

        getData(url, responseListener);
    }

    /**
     * Parses one reply into a page of entities; JSON structure errors surface as ApiException
     * -20002, and a non-numeric returncode escapes as NumberFormatException.
     */
    public AHBaseServant.ParseResult parseDataMakeCache(String jsonTxt) throws Exception {
        LogUtil.d(TAG, jsonTxt);
        NewsDataResult newsDataResult = new NewsDataResult();
        try {
            JSONObject obj = new JSONObject(jsonTxt);
            // Works for 0 and "0" alike because the value goes through toString before parseInt.
            newsDataResult.newlist.success = Integer.parseInt(obj.get("returncode").toString());
            newsDataResult.newlist.message = obj.get("message").toString();
            // On a non-zero code or no result object the page stays empty while code and message
            // are still returned.
            if (newsDataResult.newlist.success == 0 && obj.has("result")) {
                JSONObject jsonResult = obj.getJSONObject("result");
                // Any isloadmore other than 1 means no more pages; a missing key throws and is
                // wrapped below.
                newsDataResult.setLoadMore(jsonResult.getInt("isloadmore") == 1);
                JSONArray jsonArray_pictureList = jsonResult.getJSONArray("list");
                if (jsonArray_pictureList != null) {
                    int sizeList = jsonArray_pictureList.length();
                    for (int i = 0; i < sizeList; i++) {
                        JSONObject jsonObject = jsonArray_pictureList.getJSONObject(i);
                        BaseNewsEntity tuwenEntity = null;
                        // typeid "2" gives TuWenEntity with mediatype 10, "4" gives
                        // ArticlePictureEntity with mediatype 1, and every other value gives
                        // CarInfoEntity with mediatype 200.
                        if (jsonObject.has("typeid")) {
                            String typeid = jsonObject.getString("typeid");
                            if ("2".equals(typeid)) {
                                tuwenEntity = new TuWenEntity();
                                ((TuWenEntity) tuwenEntity).mediatype = 10;
                                ((TuWenEntity) tuwenEntity).picinfo = jsonObject.optString("picinfo");
                                // imglist is optional; each element becomes a CarProductEntity,
                                // with objid mapped to picid and missing keys read as 0 or "".
                                if (jsonObject.has("imglist")){
                                    JSONArray array = jsonObject.getJSONArray("imglist");
                                    int length = array.length();
                                    for (int j = 0; j < length; j++) {
                                        JSONObject object = array.getJSONObject(j);
                                        CarProductEntity carProductEntity = new CarProductEntity();
                                        carProductEntity.picid = object.optInt("objid");
                                        carProductEntity.imgurl = object.optString("imgurl");
                                        carProductEntity.imgurl4x3 = object.optString("imgurl4x3");
                                        carProductEntity.pictypeid = object.optInt("typeid");
                                        ((TuWenEntity) tuwenEntity).imgList.add(carProductEntity);
                                    }
                                }
                                ((TuWenEntity) tuwenEntity).id = jsonObject.optInt("imageid");
                                ((TuWenEntity) tuwenEntity).imgurl = jsonObject.optString("imageurl");
                                ((TuWenEntity) tuwenEntity).replycount = jsonObject.optString("replycount");
                            } else if ("4".equals(typeid)) {
                                // Besides the fields of the "2" branch, this entity also takes the
                                // item's imgurl4x3.
                                tuwenEntity = new ArticlePictureEntity();
                                ((ArticlePictureEntity) tuwenEntity).mediatype = 1;
                                ((ArticlePictureEntity) tuwenEntity).picinfo = jsonObject.optString("picinfo");
                                if (jsonObject.has("imglist")){
                                    JSONArray array = jsonObject.getJSONArray("imglist");
                                    int length = array.length();
                                    for (int j = 0; j < length; j++) {
                                        JSONObject object = array.getJSONObject(j);
                                        CarProductEntity carProductEntity = new CarProductEntity();
                                        carProductEntity.picid = object.optInt("objid");
                                        carProductEntity.imgurl = object.optString("imgurl");
                                        carProductEntity.imgurl4x3 = object.optString("imgurl4x3");
                                        carProductEntity.pictypeid = object.optInt("typeid");
                                        ((ArticlePictureEntity) tuwenEntity).imgList.add(carProductEntity);
                                    }
                                }
                                ((ArticlePictureEntity) tuwenEntity).id = jsonObject.optInt("imageid");
                                ((ArticlePictureEntity) tuwenEntity).imgurl = jsonObject.optString("imageurl");
                                ((ArticlePictureEntity) tuwenEntity).imgurl4x3 = jsonObject.optString("imgurl4x3");
                                ((ArticlePictureEntity) tuwenEntity).replycount = jsonObject.optString("replycount");
                            } else {
                                // CarInfoEntity reads its own fields through parseJSON before the
                                // shared fields are assigned.
                                tuwenEntity = new CarInfoEntity();
                                ((CarInfoEntity) tuwenEntity).mediatype = 200;
                                ((CarInfoEntity) tuwenEntity).parseJSON(jsonObject);
                            }
                            // These shared fields are written after the branch, so they replace
                            // any same-named values parseJSON set.
                            tuwenEntity.title = jsonObject.optString("title");
                            tuwenEntity.time = jsonObject.optString("publistime");
                            tuwenEntity.cardtype = jsonObject.optInt("cardtype");
                            tuwenEntity.cardSize = jsonObject.optString("size");
                        }
                        // lastpageid is read from the result object on every pass but stored only
                        // after the last item; an empty list never sets lastId.
                        String lastId = jsonResult.getString("lastpageid");
                        if (i == sizeList - 1)
                            newsDataResult.setLastId(lastId);
                        // Entries keep server order with one per element; elements lacking typeid
                        // add null.
                        newsDataResult.newlist.resourceList.add(tuwenEntity);
                    }
                }
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        boolean shoudWrite = mIsAddCache;
        return new AHBaseServant.ParseResult(this, newsDataResult, shoudWrite);
    }
}
