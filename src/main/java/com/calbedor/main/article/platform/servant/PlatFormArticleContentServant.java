/*
 * Fetches the HTML of a platform article or media page, stores it in the news cache and checks the
 * stylesheet and script it references. getRequestParams picks the page address from the params'
 * cache type, keeps it as mCacheKey and requests it on a dedicated queue. The listener passes the
 * text to htmlResult, which writes a cache record keyed by type, article id and update time, then
 * starts a background check of two shared assets. parseData leaves the text as it is, and the data
 * checker accepts any non-empty text.
 */
package com.calbedor.main.article.platform.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.main.article.bean.PageDataCacheDbEntity;
import com.calbedor.main.article.platform.bean.PlatformArticlePageParams;
import com.calbedor.main.article.web.preload.NewsThreadPool;
import com.calbedor.main.article.storage.NewsCacheDb;
import com.calbedor.main.article.util.FileUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StringHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.AHReqQueueFactory;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;

public class PlatFormArticleContentServant extends BaseServant<String>{
	private String mCacheKey="";
	private static final String REQ_TAG="PlatFormArticleContentServant";
	private PlatformArticlePageParams mParams;
	private Context mContext;
	/**
	 * 按缓存类型组装页面URL并请求页面数据
	 */
	public void getRequestParams(Context context,PlatformArticlePageParams params)
	{
		// Both fields are kept for later steps: mContext for the asset check and mParams for the
		// cache key, so they must be set before htmlResult runs.
		mContext=context;
		 mParams=params;
		int dbType=mParams.getNewsCacheDbType();
		// Types 12 and 13 build an article page address and 14 and 15 a media page address; any
		// other type leaves mCacheKey unchanged, which on a fresh instance is empty, so no request
		// is made.
		switch (dbType) {
		case 12:
		case 13:
			mCacheKey=PlatFormArticleRequestManager.getInstance().makePlatFormArticlePageUrl(params);
			break;
		case 14:
		case 15:
			mCacheKey=PlatFormArticleRequestManager.getInstance().makePlatFormMediaPageUrl(params,context);
			break;

		default:
			break;
		}
			if(!TextUtils.isEmpty(mCacheKey)){
				String mCacheKey=this.mCacheKey;
				// The address doubles as the cache record's url, and the request goes through a
				// queue named by REQ_TAG.
				getData(this.mCacheKey, new ResponseListener<String>() {
					@Override
					public void onReceiveData(String data, EDataFrom from,
							Object obj) {
						
						htmlResult(data);
					}
				},
				AHReqQueueFactory.getRequestQueue(REQ_TAG));
			}
		
	}

	/**
	 * Empty or null text is returned as is, without caching or asset checks.
	 */
	public String htmlResult(String jsonTxt) {
		String pageData=jsonTxt;
		if(!TextUtils.isEmpty(pageData)){
			addDbCache(pageData);
			checkCssOrJsOnBackgroundThread(pageData);
		}
		return pageData;
	}
	@Override
	public String parseData(String data)throws Exception {
		
		return data;
	}
	public IDataChecker getDataChecker() {
		IDataChecker mChecker = new IDataChecker() {

			@Override
			public CheckerResult checkData(String data) {
				CheckerResult mResult;
				if (!TextUtils.isEmpty(data)) {
					// Non-empty text passes with code 0; empty text fails with code -1 and a
					// failure message.
					mResult = new CheckerResult(true, 0, null);
				} else {
					mResult = new CheckerResult(false, -1, "下载失败");
				}
				return mResult;
			}
		};
		return mChecker;
	}
	/**
	 *  在后台线程检查页面引用的css和js文件。
	 * @param pageData
	 */
	private void checkCssOrJsOnBackgroundThread(final String pageData) {
			// 后台异步检查css和js文件
			Thread t = new Thread() {
				public void run() {
					// Each page gets its own thread, and holding the shared lock keeps checks on
					// separate threads from running at the same time.
					synchronized (NewsThreadPool.CSS_JS_CACHE_LOCK) {
						CheckCssOrJsFiles(pageData);
					}
				}
			};
			t.start();

	}
	
	private void CheckCssOrJsFiles(String pageData) {
		// Each asset is checked only if the page text references its address; when the page
		// carries a timestamp for it, that string is appended directly, with no separator added
		// here.
		if (pageData.contains("http://x.cdn.example/app/css/nppgc.css")) {
			String timeStamp = StringHelper.getTimestampForCssJs(
					"http://x.cdn.example/app/css/nppgc.css", pageData);
			if (!TextUtils.isEmpty(timeStamp)) {
				FileUtil.checkPlatformArticleCss(mContext,
						"http://x.cdn.example/app/css/nppgc.css" + timeStamp);
			} else {
				FileUtil.checkPlatformArticleCss(mContext,
						"http://x.cdn.example/app/css/nppgc.css");
			}
		}
		if (pageData.contains("http://x.cdn.example/app/scripts/jquerynew.js")) {
			String timeStamp = StringHelper.getTimestampForCssJs(
					"http://x.cdn.example/app/scripts/jquerynew.js", pageData);
			if (!TextUtils.isEmpty(timeStamp)) {
				FileUtil.checkJquerynewJs(mContext,
						"http://x.cdn.example/app/scripts/jquerynew.js" + timeStamp);
			} else {
				FileUtil.checkJquerynewJs(mContext,
						"http://x.cdn.example/app/scripts/jquerynew.js");
			}

		}
	}
	private void addDbCache(String data){
		PageDataCacheDbEntity dbEntity=new PageDataCacheDbEntity();
		StringBuffer sb=new StringBuffer();
		// Key format is type:articleId:updateTime; for example, type 12, article 345 and update
		// time T give "12:345:T".
		sb.append(mParams.getNewsCacheDbType()).append(":").append(mParams.getArticleId()).append(":").append(mParams.getUpdateTime());
		LogUtil.d("PlatFormArticleContentServant", "String key :"+sb.toString());
		dbEntity.setKey(sb.toString());
		dbEntity.setUrl(mCacheKey);
		dbEntity.setData(data);
		// Write date is the current time in milliseconds.
		dbEntity.setWriteDate(String.valueOf(System.currentTimeMillis()));
		NewsCacheDb.getInstance().addData(dbEntity);
		
	}

	public boolean isAntiHijackEnable() {
		return false;
	}
}
