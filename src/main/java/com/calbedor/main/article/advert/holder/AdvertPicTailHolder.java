/*
 * Builds a picture-and-title advert card wrapped in a FrameLayout and fills its title and image
 * from the advert parts. The wrapper is also returned as the background view. The image's aspect
 * comes from the ratio passed to the constructor.
 */
package com.calbedor.main.article.advert.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.advert.view.cardview.PicTailImageCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.view.NoNullSpaceTextView;

public class AdvertPicTailHolder extends AdvertItemLayoutBaseHolder {

    private FrameLayout vRoot;
    private PicTailImageCardView.PicTailImageCardViewHolder mHolder;
    /**
     * The 1/2 default is always replaced by the constructor argument.
     */
    private float mRatio = 1/2f;


    public AdvertPicTailHolder(Context context,float ratio) {
        super(context);
        this.mRatio = ratio;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected View getCustomView() {
        vRoot = new FrameLayout(mContext);
        PicTailImageCardView vParallaxCardView = new PicTailImageCardView(mContext);
        mHolder = vParallaxCardView.getViewHolder();
        vRoot.addView(vParallaxCardView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return vRoot;
    }

    @Override
    protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
        NoNullSpaceTextView titleView = mHolder.vPicTailTitle;
        if(advertTitleBean != null){
            titleView.setText(advertTitleBean.src);
        }
        return titleView;
    }

    @Override
    protected View getImgView(AdvertCommonPartBean advertImgBean) {
        AHPictureView imageView = mHolder.vPicTailImage;
        if (imageView != null && advertImgBean != null) {
            // The stored ratio is inverted: 0.5 gives an aspect ratio of 2.
            imageView.setAspectRatio(1f/mRatio);
            // Clearing the old bitmap first keeps a reused card from showing the previous advert's
            // image while the new URL loads.
            imageView.setImageBitmap(null);
            imageView.setPictureUrl(advertImgBean.src);
        }
        return imageView;
    }

    @Override
    protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
        return vRoot;
    }

    @Override
    protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {

    }
}
