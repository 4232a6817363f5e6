package com.calbedor.main.article.advert.view.adv;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 common.view.adv.EqualRatioGifView 相同的等比例 GIF 图。
 */
public class EqualRatioGifView extends com.calbedor.main.article.common.view.adv.EqualRatioGifView {
    public EqualRatioGifView(Context context) {
        super(context);
    }

    public EqualRatioGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
