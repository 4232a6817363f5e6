package com.calbedor.main.article.fragment.group;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;

/**
 * 单Fragment嵌套，相关回调接口
 */
public interface GroupFragmentContract {

    /**
     * Implemented by views that can scroll back to the top smoothly.
     */
    interface OnScrollPickUpTopView {
        void smoothScroll2Top();
    }

    /**
     * Lets a holder store and later return the advert bean shown in its header.
     */
    interface HeaderHasAdHolder{
        AdvertItemBean getHeaderAdItemData();
        void setHeaderAdItemData(AdvertItemBean headerAdItemData);
    }

    /**
     * Tells whether the implementer is currently at its top position.
     */
    interface onScrollTop{
        boolean isScrollTop();
    }

    /**
     * 子Fragment 实现的回调
     */
    interface Child {

        /*
        To scroll content view to top position
         */
        void scrollToTop();

        /*
        Obtain a ScrollableContainer implementation
         */
        ScrollableHelper.ScrollableContainer obtainScrollableContainer();

        /*
        This method be invoked when the outer container scrolls.
         */
        void onOuterContainerScroll();

        /*
        Notify the sub-fragment that it is visible for the first time
         */
        void notifyOnFirstVisible();

        /*
        Notify the sub-fragment to refresh
         */
        void notifyOnRefresh();

        /*
        通知父Fragment一个子版块的banner异步pv策略触发了
         */
        void onBannerPvClick(int ads_id, int aidsw, BaseNewsEntity dataTop);
    }

    /**
     * 父Fragment 实现的回调
     */
    interface Parent {

        /*
        some msg dialog for tip
         */
        void showSnackBar(String tip);

        /*
        show other snack bar for picture tab
         */
        void showPictureSnackBar(String tip);


        /**
         * Receives the raw response string once a refresh has completed.
         */
        void notifyRefreshComplete(String response);

        /*
        Is sticky of macro coordinator-layout by nested scroll
         */
        boolean isNestedStickTop();

        /*
        A child's list was dragged while the parent is not stuck at the top (AbsListFragment)
         */
        default void onActionDown() {
        }
    }
}
