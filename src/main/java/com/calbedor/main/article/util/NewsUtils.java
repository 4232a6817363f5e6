/*
 * Rewrites news-page HTML before display and controls the background download of stylesheets and
 * scripts. Download control hands keys to the NewsThreadPool singleton, and the status and cancel
 * calls reach that same instance. The parse methods read one-character mode codes that follow
 * markers in a stored URL. The replace methods patch the page's night-mode and font-size script
 * variables by plain text substitution. replaceCssOrJs swaps remote stylesheet, script and image
 * URLs for local file URLs, preferring the config-directory copy over the bundled asset, then uses
 * modifyData to drop the query left after each swapped stylesheet or script name.
 */
package com.calbedor.main.article.util;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.main.article.constant.UrlConstant;
import com.calbedor.main.article.web.preload.NewsThreadPool;
import com.calbedor.main.article.web.preload.bean.CacheParam;
import com.calbedor.mainlib.utils.FileUtil;
import com.calbedor.mainlib.utils.NetUtil;

import java.util.ArrayList;

/**
 * 新闻模块工具集合类
 */
public class NewsUtils {
	/**
	 * Log tag shared by every debug log call in this class.
	 */
	private static final String TAG                 = "NewsUtils";

	/**
	 * 启动后台下载
	 */
	public static void startDownload(ArrayList<String> keylist){
		// Each key becomes a CacheParam with only its key field set; other fields keep their
		// defaults. A null list throws at the loop. An empty list still reaches the pool as an
		// empty batch.
		ArrayList<CacheParam> cacheParams = new ArrayList<CacheParam>();
		for (String key : keylist) {
			CacheParam cacheParam = new CacheParam();
			cacheParam.key = key;
			cacheParams.add(cacheParam);
		}
		// The batch goes to the single NewsThreadPool instance, which isDownloading and
		// stopDownload also query, so their status and cancel calls act on the work queued here.
		NewsThreadPool.getInstance().addCacheSync(cacheParams);
	}
	
	/**
	 * 判断是否正在下载css/js
	 */
	public static boolean isDownloading(){
		// Returns the pool's running flag as is; it does not say which keys have finished.
		return NewsThreadPool.getInstance().isRunning();
	}
	
	/**
	 * 停止下载css/js
	 */
	public static void stopDownload(){
		// Delegates cancellation to the shared pool; this class keeps no download state of its
		// own.
		NewsThreadPool.getInstance().setCancel();
	}

	/**
	 * Must match the page's night-mode assignment exactly, up to and including the opening quote.
	 * Persuader pages write it without spaces around '=', which is why a second form exists.
	 */
	private static final String NIGHTMODE_HTML = "var nightmodel = '";
	private static final String PERSUADER_NIGHTMODE_HTML = "var nightmodel='";

	/**
	 * 改变夜间模式
	 * @param htmlData
	 * @param targetNtMode
	 * @return
	 */
	public static String replaceArticleNightMode(String htmlData, int targetNtMode, int replaceNtMode, boolean isPersuader) {
		String replacedData = null;
		if (isPersuader) {
			LogUtil.d(TAG, "replaceArticleNightMode  targetNtMode:" + PERSUADER_NIGHTMODE_HTML + targetNtMode);
			LogUtil.d(TAG, "replaceArticleNightMode  replaceNtMode:" + PERSUADER_NIGHTMODE_HTML + replaceNtMode);
			// String.replace swaps every literal occurrence. For example, target 0 and replace 1
			// turn "var nightmodel='0" into "var nightmodel='1". If the page holds a different
			// value, the text comes back unchanged. A null htmlData throws here.
			replacedData = htmlData.replace(PERSUADER_NIGHTMODE_HTML + targetNtMode, PERSUADER_NIGHTMODE_HTML + replaceNtMode);
		} else {
			LogUtil.d(TAG, "replaceArticleNightMode  targetNtMode:" + NIGHTMODE_HTML + targetNtMode);
			LogUtil.d(TAG, "replaceArticleNightMode  replaceNtMode:" + NIGHTMODE_HTML + replaceNtMode);
			// Same substitution for the spaced form used by the other page types.
			replacedData = htmlData.replace(NIGHTMODE_HTML + targetNtMode, NIGHTMODE_HTML + replaceNtMode);
		}
		
		return replacedData;
	}
	
	/**
	 * Font-size assignment prefixes, spaced and unspaced, matched up to the opening quote in the
	 * same way as the night-mode ones.
	 */
	private static final String FSMODE_HTML = "var fontsize = '";
	private static final String PERSUADER_FSMODE_HTML = "var fontsize='";

