/*
 * Callback that passes the news item whose share control was tapped.
 */
package com.calbedor.main.article.listener;

import com.calbedor.main.article.bean.news.BaseNewsEntity;

//分享点击监听器
public interface OnShareClickListener {
    void onShareClick(BaseNewsEntity data);
}
