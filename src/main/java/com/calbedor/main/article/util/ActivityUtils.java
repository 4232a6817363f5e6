/*
 * Static launchers that turn feed items (articles, cards, videos, bulletins, reviews, short
 * videos) or bare ids into navigation, either as explicit Intents to activities in this module or
 * as URIs in the app's own scheme handed to SchemaUtil or IntentHelper. Most entry points are
 * overload chains: shorter overloads fill defaults such as a null entryType, -1 for fromwhere or
 * "" for playcount, then delegate to the fullest overload. Card-based overloads read their ids,
 * media types and times by casting ArticleCardEntity.data to CommonCardData. No state is kept, and
 * each call fires at most one Intent; when a guard fails it does nothing.
 */
package com.calbedor.main.article.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.main.article.activitys.ArticleNewMoreNavigationActivity;
import com.calbedor.main.article.activitys.ArticleSubListActivity;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SugarEntity;
import com.calbedor.main.article.bean.SugarModuleEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.news.ArticleEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.KouBeiEntity;
import com.calbedor.main.article.bean.news.KuaiBaoEntity;
import com.calbedor.main.article.bean.news.ThirdPartyEntity;
import com.calbedor.main.article.bean.news.TuWenEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.video.ArticleVideoNavigationActivity;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 一些Activity的启动，可根据库实际情况增加
 */
public class ActivityUtils {

    /**
     * Convenience form with no entry source, so the "entryType" extra is sent as null.
     */
    public static void startSecondPageActivity(Context context, int tabentrance, String tabtype) {
        startSecondPageActivity(context, tabentrance, tabtype, null);
    }

    /**
     * Opens the sub-list page with an explicit Intent; tabentrance travels as "type", tabtype as
     * "tag" and from as "entryType". A null context launches nothing.
     */
    public static void startSecondPageActivity(Context context, int tabentrance, String tabtype, String from) {
        if(context != null) {
            Intent intent = new Intent(context, ArticleSubListActivity.class);
            intent.putExtra("type", tabentrance);
            intent.putExtra("tag", tabtype);
            intent.putExtra("tag", tabtype);
            intent.putExtra("entryType", from);
            context.startActivity(intent);
        }
    }

