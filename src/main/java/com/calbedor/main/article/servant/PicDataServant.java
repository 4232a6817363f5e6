/*
 * Loads the large-picture gallery for one news item and parses it into a Result that holds a
 * PictureResult. getNewsImages builds the URL from the news id and href and passes it with the
 * caller's listener to getData from BaseServant, which later hands the reply text to parseData.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.picture.bean.PictureResult;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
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

public class PicDataServant extends BaseServant<Result<PictureResult>> {

    public void getNewsImages(int newsId, String href, ResponseListener<Result<PictureResult>> listener) {
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        htmlParams.add(new BasicNameValuePair("newsid", String.valueOf(newsId)));
        htmlParams.add(new BasicNameValuePair("href", href));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM,
                htmlParams, "https://news.app.example/news_v10.0.0/news/newsbigpic");
        String url = formatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, listener);
    }

    @Override
    public Result<PictureResult> parseData(String jsonTxt) throws ApiException {
        Result<PictureResult> result = new Result<>();
        try {
            JSONObject dataInfo = new JSONObject(jsonTxt);
            result.returncode = dataInfo.optInt("returncode");
            result.message = dataInfo.optString("message");
            // A PictureResult is built only when returncode is 0 and result exists. Otherwise the
            // Result carries just the code and message.
            if (result.returncode == 0 && dataInfo.has("result")) {
                PictureResult picResult = new PictureResult();
                JSONObject itemResultInfo = dataInfo.optJSONObject("result");
                // canreply defaults to -1, so only an explicit 1 allows comments. For example, 0
                // or a missing value gives notAllowComment 1.
                boolean canReply = itemResultInfo.optInt("canreply", -1) == 1;
                picResult.notAllowComment = canReply ? 0 : 1;
                picResult.imgCount = itemResultInfo.optInt("rowcount");
                // A missing index leaves initIndex at -1 rather than 0.
                picResult.initIndex = itemResultInfo.optInt("index", -1);
                picResult.shareUrl = itemResultInfo.optString("shareurl");
                picResult.serializeOrders = itemResultInfo.optInt("serializeorders");
                JSONArray jsonArray = itemResultInfo.optJSONArray("list");
                List<ImageEntity> imgList = new ArrayList<>();
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    ImageEntity img = new ImageEntity();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    img.setSmallPic(obj.optString("img"));
                    img.setReplyCount(obj.optInt("replycount"));
                    img.setBaseImageUrl(obj.optString("baseimg"));
                    imgList.add(img);
                }
                // translatePictureEntityList runs only after originalPicList holds every parsed
                // image.
                picResult.originalPicList.addAll(imgList);
                picResult.translatePictureEntityList();
                result.setResult(picResult);
            }
        } catch (JSONException e) {
            // Any JSON error, including a wrong type for a get call, becomes an ApiException with
            // code -20002 that keeps the original exception as its cause.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return result;
    }
}
