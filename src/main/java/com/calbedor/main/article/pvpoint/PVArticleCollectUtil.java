/*
 * Posts one user_behavior analytics event. It is built from the caller's ids plus the current user
 * id and the locally stored longitude and latitude.
 */
package com.calbedor.main.article.pvpoint;

import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.util.LogUtil;

public class PVArticleCollectUtil {
	public static void createPvParamsForUserBehavior(int typeid, int userid1, int seriesid, int specid, int objectid){
		try {
			ArticleUmsParam params = new ArticleUmsParam();
			params.put("typeid", String.valueOf(typeid), 1);
			params.put("userid1", String.valueOf(userid1), 2);
			params.put("userid2", String.valueOf(UmsAnalytics.getUserId()), 3);
			params.put("seriesid", String.valueOf(seriesid), 4);
			params.put("specid", String.valueOf(specid), 5);
			params.put("lotid", SpHelper.getLocalLo(), 6);
			params.put("latid", SpHelper.getLocalLa(), 7);
			params.put("objectid", String.valueOf(objectid), 8);
			UmsAnalytics.postEventWithParams("user_behavior", params);
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
	}
}
