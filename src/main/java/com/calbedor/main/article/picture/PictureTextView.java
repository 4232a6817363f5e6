/*
 * Declares the calls a picture-text screen exposes to its presenter: binding the parsed result,
 * rendering picture and recommended pages, comment count and comment entry, share and more
 * dialogs, the error layout, page-view recording and toasts. insertMediaInfo and curPicLoadSuccess
 * are the only members that return a value to the caller.
 */
package com.calbedor.main.article.picture;

import com.calbedor.main.article.picture.bean.PictureResult;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.mainlib.common.bean.ShareEventEntity;

public interface PictureTextView {

    public void setData(PictureResult result);

    public void showRecommendedItem();

    public void showPicItem(String text, String imgUrl, String webUrl, boolean isCurrent, int pos);

    public void updateCommentCount(int count);

    public void openShare(String userId, String webName, String pics, String url, String from, int nSharedType, ShareEventEntity shareEvent);

    public void openComment();

    public void showMoreDialog(String url, String vid, int pos, int i);

    public boolean curPicLoadSuccess();

    public String insertMediaInfo(String bodyHtmlTxt);

    public void hideErrorLayout();

    public void showErrorLayout(int statusCode);

    public void recordPagePV(String tabName, ArticleUmsParam tabParam);

    public void showToast(int resId, String nightTexture, int durTime);
}