	/**
	 * 改变字体大小
	 * @param htmlData
	 * @param targetFsMode
	 * @param replaceFsMode
	 * @return
	 */
	public static String replaceFsMode(String htmlData, int targetFsMode, int replaceFsMode, boolean isPersuader) {
		String strTarget = null;
		// Maps mode codes to the words written in the page: 0 is normal, 1 is big, 2 is small. Any
		// other code leaves the string null.
		switch (targetFsMode) {
			case 1:
				strTarget = "big";
				break;
			case 0:
				strTarget = "normal";
				break;
			case 2:
				strTarget = "small";
				break;
			default:
				break;
		}
		
		String strReplace = null;
		// Same mapping for the new size. For example, targetFsMode 0 and replaceFsMode 1 rewrite
		// "var fontsize = 'normal" to "var fontsize = 'big".
		switch (replaceFsMode) {
			case 1:
				strReplace = "big";
				break;
			case 0:
				strReplace = "normal";
				break;
			case 2:
				strReplace = "small";
				break;
			default:
				break;
		}
		
		String replacedData = null;
		if (isPersuader) {
			LogUtil.d(TAG, "replaceFsMode  targetNtMode:" + PERSUADER_FSMODE_HTML + strTarget);
			LogUtil.d(TAG, "replaceFsMode  replaceNtMode:" + PERSUADER_FSMODE_HTML + strReplace);
			// Every occurrence of the target assignment is replaced. If the page's current size is
			// not the one given by targetFsMode, nothing matches and the input is returned
			// unchanged.
			replacedData = htmlData.replace(PERSUADER_FSMODE_HTML + strTarget, PERSUADER_FSMODE_HTML + strReplace);
		}else {
			LogUtil.d(TAG, "replaceFsMode  targetNtMode:" + FSMODE_HTML + strTarget);
			LogUtil.d(TAG, "replaceFsMode  replaceNtMode:" + FSMODE_HTML + strReplace);
			replacedData = htmlData.replace(FSMODE_HTML + strTarget, FSMODE_HTML + strReplace);
		}
		
		return replacedData;
	}
	
	/**
	 * Markers in the stored URL. The single character right after each marker is taken as that
	 * mode's value.
	 */
	private static final String ARTICLE_NT_MODE_STR = "-nt";
	private static final String ARTICLE_FS_MODE_STR = "-fs";
	private static final String ARTICLE_SP_MODE_STR = "-sp";
	
	/**
	 * 获取config
	 * @param currentUrlFromDb
	 * @return
	 */
	public static String[] parseConfigForArticle(String currentUrlFromDb) {
		String[] ret = new String[3];// 0-spMode,1-fsMode,2-ntMode
		// An empty or null URL yields three null slots, and so does a URL without markers, so null
		// means "not present".
		if (!TextUtils.isEmpty(currentUrlFromDb)) {
			// Only the first occurrence counts, and the > 0 test ignores a marker at position 0.
			// Exactly one character after the marker is read: "x-sp1-fs2-nt0" gives spIndex 1 and
			// substring(4, 5) = "1". A marker ending the string leaves no character, and substring
			// throws StringIndexOutOfBoundsException.
			int spIndex = currentUrlFromDb.indexOf(ARTICLE_SP_MODE_STR);
			if (spIndex > 0) {
				String spMode = currentUrlFromDb.substring(spIndex + ARTICLE_SP_MODE_STR.length(), spIndex + ARTICLE_SP_MODE_STR.length() + 1);
				ret[0] = spMode;
				LogUtil.d(TAG, "parseConfigForArticle  spMode:" + spMode);
			}
			
			int fsIndex = currentUrlFromDb.indexOf(ARTICLE_FS_MODE_STR);
			if (fsIndex > 0) {
				// Same input, "x-sp1-fs2-nt0": fsIndex is 5, so substring(8, 9) gives "2", which
				// goes into slot 1.
				String fsMode = currentUrlFromDb.substring(fsIndex + ARTICLE_FS_MODE_STR.length(), fsIndex + ARTICLE_FS_MODE_STR.length() + 1);
				ret[1] = fsMode;
				LogUtil.d(TAG, "parseConfigForArticle  fsMode:" + fsMode);
			}
			
			int ntIndex = currentUrlFromDb.indexOf(ARTICLE_NT_MODE_STR);
			if (ntIndex > 0) {
				// Night mode goes to slot 2. Like the others, it stays a one-character string with
				// no numeric check.
				String ntMode = currentUrlFromDb.substring(ntIndex + ARTICLE_NT_MODE_STR.length(), ntIndex + ARTICLE_NT_MODE_STR.length() +1);
				ret[2] = ntMode;
				LogUtil.d(TAG, "parseConfigForArticle  ntMode:" + ntMode);
			}
		}
		
		return ret;
	}
	
