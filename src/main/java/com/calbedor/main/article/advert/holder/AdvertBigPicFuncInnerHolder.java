/*
 * Binds a big-picture advert with a dealer name, a dealer phone and a call button, using the
 * advert_big_pic_func_item layout that the base holder inflates from getLayoutID. Each hook looks
 * up its views by id on every call. setAddInfoView stores the extra-info bean as the call button's
 * tag and registers this holder as its listener. onClick reads that tag back to start a call and
 * sends a click-phone report. setStyle recolours the text views for style 0 or 1.
 */
package com.calbedor.main.article.advert.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.util.PermissionUtil;

public class AdvertBigPicFuncInnerHolder extends AdvertItemLayoutBaseHolder implements View.OnClickListener {

    public AdvertBigPicFuncInnerHolder(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected Integer getLayoutID() {
        return R.layout.advert_big_pic_func_item;
    }

    @Override
    protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
        TextView titleView = (TextView) findView(R.id.advert_big_pic_func_item_title);
        if (advertTitleBean != null)
            titleView.setText(advertTitleBean.src);
        return titleView;
    }

    @Override
    protected View getImgView(AdvertCommonPartBean advertImgBean) {
        AHPictureView imgView = (AHPictureView) findView(R.id.advert_big_pic_func_item_pic);
        if (imgView != null && advertImgBean != null) {
            imgView.setDisplayOptions(AHDisplayOptions
                    .newInstance(mContext.getResources()).setPlaceholderImage(R.drawable.logo_round_default_big));
            // A fixed aspect ratio; unlike the other big-picture holders, this one takes no ratio
            // argument.
            imgView.setAspectRatio(3.030303f);
            imgView.setPictureUrl(advertImgBean.src);
        }
        return imgView;
    }

    @Override
    protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
        return findView(R.id.advert_big_pic_func_item_root_layout);
    }

    @Override
    protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {
        TextView dealerName = (TextView) findView(R.id.advert_big_pic_func_item_dealer);
        TextView dealerTel = (TextView) findView(R.id.advert_big_pic_func_item_tel);
        TextView callBtn = (TextView) findView(R.id.advert_big_pic_func_item_call);
        if (advertAddInfoBean != null) {
            if (TextUtils.isEmpty(advertAddInfoBean.dealername)) {
                // INVISIBLE keeps the view's space in the layout, so the row does not shift when
                // the name is missing.
                dealerName.setVisibility(View.INVISIBLE);
            } else {
                dealerName.setVisibility(View.VISIBLE);
                dealerName.setText(advertAddInfoBean.dealername);
            }
            if (TextUtils.isEmpty(advertAddInfoBean.dealertel)) {
                dealerTel.setVisibility(View.INVISIBLE);
            } else {
                dealerTel.setVisibility(View.VISIBLE);
                // The number is shown after a "电话：" label, but onClick dials the raw dealertel
                // from the bean.
                dealerTel.setText("电话：" + advertAddInfoBean.dealertel);
            }

            // The listener and tag are set only when the bean is present; onClick depends on this
            // tag.
            callBtn.setOnClickListener(this);
            callBtn.setTag(advertAddInfoBean);
        }
    }

    @Override
    public void onClick(View view) {
        // One listener is used for the holder, so the view id selects the action.
        int viewId = view.getId();
        if (viewId == R.id.advert_big_pic_func_item_call) {
            // The tag is the bean stored in setAddInfoView.
            AdvertAddInfoBean advertAddInfoBean = (AdvertAddInfoBean) view.getTag();
            String photoNumber = advertAddInfoBean.dealertel;
            if (!TextUtils.isEmpty(photoNumber)) {
                // The call is started first, and the report is sent only when the bean carries a
                // clickphone value.
                PermissionUtil.performCallAction(mContext, photoNumber);
                if (!TextUtils.isEmpty(advertAddInfoBean.clickphone))
                    AdvertReporter.sendReportOnce(advertAddInfoBean.clickphone);
            }
        }
    }

    @Override
    public void setStyle(int style) {
        TextView titleView = (TextView) findView(R.id.advert_big_pic_func_item_title);
        TextView dealerName = (TextView) findView(R.id.advert_big_pic_func_item_dealer);
        TextView dealerTel = (TextView) findView(R.id.advert_big_pic_func_item_tel);
        TextView callBtn = (TextView) findView(R.id.advert_big_pic_func_item_call);
        // If any of the four views is missing, no colour or typeface is changed.
        if (null != titleView && dealerName != null && dealerTel != null && callBtn != null) {
            // Only styles 0 and 1 are handled; any other value leaves the current colours as they
            // are.
            switch (style) {
                case 0:
                    titleView.setTextColor(Color.parseColor("#333333"));
                    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    dealerName.setTextColor(Color.parseColor("#999999"));
                    dealerTel.setTextColor(Color.parseColor("#999999"));
                    callBtn.setTextColor(Color.parseColor("#999999"));
                    break;
                case 1:
                    titleView.setTextColor(Color.parseColor("#111E36"));
                    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    dealerName.setTextColor(Color.parseColor("#7E8DA6"));
                    dealerTel.setTextColor(Color.parseColor("#7E8DA6"));
                    callBtn.setTextColor(Color.parseColor("#7E8DA6"));
                    break;
            }
        }
    }

    @Override
    protected void onViewClicked(View view, String clickUrl) {
        super.onViewClicked(view, clickUrl);
        // Logged after the base click handling, with the position turned into a string.
        if (mAdvertItemBean != null) {
            PVNewDataHomeUtil.pvAdvertClick(mAdvertItemBean.areaid, "" + mAdvertItemBean.posindex);
        }
    }
}
