package com.calbedor.main.article.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calbedor.mainlib.common.util.IntentHelper;

/**
 * Uri.Builder percent-encodes each key and value, so titles or names with spaces, Chinese text or
 * '&' arrive as single parameters; callers pass raw text, since text that is already encoded would
 * have its '%' encoded again.
 */
public class SchemaInvokeUtil {

    /**
     * 跳转至专题列表页
     *
     * @param context
     * @param bbsid
     * @param bbsname
     * @param bbstype
     * @param from
     */
    public static void invokeTopicList(Context context, String bbsid, String bbsname, String bbstype, String from) {
        Uri uri = Uri.parse(SchemaConstant.URI_INVOKE_TOPIC_LIST)
                .buildUpon()
                .appendQueryParameter("bbsid", bbsid)
                .appendQueryParameter("bbsname", bbsname)
                .appendQueryParameter("bbstype", bbstype)
                .appendQueryParameter("from", from).build();
        // Every launcher in this class except invokeActionView builds its Intent this way, with
        // data set and no action or component set here.
        Intent intent = new Intent();
        intent.setData(uri);
        // Launching is left to IntentHelper; this method returns nothing and does not report
        // whether a page was found.
        IntentHelper.startActivity(context, intent);
    }

    /**
     * 搜索
     *
     * @param context
     * @param search_type
     * @param search_keyword
     * @param search_club_id
     * @param search_club_name
     * @param search_club_source
     */
    public static void invokeSearch(Context context, String search_type, String search_keyword, String search_club_id, String search_club_name, String search_club_source) {
        // Returns without doing anything when context is null or search_type is null or empty. The
        // other four values are not checked and are still appended when empty, e.g. as
        // searchkeyword= with no value.
        if (null != context && !TextUtils.isEmpty(search_type)) {
            Uri uri = Uri.parse(SchemaConstant.URI_INVOKE_SEARCH)
                    .buildUpon()
                    .appendQueryParameter("searchtype", search_type)
                    .appendQueryParameter("searchkeyword", search_keyword)
                    .appendQueryParameter("searchclubid", search_club_id)
                    .appendQueryParameter("searchclubname", search_club_name)
                    .appendQueryParameter("searchclubsource", search_club_source).build();
            Intent intent = new Intent();
            intent.setData(uri);
            IntentHelper.startActivity(context, intent);
        }
    }

    /**
     * 跳转至车系首页
     *
     * @param context
     * @param series_id
     * @param series_name
     */
    public static void invokeSeriesMain(Context context, String series_id, String series_name) {
        if (null != context && !TextUtils.isEmpty(series_id)) {
            Uri uri = Uri.parse(SchemaConstant.URI_INVOKE_SERIES_MAIN)
                    .buildUpon()
                    .appendQueryParameter("seriesid", series_id)
                    .appendQueryParameter("seriesname", series_name).build();
            Intent intent = new Intent();
            intent.setData(uri);
            IntentHelper.startActivity(context, intent);
        }
    }

    /**
     * 跳转至询底价
     *
     * @param context
     * @param series_id
     * @param series_name
     * @param spec_id
     * @param spec_name
     * @param dealer_id
     * @param inquiry_type
     * @param inquiry_from
     */
    public static void invokeSaleInquiry(Context context, String series_id, String series_name, String spec_id,
                                         String spec_name, String dealer_id, String inquiry_type, String inquiry_from) {
        // Same guard as invokeSeriesMain: only series_id is checked, so the spec, dealer and
        // inquiry values can be empty while the Intent is still sent with seriesid set.
        if (null != context && !TextUtils.isEmpty(series_id)) {
            Uri uri = Uri.parse(SchemaConstant.URI_INVOKE_SALE_INQUIRY)
                    .buildUpon()
                    .appendQueryParameter("seriesid", series_id)
                    .appendQueryParameter("seriesname", series_name)
                    .appendQueryParameter("specid", spec_id)
                    .appendQueryParameter("specname", spec_name)
                    .appendQueryParameter("dealerid", dealer_id)
                    .appendQueryParameter("inquirytype", inquiry_type)
                    .appendQueryParameter("inquiryfrom", inquiry_from).build();
            Intent intent = new Intent();
            intent.setData(uri);
            IntentHelper.startActivity(context, intent);
        }
    }

