/*
 * Builds deep-link URIs on the app's custom scheme and starts the matching pages. Each launcher
 * puts the ids and flags into a Uri as query parameters, sets that Uri as the data of an Intent
 * and hands the Intent to IntentHelper. Several launchers flag Application contexts with a new
 * task. They start for a result only when the request code is not -1 and the context is an
 * Activity. A second group takes ready-made schema strings: it decodes them, sends insidebrowser
 * strings to the common browser, or wraps React Native page URIs inside the in-app RN browser URI.
 * setSchemaWidthHeigth rewrites a schema string by adding the screen size in dp. Every member is
 * static, and no state is shared between calls.
 */
package com.calbedor.main.article.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.bean.VRVideoEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.news.TieziEntity;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Schema生成类
 */
public class SchemaUtil {

	/**
	 * Opens the search home with only the search type filled in. The keyword and the three club
	 * keys are always sent with empty values, so searchtype 2 gives
	 * searchtype=2&searchkeyword=&searchclubid=&searchclubname=&searchclubsource=.
	 */
	public static void startSearchActivity(Context context, int searchtype) {
		// A null context starts nothing.
		if (context != null) {
			Uri.Builder builder = Uri.parse("autohome://search/home").buildUpon();
			builder.appendQueryParameter("searchtype", String
					.valueOf(searchtype));
			builder.appendQueryParameter("searchkeyword", "");
			builder.appendQueryParameter("searchclubid", "");
			builder.appendQueryParameter("searchclubname", "");
			builder.appendQueryParameter("searchclubsource", "");
			Uri uri = builder.build();
			Intent intent = new Intent();
			intent.setData(uri);
			IntentHelper.startActivity(context, intent);
		}
	}

	/**
	 * 跳转到文章详情页
	 * @param context
	 * @param newsid  新闻id
	 * @param newstype 文章类型，为空时使用 0
	 * @param pvid  pvId
	 * @param updatetime  更新时间
	 * @param serializeOrders  序列化顺序
	 * @param articlefromtype  详情页点击来源
	 */
	public static void startArticlePageActivity(Context context, String newsid, String newstype,
			String pvid, String updatetime, String serializeOrders, String articlefromtype) {
		// Passes null for entryType and syndynamicfrom. TextUtils.isEmpty is true for null, so the
		// full overload leaves both keys out.
		startArticlePageActivity(context, newsid, newstype, pvid, updatetime, serializeOrders, articlefromtype, null,null);
	}

	/**
	 * newsid and articlefromtype are always appended. The optional values are added only when
	 * non-empty, so an absent value drops its key entirely instead of sending it blank.
	 */
	public static void startArticlePageActivity(Context context, String newsid, String newstype,
			String pvid, String updatetime, String serializeOrders, String articlefromtype, String entryType,String syndynamicfrom) {

		if(context != null) {
			Uri.Builder builder = Uri.parse("autohome://article/articledetail").buildUpon();
			builder.appendQueryParameter("newsid", newsid) ;
			builder.appendQueryParameter("articlefromtype", articlefromtype);
			// An empty or null newstype is sent as "0", so "" gives newstype=0 while "2" passes
			// through unchanged.
			builder.appendQueryParameter("newstype",TextUtils.isEmpty(newstype) ? "0" : newstype);
			if (!TextUtils.isEmpty(updatetime)) {
				builder.appendQueryParameter("updatetime", updatetime);
			}

			if (!TextUtils.isEmpty(pvid)) {
				builder.appendQueryParameter("pvid", pvid);
			}

			if(!TextUtils.isEmpty(serializeOrders)) {
				builder.appendQueryParameter("serializeorders", serializeOrders);
			}

			// moduleid is the fixed value "1" for every call through this method.
			builder.appendQueryParameter("moduleid", "1");

			if (!TextUtils.isEmpty(entryType)) {
				builder.appendQueryParameter("entryType", entryType);
			}
			if (!TextUtils.isEmpty(syndynamicfrom)) {
				builder.appendQueryParameter("syndynamicfrom", syndynamicfrom);
			}
			Uri uri = builder.build();
			Intent intent = new Intent();
			intent.setData(uri);
			// getData is non-null here because setData was called on the line before.
			LogUtil.d("tag", "data：" + intent.getDataString() + ":ddd:" + intent.getData().toString());
			IntentHelper.startActivity(context, intent);

		}


	}

	/**
	 * Builds the third-party detail URI with the same optional updatetime and pvid rule as the
	 * article detail page, but with no newstype or moduleid. context is passed on as given.
	 */
	public static void startThirdPartyPageAcitivty(Context context, String newsid, String pvid,
			String updatetime, String articlefromtype) {

		Uri.Builder builder = Uri.parse(
				"autohome://article/thirdpartydetail").buildUpon();
		builder.appendQueryParameter("newsid", newsid) ;
		builder.appendQueryParameter("articlefromtype", articlefromtype);
		if (!TextUtils.isEmpty(updatetime)) {
			builder.appendQueryParameter("updatetime", updatetime);
		}

		if (!TextUtils.isEmpty(pvid)) {
			builder.appendQueryParameter("pvid", pvid);
		}

		Uri uri = builder.build();
		Intent intent = new Intent();
		intent.setData(uri);
		IntentHelper.startActivity(context, intent);

	}

