// Stand-in for the maker's mainlib ImageCardView_V2: the big-picture card: title over a wide picture, footer texts.
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ImageCardView_V2 extends BigPictureCardView implements ICardViewHolder_V2<ImageCardView_V2.ImageCardViewHolder_V2> {
    private ImageCardViewHolder_V2 mViewHolder;

    public ImageCardView_V2(Context context) {
        super(context);
    }

    public ImageCardView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCardView_V2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ImageCardViewHolder_V2 getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new ImageCardViewHolder_V2(this);
        }
        return mViewHolder;
    }

    public static class ImageCardViewHolder_V2 extends BaseCardViewHolder_V2 {
        public ImageCardViewHolder_V2(View baseView) {
            super(baseView);
        }
    }
}
