/*
 * Static helpers that record article, video and car-series analytics events through UmsAnalytics.
 * Most methods fill an ArticleUmsParam with numbered fields and post it at once. Plain posts are
 * used for clicks, and postEventWithShowParams is used for card impressions. Ints are turned into
 * strings before being added. Two begin/end pairs measure durations through static start-time
 * fields, and pvVideoCarFragmentPV opens and closes a page view, so those calls need
 * begin-then-end order.
 */
package com.calbedor.main.article.pvpoint;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

public class PVArticleListUtil {

    /**
     * Shared by beginCarSerisePageSecondList and endCarSerisePageSecondList. It is a single static
     * value, so a second begin before an end overwrites the first start time.
     */
    private static long seriesArticleStartTime;
    public static void beginCarSerisePageSecondList(){
        seriesArticleStartTime = System.currentTimeMillis();
    }

    public static void endCarSerisePageSecondList(String typeId, long endTime){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("typeid", typeId ,1);
        // The duration uses the caller's endTime, not the clock: start 1000 and endTime 4500 give
        // times "3500". If begin was never called, start is 0 and times equals endTime.
        params.put("times", (endTime - seriesArticleStartTime) + "" ,2);
        UmsAnalytics.postEventWithParamsStatus("car_serise_page_second_list", params);
    }

    /**
     * A separate start time for the small-video timer, so it does not disturb the list timer
     * above.
     */
    private static long seriesVideoStartTime;

    public static void pvSeriesSmallVideoStart(){
        seriesVideoStartTime = System.currentTimeMillis();
    }

    public static void pvSeriesSmallVideoEnd(String typeId){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("typeid", typeId ,1);
        // Unlike the list timer, the end time is read from the clock here. The result goes under
        // the same event name, with the duration in times.
        params.put("times", (System.currentTimeMillis() - seriesVideoStartTime) + "" ,2);
        UmsAnalytics.postEventWithParamsStatus("car_serise_page_second_list", params);
    }

    public static void pvVideoCarFragmentPV(boolean start, String seriseId){
        // true opens a page view carrying the series and user ids. false closes it by event name
        // only, so each true call needs a later false call for the same page.
        if(start){
            ArticleUmsParam ums = new ArticleUmsParam();
            ums.put("seriesid", seriseId + "", 1);
            ums.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
            UmsAnalytics.pvBegin("car_series_channel_series_video_list", ums);
        }else{
            UmsAnalytics.pvEnd("car_series_channel_series_video_list");
        }
    }

    /**
     * 热门话题点击PV
     */
    public static void recordHotTopicItemClickPV(String typeId, int objectId, int position, String pvId){
        ArticleUmsParam ums = new ArticleUmsParam();
        ums.put("typeid", typeId ,1);
        ums.put("objectid", "" + objectId ,2);
        ums.put("position", "" + position,3);
        // String concatenation turns a null pvId into the text "null". The card methods below pass
        // pvid unchanged.
        ums.put("pvid", "" + pvId,4);
        UmsAnalytics.postEventWithParams("article_hot_topic_focus_list", ums);
    }
    public static void recordTopicFollowCard1Click(int typeId , int objectId ,int position, String pvid,String classId){
        // Held as the UmsParams base type, which is enough for put and posting.
        UmsParams ums = new ArticleUmsParam();
        ums.put("typeid", typeId + "" , 1);
        ums.put("objectid", objectId + "" , 2);
        ums.put("position", position + "", 3);
        ums.put("pvid", pvid , 4);
        ums.put("classid", classId, 5);
        UmsAnalytics.postEventWithParams("article_topic_follow_card_1", ums);
    }
    public static void recordTopicFollowCard2Click(int typeId , int objectId ,int position, String pvid){
        // Same fields as recordTopicFollowCard1Click except classid, posted under a separate event
        // name.
        UmsParams ums = new ArticleUmsParam();
        ums.put("typeid", typeId + "" , 1);
        ums.put("objectid", objectId + "" , 2);
        ums.put("position", position + "", 3);
        ums.put("pvid", pvid , 4);
        UmsAnalytics.postEventWithParams("article_topic_follow_card_2", ums);
    }
    /**
     *帖子列表的二级列表的点击PV
     * @param position
     * @param pvType
     * @param contentid
     */
    public static void recordTopicArticleListClickPV(int position,int pvType,String contentid){
        // The slot order differs from most methods here: userid is slot 1 and typeid slot 3. The
        // user id is read at call time.
        UmsParams params = new ArticleUmsParam();
        params.put("userid","" + UmsAnalytics.getUserId() ,1);
        params.put("position", "" + position ,2);
        params.put("typeid", "" + pvType ,3);
        params.put("objectid", contentid ,4);
        UmsAnalytics.postEventWithParams("aritlce_topic_article_list", params);
    }


