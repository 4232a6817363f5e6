/*
 * Shows a swiping focus banner of news entries, with a row of square page markers pinned to its
 * right edge. The base banner asks this class for each page view, the marker view, the page scale,
 * the interval and the bar padding. Each page loads one remote image and shows an ad label only
 * for news entries flagged as ads. Image load start, success and failure are reported to
 * ADPVOnListFocusPager by 1-based page slot, and a successful load also starts exposure tracking
 * for that slot.
 */
package com.calbedor.main.article.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertlib.business.pv.ADPVOnListFocusPager;
import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.commonlib.view.AHSquareFlowIndicator;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.holder.AdvertFocusImgInnerHolder;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.view.FixedScaleRemoteImageView;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.common.util.ResUtil;

import java.util.Random;

public class ArticleFocusBanner extends BaseBanner<BaseNewsEntity> {

    private AHSquareFlowIndicator indicator;
    private RelativeLayout mIndicatorLayout;
    private Context mContext;
    /**
     * The same 0.5 is returned from getPageScale and set as each page image's ratio, so a page and
     * its image keep one proportion.
     */
    private final static float PAGE_SCALE = 0.5F;

    public ArticleFocusBanner(Context context) {
        this(context, null, 0);
    }

    public ArticleFocusBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleFocusBanner(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Built once here and returned by every onCreateIndicator call, so the base banner always
        // gets the same marker container back.
        mIndicatorLayout = new RelativeLayout(context);
        mIndicatorLayout
                .setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        indicator = new AHSquareFlowIndicator(context);
        indicator.setInactiveSquareSize(4);
        indicator.setActiveSquareSize(5);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only horizontal placement is set; the bottom and right gaps come from
        // getBarPaddingBottom and getBarPaddingRight.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mIndicatorLayout.addView(indicator, lp);
    }

    private boolean mInspectNeedForbidScroll;
    private android.support.v4.app.Fragment mFragment;

    /** When set, a finger on the banner keeps the parents from taking the swipe as their scroll. */
    public void setInspectNeedForbidScroll(boolean inspect) {
        mInspectNeedForbidScroll = inspect;
    }

    /** The page the banner sits in. */
    public void setContext(android.support.v4.app.Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        // On DOWN and MOVE the ancestors are told not to intercept; on UP, CANCEL or any other
        // action the flag is cleared, so the gesture is given back once the finger lifts.
        if (mInspectNeedForbidScroll && getParent() != null) {
            int action = ev.getActionMasked();
            getParent().requestDisallowInterceptTouchEvent(action == android.view.MotionEvent.ACTION_DOWN
                    || action == android.view.MotionEvent.ACTION_MOVE);
        }
        // The banner's own intercept decision is still left to the base class.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public View onCreateIndicator() {
        // The old count is read before setCount so the relayout below runs only when the page
        // count really changes.
        int oldCount = indicator.getCount();
        indicator.setCount(count);
        if (oldCount != count) {
            // Count变化时强制重新布局，否则不会重绘
            indicator.forceLayout();
        }
        // Refreshes the highlighted square each time the marker view is requested, so it matches
        // the current page after the data changes.
        setCurrentIndicator(getRealCurrentItem());
        return mIndicatorLayout;
    }

    @Override
    public void setCurrentIndicator(int index) {
        indicator.setCurrentIndex(index);
    }

    @Override
    public float getPageScale() {
        return PAGE_SCALE;
    }

    @Override
    public long getInterval() {
        return 5000;
    }

    @Override
    public View onCreateItemView(Object object, final int position) {
        // A null or non-BaseNewsEntity object gets no page view; instanceof already rejects null.
        if (object != null && object instanceof BaseNewsEntity) {
            // A new view is inflated on every call; nothing is recycled between pages.
            View view = View.inflate(context, R.layout.first_article_banner_item, null);
            FixedScaleRemoteImageView iv = (FixedScaleRemoteImageView) view.findViewById(R.id.first_article_banner_item_iv);
            BaseNewsEntity entity = (BaseNewsEntity) object;
            iv.setDefaultImage(getResources().getDrawable(R.drawable.logo_default_big));
            iv.setRatio(PAGE_SCALE);

            TextView label = (TextView) view.findViewById(R.id.first_article_banner_item_label);
            // Only a NewsEntity with both isAD() and getIshavead() true shows the label; every
            // other entity hides it.
            if (entity instanceof NewsEntity && ((NewsEntity) entity).isAD() && ((NewsEntity) entity).getIshavead()) {
                label.setTextColor(ResUtil.getColor(context, "ahlib_textcolor008"));
                label.setVisibility(View.VISIBLE);
            } else {
                label.setVisibility(View.GONE);
            }

            // The listeners are attached before setImageUrl below, so a load that starts during
            // that call still reaches them.
            iv.setLoadImageStartListener(new RemoteImageView.LoadImageStartListener() {
                @Override
                public void onLoadStarted() {
                    // Slots are 1-based: the page at position 0 is reported as slot 1. Start and
                    // failure mark the slot not ready; only a completed load marks it ready.
                    ADPVOnListFocusPager.setAlreadyAtPosition(Random.class, position + 1, false);
                }
            });
            iv.setLoadImageCompleted(new RemoteImageView.LoadImageCompletedListener() {
                @Override
                public void onLoadCompleted(Bitmap bitmap) {
                    ADPVOnListFocusPager.setAlreadyAtPosition(Random.class, position + 1, true);
                    // Exposure starts only after the slot has been marked ready by the line above.
                    ADPVOnListFocusPager.beginAsyncExposure(Random.class, position + 1);
                }
            });
            iv.setLoadFailListener(new RemoteImageView.LoadImageFailListener() {
                @Override
                public void onLoadFail() {
                    ADPVOnListFocusPager.setAlreadyAtPosition(Random.class, position + 1, false);
                }
            });
            // A plain BaseNewsEntity uses its imgurl field; a NewsEntity uses its small picture
            // URL instead.
            if (!(entity instanceof NewsEntity)) {
                iv.setImageUrl(entity.imgurl);
            } else {
                iv.setImageUrl(((NewsEntity) entity).getSmallpic());
            }
            return view;
        }
        return null;
    }

    /** 焦点图第 position 条数据; 越界时为 null */
    public BaseNewsEntity getItemData(int position) {
        java.util.List<BaseNewsEntity> source = getSource();
        // Also returns null when no source list is set.
        return source == null || position < 0 || position >= source.size() ? null : source.get(position);
    }

    /** 关闭焦点图: 停止轮播并隐藏 */
    public void closeFocusPager() {
        stopScroll();
        setVisibility(GONE);
    }

    private AdvertFocusImgInnerHolder.AdvertViewClickListener mAdvertViewClickListener;

    /** 焦点图里广告条目的点击回调 */
    public void setAdvertViewClickListener(AdvertFocusImgInnerHolder.AdvertViewClickListener listener) {
        mAdvertViewClickListener = listener;
    }

    @Override
    public int getBarPaddingBottom() {
        // Both bar gaps are 10 dp turned into pixels for the current screen density.
        return dp2px(10f);
    }

    @Override
    public int getBarPaddingRight() {
        return dp2px(10f);
    }
}
