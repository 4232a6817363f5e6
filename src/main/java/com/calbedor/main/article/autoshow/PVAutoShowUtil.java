/*
 * Static reporting helpers for the auto show list screen. Each event method builds an
 * ArticleUmsParam that holds the current user id plus the event's fields, tags each field with a
 * number counting up from 1, and hands it to UmsAnalytics under a fixed event name.
 * pvAutoShowFragmentPV brackets a page view, so a call with true is paired with a later call with
 * false under the same event name. The two obtain methods turn a BaseNewsEntity into a numeric
 * typeid code for reporting, and they differ in several mediatype mappings. The class has no
 * fields, so no state is kept between calls.
 */
package com.calbedor.main.article.autoshow;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

/**
 * @Title: PVAutoShowUtil
 * @Package com.calbedor.main.article.autoshow
 */
public class PVAutoShowUtil {

    /**
     * 资讯— 车展列表页pv
     */
    public static void pvAutoShowFragmentPV(boolean isStart,int type,String value) {
        // On start the page view opens with classid built as type-value, so type 3 and value "hot"
        // give "3-hot". On end only the name "article_car_show_list" is passed, the same one used
        // to begin.
        if (isStart) {// 资讯— 车展列表页pv开始
            ArticleUmsParam params = new ArticleUmsParam();
            params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
            params.put("classid", type +"-"+ value, 2);
            UmsAnalytics.pvBegin("article_car_show_list", params);
        } else {// 资讯— 车展列表页pv结束
            UmsAnalytics.pvEnd("article_car_show_list");
        }
    }

    /**
     * 资讯— 车展列表大图点击事件
     */
    public static void pvAutoShowBannerClick(int typeId, String objectId,int position) {
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // Concatenating with an empty string turns the int codes into text, so typeId 2 and
        // position 0 are sent as "2" and "0".
        params.put("typeid", "" + typeId, 2);
        params.put("objectid", objectId, 3);
        params.put("position", "" + position, 4);
        UmsAnalytics.postEventWithParams("article_car_show_focu_pic", params);
    }

    /**
     * 资讯— 车展列表点击事件
     * module 默认为 "0"
     */
    public static void pvAutoShowListItemClick(int typeId, String objectId, String position,
                                               int type, String value) {
        // Delegates to the six-argument overload, which posts the same event, so the two overloads
        // differ only in the module value.
        pvAutoShowListItemClick(typeId, objectId, position, type,value,"0");
    }

    /**
     * 资讯— 车展列表点击事件
     * detailPosition 详细点击位置
     */
    public static void pvAutoShowListItemClick(int typeId, String objectId, String position,
             int type,String value,String detailPosition) {
        // Posts under "article_car_show_list", the same name pvAutoShowFragmentPV uses for its
        // page view, and position goes in as the caller's text unchanged.
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", "" + typeId, 2);
        params.put("objectid", objectId, 3);
        params.put("position", position, 4);
        params.put("classid", type + "-" + value, 5);
        // Slot 6 takes the last argument detailPosition, while position goes to slot 4.
        params.put("module", detailPosition, 6);
        UmsAnalytics.postEventWithParams("article_car_show_list", params);
    }

    /**
     * 资讯— 车展列表了解更多点击事件
     */
    public static void PVAutoShowArticleCarShowListMoreNav(String typeId) {
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // Concatenating a String with "" leaves it as it is, but a null typeId becomes the text
        // "null".
        params.put("typeid", ""+typeId, 2);
        UmsAnalytics.postEventWithParams("article_car_show_list_more_nav",params);
    }

    /**
     * 资讯— 车展列表编辑推荐点击时间
     */
    public static void PVAUtoShowEditorRecommend(String typeId, String classId) {
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", "" + typeId, 2);
        // As above, a null typeId or classId is sent as "null".
        params.put("classid", "" + classId, 3);
        UmsAnalytics.postEventWithParams("article_car_show_list_rec_user",params);
    }

    /**
     * 车展广告 typeId 对焦1新闻 2访谈 3评测 4导购 5车型库 6对比 7易车号 8新闻 9专题 11置顶
     * 13视频 14互动资讯 15互动投票
     */
    public static int obtainFocusTypeId(BaseNewsEntity recommendEntity) {
        // Starts at 1, which is also the result for a null entity.
        int typeid = 1;
        if (recommendEntity == null) {
            typeid = 1;
            return typeid;
        }
        // Pinned entries take precedence, so isTopInfo yields 11 whatever the mediatype is.
        if (recommendEntity.isTopInfo) {// 置顶
            typeid = 11;
            return typeid;
        }
        // Preloading the raw mediatype makes it the fallback for unlisted cases. For example,
        // mediatype 7 returns 7 here, while obtainTypeId maps it to 14.
        typeid = recommendEntity.mediatype;
        switch (recommendEntity.mediatype) {
            case 1:
                typeid = 1;
                break;
            case 3:
                typeid = 2;
                break;
            case 5:
                typeid = 9;
                break;
            case 6:
                typeid = 4;
                break;
            case 12:
                typeid = 6;
                break;
            case 13:
                typeid = 5;
                break;
            case 14:
                typeid = 7;
                break;
            case 15:
                typeid = 8;
                break;
            // Both mediatype 20 and 21 fall through to code 3.
            case 20:
            case 21:
                typeid = 3;
                break;
            case 10:
                typeid = 13;
                break;
            // These two codes differ from obtainTypeId, which maps 34 to 34 and 35 to 18.
            case 34:
                typeid = 14;// 互动问答
                break;
            case 35:
                typeid = 15;// 投票
            break;
        }
        return typeid;
    }

    /** 资讯点击统计typeId，未列出的mediatype原样返回
    */
    public static int obtainTypeId(BaseNewsEntity recommendEntity) {
        // Null and pinned handling match obtainFocusTypeId, so null gives 1 and pinned gives 11.
        int typeid = 1;
        if (recommendEntity == null) {
            return typeid;
        }
        if (recommendEntity.isTopInfo) {// 置顶
            typeid = 11;
            return typeid;
        }

        switch (recommendEntity.mediatype) {
        case 1:
            typeid = 1;
            break;
        case 3:
            typeid = 2;
            break;
        case 5:
            typeid = 9;
            break;
        case 6:
            typeid = 4;
            break;
        case 7:
            typeid = 14;
            break;
        case 12:
            typeid = 6;
            break;
        case 13:
            typeid = 5;
            break;
        case 14:
            typeid = 7;
            break;
        case 15:
            typeid = 8;
            break;
        case 20:
        case 21:
            typeid = 3;
            break;
        case 10:
            typeid = 13;
            break;
        case 34:
            typeid = 34;
            break;
        case 35:
            typeid = 18;
            break;
        case 26: // 电子杂志
            // This is the only case that reads another field: cardtype 10700 gives 15 and any
            // other cardtype gives 16.
            typeid = recommendEntity.cardtype == 10700 ? 15: 16;
            break;
        case 67:
            typeid = 17;// 车展
            break;
        case 66:
            typeid = 27;//视频直播
            break;
        case 10006://三方车系
            typeid = 23;
            break;
        case 10007:
            typeid = 12;//聊车
            break;
        case 10008:
            typeid = 26;//车主问答
            break;
        // 10020 maps to itself, the same value the default branch would produce.
        case 10020://车库
            typeid = 10020;
            break;
        case 68:
            typeid = 19;// 车展详情
            break;
        default:
            typeid =recommendEntity.mediatype;
            break;
        }
        return typeid;
    }
}
