// Shared base of the stand-in cards ArticleCardView_V2, ArticleAudioCardView_V2 and ArticleVideoCardView_V2 (no maker
// class of its own): a BigPictureCardView whose picture is a 4:3 thumbnail beside the title and intro.
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

abstract class ThumbnailCardView extends BigPictureCardView {

    ThumbnailCardView(Context context) {
        super(context);
    }

    ThumbnailCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    ThumbnailCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initBodyView(ViewGroup bodyView) {
        LinearLayout row = new LinearLayout(getContext());
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        buildTitle(texts);
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        buildBigPicture(row, 0.75f);
        ((LayoutParams) row.getChildAt(1).getLayoutParams()).weight = 1;
        row.getChildAt(1).getLayoutParams().width = 0;
        bodyView.addView(row);
    }
}
