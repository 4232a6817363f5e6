/*
 * Shows an advert as a focus banner card. getCustomView builds a background frame around a
 * FocusBannerCardView whose ratio is fixed at 0.5625. The base holder's hooks then send the title,
 * the image list and the add-info fields into that card's view holder. The banner shows its
 * indicator and scrolls automatically only when more than one image URL is left after filtering,
 * and tapping any item fires the base click for the background part. setAddInfoView chooses the ad
 * tag from the area id and icon flag, and it shows the bottom row only when at least one field has
 * content.
 */
package com.calbedor.main.article.advert.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.util.AdvertDateUtil;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.view.cardview.FocusBannerCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 焦点图
 */

public class AdvertFocusBannerHolder extends AdvertItemLayoutBaseHolder {

    private FocusBannerCardView cardView;
    private FocusBannerCardView.FocusBannerCardViewHolder mHolder;
    private FrameLayout vRoot;
    /**
     * Recomputed in setAddInfoView from the area id. When the id is empty it keeps its previous
     * value.
     */
    private boolean mIsFirstPage;
    /**
     * Set only at declaration, so setAddInfoView always takes the publish-time branch.
     */
    private boolean isShowDate = true;

    public AdvertFocusBannerHolder(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected View getCustomView() {
        // getBackgroundView returns this same frame, so the background part binds to the whole
        // card.
        vRoot = new FrameLayout(mContext);
        vRoot.setBackgroundColor(mContext.getResources().getColor(R.color.c_b9));

        cardView = new FocusBannerCardView(mContext) {
            @Override
            public float getRatio() {
                // 0.5625 is 9 divided by 16.
                return 0.5625f;
            }
        };
        // The card's view holder is cached so that every binding hook writes into the same child
        // views.
        mHolder = cardView.getViewHolder();
        vRoot.addView(cardView,FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        return vRoot;
    }

    @Override
    protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
        return vRoot;
    }

    @Override
    protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
        if (advertTitleBean != null){
            // A null title bean leaves the existing text in place, and the title view is still
            // returned.
            mHolder.getTitle().setText(advertTitleBean.src);
        }
        return mHolder.getTitle();
    }

    @Override
    protected HashMap<View, AdvertCommonPartBean> getImgsViewBeanMap(List<AdvertCommonPartBean> imgsBeanList) {
        if (!CollectionUtils.isEmpty(imgsBeanList)){
            List<String> list = new ArrayList<>();
            for (AdvertCommonPartBean imgsBean : imgsBeanList) {
                // Null beans and empty src values are dropped. For example, three beans with one
                // empty src give two URLs, which turns on the indicator and auto scroll.
                if (imgsBean != null && !TextUtils.isEmpty(imgsBean.src)){
                    list.add(imgsBean.src);
                }
            }
            mHolder.commonFocusBanner.setIndicatorShow(list.size() > 1);
            mHolder.commonFocusBanner.setAutoScrollEnable(list.size() > 1);
            mHolder.setData(list);
            mHolder.setItemClick(new BaseBanner.OnItemClickL() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Every banner position reports the same click: the root frame with
                    // addata.background, whatever the position.
                    if(null!=mAdvertItemBean&&null!=mAdvertItemBean.addata)
                        onClickView(vRoot, mAdvertItemBean.addata.background, true);
                }
            });
        }
        // Always returns null. Image taps are handled by the banner item listener above.
        return null;
    }

    @Override
    protected void setAddInfoView(AdvertAddInfoBean addInfo) {
        mHolder.getTag1().setVisibility(View.GONE);
        // Tracks whether any footer field received content, starting from false.
        boolean isShowView = false;

        if (mAdvertItemBean != null && !TextUtils.isEmpty(mAdvertItemBean.areaid)){
            // String.contains makes this a substring test over comma-joined lists. "3741_V1"
            // matches, and so would any substring of a list.
            mIsFirstPage =
                    "3740_V1,3741_V1,3742_V1,3743_V1,3744_V1".contains(mAdvertItemBean.areaid)
                || "3745_V1,3746_V1,3747_V1".contains(mAdvertItemBean.areaid)
                || "1342_V1,1343_V1,2073_V1,2074_V1,3669_V1".contains(mAdvertItemBean.areaid);

            // Same as !mIsFirstPage || iconflag == 1: areas outside the lists always get the tag
            // text, and listed areas get it only with iconflag 1.
            if (!mIsFirstPage
                    || (mAdvertItemBean.iconflag == 1 && mIsFirstPage)){
                mHolder.getTag1().setText("广告");
                isShowView = true;
            }
        }

        if (addInfo != null){
            // Each empty field is reset to "" rather than left alone, so a reused holder shows no
            // old text.
            if (TextUtils.isEmpty(addInfo.dspname)){
                mHolder.getCommentCount().setText("");
            }else {
                isShowView = true;
                mHolder.getCommentCount().setText(addInfo.dspname);
            }
            if (!TextUtils.isEmpty(addInfo.seriesname)){
                isShowView = true;
                mHolder.getSource().setText(addInfo.seriesname);
            }else {
                mHolder.getSource().setText("");
            }
            if(isShowDate) {
                if (TextUtils.isEmpty(addInfo.pubtime)) {
                    mHolder.getMore().setText("");
                } else {
                    isShowView = true;
                    String time = AdvertDateUtil.formateDate(addInfo.pubtime);
                    mHolder.getMore().setText(time);
                }
            }else {
                mHolder.getMore().setText("");
            }
        }
        mHolder.getIconImageView().setVisibility(View.GONE);
        // Receives false when, for example, addInfo is null and the area is listed with iconflag
        // other than 1.
        mHolder.hintBottomView(isShowView);
    }

    @Override
    public void setStyle(int style) {
        // Forwards to the card view created in getCustomView.
        cardView.setStyle(style);
    }

    @Override
    protected void onViewClicked(View view, String url) {
        super.onViewClicked(view, url);
        if (null!=mAdvertItemBean) {
            PVNewDataHomeUtil.pvAdvertClick(mAdvertItemBean.areaid, "" + mAdvertItemBean.posindex);
        }
    }
}
