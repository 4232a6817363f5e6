/*
 * Shows a big-picture GIF advert in a GifBigPicCardView created in code. getCustomView creates the
 * card and caches its holder, which the title, GIF, background and extra-info hooks then fill, so
 * it must run first. getGifView skips reloading when the picture view's tag already holds the same
 * source URL, and loadImageView stores that URL after starting a load. The footer is turned on
 * when the ad-tag rule applies or when a dsp name, series name or publish date is present.
 * setRatio and setShowDate take effect at later bindings.
 */
package com.calbedor.main.article.advert.holder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.main.article.advert.util.AdvertDateUtil;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.view.cardview.GifBigPicCardView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class AdvertBigPicGifHolder extends AdvertItemLayoutBaseHolder {
    /**
     * Null until getCustomView runs.
     */
    private GifBigPicCardView.GifBigPicCardViewHolder mHolder;
    private GifBigPicCardView vGifBigPicCardView;

    public AdvertBigPicGifHolder(Context context) {
        super(context);
    }

    /**
     * Passed to the picture view as is, not as a reciprocal: the default 16/9 is about 1.78.
     */
    private float mRatio = 16f / 9f;

    private boolean isShowDate = true;

    public void setShowDate(boolean showDate) {
        isShowDate = showDate;
    }

    /**
     * Applied only on a fresh load, so while the URL stays the same, getGifView returns early and
     * a new ratio does not reach the view.
     */
    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected View getCustomView() {
        vGifBigPicCardView = new GifBigPicCardView(mContext);
        mHolder = vGifBigPicCardView.getViewHolder();
        return vGifBigPicCardView;
    }

    @Override
    protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
        TextView titleView = mHolder.getTitle();
        if (advertTitleBean != null)
            titleView.setText(advertTitleBean.src);
        return titleView;
    }

    @Override
    protected View getGifView(AdvertCommonPartBean advertImgBean) {
        AHPictureView vSimpleDraweeView = mHolder.vSimpleDraweeView;
        if (null != vSimpleDraweeView && advertImgBean != null) {
            // The tag is set only by loadImageView, always to a String, so the cast holds. An
            // equal URL means the image is already loaded.
            if (vSimpleDraweeView.getTag() != null) {
                String url = (String) vSimpleDraweeView.getTag();
                if (url.equals(advertImgBean.src)) {
                    return vSimpleDraweeView;
                }
            }
            // Also runs when src is null, because equals(null) is false.
            loadImageView(vSimpleDraweeView, advertImgBean);
        }
        return vSimpleDraweeView;
    }

    private void loadImageView(AHPictureView pictureView, AdvertCommonPartBean advertImgBean) {
        AHRoundingParams ahRoundingParams = new AHRoundingParams();
        // Rounding is done by clipping instead of corner radii.
        ahRoundingParams.setUseClipRound(true);
        pictureView.setAspectRatio(mRatio);
        pictureView.setDisplayOptions(AHDisplayOptions.newInstance(mContext.getResources()).setRoundingParams(ahRoundingParams));
        pictureView.setPictureUrl(advertImgBean.src, 0, 0, true, null);
        // Recorded after the load starts; getGifView compares against it on the next binding.
        pictureView.setTag(advertImgBean.src);
    }

    /**
     * 构建gif资源的图片请求
     */
    private ImageRequest getImageRequest(String url) {
        // Wraps the URL in a Uri and builds a Fresco ImageRequest with the default options.
        return ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
    }


    @Override
    protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
        return vGifBigPicCardView;
    }

    /**
     * Overwritten only when the area id is non-empty.
     */
    private boolean mIsFirstPage;

    @Override
    protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {
        boolean isShowBottmView = false;
        // Hidden at the start of every binding; the branch below sets only the text and colour.
        mHolder.getTag1().setVisibility(View.GONE);
        if (null != mAdvertItemBean && !TextUtils.isEmpty(mAdvertItemBean.areaid)) {
            // A substring test on the comma-joined list, so a fragment of an id such as "3745"
            // also matches.
            mIsFirstPage = "3740_V1,3741_V1,3742_V1,3743_V1,3744_V1".contains(mAdvertItemBean.areaid) ||
                    "3745_V1,3746_V1,3747_V1".contains(mAdvertItemBean.areaid);
            // Equivalent to !first || iconflag == 1, since && binds tighter than ||.
            if (!mIsFirstPage || mAdvertItemBean.iconflag == 1 && mIsFirstPage) {
                isShowBottmView = true;
                mHolder.getTag1().setText("广告");
                mHolder.getTag1().setTextColor(Color.parseColor("#7E8DA6"));
            }


        }

        // Empty fields are cleared so that text from an earlier binding does not remain, and each
        // non-empty field turns the footer on.
        if (advertAddInfoBean != null) {
            if (TextUtils.isEmpty(advertAddInfoBean.dspname)) {
                mHolder.getCommentCount().setText("");
            } else {
                isShowBottmView = true;
                mHolder.getCommentCount().setText(advertAddInfoBean.dspname);
            }
            if (!TextUtils.isEmpty(advertAddInfoBean.seriesname)) {
                isShowBottmView = true;
                mHolder.getSource().setText(advertAddInfoBean.seriesname);
            } else {
                mHolder.getSource().setText("");
            }
            // With dates off, the date slot is emptied and does not count toward the footer.
            if (isShowDate) {
                if (TextUtils.isEmpty(advertAddInfoBean.pubtime)) {
                    mHolder.getMore().setText("");
                } else {
                    isShowBottmView = true;
                    String formatTime = AdvertDateUtil.formateDate(advertAddInfoBean.pubtime);
                    mHolder.getMore().setText(formatTime);
                }
            } else {
                // set empty; ignore date
                mHolder.getMore().setText("");
            }

        }
        // The icon stays hidden for every advert.
        mHolder.getIconImageView().setVisibility(View.GONE);
        mHolder.hintBottomView(isShowBottmView);
    }

    @Override
    public void setStyle(int style) {
        // Needs the card that getCustomView created.
        vGifBigPicCardView.setStyle(style);
    }

    @Override
    protected void onViewClicked(View view, String clickUrl) {
        super.onViewClicked(view, clickUrl);
        if (mAdvertItemBean != null) {
            // Logged after the base click handling, with the position as a string.
            PVNewDataHomeUtil.pvAdvertClick(mAdvertItemBean.areaid, "" + mAdvertItemBean.posindex);
        }
    }
}
