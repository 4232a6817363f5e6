/*
 * Builds the top header of an article list, stacked vertically as a focus-image banner, a creative
 * advert view and a divider line, with the top padding fixed at 8dp. Banner page selections,
 * banner clicks and advert clicks are reported through the PV helper classes. When the advert
 * expands to full screen, TopAdCallBack receives the number of pixels by which it would overrun
 * the usable screen height. The mIsvisible flag, set by setBannerScroll, controls whether banner
 * auto-scroll may start in setBannerNewData and showBanner2. The divider is hidden while an advert
 * with addata is bound and shown again when the advert is closed.
 */
package com.calbedor.main.article.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.calbedor.advertsdk.business.view.common.AbsExpandableLayout;
import com.calbedor.advertsdk.business.view.common.OnAdvertClickCallback;
import com.calbedor.advertsdk.business.view.creative.AdvertCreativeLayoutHolder;
import com.calbedor.advertsdk.business.view.interfaces.OnAdvertCloseListener;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.commonlib.view.refreshableview.AHNestedCompatChild;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.holder.AdvertCreativeVideoViewHolder;
import com.calbedor.main.article.advert.holder.AdvertFocusImgInnerHolder;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.NewAdEntity;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.pvpoint.PVType;
import com.calbedor.main.article.servant.FocusimgHeadlineinfoServant;
import com.calbedor.main.article.view.banner.first.BaseArticleFocusBanner;
import com.calbedor.main.article.view.banner.first.CommonBannerWrapper;
import com.calbedor.main.article.view.banner.first.FirstNewDataArticleFocusBanner;
import com.calbedor.operatesdk.common.visibility.OperateReportManager;

import java.util.List;

/**
 * 置顶区域头部
 *
 */
public class NewFirstIntelligentHeader extends AHNestedCompatChild implements AdvertFocusImgInnerHolder.AdvertViewClickListener, CommonBannerWrapper.BannerClickListener, CommonBannerWrapper.BannerNewDataClickListener {

    /**
     * 轮播图
     */
    private BaseArticleFocusBanner vBannerView;
    /**
     * 轮播图
     */
    private View vBannerRootView, vBannerLayout;
    /**
     * 底部线
     */
    private View line;
    /**
     * 创意
     */
    private AdvertView vCreativeView;
    /**
     * 广告callback
     */
    private TopAdCallBack mTopAdCallBack;
    /**
     * 创意数据
     */
    private AdvertItemBean mCreativeBean;


    /**
     * A reused buffer for getLocationOnScreen in isStartScrollBanner, with x at index 0 and y at
     * index 1.
     */
    private int[] location = new int[2];

    //当前页面是否可见
    private boolean mIsvisible = true;


    public NewFirstIntelligentHeader(@NonNull Context context) {
        this(context, null);
    }

