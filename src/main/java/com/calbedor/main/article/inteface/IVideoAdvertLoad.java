/*
 * Video advert callbacks: advert items, small video entities, or a failure with a flag to clear
 * the list.
 */
package com.calbedor.main.article.inteface;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.main.article.bean.SmallVideoEntity;

import java.util.List;

public interface IVideoAdvertLoad {
    public void updateUI(List<AdvertItemBean> advertItemBeanList);

    public void updateUI2(List<SmallVideoEntity> smallVideoEntityList);

    public void loadFailed(boolean isClearList);
}
