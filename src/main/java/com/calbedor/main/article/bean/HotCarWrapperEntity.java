/*
 * Wraps a hot car recommendation list so it can be carried as a news item.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.news.BaseNewsEntity;

/**
 * 热车推荐数据
 *
 */
public class HotCarWrapperEntity extends BaseNewsEntity{
    public HotCarRecommendList mHotCarList;
    public void setHotCarList(HotCarRecommendList hotCarList){
        mHotCarList = hotCarList;
        // Copies the list's card type into the inherited field; a null argument throws here after
        // mHotCarList has already been cleared.
        cardtype = mHotCarList.cardtype;
    }
}
