/*
 * Fetches the picture set of one news item, positioned at a given image URL, and decodes it into a
 * NewsImageDataResult. getLobbyistsImage encodes newsId and href as query parameters.
 * HttpHttpsManager then adjusts the URL before the inherited getData sends it. parseData fills the
 * index, the total and one ImageEntity per list element, and JSON errors become ApiException
 * -20002.
 */
package com.calbedor.main.article.servant;

import android.net.Uri;

import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.bean.result.NewsImageDataResult;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LobbyistsImageServant extends BaseServant<NewsImageDataResult> {

    public void getLobbyistsImage(int newsId, String href, ResponseListener<NewsImageDataResult> responseListener) {
        Uri uri = Uri.parse("https://news.app.example/news_v8.1.5/news/ShuoKeReadImg.ashx")
                .buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("sid", String.valueOf(newsId))
                .appendQueryParameter("imgurl", href)
                .build();
        String url = uri.toString();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, responseListener);
    }

    @Override
    public NewsImageDataResult parseData(String jsonTxt) throws ApiException {
        NewsImageDataResult ret = new NewsImageDataResult();
        try {
            JSONObject root = new JSONObject(jsonTxt);

            // Reading through toString and parseInt accepts a returncode sent either as a number
            // or as a numeric string. A non-numeric value throws NumberFormatException, which the
            // JSONException catch does not cover.
            ret.success = Integer.parseInt(root.get("returncode").toString());
            ret.message = root.get("message").toString();
            // A non-zero code is not thrown: ret comes back with that code and message and no
            // images.
            if (ret.success == 0) {
                if (root.has("result")) {
                    JSONObject rootJsonObject = root.getJSONObject("result");
                    ret.newsImageEntity.index = rootJsonObject.getInt("index");
                    // total is taken from piccount, not from the array length, so nothing here
                    // forces it to match the number of entries added below.
                    ret.newsImageEntity.total = rootJsonObject.getInt("piccount");
                    JSONArray jsonArray = rootJsonObject.getJSONArray("list");
                    // Entries are appended in array order. Each element must carry index, img and
                    // title, or the whole parse fails as ApiException -20002.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ImageEntity imageEntity = new ImageEntity();
                        imageEntity.setIndex(jsonObject.getInt("index"));
                        imageEntity.setSmallPic(jsonObject.getString("img"));
                        imageEntity.setImgTitle(jsonObject.getString("title"));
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
