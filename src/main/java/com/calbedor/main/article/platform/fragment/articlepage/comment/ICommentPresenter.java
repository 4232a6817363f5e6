/*
 * Operations the comment screen calls on its presenter: paged loading by article type, two publish
 * flows, detaching the view, and whether the comment area should be shown.
 */
package com.calbedor.main.article.platform.fragment.articlepage.comment;

import com.calbedor.main.article.activitys.ArticlePagerActivity;

public interface ICommentPresenter {
    void getCommentList(ArticlePagerActivity.PAGE_ATTRIBUTE articleType, int articleId);

    void onDestroy();

    void publishComment(int appid, String newsid, String content, String targetId);

    void publishPlatComment(int appid, String newsid, String content, String targetId);

    boolean getCommentVisibility();
}