    public static void recordPicListClickPV(int position,int pvType,String contentid, String pvid){
        UmsParams params = new ArticleUmsParam();
        params.put("userid","" + UmsAnalytics.getUserId() ,1);
        params.put("position", String.valueOf(position) ,2);
        params.put("typeid", String.valueOf(pvType) ,3);
        params.put("objectid", contentid ,4);
        // pvid takes slot 7, leaving slots 5 and 6 unused for this event.
        params.put("pvid", pvid ,7);
        UmsAnalytics.postEventWithParams("pic_list_page", params);
    }

    public static void recordPicListVRClickPV(String seriesid){
        ArticleUmsParam ums = new ArticleUmsParam();
        ums.put("seriesid", seriesid ,1);
        ums.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        UmsAnalytics.postEventWithParams("car_pic_vr_list", ums);
    }

    /**
     * 自动生成帖子首页排头点击的PV
     * @param typeId
     */
    public static void recordAritlceEnergyListNavClickPV(int typeId){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("typeid",String.valueOf(typeId) ,1);
        UmsAnalytics.postEventWithParams("aritlce_energy_article_list_nav", params);
    }

    public static void recordArticleEnergyArticleListItemClick(BaseNewsEntity item, int position,String classid){
        // item must not be null, since its mediatype, id and pvid are read without checks. -1
        // stays for any mediatype not listed below, so an unknown type is still posted with typeid
        // "-1".
        int type = -1;
        // Maps mediatype to a compact typeid from 1 to 9. For example, mediatype 35 becomes 4 and
        // mediatype 12 becomes 7.
        if(item.mediatype == 1) {//图文
            type = 1;
        } else if(item.mediatype == 3) {//视频
            type = 2;
        } else if(item.mediatype == 10) {//贴子
            type = 3;
        } else if(item.mediatype == 35) {//行情报价
            type = 4;
        } else if(item.mediatype == 26) {//一个词
            type = 5;
        } else if(item.mediatype == 6) {//车型库
            type = 6;
        } else if(item.mediatype == 12) {//经销商资源
            type = 7;
        } else if(item.mediatype == 13) {//联盟
            type = 8;
        } else if(item.mediatype == 14) {//文集
            type = 9;
        }

        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid",String.valueOf(UmsAnalytics.getUserId()) ,1);
        params.put("typeid",type + "" ,2);
        params.put("objectid",item.id + "" ,3);
        params.put("position",position + "" ,4);
        params.put("classid",classid,5);
        // pvid comes from the entity itself rather than from a parameter.
        params.put("pvid",item.pvid,7);
        UmsAnalytics.postEventWithParams("aritlce_energy_article_list", params);
    }

    /**
     * 自动生成帖子首页排头热门话题PV
     * @param objectId
     * @param position
     */
    public static void recordEnergyTopicItemClickPV(int objectId,int position){
        ArticleUmsParam params = new ArticleUmsParam();
        // No userid is attached to this event, unlike the energy list click and refresh events.
        params.put("objectid", "" + objectId ,1);
        params.put("position","" + position ,2);
        UmsAnalytics.postEventWithParams("aritlce_energy_article_list_topic", params);
    }