	/**
	 * 获取config
	 * @param currentUrlFromDb
	 * @return
	 */
	public static String[] parseConfigForThirdPart(String currentUrlFromDb){
		String[] ret = new String[3];// 0-spMode,1-fsMode,2-ntMode
		if (!TextUtils.isEmpty(currentUrlFromDb)) {
			// Same marker parsing and slot layout as parseConfigForArticle; only the log text
			// differs.
			int spIndex = currentUrlFromDb.indexOf(ARTICLE_SP_MODE_STR);
			if (spIndex > 0) {
				String spMode = currentUrlFromDb.substring(spIndex + ARTICLE_SP_MODE_STR.length(), spIndex + ARTICLE_SP_MODE_STR.length() + 1);
				ret[0] = spMode;
				LogUtil.d(TAG, "parseConfigForThirdPart  spMode:" + spMode);
			}
			
			int fsIndex = currentUrlFromDb.indexOf(ARTICLE_FS_MODE_STR);
			if (fsIndex > 0) {
				String fsMode = currentUrlFromDb.substring(fsIndex + ARTICLE_FS_MODE_STR.length(), fsIndex + ARTICLE_FS_MODE_STR.length() + 1);
				ret[1] = fsMode;
				LogUtil.d(TAG, "parseConfigForThirdPart  fsMode:" + fsMode);
			}
			
			int ntIndex = currentUrlFromDb.indexOf(ARTICLE_NT_MODE_STR);
			if (ntIndex > 0) {
				String ntMode = currentUrlFromDb.substring(ntIndex + ARTICLE_NT_MODE_STR.length(), ntIndex + ARTICLE_NT_MODE_STR.length() +1);
				ret[2] = ntMode;
				LogUtil.d(TAG, "parseConfigForThirdPart  ntMode:" + ntMode);
			}
		}
		
		return ret;
	}
	
	/**
	 * Video URLs mark night mode with this longer marker instead of "-nt"; the value is the
	 * character right after "-night".
	 */
	private static final String VIDEO_NT_MODE_STR = "-night";
	/**
	 * 获取config
	 * @param currentUrlFromDb
	 * @return
	 */
	public static String[] parseConfigForVideo(String currentUrlFromDb) {
		String[] ret = new String[2];// 0-fsMode,1-ntMode
		// Unlike the article parser, there is no emptiness check, so a null URL throws at indexOf.
		// Slot 0 holds font size and slot 1 night mode.
		int fsIndex = currentUrlFromDb.indexOf(ARTICLE_FS_MODE_STR);
		if (fsIndex > 0) {
			String fsMode = currentUrlFromDb.substring(fsIndex + ARTICLE_FS_MODE_STR.length(), fsIndex + ARTICLE_FS_MODE_STR.length() + 1);
			ret[0] = fsMode;
			LogUtil.d(TAG, "parseConfigForVideo  fsMode:" + fsMode);
		}
		
		int ntIndex = currentUrlFromDb.indexOf(VIDEO_NT_MODE_STR);
		if (ntIndex > 0) {
			// For "v-fs1-night0", ntIndex is 5 and substring(11, 12) gives "0", so the result is
			// {"1", "0"}.
			String ntMode = currentUrlFromDb.substring(ntIndex + VIDEO_NT_MODE_STR.length(), ntIndex + VIDEO_NT_MODE_STR.length() +1);
			ret[1] = ntMode;
			LogUtil.d(TAG, "parseConfigForVideo  ntMode:" + ntMode);
		}
		
		return ret;
	}
	
	
	/**
	 * 获取config
	 * @param currentUrlFromDb
	 * @return
	 */
	public static String[] parseConfigForPersuader(String currentUrlFromDb) {
		String[] ret = new String[2];// 0-fsMode,1-ntMode
		String fsMode = null;
		// Persuader URLs carry only font size and night mode, the latter with the short "-nt"
		// marker. The same first-occurrence, one-character rule applies, and a null URL throws.
		int fsIndex = currentUrlFromDb.indexOf(ARTICLE_FS_MODE_STR);
		if (fsIndex > 0) {
			fsMode = currentUrlFromDb.substring(fsIndex + ARTICLE_FS_MODE_STR.length(), fsIndex + ARTICLE_FS_MODE_STR.length() + 1);
			ret[0] = fsMode;
			LogUtil.d(TAG, "parseConfigForPersuader  fsMode:" + fsMode);
		}
		
		int ntIndex = currentUrlFromDb.indexOf(ARTICLE_NT_MODE_STR);
		if (ntIndex > 0) {
			String ntMode = currentUrlFromDb.substring(ntIndex + ARTICLE_NT_MODE_STR.length(), ntIndex + ARTICLE_NT_MODE_STR.length() +1);
			ret[1] = ntMode;
			LogUtil.d(TAG, "parseConfigForPersuader  ntMode:" + ntMode);
		}
		
		return ret;
	}

