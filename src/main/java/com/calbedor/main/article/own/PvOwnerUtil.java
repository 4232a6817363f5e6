/*
 * Maps the list type to an analytics label and starts or stops UmsAnalytics page views for the
 * favorite and history pages. News maps to an *_article label and video to an *_video label. Any
 * other value leaves the label empty, and then no analytics call is made. An end call must pass
 * the same type as its begin call so the labels match.
 */
package com.calbedor.main.article.own;

import android.text.TextUtils;

import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;

/**
 * @说明 共用参数的地方
 */
public class PvOwnerUtil {

    /**
     * Only news favorites attach the userid parameter; video favorites begin with empty
     * parameters.
     */
    public static void beginPvFavoriteFragmentPV(int from) {
        ArticleUmsParam params = new ArticleUmsParam();
        String pvLabel = "";
        if (from == DBTypeEnum.News.value()) {//文章收藏
            params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
            pvLabel = "favorite_article";
        } else if (from == DBTypeEnum.Video.value()) {//视频收藏
            pvLabel = "favorite_video";
        }

        if (!TextUtils.isEmpty(pvLabel)) {
            UmsAnalytics.pvBegin(pvLabel, params);
        }
    }

    public static void endPvFavoriteFragmentPV(int from) {
        String pvLabel = "";
        if (from == DBTypeEnum.News.value()) {//文章收藏
            pvLabel = "favorite_article";
        } else if (from == DBTypeEnum.Video.value()) {//视频收藏
            pvLabel = "favorite_video";
        }

        if (!TextUtils.isEmpty(pvLabel)) {
            UmsAnalytics.pvEnd(pvLabel);
        }
    }

    /**
     * Unlike favorites, both news and video history attach the userid parameter.
     */
    public static void beginPvHistoryFragmentPV(int from) {
        ArticleUmsParam params = new ArticleUmsParam();
        String pvLabel = "";
        if (from == DBTypeEnum.News.value()) {//文章浏览历史
            params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
            pvLabel = "history_browse_article";
        } else if (from == DBTypeEnum.Video.value()) {
            params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
            pvLabel = "history_browse_video";
        }

        if (!TextUtils.isEmpty(pvLabel)) {
            UmsAnalytics.pvBegin(pvLabel, params);
        }
    }

    public static void endPvHistoryFragmentPV(int from) {
        String pvLabel = "";
        if (from == DBTypeEnum.News.value()) {//文章浏览历史
            pvLabel = "history_browse_article";
        } else if (from == DBTypeEnum.Video.value()) {//视频浏览历史
            pvLabel = "history_browse_video";
        }

        if (!TextUtils.isEmpty(pvLabel)) {
            UmsAnalytics.pvEnd(pvLabel);
        }
    }


}
