/*
 * Builds and posts analytics events for the article detail page and related screens. Each public
 * static method fills a fresh ArticleUmsParam with key/value pairs, the third argument of put
 * numbering the parameter. It then hands them to UmsAnalytics, either as a click-style event
 * through postEventWithParams or as an exposure through postEventWithShowParams. Several methods
 * check required ids first and post nothing when they are empty. List-based exposure events pair
 * entities with positions and serialize them through PVHomeUtil, while recordH5PvEvent forwards
 * arbitrary events sent from H5 pages. There are no static fields, so calls share no state and
 * need no order.
 */
package com.calbedor.main.article.pvpoint;

import android.text.TextUtils;
import android.util.Log;

import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.SeriesEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.RecommendSeriesEntity;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章详情页相关pv事件 Article Detail
 */
public class PVArticlePageUtils {

    /**
     * 文章顶部车系x"article_top_series_x"
     * */
    public static void recordArticleTopSeriesXClickPV(String newsId,
                                                      String seriesId,String specId){
        // Every method builds a new parameter object, so values never carry over between events;
        // here only slots 1, 3 and 4 are filled.
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("objectid", newsId, 1);
        param.put("seriesid", seriesId, 3);
        param.put("typeid", specId, 4);
        UmsAnalytics.postEventWithParams("article_top_series_x", param);
    }
    /**
     * 文章顶部x点击事件
     * */
    public static void recordMarketClueEnquiryArticleTopXDClickPV(String newsId,
                                                                  String seriesId,String specId){
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("objectid", newsId, 1);
        // The eid value is a fixed literal, identical to the one in the card-show event below, and
        // is passed through as is.
        param.put("eid", "3|1412001|37|0|203738|301680",2);
        param.put("seriesid", seriesId, 3);
        param.put("typeid", specId, 4);
        UmsAnalytics.postEventWithParams("market_clue_enquiry_article_top_xd", param);
    }

    /**
     * 文章顶部车系展示列表展示
     * */
    public static void recordArticleTopRecSeriesCardShowPV(String newsId,
                                                           String seriesId,String specId){
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("objectid", newsId, 1);
        param.put("eid", "3|1412001|37|0|203738|301680",2);
        param.put("seriesid", seriesId, 3);
        param.put("typeid", specId, 4);
        // Same parameters as the click event above, but posted through the show variant so it is
        // reported as an exposure.
        UmsAnalytics.postEventWithShowParams("article_top_rec_series_card", param);
    }

    /***
     * 评论页面进入启动量
     */
    public static void recordCommentClickPV(String typeId,
                                            String objectTypeId, String objectId) {
        ArticleUmsParam param = new ArticleUmsParam();
        // The user id is read from UmsAnalytics at call time and turned into text, so callers
        // never pass it in.
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("typeid", typeId, 2);
        param.put("objectid", objectId, 3);
        param.put("objecttypeid", objectTypeId, 4);
        UmsAnalytics.postEventWithParams("article_comment_page", param);
    }
    /**
     * 小视频事件点----反馈PV
     * */
    public static void recordSmallFeedbackClickPV(String newsid) {
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("objectid", newsid, 1);
        // Shares its event name with the show method below; only the posting method tells click
        // from exposure.
        UmsAnalytics.postEventWithParams("video_s_page_no_like", param);
    }
    /**
     * 小视频事件show----反馈PV
     * */
    public static void recordSmallFeedbackShowPV(String newsid) {
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("objectid", newsid, 1);
        UmsAnalytics.postEventWithShowParams("video_s_page_no_like", param);
    }

    /***
     * 文中小视频评论区长按事件点
     */
    public static void recordCommentLongClickPV(String articleId, String type) {
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("objectid", articleId, 1);
        param.put("typeid", type, 2);
        UmsAnalytics.postEventWithParams("article_touch_details_module", param);
    }

    /***
     * 瀑布流短视频评论区长按事件
     */
    public static void recordSCommentLongClickPV(String articleId, String type) {
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("objectid", articleId, 1);
        param.put("typeid", type, 2);
        UmsAnalytics.postEventWithParams("video_s_comment_module_details", param);
    }
    /**
     * 我的发布视频列表点击
     **/
    public static void recorMyReleaseVideoClickPV(String objectid,String position) {
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("objectid",  objectid, 1);
        param.put("position",  position, 2);
        UmsAnalytics.postEventWithParams("video_s_my_send_list", param);
    }
    /**
     * 文章详情页-相关推荐点击pv
     */
    public static void pvRelatedPersuaderPageClick(String pvId, String position, String objectid, String ptId) {
        // Posts nothing when either the pv id or the object id is empty; position and ptId may
        // still be empty.
        if (TextUtils.isEmpty(pvId) || TextUtils.isEmpty(objectid)) return;
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("pvid", pvId, 2);
        param.put("position", position, 3);
        param.put("objectid", objectid, 4);
        param.put("ptid", ptId, 5);
        UmsAnalytics.postEventWithParams("shuoke_detail_related", param);
    }

