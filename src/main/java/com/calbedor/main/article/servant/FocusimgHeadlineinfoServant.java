/*
 * Fetches the home feed's focus-image banners and headline, parses them, and stores parts of the
 * response. requestListData builds the request URL and hands it to the base getData; the base then
 * calls parseDataMakeCache, which delegates to the static parse. parse fills bannerList and
 * reports their page-view data. It saves the refresh interval, the raw content and the success
 * time through SPUtil, then puts the headline at the front of the resource list. Passing
 * FIRST_ARTICLE_DATA_CACHE as the url replays stored content without reporting or saving again.
 * The read policy and the cache flag are set together through setReadCachePoliy.
 */
package com.calbedor.main.article.servant;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.result.NewArticleDataResult;
import com.calbedor.main.article.factory.NewCardEntityFactory;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.operatesdk.common.bean.OperateItemBean;
import com.calbedor.operatesdk.common.visibility.OperateReportManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FocusimgHeadlineinfoServant extends BaseServant<NewArticleDataResult> {
    private static final String TAG = "splite_interface";
    public static final String FIRST_ARTICLE_DATA_CACHE = "DATA_CACHE";

    public final static String FOCUSIMG_HEADLINE_CACHE_KEY = "_focusimg_headline";
    /**
     * Stays null until setReadCachePoliy is called, and getReadPolicy returns it unchanged.
     */
    private ReadCachePolicy mReadCache;
    /**
     * Passed as the third ParseResult argument; it stays true unless setReadCachePoliy changes it.
     */
    private boolean mAddCache = true;


    @Override
    public ReadCachePolicy getReadPolicy() {
        return mReadCache;
    }

    public void setReadCachePoliy(AHBaseServant.ReadCachePolicy p, boolean saveCache) {
        // A null policy becomes ReadNetOnly, so after this call getReadPolicy never returns null.
        mReadCache = p == null ? ReadCachePolicy.ReadNetOnly : p;
        mAddCache = saveCache;
    }

    @Override
    public String getCacheKey() {
        // A fixed string, so every instance reads and writes the same cache entry.
        return "homerecommend_focusimg_headline";
    }

    public void requestListData(ResponseListener responseListener) {
        String strUrl = "";
        String mUrl = "http://news.app.example/news_v10.0.0/news/shouyestatic";

        Uri mUri = Uri.parse(mUrl);
        mUri = mUri.buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("ver", AHClientConfig.getInstance().getAhClientVersion())
                .appendQueryParameter("abtest", "new")
                .build();
        strUrl = mUri.toString();

        // The URL that is logged and requested is what HttpHttpsManager returns for the built
        // string.
        String url = HttpHttpsManager.getInstance().getCurrentUrl(strUrl);
        LogUtil.e(TAG, "焦点图头条url：" + url);
        getData(url, responseListener);
    }

    @Override
    public ParseResult parseDataMakeCache(String content) throws Exception {
        LogUtil.e(TAG, "焦点图头条请求结果：" + content);
        // getUrl() is the real request URL, which differs from FIRST_ARTICLE_DATA_CACHE, so
        // network results are reported and saved.
        NewArticleDataResult ret = parse(content, getUrl());
        return new ParseResult(this, ret, mAddCache);
    }

    /**
     * A nonzero returncode or a missing "result" yields an empty result, while a missing
     * returncode throws JSONException. With url equal to FIRST_ARTICLE_DATA_CACHE, stored content
     * is parsed with no page-view report and no preference writes.
     */
    public static NewArticleDataResult parse(String content, String url) throws Exception {
        NewArticleDataResult ret = new NewArticleDataResult();
        JSONObject json = new JSONObject(content);
        int code = json.getInt("returncode");
        if (code == 0 && json.has("result")) {
            JSONObject jresult = json.getJSONObject("result");
            if (jresult.has("focusimgs")) {
                JSONArray bannerList = jresult.getJSONArray("focusimgs");
                for (int i = 0; i < bannerList.length(); i++) {
                    JSONObject object = bannerList.getJSONObject(i);
                    //请求过来的焦点图不用分类
                    AbsCardEntity entity = NewCardEntityFactory.parseNewsJson(object, url);
                    ret.bannerList.add(entity);
                }
                // Skipped when replaying stored content, so the same banners are not reported
                // twice.
                if (!FIRST_ARTICLE_DATA_CACHE.equals(url)) {
                    reportOperateRequestPv(ret.bannerList, false);
                }
            }
            if (!FIRST_ARTICLE_DATA_CACHE.equals(url)) {
                if (jresult.has("intervaltime")) {
                    int intervaltime = jresult.getInt("intervaltime");
                    // The received value is multiplied by 1000 before saving; for example, 300 is
                    // stored as 300000.
                    SPUtil.savedFocusimgHeadlineTime(AHBaseApplication.getContext(), intervaltime * 1000);
                }
                // The raw response is kept so that it can later be passed back through parse with
                // the cache marker.
                SPUtil.savedNewFocusimgHeadline(AHBaseApplication.getContext(), content);

                //焦点图头条请求成功的时间
                SPUtil.savedFocusimgHeadlineRequestSuccessTime(AHBaseApplication.getContext(), System.currentTimeMillis());
            }
            // Read on every parse, and it is "" when nothing has been stored.
            String mIntellHeadLineId = getIntellHeadLineId();

            //头条
            if (jresult.has("headlineinfo")) {
                JSONObject headlineinfo = jresult.getJSONObject("headlineinfo");
                if (headlineinfo.has("data")) {
                    AbsCardEntity newsEntity = NewCardEntityFactory.parseNewsJson(headlineinfo, url);
                    // The headline is dropped only when the stored id is non-empty and equals its
                    // data.id; with an empty stored id it is always added.
                    if (TextUtils.isEmpty(mIntellHeadLineId) || !mIntellHeadLineId.equals(newsEntity.data.id)) {
                        newsEntity.isheadline = true;
                        // Index 0 puts the headline ahead of any items already in resourceList.
                        ret.newlist.resourceList.add(0, newsEntity);
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Keeps only ArticleCardEntity items whose CommonCardData has objinfo with non-empty
     * pvcontent. The list is handed to OperateReportManager even when it is empty.
     */
    public static void reportOperateRequestPv(ArrayList<AbsCardEntity> bannerList, boolean isFromCache) {
        ArrayList<OperateItemBean> list = new ArrayList<>();
        for (AbsCardEntity absCardEntity : bannerList) {
            if (absCardEntity instanceof ArticleCardEntity && absCardEntity.data != null && ((CommonCardData) ((ArticleCardEntity) absCardEntity).data).objinfo != null
                    && !TextUtils.isEmpty(((CommonCardData) ((ArticleCardEntity) absCardEntity).data).objinfo.pvcontent)) {
                list.add(FocusimgHeadlineinfoServant.createPerateItemBean(((ArticleCardEntity) absCardEntity)));
            }
        }
        OperateReportManager.reportOperateData(list, isFromCache);
    }


    /**
     * Copies each top-level key of pvcontent with its value's toString(), so nested objects become
     * JSON text. On any failure the bean is returned without pvdata, because setPvdata runs only
     * after the whole loop.
     */
    public static OperateItemBean createPerateItemBean(final ArticleCardEntity data) {
        //自带的运营
        OperateItemBean operateItemBean = new OperateItemBean();

        try {
            Map<String, String> pvdata = new HashMap<String, String>();
            JSONObject object = new JSONObject(((CommonCardData) data.data).objinfo.pvcontent);
            Iterator<String> it = object.keys();
            while (it.hasNext()) {
                String json_key = it.next();
                pvdata.put(json_key, object.get(json_key).toString());
            }
            operateItemBean.setPvdata(pvdata);


        } catch (Exception e) {

        }
        return operateItemBean;
    }

    /**
     * The getter and setter below both use the preferences file INTELLARTICLE + "_new_data" and
     * the key INTELLHEADLINEID.
     */
    public static final String INTELLARTICLE = "IntellArticle";
    public static final String INTELLHEADLINEID = "IntellHeadLineId";


    /**
     * IntellHeadLineId: 智能头条文章Id
     *
     * @return string
     */
    public static String getIntellHeadLineId() {
        String intellHeadLineId = null;
        try {
            SharedPreferences mPreferences = AHBaseApplication.getContext().getSharedPreferences(
                    INTELLARTICLE + "_new_data", Context.MODE_PRIVATE);
            intellHeadLineId = mPreferences.getString(INTELLHEADLINEID, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "" rather than null when the key is missing or reading fails.
        return intellHeadLineId == null ? "" : intellHeadLineId;
    }

    public static void setIntellHeadLineId(String intellHeadLineId) {
        try {
            SharedPreferences mPreferences = AHBaseApplication.getContext().getSharedPreferences(
                    INTELLARTICLE + "_new_data", Context.MODE_PRIVATE);
            // 存入数据
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(INTELLHEADLINEID, intellHeadLineId);
            // commit writes synchronously, and any exception is printed and ignored.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