	/**
	 * Opens the series video list (autohome://article/seriesvideolist), e.g. from a spec without
	 * videos of its own.
	 */
	public static void startSeriesVideoListActivity(Activity activity, int seriesId, String seriesName) {
		// Returns early on a null activity. A null seriesName is sent as an empty value, so the
		// seriesname key is always present.
		if (activity == null) {
			return;
		}
		Uri uri = Uri.parse("autohome://article/seriesvideolist").buildUpon()
				.appendQueryParameter("seriesid", String.valueOf(seriesId))
				.appendQueryParameter("seriesname", seriesName == null ? "" : seriesName)
				.build();
		Intent intent = new Intent();
		intent.setData(uri);
		IntentHelper.startActivity(activity, intent);
	}

	/**
	 * The series and spec video lists open a plain video (mediatype 3) of the series, without a
	 * session id and without asking for a result.
	 */
	public static void startVideoPageActivity(Context context, String newsid, String seriesid,
			String videofrom, String pvid, boolean scrollToComment) {
		// Fills in mediatype 3, an empty sessionId, the same seriesid as seriesids and -1 so that
		// no result is asked for. The call then runs through the continuetype overload, which adds
		// an empty continuetype, and reaches the full method with an empty play count.
		startVideoPageActivity(context, newsid, 3, "", seriesid, videofrom, pvid, scrollToComment, seriesid, -1);
	}

	public static void startVideoPageActivity(Context context, String newsid,
			int mediatype, String sessionId, String seriesid, String videofrom,
			String pvid, boolean scrollToComment,String seriesids,int startForResultCode) {
		// Adds an empty continuetype and passes on to the overload that fills the play count.
		startVideoPageActivity(context, newsid, mediatype, sessionId, seriesid,
				videofrom, pvid, scrollToComment,"",seriesids,startForResultCode);
	}

	/**
	 * @param mediatype 媒体类型
	 * @param sessionId sessionid
	 * @param seriesid 视频剧id
	 * @param videofrom 视频来源
	 * @param pvid pvid
	 * @param scrollToComment 是否跳转到评论区
	 * @param startForResultCode requestCode，-1 表示不需要返回
	 * @param video 播放次数
	 */
	public static void startVideoPageActivityWithVideo(Context context,
			String newsid, int mediatype, String sessionId, String seriesid,
			String videofrom, String pvid, boolean scrollToComment,String seriesids,int startForResultCode,String video) {
		// Unlike the other overloads, this one sends continuetype "0" and carries the caller's
		// play count through to the playcount key.
		startVideoPageActivity(context, newsid, mediatype, sessionId, seriesid,
				videofrom, pvid, scrollToComment,"0",seriesids,startForResultCode,video);
	}

	public static void startVideoPageActivity(Context context, String newsid,
			int mediatype, String sessionId, String seriesid, String videofrom,
			String pvid, boolean scrollToComment,String continuetype,String seriesids,int startForResultCode) {
		// Fills an empty play count and reaches the full video detail launcher, where every video
		// overload ends.
		startVideoPageActivity(context, newsid, mediatype, sessionId, seriesid,
				videofrom, pvid, scrollToComment,continuetype,seriesids,startForResultCode,"");
	}
	public static void startVideoPageActivity(Context context, String newsid,
			int mediatype, String sessionId, String seriesid, String videofrom,
			String pvid, boolean scrollToComment,String continuetype,String seriesids,int startForResultCode,String video) {
		// Every string argument except pvid is appended even when empty. scrollToComment becomes
		// "1" or "0", and mediatype is sent as its decimal text, so 3 gives mediatype=3.
		if (context != null) {
			Uri.Builder builder = Uri.parse("autohome://article/videodetail")
					.buildUpon();
			builder.appendQueryParameter("newsid", newsid);
			builder.appendQueryParameter("seriesid", seriesid);
			builder.appendQueryParameter("videofrom", videofrom);
			builder.appendQueryParameter("sessionid", sessionId);
			builder.appendQueryParameter("seriesids", seriesids);
			builder.appendQueryParameter("playcount",video);
			builder.appendQueryParameter("scrollToComment",
					scrollToComment?"1":"0");
			if(!TextUtils.isEmpty(pvid)){
				builder.appendQueryParameter("pvid", pvid);
			}

			// A null or empty continuetype is sent as an empty value, so the continueType key is
			// always present.
			builder.appendQueryParameter("continueType",TextUtils.isEmpty(continuetype) ? "" : continuetype);
			builder.appendQueryParameter("mediatype", mediatype + "");
			Intent intent = new Intent();
			intent.setData(builder.build());
			// An Application is not an Activity, so Android needs FLAG_ACTIVITY_NEW_TASK to start
			// a page from it.
			if (context instanceof Application) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// A result is requested only when the code is not -1 and the context is an Activity.
			// Code 100 from an Application context still starts the page normally, without a
			// result.
			if(startForResultCode != -1 && context instanceof Activity) {
				IntentHelper.startActivityForResult((Activity) context, intent, startForResultCode);
			}else {
				IntentHelper.startActivity(context, intent);
			}
		}
	}