    public static void pvRelatedArticlePageClick(String pvId, int position, String objectid) {
        // Same guard as above: an empty pv id or object id means no event.
        if (TextUtils.isEmpty(pvId) || TextUtils.isEmpty(objectid)) return;
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("pvid", pvId, 2);
        // The int position is sent as text, e.g. 3 becomes "3".
        param.put("position", position+"", 3);
        param.put("objectid", objectid+"",4);
        UmsAnalytics.postEventWithParams("article_detail_related", param);
    }
    /**
     * 文章页底部pvShow事件
     * */
    public static void pvArticleDetailPageShow( String articleId,List<BaseNewsEntity> list){
        // Nothing is posted for an empty article id or a null or empty list.
        if (TextUtils.isEmpty(articleId) || list==null || list.size()<=0) return;;
        List<NewsPosition> listMap=new ArrayList<NewsPosition>();
        // Positions are zero-based list indexes, so the third entity is tagged with postion 2.
        for(int i = 0; i < list.size(); i++) {
            NewsPosition map =new NewsPosition();
            map.entity = list.get(i);
            map.postion = i;
            listMap.add(map);
        }
        // Serialized with the flag false here, while the sight-show event below passes true.
        JSONArray result= PVHomeUtil.getResultDataJson(listMap,false);
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("pvid",articleId,2);
        // itemcount is the number of entities passed in, e.g. a list of 5 gives "5"; the article
        // id is reported as pvid.
        param.put("itemcount",list.size()+"",3);
        param.put("itemlist",result.toString()+"",4);
        UmsAnalytics.postEventWithShowParams("article_detail_page", param);
    }
    /**
     * 动态banner底部show
     * */
    public static void pvArticleDetailPageSightShow( List<NewsPosition> list){
        // Unlike the method above, the caller supplies entries that already carry their positions.
        if (list==null || list.size()<=0) return;
        JSONArray result= PVHomeUtil.getResultDataJson(list,true);
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("itemcount",list.size()+"",1);
        param.put("itemlist",result.toString()+"",2);
        UmsAnalytics.postEventWithShowParams("article_detail_page_sight", param);
    }
    /**
     * 文章页评论悬浮窗显示
     * @param type
     * @param articleId
     */
    public static void pvArticlePageCommentIpadShow(String type, String articleId) {
        // Posts nothing if either the type or the article id is empty; the three click methods
        // below use the same guard.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(articleId)) return;
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("objectid", "" + articleId, 1);
        param.put("typeid", type, 2);
        // Same event name as the click method below; this one is reported as an exposure.
        UmsAnalytics.postEventWithShowParams("article_page_comment_ipad", param);
    }
    /**
     * 文章页评论悬浮窗点击（点击整个悬浮窗）
     * @param type
     * @param articleId
     */
    public static void pvArticlePageCommentIpadClick(String type, String articleId) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(articleId)) return;
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("objectid", "" + articleId, 1);
        param.put("typeid", type, 2);
        UmsAnalytics.postEventWithParams("article_page_comment_ipad", param);
    }

    /**
     * 文章页评论悬浮窗关闭按钮点击
     * @param type
     * @param articleId
     */
    public static void pvAticlePageCommentIpadCloseClick(String type, String articleId) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(articleId)) return;
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("objectid", "" + articleId, 1);
        param.put("typeid", type, 2);
        UmsAnalytics.postEventWithParams("article_page_comment_ipad_close", param);
    }

    /**
     * 文章页评论悬浮窗立即查看点击
     * @param type
     * @param articleId
     */
    public static void pvArticlePageCommentIpadGoClick(String type, String articleId) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(articleId)) return;
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("objectid", "" + articleId, 1);
        param.put("typeid", type, 2);
        UmsAnalytics.postEventWithParams("article_page_comment_ipad_go", param);
    }

    /**
     * 文章页视频首次播放上报
     *
     * @param newsId ：视频新闻Id
     */
    public static void recordArticleH5FirstPlayClickPV(String newsId, String videoId) {
        // Typed as UmsParams but created as ArticleUmsParam, like the other video events below.
        UmsParams param = new ArticleUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", newsId, 2);
        // The video id goes under session_id; the play and stop events below use the same layout
        // and differ only by event name.
        param.put("session_id", videoId, 3);
        UmsAnalytics.postEventWithParams("article_first_video_play", param);
    }
    /**
     * 文章页视频播放量
     *
     * @param newsId ：视频新闻Id
     */
    public static void recordArticleH5PlayClickPV(String newsId, String videoId) {
        UmsParams param = new ArticleUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", newsId, 2);
        param.put("session_id", videoId, 3);
        UmsAnalytics.postEventWithParams("article_video_play", param);
    }
    /**
     * 文章页视频播放结束pv
     *
     * @param newsId ：视频新闻Id
     */
    public static void recordArticleH5PlayStopClickPV(String newsId, String videoId) {
        UmsParams param = new ArticleUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", newsId, 2);
        param.put("session_id", videoId, 3);
        UmsAnalytics.postEventWithParams("article_video_play_stop", param);
    }

    /**
     * 文章页视频放大按钮
     *
     * @param newsId ：视频新闻Id
     */
    public static void recordArticleH5VideoFullClickPV(String newsId) {
        UmsParams param = new ArticleUmsParam();
        param.put("objectid", newsId, 1);
        UmsAnalytics.postEventWithParams("article_page_videos_full", param);
    }

    /**
     * 清晰度点击
     *
     * @param clickType 清晰度类型
     */
    public static void pvAritlceVideoClearClick(int clickType, String newsId) {
        UmsParams param = new ArticleUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", newsId, 2);
        // The numeric clarity type is sent as text, e.g. 2 becomes "2".
        param.put("typeid", String.valueOf(clickType), 3);
        UmsAnalytics.postEventWithParams("aritlce_video_clear", param);
    }


    /***
     * 文章详情——更多点击事件
     ***/
    public static void pvArticleDetailMoreClick(String articleId, String isHot) {
        // Only the article id is required; isHot may be empty or null.
        if (TextUtils.isEmpty(articleId)) return;
        UmsParams param = new ArticleUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("typeid", isHot, 2);
        param.put("objectid", articleId, 3);
        UmsAnalytics.postEventWithParams("article_detail_more", param);
    }

    /***
     * 文章详情——车系点击事件
     ***/
    public static void pvArticleDetailSeriesClick(String articleId, String position,String seriesId) {
        // Returns only when both ids are empty; for example an empty article id with series "12"
        // still posts.
        if (TextUtils.isEmpty(articleId) && TextUtils.isEmpty(seriesId)) return;
        UmsParams param = new ArticleUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", articleId, 2);
        param.put("position", position, 3);
        param.put("seriesid", seriesId, 4);

        UmsAnalytics.postEventWithParams("article_detail_series", param);
    }

    /**
     * 文章详情页VR按钮
     */
    public static void pvArticlePageVRClick(String articleId,String seriesId) {
        // Delegates to the shared VR method with a fixed event name.
        pvArticlePageVRCommonClick("article_page_vr", articleId,seriesId);

    }

    public static void pvArticlePageVRCommonClick(String pvKey, String articleId, String seriesId) {
        // Since && binds tighter than ||, this returns when pvKey is empty, or when the article id
        // and the series id are both empty.
        if (TextUtils.isEmpty(pvKey) || TextUtils.isEmpty(articleId) && TextUtils.isEmpty(seriesId)) return;
        UmsParams param = new ArticleUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);

        param.put("objectid", articleId, 2);
        param.put("seriesid", seriesId, 3);
        UmsAnalytics.postEventWithParams(pvKey, param);
    }

    /**
     * Joins each entry's seriesid with commas, e.g. ids 10 and 20 give "10,20"; a null or empty
     * list gives "".
     */
    private static String getSeries(ArrayList<SeriesEntity> list) {
        if (CollectionUtils.isEmpty(list)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).seriesid);
            sb.append(",");
        }
        // Drops the trailing comma left by the loop.
        if (sb.length() >= 1) {
            return sb.substring(0, sb.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * 文章详情页问答详情按钮点击
     */
    public static void pvArticlePageRelatedQuestionnaireClick(String articleId) {
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", articleId, 2);
        UmsAnalytics.postEventWithParams("article_page_ask_search", param);
    }

    /**
     * 运营位展示
     */
    public static void pvArticlePageOperationIconShow(int icon_type) {
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // The icon type is sent as text.
        params.put("typeid", "" + icon_type, 2);
        UmsAnalytics.postEventWithShowParams("article_page_collo_position", params);

    }

    /**
     * 运营位点击
     */
    public static void pvArticlePageOperationIconClick(int icon_type) {
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", "" + icon_type, 2);
        // Same event name as the show method above; only the posting method distinguishes the
        // click.
        UmsAnalytics.postEventWithParams("article_page_collo_position", params);

    }

    /**
     * 点击返回顶部
     */
    public static void pvArticleDetailBackTopClick() {
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("article_detail_backtop", params);

    }

    /*
     * 文章页展示菜单
     */
    public static void pvArticlePageMenuClick(String articleId) {
        UmsParams params = new ArticleUmsParam();
        // A null article id is replaced with an empty string before being put.
        params.put("objectid", articleId==null?"":articleId, 1);
        UmsAnalytics.postEventWithParams("article_page_menu", params);
    }

    /*
     * 点击手动推的PK指数或者排行榜通用pv
     */
    public static void pvTopicDetailPkOrVoteClick(String typeId) {
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", typeId, 2);
        UmsAnalytics.postEventWithParams("article_page_person_vote", params);

    }

    /**
     * aritlce_all_article_page_praise点赞数据量统计
     */
    public static void recordArticleDetailPraisePVClick(int articleId) {
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", String.valueOf(articleId), 2);
        UmsAnalytics.postEventWithParams("aritlce_all_article_page_praise", param);
    }
    /**
     *
     * 报价列表页列表点击
     *
     * @param specid 对象id
     * @param cityid 位置
     */
    public static void pvPriceListPageClick(int specid, int cityid) {
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(specid), 2);
        // The city id is reported under the position key and the spec id under objectid.
        params.put("position", String.valueOf(cityid), 3);
        UmsAnalytics.postEventWithParams("price_list_page", params);
    }


    /**文章底部关注*/
    public static void pvFinalPageAttentionClick(int articleId,int isHot, boolean isFollow,String userId){
        UmsParams params = new ArticleUmsParam();
        params.put("objectid", String.valueOf(articleId), 1);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        params.put("typeid", String.valueOf(isHot), 3);
        // classid is "0" when isFollow is true and "1" when it is false.
        params.put("classid",isFollow?"0":"1" , 4);
        // Concatenation turns a null userId into the text "null".
        params.put("author",userId+"",5);
        LogUtil.d("tester", "isFollow:" + isFollow);
        UmsAnalytics.postEventWithParams("app_final_page_follow", params);
    }

    public static void pvVideoFinalPageAttentionClick(int articleId, boolean isFollow, String userId) {
        UmsParams params = new ArticleUmsParam();
        params.put("objectid", String.valueOf(articleId), 1);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        // typeid is fixed to "1" here, while the article variant above takes it from isHot; the
        // event name also differs.
        params.put("typeid", "1", 3);
        params.put("classid", isFollow ? "0" : "1", 4);
        params.put("author", userId+"", 5);
        UmsAnalytics.postEventWithParams("news_final_page_folllow", params);
    }

    /**文章详情-收藏点击
     * article_page_collect_tab
     * @param objectid
     * @param seriesid
     */
    public static void pvArticlePageCollectTabClick(String objectid,String seriesid)
    {
        UmsParams param=new ArticleUmsParam();
        param.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("objectid",objectid,2);
        param.put("seriesid",seriesid,3);
        UmsAnalytics.postEventWithParams("article_page_collect_tab",param);
    }

    /**
     * 推荐位置埋点
     *
     * @param articleId 文章id
     * @param seriesId 车系id
     * @param position 位置
     */
    public static void pvArticlePageBottomSeriesClick(String articleId, String seriesId, String position, String typeId, boolean isAskPrice) {
        UmsParams param=new ArticleUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("objectid",articleId,2);
        param.put("seriesid",seriesId,3);
        param.put("position",position,4);
        param.put("typeid",typeId,5);
        // pageid is always "0"; enfromid gets its literal only for ask-price clicks and is empty
        // otherwise.
        param.put("pageid","0",6);
        param.put("enfromid", isAskPrice ? "1nza10000062" : "",7);
        // The city comes from the user's chosen city, not the located one.
        String city = LocationHelper.getInstance().getChoseCityId();
        // The braces are literal text, so city "1" and series "2" give "CSH+{1}+{2}+{}"; the
        // string is built and logged before the ask-price check.
        String copaStr=String.format("CSH+{%s}+{%s}+{%s}",city,seriesId,"");
        Log.i("xxc", "pvArticlePageBottomSeriesClick: copaStr=>"+copaStr);
        // For plain clicks copa is cleared, so it is filled only when isAskPrice is true.
        if (!isAskPrice) {
            copaStr = "";
        }
        param.put("copa",copaStr,8);

        UmsAnalytics.postEventWithParams("app_final_page_bottom_series",param);
    }

    /**
     * Target type for Gson parsing in the JSON overload below; field names must match the JSON
     * keys pvid, position, objectid and objecttype.
     */
    class PvInfo{
        public String pvid;
        public String position;
        public String objectid;
        public String objecttype;

        public String getPvid() {
            return pvid;
        }

        public void setPvid(String pvid) {
            this.pvid = pvid;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getObjectid() {
            return objectid;
        }

        public void setObjectid(String objectid) {
            this.objectid = objectid;
        }

        public String getObjecttype() {
            return objecttype;
        }

        public void setObjecttype(String objecttype) {
            this.objecttype = objecttype;
        }
    }

    /**
     * 站外推荐
     * pvDataJson json类型
     */
    public static void pvTheThirdRelatedClick(String pvDataJson) {
        try {
            Gson g = new Gson();
            // Gson returns null for a null input string, and the call on the next line then
            // throws; that exception and any parse error are caught and printed, and no event is
            // posted.
            PvInfo pvInfo = g.fromJson(pvDataJson,PvInfo.class);
            pvTheThirdRelatedClick(pvInfo.getPvid(),pvInfo.getPosition(),pvInfo.getObjectid(),pvInfo.getObjecttype());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void pvTheThirdRelatedClick(String pvid, String position, String objectId,String objectType) {
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("pvid", pvid, 2);
        // The position is reported under positionid and the object type under objecttypeid.
        params.put("positionid", position, 3);
        params.put("objectid", objectId, 4);
        params.put("objecttypeid", objectType, 5);

        UmsAnalytics.postEventWithParams("the_third_article_page_related", params);
    }

    /**
     * 记录H5页面传来的埋点事件
     */
    public static void recordH5PvEvent(String eventId , String pageId, JSONObject jsonObject , JSONObject jsonCommon) {
        // Both the event id and the page id are required; otherwise nothing is posted.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(pageId)){
            return;
        }
        UmsParams params = new ArticleUmsParam();
        // 事件参数按顺序编号
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            // Event parameters are numbered from 1 in iterator order, e.g. keys "a" then "b" get 1
            // and 2.
            int index = 1;
            while(keys.hasNext()) {
                String key = keys.next();
                // optString gives the text form of non-string values and "" for a key without a
                // value.
                String value = jsonObject.optString(key);
                params.put(key, value, index);
                index ++;
            }
        }
        if (jsonCommon != null) {
            Iterator<String> keys = jsonCommon.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                String value = jsonCommon.optString(key);
                // Common parameters are added without a number, unlike the event parameters above.
                params.put(key, value);
            }
        }
        // Unlike the other methods, this posts through postEvent with the application context, the
        // given page id and the raw parameter map.
        UmsAnalytics.postEvent(AHBaseApplication.getContext(),eventId, pageId,params.getHashMap());
    }

    /**
     * 推荐车系
     * @param referArgs 车系参数对象
     */
    public static void recordRecommendSeries(String articleId, RecommendSeriesEntity referArgs, int articleType) {

        // Nothing is posted when the entity or its series list is null.
        if (referArgs == null || referArgs.seriesList == null) {
            return;
        }

        UmsParams param = new ArticleUmsParam();
        param.put("objectid", articleId, 1);
        // Series ids, competing series ids and the business id come from the entity's getters; the
        // article type is sent as text.
        param.put("seriesids", referArgs.getPvDataSeriesId(), 2);
        param.put("jp_series", referArgs.getPvDataCompeteSeriesId(), 3);
        param.put("typeid", articleType + "", 4);
        param.put("classid", referArgs.getPvDataBusinessId(), 5);
        param.put("pvid", referArgs.pvid, 6);
        // Fixed eid literal, different from the one used by the top series card events.
        param.put("eid", "3|1412001|37|0|203673|301543", 7);
        UmsAnalytics.postEventWithShowParams("article_bottom_rec_series_card", param);
    }

    /**
     * 获取城市定位
     */
    private static String obtainCityId() {
        // Falls back to "0" when the current city id is null or empty.
        String cityId = LocationHelper.getInstance().getCurrentCityId(false);
        if (TextUtils.isEmpty(cityId)) {
            cityId = "0";
        }
        return cityId;
    }
}