    /**
     * 跳转至专题页
     *
     * @param fragment
     * @param bbsid
     * @param bbstype
     * @param topicid
     * @param title
     * @param floor
     * @param jumpurl
     * @param replyid
     * @param from
     */
    public static void invokeTopicPage(Fragment fragment, String bbsid, String bbstype, String topicid, String title,
                                       String floor, String jumpurl, String replyid, String from) {
        // Requires a non-null fragment and a non-empty bbsid; topicid and the other values are not
        // checked here.
        if (null != fragment && !TextUtils.isEmpty(bbsid)) {
            Uri uri = Uri
                    .parse(SchemaConstant.URI_INVOKE_TOPIC_PAGE)
                    .buildUpon()
                    .appendQueryParameter("bbsid", bbsid)
                    .appendQueryParameter("bbstype", bbstype)
                    .appendQueryParameter("topicid", topicid)
                    .appendQueryParameter("title", title)
                    .appendQueryParameter("floor", floor)
                    .appendQueryParameter("jumpurl", jumpurl)
                    .appendQueryParameter("replyid", replyid)
                    .appendQueryParameter("from", from).build();
            Intent intent = new Intent();
            intent.setData(uri);
            // Started for a result with request code 1; invokePlatFormFinalPageForResult passes
            // the same code, so a fragment that starts both passes an identical request code for
            // either page.
            IntentHelper.startActivityForResult(fragment, intent, 1);
        }
    }

    /**
     * 跳转至直播详情
     *
     * @param activity
     * @param roomId
     */
    public static void invokeLiveVideoPage(Activity activity, String roomId) {
        if (activity != null && !TextUtils.isEmpty(roomId)) {
            Uri uri = Uri.parse(SchemaConstant.URI_INVOKE_LIVE_VIDEO)
                    .buildUpon()
                    .appendQueryParameter("roomid", roomId).build();
            Intent intent = new Intent();
            intent.setData(uri);
            IntentHelper.startActivity(activity, intent);
        }

    }

    /**
     * 跳转至视频播放详情
     *
     * @param context      上下文
     * @param source       视频播放地址
     * @param thumbnailurl 视频缩略图第一帧
     * @param from         来源
     * @param newsID       视频新闻id
     * @param lastPosition 记录的视频上次播放的进度
     * @param vId          视频id
     */
    public static void invokeVideoPlayer(Context context, String source, String thumbnailurl, String from, String newsID
            , String lastPosition, String vId) {
        // Delegates with an empty session_id, so the URI still carries the key as session_id= with
        // no value.
        invokeVideoPlayer(context, source, thumbnailurl, from, newsID, lastPosition, vId, "");
    }

    /**
     * 跳转至视频播放详情
     *
     * @param context      上下文
     * @param source       视频播放地址
     * @param thumbnailurl 视频缩略图第一帧
     * @param from         来源
     * @param newsID       视频新闻id
     * @param lastPosition 记录的视频上次播放的进度
     * @param vId          视频id
     * @param session_id   会话id
     */
    public static void invokeVideoPlayer(Context context, String source, String thumbnailurl, String from, String newsID
            , String lastPosition, String vId, String session_id) {
        // Only one of source or vId has to be non-empty: a call with a video id and no source
        // still sends the Intent. All seven values are appended even when empty.
        if (context != null && (!TextUtils.isEmpty(source) || !TextUtils.isEmpty(vId))) {
            Uri uri = Uri.parse(SchemaConstant.URI_INVOKE_VIDEO_PLAYER)
                    .buildUpon()
                    .appendQueryParameter("source", source)
                    .appendQueryParameter("thumbnailurl", thumbnailurl)
                    .appendQueryParameter("from", from)
                    .appendQueryParameter("newsid", newsID)
                    .appendQueryParameter("lastposition", lastPosition)
                    .appendQueryParameter("vid", vId)
                    .appendQueryParameter("session_id", session_id).build();
            Intent intent = new Intent();
            intent.setData(uri);
            IntentHelper.startActivity(context, intent);
        }
    }