	/**
	 * 
	 * @param indexdetail
	 *            原数据.
	 */
	public static void startPictureTextPageActivity(Context context, int newsid,
			String indexdetail, String title, String publishtime, int newstype,String replycount) {


		// This intent sets ACTION_VIEW explicitly. The int newsid and newstype become text by
		// concatenation, so 42 gives "42", and the other arguments are appended as given.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("autohome://article/pictextdetail").buildUpon()
				.appendQueryParameter("newsid", newsid + "")
				.appendQueryParameter("indexdetail", indexdetail)
				.appendQueryParameter("title", title)
				.appendQueryParameter("publishtime", publishtime)
				.appendQueryParameter("newstype", newstype + "")
				.appendQueryParameter("replycount", replycount).build());
		IntentHelper.startActivity(context, intent);
	}

	/**
	 * Schema协议-长文
	 *
	 * @param context
	 * @param newsId 新闻 id
	 * @param showcommentlist 是否定位到评论区
	 * @param fromsource 来源
	 * @param pvid pvid
	 * @param startForResultCode requestCode，-1 表示不需要返回
	 */
	public static void startULongArticlePageActivity(Context context, String newsId, String showcommentlist, String fromsource, String pvid, int startForResultCode){
		// A null or empty pvid becomes an empty value, so the pvid key is always sent. The other
		// values are appended as given.
		if(TextUtils.isEmpty(pvid)){
			pvid = "";
		}
		Uri uri = Uri.parse("autohome://articleplatform/detail/long").buildUpon()
				.appendQueryParameter("newsid", newsId)
				.appendQueryParameter("autoscrolltocomment", showcommentlist)
				.appendQueryParameter("fromsource", fromsource)
				.appendQueryParameter("pvid", pvid).build();

		Intent intent = new Intent();
		intent.setData(uri);

		if (context instanceof Application) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// Follows the same result rule as the video detail launcher: -1 or a non-Activity context
		// means a plain start.
		if(startForResultCode != -1 && context instanceof Activity) {
			IntentHelper.startActivityForResult((Activity) context, intent, startForResultCode);
		}else {
			IntentHelper.startActivity(context, intent);
		}
	}

	/**
	 * Schema协议-短文
	 *
	 * @param context
	 * @param newsId 新闻 id
	 * @param showcommentlist 是否定位到评论区
	 * @param fromsource 来源
	 * @param pvid pvid
	 * @param startForResultCode requestCode，-1 表示不需要返回
	 */
	public static void startUShortArticlePageActivity(Context context, String newsId, String showcommentlist, String fromsource, String pvid, int startForResultCode){
		// Works like the long-article launcher except for the short-article path. pvid is again
		// forced to a non-null empty value.
		if(TextUtils.isEmpty(pvid)){
			pvid = "";
		}
		Uri uri = Uri.parse("autohome://articleplatform/detail/short").buildUpon()
				.appendQueryParameter("newsid", newsId)
				.appendQueryParameter("autoscrolltocomment", showcommentlist)
				.appendQueryParameter("fromsource", fromsource)
				.appendQueryParameter("pvid", pvid).build();

		Intent intent = new Intent();
		intent.setData(uri);

		if (context instanceof Application) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		if(startForResultCode != -1 && context instanceof Activity) {
			IntentHelper.startActivityForResult((Activity) context, intent, startForResultCode);
		}else {
			IntentHelper.startActivity(context, intent);
		}
	}

	/**
	 * Schema协议-视频
	 *
	 * @param context
	 * @param newsId 新闻 ID
	 * @param showcommentlist 是否定位到评论区
	 * @param fromsource 来源
	 * @param pvid pvid
	 * @param isQuite 是否静音
	 * @param startForResultCode requestCode，-1 表示不需要返回
	 */
	public static void startUVideoActivity(Context context, String newsId, String showcommentlist, String fromsource, String pvid, int continuetype, boolean isQuite, int startForResultCode){
		if(TextUtils.isEmpty(pvid)){
			pvid = "";
		}
		// videoid is always empty and isthreeplugin is fixed at "0". isQuite becomes isquiet 1 or
		// 0, and the int continuetype is sent as its decimal text.
		Uri uri = Uri.parse("autohome://articleplatform/detail/video").buildUpon()
				.appendQueryParameter("newsid", newsId)
				.appendQueryParameter("videoid", "")
				.appendQueryParameter("autoscrolltocomment", showcommentlist)
				.appendQueryParameter("isquiet", isQuite ? "1" : "0")
				.appendQueryParameter("fromsource", fromsource)
				.appendQueryParameter("continuetype", String.valueOf(continuetype))
				.appendQueryParameter("pvid", pvid)
				.appendQueryParameter("isthreeplugin", "0").build();

		Intent intent = new Intent();
		intent.setData(uri);

		if (context instanceof Application) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		if(startForResultCode != -1 && context instanceof Activity) {
			IntentHelper.startActivityForResult((Activity) context, intent, startForResultCode);
		}else {
			IntentHelper.startActivity(context, intent);
		}
	}

	/**
	 * Schema协议-语音
	 *
	 * @param context
	 * @param newsId 新闻 id
	 * @param showcommentlist 是否定位到评论区
	 * @param fromsource 来源
	 * @param pvid pvid
	 * @param startForResultCode requestCode，-1 表示不需要返回
	 */
	public static void startUAudioPageActivity(Context context, String newsId, String showcommentlist, String fromsource, String pvid, int startForResultCode){
		if(TextUtils.isEmpty(pvid)){
			pvid = "";
		}
		// Uses the same parameters and result rule as the long-article launcher, on the audio
		// path.
		Uri uri = Uri.parse("autohome://articleplatform/detail/audio").buildUpon()
				.appendQueryParameter("newsid", newsId)
				.appendQueryParameter("autoscrolltocomment", showcommentlist)
				.appendQueryParameter("fromsource", fromsource)
				.appendQueryParameter("pvid", pvid).build();

		Intent intent = new Intent();
		intent.setData(uri);

		if (context instanceof Application) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		if(startForResultCode != -1 && context instanceof Activity) {
			IntentHelper.startActivityForResult((Activity) context, intent, startForResultCode);
		}else {
			IntentHelper.startActivity(context, intent);
		}
	}




	public static void startVRVideoActivity(VRVideoEntity item, Context context) {
		// item must be non-null. Its id becomes text by concatenation, type is the fixed value
		// "5", and vid is sent as videoid. This launcher never asks for a result.
		Uri.Builder builder = Uri.parse("autohome://articleplatform/detail/vrrecordvideo").buildUpon();
		builder.appendQueryParameter("newsid", item.id + "");
		builder.appendQueryParameter("type", "5");
		builder.appendQueryParameter("videoid", item.vid);

		Uri uri = builder.build();
		Intent intent = new Intent();
		intent.setData(uri);

		if (context instanceof Application) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		IntentHelper.startActivity(context, intent);
	}

	public static void startSchemeActivity(String jsUrl, Context context){
		// The whole string is parsed as the intent data and no parameters are added, so the caller
		// must supply a complete schema.
		Uri uri = Uri.parse(jsUrl);
		Intent intent = new Intent();
		intent.setData(uri);
		if (context instanceof Application) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		IntentHelper.startActivity(context, intent);
	}

	public static void startSchemeActivityForResult(Context context, String jsUrl, int startForResultCode){
		// A null context or an empty jsUrl starts nothing.
		if(context != null && !TextUtils.isEmpty(jsUrl)){
			// Parsing and then rebuilding through the builder gives an equivalent Uri, and no
			// parameters are added.
			Uri.Builder builder = Uri.parse(jsUrl).buildUpon();
			Uri uri = builder.build();
			Intent intent = new Intent();
			intent.setData(uri);
			if (context instanceof Application) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// Only an Activity can receive a result. Any other context, including the Application
			// case flagged just above, starts the page without a result.
			if (context instanceof Activity) {
				IntentHelper.startActivityForResult((Activity) context, intent, startForResultCode);
			} else {
				IntentHelper.startActivity(context, intent);
			}
		}
	}

	/**
	 * 跳转到帖子详情页
	 */
	public static void startTieziPageActivity(Context context,
			TieziEntity entity, String articlefromtype) {
		if (context != null) {
			// entity must be non-null here. A positive liveid opens that live room instead and
			// returns before any topic URI is built. Zero or a negative value falls through to the
			// topic detail page.
			if(entity.liveid > 0){
				startLiveVideoPageActivity(context, String.valueOf(entity.liveid));
				return;
			}
			
			// Topic detail always opens at floor 0 with empty jumpurl and replyid. The entity's
			// numeric ids become text by concatenation, and articlefromtype is sent as from.
			Uri.Builder builder = Uri.parse("autohome://club/topicdetail").buildUpon();
			builder.appendQueryParameter("bbsid", entity.bbsid + "");
			builder.appendQueryParameter("bbstype", entity.bbstype +"");
			builder.appendQueryParameter("topicid", entity.id +"");
			builder.appendQueryParameter("title", entity.title);
			builder.appendQueryParameter("floor", "0");
			builder.appendQueryParameter("jumpurl", "");
			builder.appendQueryParameter("replyid", "");
			builder.appendQueryParameter("from", articlefromtype);
			builder.appendQueryParameter("pvid", entity.pvid);
			Uri uri = builder.build();
			Intent intent = new Intent();
			intent.setData(uri);
			IntentHelper.startActivity(context, intent);
		}

	}
	/**
	 * 跳转到帖子详情页
	 * @see  com.calbedor.main.article.bean.entity.ArticleCardEntity
	 */
	public static void startTieziPageActivity(Context context,
			ArticleCardEntity topic, String articlefromtype) {
	}

	/**
	 * 跳转到直播页面
	 */
	public static void startLiveVideoPageActivity(Context context, String shortroomid) {
		if (context != null) {
			Uri.Builder builder = Uri.parse("autohome://liveshow/liveshowdetail").buildUpon();
			// The short room id is appended unchanged as roomid.
			builder.appendQueryParameter("roomid", shortroomid);
			Uri uri = builder.build();
			Intent intent = new Intent();
			intent.setData(uri);
			IntentHelper.startActivity(context, intent);
		}
	}
	
	/**
	 * 跳转到直播页面
	 */
	public static void startLiveVideoPageActivitySyncData(Context context, String shortroomid, String syndynamicfrom) {
		if (context != null) {
			Uri.Builder builder = Uri.parse("autohome://liveshow/liveshowdetail").buildUpon();
			builder.appendQueryParameter("roomid", shortroomid).build();
			// syndynamicfrom is added only when non-empty, so with a null or empty value this
			// builds the same URI as the plain live launcher.
			if (!TextUtils.isEmpty(syndynamicfrom)) {
				builder.appendQueryParameter("syndynamicfrom", syndynamicfrom);
			}
			Uri uri = builder.build();
			Intent intent = new Intent();
			intent.setData(uri);
			IntentHelper.startActivity(context, intent);
		}
	}

	/**
	 * 跳转首页搜索框
	 * @param animationtype 动画类型
	 * @param recommendword 推荐搜索词
	 * @param searchType 搜索类型
	 */
	public static void startSearchActivity(Context context, int animationtype,
			String recommendword, int searchType) {
		if(context != null) {
			Uri.Builder builder = Uri.parse("autohome://search/home").buildUpon();
			// Unlike the one-argument search launcher, this one sends animationtype and
			// recommendword and leaves out the keyword and club keys. The ints become text by
			// concatenation.
			builder.appendQueryParameter("animationtype", animationtype + "");
			builder.appendQueryParameter("recommendword", recommendword);
			builder.appendQueryParameter("searchtype",  searchType + "");
			Uri uri = builder.build();
			Intent intent = new Intent();
			intent.setData(uri);
			IntentHelper.startActivity(context, intent);
		}
	}

	/**
	 * 跳转到口碑详情页
	 */
	public static void startKoubeiDetailActivity(Context context, String seriesid, String seriesname, String specid, String specname, String id,
			String pvid, String articlefromtype) {
		// The entry id travels as koubeiid and articlefromtype as from. Only pvid is normalised,
		// to an empty value when null or empty.
		Uri.Builder builder = Uri.parse("autohome://reputation/reputationdetail").buildUpon()
				.appendQueryParameter("seriesid", seriesid)
				.appendQueryParameter("seriesname", seriesname)
				.appendQueryParameter("specid", specid)
				.appendQueryParameter("specname", specname)
				.appendQueryParameter("koubeiid", id)
				.appendQueryParameter("pvid", TextUtils.isEmpty(pvid) ? "" : pvid)
				.appendQueryParameter("from", articlefromtype);
		Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
		IntentHelper.startActivity(context, intent);
	}

	/**
	 * 跳转到车系首页
	 */
	public static void startSeriesDetailActivity(Context context,
			String seriesid, String seriesname) {
		if(context != null) {
			// The series id and name are appended as given.
			Uri.Builder builder = Uri.parse("autohome://car/seriesmain").buildUpon()
					.appendQueryParameter("seriesid", seriesid)
					.appendQueryParameter("seriesname", seriesname);
			Uri uri = builder.build();
			Intent intent = new Intent();
			intent.setData(uri);
			IntentHelper.startActivity(context, intent);
		}
	}

	/**
	 * 跳转到车型主页面
	 * 
	 * @param context
	 * @param seriesid
	 *            车系id
	 * @param seriesname
	 *            车系名称
	 * @param specid
	 *            车型id
	 * @param specname
	 *            车型名称
	 */
	public static void startSpecMainActivity(Context context, String seriesid,
			String seriesname, String specid, String specname) {
		// Builds the spec main URI from the series and spec ids and names as given, with
		// ACTION_VIEW set on the intent.
		Uri.Builder builder = Uri.parse("autohome://car/specmain").buildUpon()
				.appendQueryParameter("seriesid", seriesid)
				.appendQueryParameter("seriesname", seriesname)
				.appendQueryParameter("specid", specid)
				.appendQueryParameter("specname", specname);
		Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
		IntentHelper.startActivity(context, intent);
	}

	/**
	 * 跳转到车型详细配置列表
	 * 
	 * @param context
	 * @param seriesid
	 *            车系id
	 * @param seriesname
	 *            车系名称
	 * @param specid
	 *            车型id
	 * @param specname
	 *            车型名称
	 * @param autoshow_from
	 *            从什么地方跳转过来的
	 */
	public static void startSpecConfigActivity(Context context,
			String seriesid, String seriesname, String specid, String specname,
			String autoshow_from) {
		// autoshow_from is sent under the key from, and the other four values keep their own
		// names.
		Uri.Builder builder = Uri.parse("autohome://car/specconfig").buildUpon()
				.appendQueryParameter("seriesid", seriesid)
				.appendQueryParameter("seriesname", seriesname)
				.appendQueryParameter("specid", specid)
				.appendQueryParameter("specname", specname)
				.appendQueryParameter("from", autoshow_from);
		Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
		IntentHelper.startActivity(context, intent);

	}

	/**
	 * 跳转到报价比较页
	 * 
	 * @param uri
	 *            .
	 */
	public static void startCarsContrastActivity(Context context, Uri uri) {
		if (context != null) {
			// uri must be non-null because toString is called on it. An empty string form starts
			// nothing, and any other uri is used unchanged.
			if (!TextUtils.isEmpty(uri.toString())) {
				Intent intent = new Intent();
				intent.setData(uri);
				IntentHelper.startActivity(context, intent);

			}
		}
	}

	/**
	 * 
	 * @param picssid
	 *            车系id
	 * @param picspid
	 *            车型id
	 * @param picimgid
	 *            图片id
	 */
	public static void startCarPictureViewActivity(Context context, String name, String picssid, String picspid, String picimgid) {

		// name is sent as title, and carType is fixed at "4" for every call.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("autohome://car/caralbum").buildUpon()
				.appendQueryParameter("title", name)
				.appendQueryParameter("seriesid", picssid)
				.appendQueryParameter("specid", picspid)
				.appendQueryParameter("picimgid", picimgid)
				.appendQueryParameter("carType", "4")
				.build());
		IntentHelper.startActivity(context, intent);

	}

	/**
	 *
	 * @param seriesid
	 * @param seriesname
	 * @param specid
	 * @param specname
	 *            车型名称
	 * @param dealerid
	 *            经销商id
	 * @param dealertype
	 *            询价类型
	 * @param dealerfrom
	 *            询价来源
	 */
	public static void startSaleInquiryActivity(Context context, String seriesid, String seriesname, String specid, String specname, String dealerid, String dealertype, String dealerfrom) {
		if (context != null) {
			// dealertype and dealerfrom are sent under the keys inquirytype and inquiryfrom. The
			// other values keep their own names.
			Uri.Builder builder = Uri.parse("autohome://car/asklowprice").buildUpon()
					.appendQueryParameter("seriesid", seriesid)
					.appendQueryParameter("seriesname", seriesname)
					.appendQueryParameter("specid", specid)
					.appendQueryParameter("specname", specname)
					.appendQueryParameter("dealerid", dealerid)
					.appendQueryParameter("inquirytype", dealertype)
					.appendQueryParameter("inquiryfrom", dealerfrom);
			Uri uri = builder.build();
			Intent intent = new Intent();
			intent.setData(uri);
			IntentHelper.startActivity(context, intent);
		}
	}

	/**
	 * 跳转到作者详情页
	 * @param uid 发布者的编辑ID
	 * @param authoruserid 作者的用户ID
	 * @param fromtype 来源类型
	 */
	public static void startAuthorDetailActivity(Context context, String uid, String authoruserid, int fromtype) {
		if (context != null) {
			// Both ids are sent, with fromtype turned into text by concatenation.
			Uri.Builder builder = Uri.parse("autohome://article/authordetail").buildUpon()
					.appendQueryParameter("uid", uid)
					.appendQueryParameter("authoruserid", authoruserid)
					.appendQueryParameter("fromtype", fromtype + "");
			Intent mAuthorIntent = new Intent(Intent.ACTION_VIEW, builder.build());
			IntentHelper.startActivity(context, mAuthorIntent);
		}
	}

	/**
	 * 跳转到作者的个人中心
	 * @param uid 发布者的编辑ID（未使用）
	 * @param authoruserid 作者的用户ID
	 * @param fromtype 来源类型
	 */
	public static void startAuthorDetailActivity2(Context context, String uid, String authoruserid, int fromtype) {
		if (context != null) {
			// Opens the user center rather than the author detail page. uid is never read,
			// authoruserid is sent as userid, and fromtype is sent as from.
			Uri.Builder builder = Uri.parse("autohome://user/hiscenter").buildUpon()
					.appendQueryParameter("userid", authoruserid)
					.appendQueryParameter("from", fromtype + "");
			Intent mAuthorIntent = new Intent(Intent.ACTION_VIEW, builder.build());
			IntentHelper.startActivity(context, mAuthorIntent);
		}
	}


	/**
	 * 打开App内部的浏览器
	 * @param url 要打开的url
	 * @param showShareBtn 是否展示右上角分享的按钮
	 */
	public static void startInsideBrowserActivity(Context context, String url, Boolean showShareBtn) {
		// String.valueOf turns showShareBtn into "true" or "false", and a null Boolean into
		// "null". The builder encodes url as one query value.
		Uri.Builder builder = Uri.parse("autohome://insidebrowser/").buildUpon()
				.appendQueryParameter("url", url)
				.appendQueryParameter("showsharebtn", String.valueOf(showShareBtn));
		Uri uri = builder.build();
		Intent intent = new Intent();
		intent.setData(uri);
		IntentHelper.startActivity(context, intent);
	}

	/**
	 * 可用来执行schema跳转或者通用浏览器跳转
	 * 1:若url以insidebrowser开头,去掉前缀并解码后用通用浏览器打开
	 * 2:否则解码后执行该schema跳转
	 * @param context
	 * @param url schema
	 */
	public static void handleSchemaInvoke(Context context,String url){
		// url must be non-null. A string starting with insidebrowser has every "insidebrowser:"
		// removed and is then percent-decoded, so "insidebrowser:a%2Fb" becomes "a/b" and opens in
		// the common browser. If decoding fails, the empty result skips the browser and the method
		// ends without starting anything.
		if(url.startsWith("insidebrowser")){
			url = url.replace("insidebrowser:", "");
			url = getUrlDecode(url);
			if(!TextUtils.isEmpty(url)){
				CommBrowserActivity.invoke(context, url);
				return;
			}
		}else{
			// Any other string is treated as a schema to view.
			Intent mIntent = new Intent("android.intent.action.VIEW");
			// The whole schema is decoded before parsing. A decode failure starts nothing.
			String decoded = getUrlDecode(url);
			if(TextUtils.isEmpty(decoded)){
				return;
			}
			mIntent.setData(Uri.parse(decoded));
			IntentHelper.startActivity(context, mIntent);
		}
	}

	public static void handleSchemaInvoke2(Context context,String url){
		// Uses the same browser branch as handleSchemaInvoke. The difference is in the else
		// branch, which parses url without decoding it first.
		if(url.startsWith("insidebrowser")){
			url = url.replace("insidebrowser:", "");
			url = getUrlDecode(url);
			if(!TextUtils.isEmpty(url)){
				CommBrowserActivity.invoke(context, url);
				return;
			}
		}else{
			Intent mIntent = new Intent("android.intent.action.VIEW");
			// The raw string is parsed as it is, so any percent escapes stay inside the Uri.
			mIntent.setData(Uri.parse(url));
			IntentHelper.startActivity(context, mIntent);
		}
	}

	private static String getUrlDecode(String urlFrom){
		// Percent-decodes as UTF-8, which also turns + into a space. On any exception, such as a
		// malformed % escape, it prints the stack trace and returns "", which callers treat as
		// failure.
		String url = "";
		try {
			url = URLDecoder.decode(urlFrom, "UTF-8");
		}catch (Exception e){
			e.printStackTrace();
		}
		return url;
	}


	public static void invokeLogin(Context context){
		// Opens the login page from a fixed URI with no parameters, passing context as given.
		Uri uri = Uri.parse("autohome://login/login");
		Intent intent = new Intent();
		intent.setData(uri);
		IntentHelper.startActivity(context, intent);
	}


	/**
	 * 框架方跳转
	 * @param context
	 * @param schema
	 */
	public static void startActivityBySchema(Context context, String schema) {
		// Forwards to startActivity, so a null context or an empty schema does nothing.
		startActivity(context, schema);
	}

	/**
	 * 专题页（autohome://articlesubject?subjectid=）
	 */
	public static void startSubjectPageActivity(Context context, int subjectId) {
		// The id is concatenated onto the query, so 12 gives subjectid=12.
		startActivity(context, "autohome://articlesubject?subjectid=" + subjectId);
	}

	/**
	 * 电台节目列表：打开条目自带的 scheme
	 */
	public static void startRadioProgramListActivity(Context context, com.calbedor.main.article.bean.news.RadioEntity entity) {
		// entity must be non-null. If its scheme is empty, startActivity skips it.
		startActivity(context, entity.scheme);
	}

	public static void startActivity(Context context, String schema) {
		// Only a non-null context and a non-empty schema start anything. The schema is parsed and
		// rebuilt without added parameters.
		if (context != null && !TextUtils.isEmpty(schema)) {
			Uri.Builder builder = Uri.parse(schema).buildUpon();
			Uri uri = builder.build();
			Intent intent = new Intent();
			intent.setData(uri);
			IntentHelper.startActivity(context, intent);
		}
	}

	/**
	 * 通告页面
	 * @param context
	 * @param newsid  新闻id
	 * @param state 新闻状态
	 * @param pvid  pvId（未使用）
	 */
	public static void startBulletinPageActivity(Context context, int newsid, int state,String pvid) {
		if (context != null) {
			// pvid is never read. The page is a React Native URI carrying newsid and newsstate,
			// and startRNBrowser wraps it inside the in-app RN browser URI.
			Uri rnUri = Uri.parse("rn://News_ArticleRN/bulletindetail").buildUpon().appendQueryParameter("newsid",String.valueOf(newsid))
					.appendQueryParameter("newsstate", String.valueOf(state)).build();
			startRNBrowser(context, rnUri.toString());
		}
	}

	/**
	 * 打开短视频位置选择页面
	 * @param context 上下文
	 * @param locationJSON 进入之前所在位置信息
	 * @param requestCode 启动code
	 */
	public static void startSmallVideoLocation(Activity context, String locationJSON, int requestCode) {
		if (context != null) {
			// The location JSON travels as loinfo. The page opens for a result under requestCode,
			// with the animation flag set.
			Uri rnUri = Uri.parse("rn://News_ArticleRN/acloactionlist").buildUpon()
					.appendQueryParameter("loinfo", locationJSON).build();
			startRNBrowser(context, rnUri.toString(), requestCode, true);
		}
	}

	/**
	 * 打开短视频话题页面
	 * @param context 上下文
	 */
	public static void startSmallVideoTopic(Activity context, int requestCode) {
		if (context != null) {
			// The topic list carries no query parameters and opens for a result in the same way as
			// the location page.
			Uri rnUri = Uri.parse("rn://News_ArticleRN/acpublishtopiclist").buildUpon().build();
			startRNBrowser(context, rnUri.toString(), requestCode, true);
		}
	}

	/**
	 * react-native 页面打开入口
	 * @param context
	 * @param jsurl
	 */
	private static void startRNBrowser(Context context, String jsurl) {
		if (context != null) {
			// The whole RN URI string becomes the single url parameter, so its own query is
			// encoded inside it; newsid=5, for example, ends up as newsid%3D5 within url.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://rninsidebrowser").buildUpon()
					.appendQueryParameter("url", jsurl).build());
			IntentHelper.startActivity(context, intent);
		}
	}

	private static void startRNBrowser(Activity context, String rnUrl, int requestCode, boolean isSmallVideoRelease) {
		if(context != null){
			Intent intent = null;
			// When the flag is true, animationtype=1 is added after url.
			if(isSmallVideoRelease){
				intent =new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://rninsidebrowser").buildUpon().
						appendQueryParameter("url",rnUrl).appendQueryParameter("animationtype", "1").build());
			}else{
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://rninsidebrowser").buildUpon()
						.appendQueryParameter("url", rnUrl).build());
			}
			// Either way, the page is always started for a result under requestCode.
			IntentHelper.startActivityForResult(context, intent, requestCode);
		}
	}


	/**
	 * 给不同横竖屏模式各自的跳转Schema 加上自适应的屏幕宽高
	 */
	public static String setSchemaWidthHeigth(Context context,String oldSchema,int mediatype){
		// The input comes back unchanged when it is null or empty, when mediatype is not a listed
		// case, or when the decoded schema has no "url=".
		String newSchema = oldSchema;
		if(TextUtils.isEmpty(oldSchema)){
			LogUtil.e("jeffery", "schema==="+newSchema);
		}else{
			// Only these media types get the screen size appended. Every other value reaches
			// default and keeps the input.
			switch (mediatype) {
			case 35:
			case 51:
			case 59:
			case 61:
			case 10016:
			case 34:
			case 10000001:
				//在url参数后加上以dp计的屏幕宽高
				WindowManager windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics metric = new DisplayMetrics();
				windowManager.getDefaultDisplay().getMetrics(metric);
				// Divides each ScreenUtils size by the display density and truncates. With density
				// 3.0, a 1080 by 1920 reading gives mwidth 360 and mheight 640.
				int mwidth = (int)(ScreenUtils.getDeviceScreenWidth(context) / metric.density);
				int mheight = (int)(ScreenUtils.getDeviceScreenHeight(context) / metric.density);
				String widthHeight="&mwidth="+mwidth+"&mheight="+mheight;
				StringBuffer primarySchema=new StringBuffer();
				// Decodes once here to test for "#" and "url=". Each branch below then decodes
				// this string a second time.
				String decodedUrl = URLDecoder.decode(oldSchema);

				// This branch handles a fragment. The size pair goes before the "#", and
				// everything after the first "url=" is re-encoded as one value. For example,
				// "a?url=b#c" becomes "a?url=" + encode("b&mwidth=360&mheight=640#c"). Only the
				// first two pieces of the "#" split are copied.
				if (decodedUrl.contains("#")&&decodedUrl.contains("url=")){
					String schemamodle= URLDecoder.decode(decodedUrl);
					String[] ss=schemamodle.split("#");
					primarySchema.append(ss[0]);
					primarySchema.append(widthHeight);
					primarySchema.append("#");
					primarySchema.append(ss[1]);
					schemamodle=primarySchema.toString();
					//对schemamodle 里的url=后面的参数url encode一下
					StringBuffer finalschema=new StringBuffer();
					String forurl="url=";
					// A limit of 2 splits only at the first "url=", so any later url keys stay
					// inside the encoded value.
					String[] schemas= schemamodle.split(forurl, 2);
					finalschema.append(schemas[0]);
					finalschema.append(forurl);
					// The prefix before url= stays in its decoded form, and only the value after
					// it is re-encoded.
					finalschema.append(URLEncoder.encode(schemas[1]));
					newSchema=finalschema.toString();
				}else {
					// Without a fragment, the size pair goes at the end of the nested url value
					// before re-encoding. So "a?url=b?x=1" becomes "a?url=" +
					// encode("b?x=1&mwidth=360&mheight=640").
					if (decodedUrl.contains("url=")){
						StringBuffer finalschema=new StringBuffer();
						String forurl="url=";
						String schemamodle= URLDecoder.decode(decodedUrl).toString();
						String[] schemas= schemamodle.split(forurl, 2);
						finalschema.append(schemas[0]);
						finalschema.append(forurl);
						finalschema.append(URLEncoder.encode(schemas[1]+widthHeight));
						newSchema=finalschema.toString();
					}
				}
				break;
			default:
				break;
			}
			// Logs the result on both the changed and the unchanged paths.
			LogUtil.e("jeffery", "schema==="+newSchema);
		}
		return newSchema;

	}
}
