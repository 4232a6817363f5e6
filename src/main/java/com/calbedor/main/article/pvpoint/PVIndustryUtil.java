/*
 * Builds the analytics parameters for the industry article list, its focus banner and its
 * hot-topic strip, and sends them through UmsAnalytics as page views, clicks or exposures. Apart
 * from ending a page view, each reporting method builds a fresh ArticleUmsParam with numbered keys
 * and posts it at once under a fixed event name. The methods share no state apart from the static
 * hot_value, which the two hot-topic methods read as their classid. A page view starts when
 * pvIndustryFragmentPV is called with true and ends on a later call with false, while the two
 * type-id helpers only compute numbers and post nothing.
 */
package com.calbedor.main.article.pvpoint;

import android.text.TextUtils;

import com.calbedor.main.article.bean.TwentyFourItem;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

public class PVIndustryUtil {

    /**
     * Shared mutable value read by both hot-topic methods as classid. A null or empty value is
     * reported as "" because TextUtils.isEmpty treats both as empty; no method in this class
     * assigns it, so it stays "" until other code sets it.
     */
    public static String hot_value="";

    //pv资讯列表
    public static void pvIndustryFragmentPV(boolean isStart,int type,String page){
        // True opens a page view under "article_trade_list" carrying page as typeid; false closes
        // that same event name, so each start is paired with a later call passing false.
        if (isStart){
            ArticleUmsParam params = new ArticleUmsParam();
            //统计参数
            params.put("typeid", "" + page, 1);
            UmsAnalytics.pvBegin("article_trade_list", params);
        }else{
            UmsAnalytics.pvEnd("article_trade_list");
        }
    }

    //焦点图点击
    public static void pvIndustryBannerClick(int typeId, String objectid, int position){
        // Position is sent as given, so a 0-based caller index goes out unchanged, unlike the
        // exposure methods below, which add one.
        UmsParams params = new ArticleUmsParam();
        //统计参数
        params.put("typeid", typeId+"", 1);
        params.put("objectid", objectid, 2);
        params.put("position", position+"", 3);
        UmsAnalytics.postEventWithParams("article_trade_focus_pic", params);
    }

    public static void pvIndustryListItemClick(int typeId,String objectid,String position,int type,String page){
        // Shares the event name "article_trade_list" with the page view above but posts it as an
        // event. Position "1" gives moduleid "1" and "3" gives "4"; any other value, including
        // null, gives "0", since equals is called on the literal.
        UmsParams params = new ArticleUmsParam();
        //统计参数
        if ("1".equals(position))
            params.put("moduleid", "1", 1);
        else if ("3".equals(position))
            params.put("moduleid", "4", 1);
        else
            params.put("moduleid", "0", 1);
        // The numbers passed to put here do not follow call order: moduleid is 1, position 2,
        // classid 3, objectid 4 and typeid 5.
        params.put("typeid", typeId+"", 5);
        params.put("objectid", objectid, 4);
        params.put("position", position, 2);
        params.put("classid", "" + page,3);
        UmsAnalytics.postEventWithParams("article_trade_list", params);
    }

    public static void PVIndustryArticleCarShowListMoreNav(String pageIndex) {
        // The "" + pageIndex concatenation turns a null pageIndex into "null"; typeid is the only
        // field of "article_trade_nav".
        UmsParams params = new ArticleUmsParam();
        //统计参数
        params.put("typeid", "" + pageIndex, 1);
        UmsAnalytics.postEventWithParams("article_trade_nav", params);
    }

    //焦点图曝光，位置从1开始
    public static void recordIndustryBannerVisibleExposureShow(int pos, BaseNewsEntity data){
        // Null data posts nothing. The typeid is the raw mediatype, not the mapped value from
        // obtainFocusTypeId, and pos is 0-based, so pos 0 is reported as position "1".
        if(data != null){
            ArticleUmsParam params = new ArticleUmsParam();
            params.put("typeid", data.mediatype+"", 1);
            params.put("objectid", data.id+"", 2);
            params.put("position", (pos+1)+"", 3);
            UmsAnalytics.postEventWithShowParams("article_trade_focus_pic", params);
        }
    }

    //热点点击，位置从1开始
    public static void articleTradeHotPCLick(int positon, TwentyFourItem twentyFourItem,String classid){
        if(twentyFourItem != null){

            ArticleUmsParam params = new ArticleUmsParam();
            // Mediatype 3 is reported as typeid "4", and every other mediatype as its own decimal
            // string, e.g. 5 gives "5".
            String tyepId = String.valueOf(twentyFourItem.mediatype);
            if(twentyFourItem.mediatype == 3){
                //视频
                tyepId = "4";
            }
            params.put("typeid", tyepId, 1);
            params.put("objectid", twentyFourItem.id+"", 2);
            // Adding one shifts the 0-based index, so the third item (2) goes out as "3".
            params.put("position", (positon+1)+"", 3);
            // Classid comes from the shared hot_value, with null or empty reported as "".
            params.put("classid", TextUtils.isEmpty(hot_value)?"":hot_value, 4);
            UmsAnalytics.postEventWithParams("article_trade_hot_p", params);
        }
    }

