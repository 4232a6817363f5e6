/*
 * Passes pull-down advert results on to the enclosing OriginalGroupFragment after the base wrapper
 * has handled them. Work is done only when the parent has a header proxy. Only the first advert is
 * used, or null when the list is null or empty. That one value goes to the header proxy, the
 * parent's header ad data and the pull-load advert controller.
 */
package com.calbedor.main.article.video.live;

import android.support.v4.app.Fragment;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.main.article.fragment.OriginalGroupFragment;
import com.calbedor.main.article.fragment.PullLoadAdvertBaseGroupWrapper;

import java.util.List;

/**
 * 下拉广告
 *
 */
class LiveVideoSubListFragmentPullAdvertWrapper extends PullLoadAdvertBaseGroupWrapper {
    /**
     * The parent is looked up through this fragment at callback time, not at construction, so a
     * parent attached later is still found.
     */
    final LiveVideoSubListFragment liveFragment;

    LiveVideoSubListFragmentPullAdvertWrapper(LiveVideoSubListFragment liveFragment, Fragment fragment) {
        super(fragment);
        this.liveFragment = liveFragment;
    }

    @Override
    public void dataCall(List<AdvertItemBean> result) {
        super.dataCall(result);

        // A null parent raises NullPointerException and a parent of another type raises
        // ClassCastException; both are caught here after super.dataCall has already run.
        try {
            if(((OriginalGroupFragment)liveFragment.getParentFragment()).getNewHeaderProxy()!=null){
                AdvertItemBean ad = null;
                // When no advert came back, null is passed on to all three targets rather than
                // being skipped.
                if(result!=null && result.size()>0) {
                    ad = result.get(0);
                }

                ((OriginalGroupFragment)liveFragment.getParentFragment()).getNewHeaderProxy().setPullDownLoadingAdvert(ad);

                ((OriginalGroupFragment)liveFragment.getParentFragment()).setHeaderAdItemData(ad);

                ((OriginalGroupFragment)liveFragment.getParentFragment()).getmPullLoadAdvertController().setPullAdvertData(ad);
            }

        } catch (Exception e) {
            // 父 Fragment 缺失或类型不符时忽略
        }
    }
}
