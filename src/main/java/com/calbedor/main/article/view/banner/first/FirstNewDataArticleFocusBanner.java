/*
 * A first-page focus banner over AbsCardEntity items, with pages built by
 * ArticleBannerProxyNewDataImpl, a 0.388 page scale and a tighter bottom bar.
 */
package com.calbedor.main.article.view.banner.first;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.main.article.bean.entity.AbsCardEntity;

/**
 * 资讯首页焦点图 改动很小的一种
 */

public class FirstNewDataArticleFocusBanner extends BaseArticleFocusBanner<AbsCardEntity> {
    public FirstNewDataArticleFocusBanner(Context context) { super(context); }

    public FirstNewDataArticleFocusBanner(Context context, AttributeSet attrs) { super(context, attrs);}

    public FirstNewDataArticleFocusBanner(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle);}

    @Override
    public ArticleBannerProxy<AbsCardEntity> obtainBannerProxy() {
        return new ArticleBannerProxyNewDataImpl(context);
    }

    /**
     * Sets the page height at 0.388 of the width, where the base class uses 0.5. The proxy uses
     * the same value for image aspect ratios.
     */
    @Override
    public float getPageScale() {
        return 0.388f;
    }

    @Override
    public int getBarPaddingBottom() {
        return dp2px(4);
    }

    @Override
    public int getBarPaddingRight() {
        return dp2px(0);
    }
}
