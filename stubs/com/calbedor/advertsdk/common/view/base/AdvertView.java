// Stand-in for the maker's ad SDK AdvertView: a FrameLayout that shows one ad through its AdvertItemLayoutBaseHolder.
package com.calbedor.advertsdk.common.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

public class AdvertView extends FrameLayout {
    private AdvertItemLayoutBaseHolder mHolder;
    private String mVisibleTag;

    public AdvertView(Context context) {
        super(context);
    }

    public AdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewHolder(AdvertItemLayoutBaseHolder holder) {
        mHolder = holder;
        if (holder != null && holder.getRootView() == null) {
            holder.initView();
        }
        setContentView();
    }

    /** Sets the holder, building its view first when it has none yet. */
    public void setViewHolderWithInit(AdvertItemLayoutBaseHolder holder) {
        setViewHolder(holder);
    }

    public AdvertItemLayoutBaseHolder getViewHolder() {
        return mHolder;
    }

    /** Puts the holder's view into this one. */
    public void setContentView() {
        removeAllViews();
        if (mHolder == null || mHolder.getRootView() == null) {
            return;
        }
        View root = mHolder.getRootView();
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        addView(root);
    }

    public void bindData(AdvertItemBean bean) {
        if (mHolder != null) {
            mHolder.bindData(bean, 0);
        }
    }

    /** Binds the ad to the holder, as bindData does. */
    public void setViewData(AdvertItemBean bean) {
        bindData(bean);
    }

    private AdvertItemBean mPvBean;
    private int mPvPosition;
    private long mPvDelay;

    /** Keeps the ad whose exposure this view reports once it has been shown for delay ms (the stand-in reports nothing). */
    public void setPVDataWithDelay(AdvertItemBean bean, int position, long delay) {
        mPvBean = bean;
        mPvPosition = position;
        mPvDelay = delay;
    }

    /** As setPVDataWithDelay, with no delay. */
    public void setPVData(AdvertItemBean bean, int position) {
        setPVDataWithDelay(bean, position, 0);
    }

    public void setVisibleStatisticsTag(String tag) {
        mVisibleTag = tag;
    }

    public String getVisibleStatisticsTag() {
        return mVisibleTag;
    }

    public void removeVisibleStatistics() {
        mVisibleTag = null;
    }

    private final java.util.List<com.calbedor.advertsdk.common.visibility.IVisibilityListener> mVisibilityListeners =
            new java.util.ArrayList<>();

    /** Told when this view comes on screen (attached and shown) and when it leaves it. */
    public void addVisibilityListener(com.calbedor.advertsdk.common.visibility.IVisibilityListener l) {
        if (l != null) {
            mVisibilityListeners.add(l);
        }
    }

    private void notifyVisible(boolean visible) {
        for (com.calbedor.advertsdk.common.visibility.IVisibilityListener l : new java.util.ArrayList<>(mVisibilityListeners)) {
            l.onVisible(visible);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        notifyVisible(isShown());
    }

    @Override
    protected void onDetachedFromWindow() {
        notifyVisible(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isAttachedToWindow()) {
            notifyVisible(isShown());
        }
    }
}
