/*
 * Lays out a row of four function-entry tiles that share the screen width, and binds a list of
 * Rcmscenes to them by position. initItemView works out the tile width, creates the four items
 * with their margins and per-slot default images, and adds them to the root LinearLayout. setData
 * keeps the list and hands item i to tile i with index i, which picks that tile's saved badge
 * slot. On a configuration change the tiles are rebuilt for the new width and the kept list is
 * bound again.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.Rcmscenes;
import com.calbedor.main.article.util.CollectionUtils;

import java.util.ArrayList;

public class FunctionEntryView extends FrameLayout {

    private LinearLayout mRootView;

    private static final int FUNCTION_ENTRY_SHADOW_COUNT = 4;

    private static final int FUNCTION_ENTRY_SHADOW_PADDING = 8;

    private int mScreenWidth;

    private int mItemWidth;

    private ArrayList<Rcmscenes> mRcmscenes;

    public FunctionEntryView(@NonNull Context context) {
        this(context, null, 0);
    }

    public FunctionEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionEntryView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View layoutView = View.inflate(getContext(), R.layout.layout_function_entry_view, this);
        initView(layoutView);
    }

    private void initView(View layoutView) {
        mRootView = (LinearLayout) layoutView.findViewById(R.id.function_layout_root);
        initItemView();
    }

    private void initItemView() {
        // The usable width is the screen width minus 20dp on each side. The tile width splits it
        // four ways after taking out three 8dp gaps. Example: with 1000 px usable and 8dp as 16
        // px, (1000 - 48) / 4 gives 238 px.
        mScreenWidth = ScreenUtils.getScreenWidth(getContext()) - 2 * ScreenUtils.dpToPxInt(getContext(), 20);
        mItemWidth = (mScreenWidth - (int) ScreenUtils.dpToPx(getContext(), FUNCTION_ENTRY_SHADOW_PADDING) * (FUNCTION_ENTRY_SHADOW_COUNT - 1))
                / FUNCTION_ENTRY_SHADOW_COUNT;
        for (int i = 0; i < FUNCTION_ENTRY_SHADOW_COUNT; i++) {
            FunctionEntryItemView itemView = new FunctionEntryItemView(getContext());
            itemView.setLayout(mItemWidth, mItemWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Every tile after the first gets a left margin of FUNCTION_ENTRY_SHADOW_PADDING / 2,
            // which is 4dp in integer division.
            if (i != 0) {
                params.setMargins((int) ScreenUtils.dpToPx(getContext(), FUNCTION_ENTRY_SHADOW_PADDING / 2), 0, 0, 0);
            }
            itemView.setLayoutParams(params);
            mRootView.addView(itemView);
            // Each default drawable belongs to a position and is set as the picture view's
            // background through setDefaultImg.
            if (i == 0) {
                itemView.setDefaultImg(getResources().getDrawable(R.drawable.article_buy_new_car));
            } else if (i == 1) {
                itemView.setDefaultImg(getResources().getDrawable(R.drawable.article_two_car));
            } else if (i == 2) {
                itemView.setDefaultImg(getResources().getDrawable(R.drawable.article_use_service));
            } else if (i == 3) {
                itemView.setDefaultImg(getResources().getDrawable(R.drawable.article_self_trav));
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onLayoutUi();
    }

    /**
     * removeAllViews runs first so that initItemView does not add four more tiles next to the old
     * ones. Binding again re-runs the badge rules for every tile.
     */
    private void onLayoutUi() {
        mRootView.removeAllViews();
        initItemView();
        setData(mRcmscenes);
    }

    /**
     * Entries beyond the child count of four are not bound. Each bound entry uses the same square
     * tile width. The list is kept even when empty, so a later rebuild binds the same data.
     */
    public void setData(ArrayList<Rcmscenes> rcmscenes) {
        mRcmscenes = rcmscenes;
        if (!CollectionUtils.isEmpty(rcmscenes)) {
            for (int i = 0; i < rcmscenes.size(); i++) {
                if (mRootView.getChildCount() > i) {
                    if (mRootView.getChildAt(i) instanceof FunctionEntryItemView) {
                        FunctionEntryItemView itemView = (FunctionEntryItemView) mRootView.getChildAt(i);
                        Rcmscenes rcm = rcmscenes.get(i);
                        itemView.setData(rcm, mItemWidth, mItemWidth, i);
                    }
                }
            }
        }
    }
}
