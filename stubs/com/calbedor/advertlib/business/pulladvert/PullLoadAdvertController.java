// Stand-in for the maker's advertlib PullLoadAdvertController: keeps the ad that a further pull of a list would show (none while the ad service answers no ads) and its count down.
package com.calbedor.advertlib.business.pulladvert;

import android.content.Context;

import com.calbedor.advertlib.business.entity.PullAdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.commonlib.view.refreshableview.AdvertPullRefreshView;

public class PullLoadAdvertController {
    private final Context mContext;
    private final PullAdvertCountDown mCountDown = new PullAdvertCountDown();
    private AdvertPullRefreshView mPullView;
    private PullAdvertItemBean mItem;
    private boolean mShowCountDown = true;

    public PullLoadAdvertController(Context context) {
        mContext = context;
    }

    public void setShowCountDown(boolean show) {
        mShowCountDown = show;
        if (mItem != null) {
            mItem.setShowCountDown(show);
        }
    }

    public void setPullView(AdvertPullRefreshView pullView) {
        mPullView = pullView;
    }

    public AdvertPullRefreshView getPullView() {
        return mPullView;
    }

    /** The ad of the further pull; null: there is none. */
    public void setPullAdvertData(AdvertItemBean bean) {
        mCountDown.stopCountDown();
        if (bean == null || bean.addata == null) {
            mItem = null;
            return;
        }
        mItem = new PullAdvertItemBean(bean);
        mItem.setShowCountDown(mShowCountDown);
        mCountDown.setCountDownData(mItem);
    }

    public boolean hasPullAdvert() {
        return mItem != null;
    }

    public PullAdvertItemBean getPullAdvertData() {
        return mItem;
    }
}
