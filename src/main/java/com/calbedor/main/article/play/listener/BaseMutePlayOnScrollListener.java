/*
 * Base for list scroll listeners; holds a page type, first page by default, and a log tag from the
 * runtime subclass name.
 */
package com.calbedor.main.article.play.listener;

import android.widget.AbsListView;
import com.calbedor.main.article.play.VideoConstant;

/**
 * 非操作界面列表滑动监听
 */
public abstract class BaseMutePlayOnScrollListener implements AbsListView.OnScrollListener {
	protected final String TAG = getClass().getSimpleName();
	protected int pageType = VideoConstant.PageType.PAGE_TYPE_FIRST;

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}
}
