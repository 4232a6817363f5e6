/*
 * Sets the horizontal spacing of the footstep cards. A lone card is centered in the parent using
 * the same width the adapter gives it. With several cards, each gets 2dp on both sides, and the
 * first and last get 32dp on their outer side.
 */
package com.calbedor.main.article.footstep;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;

public class FootstepItemDecoration extends RecyclerView.ItemDecoration {
    public static final int itemOffset = 20;
    public static final int itemShadowLen = 8;
    /**
     * The screen width is read once, when the decoration is built, from the plugin context.
     */
    private int screenWidth = ScreenUtils.getScreenWidth(PluginContext.getInstance().getContext());

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter().getItemCount() == 1) {
            int realWidth = screenWidth - dpToPxInt(64);
            // Example: with a 1080px parent and screen at density 3, the card is 1080 - 192 =
            // 888px, so each side gets (1080 - 888) / 2 = 96px.
            int offset = (parent.getWidth() - realWidth) / 2;
            outRect.left = offset;
            outRect.right = offset;
        } else {
            outRect.right = dpToPxInt(2);
            outRect.left = dpToPxInt(2);
            int s = parent.getChildLayoutPosition(view);
            // The first-item and last-item checks are separate, so both outer margins are set when
            // a card is at either end.
            if (s == parent.getAdapter().getItemCount() - 1) {
                outRect.right = dpToPxInt(32);
            }
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = dpToPxInt(32);
            }
        }
    }

    /**
     * Converts dp using the plugin context, not the parent view's context.
     */
    private int dpToPxInt(int dp) {
        return ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), dp);
    }
}
