/*
 * Callback that passes the news item whose comment control was tapped.
 */
package com.calbedor.main.article.listener;

import com.calbedor.main.article.bean.news.BaseNewsEntity;

//评论点击监听器
public interface OnCommentClickListener {
    void onCommentClick(BaseNewsEntity data);
}
