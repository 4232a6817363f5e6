/*
 * Builds the banner pages for the first article focus banner from card entities. onCreateItemView
 * picks one of three builders by the item's runtime type: ad entities become AdvertView pages,
 * article cards with a non-empty pvcontent become OperateView pages, and other article cards
 * become AdvertView pages with ad statistics removed. Every builder records its picture view by
 * position in a weak cache for getImageView. Ad views are also kept by position so closeFocusPager
 * can strip their visibility statistics. setViewPagerClazz should run before operate pages are
 * built, because they read the stored class.
 */
package com.calbedor.main.article.view.banner.first;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.holder.AdvertFocusImgInnerHolder;
import com.calbedor.main.article.advert.holder.AdvertRichInnerHolder;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.news.NewAdEntity;
import com.calbedor.main.article.factory.NewCardEntityFactory;
import com.calbedor.main.article.servant.FocusimgHeadlineinfoServant;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.utils.ImageUtils;
import com.calbedor.operatesdk.common.view.base.OperateView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @Description：覆写了重写getItemData 方法，使用新的数据类型
 */

public class ArticleBannerProxyNewDataImpl implements ArticleBannerProxy<AbsCardEntity> {
    private Context context;
    /**
     * Ad views keyed by page position. A position holds at most one entry, because CreateAdView
     * removes the old one first. closeFocusPager empties it.
     */
    private SparseArray<AdvertView> advertViewArray = new SparseArray<>();
    /**
     * Picture views keyed by page position. They are held weakly, so a discarded page's view can
     * be collected, and getImageView then returns null.
     */
    private SparseArray<WeakReference<AHPictureView>> imageViewCache = new SparseArray<>();
    /**
     * Pager class handed to every OperateView built after setViewPagerClazz. It stays null until
     * that call.
     */
    private Class viewpagerClass;

    public ArticleBannerProxyNewDataImpl(Context context) {
        this.context = context;
    }

    @Override
    public AbsCardEntity getItemData(List<AbsCardEntity> list, int position) {
        // A null list counts as size 0, so any position then yields null. For example, with 3
        // items, positions 0 to 2 return data, while -1 and 3 return null.
        int size = list != null ? list.size() : 0;
        return (position >= 0 && position < size) ? list.get(position) : null;
    }

