/*
 * Records analytics for the picture-footstep screens in news and movie variants. It posts two
 * click events and pairs page begin and end through UmsAnalytics.pvBegin and pvEnd. The boolean
 * picks which event name is used.
 */
package com.calbedor.main.article.pvpoint;

import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;

/**
 * 游戏相关pv事件
 */
public class PVGameUtil {

	/***
	 * 汽车图趣-作图足迹-资讯/电影
	 */
	public static void recordNewsFootstepClickPV() {
		// 点击
		ArticleUmsParam param = new ArticleUmsParam();
		param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		UmsAnalytics.postEventWithParams("auto_carcity_news_history", param);
	}

	/***
	 * 汽车图趣-作图足迹-资讯/电影
	 */
	public static void recordMovieFootstepClickPV() {
		// 点击
		ArticleUmsParam param = new ArticleUmsParam();
		param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		UmsAnalytics.postEventWithParams("auto_carcity_movie_history", param);
	}

	public static void pvFootstepPageStart(boolean isMovie) {
		// 页面开始
		ArticleUmsParam param = new ArticleUmsParam();
		param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		// The page event reuses the click event names above; pvFootstepPageEnd must get the same
		// isMovie so both calls name the same event.
		UmsAnalytics.pvBegin(isMovie ? "auto_carcity_movie_history"
				: "auto_carcity_news_history", param);
	}

	/**
	 * Sends only the event name chosen by isMovie, with no parameters.
	 */
	public static void pvFootstepPageEnd(boolean isMovie) {
		// 页面结束
		UmsAnalytics.pvEnd(isMovie ? "auto_carcity_movie_history"
				: "auto_carcity_news_history");
	}
}
