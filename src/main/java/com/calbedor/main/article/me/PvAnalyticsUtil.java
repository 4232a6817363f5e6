/*
 * Builds analytics parameter sets and posts them as named events through UmsAnalytics, one for a
 * successful login or registration and two overloads for user behaviour. Each method creates a
 * fresh OwnerUmsParam and puts string values under keys numbered in order from 1. The values mix
 * the caller's arguments with the current user id from UmsAnalytics and the stored longitude and
 * latitude from SpHelper. Every method catches any exception and only logs it, so a failure while
 * collecting or posting never reaches the caller.
 */
package com.calbedor.main.article.me;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.LogUtil;

public class PvAnalyticsUtil {
	private static String TAG = PvAnalyticsUtil.class.getSimpleName();
	
    /**
     * 登入注册成功
     * @param typeid 类别
     * @param sourceid 来源
     */
    public static void createPvParamsForRegOrLoginSuccess(int typeid, int sourceid) {
        try {
            UmsParams params = new OwnerUmsParam();
            // The user id is read when the method runs rather than passed in, so the event carries
            // whoever is logged in at that moment.
            params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
            params.put("cityid", LocationHelper.getInstance().getCurrentCityId(), 2);
            params.put("lotid", SpHelper.getLocalLo(), 3);
            params.put("latid", SpHelper.getLocalLa(), 4);
            params.put("typeid", String.valueOf(typeid), 5);
            params.put("sourceid", String.valueOf(sourceid), 6);
            UmsAnalytics.postEventWithParams("ownercenter_login_reg_success", params);
        }
        catch (Exception e) {
            // Any exception from a lookup or from posting ends the method here; it is logged as
            // text and not rethrown.
            LogUtil.e(e.toString());
        }
    }
    /**
     * 用户行为的统计
     * @param typeid 类型
     * @param userid1 操作的用户id
     * @param seriesid 车系id
     * @param specid 车型id
     * @param objectid 对象id
     */

    public static void createPvParamsForUserBehavior(int typeid, int userid1, int seriesid, int specid, int objectid) {
        try {
            UmsParams params = new OwnerUmsParam();
            params.put("typeid", String.valueOf(typeid), 1);
            params.put("userid1", String.valueOf(userid1), 2);
            // userid2 is the current user read from UmsAnalytics, while userid1 comes from the
            // caller, so both ids travel in one event.
            params.put("userid2", String.valueOf(UmsAnalytics.getUserId()), 3);
            params.put("seriesid", String.valueOf(seriesid), 4);
            params.put("specid", String.valueOf(specid), 5);
            params.put("lotid", SpHelper.getLocalLo(), 6);
            params.put("latid", SpHelper.getLocalLa(), 7);
            // The int object id is converted to text here, while the String overload passes its
            // value through unchanged.
            params.put("objecteid", String.valueOf(objectid), 8);
            UmsAnalytics.postEventWithParams("user_behavior", params);
        }
        catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }


    /**
     * 用户行为的统计（对象id为字符串）
     * @param specid 车型id
     * @param objectid 对象id
     */

    public static void createPvParamsForUserBehavior(int typeid, int userid1, int seriesid, int specid, String objectid) {
        try {
            // Like the int overload, this builds an OwnerUmsParam.
            // The keys, their numbering and the event name are the same.
            UmsParams params = new OwnerUmsParam();
            params.put("typeid", String.valueOf(typeid), 1);
            params.put("userid1", String.valueOf(userid1), 2);
            params.put("userid2", String.valueOf(UmsAnalytics.getUserId()), 3);
            params.put("seriesid", String.valueOf(seriesid), 4);
            params.put("specid", String.valueOf(specid), 5);
            params.put("lotid", SpHelper.getLocalLo(), 6);
            params.put("latid", SpHelper.getLocalLa(), 7);
            params.put("objecteid", objectid, 8);                
            UmsAnalytics.postEventWithParams("user_behavior", params);
        }
        catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }  
}
