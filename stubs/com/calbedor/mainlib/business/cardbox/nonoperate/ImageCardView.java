// Stand-in for the maker's mainlib ImageCardView: the old big-picture card.
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ImageCardView extends BigPictureCardView implements ICardViewHolder_V2<ImageCardView.ImageCardViewHolder> {
    private ImageCardViewHolder mViewHolder;

    public ImageCardView(Context context) {
        super(context);
    }

    public ImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ImageCardViewHolder getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new ImageCardViewHolder(this);
        }
        return mViewHolder;
    }

    public static class ImageCardViewHolder extends BaseCardViewHolder_V2 {
        public ImageCardViewHolder(View baseView) {
            super(baseView);
        }
    }
}