    public NewFirstIntelligentHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewFirstIntelligentHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        // This call goes through the override below, so the top padding becomes 8dp even though 0
        // is passed.
        this.setPadding(0, 0, 0, 0);
        initView();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The top argument is always ignored and replaced with 8dp. Left, right and bottom pass
        // through unchanged.
        super.setPadding(left, (int) ScreenUtils.dpToPx(getContext(), 8), right, bottom);
    }


    private void initView() {
        setOrientation(VERTICAL);
        //轮播图
        CommonBannerWrapper bannerWrapper = new CommonBannerWrapper(getContext());
        bannerWrapper.setOuterBannerClickListener(this);
        bannerWrapper.setOuterBannerNewDataClickListener(this);
        bannerWrapper.setPageType(5);
        vBannerView = bannerWrapper.getBannerView();
        vBannerView.setAdvertViewClickListener(this);
        vBannerView.setEnableRoundCorner(true);
        vBannerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                reportBannerPv(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vBannerRootView = bannerWrapper.getContentView();
        vBannerLayout = bannerWrapper.getBannerParentsView();
        // The add order sets the vertical stacking: banner first, then the creative advert, then
        // the divider.
        addView(vBannerRootView);


        vCreativeView = new AdvertView(getContext());
        vCreativeView.setVisibleStatisticsTag(getContext().getString(R.string.First_intelligent_header_advert));

        AdvertCreativeLayoutHolder creativeLayoutHolder = new AdvertCreativeLayoutHolder(getContext());

        AdvertCreativeVideoViewHolder videoViewHolder = new AdvertCreativeVideoViewHolder(getContext());
        creativeLayoutHolder.setOnAdvertClickCallback(new OnAdvertClickCallback() {
            @Override
            public void onAdvertClick(int ctype) {
                if (mCreativeBean != null) {
                    PVNewDataHomeUtil.pvAdvertClick(mCreativeBean.areaid, "" + mCreativeBean.posindex);
                }
            }
        });
        creativeLayoutHolder.setAdvertVideoView(videoViewHolder);
        creativeLayoutHolder.setOuterExpandListener(new AbsExpandableLayout.ExpandListener() {
            @Override
            public void onAction(int action) {
                switch (action) {

                    case 10: {

                        // 全屏展开事件的通知
                        if (getContext() != null
                                && getContext() instanceof Activity) {
                            // 针对这个view在屏幕具体的位置
                            // [0] - X
                            // [1] - Y
                            int[] loc = new int[2];
                            vCreativeView.getLocationInWindow(loc);

                            DisplayMetrics metrics = new DisplayMetrics();
                            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            // The larger of the display height and
                            // ArticleListRefreshAdvertViewHeader.theRealRootViewHeight is used as
                            // the screen height.
                            if (ArticleListRefreshAdvertViewHeader.theRealRootViewHeight > metrics.heightPixels) {
                                metrics.heightPixels = ArticleListRefreshAdvertViewHeader.theRealRootViewHeight;
                            }
                            // The 49dp kept as navigationHeight is taken off the screen height to
                            // give the usable layout height.
                            int navigationHeight = ScreenUtils.dpToPxInt(getContext(), 49);
                            int fullLayoutHeight = metrics.heightPixels - navigationHeight;
                            int height = vCreativeView.getHeight();
                            int expandAddHeight = creativeLayoutHolder.getExpContentHeight();
                            // 允许3像素的误差
                            if (loc[1] + height + expandAddHeight > fullLayoutHeight + 3) {
                                int expandPaddingY = loc[1] + height + expandAddHeight - fullLayoutHeight;
                                if (mTopAdCallBack != null) {
                                    mTopAdCallBack.onTopAdExpand(expandPaddingY);
                                }
                            }

                        }
                        break;
                    }

                    default:
                        break;
                }

            }
        });
        vCreativeView.setViewHolder(creativeLayoutHolder);
        addView(vCreativeView);


        // Inflating with a null parent means the layout_* attributes of the XML root are not
        // applied, so addView gives the line default layout params.
        line = LayoutInflater.from(getContext()).inflate(R.layout.activity_article_line, null);
        line.setVisibility(VISIBLE);
        addView(line);
        creativeLayoutHolder.setOnCloseListener(new OnAdvertCloseListener() {
            @Override
            public void onClose(View v) {
                if (videoViewHolder != null) {
                    videoViewHolder.onClose(v);
                }
                // Closing the advert shows the divider again, undoing the hide done in
                // setCreativeAdvert.
                line.setVisibility(VISIBLE);
            }
        });

    }


    @Override
    public void onBannerPvClick(int bannerPVType, int position, BaseNewsEntity data) {

    }

    @Override
    public void onBannerPvClick(int bannerPVType, int position, AbsCardEntity data) {
        if (data != null && data.data != null) {
            if (data instanceof ArticleCardEntity
                    && ((ArticleCardEntity) data).data.objinfo != null) {

                // Entries with mediatype 5 or 63 and a positive liveid are reported with type 24
                // instead of the bannerPVType passed in.
                if (((data.data.mediatype == 5 || data.data.mediatype == 63) && ((ArticleCardEntity) data).data.objinfo.liveid > 0)) {
                    // The position is sent 1-based, so the first banner item is reported as 1.
                    PVHomeUtil.pvBannerClick(24, String.valueOf(((ArticleCardEntity) data).data.objinfo.id), position + 1, data.scheme);
                } else {
                    PVHomeUtil.pvBannerClick(bannerPVType, String.valueOf(((ArticleCardEntity) data).data.objinfo.id), position + 1, data.scheme);
                }
                if (!TextUtils.isEmpty(((ArticleCardEntity) data).data.objinfo.pvcontent)) {//看否有pv日志，有的话进行上报
                    OperateReportManager.reportOperateClick((FocusimgHeadlineinfoServant.createPerateItemBean((ArticleCardEntity) data)));
                }
            }
        }
    }

    @Override
    public void advertClick(AdvertItemBean advertItemBean, int position) {
        if (advertItemBean != null) {
            // The advert click is reported with type 6, an empty id and a 1-based position.
            PVHomeUtil.pvBannerClick(6, "", position + 1, advertItemBean.land); //投放广告点击上报
        }
    }

    private void reportBannerPv(int position) {
        // Page 0 is never reported, and page n reads item n-1. For example, selecting page 1
        // reports the data of item 0 with the position "1".
        if (vBannerView != null && position > 0) {
            Object object = null;
            try {
                object = vBannerView.getItemData(position - 1);
                if (object == null) {
                    return;
                }
                if (object instanceof NewAdEntity) {
                    PVNewDataHomeUtil.pvFirstBannerShow("6", "", "" + position);
                } else if (object instanceof AbsCardEntity) {
                    AbsCardEntity data = (AbsCardEntity) object;
                    int mediaType = PVType.mediaTypeToPvTypeForBanner(data.data.mediatype);
                    // The data is cast to ArticleCardEntity here. Any exception from that cast or
                    // from a null field lands in the empty catch, and nothing is reported for that
                    // page.
                    if ((data.data.mediatype == 5 || data.data.mediatype == 63) && ((ArticleCardEntity) data).data.objinfo.liveid > 0) {
                        mediaType = 24;
                    }
                    PVNewDataHomeUtil.pvFirstBannerShow("" + mediaType, String.valueOf(((ArticleCardEntity) data).data.objinfo.id), "" + position);
                }
            } catch (Exception e) {

            }


        }
    }

    /**
     * 轮播图设置数据
     *
     * @param list
     */
    public void setBannerNewData(List<AbsCardEntity> list) {
        // Only a FirstNewDataArticleFocusBanner receives the list; for any other banner type the
        // data is dropped.
        if (vBannerView instanceof FirstNewDataArticleFocusBanner) {
            FirstNewDataArticleFocusBanner banner = (FirstNewDataArticleFocusBanner) vBannerView;
            banner.setSource(list);
            //如果是可见状态则开始轮询
            if (mIsvisible) {
                banner.startScroll();
            }
        }
    }


    /**
     * 设置创意广告数据
     *
     * @param data
     */
    public void setCreativeAdvert(AdvertItemBean data) {
        line.setVisibility(VISIBLE);
        if (vCreativeView != null) {
            mCreativeBean = data;
            vCreativeView.bindData(mCreativeBean);
            // The divider is hidden only when the bound bean and its addata are both non-null. A
            // null bean or null addata keeps the divider visible.
            if (mCreativeBean != null && mCreativeBean.addata != null) {
                line.setVisibility(GONE);
            } else {
                line.setVisibility(VISIBLE);
            }
        }
    }


    /**
     * 隐藏轮播图
     */
    public void hideBanner() {
        if (vBannerView != null && vBannerLayout != null && vBannerRootView != null) {
            if (vBannerView != null) {
                vBannerView.stopScroll();
                // Unlike hideBanner2, this also calls closeFocusPager on the banner. Both methods
                // stop scrolling and hide the banner layout.
                vBannerView.closeFocusPager();
            }
            vBannerLayout.setVisibility(GONE);
        }
    }

    public void hideBanner2() {
        if (vBannerView != null && vBannerLayout != null && vBannerRootView != null) {
            if (vBannerView != null) {
                vBannerView.stopScroll();
            }
            vBannerLayout.setVisibility(GONE);
        }
    }

    /**
     * 显示轮播图
     */
    public void showBanner2() {
        if (vBannerView != null && vBannerLayout != null && vBannerRootView != null) {
            //显示的时候开始可以轮询播放
            if (vBannerView != null && mIsvisible) {
                vBannerView.startScroll();
            }
            vBannerLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 回调
     *
     * @param topAdCallBack
     */
    public void setTopAdCallBack(TopAdCallBack topAdCallBack) {
        this.mTopAdCallBack = topAdCallBack;
    }

    /**
     * 广告展开回调
     */
    public interface TopAdCallBack {

        /**
         * expandPaddingY is the overrun in pixels computed in the expand handler, and it is always
         * greater than 3.
         */
        void onTopAdExpand(int expandPaddingY);
    }


    public boolean isStartScrollBanner() {
        if (vBannerView != null) {
            vBannerView.getLocationOnScreen(location);
            // Returns true only if the banner's on-screen y is positive. A banner at or above the
            // screen top, for example at y = -200, gives false.
            if (location[1] > 0) {
                return true;
            }
        }
        return false;
    }

    public void setBannerScroll(boolean isvisible) {
        this.mIsvisible = isvisible;
        if (vBannerView != null) {
            // Scrolling starts only when the page is visible and the banner's top is below the
            // screen top. Every other case stops it, even when the page is visible.
            if (isvisible && isStartScrollBanner()) {
                vBannerView.startScroll();
            } else {
                vBannerView.stopScroll();
            }
        }
    }


}
