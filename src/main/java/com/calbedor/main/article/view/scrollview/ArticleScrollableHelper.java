/*
 * Decides whether the inner scrollable view of the current container has reached its top, so an
 * outer linked scroll can tell when to take over, and passes flings on to that view. The container
 * is set from outside, and every call asks it again for its view and offset. isTop picks a check
 * by the view's type, and smoothScrollBy acts only on list views.
 */
package com.calbedor.main.article.view.scrollview;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.mainlib.common.util.LogUtil;

/**
 * 基本原理
 *      判断当前子滚动区是否已滚动到顶部，供外层联动滚动时判断是否接管滚动
 */
public class ArticleScrollableHelper {

    private AHRefreshableListView vListView;
    /**
     * Source of the view that isTop checks and smoothScrollBy moves. It is read on every call, so
     * the container can swap its view between calls.
     */
    private ScrollableContainer mCurrentScrollableCainer;

    public interface ScrollableContainer {
        /**
         * 返回易滚动区域view，用于判断此区域view是否需要滚动
         *
         */
        public View getScrollableView();

        /**
         * Vertical offset reported by the container; getOffsexY passes it on, or gives 0 when no
         * container is set.
         */
        public int getScrollOffsexY();
    }

    public void setView(AHRefreshableListView view) {
        this.vListView = view;
    }

    public AHRefreshableListView getView() {
        return vListView;
    }

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        mCurrentScrollableCainer = scrollableContainer;
    }

    private View getScrollableView() {
        // Null when no container is set; isTop then reports top and smoothScrollBy does nothing.
        return mCurrentScrollableCainer == null ? null : mCurrentScrollableCainer.getScrollableView();
    }

    public int getOffsexY() {
        return mCurrentScrollableCainer == null ? 0 : mCurrentScrollableCainer.getScrollOffsexY();
    }

    /**
     * 判断可以滚动区已经滚动到顶部
     *
     * @return 如果已经滚动到顶部则返回true，否则返回false
     */
    public boolean isTop() {
        // The refreshable list gets its own branch ahead of the plain list check and is judged by
        // the list view it wraps.
        View scrollableView = getScrollableView();
        boolean isTop = false;
        if(scrollableView == null) {
            // With no inner view nothing can hold back the outer scroll, so it counts as top.
            isTop = true;
        } else if (scrollableView instanceof AHRefreshableListView) {
            isTop = isAHRefreshableListView((AHRefreshableListView) scrollableView);
        } else if(scrollableView instanceof AbsListView) {
            isTop = isAbsListView((AbsListView) scrollableView);
        } else if(scrollableView instanceof WebView) {
            isTop = isWebViewTop((WebView) scrollableView);
        } else if(scrollableView instanceof RecyclerView) {
            isTop = isRecyclerViewTop((RecyclerView) scrollableView);
        } else if(scrollableView instanceof ScrollView) {
            isTop = isScrollViewTop((ScrollView) scrollableView);
        } else {
            LogUtil.d("ArticleScrollableHelper", "未知类型滚动视图");
            // A view of any other type is reported as not at top, so the outer scroll does not
            // take over.
            isTop = false;
        }
        return isTop;
    }

    private boolean isAHRefreshableListView(AHRefreshableListView view) {
        return view != null ? isAbsListView(view.getListView()) : false;
    }

    private boolean isAbsListView(AbsListView listView) {
        boolean result = false;
        if(listView != null) {
            int i = listView.getFirstVisiblePosition();
            View child = listView.getChildAt(0);
            // Top means the first adapter item is the first one shown and its top edge sits
            // exactly at 0: position 0 with top 0 gives true, position 0 with top -12 gives false.
            // A list with no children also counts as top.
            result = child == null || i == 0 && child.getTop() == 0;
        }
        return result;
    }

    private boolean isWebViewTop(WebView webView) {
        // A WebView tagged with the string "intercept" never counts as top, whatever its scroll.
        // Otherwise a scrollY of 0 or less counts as top.
        return webView != null &&
            (webView.getTag() == null || !"intercept".equals(webView.getTag())) &&
                webView.getScrollY() <= 0;
    }

    private boolean isRecyclerViewTop(RecyclerView recyclerView) {
        boolean result = false;
        if(recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only a LinearLayoutManager or a subclass of it is handled; any other manager, or
            // none, gives false.
            if(layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linerManager = (LinearLayoutManager) layoutManager;
                int i = linerManager.findFirstVisibleItemPosition();
                View child = recyclerView.getChildAt(0);
                // Same rule as for lists: the first visible position is 0 and the first child's
                // top is 0, or there are no children at all.
                result = child == null || i == 0 && child != null && child.getTop() == 0;
            }
        }
        return result;
    }

    private boolean isScrollViewTop(ScrollView scrollView) {
        boolean result = false;
        if(scrollView != null) {
            int scrollY = scrollView.getScrollY();
            if(scrollY <= 0) {
                result =  true;
            }
        }
        return result;
    }

    /**
     * The lint suppression lets fling be called behind the runtime version check below.
     */
    @SuppressLint("NewApi")
    public void smoothScrollBy(int velocityY, int distance, int duration) {
        View scrollableView = getScrollableView();
        // Only list views are driven; a WebView, RecyclerView or ScrollView container is left
        // alone.
        if (scrollableView instanceof AbsListView) {
            AbsListView absListView = (AbsListView) scrollableView;
            // From Lollipop the list flings at velocityY. Older versions scroll by distance pixels
            // over duration ms instead, so callers should pass all three values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                absListView.fling(velocityY);
            } else {
                absListView.smoothScrollBy(distance, duration);
            }
        }
    }

}
