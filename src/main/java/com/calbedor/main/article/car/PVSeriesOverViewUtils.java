/*
 * Posts the spec_view_video analytics event with series id, user id and type id converted to
 * strings and put with third arguments 1, 2 and 3.
 */
package com.calbedor.main.article.car;

import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

public class PVSeriesOverViewUtils {
	
	public static void recordVideoClickPV(int mSeriesId, int userid,int typeid){
		 UmsParams params = new ArticleUmsParam();
		 params.put(AHUMSContants.SERIES_ID,mSeriesId + "",1);
		 params.put(AHUMSContants.USER_ID,userid + "",2);
		 params.put(AHUMSContants.TYPEID,typeid + "",3);
		 UmsAnalytics.postEventWithParams(AHUMSContants.SPEC_VIEW_VIDEO, params);
	}
}
