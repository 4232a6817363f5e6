/*
 * Binds a big-picture advert with no side margin, using the advert_big_pic_ext_item layout: the
 * title, an image whose aspect comes from the ratio passed to the constructor, and dsp, series and
 * date text. Unlike the code-built holders, it has no ad tag and no footer toggle; the info views
 * stay in place and are emptied when a field is missing. Every hook looks up its views by id on
 * each call. setStyle recolours the title and the three info views for style 0 or 1.
 */
package com.calbedor.main.article.advert.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.advertlib.business.view.common.CharLimitTextView;
import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.util.AdvertDateUtil;

/**
 * 新大图无边距 布局
 */
public class AdvertBigPicNewExtInnerHolder extends AdvertItemLayoutBaseHolder {
    /**
     * Always replaced by the constructor argument; getImgView uses its reciprocal, so 0.5 gives
     * 2.0.
     */
    private float mRatio = 0.5f;

    public AdvertBigPicNewExtInnerHolder(Context context, float ratio) {
        super(context);
        mRatio = ratio;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected Integer getLayoutID() {
        return R.layout.advert_big_pic_ext_item;
    }

    @Override
    protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
        TextView titleView = (TextView) findView(R.id.advert_big_pic_ext_item_title);
        if (advertTitleBean != null)
            titleView.setText(advertTitleBean.src);
        return titleView;
    }

    @Override
    protected View getImgView(AdvertCommonPartBean advertImgBean) {
        AHPictureView imgView = (AHPictureView) findView(R.id.advert_big_pic_ext_item_pic);
        if (imgView != null && advertImgBean != null) {
            imgView.setDisplayOptions(AHDisplayOptions
                    .newInstance(mContext.getResources()).setPlaceholderImage(R.drawable.logo_default_big));
            // 1 / mRatio is float division because mRatio is a float, so an int 1 does not
            // truncate the result.
            imgView.setAspectRatio(1 / mRatio);
            imgView.setPictureUrl(advertImgBean.src);
        }
        return imgView;
    }

    @Override
    protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
        return findView(R.id.advert_big_pic_ext_item_root_layout);
    }

    @Override
    protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {
        // When the bean is null, these views keep whatever text they had before.
        TextView date = (TextView) findView(R.id.advert_big_pic_ext_item_date);
        CharLimitTextView dsp = (CharLimitTextView) findView(R.id.advert_big_pic_ext_item_dsp);
        TextView seriesName = (TextView) findView(R.id.advert_big_pic_ext_item_seriesname);
        if (advertAddInfoBean != null) {
            if (TextUtils.isEmpty(advertAddInfoBean.dspname)) {
                // Cleared to an empty string, so text from an earlier binding does not remain.
                dsp.setText("");
            } else {
                dsp.setText(advertAddInfoBean.dspname);
            }
            if (!TextUtils.isEmpty(advertAddInfoBean.seriesname)) {
                seriesName.setText(advertAddInfoBean.seriesname);
            } else {
                seriesName.setText("");
            }
            // There is no date switch here; a non-empty pubtime is always formatted and shown.
            if (TextUtils.isEmpty(advertAddInfoBean.pubtime)) {
                date.setText("");
            } else {
                date.setText(AdvertDateUtil.formateDate(advertAddInfoBean.pubtime));
            }
        }
    }

    @Override
    public void setStyle(int style) {
        TextView titleView = (TextView) findView(R.id.advert_big_pic_ext_item_title);
        TextView date = (TextView) findView(R.id.advert_big_pic_ext_item_date);
        CharLimitTextView dsp = (CharLimitTextView) findView(R.id.advert_big_pic_ext_item_dsp);
        TextView seriesName = (TextView) findView(R.id.advert_big_pic_ext_item_seriesname);
        // If any of the four views is missing, nothing is recoloured.
        if (null != titleView && date != null && dsp != null && seriesName != null) {
            // Styles other than 0 and 1 leave the current colours unchanged.
            switch (style) {
                case 0:
                    titleView.setTextColor(Color.parseColor("#333333"));
                    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    date.setTextColor(Color.parseColor("#999999"));
                    dsp.setTextColor(Color.parseColor("#999999"));
                    seriesName.setTextColor(Color.parseColor("#999999"));
                    break;
                case 1:
                    titleView.setTextColor(Color.parseColor("#111E36"));
                    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    date.setTextColor(Color.parseColor("#7E8DA6"));
                    dsp.setTextColor(Color.parseColor("#7E8DA6"));
                    seriesName.setTextColor(Color.parseColor("#7E8DA6"));
                    break;
            }
        }
    }
}
