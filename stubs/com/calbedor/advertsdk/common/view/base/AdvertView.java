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

    public void setVisibleStatisticsTag(String tag) {
        mVisibleTag = tag;
    }

    public String getVisibleStatisticsTag() {
        return mVisibleTag;
    }

    public void removeVisibleStatistics() {
        mVisibleTag = null;
    }
}
