/*
 * A popup, inflated from a layout, that is placed to the left of an anchor view and centred
 * vertically on it, and that sends a negative-feedback page-view report when asked to delete an
 * item.
 */
package com.calbedor.main.article.view.feedbackwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.AHCompatPopupWindow;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.PVType;

public class NonFeedTagWindow extends AHCompatPopupWindow {
    private Context mContext;
    private View rootContentLayout;

    public NonFeedTagWindow(Context context,int width,int height){
        super(width,height);
        mContext = context;
        rootContentLayout = LayoutInflater.from(context).inflate(R.layout.nonfeedtag_contentview, null);
        setContentView(rootContentLayout);
        init();
    }

    private void init(){
        setAnimationStyle(R.style.popwin_anim_style);
        // A background drawable, together with outside-touchable and focusable, lets a touch
        // outside the PopupWindow dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setClippingEnabled(true);
    }

    public void onItemDelete(BaseNewsEntity newsEntity, int position) {
        String btnName = "";
        PVHomeUtil.pvNegativeFeedBack(newsEntity, PVType.mediaTypeToPvType(newsEntity.getMediaType()), newsEntity.getId(), position, newsEntity.getJumpUrl(), true, btnName);
    }

    public void showAtAnchorViewLeft(View anchorView){
        /* Get anchorView location */
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Zero specs mean MeasureSpec.UNSPECIFIED, so the content reports its natural size before
        // it is shown.
        getContentView().measure(0, 0);
        /* Get popWin width height */
        int popWidth = getContentView().getMeasuredWidth();
        int popHeight = getContentView().getMeasuredHeight();
        int moreHeight = anchorView.getMeasuredHeight();
        // With anchor x 500, popup width 300, left padding 10 and 8dp at 24px, this gives x = 186.
        int xOffset = location[0] - popWidth + anchorView.getPaddingLeft() - ScreenUtils.dpToPxInt(mContext, 8.0F);
        // With anchor y 1000, popup height 200 and anchor height 60, this gives 1000 - 70 = 930,
        // centring the popup on the anchor.
        int yOffset = location[1] - (popHeight - moreHeight) / 2;
        super.showAtLocation(anchorView, Gravity.NO_GRAVITY, xOffset, yOffset);
    }

}
