/*
 * Loads a picture-article detail (title, counts, share data, images and recommended picture
 * articles) and parses it into a Result that holds a PictureResult. getPictureText sends newsid,
 * type and isvr as URL parameters through getData from BaseServant with the caller's listener, and
 * parseData later fills the result from the reply. Detail fields are filled only when returncode
 * is 0 and a result object is present.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.picture.bean.PictureResult;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.RequestParams;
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

public class PicTextDataServant extends BaseServant<Result<PictureResult>> {

    public void getPictureText(int newsid,
                               int modelType,
                               ResponseListener<Result<PictureResult>> listener) {
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        RequestParams rqParams = new RequestParams(8);
        htmlParams.add(new BasicNameValuePair("newsid", "" + newsid));
        htmlParams.add(new BasicNameValuePair("type", "" + modelType));
        // isvr is fixed at "1" on every request.
        htmlParams.add(new BasicNameValuePair("isvr", "1"));
        rqParams.setParams(htmlParams);

        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM,
                htmlParams, "https://news.app.example/cont_v10.0.0/cont/newsdetailpicarticle");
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
            // Without returncode 0 and a result object, the Result carries only returncode and
            // message.
            if (result.returncode == 0 && dataInfo.has("result")) {
                PictureResult picResult = new PictureResult();
                JSONObject itemResultInfo = dataInfo.optJSONObject("result");
                picResult.newsId = itemResultInfo.optInt("newsid");
                picResult.title = itemResultInfo.optString("title");
                picResult.replyCount = itemResultInfo.optInt("replycount");
                picResult.imgCount = itemResultInfo.optInt("imgsCount");
                picResult.logo = itemResultInfo.optString("logo");
                picResult.typeId = itemResultInfo.optInt("typeid");
                // notallowcomment is copied as sent, unlike the gallery reply, which derives it
                // from canreply.
                picResult.notAllowComment = itemResultInfo.optInt("notallowcomment");
                picResult.shareUrl = itemResultInfo.optString("shareurl");
                picResult.shareDesc = itemResultInfo.optString("sharedesc");
                picResult.newsPubTime = itemResultInfo.optString("newspubtime");
                picResult.viewCount = itemResultInfo.optString("viewcount");
                picResult.seriesids = itemResultInfo.optString("seriesids");
                // Each image maps to an ImageEntity that also carries its type, video address and
                // seriesid, stored through setVrSeriesId.
                JSONArray jsonArray = itemResultInfo.optJSONArray("images");
                List<ImageEntity> imgList = new ArrayList<>();
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    ImageEntity img = new ImageEntity();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    img.setSmallPic(obj.optString("imgurl"));
                    img.setImgDescription(obj.optString("description"));
                    img.setImgTitle(obj.optString("imgtitle"));
                    img.setImgType(obj.optInt("imgtype"));
                    img.setVideoaddress(obj.optString("videoaddress"));
                    img.setVrSeriesId(obj.optString("seriesid"));
                    imgList.add(img);
                }
                picResult.originalPicList.addAll(imgList);
                //解析recommentView
                JSONArray jsonArrayRecommendInfo = itemResultInfo.optJSONArray("recommendInfo");
                List<PictureResult.RecommendPic> recommendList = new ArrayList<>();
                // The null check sits in the loop condition, so a missing recommendInfo yields an
                // empty recommendList instead of an error.
                for (int i = 0; jsonArrayRecommendInfo != null && i < jsonArrayRecommendInfo.length(); i++) {
                    PictureResult.RecommendPic recommendPic = new PictureResult.RecommendPic();
                    JSONObject obj = jsonArrayRecommendInfo.getJSONObject(i);
                    recommendPic.id = obj.optInt("id");
                    recommendPic.title = obj.optString("title");
                    // The imgsstr field is stored as indexDetail.
                    recommendPic.indexDetail = obj.optString("imgsstr");
                    recommendPic.smallPic = obj.optString("imgurl");
                    recommendPic.time = obj.optString("publishtime");
                    recommendPic.replyCount = obj.optString("replycount");
                    recommendList.add(recommendPic);
                }
                picResult.recommendList.addAll(recommendList);
                // Runs after both originalPicList and recommendList are filled.
                picResult.translatePictureEntityList();
                result.setResult(picResult);
            }
        } catch (JSONException e1) {
            // setResult is called only at the end of the try block. A JSON error partway through
            // therefore returns a Result with returncode and message but no PictureResult.
            e1.printStackTrace();
        }
        return result;
    }
}
