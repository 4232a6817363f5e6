/*
 * Fills an ArticleCardView_V2 article card with an advert's title, intro, thumbnail, background
 * and footer by overriding the view hooks of AdvertItemLayoutBaseHolder. getCustomView creates the
 * card and its view holder, and every other hook writes into that holder, so it has to run before
 * bindData and the getXxxView methods. bindData clears what the previous advert left before
 * handing the bean to the base class. pageFrom, isShowDate and markOverDrawOptimization change how
 * later hooks style the card. Clicks go to the base handler first and are then reported with the
 * advert's areaid and position.
 */
package com.calbedor.main.article.advert.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.util.AdvertDateUtil;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2;

public class AdvertSmallPicInnerHolder extends AdvertItemLayoutBaseHolder {
    private ArticleCardView_V2 mCardView;
    private ArticleCardView_V2.ArticleCardViewHolder_V2 mViewHolder;
    /**
     * 是否使用4:3的图片比例，true表示需要使用4：3的图片比例。默认值为true
     */
    private boolean isUse4x3Ratio = true;
    /**
     * 是否显示广告更新时间
     */
    private boolean isShowDate = true;
    /**
     * Assigned by setAddInfoView only when areaid is non-empty; with an empty areaid it keeps its
     * previous value.
     */
    private boolean mIsFirstPage;
    //标记 绘制卡片背景时 背景颜色状态，减少不必要的重绘
    private boolean markOverDrawOptimization = false;
    /**
     * Read by getTitleView and getBackgroundView: 1 gives the title color09 and a black card, 2
     * gives a white card, and other values leave both as they are.
     */
    private int pageFrom; // 在什么页面

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }


    public AdvertSmallPicInnerHolder(Context context) {
        super(context);
    }

    public void setShowDate(boolean showDate) {
        isShowDate = showDate;
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * mViewHolder is null until getCustomView has run, so this and resetAllViewState depend on it
     * having been called.
     */
    public void invalidateCardView() {
        mViewHolder.invalidateCardView();
    }

    public void resetAllViewState() {
        mViewHolder.resetAllViewState();
    }

    protected View getCustomView() {

        // The card starts white. markOverDrawOptimization takes effect only if it was called
        // before this method, and it turns the background transparent. getBackgroundView may set
        // the colour again according to pageFrom.
        mCardView = new ArticleCardView_V2(mContext);
        mCardView.setBackgroundColor(Color.parseColor("#ffffff"));
        mViewHolder = mCardView.getViewHolder();
        if (markOverDrawOptimization) {
            mCardView.setBackgroundColor(Color.TRANSPARENT);
        }

        return mCardView;
    }


    @Override
    public void bindData(AdvertItemBean advertItemBean, int position) {
        // Clears the previous advert's state from the shared view holder before the base class
        // binds the new bean.
        mViewHolder.resetAllViewState();
        super.bindData(advertItemBean, position);
    }

    /**
     * 设置标题的样式
     */
    protected View getTitleView(AdvertCommonPartBean advertTitleBean) {

        if (advertTitleBean != null) {
            // The title keeps at most three lines and ends in an ellipsis. With a null bean
            // nothing is set here, but the title view is still returned.
            mViewHolder.getArticleTitle().setMaxLines(3);
            mViewHolder.getArticleTitle().setEllipsize(TextUtils.TruncateAt.END);
            mViewHolder.setArticleTitle(advertTitleBean.src);
            addListener(mViewHolder.getArticleTitle(), advertTitleBean, true);
        }
        if (pageFrom == 1) {
            mViewHolder.getArticleTitle().setTextColor(mContext.getResources().getColor(R.color.color09));
        }
        return mViewHolder.getArticleTitle();
    }

    /**
     * 设置副标题的样式
     */
    protected View getSubTitleView(AdvertCommonPartBean advertSubTitleBean) {

        if (advertSubTitleBean != null) {
            // This card may have no intro view; in that case nothing is set and null is returned.
            if (mViewHolder.getArticleIntro() != null) {
                mViewHolder.getArticleIntro().setMaxLines(3);
                mViewHolder.getArticleIntro().setEllipsize(TextUtils.TruncateAt.END);
                mViewHolder.getArticleIntro().setText(advertSubTitleBean.src);
                addListener(mViewHolder.getArticleIntro(), advertSubTitleBean, true);
            }
        }

        return mViewHolder.getArticleIntro();
    }

    /**
     * 设置缩略图
     */
    protected View getImgView(AdvertCommonPartBean advertImgBean) {
        // 0.75 is 3/4 for the 4:3 case, and 0.5625 is 9/16 otherwise.
        mViewHolder.setImageRatio(isUse4x3Ratio ? 0.75f : 0.5625f);
        String imgUrl = advertImgBean != null ? advertImgBean.src : "";
        // With isUse4x3Ratio true, a non-empty addata.imgextend.src takes precedence. Otherwise
        // the bean's src is used, or an empty string when the bean is null.
        String netImgUrl;
        //需要使用4:3的比例
        if (isUse4x3Ratio && mAdvertItemBean != null && mAdvertItemBean.addata != null
                && mAdvertItemBean.addata.imgextend != null
                && !TextUtils.isEmpty(mAdvertItemBean.addata.imgextend.src)) {
            netImgUrl = mAdvertItemBean.addata.imgextend.src;
        } else {
            netImgUrl = imgUrl;
        }
        AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources());
        // Corners are rounded by 4 dp, converted to pixels for this screen.
        options.setRoundingParams(AHRoundingParams.fromCornersRadius(ScreenUtils.dpToPxInt(mContext, 4)));//圆角
        mViewHolder.getThumbPic().setDisplayOptions(options);
        mViewHolder.getThumbPic().setPictureUrl(netImgUrl);
        return mViewHolder.getThumbPic();
    }

    /**
     * 按页面设置背景颜色
     */
    protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {

        if (pageFrom == 1) {
            if (mCardView != null) {
                mCardView.setBackgroundColor(Color.parseColor("#ff000000"));
            }
        } else if (pageFrom == 2) {
            if (mCardView != null) {

                mCardView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

        }
        return mCardView;
    }


    /**
     * 设置底部的广告标签、来源、车系与时间
     */
    protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {
        // Records whether anything will appear in the footer; the final value is passed to
        // showFooter.
        boolean isShowTag = false;
        if (mAdvertItemBean != null && !TextUtils.isEmpty(mAdvertItemBean.areaid)) {
            // The areaid is found by substring search in two comma-joined id lists. For example,
            // "3742_V1" is found, and a found id marks the advert as first-page.
            mIsFirstPage = "3740_V1,3741_V1,3742_V1,3743_V1,3744_V1".contains(mAdvertItemBean.areaid)
                    || "3745_V1,3746_V1,3747_V1".contains(mAdvertItemBean.areaid);

            // Shows the ad label unless the advert is first-page and iconflag is not 1. For
            // example, areaid "3745_V1" with iconflag 0 gets no label, while iconflag 1 gets one.
            // The same text and style go to four views of the holder.
            if (!mIsFirstPage || (mAdvertItemBean.iconflag == 1 && mIsFirstPage)) {
                mViewHolder.setLeftFooterTag("广告", -1);
                mViewHolder.setBottomTag1("广告", -1);
                mViewHolder.getCommonTag1().setText("广告");
                mViewHolder.getCommonTag1().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                mViewHolder.getCommonTag1().setIncludeFontPadding(false);
                mViewHolder.getCommonTag1().setGravity(Gravity.CENTER);
                mViewHolder.getCommonTag1().setTextColor(Color.parseColor("#7E8DA6"));
                mViewHolder.getArticleTag1().setText("广告");
                mViewHolder.getArticleTag1().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                mViewHolder.getArticleTag1().setIncludeFontPadding(false);
                mViewHolder.getArticleTag1().setGravity(Gravity.CENTER);
                mViewHolder.getArticleTag1().setTextColor(Color.parseColor("#7E8DA6"));
                isShowTag = true;
            }
        }
        if (advertAddInfoBean != null) {

            // Each empty field is set to an empty string, so text from the previous advert does
            // not remain.
            if (!TextUtils.isEmpty(advertAddInfoBean.dspname)) {
                mViewHolder.setCategory(advertAddInfoBean.dspname);
                isShowTag = true;
            } else {
                mViewHolder.setCategory("");
            }


            if (!TextUtils.isEmpty(advertAddInfoBean.seriesname)) {
                mViewHolder.setSource(advertAddInfoBean.seriesname);
                isShowTag = true;
            } else {
                mViewHolder.setSource("");
            }

            // The date appears only when pubtime is non-empty and setShowDate has not switched it
            // off.
            if (!TextUtils.isEmpty(advertAddInfoBean.pubtime) && isShowDate) {
                String formatTime = AdvertDateUtil.formateDate(advertAddInfoBean.pubtime);
                mViewHolder.setMore(formatTime);
                isShowTag = true;
            } else {
                mViewHolder.setMore("");
            }
        }
        // 隐藏广告close图标
        mViewHolder.getIconImageView().setVisibility(View.GONE);
        LogUtil.e("ad_tips", "AdvertSmallPicInnerHolder=isShowView:" + isShowTag);
        // The footer is shown only if the label or at least one info field was set.
        mViewHolder.showFooter(isShowTag, true);
    }


    @Override
    public void setStyle(int style) {
        // mCardView is created in getCustomView, so this call must come after it.
        mCardView.setStyle(style);
    }


    /**
     * 标记 绘制卡片背景时 背景颜色状态，减少不必要的重绘
     */
    public void markOverDrawOptimization() {
        this.markOverDrawOptimization = true;
    }

    @Override
    protected void onViewClicked(View view, String url) {
        super.onViewClicked(view, url);
        //文章流点击上报
        if (mAdvertItemBean != null) {
            // Runs after the base click handling; posindex is turned into a string by
            // concatenation.
            PVNewDataHomeUtil.pvAdvertClick(mAdvertItemBean.areaid, "" + mAdvertItemBean.posindex);
        }
    }


}
