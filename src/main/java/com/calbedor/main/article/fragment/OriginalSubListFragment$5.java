package com.calbedor.main.article.fragment;

import android.support.v4.app.Fragment;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

import java.util.List;

class OriginalSubListFragment$5 extends PullLoadAdvertBaseGroupWrapper {
    final /* synthetic */ OriginalSubListFragment this$0;

    OriginalSubListFragment$5(OriginalSubListFragment this$0, Fragment fragment) {
        super(fragment);
        this.this$0 = this$0;
    }

    public void dataCall(List<AdvertItemBean> datas) {
        super.dataCall(datas);
        // The parent is assumed to be an OriginalGroupFragment; a wrong parent type or a null
        // controller throws here and is swallowed.
        try {
            if (((OriginalGroupFragment) this.this$0.getParentFragment()).getNewHeaderProxy() != null) {
                AdvertItemBean item = null;
                // Only the first advert is used; null or empty data passes null on to all three
                // receivers.
                if (datas != null && datas.size() > 0) {
                    item = datas.get(0);
                }
                ((OriginalGroupFragment) this.this$0.getParentFragment()).getNewHeaderProxy().setPullDownLoadingAdvert(item);
                ((OriginalGroupFragment) this.this$0.getParentFragment()).setHeaderAdItemData(item);
                ((OriginalGroupFragment) this.this$0.getParentFragment()).getmPullLoadAdvertController().setPullAdvertData(item);
            }
        } catch (Exception e) {
        }
    }
}