    //热点曝光，位置从1开始
    public static void articleTradeHotPCShow(int positon, TwentyFourItem twentyFourItem,String classid){
        // Mirrors articleTradeHotPCLick field for field under the same event name, differing only
        // in posting through postEventWithShowParams, so a change to one mapping keeps click and
        // exposure rows alike only if made in both.
        if(twentyFourItem != null){
            ArticleUmsParam params = new ArticleUmsParam();
            String tyepId = String.valueOf(twentyFourItem.mediatype);
            if(twentyFourItem.mediatype == 3){
                //视频
                tyepId = "4";
            }
            params.put("typeid", tyepId, 1);
            params.put("objectid", twentyFourItem.id+"", 2);
            params.put("position", (positon+1)+"", 3);
            params.put("classid", TextUtils.isEmpty(hot_value)?"":hot_value, 4);
            UmsAnalytics.postEventWithShowParams("article_trade_hot_p", params);
        }
    }
    //转载专题卡片 show
    public static void recordTradeRepostZTCardShowPV(String tradeId){
        // TradeId goes out as objectid unchanged, with no null check.
        ArticleUmsParam postvParam = new ArticleUmsParam();
        postvParam.put("objectid", tradeId, 1);
        UmsAnalytics.postEventWithShowParams("article_trade_repost_zt", postvParam);
    }

    //焦点图的信息类型id，未映射的类型沿用mediatype
    public static int obtainFocusTypeId(BaseNewsEntity entity){
        // A null entity gives 0, and isTopInfo takes priority over any mediatype, giving 11.
        // Otherwise mediatype is mapped, e.g. 13 gives 5 and 20 or 21 give 3. An unmapped value
        // such as 7 falls to the default and is returned as is, as are 10 and 999, which map to
        // themselves.
        int typeid=0;
        if(entity==null){
            typeid=0;
        }else{
            if(entity.isTopInfo){
                //置顶
                typeid = 11;
            }else{
                switch (entity.mediatype){
                    case 1:
                        typeid = 1;
                        break;
                    case 3:
                        typeid = 2;
                        break;
                    case 34:
                        typeid = 14;
                        break;
                    case 35:
                        typeid = 15;
                        break;
                    case 13:
                        typeid = 5;
                        break;
                    case 12:
                        typeid = 6;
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
                    case 6:
                        typeid = 4;
                        break;
                    case 5:
                        typeid = 9;
                        break;
                    case 10:
                        typeid = 10;
                        break;
                    case 999:
                        typeid = 999;
                        break;
                    default:
                        typeid=entity.mediatype;
                        break;
                }
            }
        }
        return typeid;
    }

    //列表的信息类型id，未映射的类型为1
    public static int obtainTypeId(BaseNewsEntity bean){
        // Starts at 1, so a null bean or any unmapped mediatype yields 1, while isTopInfo still
        // wins with 11. Several mappings differ from obtainFocusTypeId, e.g. mediatype 10 gives 13
        // here but 10 there, and 34 gives 34 here but 14 there.
        int typeid=1;
        if(bean==null){
            typeid=1;
        }else{
            if(bean.isTopInfo){
                typeid = 11;
            }else{
                switch (bean.mediatype){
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
                    case 10:
                        typeid = 13;
                        break;
                    case 34:
                        typeid = 34;
                        break;
                    case 12:
                        typeid = 6;
                        break;
                    case 35:
                        typeid = 18;
                        break;
                    case 67:
                        typeid = 17;
                        break;
                    case 68:
                        typeid = 19;
                        break;
                    case 26:
                        // Mediatype 26 is the only case that also reads cardtype: cardtype 10700
                        // gives 15, and anything else gives 16.
                        typeid = bean.cardtype == 10700 ? 15 : 16;
                        break;
                    case 66:
                        typeid = 27;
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
                    case 10007:
                        typeid = 12;
                        break;
                    case 10008:
                        typeid = 26;
                        break;
                    case 10006:
                        typeid = 23;
                        break;
                    case 20:
                    case 21:
                        typeid = 3;
                        break;
                    case 1:
                        typeid = 1;
                        break;
                    default:
                        break;
                }
            }
        }
        return typeid;
    }
}
