// Stand-in for the maker's mainlib AdvertLayout: holds the creative ad banner that a layout factory builds, between an optional top and bottom divider line.
package com.calbedor.mainlib.common.view.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calbedor.mainlib.common.bean.BaseAdvertEntity;
import com.calbedor.mainlib.common.view.adv.factory.AbstractAdvertLayoutFactory;

public class AdvertLayout extends android.widget.FrameLayout {
    public AdvertBaseLayout mCurrentAdvertLayout;
    private IF.OnCloseLinstener mCloseLinstener;
    private boolean mShowTopDiver = true;
    private boolean mShowBottomDiver = true;
    private int mDiverColor = 0xFFE5E5E5;

    public AdvertLayout(Context context) {
        super(context);
    }

    public AdvertLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Builds the banner of this ad with the factory and shows it (nothing when the factory gives none). */
    public void setAdvertDataForCreateView(BaseAdvertEntity advertEntity, AbstractAdvertLayoutFactory factory) {
        removeAllViews();
        mCurrentAdvertLayout = null;
        if (advertEntity == null || factory == null) {
            return;
        }
        AdvertBaseLayout layout = factory.getAdvertLayout(getContext(), advertEntity);
        if (layout == null) {
            return;
        }
        mCurrentAdvertLayout = layout;
        if (mCloseLinstener != null) {
            layout.setOnCloseLinstener(mCloseLinstener);
        }
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(diver(mShowTopDiver));
        column.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(diver(mShowBottomDiver));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private View diver(boolean show) {
        View v = new View(getContext());
        v.setTag("advert_diver");
        v.setBackgroundColor(mDiverColor);
        v.setVisibility(show ? VISIBLE : GONE);
        int h = Math.max(1, (int) (getResources().getDisplayMetrics().density * 0.5f));
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        return v;
    }

    public void setShowTopDiver(boolean show) {
        mShowTopDiver = show;
    }

    public void setShowBottomDiver(boolean show) {
        mShowBottomDiver = show;
    }

    public void setDiverViewBg(int color) {
        mDiverColor = color;
        for (View v : findDivers()) {
            v.setBackgroundColor(color);
        }
    }

    private java.util.List<View> findDivers() {
        java.util.ArrayList<View> out = new java.util.ArrayList<>();
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup column = (ViewGroup) getChildAt(0);
            for (int i = 0; i < column.getChildCount(); i++) {
                if ("advert_diver".equals(column.getChildAt(i).getTag())) {
                    out.add(column.getChildAt(i));
                }
            }
        }
        return out;
    }

    public void setOnCloseLinstener(IF.OnCloseLinstener l) {
        mCloseLinstener = l;
        if (mCurrentAdvertLayout != null) {
            mCurrentAdvertLayout.setOnCloseLinstener(l);
        }
    }

    public void onSkinChanged() {
        if (mCurrentAdvertLayout != null) {
            mCurrentAdvertLayout.onSkinChanged();
        }
    }

    public void onDestroyView() {
        if (mCurrentAdvertLayout != null) {
            mCurrentAdvertLayout.onDestroyView();
        }
    }
}
