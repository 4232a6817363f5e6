/*
 * Declares the actions the picture-text article screen hands to its presenter: loading and paging,
 * favourites, picture download, the more dialog, sharing, comments, recommended articles and
 * release.
 */
package com.calbedor.main.article.picture;

import android.app.Activity;
import android.content.Context;

import com.calbedor.main.article.bean.NewsEntity;

public interface PictureTextPresenter {
    void loadData();

    void onPageChanged(int position);

    void addFavorite();

    void downloadPic();

    void showMoreDialog();

    void share();

    void sendComment(Activity activity, String content);

    void gotoCommentPage(Context context);

    void clickComment();

    void gotoRecommendedPage(Context context, NewsEntity newsEntity);

    void release();
}