	/**
	 * 替换css和js文件为本地的
	 * @param htmlData
	 * @param type 文章、视频、说客、第三方等类型
	 * @return
	 */
	public static String replaceCssOrJs(Context context, String htmlData, int type){
		// Empty or null input returns an empty string instead of null or the input.
		if (TextUtils.isEmpty(htmlData)) {
			LogUtil.d(TAG, "htmlData in replaceCssOrJs is null or ''");
			return "";
		}
		// 替换本地css和js
		String modifiedData = htmlData;
		// The type selects which stylesheet and script set is localized. 0 and 16 use the article
		// and price styles; 1 uses the video style and jquery.js; 2 uses the persuader style; 12
		// to 15 use nppgc.css. Any other value skips to the shared replacements after the switch.
		switch (type) {
			case 0:
			case 16:
				// 替换css或js
				if (modifiedData.contains(NET_URL_ARTICLE_CSS)) {
					boolean isFileExit = FileUtil.isCssOrJsFileExist(context, "article730.css");
					if (isFileExit) {
						// Only the URL up to the file name is swapped, so any query after the name
						// stays in the page. The modifyData call that follows, given the bare file
						// name, removes it.
						modifiedData = modifiedData.replace(NET_URL_ARTICLE_CSS, LOCAL_INSIDE_URL_ARTICLE_CSS);
					}else {
						modifiedData = modifiedData.replace(NET_URL_ARTICLE_CSS, LOCAL_URL_ARTICLE_CSS);
					}
					// 去掉文件名后的时间戳参数
					modifiedData = modifyData("article730.css", modifiedData);
				}
				// 替换价格css或js
				if (modifiedData.contains(NET_URL_PRICE_CSS)) {
					boolean isFileExit = FileUtil.isCssOrJsFileExist(context, "price.css");
					if (isFileExit) {
						modifiedData = modifiedData.replace(NET_URL_PRICE_CSS, LOCAL_INSIDE_URL_PRICE_CSS);
					}else {
						modifiedData = modifiedData.replace(NET_URL_PRICE_CSS, LOCAL_URL_PRICE_CSS);
					}
					// 去掉文件名后的时间戳参数
					modifiedData = modifyData("price.css", modifiedData);
				}
				
				// 替换css或js
				if (modifiedData.contains(NET_URL_JQUERYNEW_JS)) {
					// This jquerynew.js step is repeated with identical logic for types 2 and 12
					// to 15.
					boolean isFileExit = FileUtil.isCssOrJsFileExist(context, "jquerynew.js");
					if (isFileExit) {
						modifiedData = modifiedData.replace(NET_URL_JQUERYNEW_JS, LOCAL_INSIDE_URL_JQUERYNEW_JS);
					}else {
						modifiedData = modifiedData.replace(NET_URL_JQUERYNEW_JS, LOCAL_URL_JQUERYNEW_JS);
					}
					// 去掉文件名后的时间戳参数
					modifiedData = modifyData("jquerynew.js", modifiedData);
				}
				break;
			case 1:
				// 替换css或js
				if (modifiedData.contains(NET_URL_VIDEO_CSS)) {
					// The name checked here must equal the name inside the URL constants, because
					// the same string is used to find the cached copy and to locate the query to
					// strip.
					boolean isFileExit = FileUtil.isCssOrJsFileExist(context, "vedio730.css");
					if (isFileExit) {
						modifiedData = modifiedData.replace(NET_URL_VIDEO_CSS, LOCAL_INSIDE_URL_VIDEO_CSS);
					}else {
						modifiedData = modifiedData.replace(NET_URL_VIDEO_CSS, LOCAL_URL_VIDEO_CSS);
					}
					// 去掉文件名后的时间戳参数
					modifiedData = modifyData("vedio730.css", modifiedData);
				}
				// 替换css或js
				if (modifiedData.contains(NET_URL_JQUERY_JS)) {
					boolean isFileExit = FileUtil.isCssOrJsFileExist(context, "jquery.js");
					if (isFileExit) {
						modifiedData = modifiedData.replace(NET_URL_JQUERY_JS, LOCAL_INSIDE_URL_JQUERY_JS);
					}else {
						modifiedData = modifiedData.replace(NET_URL_JQUERY_JS, LOCAL_URL_JQUERY_JS);
					}
					// 去掉文件名后的时间戳参数
					modifiedData = modifyData("jquery.js", modifiedData);
				}
				// 替换本地图片
				modifiedData = modifiedData.replace(NET_URL_VIDEO_50_50_BG_PNG, LOCAL_NET_URL_50_50_BG_PNG)
	    				.replace(NET_URL_LOAD_NIGHT_PNG, LOCAL_NET_URL_LOAD_NIGHT_PNG)
	    				.replace(NET_URL_LOAD_DAY_PNG, LOCAL_NET_URL_LOAD_DAY_PNG)
	    				.replace(NET_URL_NIGHT_50_50_PNG, LOCAL_NET_URL_NIGHT_50_50_PNG)
	    				.replace(NET_URL_SHIPIN_NIGHT_BG_PNG, LOCAL_NET_URL_SHIPIN_NIGHT_BG_PNG);
				// 无网络
				if (!NetUtil.CheckNetState()) {
					// When NetUtil reports no network, every occurrence of the player script
					// address is deleted from the page text.
					modifiedData = modifiedData.replace("http://player.youku.com/jsapi", "");
				}
				break;
			case 2:
				
				// 替换css或js
				if (modifiedData.contains(NET_URL_PERSUADER_CSS)) {
					// Persuader pages use their own stylesheet plus jquerynew.js, then get their
					// image swaps.
					boolean isFileExit = FileUtil.isCssOrJsFileExist(context, "shuoke730.css");
					if (isFileExit) {
						modifiedData = modifiedData.replace(NET_URL_PERSUADER_CSS, LOCAL_INSIDE_URL_PERSUADER_CSS);
					}else {
						modifiedData = modifiedData.replace(NET_URL_PERSUADER_CSS, LOCAL_URL_PERSUADER_CSS);
					}
					// 去掉文件名后的时间戳参数
					modifiedData = modifyData("shuoke730.css", modifiedData);
				}
				
				// 替换css或js
				if (modifiedData.contains(NET_URL_JQUERYNEW_JS)) {
					boolean isFileExit = FileUtil.isCssOrJsFileExist(context, "jquerynew.js");
					if (isFileExit) {
						modifiedData = modifiedData.replace(NET_URL_JQUERYNEW_JS, LOCAL_INSIDE_URL_JQUERYNEW_JS);
					}else {
						modifiedData = modifiedData.replace(NET_URL_JQUERYNEW_JS, LOCAL_URL_JQUERYNEW_JS);
					}
					// 去掉文件名后的时间戳参数
					modifiedData = modifyData("jquerynew.js", modifiedData);
				}

		    	// 替换本地图片
				modifiedData = modifiedData.replace(NET_URL_VIDEO_PERSUADER_NIGHT_VIEWPINGLUN_BG_PNG, LOCAL_NET_URL_PERSUADER_NIGHT_VIEWPINGLUN_BG_PNG)
		    				.replace(NET_URL_PERSUADER_VIEWPINGLUN_PNG, LOCAL_NET_URL_PERSUADER_VIEWPINGLUN_PNG)
		    				.replace(NET_URL_SHUOKEVIEW_PNG, LOCAL_NET_URL_SHUOKEVIEW_PNG)
		    				.replace(NET_URL_LOAD_PNG, LOCAL_NET_URL_LOAD_PNG);
				break;
			case 12:
			case 13:
			case 14:
			case 15:
				// 替换css或js
				if (modifiedData.contains(NET_URL_PLATFORM_ARTICLE_CSS)) {
					// Types 12 to 15 share the nppgc.css stylesheet and otherwise follow the same
					// pattern.
					boolean isFileExit = FileUtil.isCssOrJsFileExist(context, "nppgc.css");
					if (isFileExit) {
						modifiedData = modifiedData.replace(NET_URL_PLATFORM_ARTICLE_CSS, LOCAL_INSIDE_URL_PLATFORM_ARTICLE_CSS);
					}else {
						modifiedData = modifiedData.replace(NET_URL_PLATFORM_ARTICLE_CSS, LOCAL_URL_PLATFORM_ARTICLE_CSS);
					}
					// 去掉文件名后的时间戳参数
					modifiedData = modifyData("nppgc.css", modifiedData);
				}
				
				// 替换css或js
				if (modifiedData.contains(NET_URL_JQUERYNEW_JS)) {
					boolean isFileExit = FileUtil.isCssOrJsFileExist(context, "jquerynew.js");
					if (isFileExit) {
						modifiedData = modifiedData.replace(NET_URL_JQUERYNEW_JS, LOCAL_INSIDE_URL_JQUERYNEW_JS);
					}else {
						modifiedData = modifiedData.replace(NET_URL_JQUERYNEW_JS, LOCAL_URL_JQUERYNEW_JS);
					}
					// 去掉文件名后的时间戳参数
					modifiedData = modifyData("jquerynew.js", modifiedData);
				}
				break;
			default:
				break;
		}
		
		// 替换css或js
		if (modifiedData.contains(NET_URL_COMMON_JS)) {
			// common.js and loadvideo.js are checked for every type, including unknown ones, after
			// the type-specific work.
			boolean isFileExit = FileUtil.isCssOrJsFileExist(context, "common.js");
			if (isFileExit) {
				modifiedData = modifiedData.replace(NET_URL_COMMON_JS, LOCAL_INSIDE_NET_URL_COMMON_JS);
			}else {
				modifiedData = modifiedData.replace(NET_URL_COMMON_JS, LOCAL_NET_URL_COMMON_JS);
			}
			// 去掉文件名后的时间戳参数
			modifiedData = modifyData("common.js", modifiedData);
		}
				
		// 替换css或js
		if (modifiedData.contains(NET_URL_LOADVIDEO_JS)) {
			// Same prefer-config-copy rule and query stripping as the stylesheets.
			boolean isFileExit = FileUtil.isCssOrJsFileExist(context, "loadvideo.js");
			if (isFileExit) {
				modifiedData = modifiedData.replace(NET_URL_LOADVIDEO_JS, LOCAL_INSIDE_NET_URL_LOADVIDEO_JS);
			}else {
				modifiedData = modifiedData.replace(NET_URL_LOADVIDEO_JS, LOCAL_NET_URL_LOADVIDEO_JS);
			}
			// 去掉文件名后的时间戳参数
			modifiedData = modifyData("loadvideo.js", modifiedData);
		}
				
	    // 替换本地图片
		modifiedData = modifiedData.replace(NET_URL_TMBG_PNG, LOCAL_NET_URL_TMBG_PNG)
				.replace(NET_URL_BG_DAY_PNG, LOCAL_NET_URL_BG_DAY_PNG)
				.replace(NET_URL_BLACK_BG_PNG, LOCAL_NET_URL_BLACK_BG_PNG)
				.replace(NET_URL_VIDEO_BG_PNG, LOCAL_NET_URL_VIDEO_BG_PNG)
				.replace(NET_URL_MAIL_PHONE_BG_PNG, LOCAL_NET_URL_MAIL_PHONE_BG_PNG);
		
	    // Images are mapped only to bundled assets, with no existence check. Each chained replace
	    // is a no-op when its URL is absent.
	    return modifiedData;
	}
	
