/*
 * Requests one page of the bulletin list, filtered by brand id, level id, page size and last id,
 * all fixed at construction. The reply is parsed into a NewsDataResult, wrapped in a parse result
 * that also says whether to cache it. Each bulletin becomes a NewsEntity, and the last item's
 * lastid becomes the result's last id, ready to use as the next page's cursor. JSON errors come
 * out as an ApiException with code -20002.
 */
package com.calbedor.main.article.bulletin.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.main.article.bean.NewsEntity;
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

public class BulletinListServant extends BaseServant<NewsDataResult> {
    private String Tag = "BulletinListRequest1";
    /**
     * The constructor always replaces this default with the policy it is given.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
    private boolean mIsAddCache;

    private int mBrandId;
    private int mLevelId;
    private int mPageSize;
    private String mLastId;

    public BulletinListServant(Context context, int brandId, int levelId, int pageSize, String lastId, AHBaseServant.ReadCachePolicy mReadCachePolicy, boolean isAddCache) {
        this.mBrandId =  brandId;
        this.mLevelId =  levelId;
        this.mPageSize =  pageSize;
        this.mLastId =  lastId;
        this.mReadCachePolicy =  mReadCachePolicy;
        this.mIsAddCache = isAddCache;
    }

    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return  mReadCachePolicy;
    }

    /**
     * Every instance returns the same fixed key, whatever its brand, level or last id.
     */
    public String getCacheKey() {
        return this.Tag;
    }

    /**
     *@Description:请求地址及其组装
     */
    public void getBulletinList(ResponseListener<NewsDataResult>  responseListener){
        // The brand id goes in as b, the level id as l, the page size as s and the last id as
        // lastid.
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        htmlParams.add(new BasicNameValuePair("b",String.valueOf(this.mBrandId)));
        htmlParams.add(new BasicNameValuePair("l",String.valueOf(this.mLevelId)));
        htmlParams.add(new BasicNameValuePair("s",String.valueOf(this.mPageSize)));
        htmlParams.add(new BasicNameValuePair("lastid",this.mLastId));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, htmlParams, "https://news.app.example/fastnews_v7.7.0/news/fastnewslist");

        String url = formatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        this.getData(url,responseListener);
    }

    public AHBaseServant.ParseResult parseDataMakeCache(String jsonTxt) throws Exception {
        LogUtil.d(Tag, jsonTxt);
        NewsDataResult ret = new NewsDataResult();
        try {
            JSONObject root = new JSONObject(jsonTxt);
            // Zero here is the only value for which the result is parsed further.
            ret.newlist.success = Integer.parseInt(root.get("returncode").toString());
            ret.newlist.message = root.get("message").toString();

            /** 解析数据*/
            if (ret.newlist.success == 0 && root.has("result")) {
                // Total comes from rowcount, not from the number of items in the list.
                ret.newlist.Total = root.getJSONObject("result").getInt("rowcount");
                ret.setLoadMore(root.getJSONObject("result").getBoolean("isloadmore"));
                JSONArray jsonArray_bulletinList = root.getJSONObject("result").getJSONArray("list");
                if(jsonArray_bulletinList!=null){
                    int sizeList = jsonArray_bulletinList.length();
                    for(int i =0; i < sizeList;i++){
                        JSONObject object = jsonArray_bulletinList.getJSONObject(i);

                        NewsEntity bulletinObj = new NewsEntity();

                        bulletinObj.setBulletinId(object.getInt("id"));
                        bulletinObj.setTitle(object.getString("title"));
                        bulletinObj.setType("5");
                        bulletinObj.setBulletinBgimage(object.getString("bgimage"));
                        bulletinObj.setBulletinCreateTime(object.getString("createtime"));
                        bulletinObj.setBullentinState(object.getInt("state"));
                        // An empty review count string becomes "0".
                        String replyCount =  object.getString("reviewcount");
                        if(TextUtils.isEmpty(replyCount)){
                            replyCount = "0";
                        }
                        bulletinObj.setBulletinReviewCount(replyCount);
                        bulletinObj.setPublishTipTime(object.getString("publishtiptime"));
                        bulletinObj.setAdvancetime(object.getString("advancetime"));
                        bulletinObj.setAnchorname(object.optString("anchorname"));
                        // mediatype is set only when present. Otherwise the entity keeps its own
                        // default.
                        if(object.has("mediatype")){
                            bulletinObj.setBulletinMediatype(object.getInt("mediatype"));
                        }
                        // lastid is required on every item, but only the last one is kept. With 3
                        // items, the lastid at index 2 is stored.
                        String lastId =  object.getString("lastid");
                        if(i == sizeList -1){
                            ret.setLastId(lastId);
                        }
                        ret.newlist.resourceList.add(bulletinObj);

                    }
                }
            }
        } catch (JSONException e) {
            // Only JSONException is wrapped here. A NumberFormatException from parsing the return
            // code passes through unchanged.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        // Caching follows the isAddCache flag given at construction.
        boolean shouldCache = ret != null && this.mIsAddCache;
        return new AHBaseServant.ParseResult(this, ret, shouldCache);
    }
}
