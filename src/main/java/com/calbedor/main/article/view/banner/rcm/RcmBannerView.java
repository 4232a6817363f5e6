/*
 * Shows one recommended banner image loaded from the first entry of a list, and keeps the view
 * GONE until a bitmap load succeeds. setBannerData stores the banner, sends an exposure report and
 * starts the asynchronous load. When the load finishes, it installs a click handler that reports
 * the click and opens the banner's scheme. resetViewLANDSCAPE records the last orientation in
 * screenState, so the load callback can reapply the pad-only scaling once the image arrives.
 */
package com.calbedor.main.article.view.banner.rcm;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.RcmBanner;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.SchemaUtil;

import java.util.HashMap;
import java.util.List;

public class RcmBannerView extends LinearLayout{

    private ImageView mAhImageView;
    private Context mContext;
    /**
     * Banner taken from the first list element; the load callbacks and setPvShow read it when they
     * run, not when the load starts.
     */
    private RcmBanner mBanners;
    /**
     * Becomes true once a banner with a non-empty icon URL is accepted; only initView sets it back
     * to false, so an empty list passed later leaves it true.
     */
    private boolean isSetData;

    /**
     * Last orientation passed to resetViewLANDSCAPE. It starts at 0, which Configuration treats as
     * undefined, so the non-landscape branch applies until a real value arrives.
     */
    private int screenState;

    public RcmBannerView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public RcmBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public RcmBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @Override
    public boolean post(Runnable action) {
        return super.post(action);
    }

    private void initView() {
        if (mContext != null) {
            // Inflating with this view as root attaches the layout's children directly to this
            // LinearLayout.
            View baseView = View.inflate(getContext(), R.layout.view_rcm_banner, this);
            if (baseView != null) {
                mAhImageView = (ImageView) baseView.findViewById(R.id.rcm_banner_iv);
            }
            //初始设为不可见，有数据才设为可见
            setVisibility(View.GONE);
            isSetData = false;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 重新设置banner
     */
    public void setBannerData(List<RcmBanner> list) {
        if (list != null && list.size() > 0) {
            mBanners = list.get(0);
            // A missing icon URL is handled like an empty list: the view is hidden and has no
            // click handler.
            if (mAhImageView != null && !TextUtils.isEmpty(mBanners.iconurl)) {
                //有数据才进行pv数据的上报，url为空不进行上报
                setPvShow();
                //设置标识位true
                isSetData = true;
                // The exposure report just before this fires only if the view is already VISIBLE,
                // for example from an earlier successful load; on a first load the view is still
                // GONE, so nothing is sent.
                AHPictureHelper.getInstance().loadBitmap(mBanners.iconurl, new BitmapLoadListener() {
                    @Override
                    public void onSuccess(String s, Bitmap bitmap) {
                        setVisibility(View.VISIBLE);
                        //pad横屏需要设置为居中
                        resetViewLANDSCAPE(screenState,false);
                        mAhImageView.setImageBitmap(bitmap);
                        setClick(mBanners);
                    }

                    @Override
                    public void onFailure(String s, Throwable throwable) {
                        // Failure keeps the current visibility, so a view still GONE from initView
                        // stays hidden even though the fallback image and click handler are set.
                        mAhImageView.setImageResource(R.drawable.ic_rcm_default);
                        setClick(mBanners);
                    }
                });
            } else {
                setVisibility(View.GONE);
                setOnClickListener(null);
            }
        } else {
            setVisibility(View.GONE);
            setOnClickListener(null);
        }
    }

    //设置点击事件
    private void setClick(final RcmBanner banners) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored when the context is gone, when ClickUtil reports a fast
                // repeat, or when the banner has no scheme; otherwise the click is reported before
                // navigation starts.
                if (mContext != null && !ClickUtil.isFastDoubleClick3() &&
                        !TextUtils.isEmpty(banners.scheme)) {
                    HashMap<String, String> map = PVNewDataHomeUtil.createOperaParams(banners.getSite_id(),
                            banners.getCategory_id(),banners.getSub_category_id(),
                            banners.getActivityid(),banners.getPvareaid(),
                            banners.getOperationid(),banners.getPosition());
                    PVNewDataHomeUtil.pvRcmOperaClick(map);
                    SchemaUtil.startActivity(mContext,
                            banners.scheme);
                }
            }
        });
    }

    //pv曝光上报
    public void setPvShow() {
        // Exposure is counted only while the banner is visible; setClick builds the same parameter
        // map for clicks.
        if (mBanners != null && getVisibility() == View.VISIBLE){
            HashMap<String, String> map = PVNewDataHomeUtil.createOperaParams(mBanners.getSite_id(),
                    mBanners.getCategory_id(),mBanners.getSub_category_id(),
                    mBanners.getActivityid(),mBanners.getPvareaid(),
                    mBanners.getOperationid(),mBanners.getPosition());
            PVNewDataHomeUtil.pvRcmOperaShow(map);
        }
    }

    /**
     * 是否设置了banner数据？
     */
    public boolean isSetData() {
        return isSetData;
    }

    //pad的横屏，需要设置居中
    public void resetViewLANDSCAPE(int screenState, boolean isChangeScreen) {
        this.screenState = screenState;
        // Applies to tablets only; on phones the orientation is just stored. Both branches give
        // the image full width and wrapped height. Landscape uses CENTER_INSIDE, so a wide bitmap
        // scales down to fit; other orientations use CENTER, which centers the image without
        // scaling.
        if (mContext != null && mAhImageView != null && AHPadAdaptUtil.isPad(mContext)){
            if (screenState == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                mAhImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mAhImageView.setLayoutParams(layoutParams);
                mAhImageView.invalidate();
            } else {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                mAhImageView.setScaleType(ImageView.ScaleType.CENTER);
                mAhImageView.setLayoutParams(layoutParams);
                mAhImageView.invalidate();
            }
        }
    }


}
