/*
 * Advert load callbacks: the loaded item, or a failure with a flag to clear the list.
 */
package com.calbedor.main.article.inteface;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

public interface IAdvertLoad {
    public void updateUI(AdvertItemBean advertItemBean);

    public void loadFailed(boolean isClearList);
}