    /**
     * 跳转至内页webview
     *
     * @param context
     * @param url
     * @param showShareBtn
     */
    public static void invokeInsideBrowser(Context context, String url, Boolean showShareBtn) {
        // No check on context or url. String.valueOf turns the Boolean into "true" or "false", and
        // a null showShareBtn into "null", so showsharebtn is always present.
        Uri uri = Uri.parse(SchemaConstant.URI_INVOKE_INSIDEBROWSER)
                .buildUpon()
                .appendQueryParameter("url", url)
                .appendQueryParameter("showsharebtn", String.valueOf(showShareBtn)).build();
        Intent intent = new Intent();
        intent.setData(uri);
        IntentHelper.startActivity(context, intent);
    }

    /**
     * 登录
     *
     * @param context
     */
    public static void invokeLogin(Context context) {
        // The login URI is used as-is, with no query parameters.
        Uri uri = Uri.parse(SchemaConstant.URI_LOGIN);
        Intent intent = new Intent();
        intent.setData(uri);
        IntentHelper.startActivity(context, intent);
    }

    /**
     * 用户主页
     *
     * @param context
     */
    public static void invokePlatFormUser(Context context, String userid) {
        Uri uri = Uri.parse(SchemaConstant.URI_INVOKE_PLATFORM_USER_PAGE).buildUpon().appendQueryParameter("userid", userid).build();
        Intent intent = new Intent();
        intent.setData(uri);
        IntentHelper.startActivity(context, intent);
    }

    /**
     * 平台频道标签跳转
     *
     * @param context
     */
    public static void invokePlatFormLabelList(Context context, String labelid, String labelname) {
        // Both label values are appended, labelid before labelname, with no check on either.
        Uri uri = Uri.parse(SchemaConstant.URI_INVOKE_PLATFORM_LABEL_PAGE).buildUpon().appendQueryParameter("labelid", labelid).appendQueryParameter("labelname", labelname).build();
        Intent intent = new Intent();
        intent.setData(uri);
        IntentHelper.startActivity(context, intent);
    }

    /**
     * 达人汽车号A跳转
     *
     * @param context
     */
    public static void invokePlatFormFinalPage(Context context, String newsid, String title, String type, String showcommentlist, String fromsource, String pageindex) {
        // Same base and parameters as the six-argument overload plus pageindex. The three Context
        // overloads differ only in how many trailing keys they append, so adding a key to one does
        // not add it to the others.
        Uri uri = Uri.parse(SchemaConstant.URI_INVOKE_PLATFORM_FINAL_PAGE).buildUpon()
                .appendQueryParameter("newsid", newsid)
                .appendQueryParameter("title", title)
                .appendQueryParameter("type", type)
                .appendQueryParameter("showcommentlist", showcommentlist)
                .appendQueryParameter("fromsource", fromsource)
                .appendQueryParameter("pageindex", pageindex)
                .build();
        Intent intent = new Intent();
        intent.setData(uri);
        IntentHelper.startActivity(context, intent);
    }

    /**
     * 达人汽车号A跳转
     * 附带 updatetime
     * @param context
     */
    public static void invokePlatFormFinalPage(Context context, String newsid, String title, String type, String showcommentlist, String fromsource, String pageindex,String updatetime) {
        // Adds updatetime after pageindex; otherwise the same URI as the seven-argument overload.
        Uri uri = Uri.parse(SchemaConstant.URI_INVOKE_PLATFORM_FINAL_PAGE).buildUpon()
                .appendQueryParameter("newsid", newsid)
                .appendQueryParameter("title", title)
                .appendQueryParameter("type", type)
                .appendQueryParameter("showcommentlist", showcommentlist)
                .appendQueryParameter("fromsource", fromsource)
                .appendQueryParameter("pageindex", pageindex)
                .appendQueryParameter("updatetime",updatetime)
                .build();
        Intent intent = new Intent();
        intent.setData(uri);
        IntentHelper.startActivity(context, intent);
    }

