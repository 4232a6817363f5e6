// Stand-in for the maker's mainlib VideoBizCardView: the list's video card (title, the video player view, footer texts) with its own view holder type.
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VideoBizCardView extends VideoBizCardView_V2 {
    private VideoCardViewHolder mViewHolder;

    public VideoBizCardView(Context context) {
        super(context);
    }

    public VideoBizCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public VideoCardViewHolder getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new VideoCardViewHolder(this);
        }
        return mViewHolder;
    }

    public static class VideoCardViewHolder extends VideoCardViewHolder_V2 {
        public VideoCardViewHolder(View baseView) {
            super(baseView);
        }
    }
}
