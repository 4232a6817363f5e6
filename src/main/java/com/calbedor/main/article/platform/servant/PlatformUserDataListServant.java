/*
 * Fetches one page of a platform user's own posts together with that user's profile and parses
 * them into a NewsPlatformDataResult. getPlatformUserDataList sends the list type, the paging id
 * and the viewed user id, and attaches the login token only when the type is 2. parseData reads
 * the paging fields and builds a PlatUserInfo from userinfo. It then builds a PlatformCardEntity
 * for each newslist item, reusing the profile's name and picture. getDataChecker rejects replies
 * without returncode or message or with a nonzero code, and parse failures surface as
 * ApiException.
 */
package com.calbedor.main.article.platform.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.platform.bean.ImageUnitEntity;
import com.calbedor.main.article.platform.bean.NewsPlatformDataResult;
import com.calbedor.main.article.platform.bean.PlatUserInfo;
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
 *  发布平台用户数据列表 Servant
 */
public class PlatformUserDataListServant extends BaseServant<NewsPlatformDataResult>
{

    public void getPlatformUserDataList(Context context, int type, int userid, String lastid, ResponseListener<NewsPlatformDataResult> responseListener)
    {

        List<NameValuePair> urlParams   =   new LinkedList<NameValuePair>();


        urlParams.add(new BasicNameValuePair("dt", String.valueOf(type)));
        urlParams.add(new BasicNameValuePair("pid",lastid));
        urlParams.add( new BasicNameValuePair("vuserid",String.valueOf(userid)));
        // Only type 2 carries the real user token, which is still empty when nobody is logged in;
        // every other type sends au as an empty string, so the parameter is present in every case.
        if(type == 2) {
            String au = "";
            if(UserHelper.getUser() != null) {
                au = UserHelper.getUser().getUserToken();
            }
            urlParams.add(new BasicNameValuePair("au", au));
        }else {
            urlParams.add(new BasicNameValuePair("au", ""));
        }
        setTag(null);
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM,
                urlParams, "http://newsnc.app.example/newspf_v7.3.0/newspf/npnewListforvuser.ashx");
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

            /**
             *  公共结果数据
             */
            int returnCode  =   jsonObject.getInt("returncode");
            ret.setReturnCode(returnCode);
            ret.setMessage(jsonObject.getString("message"));

