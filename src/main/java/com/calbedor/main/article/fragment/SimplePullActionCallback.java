/*
 * Abstract base for pull callbacks: subclasses still supply performPullAction and override either
 * check to refuse it.
 */
package com.calbedor.main.article.fragment;

import com.calbedor.main.article.view.ParallaxListView;

/**
 * 列表下拉/加载更多的判断回调: 页面按自己的状态(是否在顶部、错误页是否显示)回答能否下拉刷新、能否加载更多。
 * 两者默认都可以。
 */
public abstract class SimplePullActionCallback implements ParallaxListView.PullActionCall {

    public boolean canPullRefresh() {
        return true;
    }

    public boolean canLoadMore() {
        return true;
    }
}
