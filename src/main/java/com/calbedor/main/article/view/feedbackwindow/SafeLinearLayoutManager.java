/*
 * A LinearLayoutManager made from a context alone, which lays items out vertically and not
 * reversed.
 */
package com.calbedor.main.article.view.feedbackwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 反馈弹窗列表的布局管理器（竖直方向）。
 */
public class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }
}
