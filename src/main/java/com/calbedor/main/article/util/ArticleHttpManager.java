/*
 * Keeps a process-wide, static choice between an HTTP and an HTTPS host for article requests and
 * rewrites URLs to match it. startUp sets the choice from a server config object, or reloads it
 * from values saved through SpHelper, and the private setters persist any new choice. parseUrl
 * swaps the host part of a URL for the current domain. requestDomain sends a single article
 * request through HttpHttpsManager and, when the server fails with a code above 400, tells that
 * manager to switch to HTTP.
 */
package com.calbedor.main.article.util;

import android.content.Context;

import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.constant.UrlConstant;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;

import org.json.JSONObject;

public class ArticleHttpManager {
	// 是否使用HTTPS
	private static boolean isUsedHttps = true;

	private static boolean isRequestNewsInfoFinished = false;
	private static boolean isRequestStartupFinished = false;

	// HTTP域名
	private static String httpDomain = "http://cont.app.example";
	// HTTPS域名
	private static String httpsDomain = "https://contsapp.app.example";

	/**
	 * Used only to send the request; parseData returns null for any response text.
	 */
	private static class NewsInfoServent extends BaseServant<NewsEntity> {

		@Override
		public NewsEntity parseData(String jsonText) throws Exception {
			return null;
		}

	}

	/**
	 * 根据配置选择使用HTTP或HTTPS域名，配置为空时读取已保存的设置
	 */
	public static final void startUp(JSONObject httpConfig) {
		// The flag is set even when httpConfig is null, in which case nothing else changes.
		isRequestStartupFinished = true;
		if (null != httpConfig) {
			String suggestDomain = httpConfig.optString("suggestdomain", "");
			// The "http" match ignores case. httpurl falls back to UrlConstant.BASEURL_ARTICLE,
			// and the choice is saved for later launches.
			if ("http".equalsIgnoreCase(suggestDomain)) {
				isUsedHttps = false;
				httpDomain = httpConfig.optString("httpurl", UrlConstant.BASEURL_ARTICLE);
				setHttpDomain(httpDomain);
			} else if ("".equals(suggestDomain.trim())) {
				isUsedHttps = SpHelper.getBoolean("article_is_https", isUsedHttps);
				if (isUsedHttps) {
					httpsDomain = SpHelper.getString("article_domain", httpsDomain);
				} else {
					httpDomain = SpHelper.getString("article_domain", httpDomain);
				}
			} else {
				// Any other suggestion, e.g. "https", selects HTTPS and saves httpsurl, or the
				// current domain if that key is absent.
				isUsedHttps = true;
				httpsDomain = httpConfig.optString("httpsurl", httpsDomain);
				setHttpsDomain();
			}
		}
	}

	/**
	 * 将URL的域名替换为当前使用的域名
	 */
	public static final String parseUrl(String url) {
		String parseUrl = url;
		LogUtil.d("ARTICLE_HTTPS", "parseUrl=====" + parseUrl + "---\n https :" + isUsedHttps);
		if (isUsedHttps) {
			int index = parseUrl.indexOf("app.example") + "app.example".length();
			parseUrl = httpsDomain + parseUrl.substring(index);
		} else if (!UrlConstant.BASEURL_ARTICLE.equals(httpDomain)) {
			int index = parseUrl.indexOf("app.example") + "app.example".length();
			parseUrl = httpDomain + parseUrl.substring(index);
		}

		return parseUrl;
	}

	/**
	 * 根据网络请求错误码判断是否需要切HTTP 如果>400 则切换到HTTP
	 * 
	 * @return true 表示已切换到http；false 表示未切换
	 */
	private static final boolean parseNetworkError(int errorCode) {
		// The check is strictly greater than 400, so 400 does not switch and 401 or above does.
		boolean isServerError = errorCode > 400;
		if (isServerError) {
			HttpHttpsManager.getInstance().setUseHttp();
		}
		return isServerError;
	}

	/**
	 * 请求文章接口，服务端出错时切换到HTTP
	 */
	public static final void requestDomain(Context context, Runnable runnable, String newsId) {
		// The runnable runs synchronously on the caller's thread before the request is built.
		if (null != runnable) {
			runnable.run();
		}

		String url = String.format("https://cont.app.example/cont_v%s/content/news/newsinfo-pm%d-i%s.json",
				"5.7.0", 2, newsId);

		// 根据当前设置选择HTTP或HTTPS地址
		url = HttpHttpsManager.getInstance().getCurrentUrl(url);

		LogUtil.d("ARTICLE_HTTPS", "requestDomain=====" + url);
		NewsInfoServent servent = new NewsInfoServent();
		servent.getData(url, new ResponseListener<NewsEntity>() {

			@Override
			public void onReceiveData(NewsEntity data, EDataFrom dataFrom, Object tag) {
				LogUtil.d("ARTICLE_HTTPS", "onReceiveData data=====" + data);
			}

			@Override
			public void onFailure(AHError error, Object tag) {
				super.onFailure(error, tag);
				LogUtil.d("ARTICLE_HTTPS", "onFailure=====" + error);
				// Only NET_SERVER_ERROR failures are checked, and the boolean that
				// parseNetworkError returns is not used.
				if (null != error && error.errorType == EErrorType.NET_SERVER_ERROR) {
					parseNetworkError(error.errorcode);
					LogUtil.d("ARTICLE_HTTPS", "onFailure errorCode=====" + error.errorcode);
				}
			}
		});
	}

	/**
	 * 设置使用HTTP
	 */
	private static void setHttpDomain(String url) {
		isUsedHttps = false;
		// These two keys are what startUp reads back when the config gives no suggestion.
		SpHelper.commitBoolean("article_is_https", false);
		SpHelper.commitString("article_domain", url);
	}

	/**
	 * 保存使用HTTPS的设置
	 */
	private static void setHttpsDomain() {
		// Saves the current httpsDomain field, so that field must be set before this call, as
		// startUp does.
		SpHelper.commitBoolean("article_is_https", true);
		SpHelper.commitString("article_domain", httpsDomain);
	}
}
