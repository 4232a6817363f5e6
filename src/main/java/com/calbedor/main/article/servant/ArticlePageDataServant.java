/*
 * Downloads an article page's HTML and caches it. getRequestParams stores the context and params,
 * builds the content URL from the article id and news type, and requests it on a queue of its own;
 * a successful body goes to htmlResult. htmlResult starts one thread that writes the page to
 * NewsCacheDb and another that, under a shared lock, checks the stylesheets and scripts the page
 * references. getRequestParams must run first, because both background steps read the fields it
 * sets.
 */
package com.calbedor.main.article.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.main.article.bean.ArticlePageParams;
import com.calbedor.main.article.bean.PageDataCacheDbEntity;
import com.calbedor.main.article.storage.NewsCacheDb;
import com.calbedor.main.article.util.FileUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StringHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHReqQueueFactory;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ArticlePageDataServant extends BaseServant<String> {

    private static final String TAG = "ArticlePageDataServant";


    /**
     * Request URL, also stored as the cache row's url; stays empty until getRequestParams runs.
     */
    private String mCatchKey = "";

    private Context mContext;

    /**
     * Read later on a background thread by addDbCache for the cache key.
     */
    private ArticlePageParams mParams;

    /**
     * 请求参数
     *
     * @param mContext
     * @param params
     */
    public void getRequestParams(Context mContext, ArticlePageParams params) {

        this.mContext = mContext;
        this.mParams = params;

        List<NameValuePair> lists = new LinkedList<NameValuePair>();
        String newstype = params.getNewstype() + "";

        lists.add(new BasicNameValuePair("pm", "2"));
        // n carries the article id and t the news type, both as decimal text.
        lists.add(new BasicNameValuePair("n", String.valueOf(params.getArticleId())));
        lists.add(new BasicNameValuePair("t", newstype));

        URLFormatter urlFormatter = new
                URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.NULL, lists, "https://cont.app.example/cont_v7.3.0/content/news/newscontent");
        mCatchKey = urlFormatter.getFormatUrl();

        LogUtil.d("SAM", "文章缓存URL  ：  " + mCatchKey);

        // The URL actually requested and cached is whatever HttpHttpsManager returns for the
        // formatted one.
        mCatchKey = HttpHttpsManager.getInstance().getCurrentUrl(mCatchKey);


        // The request runs on the queue that AHReqQueueFactory returns for this class's TAG.
        getData(mCatchKey, new ResponseListener<String>() {
            @Override
            public void onReceiveData(String data, EDataFrom dataFrom, Object tag) {
                htmlResult(data);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // A failed download is only logged; nothing is written to the cache.
                LogUtil.d(TAG, "文章缓存失败  ：  " + error.errorMsg);
            }
        }, AHReqQueueFactory.getRequestQueue(TAG));
    }

    /**
     * 获取 支持 UA更换 数据是否正确的验证  子类在方法内自己决定是否处理，父类只负责调用
     *
     */
    public IDataChecker getDataChecker() {
        // Any non-empty body passes with code 0; an empty one fails with code -1 and a
        // download-failed message.
        IDataChecker mChecker = new IDataChecker() {
            public CheckerResult checkData(String jsonData) {
                CheckerResult mResult;
                if(!TextUtils.isEmpty(jsonData)){
                    mResult = new CheckerResult(true,0,null);
                }else{
                    mResult =  new CheckerResult(false,-1,"下载失败");
                }
                return mResult;
            }
        };

        return mChecker;
    }

    /**
     *
     * @param jsonTxt   ：Html文本
     * @return
     */
    public String htmlResult(final String jsonTxt) {

        final String pageData = jsonTxt;

        // An empty page skips both caching steps and is returned unchanged.
        if (!TextUtils.isEmpty(pageData)) {
            // 1,异步保存页面数据至数据库
            new Thread(){
                @Override
                public void run() {
                    addDbCache(pageData);
                }
            }.start();

            // 2,首次缓存js和css
            checkCssOrJsOnBackgroundThread(pageData);

        }
        return pageData;

    }

    private void checkCssOrJsOnBackgroundThread(final String pageData){
        new Thread(){
            @Override
            public void run() {
                // The shared NewsThreadPool lock lets only one asset check run at a time across
                // all instances.
                synchronized (NewsThreadPool.CSS_JS_CACHE_LOCK) {
                    CheckCssOrJsFiles(pageData);
                }
            }
        }.start();
    }

    /**
     * For each of the five asset URLs present in the page, the timestamp found in the page is
     * appended before the matching FileUtil check; with no timestamp the bare URL is passed.
     */
    private void CheckCssOrJsFiles(String data) {
        if (data.contains("http://x.img.example/app/css/article730.css")) {
            String timeVer = StringHelper.getTimestampForCssJs("http://x.img.example/app/css/article730.css", data);
            if(!TextUtils.isEmpty(timeVer)){
                FileUtil.checkArticleCss(mContext, "http://x.img.example/app/css/article730.css"+timeVer);
            }else{
                FileUtil.checkArticleCss(mContext, "http://x.img.example/app/css/article730.css");
            }
        }

        if (data.contains("http://x.img.example/app/css/price.css")) {
            String timeVer = StringHelper.getTimestampForCssJs("http://x.img.example/app/css/price.css", data);
            if(!TextUtils.isEmpty(timeVer)){
                FileUtil.checkPriceCss(mContext, "http://x.img.example/app/css/price.css"+timeVer);
            }else{
                FileUtil.checkPriceCss(mContext, "http://x.img.example/app/css/price.css");
            }
        }

        if (data.contains("http://x.img.example/app/scripts/jquerynew.js")) {
            String timeVer = StringHelper.getTimestampForCssJs("http://x.img.example/app/scripts/jquerynew.js", data);
            if(!TextUtils.isEmpty(timeVer)){
                FileUtil.checkJquerynewJs(mContext, "http://x.img.example/app/scripts/jquerynew.js"+timeVer);
            }else{
                FileUtil.checkJquerynewJs(mContext, "http://x.img.example/app/scripts/jquerynew.js");
            }
        }

        if (data.contains("http://x.img.example/app/scripts/common.js")) {
            String timeVer = StringHelper.getTimestampForCssJs("http://x.img.example/app/scripts/common.js", data);
            if(!TextUtils.isEmpty(timeVer)){
                FileUtil.checkCommonJs(mContext, "http://x.img.example/app/scripts/common.js"+timeVer);
            }else{
                FileUtil.checkCommonJs(mContext, "http://x.img.example/app/scripts/common.js");
            }
        }

        if (data.contains("http://x.img.example/app/scripts/loadvideo.js")) {
            String timeVer = StringHelper.getTimestampForCssJs("http://x.img.example/app/scripts/loadvideo.js", data);
            if(!TextUtils.isEmpty(timeVer)){
                FileUtil.checkLoadVideoJs(mContext, "http://x.img.example/app/scripts/loadvideo.js"+timeVer);
            }else{
                FileUtil.checkLoadVideoJs(mContext, "http://x.img.example/app/scripts/loadvideo.js");
            }
        }
    }

    private void addDbCache(String data) {
        PageDataCacheDbEntity dbEntity = new PageDataCacheDbEntity();

        // The key has the form 0:articleId:updateTime, so article 123 updated at 456 gives
        // "0:123:456".
        StringBuffer sb = new StringBuffer();
        sb.append(0);
        sb.append(":");
        sb.append(mParams.getArticleId());
        sb.append(":");
        sb.append(mParams.getUpdateTime());

        String key = sb.toString();

        dbEntity.setKey(key);
        dbEntity.setUrl(mCatchKey);
        dbEntity.setData(data);

        // Write time is stored as epoch milliseconds in text form.
        dbEntity.setWriteDate(String.valueOf(System.currentTimeMillis()));

        NewsCacheDb.getInstance().addData(dbEntity);
    }

    @Override
    public String parseData(String s) throws Exception {
        // The body is kept as raw HTML; no parsing happens here.
        return s;
    }

    public boolean isAntiHijackEnable() {
        return false;
    }

}
