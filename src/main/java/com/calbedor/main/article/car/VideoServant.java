/*
 * Requests one page of a car series' video list by page index and page size, and parses the JSON
 * reply into an ArticleListBean. The bean holds the return code, message, paging counts and one
 * ArticleBean per video. getVideoList sends ss, p and s and passes the URL to getData. parseData
 * reads every field with strict get calls.
 */
package com.calbedor.main.article.car;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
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
 * 描述：汽车系列详情资讯视频Servant
 */
public class VideoServant extends BaseServant<ArticleListBean> {

    /**
     * Kept as a String and sent unchanged as the "ss" value.
     */
    private String seriesid;
    private int pageIndex;
    private int pageSize;

    public VideoServant(Context context, String seriesid, int pageIndex, int pageSize) {
        this.seriesid = seriesid;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public ArticleListBean parseData(String jsonTxt) throws ApiException {
        ArticleListBean mArticleListBean = new ArticleListBean();
        try {
            JSONObject root = new JSONObject(jsonTxt);
            // getInt and getString throw when returncode or message is missing, which ends parsing
            // early.
            int returncode = root.getInt("returncode");
            String message = root.getString("message");
            mArticleListBean.setReturncode(returncode);
            mArticleListBean.setMessage(message);

            if (returncode == 0) {
                if (root.has("result")) {
                    JSONObject result = root.getJSONObject("result");
                    // rowcount, pagecount and pageindex are required whenever result is present.
                    int rowcount = result.getInt("rowcount");
                    int pagecount = result.getInt("pagecount");
                    int pageindex = result.getInt("pageindex");
                    mArticleListBean.setRowcount(rowcount);
                    mArticleListBean.setPagecount(pagecount);
                    mArticleListBean.setPageindex(pageindex);
                    JSONArray articleArray = result.getJSONArray("list");
                    // Every item needs all of its fields. A missing one ends the loop, and the
                    // items added before it remain.
                    for (int i = 0; i < articleArray.length(); i++) {
                        JSONObject object = articleArray.getJSONObject(i);
                        ArticleListBean.ArticleBean entity = new ArticleListBean.ArticleBean();
                        entity.setId(object.getInt("id"));
                        entity.setTitle(object.getString("title"));
                        entity.setReplycount(object.getInt("replycount"));
                        entity.setTime(object.getString("time"));
                        entity.setSmallpic(object.getString("smallpic"));
                        entity.setType(object.getString("type"));
                        entity.setIndexdetail(object.getString("indexdetail"));
                        entity.setNickname(object.getString("nickname"));
                        entity.setPlaytime(object.getString("playtime"));
                        //播放数
                        if(!TextUtils.isEmpty(object.getString("playcount"))) {
                            entity.setPlaycount(object.getString("playcount"));
                        }
                        mArticleListBean.getmLists().add(entity);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException is printed, not thrown, so the caller gets whatever was parsed
            // before the error.
            e.printStackTrace();
        }
        return mArticleListBean;
    }

    public void getVideoList(ResponseListener<ArticleListBean> responseListener) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("ss", seriesid));
        params.add(new BasicNameValuePair("p", pageIndex + ""));
        params.add(new BasicNameValuePair("s", pageSize + ""));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM,
                params, "https://news.app.calbedor.com.cn/news_v8.1.5/news/seriesvideo");
        String url = formatter.getFormatUrl();
        getData(url, responseListener);
    }

    public String getCachekey() {
        // The same key for every series and page.
        return "CarVideoRequest";
    }
}