    /**
     * Starts the navigation page for a result; the caller's onActivityResult receives requestCode.
     */
    public static void startNewMoreNavigationActivityForResult(Activity context, int requestCode) {
        if(context != null) {
            Intent intent = new Intent(context, ArticleNewMoreNavigationActivity.class);
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Opens whatever page the schema URI resolves to, attaching the recommended and module lists
     * as extras, and waits for a result under requestCode.
     */
    public static void startMoreSugarActivityForResult(Activity context, String schema, List<SugarEntity> recommendDatas, List<SugarModuleEntity> moduleDatas, int requestCode){

        // An empty or null schema launches nothing, because there is no URI to route by.
        if(context != null && !TextUtils.isEmpty(schema)) {
            Uri uri = Uri.parse(schema).buildUpon().build();
            Intent i = new Intent();
            i.setData(uri);
            // Each list is copied into a fresh ArrayList so the extra goes in as a concrete list;
            // a list CollectionUtils reports as empty adds no extra at all.
            if(!CollectionUtils.isEmpty(recommendDatas)){
                ArrayList<SugarEntity> sugarEntityArrayList = new ArrayList<>();
                sugarEntityArrayList.addAll(recommendDatas);
                i.putExtra("sugar_data", sugarEntityArrayList);
            }
            if(!CollectionUtils.isEmpty(moduleDatas)){
                ArrayList<SugarModuleEntity> sugarModuleEntityArrayList = new ArrayList<>();
                sugarModuleEntityArrayList.addAll(moduleDatas);
                i.putExtra("sugar_modules", sugarModuleEntityArrayList);
            }
            // The Intent has only data and no component, so IntentHelper must resolve the target
            // from the URI.
            IntentHelper.invokeActivityForResult(context, i, requestCode);
        }
    }

    /**
     * Convenience form that passes a null entryType.
     */
    public static void startNavigationActivity(Context context, int navid, String tag) {
        startNavigationActivity(context, navid, tag, null);
    }

    /**
     * Opens the video navigation page with the tab type and the tag of the tab to select.
     */
    public static void startNavigationActivity(Context context, int navid, String tag, String entryType) {
        if(context != null) {
            Intent intent = new Intent(context, ArticleVideoNavigationActivity.class);
            intent.putExtra("KEY_TAB_TYPE", navid);
            intent.putExtra("KEY_SELECTION_TAB_TAG", tag);
            intent.putExtra("entryType", entryType);
            context.startActivity(intent);
        }
    }

    /**
     * Card form with no entryType.
     */
    public static void startArticlePageActivity(Context context, ArticleCardEntity articleEntity, String fromsource) {
        startArticlePageActivity(context, articleEntity, fromsource, null);
    }

    /**
     * Precondition: articleEntity.data must be a CommonCardData whose objinfo is non-null, or the
     * cast or the field read throws. Only context and the card itself are checked.
     */
    public static void startArticlePageActivity(Context context, ArticleCardEntity articleEntity, String fromsource, String entryType) {
        if (context != null && articleEntity != null) {
            // The newstype string is derived from mediatype alone: -1 gives "1", 26 gives "26",
            // and any other value gives "0".
            String newstype = "0";
            if(((CommonCardData) articleEntity.data).mediatype == -1){
                newstype = "1";
            }else if(((CommonCardData) articleEntity.data).mediatype == 26){
                newstype = "26";
            }
            // The id is turned into a string by concatenation, and card pages send an empty
            // serialize order and a null syndynamicfrom.
            SchemaUtil.startArticlePageActivity(context, "" + ((CommonCardData) articleEntity.data).objinfo.id, newstype, articleEntity.pvid, ((CommonCardData) articleEntity.data).objinfo.lastupdatetime, "", fromsource, entryType, null);
        }


    }

    /**
     * Three-argument form; entryType becomes null.
     */
    public static void startArticlePageActivity(Context context, ArticleEntity articleEntity, String sourceOriginal) {
        startArticlePageActivity(context, articleEntity, sourceOriginal, null);
    }

    /**
     * Delegates with syndynamicfrom set to null, so the shared path runs without that sync marker.
     */
    public static void startArticlePageActivity(Context context, ArticleEntity articleEntity, String sourceOriginal, String entryType) {
        startArticlePageWithSyncData(context, articleEntity, sourceOriginal, entryType, null);
    }

    /**
     * Precondition: articleEntity must be non-null, since only context is checked before its
     * fields are read.
     */
    public static void startArticlePageWithSyncData(Context context, ArticleEntity articleEntity, String sourceOriginal, String entryType, String syndynamicfrom) {
        if (context != null) {
            String newstype = "0";
            // The first branch wins. For example, mediatype 26 with newstype 1 gives "1";
            // mediatype 26 with newstype 0 gives "26"; mediatype 5 with newstype 0 gives "0".
            if (articleEntity.mediatype == -1 || articleEntity.newstype == 1) {
                newstype = "1";
            } else if (articleEntity.mediatype == 26) {
                newstype = "26";
            }
            // Unlike the card form, this passes the entity's serializeOrders and the caller's
            // syndynamicfrom through to SchemaUtil.
            SchemaUtil.startArticlePageActivity(context, "" + articleEntity.id, newstype, articleEntity.pvid, articleEntity.updatetime, articleEntity.serializeOrders, sourceOriginal, entryType, syndynamicfrom);
        }
    }


    /**
     * A special topic's article row: only its id is carried over, as for the int overload.
     */
    public static void startArticlePageActivity(Context context, NewsEntity newsEntity, String sourceOriginal) {
        startArticlePageActivity(context, newsEntity.getId(), sourceOriginal);
    }

    /**
     * A lobbyist (说客) article opens on the article page by its id, as the page's "shuoke:" links do.
     */
    public static void startShuokePageAcitivty(Context context, NewsEntity newsEntity, String sourceOriginal) {
        startArticlePageActivity(context, newsEntity.getId(), sourceOriginal);
    }

    /**
     * Opens an article from its id alone, with newstype "0" and empty pvid, update time and
     * serialize orders. Context is not null-checked here.
     */
    public static void startArticlePageActivity(Context context,int id,String sourceOriginal) {
        String newstype = "0";
        String pvid = "";
        String updatetime = "";
        String SerializeOrders = "";
        // Uses the shorter SchemaUtil overload, which takes no entryType or syndynamicfrom.
        SchemaUtil.startArticlePageActivity(context, ""+id, newstype, pvid, updatetime, SerializeOrders, sourceOriginal);
    }



    /**
     * 以新闻类型 64 打开文章
     *
     * @param context
     * @param id
     * @param sourceOriginal
     */
    public static void startAHArticlePageActivity(Context context, int id, String sourceOriginal) {
        // Same path as the int-id article launcher; only the newstype differs.
        String newstype = "64";
        String pvid = "";
        String updatetime = "";
        String SerializeOrders = "";
        SchemaUtil.startArticlePageActivity(context, "" + id, newstype, pvid, updatetime, SerializeOrders, sourceOriginal);
    }



    /**
     * Passes the third-party item's id, pvid and update time to SchemaUtil; a null context or
     * entity launches nothing.
     */
    public static void startThirdPartyPageActivity(Context context,ThirdPartyEntity thirdPartyEntity,String fromsource) {
        if (context != null && thirdPartyEntity != null) {
            SchemaUtil.startThirdPartyPageAcitivty(context, "" + thirdPartyEntity.id, thirdPartyEntity.pvid, thirdPartyEntity.updatetime, fromsource);
        }
    }

    /**
     * Card form: every link from the card to objinfo is null-checked before the cast data is read.
     * Apart from the ActivityUtils overloads that simply delegate, few methods in this class guard
     * this fully.
     */
    public static void startThirdPartyPageActivity(Context context, ArticleCardEntity articleEntity, String fromsource) {
        if (context != null && articleEntity != null && articleEntity.data != null && ((CommonCardData) articleEntity.data).objinfo != null) {
            SchemaUtil.startThirdPartyPageAcitivty(context, "" + ((CommonCardData) articleEntity.data).objinfo.id, articleEntity.pvid, ((CommonCardData) articleEntity.data).objinfo.lastupdatetime, fromsource);
        }
    }

    /**
     * Opens the immersive video list only for VideoEntity or UVideoEntity; any other
     * BaseNewsEntity subtype launches nothing.
     */
    public static void startImmersiveVideoListForResult(Activity activity,BaseNewsEntity entity, int from, int resultcode){
        if(activity!=null && entity!=null && (entity instanceof VideoEntity || entity instanceof UVideoEntity)){
            Intent intent = new Intent(activity, ImmersiveVideoListActivity.class);
            // The entity travels as its raw JSON string plus its media type, so the target page
            // rebuilds it rather than receiving an object.
            intent.putExtra("key_entity_json",entity.jsonString);
            intent.putExtra("key_media_type",entity.mediatype);
            intent.putExtra("key_from", from);
            // A resultcode of -1 means no result is wanted, so a plain startActivity is used. Any
            // other value, such as 100, is used as the request code in startActivityForResult.
            if(resultcode == -1){
                activity.startActivity(intent);
            }else {
                activity.startActivityForResult(intent, resultcode);
            }
        }
    }

    /**
     * Fragment form that also sends the series id. Starting from the fragment returns any result
     * to the fragment's own onActivityResult.
     */
    public static void startImmersiveVideoListForResult(Fragment fragment,BaseNewsEntity entity, int from,int resultcode,int seriseid){
        if(fragment!=null && entity!=null && (entity instanceof VideoEntity || entity instanceof UVideoEntity)){
            // The fragment must be attached, because its activity supplies the Intent's package.
            Intent intent = new Intent(fragment.getActivity(), ImmersiveVideoListActivity.class);
            intent.putExtra("key_entity_json",entity.jsonString);
            intent.putExtra("key_media_type",entity.mediatype);
            intent.putExtra("key_from", from);
            intent.putExtra("seriseid",seriseid);
            if(resultcode == -1){
                fragment.startActivity(intent);
            }else {
                fragment.startActivityForResult(intent, resultcode);
            }
        }
    }

    /**
     * Delegates to the playcount overload with "", not to the seriseid one, so no "seriseid" extra
     * is sent.
     */
    public static void startImmersiveVideoListForResult(Fragment fragment,BaseNewsEntity entity, int from,int resultcode){
        startImmersiveVideoListForResult(fragment,entity,from,resultcode,"");
    }

    /**
     * Same as the seriseid form, but it carries a playcount string instead of a series id.
     */
    public static void startImmersiveVideoListForResult(Fragment fragment,BaseNewsEntity entity, int from,int resultcode,String playcount){
        if(fragment!=null && entity!=null && (entity instanceof VideoEntity || entity instanceof UVideoEntity)){
            Intent intent = new Intent(fragment.getActivity(), ImmersiveVideoListActivity.class);
            intent.putExtra("key_entity_json",entity.jsonString);
            intent.putExtra("key_media_type",entity.mediatype);
            intent.putExtra("playcount",playcount);
            intent.putExtra("key_from", from);
            if(resultcode == -1){
                fragment.startActivity(intent);
            }else {
                fragment.startActivityForResult(intent, resultcode);
            }
        }
    }

    /**
     * VideoEntity form: forwards the entity's sessionid and seriesids, with an empty fourth
     * argument and -1 for fromwhere.
     */
    public static void startVideoPageActivity(Context context,VideoEntity videoEntity,int from, boolean comment){
        if (context != null && videoEntity != null) {
            SchemaUtil.startVideoPageActivity(context, "" + videoEntity.id, videoEntity.mediatype, videoEntity.sessionid, "", "" + from, videoEntity.pvid, comment, videoEntity.seriesids, -1);
        }
    }

    /**
     * Defaults fromwhere to -1.
     */
    public static void startVideoPageActivity(Context context, BaseNewsEntity entity, int videofrom, boolean isScrollToComment) {
        startVideoPageActivity(context, entity, videofrom, isScrollToComment, -1);
    }

    /**
     * Defaults playcount to "".
     */
    public static void startVideoPageActivity(Context context, BaseNewsEntity entity, int videofrom, boolean isScrollToComment, int fromwhere) {
        startVideoPageActivity(context, entity, videofrom, isScrollToComment, fromwhere, "");
    }

    /**
     * General video launcher for any BaseNewsEntity. Unlike the VideoEntity overload it sends an
     * empty sessionid and fills seriesids only for the two video subtypes.
     */
    public static void startVideoPageActivity(Context context, BaseNewsEntity entity, int videofrom, boolean isScrollToComment, int fromwhere, String playcount) {
        if (context != null && entity != null) {
            String seriesids = "";
            // VideoEntity and UVideoEntity each declare their own seriesids, so each gets its own
            // cast; any other subtype keeps "".
            if (entity instanceof VideoEntity) {
                VideoEntity videoEntity = (VideoEntity) entity;
                seriesids = videoEntity.seriesids;
            } else if (entity instanceof UVideoEntity) {
                UVideoEntity videoEntity = (UVideoEntity) entity;
                seriesids = videoEntity.seriesids;
            }

            // The video origin goes as a string, and the extra "" before seriesids selects
            // SchemaUtil's longer overload that also takes playcount.
            SchemaUtil.startVideoPageActivity(context, "" + entity.id, entity.mediatype, "", "", "" + videofrom, entity.pvid, isScrollToComment, "", seriesids, fromwhere, playcount);
        }
    }

    /**
     * VideoEntity form with fromwhere -1.
     */
    public static void startVideoPageActivityWithVideo(Context context, VideoEntity videoEntity, int from, boolean comment) {
        startVideoPageActivityWithVideo(context, videoEntity, from, comment, -1);
    }

    /**
     * Card form with fromwhere -1.
     */
    public static void startVideoPageActivityWithVideo(Context context, ArticleCardEntity videoEntity, int from, boolean comment) {
        startVideoPageActivityWithVideo(context, videoEntity, from, comment, -1);
    }

    /**
     * Defaults playcount to "".
     */
    public static void startVideoPageActivityWithVideo(Context context, VideoEntity videoEntity, int from, boolean comment, int fromwhere) {
        startVideoPageActivityWithVideo(context, videoEntity,from, comment, fromwhere, "");
    }

    /**
     * Passes the entity's own sessionid and seriesids to
     * SchemaUtil.startVideoPageActivityWithVideo.
     */
    public static void startVideoPageActivityWithVideo(Context context, VideoEntity videoEntity, int from, boolean comment, int fromwhere, String playcount) {
        if (context != null && videoEntity != null) {
            String seriesids = videoEntity.seriesids;
            SchemaUtil.startVideoPageActivityWithVideo(context, "" + videoEntity.id, videoEntity.mediatype, videoEntity.sessionid, "", "" + from, videoEntity.pvid, comment, seriesids, fromwhere, playcount);
        }
    }

    /**
     * Card form: it ignores from, comment and fromwhere and just opens the card's own scheme URI.
     */
    public static void startVideoPageActivityWithVideo(Context context, ArticleCardEntity videoEntity, int from, boolean comment, int fromwhere) {
        // A card without a scheme launches nothing.
        if (context != null && videoEntity != null && !TextUtils.isEmpty(videoEntity.scheme)) {
            SchemaUtil.startActivity(context, videoEntity.scheme);
        }
    }

    /**
     * Opens a video from its id alone, with media type fixed at 3 and empty session, pvid and
     * series values.
     */
    public static void startVideoPageActivity(Context context, int videoid, int videofrom) {
        if (context != null) {
            SchemaUtil.startVideoPageActivity(context, "" + videoid, 3 ,"" ,"", "" + videofrom, "", false, "", -1);
        }
    }

    /**
     * Bulletin item form: forwards the item's id, state and pvid.
     */
    public static void startBulletinPageActivity(Context context, KuaiBaoEntity bulletinBean) {
        if (context != null && bulletinBean != null) {
            startBulletinPageActivity(context, bulletinBean.id, bulletinBean.state, bulletinBean.pvid);
        }
    }

    /**
     * Card form: the id is read through a CommonCardData cast and state is fixed at 0, so data and
     * objinfo must be non-null.
     */
    public static void startBulletinPageActivity(Context context, ArticleCardEntity bulletinBean) {
        if (context != null && bulletinBean != null) {
            // objinfo.id is cast to int to match the int newsid parameter of the shared overload.
            startBulletinPageActivity(context, (int) ((CommonCardData) bulletinBean.data).objinfo.id, 0, bulletinBean.pvid);
        }
    }

    /**
     * Common end point of the bulletin overloads; a null context launches nothing.
     */
    public static void startBulletinPageActivity(Context context, int newsid, int state, String pvid) {
        if (context != null) {
            SchemaUtil.startBulletinPageActivity(context, newsid, state, pvid);
        }
    }

    /**
     * Builds a picture-article URI from the entity. Precondition: info must be non-null, as it is
     * read without a check.
     */
    public static void startPictureArticleActivity(Context context, BaseNewsEntity info, String pvId) {
        // The detail source depends on cardtype: 10200 uses picinfo, any other value uses imgurl.
        String detailurl = info.cardtype == 10200 ? info.picinfo : info.imgurl;
        // newstype is always "0" here, and the card type goes along as a string so the target can
        // tell which source indexdetail came from.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/picarticledetail").buildUpon()
                .appendQueryParameter("newsid", "" + info.id)
                .appendQueryParameter("indexdetail", detailurl)
                .appendQueryParameter("title", info.title)
                .appendQueryParameter("publishtime", info.time)
                .appendQueryParameter("newstype", "0")
                .appendQueryParameter("replycount", info.replycount)
                .appendQueryParameter("pvid",pvId)
                .appendQueryParameter("cardtype", String.valueOf(info.cardtype))
                .build());

        IntentHelper.startActivity(context, intent);
    }

    /**
     * Opens the search home page through a URI; every argument goes in as a query parameter.
     */
    public static void startSearchActivity(Context context, String searchType, String animationType,
                                           String wordType, String searchWords, String recommend) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://search/home").buildUpon()
                .appendQueryParameter("searchtype", searchType)
                .appendQueryParameter("animationtype", animationType)
                .appendQueryParameter("wordtype", wordType)
                .appendQueryParameter("searchwords", searchWords)
                .appendQueryParameter("recommendword", recommend == null ? "" : recommend)
                .appendQueryParameter("disablepv","1")
                .build());

