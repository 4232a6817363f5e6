/*
 * Fetches all pictures of one news article and decodes them into a NewsImageDataResult.
 * getNewsImages hands newsId and href to URLFormatter as HTML_PARAM parameters. HttpHttpsManager
 * then adjusts the URL before the inherited getData sends it. parseData reads the index, total,
 * optional serialization order and one ImageEntity per list element, and JSON errors become
 * ApiException -20002.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.bean.result.NewsImageDataResult;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsImageServant extends BaseServant<NewsImageDataResult> {

    public void getNewsImages(int newsId, String href, ResponseListener<NewsImageDataResult> responseListener) {
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        htmlParams.add(new BasicNameValuePair("n", String.valueOf(newsId)));
        htmlParams.add(new BasicNameValuePair("h", href));
        // Where n and h end up in the URL is decided by URLFormatter's HTML_PARAM mode, not by
        // this method.
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM,
                htmlParams, "https://news.app.example/news_v8.1.5/content/news/newsimgall");
        String url = formatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, responseListener);
    }

    @Override
    public NewsImageDataResult parseData(String jsonTxt) throws ApiException {
        NewsImageDataResult ret = new NewsImageDataResult();
        try {
            JSONObject root = new JSONObject(jsonTxt);

            // returncode may arrive as a number or a numeric string; parseInt handles both, but
            // throws NumberFormatException on anything else.
            ret.success = Integer.parseInt(root.get("returncode").toString());
            ret.message = root.get("message").toString();
            // A non-zero code is returned in success and message, with no images and no exception.
            if (ret.success == 0) {
                if (root.has("result")) {
                    JSONObject rootJsonObject = root.getJSONObject("result");
                    ret.newsImageEntity.index = rootJsonObject.getInt("index");
                    // total comes from rowcount rather than from the array length.
                    ret.newsImageEntity.total = rootJsonObject.getInt("rowcount");
                    // serializeorders is optional; when it is absent, the field keeps whatever
                    // value NewsImageDataResult gave it.
                    if (rootJsonObject.has("serializeorders")) {
                        ret.newsImageEntity.serializeOrders = rootJsonObject.getInt("serializeorders");
                    }

                    JSONArray jsonArray_imageUrl = rootJsonObject.getJSONArray("list");
                    // Each element must carry img and replycount, or the parse fails as
                    // ApiException -20002. baseimg is copied only when present.
                    for (int i = 0; i < jsonArray_imageUrl.length(); i++) {
                        ImageEntity imageEntity = new ImageEntity();
                        imageEntity.setSmallPic(jsonArray_imageUrl.getJSONObject(i).getString("img"));
                        if(jsonArray_imageUrl.getJSONObject(i).has("baseimg")){
                            imageEntity.setBaseImageUrl(jsonArray_imageUrl.getJSONObject(i).getString("baseimg"));
                        }
                        imageEntity.setReplyCount(jsonArray_imageUrl.getJSONObject(i).getInt("replycount"));
                        ret.newsImageEntity.imageEnties.add(imageEntity);
                    }
                }
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }

        return ret;
    }
}
