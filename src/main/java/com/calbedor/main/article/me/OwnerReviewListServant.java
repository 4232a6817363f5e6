/*
 * Fetches a user's comment and reply list one page at a time and turns the JSON response into a
 * ListDataResult of MyNewsReplyEntity items. getReviewList stores the cache flag, builds the
 * request URL from the user, auth and paging values, and passes it to getData with the listener.
 * parseData reads that flag later, so getReviewList must run before each response is parsed.
 */
package com.calbedor.main.article.me;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.HttpCacheDb;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的评论／回复列表接口
 */
public class OwnerReviewListServant extends BaseServant<ListDataResult<MyNewsReplyEntity>> {

    private final static String Tag = "OwnerReviewListRequest";

    /**
     * Written by each getReviewList call and read in parseData, so concurrent requests on one
     * instance share the last value set.
     */
    private boolean addCache;

    @Override
    public ListDataResult<MyNewsReplyEntity> parseData(String jsonTxt) throws Exception {
        ListDataResult<MyNewsReplyEntity> ret = new ListDataResult<MyNewsReplyEntity>();

        // All data sits under "result". A missing key or wrong type makes these JSON calls throw,
        // so parseData returns no partial result.
        JSONObject json = (new JSONObject(jsonTxt)).getJSONObject("result");

        ret.Total = json.getInt("rowcount");
        ret.pageCount = json.getInt("pagecount");
        MyNewsReplyEntity entity;
        JSONArray array = json.getJSONArray("list");
        // An empty "list" still sets Total and pageCount but leaves resourceList empty.
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            entity = new MyNewsReplyEntity();
            entity.setNewsTitle(obj.getString("title"));
            entity.setNewsId(obj.getInt("id"));
            entity.setMyComment(obj.getString("mycomment"));
            entity.setReplyUserName(obj.getString("replyusername"));
            entity.setReplyUserId(obj.getInt("replyuserid"));
            entity.setReplyUserImg(obj.getString("replyuserimg"));
            entity.setReplyContent(obj.getString("replycontent"));
            entity.setReplyTime(obj.getString("replytime"));
            entity.setReplyId(obj.getInt("replyid"));
            entity.setReplyType(obj.getInt("replytype"));
            entity.setImageId(obj.getInt("imgid"));
            entity.setIsbusinessauth(obj.getInt("isbusinessauth"));
            entity.setFromtitle(obj.getString("fromtitle"));
            entity.setIsanchor(obj.getInt("isanchor"));
            ret.resourceList.add(entity);
        }
        // Caching happens only after every item has parsed, so a response that fails midway is
        // never stored.
        if (addCache) {
            HttpCacheDb httpCacheDb = HttpCacheDb.getInstance();
            // Removing the old entry under Tag before adding the raw text lets the newest response
            // replace the previous one for that key.
            httpCacheDb.delete(Tag);
            httpCacheDb.add(Tag, jsonTxt, "");
        }

        return ret;
    }

    /**
     * 获取我的评论／回复信息
     */
    public void getReviewList(int userId, String auth, int pageindex, int pagesize, boolean readCache, boolean addCache, ResponseListener<ListDataResult<MyNewsReplyEntity>> responseListener){
        // Set before getData so that parseData sees it when the response arrives.
        this.addCache = addCache;
        List<NameValuePair> postParams = new LinkedList<NameValuePair>();
        postParams.add(new BasicNameValuePair("u", userId + ""));
        postParams.add(new BasicNameValuePair("au", auth + ""));
        postParams.add(new BasicNameValuePair("p", pageindex + ""));
        postParams.add(new BasicNameValuePair("s", pagesize + ""));
        // URL_PARAM places the four values in the URL itself, aimed at the RECOMMENT_REPLY
        // endpoint.
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V,
                postParams, UrlConstant.RECOMMENT_REPLY);
        getData(formatter.getFormatUrl(), responseListener);
    }
}