    /**
     * 自动生成帖子列表刷新PV
     */
    public static void recordAritlceEnergyArticleListRefresh(){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid",String.valueOf(UmsAnalytics.getUserId()) ,1);
        UmsAnalytics.postEventWithParams("aritlce_energy_article_list_refresh", params);
    }

    public static void recordTopicNavItemClickPV(String id) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid",String.valueOf(UmsAnalytics.getUserId()) ,1);
        params.put("objectid",id ,2);
        UmsAnalytics.postEventWithParams("article_topic_class_tab", params);
    }

    public static void recordTopicListPkCardClickPV(String id) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid",String.valueOf(UmsAnalytics.getUserId()) ,1);
        params.put("objectid",id ,2);
        UmsAnalytics.postEventWithParams("article_pk_card", params);
    }

    //    userid
    public static void recordTopicListPkCardShowPV(){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid",String.valueOf(UmsAnalytics.getUserId()) ,1);
        // A show event under the same name that recordTopicListPkCardClickPV uses for clicks. The
        // two are told apart by the posting method.
        UmsAnalytics.postEventWithShowParams("article_pk_card", params);
    }

    //    objectid
    public static void recordAutoShowListTuanCardShowPV(String pvContent){
        // pvContent is passed straight through as objectid. The three auto-show card methods
        // differ only in event name.
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid",pvContent ,1);
        UmsAnalytics.postEventWithShowParams("article_car_show_list_tuan", params);
    }

    //    objectid
    public static void recordAutoShowListSmallVideoCardShowPV(String pvContent){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid",pvContent ,1);
        UmsAnalytics.postEventWithShowParams("article_car_show_list_s_videos", params);
    }

    //    objectid
    public static void recordAutoShowListMainThemeCardShowPV(String pvContent){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid",pvContent ,1);
        UmsAnalytics.postEventWithShowParams("article_car_show_list_zhut", params);
    }

    //    车型频道页中部 经销商卡（日常）pv
    public static void recordAutoShowListMainCpsRnCardShowPv(String flbnb,String series_id,String spec_id,String city_id){
        ArticleUmsParam param = new ArticleUmsParam();
        // This show event uses the put overload without a slot number. The matching click method
        // below numbers the same four fields 1 to 4.
        param.put("flbnb",flbnb);
        param.put("series_id",series_id);
        param.put("spec_id",spec_id);
        param.put("city_id",city_id);
        UmsAnalytics.postEventWithShowParams("auto_dlr_ics_common_xj",param);
    }

    //    zoneid
    public static void recordAutoShowListZoneShowPV(String pvContent){
        // The value is a zone id according to the comment above, yet it is still sent in the
        // objectid field.
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid",pvContent ,1);
        UmsAnalytics.postEventWithShowParams("article_car_show_list_zone", params);
    }

    //    车型频道页中部 经销商卡（日常）点击pv
    public static void recordAutoShowMainCpsRnCardClickPV(String flbnb,String series_id,String spec_id,String city_id){
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("flbnb",flbnb,1);
        param.put("series_id",series_id,2);
        param.put("spec_id",spec_id,3);
        param.put("city_id",city_id,4);
        UmsAnalytics.postEventWithParams("auto_dlr_ics_common_xj_click",param);
    }

    //    userid
    public static void recordTopicListFollowCardShowPV(){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid",String.valueOf(UmsAnalytics.getUserId()) ,1);
        UmsAnalytics.postEventWithShowParams("article_pk_card", params);
    }

    //    userid
    public static void recordOriginalListHotCardMoreClickPV(){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid",String.valueOf(UmsAnalytics.getUserId()) ,1);
        // Click on the hot card's more entry. recordOriginalListHotCardShowPV below posts the show
        // event for the card itself.
        UmsAnalytics.postEventWithParams("aritlce_originalchannel_hotcard_more", params);
    }

    //userid
    public static void recordOriginalListHotCardShowPV(){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid",String.valueOf(UmsAnalytics.getUserId()) ,1);
        UmsAnalytics.postEventWithShowParams("aritlce_originalchannel_hotcard",params);
    }

    //    userid，position，objectid
    public static void recordOriginalListHotCardItemClickPV(String pos,String id){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()) ,1);
        // pos arrives as a string and is sent unchanged, unlike the int positions converted
        // elsewhere.
        params.put("position", pos,2);
        params.put("objectid",id ,3);
        UmsAnalytics.postEventWithParams("article_originalchannel_topic_list", params);
    }

    /*tab id
      class id
      objectid 对象id（资讯：资讯id）
      position 所处位置
      cardtypeid 卡片类型id（资讯：1图文 3视频 10帖子 35升级版行情）
      objecttypeid 对象类型id（资讯：1图文 3视频	10帖子	35升级版行情 ）
      pvid
     */
    public static void recordArticleCarNewsListPV(String tabId,String classId,String objId,int cardType,int position,int objType,String pvId){
        ArticleUmsParam params = new ArticleUmsParam();
        // The tab id goes into the typeid field. cardType and objType are sent as given, with no
        // mapping like the one in recordArticleEnergyArticleListItemClick.
        params.put("typeid",tabId ,1);
        params.put("classid",classId ,2);
        params.put("objectid",objId ,3);
        params.put("cardtypeid",cardType + "" ,4);
        params.put("position",position + "",5);
        params.put("objecttypeid",objType + "",6);
        params.put("pvid",pvId,7);
        UmsAnalytics.postEventWithParams("article_car_newes_list", params);
    }

    public static void recordArticleCarVideoListPV(String objId,String seriesId,String typeid){
        // All three values are strings and are sent unchanged, so a null becomes whatever
        // ArticleUmsParam stores for null.
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid",objId ,1);
        params.put("seriesid",seriesId,2);
        params.put("typeid",typeid,3);
        UmsAnalytics.postEventWithParams("article_car_video_list", params);
    }

    /**
     * 视频小视频点击pv
     * @param objectId
     * @param position
     * @param typeid 二级tab
     * @param classid 频道
     * @param seriesid 车系id
     * @param sec_classid 一级tab id
     * @param isPrePlay 为1时上报true
     */
    public static void recordSeriesSmallVideoClickPv(String objectId, int position,int typeid,int classid,int seriesid,int sec_classid,int isPrePlay){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid",objectId,1);
        params.put("position",position + "",2);
        // -1 marks an absent value and is sent as an empty string: typeid -1 gives "" and typeid
        // 12 gives "12". The same holds for classid, seriesid and sec_classid, while position is
        // always sent as a number.
        params.put("typeid",typeid == -1 ? "" : typeid + "",3);
        params.put("classid",classid == -1 ? "" : classid + "",4);
        params.put("seriesid",seriesid == -1 ? "" : seriesid + "",5);
        params.put("sec_classid",sec_classid == -1 ? "" : sec_classid + "",6);
        // Only isPrePlay 1 gives "true". 0, 2 or any other value gives "false".
        params.put("isjx",isPrePlay == 1 ? "true" : "false",7);
        UmsAnalytics.postEventWithParams("video_s_play_series_list", params);
    }

    /**
     *
     * @param id
     * @param isArticleNews true:图文，false视频
     */
    public static void recordCarSeriesChannelSeriesArticleListPV(String id, boolean isArticleNews){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("seriesid",id ,1);
        params.put("userid",String.valueOf(UmsAnalytics.getUserId()) ,2);
        // true sends typeid "1" and false sends "2", so the event carries no other content kind.
        params.put("typeid",isArticleNews?"1":"2" ,3);
        UmsAnalytics.postEventWithParams("car_series_channel_series_article_list", params);
    }

    public static void clickVideoSplaySeriesListNavPV(String obj) {
        ArticleUmsParam params = new ArticleUmsParam();
        // obj is sent unchanged as the only field, with no user id attached.
        params.put("objectid",obj,1);
        UmsAnalytics.postEventWithParams("video_s_play_series_list_nav", params);
    }
}