	// 去掉文件名后以"?"开头的时间戳参数
	private static String modifyData(String fileName, String htmlData) {
		// An empty name or page returns an empty string, not the input. replaceCssOrJs calls this
		// only after a contains check has passed, so the page is non-empty there.
		if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(htmlData)) {
			LogUtil.d(TAG, "htmlData in modifyData is null or '' or  fileName is null");
			return "";
		}
		final int MODIFYTIME = 9;// 时间戳参数的长度
		// Only the first occurrence of the file name is inspected, and the > 0 test skips a match
		// at index 0.
		int cssIndex = htmlData.indexOf(fileName, 0);
		String timeflagString = "";
		String modifiedData = htmlData;
		if (cssIndex > 0) {
			// Exactly nine characters are taken. If fewer than nine follow the name, substring
			// throws. For example, "jquery.js?12345678\"" gives "?12345678".
			timeflagString = htmlData.substring(cssIndex + fileName.length(), cssIndex + fileName.length() + MODIFYTIME);// 获取文件名后的时间戳参数
			// Removal happens only if the slice starts with '?', and String.replace then deletes
			// every identical slice in the page, so the example becomes "jquery.js\"". If no query
			// follows the name, the page is returned unchanged.
			if (!TextUtils.isEmpty(timeflagString) && timeflagString.startsWith("?")) {
				String newTmp = timeflagString;
				modifiedData = htmlData.replace(newTmp, "");
			}
		}
		return modifiedData;
	}
	
    private static final String LOCAL_URL_ARTICLE_CSS = "file:///android_asset/article730.css";
    private static final String LOCAL_INSIDE_URL_ARTICLE_CSS = UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL + "/article730.css";
    /**
     * Remote URLs are public, while the two local forms are private to this class.
     */
    public static final String NET_URL_ARTICLE_CSS = "http://x.autoimg.cn/app/css/article730.css";
    
    private static final String LOCAL_URL_PERSUADER_CSS = "file:///android_asset/shuoke730.css";
    private static final String LOCAL_INSIDE_URL_PERSUADER_CSS = UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL + "/shuoke730.css";
    public static final String NET_URL_PERSUADER_CSS = "http://x.autoimg.cn/app/css/shuoke730.css";
    
    private static final String LOCAL_URL_VIDEO_CSS = "file:///android_asset/vedio730.css";
    private static final String LOCAL_INSIDE_URL_VIDEO_CSS = UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL + "/vedio730.css";
    public static final String NET_URL_VIDEO_CSS = "http://x.autoimg.cn/app/css/vedio730.css";
    
    private static final String LOCAL_URL_PRICE_CSS = "file:///android_asset/price.css";
    private static final String LOCAL_INSIDE_URL_PRICE_CSS = UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL + "/price.css";
    public static final String NET_URL_PRICE_CSS = "http://x.autoimg.cn/app/css/price.css";
    
    private static final String LOCAL_URL_PLATFORM_ARTICLE_CSS = "file:///android_asset/nppgc.css";
    private static final String LOCAL_INSIDE_URL_PLATFORM_ARTICLE_CSS = UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL + "/nppgc.css";
    public static final String NET_URL_PLATFORM_ARTICLE_CSS = "http://x.autoimg.cn/app/css/nppgc.css";
    
    private static final String LOCAL_URL_JQUERYNEW_JS = "file:///android_asset/jquerynew.js";
    private static final String LOCAL_INSIDE_URL_JQUERYNEW_JS = UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL + "/jquerynew.js";
    public static final String NET_URL_JQUERYNEW_JS = "http://x.autoimg.cn/app/scripts/jquerynew.js";
    
    private static final String LOCAL_URL_JQUERY_JS = "file:///android_asset/jquery.js";
    private static final String LOCAL_INSIDE_URL_JQUERY_JS = UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL + "/jquery.js";
    public static final String NET_URL_JQUERY_JS = "http://x.autoimg.cn/app/scripts/jquery.js";
    
    private static final String LOCAL_NET_URL_COMMON_JS = "file:///android_asset/common.js";
    private static final String LOCAL_INSIDE_NET_URL_COMMON_JS = UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL + "/common.js";
    public static final String NET_URL_COMMON_JS = "http://x.autoimg.cn/app/scripts/common.js";
    
    private static final String LOCAL_NET_URL_LOADVIDEO_JS = "file:///android_asset/loadvideo.js";
    private static final String LOCAL_INSIDE_NET_URL_LOADVIDEO_JS = UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL + "/loadvideo.js";
    public static final String NET_URL_LOADVIDEO_JS = "http://x.autoimg.cn/app/scripts/loadvideo.js";
    
    /**
     * Image pairs map a remote image URL to its bundled asset; images have no config-directory
     * variant.
     */
    public static final String LOCAL_NET_URL_BG_DAY_PNG = "file:///android_asset/bg_day.png";
    public static final String NET_URL_BG_DAY_PNG = "http://x.autoimg.cn/app/image/bg_day.png";

    public static final String LOCAL_NET_URL_BLACK_BG_PNG = "file:///android_asset/black_bg.png";
    public static final String NET_URL_BLACK_BG_PNG = "http://x.autoimg.cn/app/image/black_bg.png";
    
    public static final String LOCAL_NET_URL_LOAD_DAY_PNG = "file:///android_asset/load_day.png";
    public static final String NET_URL_LOAD_DAY_PNG = "http://x.autoimg.cn/app/image/load_day.png";
    
    public static final String LOCAL_NET_URL_LOAD_NIGHT_PNG = "file:///android_asset/load_night.png";
    public static final String NET_URL_LOAD_NIGHT_PNG = "http://x.autoimg.cn/app/image/load_night.png";
    
    public static final String LOCAL_NET_URL_LOAD_PNG = "file:///android_asset/load.png";
    public static final String NET_URL_LOAD_PNG = "http://x.autoimg.cn/app/image/load.png";

    /**
     * Used only for video pages (type 1), together with the day/night loading and background
     * images below.
     */
    public static final String LOCAL_NET_URL_50_50_BG_PNG = "file:///android_asset/shipinbg.png";
    public static final String NET_URL_VIDEO_50_50_BG_PNG = "http://x.autoimg.cn/app/image/shipinbg.png";
    
    public static final String LOCAL_NET_URL_NIGHT_50_50_PNG = "file:///android_asset/shipinbg_night.png";
    public static final String NET_URL_NIGHT_50_50_PNG = "http://x.autoimg.cn/app/image/shipinbg_night.png";
    
    public static final String LOCAL_NET_URL_SHIPIN_NIGHT_BG_PNG = "file:///android_asset/shipin_night.png";
    public static final String NET_URL_SHIPIN_NIGHT_BG_PNG = "http://x.autoimg.cn/app/image/shipin_night.png";
    
    public static final String LOCAL_NET_URL_TMBG_PNG = "file:///android_asset/tmbg.png";
    public static final String NET_URL_TMBG_PNG = "http://x.autoimg.cn/app/image/tmbg.png";
    
    public static final String LOCAL_NET_URL_VIDEO_BG_PNG = "file:///android_asset/shipindefaut.png";
    public static final String NET_URL_VIDEO_BG_PNG = "http://x.autoimg.cn/app/image/shipindefaut.png";
    
    public static final String LOCAL_NET_URL_PERSUADER_VIEWPINGLUN_PNG = "file:///android_asset/viewpinglun.png";
    public static final String NET_URL_PERSUADER_VIEWPINGLUN_PNG = "http://x.autoimg.cn/app/image/viewpinglun.png";
    
    public static final String LOCAL_NET_URL_MAIL_PHONE_BG_PNG = "file:///android_asset/mailphone.png";
    public static final String NET_URL_MAIL_PHONE_BG_PNG = "http://x.autoimg.cn/app/image/mailphone.png";
    
    public static final String LOCAL_NET_URL_SHUOKEVIEW_PNG = "file:///android_asset/shuokeview.png";
    public static final String NET_URL_SHUOKEVIEW_PNG = "http://x.autoimg.cn/app/image/shuokeview.png";
    
    /**
     * Used only for persuader pages (type 2); here the remote URL is declared before its local
     * counterpart.
     */
    public static final String NET_URL_VIDEO_PERSUADER_NIGHT_VIEWPINGLUN_BG_PNG = "http://x.autoimg.cn/app/image/nightviewpinglun.png";
    
    public static final String LOCAL_NET_URL_PERSUADER_NIGHT_VIEWPINGLUN_BG_PNG = "file:///android_asset/nightviewpinglun.png";

    /**
     * Button and icon pairs follow the same remote-to-bundled pattern. Each local file name
     * repeats the remote one exactly, including any scale suffix.
     */
    public static final String LOCAL_NET_URL_PNG_BUT_BUT_MSG_BIGGER = "file:///android_asset/but_msg_bigger.png";
    public static final String NET_URL_PNG_BUT_BUT_MSG_BIGGER = "http://x.autoimg.cn/app/image/but_msg_bigger.png";
    
    public static final String LOCAL_NET_URL_PNG_BUT_GOOD_BLUE_SMALLER = "file:///android_asset/but_good_blue_smaller@2x.png";
    public static final String NET_URL_PNG_BUT_GOOD_BLUE_SMALLER = "http://x.autoimg.cn/app/image/but_good_blue_smaller@2x.png";
    
    public static final String LOCAL_NET_URL_PNG_BUT_GOOD_BLUE_P_SMALLER = "file:///android_asset/but_good_blue_p_smaller@2x.png";
    public static final String NET_URL_PNG_BUT_GOOD_BLUE_P_SMALLER = "http://x.autoimg.cn/app/image/but_good_blue_p_smaller@2x.png";
    
    public static final String LOCAL_NET_URL_PNG_BUT_GOOD_P_BIGGER = "file:///android_asset/but_good_p_bigger@2x.png";
    public static final String NET_URL_PNG_BUT_GOOD_P_BIGGER = "http://x.autoimg.cn/app/image/but_good_p_bigger@2x.png";
    
    public static final String LOCAL_NET_URL_PNG_BUT_GOOD_BIGGER = "file:///android_asset/but_good_bigger@2x.png";
    public static final String NET_URL_PNG_BUT_GOOD_BIGGER = "http://x.autoimg.cn/app/image/but_good_bigger@2x.png";
    
    public static final String LOCAL_NET_URL_PNG_ICON_NEXT_DAY = "file:///android_asset/icon_next_day.png";
    public static final String NET_URL_PNG_ICON_NEXT_DAY = "http://x.autoimg.cn/app/image/icon_next_day.png";
    
    public static final String LOCAL_NET_URL_PNG_ICON_NEXT_NIGHT = "file:///android_asset/icon_next_night.png";
    public static final String NET_URL_PNG_ICON_NEXT_NIGHT = "http://x.autoimg.cn/app/image/icon_next_night.png";
    
    public static final String LOCAL_NET_URL_PNG_ICON_HAND_P = "file:///android_asset/icon_hand_p@2.png";
    public static final String NET_URL_PNG_ICON_HAND_P = "http://x.autoimg.cn/app/image/icon_hand_p@2.png";
    
    public static final String LOCAL_NET_URL_PNG_ICON_HAND = "file:///android_asset/icon_hand@2.png";
    public static final String NET_URL_PNG_ICON_HAND = "http://x.autoimg.cn/app/image/icon_hand@2.png";
    
    public static final String LOCAL_NET_URL_PNG_BUT_ASSESS = "file:///android_asset/but_assess@2x.png";
    public static final String NET_URL_PNG_BUT_ASSESS= "http://x.autoimg.cn/app/image/but_assess@2x.png";
    
    public static final String LOCAL_NET_URL_PNG_BUT_CALL = "file:///android_asset/but_call@2x.png";
    public static final String NET_URL_PNG_BUT_CALL= "http://x.autoimg.cn/app/image/but_call@2x.png";
    
    public static final String LOCAL_NET_URL_PNG_BUT_CALL_GRAY = "file:///android_asset/but_call_gray@2x.png";
    public static final String NET_URL_PNG_BUT_CALL_GRAY= "http://x.autoimg.cn/app/image/but_call_gray@2x.png";
    
    /**
     * Night variant of the gray call button, paired the same way as its day form.
     */
    public static final String LOCAL_NET_URL_PNG_BUT_CALL_GRAY_NIGHT = "file:///android_asset/but_call_gray_night@2x.png";
    public static final String NET_URL_PNG_BUT_CALL_GRAY_NIGHT= "http://x.autoimg.cn/app/image/but_call_gray_night@2x.png";
    
    /**
     * Final pair in the table; it has the same prefix scheme as every other image pair.
     */
    public static final String LOCAL_NET_URL_PNG_BUT_DATE = "file:///android_asset/but_date@2x.png";
    public static final String NET_URL_PNG_BUT_DATE= "http://x.autoimg.cn/app/image/but_date@2x.png";
    
   
}
