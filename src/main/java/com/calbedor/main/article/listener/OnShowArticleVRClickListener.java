/*
 * Callback for a VR tap on an article card, passing the tapped view and card entity.
 */
package com.calbedor.main.article.listener;

import android.view.View;

import com.calbedor.main.article.bean.entity.ArticleCardEntity;

public interface OnShowArticleVRClickListener {
    public void onArticleVRclickListener(View view,ArticleCardEntity articleCardEntity);

}