        IntentHelper.startActivity(context, intent);
    }

    /**
     * Form without syndynamicfrom.
     */
    public static void startPictureActivity(Context context, TuWenEntity info, String pvId) {
        startPictureActivity(context, info, pvId, null);
    }

    /**
     * Picture-text detail from a TuWenEntity. Unlike the card form, it sends picinfo as
     * indexdetail.
     */
    public static void startPictureActivity(Context context, TuWenEntity info, String pvId, String syndynamicfrom) {

        // Precondition: info must be non-null, as its fields are read directly.
        Uri.Builder builder = Uri.parse("autohome://article/pictextdetail").buildUpon()
                .appendQueryParameter("newsid", info.id + "")
                .appendQueryParameter("indexdetail", info.picinfo)
                .appendQueryParameter("title", info.title)
                .appendQueryParameter("publishtime", info.time)
                .appendQueryParameter("newstype", "0")
                .appendQueryParameter("replycount", info.replycount)
                    .appendQueryParameter("pvid",pvId);
        // The sync marker is added only when it is non-empty, so callers passing null or "" get a
        // URI without that key.
        if(!TextUtils.isEmpty(syndynamicfrom)){
            builder.appendQueryParameter("syndynamicfrom", syndynamicfrom);
        }
        Uri uri = builder.build();
        // The Intent carries only the URI and no action, unlike the card form that sets
        // ACTION_VIEW.
        Intent mIntent = new Intent();
        mIntent.setData(uri);
        IntentHelper.startActivity(context, mIntent);
    }

    /**
     * Card form of the picture-text page; the title comes from data.cardinfo and the time from
     * objinfo.lastupdatetime.
     */
    public static void startPictureActivity(Context context, ArticleCardEntity info, String pvId) {
        // A missing card, data or objinfo returns quietly. data.cardinfo is not checked, so it
        // must be present.
        if (info == null || info.data == null || ((CommonCardData) info.data).objinfo == null) return;
        CommonCardData data = (CommonCardData) info.data;
        // No indexdetail is sent for cards, so the target has only the id to work from.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/pictextdetail").buildUpon()
                .appendQueryParameter("newsid", data.objinfo.id + "")
                .appendQueryParameter("title", data.cardinfo.title)
                .appendQueryParameter("publishtime", data.objinfo.lastupdatetime)
                .appendQueryParameter("newstype", "0")
                .appendQueryParameter("replycount", data.objinfo.replycount)
                .appendQueryParameter("pvid",pvId)
                .build());
        IntentHelper.startActivity(context, intent);
    }

    /**
     * Form with an empty pvid.
     */
    public static void startKoubeiDetailActivity(Context context, KouBeiEntity info){
        startKoubeiDetailActivity(context,info,"");
    }

    /**
     * Opens a review detail page. The series and spec ids and names are packed into
     * info.evluateinfo, separated by a single separator character. Precondition: info must be
     * non-null.
     */
    public static void startKoubeiDetailActivity(Context context, KouBeiEntity info,String pvId){
        // An empty evluateinfo leaves temp null, so len stays 0 and all four fields stay "".
        String []temp = null;
        if(!TextUtils.isEmpty(info.evluateinfo)){
            // Java's split drops trailing empty strings. For example "1<sep>A<sep>2<sep>B" gives
            // four parts and fills all fields, while "1<sep>A<sep>2<sep>" gives only three.
            temp = info.evluateinfo.split("\u32a3");
        }
        int len = 0;
        if(temp != null){
            len = temp.length;
        }

        String seriesid = "", seriesname= "", specid = "", specname = "";
        // All four fields need at least four parts. With len 3 or less, every field stays ""
        // rather than being filled part by part.
        if(len > 3 && temp[0] != null){
            seriesid = temp[0];
        }

        if(len > 3 && temp[1] != null){
            seriesname = temp[1];
        }

        if(len > 3 && temp[2] != null){
            specid = temp[2];
        }

        if(len > 3 && temp[3] != null){
            specname = temp[3];
        }

        // The review id goes as a string and the last argument is fixed at "8".
        SchemaUtil.startKoubeiDetailActivity(context, seriesid, seriesname, specid, specname, String.valueOf(info.id),pvId,"8");
    }

    /**
     * 专题页：走 autohome://articlesubject 协议（ArticleSubjectActivity）。
     */
    public static void startArticleSubjectActivity(Context context, int subjectId) {
        SchemaUtil.startSubjectPageActivity(context, subjectId);
    }

    /**
     * 自媒体（优创）页面：按 mediatype 12~15 走 startUchuangPageActivity。
     */
    public static void startPlatformPageActivity(Fragment fragment, BaseNewsEntity entity) {
        // Uses the fragment's activity as context, so the fragment must be attached; fromsource is
        // null.
        startPlatformPageActivity(fragment.getActivity(), entity, null);
    }

    /**
     * Platform page entry that does not open the comment list.
     */
    public static void startPlatformPageActivity(Context context, BaseNewsEntity entity, String fromsource) {
        startUchuangPageActivity(context, entity, fromsource, false);
    }

    /**
     * Defaults gotoType to 0, notChangeType to false and fromwhere to -1.
     */
    public static void startUchuangPageActivity(Context context, BaseNewsEntity entity, String fromsource,boolean showcommentlist){
        startUchuangPageActivity(context,entity,fromsource,showcommentlist,0,false, -1);
    }

    /**
     * Same defaults, except that the caller chooses gotoType.
     */
    public static void startUchuangPageActivity(Context context, BaseNewsEntity entity, String fromsource,boolean showcommentlist,int gotoType){
        startUchuangPageActivity(context,entity,fromsource,showcommentlist,gotoType,false, -1);
    }

    /**
     * Reads mediatype, id and pvid from the entity, so entity must be non-null.
     */
    public static void startUchuangPageActivity(Context context, BaseNewsEntity entity, String fromsource,boolean showcommentlist,int gotoType,boolean notChangeType,int fromwhere){
        startUchuangPageActivity(context,entity.mediatype, String.valueOf(entity.id),
                entity.pvid,fromsource,showcommentlist,gotoType, notChangeType, fromwhere);
    }

    /**
     * Card form with notChangeType false and fromwhere -1.
     */
    public static void startUchuangPageActivity(Context context, ArticleCardEntity entity, String fromsource,boolean showcommentlist,int gotoType) {
        startUchuangPageActivity(context,entity,fromsource,showcommentlist,gotoType,false, -1);
    }

    /**
     * Card form: the media type and id come from the CommonCardData cast, so data and objinfo must
     * be present.
     */
    public static void startUchuangPageActivity(Context context, ArticleCardEntity entity, String fromsource,boolean showcommentlist,int gotoType,boolean notChangeType,int fromwhere){
        startUchuangPageActivity(context,((CommonCardData) entity.data).mediatype, String.valueOf(((CommonCardData) entity.data).objinfo.id), entity.pvid,fromsource,showcommentlist,gotoType,notChangeType,fromwhere);
    }

    /**
     * Routes by media type to one SchemaUtil page, with showcommentlist sent as "1" or "0". The
     * gotoType and notChangeType flags reach only the video branch.
     */
    public static void startUchuangPageActivity(Context context, int mediaType, String id,
                                                String pvid,String fromsource,boolean showcommentlist,int gotoType,boolean notChangeType,int fromwhere){
        // 12 goes to the long-article page, 13 to the short-article page, 14 and 82 to the video
        // page, and 15 to the audio page. Any other value, for example 11, launches nothing and
        // gives no error.
        switch (mediaType){
            case 12:
                SchemaUtil.startULongArticlePageActivity(context, id, showcommentlist ? "1" : "0", fromsource, pvid,fromwhere);
                break;
            case 13:
                SchemaUtil.startUShortArticlePageActivity(context, id,  showcommentlist ? "1" : "0", fromsource, pvid,fromwhere);
                break;
            case 14:
            case 82:
                SchemaUtil.startUVideoActivity(context, id, showcommentlist ? "1" : "0", fromsource, pvid,gotoType,notChangeType,fromwhere);
                break;
            case 15:
                SchemaUtil.startUAudioPageActivity(context, id, showcommentlist ? "1" : "0", fromsource, pvid, fromwhere);
                break;
        }
    }

    /**
     * Opens a user's center page through a URI carrying the id, name and source.
     */
    public static void startUserInfoActivty(Context context, String userId, String userName, String from) {
        Uri uri = Uri.parse("autohome://user/hiscenter").buildUpon()
                .appendQueryParameter("userid", userId)
                .appendQueryParameter("username", userName)
                .appendQueryParameter("from", from)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets this start from a non-Activity context such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentHelper.startActivity(context, intent);
    }

    /**
     * Opens the login page for a result under requestCode.
     */
    public static void startLoginActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/login"));
        IntentHelper.startActivityForResult(context, intent, requestCode);
    }

    /**
     * Login page for a result, with optional position hints in the query.
     */
    public static void invokeActivityForResult(Activity context, int fposition, int sposition,int requestCode) {
        Uri.Builder build = Uri.parse("autohome://login/login").buildUpon();
        // Positions of 0 or less are left out. For example fposition 2 and sposition 0 give only
        // "fposition=2".
        if(fposition > 0){
            build.appendQueryParameter("fposition", fposition+"");
        }
        if(sposition > 0){
            build.appendQueryParameter("sposition", sposition+"");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, build.build());
        IntentHelper.invokeActivityForResult(context, intent, requestCode);
    }

    /**
     * Fragment form: the login result comes back to the fragment.
     */
    public static void startLoginActivityForResult(Fragment context, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/login"));
        IntentHelper.startActivityForResult(context, intent, requestCode);
    }

    /**
     * Fragment form of the position-hinted login; the same rule drops positions of 0 or less.
     */
    public static void invokeActivityForResult(Fragment context, int fposition, int sposition, int requestCode){
        Uri.Builder build = Uri.parse("autohome://login/login").buildUpon();
        if(fposition > 0){
            build.appendQueryParameter("fposition", ""+fposition);
        }
        if(sposition > 0){
            build.appendQueryParameter("sposition", ""+sposition);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, build.build());
        IntentHelper.invokeActivityForResult(context, intent, requestCode);
    }

    /**
     * 话题聚合页
     *		路由：autohome://article/shortvideoactivity
     *		参数：
     *			topicid：话题ID
     *			source
     * @param topicid
     * @param source
     */
    public static void startSmallVideoActivePage(Context context,String topicid,String source) {
        // The topic id and source go in unchanged as query parameters.
        Uri uri = Uri.parse("autohome://article/shortvideoactivity").buildUpon()
                .appendQueryParameter("topicid", topicid)
                .appendQueryParameter("source", source)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        IntentHelper.startActivity(context, intent);
    }

    /**
     * 音乐详情页
     *		路由：autohome://article/shortmusicactivity
     *		参数：
     *			musicid：音乐ID
     * @param context
     * @param musicid
     */
    public static void startMusicActivePage(Context context ,String musicid) {
        // Builds the music page URI with only the music id.
        Uri uri = Uri.parse("autohome://article/shortmusicactivity").buildUpon()
                .appendQueryParameter("musicid", musicid)
                .build();
        // Logs the full URI at debug level before launching.
        Log.d("startMusicActivePage", "music = "+uri.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        IntentHelper.startActivity(context, intent);
    }

    /**
     *  Small Video 播放页
     *		路由：autohome://article/shortvideolist
     *		参数：
     *			source
     *			data
     *			cachekey：为空
     *			index：0
     *			datatype
     * @param context 上下文
     * @param source 来源
     * @param datajson 播放列表的数据源
     * @param datatype 数据类型
     */
    private static void startSmallVideoPlayPage(Context context, int source, String datajson,int datatype) {
        // Always sends an empty cachekey and an index of "0"; the list itself travels as JSON in
        // the data parameter.
        Uri uri = Uri.parse("autohome://article/shortvideolist").buildUpon()
                .appendQueryParameter("source", String.valueOf(source))
                .appendQueryParameter("cachekey","")
                .appendQueryParameter("index","0")
                .appendQueryParameter("data",datajson)
                .appendQueryParameter("datatype",""+datatype)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        IntentHelper.startActivity(context, intent);
    }


    /**
     * Like the datatype variant, but it sends the load mode under the key "loadmodel" plus bsid. A
     * null bsid becomes the text "null" through string concatenation.
     */
    private static void startNewSmallVideoPlayPage(Context context, int source, String datajson, int loadmode, String bsid) {
        Uri uri = Uri.parse("autohome://article/shortvideolist").buildUpon()
                .appendQueryParameter("source", String.valueOf(source))
                .appendQueryParameter("cachekey","")
                .appendQueryParameter("index","0")
                .appendQueryParameter("data",datajson)
                .appendQueryParameter("loadmodel",""+loadmode)
                .appendQueryParameter("bsid",""+bsid)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        IntentHelper.startActivity(context, intent);
    }

    /**
     * Public entry that derives datatype from source. Precondition: entity must be non-null, since
     * its jsonString is read.
     */
    public static void startSmallVideoPlayPage(Context context, int source, SmallVideoEntity entity) {
        // 按来源确定 datatype
        int datatype = 0;
        // For example, source 7 gives datatype 1, source 13 gives 10101, and any other source
        // keeps 0.
        switch (source) {
            case 7:
                datatype = 1;
                break;
            case 13:
                datatype = 10101;
                break;
            default:
                break;
        }
        // The entity travels only as its JSON string.
        startSmallVideoPlayPage(context,source,entity.jsonString, datatype);
    }

    /**
     * Public entry for the load-mode variant; it passes the entity's JSON string and bsid straight
     * through.
     */
    public static void startNewSmallVideoPlayPage(Context context, int source, SmallVideoEntity entity, int loadmodel, String bsid) {
        startNewSmallVideoPlayPage(context,source,entity.jsonString, loadmodel, bsid);
    }

    public static void startSmallVideoPlayPage(Context context, int source, ArticleCardEntity entity) {
    }
}
