/*
 * Callback pair that reports an item index with a clicked flag, and list scroll-state changes.
 */
package com.calbedor.main.article.inteface.video;

import android.widget.AbsListView;

/**
 *返回时 播放单实例回调
 */
public interface PlayBillListviewItemClickListener {

	void onItemClicked(int index, boolean isClicked);
	
	void onScrolled(AbsListView view, int scrollState);
	
}
