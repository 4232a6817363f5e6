/*
 * Computes pixel sizes and display options for list images from dp values and screen metrics. It
 * also gives image cards a 16:9 fallback aspect ratio when none has been set.
 */
package com.calbedor.main.article.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.mainlib.business.cardbox.nonoperate.ImageCardView_V2;
import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * 列表图片的尺寸和显示参数。
 */
public class ImageDisplayUtils {

    /** 圆角(dp) */
    private static final int CORNER_DP = 4;

    /**
     * 通栏图片的宽高：宽 = 屏宽 - marginDp，高 = 宽 * ratio。
     */
    public static int[] getCommonScreenImgWidthAndHeight(float ratio, int marginDp) {
        Resources res = AHBaseApplication.getContext().getResources();
        // Example: a 1080 px wide screen at density 3 with marginDp 30 gives 1080 - 90 = 990 px of
        // width. A ratio of 0.5 then gives 495 px of height, and the cast truncates any fraction.
        int width = res.getDisplayMetrics().widthPixels - dp(res, marginDp);
        int height = (int) (width * ratio);
        return new int[]{width, height};
    }

    /** 圆角、居中裁剪的图片显示参数 */
    public static AHDisplayOptions getFlexibleRoundedDisplayImageOptions(Context context) {
        Resources res = context.getResources();
        return AHDisplayOptions.newInstance(res)
                .setRoundingParams(AHRoundingParams.fromCornersRadius(dp(res, CORNER_DP)));
    }

    /** 大图卡片的宽高比(宽/高)，图片加载失败时占位也保持这个比例 */
    private static final float BIG_IMAGE_RATIO = 16f / 9f;

    public static void fixImageCardViewRatioFailed(ImageCardView_V2.ImageCardViewHolder_V2 holder) {
        if (holder != null) {
            fixRatio(holder.getImage());
        }
    }

    public static void fixImageCardViewRatioFailed(ImageCardView_V2 cardView) {
        if (cardView != null) {
            fixImageCardViewRatioFailed(cardView.getViewHolder());
        }
    }

    private static void fixRatio(AHPictureView image) {
        // Only a ratio of zero or less counts as unset. A ratio the card has already set is kept.
        if (image != null && image.getAspectRatio() <= 0) {
            image.setAspectRatio(BIG_IMAGE_RATIO);
        }
    }

    private static int dp(Resources res, int dp) {
        // applyDimension returns a float and the cast truncates it. For example, 4 dp at density
        // 2.625 is 10.5, which becomes 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