    /**
     * 达人汽车号U跳转到详情页
     * @param context
     * @param newsid
     * @param title
     * @param type
     * @param showcommentlist
     * @param fromsource
     * @param pageindex
     * @param updatetime 更新时间
     */
    public static void invokePlatFormFinalPageU(Context context, String newsid, String title, String type, String showcommentlist, String fromsource, String pageindex,String updatetime) {
        Uri uri = Uri.parse(SchemaConstant.URI_INVOKE_PLATFORM_FINAL_PAGE_U).buildUpon()
                .appendQueryParameter("newsid", newsid)
                .appendQueryParameter("title", title)
                .appendQueryParameter("type", type)
                .appendQueryParameter("showcommentlist", showcommentlist)
                .appendQueryParameter("fromsource", fromsource)
                .appendQueryParameter("pageindex", pageindex)
                .appendQueryParameter("updatetime",updatetime)
                .build();
        Intent intent = new Intent();
        intent.setData(uri);
        IntentHelper.startActivity(context, intent);
    }
    /**
     * 达人汽车号A跳转
     *
     * @param fragment
     */
    public static void invokePlatFormFinalPageForResult(Fragment fragment, String newsid, String title, String type, String showcommentlist, String fromsource, String pageindex) {
        // Same URI as the seven-argument Context overload, but launched from a Fragment for a
        // result with request code 1.
        Uri uri = Uri.parse(SchemaConstant.URI_INVOKE_PLATFORM_FINAL_PAGE).buildUpon()
                .appendQueryParameter("newsid", newsid)
                .appendQueryParameter("title", title)
                .appendQueryParameter("type", type)
                .appendQueryParameter("showcommentlist", showcommentlist)
                .appendQueryParameter("fromsource", fromsource)
                .appendQueryParameter("pageindex", pageindex)
                .build();
        Intent intent = new Intent();
        intent.setData(uri);
        IntentHelper.startActivityForResult(fragment, intent, 1);
    }

    /**
     * 电台跳转评论页
     *
     * @param context
     */
    public static void invokeRadioComment(Context context, int radioid, String radiocommenttype) {
        // The base URI is a literal rather than a SchemaConstant field. The int radioid becomes
        // text by concatenation, so 42 is sent as radioid=42.
        Uri uri = Uri.parse("autohome://radiocomment").buildUpon().appendQueryParameter("radioid", radioid + "").appendQueryParameter("radiocommenttype", radiocommenttype).build();
        Intent intent = new Intent();
        intent.setData(uri);
        IntentHelper.startActivity(context, intent);
    }

    /**
     * 达人汽车号A跳转
     * @param context
     */
    public static void invokePlatFormFinalPage(Context context, String newsid, String title, String type, String showcommentlist, String fromsource) {
        Uri uri = Uri.parse(SchemaConstant.URI_INVOKE_PLATFORM_FINAL_PAGE).buildUpon()
                .appendQueryParameter("newsid", newsid)
                .appendQueryParameter("title", title)
                .appendQueryParameter("type", type)
                .appendQueryParameter("showcommentlist", showcommentlist)
                .appendQueryParameter("fromsource", fromsource)
                .build();
        Intent intent = new Intent();
        intent.setData(uri);
        IntentHelper.startActivity(context, intent);
    }
    /**
     * 通用外部打开模式
     * @param context
     */
    public static void invokeActionView(Context context, String uriAction, int aid, String title,String from) {
        // Unlike the other methods, this one sets ACTION_VIEW explicitly and takes the base URI
        // from the caller. id is the int aid as text; the comment pages read id and replytype.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriAction).buildUpon()
                .appendQueryParameter("id", aid + "")
                .appendQueryParameter("title", title)
                .appendQueryParameter("replytype", from)
                .build());
        // uriAction must be a parseable URI string; any query it already has is kept, and the
        // three keys are added after it.
        IntentHelper.startActivity(context, intent);
    }

    /**
     * 大文章列表页跳转
     */
    public static void invokeArticleList(Context context, String schemeStr) {
        // buildUpon().build() adds nothing, so schemeStr reaches the Intent as parsed, query
        // included; the caller supplies the whole target URI.
        Uri uri = Uri.parse(schemeStr).buildUpon().build();
        Intent intent = new Intent();
        intent.setData(uri);
        IntentHelper.startActivity(context, intent);
    }

    /**
     * 旅行节目单列表
     */
    public static void invokeTravelList(Context context) {
        // Like invokeLogin, this uses a fixed base with no parameters; the empty builder round
        // trip leaves the URI unchanged.
        Uri uri = Uri.parse(SchemaConstant.URI_TRAVEL).buildUpon().build();
        Intent intent = new Intent();
        intent.setData(uri);
        IntentHelper.startActivity(context, intent);
    }
}
