// Stand-in for the maker's advertlib PullAdvertItemBean: the ad of the pull-further list, and whether its count down shows.
package com.calbedor.advertlib.business.entity;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

public class PullAdvertItemBean {
    public AdvertItemBean bean;
    private boolean showCountDown;

    public PullAdvertItemBean(AdvertItemBean bean) {
        this.bean = bean;
    }

    public boolean isShowCountDown() {
        return showCountDown;
    }

    public void setShowCountDown(boolean showCountDown) {
        this.showCountDown = showCountDown;
    }
}
