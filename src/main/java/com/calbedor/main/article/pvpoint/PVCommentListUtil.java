/*
 * Posts analytics events for the comment list page. Two share events carry no parameters. The
 * other two take user, object and type or entrance values from the caller and post them under
 * numbered keys as click-style events.
 */
package com.calbedor.main.article.pvpoint;

import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

/**
 * 评论列表页相关pv事件
 */
public class PVCommentListUtil {

    /**----------------评论列表pv----------------------------------**/
    /***
     * 评论列表页,点击分享到其他按钮
     */
    public static void recordCommentShareOtherClickPV() {
        // Both share events post an empty parameter object, so only the event name tells them
        // apart.
        UmsParams params = new ArticleUmsParam();
        UmsAnalytics.postEventWithParams("comment_share_other", params);
    }

    /***
     * 评论列表页,点击分享转发文章按钮
     */
    public static void recordCommentShareArticleClickPV() {
        UmsParams params = new ArticleUmsParam();
        UmsAnalytics.postEventWithParams("comment_share_article", params);
    }

    /***
     * 评论列表页,全部评论按钮
     */
    public static void recordAllClickPV(int userid, int objectId, String entrance) {
        UmsParams params = new ArticleUmsParam();
        // The user id here comes from the caller, not from UmsAnalytics.
        params.put("userid", String.valueOf(userid), 1);
        params.put("objectid", String.valueOf(objectId), 2);
        params.put("entrance", entrance, 3);
        UmsAnalytics.postEventWithParams("check_all_comment_conversation", params);
    }

    /***
     * 资讯详情-c2点赞数据量统计
     */
    public static void recordPraisePVClick(String userId,
                                           int articleId, String typeId) {
        ArticleUmsParam param = new ArticleUmsParam();
        // The user id is already a String; String.valueOf turns null into "null".
        param.put("userid", String.valueOf(userId), 1);
        param.put("objectid", String.valueOf(articleId), 2);
        param.put("typeid", typeId, 3);
        UmsAnalytics.postEventWithParams("articleinfo_praise", param);
    }
}
