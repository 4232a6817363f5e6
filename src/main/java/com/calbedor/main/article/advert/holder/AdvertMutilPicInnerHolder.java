/*
 * Shows an advert as a three-image card. getCustomView wraps a MultiImageCardView_V2 in a
 * background frame, and the base holder's hooks fill in the title, the three image URLs, the
 * view-to-bean map and the footer. While isUse4x3Ratio is set, each combines entry prefers its
 * imgextend source. The view map prefers addata.imgsextend when it holds at least three beans, and
 * the card's image ratio is set to 0.75. setAddInfoView sets the ad tag from the area id and icon
 * flag, and it shows the footer only when some field has content.
 */
package com.calbedor.main.article.advert.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.util.AdvertDateUtil;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.MultiImageCardView_V2;

import java.util.HashMap;
import java.util.List;

/**
 * 三图、多图
 */

public class AdvertMutilPicInnerHolder extends AdvertItemLayoutBaseHolder {

    private MultiImageCardView_V2 cardView;
    private MultiImageCardView_V2.MultiImageCardViewHolder_V2 mHolder;
    private FrameLayout vRoot;
    private boolean mIsFirstPage;
    /**
     * Set only at declaration, so the extended-image path and the 0.75 ratio are always taken.
     */
    private boolean isUse4x3Ratio = true;

    public AdvertMutilPicInnerHolder(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected View getCustomView() {
        vRoot = new FrameLayout(mContext);
        vRoot.setBackgroundColor(mContext.getResources().getColor(R.color.c_b9));
        cardView = new MultiImageCardView_V2(mContext);
        mHolder = cardView.getViewHolder();
        vRoot.addView(cardView,FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        return vRoot;
    }

    @Override
    protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
        return vRoot;
    }

    @Override
    protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
        if (advertTitleBean != null){
            mHolder.getTitle().setText(advertTitleBean.src);
        }
        return mHolder.getTitle();
    }

    @Override
    protected void bindCombinesData(List<AdvertUIBean> combinesData) {
        // With fewer than three entries the current URLs are left as they are. Entries after the
        // third are ignored.
        if (!CollectionUtils.isEmpty(combinesData) && combinesData.size() >= 3) {
            AdvertUIBean img0 = combinesData.get(0);
            AdvertUIBean img1 = combinesData.get(1);
            AdvertUIBean img2 = combinesData.get(2);

            mHolder.setImageUrls(new String[]{getImgUrl(img0), getImgUrl(img1), getImgUrl(img2)});
        }
    }

    /**
     * Returns imgextend.src when imgextend exists, else img.src, and "" for a null bean. For
     * example, an entry with null imgextend and img.src "a" gives "a". img must be non-null when
     * imgextend is null.
     */
    private String getImgUrl(AdvertUIBean imgBean) {
        String result = "";
        if (imgBean != null) {
            if (isUse4x3Ratio) {
                if (imgBean.imgextend != null) {
                    result = imgBean.imgextend.src;
                }else {
                    result = imgBean.img.src;
                }
            }else {
                result = imgBean.img.src;
            }
        }
        return result;
    }

    @Override
    protected HashMap<View, AdvertCommonPartBean> getImgsViewBeanMap(List<AdvertCommonPartBean> imgsBeanList) {
        List<AdvertCommonPartBean> list = imgsBeanList;
        if (isUse4x3Ratio) {
            // The extended list replaces the given one only when it holds at least three beans.
            // mAdvertItemBean and its addata must be non-null here.
            if (mAdvertItemBean.addata.imgsextend != null && mAdvertItemBean.addata.imgsextend.size() >= 3) {
                list = mAdvertItemBean.addata.imgsextend;
            }
        }
        HashMap<View, AdvertCommonPartBean> result = null;
        // Returns null without touching the images when the chosen list has fewer than three
        // beans.
        if (CollectionUtils.isEmpty(list) || list.size() < 3) {
            return null;
        }
        // The old drawables are cleared before the new URLs are set, so no earlier pictures stay
        // on a reused card.
        mHolder.getImageFirst().setImageDrawable(null);
        mHolder.getImageSecond().setImageDrawable(null);
        mHolder.getImageThird().setImageDrawable(null);
        if (isUse4x3Ratio) {
            // 0.75 is 3/4, the ratio used on the extended-image path.
            mHolder.setImageRatio(0.75f);
        }
        // Keys are the three image views and values are the first three beans, in order. The same
        // beans' src values become the card's URLs.
        result = new HashMap<>();
        AdvertCommonPartBean bean1 = list.get(0);
        result.put(mHolder.getImageFirst(), bean1);

        AdvertCommonPartBean bean2 = list.get(1);
        result.put(mHolder.getImageSecond(), bean2);

        AdvertCommonPartBean bean3 = list.get(2);
        result.put(mHolder.getImageThird(), bean3);
        mHolder.setImageUrls(new String[]{list.get(0).src, list.get(1).src, list.get(2).src});

        return result;
    }

    @Override
    protected void setAddInfoView(AdvertAddInfoBean addInfo) {
        mHolder.getTag1().setVisibility(View.GONE);
        boolean isShowView = false;

        if (mAdvertItemBean != null && !TextUtils.isEmpty(mAdvertItemBean.areaid)){
            // A substring test over two lists, so the third group of ids that the banner holder
            // checks is not included here.
            mIsFirstPage =
                    "3740_V1,3741_V1,3742_V1,3743_V1,3744_V1".contains(mAdvertItemBean.areaid)||
                    "3745_V1,3746_V1,3747_V1".contains(mAdvertItemBean.areaid);

            if (!mIsFirstPage || (mAdvertItemBean.iconflag == 1 && mIsFirstPage)){
                mHolder.getTag1().setText("广告");
                isShowView = true;
                // The tag colour changes only when the tag text is set.
                mHolder.getTag1().setTextColor(Color.parseColor("#7E8DA6"));
            }
        }
        if (addInfo != null){
            if (TextUtils.isEmpty(addInfo.dspname)){
                mHolder.getCommentCount().setText("");
            }else {
                mHolder.getCommentCount().setText(addInfo.dspname);
                isShowView = true;
            }
            if (!TextUtils.isEmpty(addInfo.seriesname)){
                isShowView = true;
                mHolder.getSource().setText(addInfo.seriesname);
            }else {
                mHolder.getSource().setText("");
            }
            if (!TextUtils.isEmpty(addInfo.pubtime)){
                isShowView = true;
                String time = AdvertDateUtil.formateDate(addInfo.pubtime);
                mHolder.getMore().setText(time);
            }else {
                mHolder.getMore().setText("");
            }
        }
        mHolder.getIconImageView().setVisibility(View.GONE);
        LogUtil.e("ad_tips", "AdvertMutilPicInnerHolder=isShowView:" + isShowView);
        // The first argument is true when any field received content. The second is always true.
        mHolder.showFooter(isShowView,true);
    }

    @Override
    public void setStyle(int style) {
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