            // A nonzero code or a missing result returns only code and message, with no profile
            // and no cards.
            if(returnCode == 0 && jsonObject.has("result"))
            {
                jsonObject  =   jsonObject.getJSONObject("result");

                // Here isloadmore is read as an integer and only 1 means more pages; 0, a missing
                // field or any other number means none.
                int loadmore = jsonObject.optInt("isloadmore");
                ret.setIsloadmore(loadmore == 1);

                ret.setLastid(jsonObject.optString("lastid"));

                // The profile is optional in the reply; without userinfo this parser sets no
                // PlatUserInfo on the result.
                JSONObject userInfo   =   jsonObject.optJSONObject("userinfo");
                if(userInfo != null)
                {
                    PlatUserInfo platUserInfo   =   new PlatUserInfo();
                    platUserInfo.setUsername(userInfo.optString("name"));
                    platUserInfo.setUserpic(userInfo.optString("userpic"));
                    platUserInfo.setUserdesc(userInfo.optString("desc"));
                    platUserInfo.setFansCount(userInfo.optString("fanscount"));
                    platUserInfo.setAttentioncount(userInfo.optString("attentioncount"));
                    platUserInfo.setPublishcount(userInfo.optString("publishcount"));
                    platUserInfo.setBgimg(userInfo.optString("bgimg"));
                    platUserInfo.setIsattention(userInfo.optInt("isattention"));
                    platUserInfo.setVcrvideoid(userInfo.optString("vcrvideoid"));
                    platUserInfo.setVcrrvideoimg(userInfo.optString("vcrrvideoimg"));
                    platUserInfo.setSessionid(userInfo.optString("session_id"));
                    ret.setUserInfo(platUserInfo);
                }


                JSONArray jsonArray = jsonObject.optJSONArray("newslist");
                if(jsonArray != null)
                {
                    int newSize = jsonArray.length();
                    for(int i = 0; i < newSize; i++)
                    {
                        JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                        PlatformCardEntity entity = new PlatformCardEntity();

                        entity.setNewsid(jsonObjectItem.optLong("newsid"));
                        // Cards get a fixed userid of -1 and take their name and picture from the
                        // profile parsed above. A reply with newslist items therefore relies on
                        // userinfo having been set. If getUserInfo returns null, the resulting
                        // exception becomes the ApiException below.
                        entity.setUserid(-1L);
                        entity.setUsername(ret.getUserInfo().getUsername());
                        entity.setSmallpic(ret.getUserInfo().getUserpic());
                        entity.setMediatype(jsonObjectItem.optInt("mediatype"));
                        entity.setIdent(jsonObjectItem.optInt("ident"));
                        entity.setUpdatetime(jsonObjectItem.optString("updatetime"));
                        entity.setTitle(jsonObjectItem.optString("title"));
                        // The body text comes from content here, where the tag-list parser reads
                        // description.
                        entity.setContent(jsonObjectItem.optString("content"));
                        entity.setVideoid(jsonObjectItem.optString("mediaid"));
                        entity.setPlaytime(jsonObjectItem.optString("playtime"));
                        entity.setPublishtime(jsonObjectItem.optString("publishtime"));
                        entity.setPraisenum(jsonObjectItem.optInt("praisenum"));
                        // A missing or empty replycount becomes "0"; for example "" gives "0" and
                        // "7" stays "7".
                        String replycount = !TextUtils.isEmpty(jsonObjectItem.optString("replycount"))?jsonObjectItem.optString("replycount"):"0";
                        entity.setReplycount(replycount);
                        // These status, status text and delete-permission fields are read here but
                        // not by the tag-list parser.
                        entity.setStatus(jsonObjectItem.optInt("status"));
                        entity.setStatusNote(jsonObjectItem.optString("statusStr"));
                        entity.setIscandelete(jsonObjectItem.optInt("iscandelete"));
                        entity.setSeriesid(jsonObjectItem.optString("seriesids"));
                        entity.setSessionid(jsonObjectItem.optString("session_id"));

                        JSONArray obj= jsonObjectItem.optJSONArray("thumbnailpics");

                        ArrayList<ImageUnitEntity> thumbnaillist = new ArrayList<>(9);


                        // Every thumbnail takes the item-level imagewidth and imageheight, so all
                        // thumbnails of a card share one size. The capacity of 9 is not a limit,
                        // and a missing thumbnailpics array yields an empty list.
                        for (int j = 0; obj != null && j < obj.length(); j++) {
                            ImageUnitEntity unitEntity = new ImageUnitEntity();
                            unitEntity.setThumbnailUrl(String.valueOf(obj.opt(j)));
                            unitEntity.setImgWidth(jsonObjectItem.optInt("imagewidth"));
                            unitEntity.setImgHeight(jsonObjectItem.optInt("imageheight"));

                            thumbnaillist.add(unitEntity);
                        }



                        entity.setThumbnailList(thumbnaillist);
                        /**
                         *  解析图片数据
                         */
                        JSONArray pics  =   jsonObjectItem.optJSONArray("pics");
                        ArrayList<ImageEntity> imageList    =   new ArrayList<ImageEntity>(9);


                        for(int j = 0; pics != null && j < pics.length(); j++)
                        {
                            // Each pics entry is turned into text and becomes an ImageEntity
                            // carrying the card's newsid as its id and its content as the title.
                            String picurl=   String.valueOf(pics.opt(j));
                            ImageEntity imgEntity   =   new ImageEntity();
                            imgEntity.setSmallPic(picurl);
                            imgEntity.setId(jsonObjectItem.optInt("newsid"));
                            imgEntity.setImgTitle(jsonObjectItem.optString("content"));
                            imageList.add(imgEntity);


                        }
                        entity.setPicList(imageList);
                        ret.newslist.add(entity);

                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while reading the reply, including a null profile lookup, is wrapped in
            // one ApiException with a fixed parse-error code.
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
            // zero. For example, {"returncode":4,"message":"m"} fails with code 4 and message "m",
            // and text that is not JSON fails with code -1 and the parser's message.
            public CheckerResult checkData(String data) {
                CheckerResult result;

                try {
                    JSONObject obj = new JSONObject(data);
                    if(!obj.has("returncode")){
                        result = new CheckerResult(false, -1, "data has no 'returncode' param!");
                    } else {
                        // A non-numeric returncode makes getInt throw, which the catch maps to a
                        // failure with code -1.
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
