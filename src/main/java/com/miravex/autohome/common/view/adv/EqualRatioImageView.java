package com.miravex.autohome.common.view.adv;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 com.calbedor.main.article.common.view.adv.EqualRatioImageView 相同的等比例图片。
 */
public class EqualRatioImageView extends com.calbedor.main.article.common.view.adv.EqualRatioImageView {
    public EqualRatioImageView(Context context) {
        super(context);
    }

    public EqualRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
