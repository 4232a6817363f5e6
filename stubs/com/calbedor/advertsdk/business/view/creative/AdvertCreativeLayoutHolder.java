// Stand-in for the maker's advertsdk AdvertCreativeLayoutHolder: builds the creative headline ad: its picture, an expandable body (with the video part) opened by a tap, and a close button.
package com.calbedor.advertsdk.business.view.creative;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.business.view.common.AbsExpandableLayout;
import com.calbedor.advertsdk.business.view.common.OnAdvertClickCallback;
import com.calbedor.advertsdk.business.view.creative.subholder.AbsVideoViewHolder;
import com.calbedor.advertsdk.business.view.interfaces.OnAdvertCloseListener;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHPictureView;

public class AdvertCreativeLayoutHolder extends AdvertItemLayoutBaseHolder {
    private OnAdvertClickCallback mClickCallback;
    private AbsVideoViewHolder mVideoHolder;
    private AbsExpandableLayout mExpandable;
    private AbsExpandableLayout.ExpandListener mOuterExpandListener;
    private OnAdvertCloseListener mCloseListener;
    private AHPictureView vCover;
    private boolean mShowCloseBtn = true;

    public AdvertCreativeLayoutHolder(Context context) {
        super(context);
    }

    public void setOnAdvertClickCallback(OnAdvertClickCallback callback) {
        mClickCallback = callback;
    }

    public void setAdvertVideoView(AbsVideoViewHolder videoHolder) {
        mVideoHolder = videoHolder;
    }

    public void setOuterExpandListener(AbsExpandableLayout.ExpandListener l) {
        mOuterExpandListener = l;
        if (mExpandable != null) {
            mExpandable.setExpandListener(l);
        }
    }

    /** Whether the creative shows its close button (set before the view is built). */
    public void setShowCloseBtn(boolean show) {
        mShowCloseBtn = show;
    }

    public void setOnCloseListener(OnAdvertCloseListener l) {
        mCloseListener = l;
    }

    /** How much higher the ad gets when its body opens. */
    public int getExpContentHeight() {
        if (mExpandable == null) {
            return 0;
        }
        mExpandable.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return mExpandable.getMeasuredHeight();
    }

    @Override
    protected View getCustomView() {
        Context c = getContext();
        final LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout top = new FrameLayout(c);
        vCover = new AHPictureView(c);
        top.addView(vCover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(c);
        close.setText("×");
        close.setVisibility(mShowCloseBtn ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.setVisibility(View.GONE);
                if (mCloseListener != null) {
                    mCloseListener.onClose(v);
                }
            }
        });
        top.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        root.addView(top);
        mExpandable = new AbsExpandableLayout(c);
        mExpandable.setExpandListener(mOuterExpandListener);
        mExpandable.setVisibility(View.GONE);
        root.addView(mExpandable);
        vCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallback != null) {
                    mClickCallback.onAdvertClick(0);
                }
                if (mExpandable.isExpanded()) {
                    mExpandable.collapse();
                } else {
                    mExpandable.expand();
                }
            }
        });
        return root;
    }

    @Override
    protected View getImgView(AdvertCommonPartBean img) {
        if (vCover != null && img != null) {
            vCover.setPictureUrl(img.src);
        }
        return vCover;
    }

    @Override
    public void bindData(AdvertItemBean bean, int position) {
        super.bindData(bean, position);
        if (mVideoHolder != null && mExpandable != null && bean != null && bean.addata != null
                && bean.addata.video != null) {
            if (mVideoHolder.getRootView() == null) {
                mVideoHolder.initView();
            }
            View v = mVideoHolder.getRootView();
            if (v != null && v.getParent() == null) {
                mExpandable.addView(v);
            }
            mVideoHolder.bindData(bean, position);
        }
    }
}
