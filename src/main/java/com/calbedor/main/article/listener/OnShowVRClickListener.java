/*
 * Callback for a VR tap, passing the tapped view and its news entity.
 */
package com.calbedor.main.article.listener;

import android.view.View;

import com.calbedor.main.article.bean.news.BaseNewsEntity;

/**
 * VR点击的监听
 */
public interface OnShowVRClickListener {
      void onclickListener(View view, BaseNewsEntity mNewsEntity);
}
