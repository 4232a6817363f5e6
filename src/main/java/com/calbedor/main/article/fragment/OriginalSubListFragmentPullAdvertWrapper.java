/*
 * Sends pull-down advert results on to the parent OriginalGroupFragment. After the base handling,
 * the first advert item, or null, goes to three places: the parent's header proxy, its stored
 * header advert and its pull-load advert controller.
 */
package com.calbedor.main.article.fragment;

import android.support.v4.app.Fragment;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

import java.util.List;

class OriginalSubListFragmentPullAdvertWrapper extends PullLoadAdvertBaseGroupWrapper {
    final OriginalSubListFragment owner;

    OriginalSubListFragmentPullAdvertWrapper(OriginalSubListFragment owner, Fragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    public void dataCall(List<AdvertItemBean> datas) {
        super.dataCall(datas);
        try {
            // Nothing is forwarded while the header proxy is null. Any exception, such as a
            // missing parent or a parent of another type, is swallowed by the catch below.
            if (((OriginalGroupFragment) this.owner.getParentFragment()).getNewHeaderProxy() != null) {
                AdvertItemBean item = null;
                // A null or empty list passes null to all three receivers.
                if (datas != null && datas.size() > 0) {
                    item = datas.get(0);
                }
                ((OriginalGroupFragment) this.owner.getParentFragment()).getNewHeaderProxy().setPullDownLoadingAdvert(item);
                ((OriginalGroupFragment) this.owner.getParentFragment()).setHeaderAdItemData(item);
                ((OriginalGroupFragment) this.owner.getParentFragment()).getmPullLoadAdvertController().setPullAdvertData(item);
            }
        } catch (Exception e) {
        }
    }
}
