/*
 * Builds the requests for a picture news list and turns their JSON replies into a NewsDataResult.
 * A caller constructs it with paging values, a read-cache policy and a cache flag, then calls
 * getPictureList for the paged listing or requestIntellPictureList for the recommendation
 * endpoint. Both methods pass the final URL and the caller's listener to getData.
 * parseDataMakeCache reads the reply text into the result's news list and paging fields, and
 * decides whether that result may be cached under getCacheKey.
 */
package com.calbedor.main.article.servant.subservant;

import android.net.Uri;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.TuKuEntity;
import com.calbedor.main.article.bean.news.VRCarEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片列表Servant
 */
public class PictureListSubServant extends BaseServant<NewsDataResult> {
    public static final String TAG = "PictureListServant";

    /**
     * mType is sent as the busitype parameter and mValue as the type parameter, so the names do
     * not match the query keys.
     */
    private String mType,mValue,mLastId;
    private int mPageSize;
    /**
     * The constructor always replaces this default with its own argument, and getReadPolicy
     * returns whatever was passed in.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly; //读取缓存策略
    /**
     * Caching also needs a non-empty parsed list, so setting this to true alone does not cache a
     * result.
     */
    private boolean mIsAddCache; //是否添加缓存
    private String cacheKey;

    /**
     * Only stores the values; no request is built until one of the request methods is called.
     */
    public PictureListSubServant(String cacheKey,String type, String value, String lastId, int pageIndex, int pageSize,
                                 AHBaseServant.ReadCachePolicy readCachePolicy,boolean isAddCache) {
        mType = type;
        mValue = value;
        mLastId = lastId;
        mPageSize = pageSize;
        mReadCachePolicy = readCachePolicy;
        mIsAddCache = isAddCache;
        this.cacheKey = cacheKey;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    public String getCacheKey(){
        return cacheKey;
    }

    /**
     * The params go to URLFormatter in this order, and the formatted URL is passed through
     * HttpHttpsManager.getCurrentUrl before getData sends it.
     */
    public void getPictureList(ResponseListener<NewsDataResult> responseListener) {
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        htmlParams.add(new BasicNameValuePair("lastid",mLastId));
        htmlParams.add(new BasicNameValuePair("pagesize", String.valueOf(mPageSize)));
        htmlParams.add(new BasicNameValuePair("busitype",mType));
        htmlParams.add(new BasicNameValuePair("type",mValue));
        htmlParams.add(new BasicNameValuePair("isnew","1"));
        // Tablets report devicetype "4" and every other device reports "2".
        htmlParams.add(new BasicNameValuePair("devicetype", AHPadAdaptUtil.isPad(PluginContext.getInstance().getContext()) ? "4" : "2"));
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, htmlParams, "https://news.api.example/news_v10.0.0/news/getimageinfo.ashx");
        String url = urlFormatter.getFormatUrl();
        url= HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, responseListener);
    }

    /**
     * The builder is final so the city callback can append cityid to it later. With op == 1 the
     * pagesize parameter is "0", and with any other op it is sent as an empty string. A logged-out
     * user sends an empty auth value.
     */
    public void requestIntellPictureList(int op, String bsdata, int ratio, int restart,String typeId,String channelid,ResponseListener responseListener){
        final Uri.Builder builder = Uri.parse("https://news.api.example/news_v10.0.0/news/rcm").buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("subjectids", "")
                .appendQueryParameter("version", AHClientConfig.getInstance().getAhClientVersion())
                .appendQueryParameter("bi", "1")
                .appendQueryParameter("uid", CommonUtils.obtainUserId())
                .appendQueryParameter("devid", DeviceHelper.getIMEI())
                .appendQueryParameter("op", "" + op)
                .appendQueryParameter("net", "" + NetUtils.getNetWorkType())
                .appendQueryParameter("gps", CommonUtils.obtainGPS())
                .appendQueryParameter("isonline", "" + SpHelper.getOperatorCardState())
                .appendQueryParameter("showfocusimg", "0")
                .appendQueryParameter("bsdata", bsdata)
                .appendQueryParameter("auth", (UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : ""))
                .appendQueryParameter("pagesize", op == 1 ? "0" : "")
                .appendQueryParameter("ratio", String.valueOf(ratio))
                .appendQueryParameter("restart", "" + restart)
                .appendQueryParameter("gaid", "")
                .appendQueryParameter("idfa", "")
                .appendQueryParameter("typeid",typeId)
                .appendQueryParameter("channelid",channelid)
                .appendQueryParameter("os_version", DeviceHelper.getOSVersion())
                .appendQueryParameter("devicetype", AHPadAdaptUtil.isPad(PluginContext.getInstance().getContext()) ? "4" : "2");

        // The request is only sent inside this callback, once the city is known, so nothing
        // reaches getData until getSyncCity calls back.
        CommonUtils.getSyncCity(new CommonUtils.ArticleCityCallBack() {
            @Override
            public void onArticleCallBack(String cityId, String cityName) {
                // cityid is appended last, after every other query parameter. This URL goes to
                // getData as built, without the HttpHttpsManager step that getPictureList uses.
                String url = builder.appendQueryParameter("cityid", cityId).build().toString();
                // 日志中不输出参数，避免泄露用户token
                LogUtil.d("newenergy","图片智能列表请求地址：" + Uri.parse(url).buildUpon().clearQuery().build());
                PictureListSubServant.this.getData(url, responseListener);
            }
        });
    }

    /**
     * If a field read with get or getX is missing or malformed, it throws JSONException, which is
     * rethrown as ApiException -20002. A non-numeric returncode throws NumberFormatException
     * instead, and that escapes unwrapped.
     */
    public AHBaseServant.ParseResult parseDataMakeCache(String jsonTxt) throws Exception {
        LogUtil.d(TAG,jsonTxt);

        NewsDataResult ret = new NewsDataResult();
        try {
            JSONObject root = new JSONObject(jsonTxt);
            ret.newlist.success = Integer.parseInt(root.get("returncode").toString());
            ret.newlist.message = root.get("message").toString();

            // Any non-zero returncode skips the whole result block, so the list stays empty and
            // the result is never cached.
            if (ret.newlist.success == 0) {
                if (root.has("result")) {
                    JSONObject result = root.getJSONObject("result");
                    // isloadmore is required here, because getInt throws when it is absent. The
                    // optional fields below are only copied when present.
                    ret.setLoadMore(result.getInt("isloadmore") == 1);
                    if (result.has("bsdata")) {
                        ret.bsdata = result.optString("bsdata");
                    }
                    if (result.has("ratio")) {
                        ret.ratio = result.optInt("ratio");
                    }
                    if (result.has("toastmsg")) {
                        ret.toastmsg = result.optString("toastmsg");
                    }
                    if (result.has("newslistpvid")) {
                        ret.newslistpvid = result.optString("newslistpvid");
                    }
                    ret.setLastId(result.optString("pageid"));

                    // newslist is read with getJSONArray, so a result without it fails the whole
                    // parse.
                    JSONArray jsonArray = result.getJSONArray("newslist");
                    if (jsonArray != null) {
                        int sizeList = jsonArray.length();
                        for (int i = 0; i < sizeList; i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            int mediaType;
                            // mediatype can sit inside a nested data object or at the item's top
                            // level, and the nested value is used first.
                            if (object.has("data")) {
                                mediaType = object.getJSONObject("data").getInt("mediatype");
                            }else{
                                mediaType = object.getInt("mediatype");
                            }
                            // The casts below assume the factory returns a VRCarEntity for
                            // mediatype 35 or 59 and a TuKuEntity for 6.
                            BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(
                                    mediaType, object, getUrl());

                            //聚合页新闻列表中再次处理VR车的数据标准
                            if (newsEntity.mediatype == 35 ||
                                    newsEntity.mediatype == 59) {
                                ((VRCarEntity) newsEntity).isFromPicList = true;
                            }
                            //图集新闻标记
                            if (newsEntity.mediatype == 6) {
                                ((TuKuEntity)newsEntity).isFromPicList =true;
                            }
                            // Every item carries the list-level pvid, which is why newslistpvid
                            // has to be read before this loop runs.
                            newsEntity.pvid = ret.newslistpvid;
                            ret.newlist.resourceList.add(newsEntity);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        // For example, a reply with returncode 0 and three items caches only when mIsAddCache is
        // true, while an error reply or an empty newslist never does.
        boolean addToCaChe = ret != null && mIsAddCache && !ret.newlist.resourceList.isEmpty();

        return new AHBaseServant.ParseResult(this, ret, addToCaChe);
    }
}
