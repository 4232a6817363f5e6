/*
 * Fetches related car series for a topic page and parses the JSON reply into a
 * RelatedRecommendResult. The caller sets a cache policy and then calls getData with a series id.
 * The base servant requests the URL and hands the response text to parseDataMakeCache. That method
 * fills only pvid and seriesEntityList and returns them, with a flag that decides whether the
 * reply is cached.
 */
package com.calbedor.main.article.finalpage;

import android.net.Uri;
import android.util.Log;

import com.calbedor.main.article.bean.SeriesEntity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.net.core.AHBaseServant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicRelatedRecommendServant extends AbsBaseServant<RelatedRecommendResult> {

    private boolean mAddCache = true;

    private AHBaseServant.ReadCachePolicy mReadPolicy;

    /**
     * A null policy falls back to ReadNetOnly. If this is never called, getReadPolicy returns null
     * and mAddCache stays true.
     */
    public void setReadCachePolicy(AHBaseServant.ReadCachePolicy readCachePolicy,
                                   boolean addCache) {
        if (readCachePolicy == null) {
            readCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
        }
        this.mReadPolicy = readCachePolicy;
        this.mAddCache = addCache;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadPolicy;
    }

    public void getData(String mSeriesId) {
        // Fixed query pm=2 plus the series id. appendQueryParameter encodes the id for the URL.
        Uri uri = Uri.parse("https://news.app.example/cont_v10.0.0/cont/topicrelatedrecommend").buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("seriesid", mSeriesId)
                .build();
        String url = uri.toString();

        Log.i("TopicRelatedServant","getData: requestUrl=>"+url);
        requestData(url);
    }

    @Override
    public AHBaseServant.ParseResult parseDataMakeCache(String responseResult)
            throws Exception {
        RelatedRecommendResult relatedRecommendResultList = new RelatedRecommendResult();
        boolean addCache = mAddCache;
        try {
            JSONObject json = new JSONObject(responseResult);
            // A missing returncode throws, is caught below, and yields an empty result that is not
            // cached. A nonzero code also yields an empty result, still wrapped with mAddCache.
            int returncode = json.getInt("returncode");
            // A zero code without a "result" object yields an empty result, which is still cached
            // when mAddCache is true.
            if (returncode == 0 && json.has("result")) {
                JSONObject result = json.getJSONObject("result");
                relatedRecommendResultList.pvid = result.optString("pvid");
                relatedRecommendResultList.seriesEntityList = parseSeriesList(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            addCache = false;
        }
        return new AHBaseServant.ParseResult(this, relatedRecommendResultList, addCache);
    }

    /**
     * Returns an empty list when "serieslist" is absent or not an array. Missing fields become 0
     * or "" through the opt getters. An element that is not an object throws, and the loop stops,
     * keeping the series parsed before it.
     */
    private List<SeriesEntity> parseSeriesList(JSONObject json) {
        List<SeriesEntity> mList = new ArrayList<>();
        if (json.has("serieslist")) {
            JSONArray oriArray = json.optJSONArray("serieslist");
            try {
                for (int i = 0; oriArray != null && i < oriArray.length(); i++) {
                    JSONObject object = oriArray.getJSONObject(i);
                    if (object != null) {
                        SeriesEntity mItem = new SeriesEntity();
                        mItem.seriesid = object.optInt("seriesid");
                        mItem.seriesname = object.optString("name");
                        mItem.img = object.optString("img");
                        mItem.minprice = object.optString("minprice");
                        mItem.maxprice = object.optString("maxprice");
                        // Each series carries getUrl() as sourceUrl, which RelatedRecommendView
                        // passes to generateImageInfo when loading its picture.
                        mItem.sourceUrl = getUrl();
                        mList.add(mItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mList;
    }

}
