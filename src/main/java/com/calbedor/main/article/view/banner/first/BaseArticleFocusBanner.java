/*
 * A ViewPager banner base class that hands page creation, data lookup, image lookup and cleanup to
 * an ArticleBannerProxy obtained from the subclass. The constructor sets up the indicator, gets
 * the proxy, passes it the pager's class, and turns on the default offscreen page limit. The class
 * adds 20dp side margins and a height scaled from the width. It also has two switches: one
 * disables scrolling when there are too few items, and one drops startScroll calls.
 */
package com.calbedor.main.article.view.banner.first;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.advert.holder.AdvertFocusImgInnerHolder;
import com.calbedor.main.article.view.banner.ArticleIndicatorWrapper;

import java.util.List;

public abstract class BaseArticleFocusBanner<T> extends BaseBanner<T> {
    private ArticleIndicatorWrapper indicatorWrapper;
    /**
     * Default height-to-width ratio of a page. Subclasses change it by overriding getPageScale.
     */
    private static final float PAGE_SCALE = 0.5f;

    private AdvertFocusImgInnerHolder.AdvertViewClickListener mAdvertViewClickListener;

    private ArticleBannerProxy<T> bannerProxy;

    public void setAdvertViewClickListener(AdvertFocusImgInnerHolder.AdvertViewClickListener mAdvertViewClickListener) {
        this.mAdvertViewClickListener = mAdvertViewClickListener;
    }

    public BaseArticleFocusBanner(Context context) {
        this(context, null);
    }

    public BaseArticleFocusBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseArticleFocusBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int uiStyle = 100;
        // Only uiStyle 100 is passed here. The indicator lives inside the bottom bar that the
        // superclass provides.
        indicatorWrapper = new ArticleIndicatorWrapper(uiStyle, context, ll_bottom_bar);
        // Only the first-page subclass centres its bottom bar. Other subclasses keep the bar's
        // default gravity.
        if (this instanceof FirstNewDataArticleFocusBanner && ll_bottom_bar != null) {
            ll_bottom_bar.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // obtainBannerProxy runs inside the constructor, before the subclass's own field
        // initialisers. An override may rely only on state the BaseBanner constructor has already
        // set.
        bannerProxy = obtainBannerProxy();
        setViewPagerClass();
        setDefaultViewPagerOffscreenPageLimit(true);
    }

    @Override
    public int getRealCurrentItem() {
        return super.getRealCurrentItem();
    }

    /**
     * 按位置取数据，越界时返回null
     */
    public T getItemData(int position) {
        return bannerProxy != null ? bannerProxy.getItemData(list, position) : null;
    }

    protected RelativeLayout.LayoutParams getBannerLayoutParams() {
        float scale = getPageScale();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Takes the screen width minus 20dp on each side. For example, a 1080px screen at density
        // 3 gives 1080 - 120 = 960. At scale 0.5 the height is 480. At 0.388 it is (int) 372.48 =
        // 372.
        int paramsWidth = screenWidth - dp2px(20) * 2;
        // A scale outside 0 to 1 falls back to 1, which makes a square page.
        if (scale < 0 || scale > 1) {
            scale = 1f;
        }
        int paramsHeight = (int) (paramsWidth * scale);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(paramsWidth, paramsHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return layoutParams;
    }

    public View onCreateIndicator() {
        // The count is set before the current item is marked, and the finished indicator view is
        // returned last.
        indicatorWrapper.setCount(count);
        setCurrentIndicator(getRealCurrentItem());
        return indicatorWrapper.obtainView();
    }

    public void closeFocusPager() {
        if (bannerProxy != null) {
            bannerProxy.closeFocusPager(vp);
        }
    }

    public void onIndicatorScroll(int position, float positionOffset) {
        indicatorWrapper.setCurrentIndicator(position, positionOffset);
    }

    public void setCurrentIndicator(int position) {
        indicatorWrapper.setCurrentIndicator(position);
    }

    public float getPageScale() {
        return PAGE_SCALE;
    }

    public long getInterval() {
        // 5 * 1000 = 5000, the auto-scroll interval.
        return 5 * 1000;
    }

    public View onCreateItemView(Object data, int position) {

        return bannerProxy != null ? bannerProxy.onCreateItemView(data, position, getPageScale(), mAdvertViewClickListener) : null;
    }

    public int getBarPaddingBottom() {
        return dp2px(16);
    }

    public int getBarPaddingRight() {
        return dp2px(16);
    }

    @Override
    public void setSource(List<T> list) {
        super.setSource(list);
        if (isInspectNeedForbidScroll) {
            // This local count shadows the inherited one. A null list counts as 0, so with 0 or 1
            // items the indicator, manual scrolling and auto-scroll are all turned off.
            int count = list != null ? list.size() : 0;
            setIndicatorShow(count > 1);
            setScrollable(count > 1);
            setAutoScrollEnable(count > 1);
        }
    }

    /**
     * isInterceptStartScroll为true时不启动滚动
     */
    @Override
    public void startScroll() {
        if (!isInterceptStartScroll) {
            super.startScroll();
        }
    }

    private boolean isInspectNeedForbidScroll = false;
    private boolean isInterceptStartScroll = false;

    /**
     * 为true时，设置数据源后如果数量不大于1，则不允许滚动
     */
    public void setInspectNeedForbidScroll(boolean inspectNeedForbidScroll) {
        this.isInspectNeedForbidScroll = inspectNeedForbidScroll;
    }

    /**
     * 当置为true时，{@link #startScroll}会被直接丢弃。false时走正常的 startscroll
     */
    public void setInterceptStartScroll(boolean interceptStartScroll) {
        this.isInterceptStartScroll = interceptStartScroll;
    }

    public abstract ArticleBannerProxy<T> obtainBannerProxy();

    public AHPictureView getImageView(int position) {
        return bannerProxy != null ? bannerProxy.getImageView(position) : null;
    }

    public void setViewPagerClass() {
        if (bannerProxy != null) {
            // Reads vp, so the superclass must already have built the pager. The constructor calls
            // this right after the proxy exists.
            bannerProxy.setViewPagerClazz(this.vp.getClass());
        }
    }
}
