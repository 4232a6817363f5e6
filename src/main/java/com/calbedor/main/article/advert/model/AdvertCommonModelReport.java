/*
 * Adds an isReport switch to AdvertCommonModel. When the switch is on, the three-argument response
 * goes to the base class; when it is off, it goes straight to the two-argument onReceiveData and
 * skips the base class handling.
 */
package com.calbedor.main.article.advert.model;

import com.calbedor.advertlib.common.sdk.model.AdvertCommonModel;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.net.core.EDataFrom;

/**
 * 继承自{@link AdvertCommonModel}，可控制是否由{@link AdvertCommonModel}进行数据上报
 */
public abstract class AdvertCommonModelReport extends AdvertCommonModel {

    /**
     * Defaults to true, so the base class path is used unless a subclass turns it off.
     */
    protected boolean isReport = true;

    @Override
    public void onReceiveData(AdvertResultBean result, EDataFrom eDataFrom, Object trackingData) {
        if(isReport) {
            super.onReceiveData(result, eDataFrom, trackingData);
        } else {
            onReceiveData(result, trackingData);
        }
    }
}
