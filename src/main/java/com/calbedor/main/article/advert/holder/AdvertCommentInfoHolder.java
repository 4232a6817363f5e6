/*
 * Renders an advert as a comment-style row: a circular avatar, brand and series text, an ad tag
 * and a DSP name, plus an inner picture holder chosen by the view style given to the constructor.
 * initView looks up the outer views and builds the inner holder, whose root is added into the
 * container frame. bindData fills the outer views from the add-info bean, then passes the same
 * item to the inner holder and attaches click listeners to the row and its texts. Style changes
 * are forwarded to the inner holder.
 */
package com.calbedor.main.article.advert.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.holder.common.AdvertSinglePicHolder;
import com.calbedor.main.article.advert.holder.common.AdvertThreePicHolder;

public class AdvertCommentInfoHolder  extends AdvertItemLayoutBaseHolder {
    /**
     * Inner single- or three-picture holder built in initHolder; it stays null for any other view
     * style, and then bindData binds nothing.
     */
    private AdvertItemLayoutBaseHolder mHolder;
    private AHPictureView vImageView;
    private TextView vText;
    private TextView vText2;
    private TextView vTag;
    private TextView vDsp;
    /**
     * Style code fixed at construction and read only in initHolder, so the choice of inner holder
     * is made once.
     */
    private int mViewStyle;
    private String mADPref = "广告";

    public AdvertCommentInfoHolder(Context context,int viewStyle) {
        super(context);
        mViewStyle = viewStyle;
    }

    @Override
    public void initView() {
        super.initView();
        initHolder();
    }

    private void initHolder(){
        FrameLayout layout = (FrameLayout) findView(R.id.advert_holder_container);
        vText = (TextView) findView(R.id.advert_comment_item_text1);
        vText2 = (TextView) findView(R.id.advert_comment_item_text2);
        vTag = (TextView) findView(R.id.advert_comment_item_tag);
        vDsp = (TextView) findView(R.id.advert_comment_item_dsp);
        vImageView = (AHPictureView) findView(R.id.article_comment_item_user_img);
        // The avatar is made circular here, once, through rounding params, not on every bind.
        vImageView.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle()));
        // 25: single picture style, 26: three picture style
        switch (mViewStyle) {
            case 25:
                AdvertSinglePicHolder singlePicHolder = new AdvertSinglePicHolder(mContext);
                // The inner holder is initialized before its root view is taken and added to the
                // container frame.
                singlePicHolder.initView();
                layout.addView(singlePicHolder.getRootView());
                mHolder = singlePicHolder;
                break;
            case 26:
                AdvertThreePicHolder holder = new AdvertThreePicHolder(mContext);
                holder.initView();
                layout.addView(holder.getRootView());
                mHolder = holder;
                break;
            default:
                break;
        }

    }
    @Override
    protected Integer getLayoutID() {
        return R.layout.advert_comment_item;
    }

    @Override
    public void bindData(AdvertItemBean advertItemBean, int position) {
        super.bindData(advertItemBean, position);
        // When no inner holder exists or the item has no addata, nothing below runs, inner binding
        // included.
        if (mHolder != null && mAdvertItemBean.addata != null) {
            AdvertAddInfoBean info = mAdvertItemBean.addata.info;
            if (info != null) {
                vTag.setText(mADPref);
                // An empty head image or brand name keeps whatever the view already shows, because
                // there is no else branch.
                if (!TextUtils.isEmpty(info.headimg)) {
                    vImageView.setPictureUrl(info.headimg);
                }

                if (!TextUtils.isEmpty(info.brandname)) {
                    vText.setText(info.brandname);
                }

                // Series and DSP names are set to GONE when empty, so the row collapses instead of
                // showing a blank line.
                if (!TextUtils.isEmpty(info.seriesname)) {
                    vText2.setText(info.seriesname);
                    vText2.setVisibility(View.VISIBLE);
                }else {
                    vText2.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(info.dspname)){
                    vDsp.setText(info.dspname);
                    vDsp.setVisibility(View.VISIBLE);
                }else {
                    vDsp.setVisibility(View.GONE);
                }
            }
            // The inner holder gets the same item and position, so its pictures bind from the same
            // data.
            mHolder.bindData(advertItemBean, position);

            // All five click targets share the title part bean, and each passes true to the base
            // addListener.
            AdvertCommonPartBean bean = mAdvertItemBean.addata.title;
            addListener(mRootView, bean, true);
            addListener(vText, bean, true);
            addListener(vText2, bean, true);
            addListener(vTag, bean, true);
            addListener(vImageView, bean, true);
        }

    }

    @Override
    public void setStyle(int style) {
        mHolder.setStyle(style);
    }
}
