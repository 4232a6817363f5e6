/*
 * Loads one page of the platform home feed and parses it into a NewsPlatformDataResult holding
 * banners, a recommended-author card and the news cards. getArticlePlatformHomeList records the
 * feed type, builds the query from the user token and paging cursor, and calls getData;
 * parseDataMakeCache turns the reply text into the result. getDataChecker supplies a separate
 * check of the raw reply's return code and message. The recorded type is state shared between
 * calls: it forms the cache key, so the key always reflects the most recent request made through
 * this instance. Caching of the parsed result stays off until setAddCache(true) is called, and
 * reads use the network only unless a cache policy has been set.
 */
package com.calbedor.main.article.platform.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.platform.bean.BannerEntity;
import com.calbedor.main.article.platform.bean.ImageUnitEntity;
import com.calbedor.main.article.platform.bean.NewsPlatformDataResult;
import com.calbedor.main.article.platform.bean.PlatformCardEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.bean.UserHeadCardData;
import com.calbedor.mainlib.business.cardbox.nonoperate.bean.UserHeadCardEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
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
 * 优创平台首页列表URL
 * 
 */
public class ArticlePlatformHomeServant extends BaseServant<NewsPlatformDataResult> {

    public static final String TAG = "YouChuangRequest";

    public static final int TYPE_PREFERENCE = 3;

    /**
     * Null until setCachePolicy is called; while it is null, getReadPolicy falls back to
     * ReadNetOnly.
     */
    private AHBaseServant.ReadCachePolicy mCachePolicy;

    private boolean mIsAddCache = false;

    /**
     * Feed type of the last getArticlePlatformHomeList call; it stays 0 before the first call,
     * which gives the key "YouChuangRequest0".
     */
    private int type = 0;

    public void setAddCache(boolean isAddCache) {
        mIsAddCache = isAddCache;
    }

    @Override
    public void setCachePolicy(AHBaseServant.ReadCachePolicy policy) {
        this.mCachePolicy = policy;
    }

    @Override
    public String getCacheKey() {
        // The key is the tag followed by the type, so newstype 3 gives "YouChuangRequest3" and
        // each feed type has its own key.
        return TAG + type;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        if (mCachePolicy != null) {
            return mCachePolicy;
        } else {
            return AHBaseServant.ReadCachePolicy.ReadNetOnly;
        }
    }

