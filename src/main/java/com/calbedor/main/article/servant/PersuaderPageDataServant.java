/*
 * Downloads one persuader page as HTML and fans the result out to background work.
 * getRequestParams builds the request URL from the page parameters and sends it on a named request
 * queue. The listener passes the body to htmlResult. A non-empty body starts two independent
 * threads: one stores the page in NewsCacheDb under a "2:id:updateTime" key, the same format that
 * NewsThreadPool reads, and the other checks the CSS and JS files the page links to. Those checks
 * are serialised on NewsThreadPool.CSS_JS_CACHE_LOCK.
 */
package com.calbedor.main.article.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.main.article.bean.PageDataCacheDbEntity;
import com.calbedor.main.article.bean.PersuaderPageParams;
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

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PersuaderPageDataServant extends BaseServant<String>
{
    private static final String REQ_TAG = "PersuaderPageDataRequest";
    
    private PersuaderPageParams mParams;
    private Context mContext;
    /**
     * Holds the final request URL. That URL is also stored as the url of the DB entry.
     */
    private String mCatcheKey = "";
    /**
     * 根据请求参数拼装请求Url，请求数据来源可能是网络和DB缓存,加入队列进行请求，回调用于Cache的存取
     * 
     * @param context
     *            上下文
     * @param params
     *            请求参数
     */

    public void getRequestParams(Context context, final PersuaderPageParams params)
    {
        // Saved in fields because addDbCache and CheckCssOrJsFiles read them later on their own
        // threads.
        mContext = context;
        mParams = params;
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
		 // Query keys sent: n is the persuader id, nt night mode, lz lazy load, p show HTML, fs
		 // font size and cw screen width.
		 urlParams.add(new BasicNameValuePair("n", String.valueOf(mParams.getPersuaderId())));
		 urlParams.add(new BasicNameValuePair("nt", String.valueOf(mParams.getNightMode())));
		 urlParams.add(new BasicNameValuePair("lz", String.valueOf(mParams.getIsLazyLoad())));
		 urlParams.add(new BasicNameValuePair("p", String.valueOf(mParams.getIsShowHtml())));
		 urlParams.add(new BasicNameValuePair("fs", String.valueOf(mParams.getFontSize())));
		 urlParams.add(new BasicNameValuePair("cw", String.valueOf(mParams.getScreenWidth())));
		 
		 URLFormatter formatter=new URLFormatter(URLFormatter.EParamType.HTML_PARAM,URLFormatter.EParamInfo.A_PM_V, urlParams, "https://content.example/cont_v7.3.0/content/news/shuokecontent");
		 mCatcheKey = formatter.getFormatUrl();
		 // Rewritten by HttpHttpsManager before use, so the request and the DB entry both carry
		 // the rewritten URL.
		 mCatcheKey = HttpHttpsManager.getInstance().getCurrentUrl(mCatcheKey);
		 
		 getData(mCatcheKey, new ResponseListener<String>() {
			@Override
			public void onReceiveData(final String jsonTxt,
					EDataFrom dataFrom, Object tag) {
				// The body is passed on unparsed, since parseData returns its input unchanged.
				htmlResult(jsonTxt);
			}
		 }, AHReqQueueFactory.getRequestQueue(REQ_TAG));
    	
    }
    
    @Override
	public String parseData(String jsonTxt) throws Exception {
		return jsonTxt;
	}
    
    public IDataChecker getDataChecker()
    {
        // Any non-empty body passes with code 0. An empty or null body fails with code -1.
        IDataChecker mChecker = new IDataChecker()
        {
            @Override
            public CheckerResult checkData(String jsonTxt)
            {
                CheckerResult mResult;
                if (!TextUtils.isEmpty(jsonTxt))
                {
                    mResult = new CheckerResult(true, 0, null);
                }
                else
                {
                    mResult = new CheckerResult(false, -1, "下载失败");
                }
                return mResult;
            }
        };
        return mChecker;
    }
    
    /**
     * An empty or null body starts no threads and is returned as it came. There is no ordering
     * between the DB write and the asset checks.
     */
    public String htmlResult(final String jsonTxt) {
		final String pageData = jsonTxt;
		if (!TextUtils.isEmpty(pageData)) {
			Thread t = new Thread() {
	            @Override
	            public void run() {
	                addDbCache(pageData);
	            }
	        };
	        t.start();

			checkCssOrJsOnBackgroundThread(pageData);
		}

		return pageData;
	}
    
    
	private void checkCssOrJsOnBackgroundThread(final String pageData) {
		// 在后台线程查找css 和 Js
		new Thread() {
		    @Override
		    public void run() {
		        synchronized (NewsThreadPool.CSS_JS_CACHE_LOCK) {
		            CheckCssOrJsFiles(pageData);
		        }
		    }
		}.start();
	}
    
	/**
	 * Each of the four asset URLs goes through the same check. If the HTML contains the URL,
	 * StringHelper extracts a suffix for it from the HTML. The suffix is appended when it is
	 * non-empty, otherwise the bare URL goes to the matching FileUtil check. An asset the HTML
	 * does not mention is not checked.
	 */
	private void CheckCssOrJsFiles(String html) {
		String otherParams;
		if (html.contains("http://static.example/app/css/shuoke730.css")) {
			otherParams = StringHelper.getTimestampForCssJs(
					"http://static.example/app/css/shuoke730.css", html);
			if (!TextUtils.isEmpty(otherParams)) {
				FileUtil.checkPersuaderCss(mContext, "http://static.example/app/css/shuoke730.css"
						+ otherParams);
			} else {
				FileUtil.checkPersuaderCss(mContext, "http://static.example/app/css/shuoke730.css");
			}
		}

		if (html.contains("http://static.example/app/scripts/jquerynew.js")) {
			otherParams = StringHelper.getTimestampForCssJs(
					"http://static.example/app/scripts/jquerynew.js", html);
			if (!TextUtils.isEmpty(otherParams)) {
				FileUtil.checkJquerynewJs(mContext, "http://static.example/app/scripts/jquerynew.js"
						+ otherParams);
			} else {
				FileUtil.checkJquerynewJs(mContext, "http://static.example/app/scripts/jquerynew.js");
			}
		}
		if (html.contains("http://static.example/app/scripts/common.js")) {
			otherParams = StringHelper.getTimestampForCssJs(
					"http://static.example/app/scripts/common.js", html);
			if (!TextUtils.isEmpty(otherParams)) {
				FileUtil.checkCommonJs(mContext, "http://static.example/app/scripts/common.js"
						+ otherParams);
			} else {
				FileUtil.checkCommonJs(mContext, "http://static.example/app/scripts/common.js");
			}
		}

		if (html.contains("http://static.example/app/scripts/loadvideo.js")) {
			otherParams = StringHelper.getTimestampForCssJs(
					"http://static.example/app/scripts/loadvideo.js", html);
			if (!TextUtils.isEmpty(otherParams)) {
				FileUtil.checkLoadVideoJs(mContext, "http://static.example/app/scripts/loadvideo.js"
						+ otherParams);
			} else {
				FileUtil.checkLoadVideoJs(mContext, "http://static.example/app/scripts/loadvideo.js");
			}
		}

	}
    
    /**
     * The key is built as 2:persuaderId:updateTime. For example id 345 with update time "t1" gives
     * "2:345:t1".
     */
    private void addDbCache(String data){
    	PageDataCacheDbEntity dbEntity = new PageDataCacheDbEntity();
        StringBuffer sb = new StringBuffer();
        sb.append(2);
        sb.append(":");
        sb.append(mParams.getPersuaderId());
        sb.append(":");
        sb.append(mParams.getUpdateTime());
        LogUtil.d(REQ_TAG, "String key :" + sb.toString());
        dbEntity.setKey(sb.toString());
        dbEntity.setUrl(mCatcheKey);
        dbEntity.setData(data);
        // The write date is stored as epoch milliseconds in text form.
        dbEntity.setWriteDate(String.valueOf(System.currentTimeMillis()));
        NewsCacheDb.getInstance().addData(dbEntity);
    }
    
    @Override
	public boolean isAntiHijackEnable() {

		return false;
	}
}
