// Shared base of the stand-in cards ImageCardView and ImageCardView_V2 (and of ThumbnailCardView; no maker class of its
// own): the title over a wide (16:9) picture, the footer texts.
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

abstract class BigPictureCardView extends BaseCardView {

    BigPictureCardView(Context context) {
        super(context);
    }

    BigPictureCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    BigPictureCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initBodyView(ViewGroup bodyView) {
        buildTitle(bodyView);
        buildBigPicture(bodyView, 0.5625f);
    }

    @Override
    public void initFooterView(ViewGroup footerView) {
        buildFooter(footerView);
    }
}