    public void getArticlePlatformHomeList(Context context, int newstype, String lastid, long lastvuid, int pagesize,
            ResponseListener<NewsPlatformDataResult> responseListener) {
        // Set before getData so that getCacheKey returns the key for this request's type.
        type = newstype;
        String url = "https://news.app.carportal.example/newspf_v7.3.0/newspf/NPNewsList.ashx";
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        String auth = "";
        // A logged-out user sends an empty au value.
        if (UserHelper.getUser() != null) {
            auth = UserHelper.getUser().getUserToken();
        }
        urlParams.add(new BasicNameValuePair("au", auth));
        urlParams.add(new BasicNameValuePair("type", String.valueOf(newstype)));
        // The paging cursor values are sent as given, and pagesize is sent under the key size.
        urlParams.add(new BasicNameValuePair("lastid", lastid));
        urlParams.add(new BasicNameValuePair("lastuid", String.valueOf(lastvuid)));
        urlParams.add(new BasicNameValuePair("size", String.valueOf(pagesize)));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V,
                urlParams, url);
        getData(formatter.getFormatUrl(), responseListener);
    }

    @Override
    public AHBaseServant.ParseResult<NewsPlatformDataResult> parseDataMakeCache(String jsonText)
            throws Exception {
        LogUtil.d(TAG, jsonText);
        NewsPlatformDataResult ret = new NewsPlatformDataResult();
        try {
            JSONObject root = new JSONObject(jsonText);
            // A missing returncode or message throws here, and the catch below rethrows it as an
            // ApiException.
            int returnCode = root.getInt("returncode");
            ret.setReturnCode(returnCode);
            ret.setMessage(root.getString("message"));

            // For a non-zero code or an absent result, no banners, user card or news cards are
            // parsed, so the caller gets only the code and message.
            if (returnCode == 0 && root.has("result")) {
                root = root.getJSONObject("result");
                ret.setIsloadmore(root.optBoolean("isloadmore"));
                ret.setLastid(root.optString("lastid"));
                // The firstpageid field is stored as the publish tip time.
                ret.setPublishtiptime(root.optString("firstpageid"));

                // 解析banner
                JSONArray focusimg = root.optJSONArray("focusimgs");
                // Within each banner, mediatype and imgurl are required: getInt and getString
                // throw when either is missing, and that fails the whole parse. The other fields
                // fall back to 0 or an empty string.
                if (focusimg != null && focusimg.length() > 0) {
                    for (int i = 0; i < focusimg.length(); i++) {
                        JSONObject focus = focusimg.getJSONObject(i);
                        BannerEntity banner = new BannerEntity();
                        banner.setId(focus.optInt("newsid"));
                        banner.setMediatype(focus.getInt("mediatype"));
                        banner.setMediaid(focus.optInt("mediaid"));
                        banner.setBannerImgUrl(focus.getString("imgurl"));
                        banner.setTitle(focus.optString("title"));
                        banner.setUserid(focus.optInt("userid"));
                        banner.setUrl(focus.optString("url"));
                        banner.setType(focus.optInt("type"));
                        ret.focusimg.add(banner);
                    }
                }

                // 解析优创家推荐
                JSONArray hotvusers = root.optJSONArray("hotvuser");
                // After a zero code with a result, the user card is created and set on the result
                // even when hotvuser is absent or empty, so only its list of users can be empty.
                UserHeadCardEntity userHeadCardEntity = new UserHeadCardEntity();
                userHeadCardEntity.setTitle("优创家推荐");
                userHeadCardEntity.setExtend("全部");
                if (hotvusers != null && hotvusers.length() > 0) {
                    for (int i = 0; i < hotvusers.length(); i++) {
                        JSONObject hotv = hotvusers.getJSONObject(i);
                        UserHeadCardData userData = new UserHeadCardData();
                        userData.setUserId(String.valueOf(hotv.optLong("userid")));
                        // username, userpic and fansnum are required; the fan count gets the fans
                        // suffix appended, so "120" becomes "120粉丝".
                        userData.setUser_name(hotv.getString("username"));
                        userData.setUser_img(hotv.getString("userpic"));
                        userData.setUser_fans(hotv.getString("fansnum") + "粉丝");
                        userHeadCardEntity.getUserHeadCardDatas().add(userData);
                    }
                }
                ret.setUserEntity(userHeadCardEntity);

                // 解析普通列表
                JSONArray newslist = root.optJSONArray("newslist");
                if (newslist != null) {
                    int newSize = newslist.length();
                    for (int i = 0; i < newSize; i++) {
                        JSONObject news = newslist.getJSONObject(i);
                        PlatformCardEntity entity = new PlatformCardEntity();
                        entity.setUserid(news.optLong("userid"));
                        // Each item requires username, isattention, identifiertype and mediatype;
                        // if any one is missing, the whole page fails with an ApiException. The
                        // remaining fields default through opt calls.
                        entity.setUsername(news.getString("username"));
                        entity.setSmallpic(news.optString("userpic"));
                        entity.setAttention(news.getInt("isattention"));

                        entity.setNewsid(news.optLong("newsid"));
                        entity.setIdentifiertype(news.getString("identifiertype"));
                        entity.setMediatype(news.getInt("mediatype"));
                        entity.setIdent(news.optInt("ident"));
                        entity.setUpdatetime(news.optString("updatetime"));
                        entity.setTitle(news.optString("title"));
                        entity.setContent(news.optString("description"));
                        entity.setMediaurl(news.optString("mediaurl"));
                        entity.setVideoid(news.optString("videoid"));
                        entity.setPlaytime(news.optString("playtime"));
                        entity.setPublishtime(news.optString("publishtime"));
                        entity.setPraisenum(news.optInt("praisenum"));
                        // A missing or empty replycount becomes "0", so every card carries a count
                        // string.
                        entity.setReplycount(!TextUtils.isEmpty(news.optString("replycount")) ? news.optString("replycount") : "0");
                        entity.setSeriesid(news.optString("seriesids"));
                        entity.setSessionid(news.optString("session_id"));
                        // 缩略图片
                        JSONArray obj = news.optJSONArray("thumbnailpics");
                        // Every thumbnail URL gets the item-level imagewidth and imageheight, so
                        // all thumbnails of one item share one size; the capacity of 9 is only an
                        // initial size.
                        ArrayList<ImageUnitEntity> thumbnaillist = new ArrayList<ImageUnitEntity>(9);
                        for (int j = 0; obj != null && j < obj.length(); j++) {
                            ImageUnitEntity unitEntity = new ImageUnitEntity();
                            unitEntity.setThumbnailUrl(String.valueOf(obj.opt(j)));
                            unitEntity.setImgWidth(news.optInt("imagewidth"));
                            unitEntity.setImgHeight(news.optInt("imageheight"));
                            thumbnaillist.add(unitEntity);
                        }
                        entity.setThumbnailList(thumbnaillist);
                        // 大图
                        JSONArray pics = news.optJSONArray("indexdetail");
                        ArrayList<ImageEntity> imageList = new ArrayList<ImageEntity>(9);
                        for (int j = 0; pics != null && j < pics.length(); j++) {
                            String picurl = String.valueOf(pics.opt(j));
                            ImageEntity imgEntity = new ImageEntity();
                            imgEntity.setSmallPic(picurl);
                            imgEntity.setId(news.optInt("newsid"));
                            imgEntity.setImgTitle(news.optString("description"));
                            imageList.add(imgEntity);
                        }
                        entity.setPicList(imageList);
                        ret.newslist.add(entity);
                    }
                    // The extra card is inserted only when the user card has entries and at least
                    // one news card was parsed.
                    if (ret.getUserEntity() != null && ret.getUserEntity().getUserHeadCardDatas().size() > 0 && ret.newslist.size() > 0) {
                        // The insert position is min(newSize, 5). With 3 items the card goes at
                        // index 3, after all of them; with 10 items it goes at index 5, as the
                        // sixth card.
                        int i = newSize < 6 ? newSize : 5;
                        PlatformCardEntity entity = new PlatformCardEntity();
                        // The inserted card has mediatype 6 set and no other fields.
                        entity.setMediatype(6);
                        ret.newslist.add(i, entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any JSON failure, including a missing required field, is rethrown as an ApiException
            // that wraps the cause.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        // ret is not null at this point, so whether the result is cached depends only on
        // setAddCache.
        boolean makecache = ret != null && mIsAddCache;
        return new AHBaseServant.ParseResult<NewsPlatformDataResult>(this, ret, makecache);
    }

    @Override
    public IDataChecker getDataChecker() {

        // The checker fails with code -1 when the text is not JSON or lacks returncode or message.
        // It fails with the server's own code and message when returncode is non-zero, and it
        // passes only for returncode 0 with both keys present.
        IDataChecker checker = new IDataChecker() {

            @Override
            public CheckerResult checkData(String data) {

                CheckerResult result;
                try {
                    JSONObject obj = new JSONObject(data);
                    if (!obj.has("returncode")) {
                        result = new CheckerResult(false, -1, "data has no 'returncode' param!");
                    } else {
                        // getInt also accepts a numeric string; any other text throws a
                        // JSONException and produces the -1 failure below.
                        int returncode = obj.getInt("returncode");

                        if (!obj.has("message")) {
                            result = new CheckerResult(false, -1, "data has no 'message' param!");
                        } else {
                            String message = obj.getString("message");

                            if (returncode != 0) {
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