    @Override
    public void closeFocusPager(ViewPager viewPager) {
        // First pass: the ad views this proxy built. Their statistics are removed before the map
        // is cleared, so no view is lost from tracking.
        for (int i = 0; i < advertViewArray.size(); i++) {
            int key = advertViewArray.keyAt(i);
            AdvertView advertView = advertViewArray.get(key);
            if (advertView != null) {
                advertView.removeVisibleStatistics();
            }
        }
        advertViewArray.clear();

        // Second pass: every AdvertView still attached to the pager. This also reaches article
        // pages, which are never put in advertViewArray.
        if (viewPager != null) {
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View view = viewPager.getChildAt(i);
                if (view instanceof AdvertView) {
                    AdvertView advertView = (AdvertView) view;
                    advertView.removeVisibleStatistics();
                }
            }
        }
    }

    @Override
    public View onCreateItemView(Object data, int position, float pageScale, AdvertFocusImgInnerHolder.AdvertViewClickListener advertViewClickListener) {
        View view = null;
        // A null context would break every inflate and view constructor below, so nothing is
        // built.
        if (data == null || context == null) {
            return null;
        } else {
            if (data instanceof NewAdEntity) {
                view = CreateAdView((NewAdEntity) data, position, pageScale, advertViewClickListener);
            } else if (data instanceof ArticleCardEntity) {
                // Treats the card's data as CommonCardData. If it is another type, the cast
                // throws. A card counts as operate content only when objinfo exists and pvcontent
                // is non-empty.
                boolean isOperate = data != null && ((ArticleCardEntity) data).data != null && ((CommonCardData) ((ArticleCardEntity) data).data).objinfo != null && !TextUtils.isEmpty(((CommonCardData) ((ArticleCardEntity) data).data).objinfo.pvcontent);
                if (isOperate) {
                    view = createOperateView((ArticleCardEntity) data, position, pageScale, advertViewClickListener);
                } else {
                    view = CreateArticleView((ArticleCardEntity) data, position, pageScale, advertViewClickListener);
                }

            } else {
                //should not arrive here;
                AdvertFocusImgInnerHolder itemHolder = new AdvertFocusImgInnerHolder(context);
                itemHolder.setHomePage(true);
                itemHolder.setAdvertViewClickListener(advertViewClickListener);
                itemHolder.setPosition(position);
                AdvertView advertView = new AdvertView(context);
                view = advertView;
                advertView.setViewHolder(itemHolder);
            }
        }
        return view;
    }

    private View createOperateView(ArticleCardEntity data, int position, float pageScale, AdvertFocusImgInnerHolder.AdvertViewClickListener advertViewClickListener) {
        OperateView operateView = new OperateView(context);
        View view = View.inflate(context, R.layout.first_article_banner_item, null);
        AHPictureView iv = (AHPictureView) view.findViewById(R.id.first_article_banner_item_iv);
        // Passing 1/pageScale gives 1/0.388 ≈ 2.58 for the first-page banner, which matches the
        // width-to-height shape set in getBannerLayoutParams.
        iv.setDisplayOptions(AHDisplayOptions.newInstance(context.getResources()).setPlaceholderImage(R.drawable.logo_round_default_big));
        iv.setAspectRatio(1f / pageScale);
        ImageInfo imageInfo = NewCardEntityFactory.generateImageInfo(data);
        ImageUtils.setTag(iv, imageInfo);

        // Only the first image URL is used. With no cardinfo or an empty list, the placeholder
        // stays.
        if (data.data.cardinfo != null && data.data.cardinfo.img != null && data.data.cardinfo.img.size() > 0) {
            iv.setPictureUrl(data.data.cardinfo.img.get(0).url);
        }
        TextView label = (TextView) view.findViewById(R.id.banner_item_label);
        label.setVisibility(View.GONE);

        // Operate pages are cached for getImageView but not added to advertViewArray.
        imageViewCache.put(position, new WeakReference<AHPictureView>(iv));
        operateView.setTargetHorizontalViewClass(viewpagerClass);
        operateView.addView(view);

        // Binding comes last, after the inflated item is inside operateView, so the bound data
        // meets a filled view.
        operateView.bindData(FocusimgHeadlineinfoServant.createPerateItemBean(data));
        return operateView;
    }

    private View CreateAdView(NewAdEntity data, int position, float pageScale, AdvertFocusImgInnerHolder.AdvertViewClickListener advertViewClickListener) {
        AdvertFocusImgInnerHolder itemHolder = new AdvertFocusImgInnerHolder(context);
        itemHolder.setHomePage(true);
        itemHolder.setAdvertViewClickListener(advertViewClickListener);
        itemHolder.setPosition(position);
        AdvertView advertView = new AdvertView(context);
        advertView.setViewHolder(itemHolder);

        NewAdEntity adEntity = data;
        AHPictureView focusImageView = null;

        // Rebuilding a page at the same position strips the old view's statistics before replacing
        // it. Without this step, two views would track one slot.
        if (advertViewArray.get(position) != null) {
            advertViewArray.get(position).removeVisibleStatistics();
            advertViewArray.remove(position);
        }
        advertViewArray.put(position, advertView);

        // viewstyle=33 轮播图广告胶片富媒体样式，此处单独处理
        if (adEntity.isHaveAd && adEntity.adBean.viewstyle == 33) {
            if (adEntity.adBean.addata != null && adEntity.adBean.addata.file != null) {
                AdvertRichInnerHolder richInnerHolder = new AdvertRichInnerHolder(context);
                richInnerHolder.setHomePage(true);
                richInnerHolder.initDownloadAdvertZip(adEntity.adBean);
                advertView.setViewHolder(richInnerHolder);
                advertView.bindData(adEntity.adBean);
                focusImageView = richInnerHolder.getImageView();
                imageViewCache.put(position, new WeakReference<>(focusImageView));
            }
        } else {
            // Every other ad, including entities with isHaveAd false, binds through the
            // AdvertFocusImgInnerHolder set above.
            advertView.bindData(adEntity.adBean);
            focusImageView = itemHolder.getImageView();
            imageViewCache.put(position, new WeakReference<>(focusImageView));
        }

        //设置曝光统计标记
        advertView.setVisibleStatisticsTag("首页焦点图");
        //设置广告标签文字颜色
        TextView label = (TextView) advertView.findViewById(R.id.banner_item_label);
        if (label != null) {
            label.setTextColor(ResUtil.getColor(context, "ahlib_textcolor008"));
        }
        // Without a real ad, the picture is made non-clickable, so tapping it does nothing.
        if (!adEntity.isHaveAd) {
            AHPictureView imageView = (AHPictureView) advertView.findViewById(R.id.first_article_banner_item_iv);
            imageView.setClickable(false);
        }

        return advertView;
    }

    /**
     * Reuses AdvertView and its focus-image holder as the container for an article card. It fills
     * the same banner item layout that the operate path inflates.
     */
    private View CreateArticleView(Object data, int position, float pageScale, AdvertFocusImgInnerHolder.AdvertViewClickListener advertViewClickListener) {
        AdvertFocusImgInnerHolder itemHolder = new AdvertFocusImgInnerHolder(context);
        itemHolder.setHomePage(true);
        itemHolder.setAdvertViewClickListener(advertViewClickListener);
        itemHolder.setPosition(position);
        AdvertView advertView = new AdvertView(context);
        advertView.setViewHolder(itemHolder);

        ArticleCardEntity baseNewsEntity = (ArticleCardEntity) data;

        // The content must be set up before findViewById below, or the picture and label lookups
        // would have nothing to search.
        advertView.setContentView();
        // Statistics are removed right after the content is built. The view is also never put in
        // advertViewArray.
        advertView.removeVisibleStatistics();
        AHPictureView iv = (AHPictureView) advertView.findViewById(R.id.first_article_banner_item_iv);
        iv.setAspectRatio(1f / pageScale);
        iv.setDisplayOptions(AHDisplayOptions.newInstance(context.getResources()).setPlaceholderImage(R.drawable.logo_round_default_big));
        ImageInfo imageInfo = NewCardEntityFactory.generateImageInfo(baseNewsEntity);
        ImageUtils.setTag(iv, imageInfo);

        if (baseNewsEntity.data.cardinfo != null && baseNewsEntity.data.cardinfo.img != null && baseNewsEntity.data.cardinfo.img.size() > 0) {
            iv.setPictureUrl(baseNewsEntity.data.cardinfo.img.get(0).url);
        }
        TextView label = (TextView) advertView.findViewById(R.id.banner_item_label);
        label.setVisibility(View.GONE);

        imageViewCache.put(position, new WeakReference<AHPictureView>(iv));

        return advertView;
    }

    @Override
    public AHPictureView getImageView(int position) {
        // Returns null when no page was built at this position or the view has been
        // garbage-collected.
        WeakReference<AHPictureView> imageViewRef = imageViewCache.get(position);
        return imageViewRef != null ? imageViewRef.get() : null;
    }

    @Override
    public void setViewPagerClazz(Class clazz) {
        viewpagerClass = clazz;
    }
}
