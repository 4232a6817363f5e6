/*
 * Builds a big-picture advert card in code rather than from a layout. getCustomView wraps an
 * ImageCardView_V2 in a FrameLayout and caches the card's view holder, and the base holder's
 * title, image, background and extra-info hooks then fill that same holder. getCustomView must
 * therefore run before those hooks or before setStyle, because until then mHolder and cardView are
 * null. setAddInfoView decides whether the footer shows, from an ad-tag rule keyed on the area id
 * and from the dsp name, series name and publish date. Clicks are passed to the base handler first
 * and then logged as a PV event.
 */
package com.calbedor.main.article.advert.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.util.AdvertDateUtil;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.ImageCardView_V2;

/**
 * 大图无边距 布局
 */
public class AdvertBigPicExtInnerHolder extends AdvertItemLayoutBaseHolder {
    /**
     * Assigned only in getCustomView; every later hook reads its child views from here.
     */
    private ImageCardView_V2.ImageCardViewHolder_V2 mHolder;

    private ImageCardView_V2 cardView;
    /**
     * Read only inside getCustomView, so markOverDrawOptimization must be called before the view
     * is created for it to have any effect.
     */
    private boolean markOverDrawOptimization = false;
    /**
     * getImgView uses the reciprocal as the aspect ratio, so 0.5 gives 2.0. A ratio of 0 gives
     * Infinity, because float division does not throw.
     */
    private float mRatio = 0.5f;
    private FrameLayout vRoot;

    /**
     * Read on every setAddInfoView call, so a change takes effect at the next binding.
     */
    private boolean isShowDate = true;

    public void setShowDate(boolean showDate) {
        isShowDate = showDate;
    }

    public AdvertBigPicExtInnerHolder(Context context, float ratio) {
        super(context);
        mRatio = ratio;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected View getCustomView() {
        vRoot = new FrameLayout(mContext);
        // This background is replaced with transparent further down when the overdraw flag is set.
        vRoot.setBackgroundColor(mContext.getResources().getColor(R.color.c_b9));
        cardView = new ImageCardView_V2(mContext);
        mHolder = cardView.getViewHolder();
        vRoot.addView(cardView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (markOverDrawOptimization) {
            vRoot.setBackgroundColor(Color.TRANSPARENT);
            cardView.setBackgroundColor(Color.TRANSPARENT);
        }
        return vRoot;
    }

    @Override
    protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
        TextView titleView = mHolder.getTitle();
        // A null bean leaves whatever text the view already had.
        if (advertTitleBean != null)
            titleView.setText(advertTitleBean.src);
        return titleView;
    }

    @Override
    protected void onViewClicked(View view, String clickUrl) {
        super.onViewClicked(view, clickUrl);
        if (mAdvertItemBean != null) {
            // Prefixing "" turns the numeric posindex into the string that the PV call takes.
            PVNewDataHomeUtil.pvAdvertClick(mAdvertItemBean.areaid, "" + mAdvertItemBean.posindex);
        }
    }

    /**
     * Overwritten only when the area id is non-empty; in any other case it keeps the value from an
     * earlier binding.
     */
    private boolean mIsFirstPage;

    @Override
    protected View getImgView(AdvertCommonPartBean advertImgBean) {
        AHPictureView imgView = mHolder.getImage();
        if (imgView != null && advertImgBean != null) {
            AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources());
            // Corners are rounded by 4dp, converted to pixels for the current screen.
            options.setRoundingParams(AHRoundingParams
                    .fromCornersRadius(ScreenUtils.dpToPxInt(mContext, 4)));
            imgView.setDisplayOptions(options);
            imgView.setAspectRatio(1f / mRatio);
            imgView.setPictureUrl(advertImgBean.src);
        }
        return imgView;
    }

    @Override
    protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
        return vRoot;
    }

    @Override
    protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {
        boolean isShowTag = false;
        // Hidden at the start of every binding; the branch below sets only the tag's text and
        // colour.
        mHolder.getTag1().setVisibility(View.GONE);
        if (null != mAdvertItemBean && !TextUtils.isEmpty(mAdvertItemBean.areaid)) {
            // String.contains does a substring test on the comma-joined list, so "3742_V1"
            // matches, and so does any fragment of it such as "3742".
            mIsFirstPage = "3740_V1,3741_V1,3742_V1,3743_V1,3744_V1".contains(mAdvertItemBean.areaid) ||
                    "3745_V1,3746_V1,3747_V1".contains(mAdvertItemBean.areaid);
            // Because && binds tighter than ||, this reads !first || (iconflag == 1 && first),
            // which equals !first || iconflag == 1: areas outside the list always get the tag, and
            // listed areas get it only when iconflag is 1.
            if (!mIsFirstPage || mAdvertItemBean.iconflag == 1 && mIsFirstPage) {
                isShowTag = true;
                mHolder.getTag1().setText("广告");
                mHolder.getTag1().setTextColor(Color.parseColor("#7E8DA6"));
            }


        }
        // Each non-empty field turns the footer on, and each empty field is cleared so that text
        // from an earlier binding does not remain.
        if (advertAddInfoBean != null) {
            if (TextUtils.isEmpty(advertAddInfoBean.dspname)) {
                mHolder.getCommentCount().setText("");
            } else {
                isShowTag = true;
                mHolder.getCommentCount().setText(advertAddInfoBean.dspname);
            }
            if (!TextUtils.isEmpty(advertAddInfoBean.seriesname)) {
                isShowTag = true;
                mHolder.getSource().setText(advertAddInfoBean.seriesname);
            } else {
                mHolder.getSource().setText("");
            }
            // When dates are switched off, the date slot is emptied and does not count toward
            // showing the footer.
            if (isShowDate) {
                if (TextUtils.isEmpty(advertAddInfoBean.pubtime)) {
                    mHolder.getMore().setText("");
                } else {
                    isShowTag = true;
                    String formatTime = AdvertDateUtil.formateDate(advertAddInfoBean.pubtime);
                    mHolder.getMore().setText(formatTime);
                }
            } else {
                // set empty; ignore date
                mHolder.getMore().setText("");
            }
        }
        // The icon is hidden whatever the advert data says.
        mHolder.getIconImageView().setVisibility(View.GONE);
        LogUtil.e("ad_tips", "AdvertBigPicExtInnerHolder=isShowView:" + isShowTag);
        mHolder.showFooter(isShowTag, true);
    }

    @Override
    public void setStyle(int style) {
        // Delegates to the card, which exists only after getCustomView has run.
        cardView.setStyle(style);
    }

    /**
     * 标记优化Overdraw：创建视图时背景置为透明
     */
    public void markOverDrawOptimization() {
        this.markOverDrawOptimization = true;
    }

}
