/*
 * An auto-rotating image banner over BannerEntity items, built on BaseBanner, which calls back
 * here for the indicator view, each page view, the rotation interval, the page scale and the bar
 * padding. The constructor builds a full-size RelativeLayout holding a square-dot indicator pinned
 * to the right edge. onCreateIndicator resizes the dots to the current list and returns that
 * layout. Each page is a remote image loaded from the entity's URL at a fixed ratio.
 */
package com.calbedor.main.article.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.AHSquareFlowIndicator;
import com.calbedor.main.article.R;
import com.calbedor.main.article.platform.bean.BannerEntity;
import com.calbedor.main.article.view.FixedScaleRemoteImageView;

public class ArticleImageBanner extends BaseBanner<BannerEntity> {

    private RelativeLayout mIndicatorLayout;
    private AHSquareFlowIndicator indicator;
    /**
     * 1/2F evaluates to 0.5, the same value each page image receives as its ratio.
     */
    private static final float PAGE_SCALE = 1/2F;

    private Context mContext;

    public ArticleImageBanner(Context context) {
        this(context, null, 0);
    }

    public ArticleImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleImageBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mIndicatorLayout = new RelativeLayout(context);
        mIndicatorLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        indicator = new AHSquareFlowIndicator(context);
        indicator.setInactiveSquareSize(4f);
        // The current page's dot is drawn one size step larger than the others.
        indicator.setActiveSquareSize(5f);
        RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mIndicatorLayout.addView(indicator,parm);
    }

    @Override
    public View onCreateIndicator(){
        // The old count is kept so that a relayout is forced only when the number of pages
        // changes, for example from 3 banners to 4.
        final int oldCount = indicator.getCount();
        indicator.setCount(list.size());
        if(oldCount != list.size()){
            indicator.forceLayout();
        }
        // Keeps the highlighted dot in step with the page shown, using getRealCurrentItem's index.
        setCurrentIndicator(getRealCurrentItem());
        return mIndicatorLayout;
    }

    @Override
    public void setCurrentIndicator(int position) {
        indicator.setCurrentIndex(position);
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
    public View onCreateItemView(int position) {
        FixedScaleRemoteImageView iv = null;
        // Returns null when the list is null or the position is past its end. For example,
        // position 3 in a list of 3 items gives null, so BaseBanner must tolerate a null page.
        if (list != null && list.size() -1 >= position) {
            iv = new FixedScaleRemoteImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            BannerEntity entity = list.get(position);
            iv.setDefaultImage(this.getResources().getDrawable(R.drawable.logo_default_big));
            iv.setRatio(1/2F);
            iv.setImageUrl(entity.getBannerImgUrl());
        }
        return iv;
    }

    @Override
    public int getBarPaddingBottom() {
        // Both bar paddings are 10 dp converted to pixels for the screen density.
        return dp2px(10);
    }

    @Override
    public int getBarPaddingRight() {
        return dp2px(10);
    }

}
