/*
 * Requests one page of picture feed items from the news service and turns the JSON reply into a
 * NewsDataResult. The constructor fixes the paging cursor, page size, filter values, cache key,
 * read policy and cache-write flag. getPictureList or getPictureRecommendList then builds a query
 * from those fields and hands the URL and listener to the inherited getData. parseDataMakeCache
 * maps each list element to an entity subtype chosen by its typeid, records the load-more flag and
 * next cursor, and returns the result wrapped with the flag that decides whether it is cached. The
 * fields have no setters, so asking for another page needs a new instance built with the returned
 * lastId.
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

public class PictureListServant extends BaseServant<NewsDataResult> {
    public static final String TAG = "PictureListServant";
    /**
     * Sent as the busitype query parameter, while mValue below is sent as type, so the
     * constructor's type and value arguments must not be swapped by callers.
     */
    private String mType;
    private String mValue;
    /**
     * Paging cursor sent as lastid; callers feed it the lastId that a previous parse stored in
     * NewsDataResult.
     */
    private String mLastId;
    private int mPageIndex;
    private int mPageSize;
    /**
     * The ReadNetOnly default is always replaced in the constructor, even with null if the caller
     * passes null.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
    /**
     * Becomes the write flag of the ParseResult, so it alone decides whether a parsed page is
     * handed on for caching.
     */
    private boolean mIsAddCache;
    private String cacheKey;

    /**
     * @param lastId           上次返回的id
     * @param pageIndex        页数
     * @param pageSize         每页条数
     */
    public PictureListServant(String cacheKey, String type, String value, String lastId, int pageIndex, int pageSize, AHBaseServant.ReadCachePolicy readCachePolicy, boolean isAddCache) {
        // Values are stored as given with no checks; a null lastId or zero page size reaches the
        // query unchanged.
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
     * Returns the key given at construction, so two instances built with the same key share one
     * cache slot.
     */
    public String getCacheKey() {
        return cacheKey;
    }
    /**
     * 获取图片
     */
    public void getPictureList(ResponseListener<NewsDataResult> responseListener) {
        // Parameter order here is the order they are handed to URLFormatter.
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        htmlParams.add(new BasicNameValuePair("type", mValue));
        htmlParams.add(new BasicNameValuePair("lastid", mLastId));
        htmlParams.add(new BasicNameValuePair("pageindex", String.valueOf(mPageIndex)));
        htmlParams.add(new BasicNameValuePair("pagesize", String.valueOf(mPageSize)));
        htmlParams.add(new BasicNameValuePair("busitype", mType));

        // Combines the parameter list with the images endpoint into one request URL; URL_PARAM and
        // PM select how URLFormatter lays them out.
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.PM, htmlParams, "https://news.app.example/news_v10.0.0/news/images");
        String url = formatter.getFormatUrl();
        // The URL is passed through HttpHttpsManager and its return value is what is requested.
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);

        getData(url, responseListener);
    }

    /**
     * Uses only the cursor and page size; type, value and page index are ignored on this endpoint.
     */
    public void getPictureRecommendList(ResponseListener<NewsDataResult> responseListener){
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        htmlParams.add(new BasicNameValuePair("lastid", mLastId));
        htmlParams.add(new BasicNameValuePair("pagesize", String.valueOf(mPageSize)));

        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.PM, htmlParams, "https://news.app.example/news_v10.0.0/news/scanimgrecommend");
        String url = formatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);

        getData(url, responseListener);
    }

    /**
     * Builds the page result from the raw reply; JSON structure errors become ApiException, and
     * the returned ParseResult pairs the data with the cache-write flag.
     */
    public AHBaseServant.ParseResult parseDataMakeCache(String jsonTxt) throws Exception {
        LogUtil.d(TAG, jsonTxt);
        NewsDataResult newsDataResult = new NewsDataResult();
        try {
            JSONObject obj = new JSONObject(jsonTxt);
            // returncode is read through toString and parseInt, so both 0 and "0" work; a
            // non-numeric code throws NumberFormatException, which the JSONException catch below
            // does not wrap.
            newsDataResult.newlist.success = Integer.parseInt(obj.get("returncode").toString());
            newsDataResult.newlist.message = obj.get("message").toString();
            // Any non-zero code, or a missing result object, leaves the list empty but keeps the
            // code and message for the caller.
            if (newsDataResult.newlist.success == 0 && obj.has("result")) {
                JSONObject jsonResult = obj.getJSONObject("result");
                // Only isloadmore equal to 1 enables loading more; 0 or 2 both give false, and a
                // missing key throws.
                newsDataResult.setLoadMore(jsonResult.getInt("isloadmore") == 1);
                JSONArray jsonArray_pictureList = jsonResult.getJSONArray("list");
                if (jsonArray_pictureList != null) {
                    int sizeList = jsonArray_pictureList.length();
                    for (int i = 0; i < sizeList; i++) {
                        JSONObject jsonObject = jsonArray_pictureList.getJSONObject(i);
                        BaseNewsEntity tuwenEntity = null;
                        // Dispatch on typeid: "2" builds a TuWenEntity with mediatype 10, "4" an
                        // ArticlePictureEntity with mediatype 1, and any other value a
                        // CarInfoEntity with mediatype 200.
                        if (jsonObject.has("typeid")) {
                            String typeid = jsonObject.getString("typeid");
                            if ("2".equals(typeid)) {
                                tuwenEntity = new TuWenEntity();
                                ((TuWenEntity) tuwenEntity).mediatype = 10;
                                ((TuWenEntity) tuwenEntity).picinfo = jsonObject.optString("picinfo");
                                // Each imglist element becomes a CarProductEntity; optInt and
                                // optString give 0 and "" for absent keys rather than throwing.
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
                                // Same shape as the "2" branch, but this entity also receives the
                                // item-level imgurl4x3.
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
                                // This entity fills its own fields through parseJSON before the
                                // shared fields below are set.
                                tuwenEntity = new CarInfoEntity();
                                ((CarInfoEntity) tuwenEntity).mediatype = 200;
                                ((CarInfoEntity) tuwenEntity).parseJSON(jsonObject);
                            }
                            // Shared fields are set for every typed item after its branch, so they
                            // override anything parseJSON wrote under those names.
                            tuwenEntity.title = jsonObject.optString("title");
                            tuwenEntity.time = jsonObject.optString("publistime");
                            tuwenEntity.cardtype = jsonObject.optInt("cardtype");
                            tuwenEntity.cardSize = jsonObject.optString("size");
                        }
                        // lastpageid comes from the result object, not from the item, and is
                        // stored only on the last pass; with an empty list lastId stays unset, and
                        // a missing lastpageid throws on the first item.
                        String lastId = jsonResult.getString("lastpageid");
                        if (i == sizeList - 1)
                            newsDataResult.setLastId(lastId);
                        // One entry per list element in server order, so a list of 5 items gives 5
                        // entries; an element with no typeid adds null.
                        newsDataResult.newlist.resourceList.add(tuwenEntity);
                    }
                }
            }
        } catch (JSONException e) {
            // -20002 is the code callers receive for any JSON structure error during parsing.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        boolean shoudWrite = mIsAddCache;
        return new AHBaseServant.ParseResult(this, newsDataResult, shoudWrite);
    }
}
