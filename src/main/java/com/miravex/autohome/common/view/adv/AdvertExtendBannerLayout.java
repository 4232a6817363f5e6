/*
 * Stacks a creative banner and an optional expandable panel in a vertical container, and toggles
 * the panel when the banner is clicked. setAdvertData builds both views through
 * CreativeAdvertLayoutFactory. It must run before setOnCloseLinstener or onSkinChanged, because
 * both use the banner it creates. Layout sizes pass through getSize, which keeps negative layout
 * constants and converts positive values from dp to pixels.
 */
package com.miravex.autohome.common.view.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calbedor.main.article.R;
import com.calbedor.mainlib.common.bean.BaseAdvertEntity;
import com.calbedor.mainlib.common.view.adv.AdvertBaseLayout;
import com.calbedor.mainlib.common.view.adv.IF.OnCloseLinstener;
import com.miravex.autohome.common.bean.CreativeAdvertEntity;
import com.miravex.autohome.common.view.adv.factory.CreativeAdvertLayoutFactory;

/**
 * 可收起、展开的 banner 展示
 * 
 */

public class AdvertExtendBannerLayout extends AdvertBaseLayout implements View.OnClickListener {

    private CreativeAdvertEntity mAdvertEntity;

    private LinearLayout mContainerLayout;
    private ExpandableLayout mExpandableLayout;

    private AdvertBaseLayout bannerView;

    private int bannerType;
    private int subpagetype;

    public AdvertExtendBannerLayout(Context context) {
        super(context);
        init(context);
    }

    public AdvertExtendBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContainerLayout = new LinearLayout(context);
        mContainerLayout.setOrientation(LinearLayout.VERTICAL);
        // The container fills this frame, and setAdvertData later adds the banner and the panel to
        // it.
        addView(mContainerLayout, createFrame(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));
    }

    private void addBannerView(Context context) {
        bannerView = new CreativeAdvertLayoutFactory().createAdvertBannerView(context, mAdvertEntity);
        mContainerLayout.addView(bannerView, createLinear(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

    }

    private void addExtendView(Context context) {
        mExpandableLayout = new CreativeAdvertLayoutFactory().createAdvertExtendView(getContext(), mAdvertEntity);
        // The factory may return null, in which case no panel is added and banner clicks have
        // nothing to toggle.
        if(mExpandableLayout != null)
        mContainerLayout.addView(mExpandableLayout, createLinear(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void initLinstener() {
        // When the banner is an AdvertCountDownLayout, this listener is stored and called after
        // the banner's own handling, so one tap both runs the ad action and toggles the panel.
        bannerView.setOnClickListener(this);
    }

    @Override
    public void setOnCloseLinstener(OnCloseLinstener linstener) {
        // Close handling lives in the banner, so this needs bannerView to exist already.
        bannerView.setOnCloseLinstener(linstener); // 关闭回调 在 bannerView
    }

    @Override
    public void setAdvertData(BaseAdvertEntity advertEntity) {
        this.mAdvertEntity = (CreativeAdvertEntity) advertEntity;
        bannerType = mAdvertEntity.getBannertype();
        subpagetype = mAdvertEntity.getSubpagetype();
        addBannerView(getContext());
        addExtendView(getContext());
        // Listener wiring comes last because it needs the banner that addBannerView has just
        // created.
        initLinstener();
    }

    @Override
    public void onSkinChanged() {
            bannerView.onSkinChanged();
        if(mExpandableLayout != null)
            mExpandableLayout.onSkinChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
        case R.id.advert_countdown_banner_layout:
        // Matches the countdown banner's id and also an id of 1; clicks from any other id are
        // ignored.
        case 1:
            if (mExpandableLayout != null) {
                // Only the idle-collapsed state expands; every other state collapses.
                if (ExpandableLayout.ExpandState.IDLE_COLLAPSE == mExpandableLayout.getState()) {
                    mExpandableLayout.expand();
                } else {
                    mExpandableLayout.collapse();
                }
            }
            
            break;

        default:
            break;
        }

    }

    public FrameLayout.LayoutParams createFrame(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
    }

    public LinearLayout.LayoutParams createLinear(int width, int height) {
        return new LinearLayout.LayoutParams(getSize(width), getSize(height));
    }

    private int getSize(float size) {
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through unchanged, while positive values
        // are treated as dp.
        return (int) (size < 0 ? size : dpToPx((int) size));
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.0, stored as 5.
        int px = (int) (dp * (displayMetrics.density) + 0.5);
        return px;
    }

}
