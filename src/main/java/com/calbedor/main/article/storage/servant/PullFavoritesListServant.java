/*
 * Fetches one page of the user's favorited news or videos from the server and turns the JSON reply
 * into a FaNewsListEntity. pullFavoritesList records the requested type in a field, builds the
 * query URL and hands it to getData together with the caller's listener. parseData later reads
 * that same field to choose which parser runs. Because the field is shared, a parse must not
 * overlap with a request for a different type on the same instance. Both parsers copy the paging
 * numbers and then map each list item into a CarNewsEntity.
 */
package com.calbedor.main.article.storage.servant;

import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.storage.bean.FaNewsListEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PullFavoritesListServant extends BaseServant<Object> {

    /**
     * Type codes sent as the type query parameter; parseData switches on the same values to pick
     * the list key it reads.
     */
    public static final int NEWS_DATATYPE = 5;
    public static final int VIDEO_DATATYPE = 12;
    /**
     * Type of the most recent request, written by pullFavoritesList and read back by parseData.
     */
    private int type;

    public void pullFavoritesList(int type, String auth, int pageindex, int pagesize, ResponseListener<Object> responseListener) {
        this.type = type;
        List<NameValuePair> urlParams = new LinkedList<>();
        // Every value is turned into a String by concatenation; p carries the page index and s the
        // page size, both passed through unchanged.
        urlParams.add(new BasicNameValuePair("type", "" + type));
        urlParams.add(new BasicNameValuePair("au", "" + auth));
        urlParams.add(new BasicNameValuePair("p", "" + pageindex));
        urlParams.add(new BasicNameValuePair("s", "" + pagesize));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V, urlParams, "https://mobilenc.app.example/user_v8.1.0/User/GetCollectList.ashx");
        getData(formatter.getFormatUrl(), responseListener);
    }


    @Override
    public Object parseData(String jsonTxt) throws ApiException {
        Object ret = null;
        try {
            JSONObject root = new JSONObject(jsonTxt);
            int returncode = root.getInt("returncode");
            JSONObject result = root.getJSONObject("result");
            // Only returncode 0 is parsed; any other value becomes an ApiException carrying the
            // server's own code and message.
            if (returncode == 0) {
                // A type other than 5 or 12 matches no case, so ret stays null and null is
                // returned.
                switch (type) {
                    case NEWS_DATATYPE:
                        ret = parserJsonNews(result);
                        break;
                    case VIDEO_DATATYPE:
                        ret = parserJsonVideo(result);
                        break;
                }
            } else {
                throw new ApiException(root.getInt("returncode"), root.getString("message"), null);
            }
            return ret;
        } catch (JSONException e) {
            // A missing key or a wrong value type anywhere in the reply, including returncode or
            // result, ends up as ApiException code -20002.
            throw new ApiException(-20002, "解析Json异常", e);
        }
    }

    private FaNewsListEntity parserJsonNews(JSONObject result) throws ApiException {
        FaNewsListEntity faNewsList = null;
        try {
            // Without an articlelist key the method returns null rather than an empty entity.
            if (result.has("articlelist")) {
                JSONObject newslistRoot = result.getJSONObject("articlelist");
                if (newslistRoot != null) {
                    faNewsList = new FaNewsListEntity();
                    faNewsList.setPageIndex(newslistRoot.getInt("pageindex"));
                    faNewsList.setRowCount(newslistRoot.getInt("rowcount"));
                    faNewsList.setPageCount(newslistRoot.getInt("pagecount"));
                    // The paging numbers are copied first; a missing list key throws and surfaces
                    // as code -20002.
                    JSONArray newsArray = newslistRoot.getJSONArray("list");
                    if (newsArray != null) {
                        ArrayList<CarNewsEntity> carNewsEntityList = new ArrayList<CarNewsEntity>();
                        for (int i = 0; i < newsArray.length(); i++) {
                            CarNewsEntity carNewsEntity = new CarNewsEntity();
                            JSONObject newsObject = newsArray.getJSONObject(i);
                            carNewsEntity.setId(newsObject.getInt("id"));
                            carNewsEntity.setTitle(newsObject.getString("title"));
                            carNewsEntity.setImgURL(newsObject.getString("pic"));
                            carNewsEntity.setPublishtime(newsObject.getString("publishtime"));
                            carNewsEntity.setTime(newsObject.getString("time"));
                            // isvideo is stored as the news type and also decides typeId: for
                            // example isvideo 3 gives typeId 2, while 0 or any other value gives
                            // typeId 0.
                            int isVideo = newsObject.getInt("isvideo");
                            carNewsEntity.setNewstype(isVideo);
                            carNewsEntity.setReplyCount(newsObject.getString("replycount"));
                            // These three fields use opt getters, so a missing updatetime or
                            // duration becomes an empty string and a missing notallowcomment
                            // becomes 0, whereas the getString and getInt fields above throw when
                            // absent.
                            carNewsEntity.setUpdateTime(newsObject.optString("updatetime"));
                            carNewsEntity.setNotallowcomment(newsObject.optInt("notallowcomment"));
                            carNewsEntity.setDuration(newsObject.optString("duration"));
                            if (isVideo == 3) {
                                carNewsEntity.setTypeId(2);
                            } else {
                                carNewsEntity.setTypeId(0);
                            }
                            carNewsEntityList.add(carNewsEntity);
                        }
                        faNewsList.setNewsList(carNewsEntityList);
                    }
                }
            }
            return faNewsList;
        } catch (JSONException e) {
            // The trace is printed, then wrapped with the same code and message that parseData
            // uses.
            e.printStackTrace();
            throw new ApiException(-20002, "解析Json异常", e);
        }


    }

    /**
     * Works like parserJsonNews but reads the videolist key and a different item shape.
     */
    private FaNewsListEntity parserJsonVideo(JSONObject result) throws ApiException {
        FaNewsListEntity faNewsList = null;
        try {
            if (result.has("videolist")) {
                JSONObject newslistRoot = result.getJSONObject("videolist");
                if (newslistRoot != null) {
                    faNewsList = new FaNewsListEntity();
                    faNewsList.setPageIndex(newslistRoot.getInt("pageindex"));
                    faNewsList.setRowCount(newslistRoot.getInt("rowcount"));
                    faNewsList.setPageCount(newslistRoot.getInt("pagecount"));
                    JSONArray newsArray = newslistRoot.getJSONArray("list");
                    if (newsArray != null) {
                        ArrayList<CarNewsEntity> carNewsEntityList = new ArrayList<CarNewsEntity>();
                        for (int i = 0; i < newsArray.length(); i++) {
                            CarNewsEntity carNewsEntity = new CarNewsEntity();
                            JSONObject newsObject = newsArray.getJSONObject(i);
                            carNewsEntity.setId(newsObject.getInt("id"));
                            carNewsEntity.setTitle(newsObject.getString("title"));
                            carNewsEntity.setTime(newsObject.getString("time"));
                            carNewsEntity.setPublishtime(newsObject.getString("publishtime"));
                            // Video items take their image from smallimg and store playcount in
                            // the reply count field, so replyCount holds play counts for videos.
                            carNewsEntity.setImgURL(newsObject.getString("smallimg"));
                            carNewsEntity.setReplyCount(newsObject.getString("playcount"));
                            carNewsEntity.setDuration(newsObject.getString("duration"));
                            // Every video item gets typeId 3, unlike news items, whose typeId
                            // depends on isvideo.
                            carNewsEntity.setTypeId(3);
                            carNewsEntityList.add(carNewsEntity);
                        }
                        faNewsList.setNewsList(carNewsEntityList);
                    }
                }
            }
            return faNewsList;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ApiException(-20002, "解析Json异常", e);
        }
    }

}
