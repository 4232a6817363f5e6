/*
 * Scroll fragment base for article screens that reports a fixed vertical offset of 44.
 */
package com.calbedor.main.article.view;

import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;

public abstract class ArticleBaseScrollFragment extends BaseScrollFragment {
	
	public int getScrollOffsexY(){
		return 44;
	}
}
