/*
 * Fetches one page of publishing-platform cards for a tag and parses them into a
 * NewsPlatformDataResult. getPlatformLabelList sends the user token, the tag id, a paging id and a
 * page size. For each newslist item, parseData reads the paging fields and builds a
 * PlatformCardEntity with a thumbnail list and an image list. getDataChecker supplies a check that
 * rejects replies lacking returncode or message or carrying a nonzero code. Any exception while
 * parsing is rethrown as ApiException.
 */
package com.calbedor.main.article.platform.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.platform.bean.ImageUnitEntity;
import com.calbedor.main.article.platform.bean.NewsPlatformDataResult;
import com.calbedor.main.article.platform.bean.PlatformCardEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  新发布平台标签列表数据Servant
 */
public class PlatformLabelListServant extends BaseServant<NewsPlatformDataResult>
{

    public void getPlatformLabelList(Context context, int labelid, String lastid, int pagesize, ResponseListener<NewsPlatformDataResult> responseListener)
    {

        List<NameValuePair> urlParams   =   new LinkedList<NameValuePair>();
        String au = "";
        if(UserHelper.getUser() != null) {
            au = UserHelper.getUser().getUserToken();
        }
        urlParams.add(new BasicNameValuePair("au", au));
        urlParams.add(new BasicNameValuePair("tagid", String.valueOf(labelid)));
        // The caller's lastid is sent as pid, and parseData stores the lastid from each reply on
        // the result.
        urlParams.add(new BasicNameValuePair("pid", lastid));
        urlParams.add( new BasicNameValuePair("pagesize",String.valueOf(pagesize)));
        setTag(null);
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM,
                urlParams, "http://news.app.example/newspf_v7.3.0/newspf/npnewlistfortagid.ashx");
        String url = formatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, responseListener);


    }

    @Override
    public NewsPlatformDataResult parseData(String jsonText) throws Exception
    {
        NewsPlatformDataResult ret = new NewsPlatformDataResult();

        try
        {
            JSONObject jsonObject = new JSONObject(jsonText);
            int returnCode  =   jsonObject.getInt("returncode");
            ret.setReturnCode(returnCode);
            ret.setMessage(jsonObject.getString("message"));

            // A nonzero return code or a missing result leaves the result holding only code and
            // message, with no cards added and no exception raised here.
            if(returnCode == 0 && jsonObject.has("result"))
            {
                jsonObject  =   jsonObject.getJSONObject("result");

                // optBoolean is true only for a JSON true or the string "true", so a numeric 1
                // reads as false here, while the user-list parser compares an integer to 1.
                ret.setIsloadmore(jsonObject.optBoolean("isloadmore"));
                ret.setLastid(jsonObject.optString("lastid"));

                JSONArray jsonArray = jsonObject.optJSONArray("newslist");
                if(jsonArray != null)
                {
                    for (int i = 0; i < jsonArray.length(); ++i)
                    {

                        JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                        PlatformCardEntity entity = new PlatformCardEntity();

                        entity.setUserid(jsonObjectItem.optLong("userid"));
                        entity.setUsername(jsonObjectItem.optString("username"));
                        entity.setSmallpic(jsonObjectItem.optString("userpic"));
                        entity.setAttention(jsonObjectItem.optInt("isattention"));
                        entity.setNewsid(jsonObjectItem.optLong("newsid"));
                        entity.setMediatype(jsonObjectItem.optInt("mediatype"));
                        entity.setIdent(jsonObjectItem.optInt("ident"));
                        entity.setUpdatetime(jsonObjectItem.optString("updatetime"));
                        entity.setTitle(jsonObjectItem.optString("title"));
                        entity.setContent(jsonObjectItem.optString("description"));
                        entity.setVideoid(jsonObjectItem.optString("mediaid"));
                        entity.setPlaytime(jsonObjectItem.optString("playtime"));
                        entity.setPublishtime(jsonObjectItem.optString("publishtime"));
                        entity.setPraisenum(jsonObjectItem.optInt("praisenum"));
                        entity.setSeriesid(jsonObjectItem.optString("seriesids"));
                        entity.setSessionid(jsonObjectItem.optString("session_id"));

                        // A missing or empty replycount becomes "0"; for example "" gives "0" and
                        // "15" stays "15".
                        String replycount = !TextUtils.isEmpty(jsonObjectItem.optString("replycount"))?jsonObjectItem.optString("replycount"):"0";
                        entity.setReplycount(replycount);

                        JSONArray obj= jsonObjectItem.optJSONArray("thumbnailpics");

                        // The capacity of 9 only sizes the backing array, so more than nine
                        // thumbnails are still added.
                        ArrayList<ImageUnitEntity> thumbnaillist = new ArrayList<>(9);


                            // Every thumbnail takes the item-level imagewidth and imageheight, so
                            // all thumbnails of one card share one size; a missing thumbnailpics
                            // array yields an empty list.
                            for (int j = 0; obj != null && j < obj.length(); j++) {
                                ImageUnitEntity unitEntity = new ImageUnitEntity();
                                // String.valueOf turns each element into text, so a non-string
                                // entry becomes its JSON text form.
                                unitEntity.setThumbnailUrl(String.valueOf(obj.opt(j)));
                                unitEntity.setImgWidth(jsonObjectItem.optInt("imagewidth"));
                                unitEntity.setImgHeight(jsonObjectItem.optInt("imageheight"));

                                thumbnaillist.add(unitEntity);
                            }



                        entity.setThumbnailList(thumbnaillist);
                        /**
                         *  解析图片数据
                         */
                        JSONArray indexdetail=   jsonObjectItem.optJSONArray("indexdetail");
                        ArrayList<ImageEntity> imageList    =   new ArrayList<ImageEntity>(9);


                        // Each indexdetail entry becomes an ImageEntity that carries the card's
                        // newsid as its id and the card's description as its title.
                        for(int j = 0; indexdetail != null && j < indexdetail.length(); j++)
                        {
                            String picurl=   String.valueOf(indexdetail.opt(j));
                            ImageEntity imgEntity   =   new ImageEntity();
                            imgEntity.setSmallPic(picurl);
                            imgEntity.setId(jsonObjectItem.optInt("newsid"));
                            imgEntity.setImgTitle(jsonObjectItem.optString("description"));
                            imageList.add(imgEntity);


                        }
                        entity.setPicList(imageList);
                        ret.newslist.add(entity);

                    }
                }
            }
        }

        catch (Exception e) {

            // Any failure, including a missing returncode or message or a list entry that is not
            // an object, is wrapped in one ApiException with a fixed parse-error code.
            e.printStackTrace();
            throw new ApiException(-20002, "解析Json异常", e);
        }

        return ret;
    }

    /**
     * Returns null as the cache key for this request.
     */
    public String getCacheKey()
    {
        return  null;
    }

    public IDataChecker getDataChecker() {
        IDataChecker checker = new IDataChecker() {
            // Checks run in order: parseable JSON, returncode present, message present, returncode
            // zero. For example, {"returncode":3,"message":"x"} fails with code 3 and message "x",
            // while a reply without message fails with code -1.
            public CheckerResult checkData(String data) {
                CheckerResult result;

                try {
                    JSONObject obj = new JSONObject(data);
                    if(!obj.has("returncode")){
                        result = new CheckerResult(false, -1, "data has no 'returncode' param!");
                    } else {
                        // A non-numeric returncode makes getInt throw, and the catch turns that
                        // into a failure with code -1 and the exception text.
                        int returncode = obj.getInt("returncode");
                        if(!obj.has("message")){
                            result = new CheckerResult(false, -1, "data has no 'message' param!");
                        } else {
                            String message = obj.getString("message");
                            if(returncode != 0){
                                result = new CheckerResult(false, returncode, message);
                            } else {
                                result = new CheckerResult(true, 0, "");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = new CheckerResult(false, -1, e.getMessage());
                }

                return result;
            }
        };

        return checker;
    }
}
