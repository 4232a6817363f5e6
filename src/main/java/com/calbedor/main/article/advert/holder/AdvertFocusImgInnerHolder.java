/*
 * Binds one advert into a first-article banner item. getImgView loads the image with a placeholder
 * and an aspect ratio chosen by the home-page flag, and it shows or hides the ad label by area id.
 * Clicks pass a fast double-click guard, then go to the base handler and to an optional listener,
 * which receives the item and the position the owner set.
 */
package com.calbedor.main.article.advert.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.util.ClickUtil;

/**
 * 第一篇 焦点图
 */
public class AdvertFocusImgInnerHolder extends AdvertItemLayoutBaseHolder {

    /**
     * Selects the aspect ratio in getImgView, so it must be set through setHomePage before
     * binding.
     */
    private boolean isHomePage;
    public interface AdvertViewClickListener{
        void advertClick(AdvertItemBean mAdvert,int position);
    }
    /**
     * Position handed back to the click listener. The owner sets it, and it is 0 if never set.
     */
    private int mPosition;
    public void setPosition(int position){mPosition = position;}
    private AdvertViewClickListener mAdvertViewClickListener;
    public void setAdvertViewClickListener(AdvertViewClickListener viewClickListener){
        mAdvertViewClickListener = viewClickListener;
    }
    public AdvertFocusImgInnerHolder(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected void onViewClicked(View view, String url) {
        // Taps that ClickUtil reports as fast repeats are dropped entirely, base handling
        // included.
        if(!ClickUtil.isFastDoubleClick()) {
            super.onViewClicked(view, url);
            if (mAdvertViewClickListener != null) {
                mAdvertViewClickListener.advertClick(mAdvertItemBean, mPosition);
            }
        }
    }

    @Override
    protected Integer getLayoutID() {
        return R.layout.first_article_banner_item;
    }

    public void setHomePage(boolean isHomePage) {
        this.isHomePage = isHomePage;
    }

    public AHPictureView getImageView() {
        return (AHPictureView) findView(R.id.first_article_banner_item_iv);
    }

    @Override
    protected View getImgView(AdvertCommonPartBean imgBean) {
        AHPictureView img = getImageView();
        TextView tvTip = (TextView) findView(R.id.banner_item_label);
        if (mAdvertItemBean != null && !TextUtils.isEmpty(mAdvertItemBean.areaid)) {
            // Substring test on the list. The label shows for any other area, and for listed areas
            // only with iconflag 1. With an empty areaid the label keeps its current visibility.
            boolean isFirstPage = "1342_V1,1343_V1,2073_V1,2074_V1,3669_V1".contains(mAdvertItemBean.areaid);
            if ((isFirstPage && mAdvertItemBean.iconflag == 1)
                    || !isFirstPage) {
                tvTip.setVisibility(View.VISIBLE);
            } else {
                tvTip.setVisibility(View.GONE);
            }
        }
        // The label logic above still runs when the bean is null. In that case the view is
        // returned without loading a picture.
        if (img == null || imgBean == null) {
            return img;
        }
        img.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources())
                .setPlaceholderImage(R.drawable.logo_round_default_big));

        // The ratio is 1/0.388, about 2.58, on the home page and 1/0.5 = 2.0 elsewhere.
        img.setAspectRatio(1f / (isHomePage ? 0.388f : 0.5f));
        img.setPictureUrl(imgBean.src);

        return img;
    }

}
