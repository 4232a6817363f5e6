// Stand-in for the maker's mainlib ArticleAudioCardView_V2: the audio card: title beside a thumbnail with a play mark.
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ArticleAudioCardView_V2 extends ThumbnailCardView implements ICardViewHolder_V2<ArticleAudioCardView_V2.ArticleAudioCardViewHolder_V2> {
    private ArticleAudioCardViewHolder_V2 mViewHolder;

    public ArticleAudioCardView_V2(Context context) {
        super(context);
    }

    public ArticleAudioCardView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleAudioCardView_V2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ArticleAudioCardViewHolder_V2 getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new ArticleAudioCardViewHolder_V2(this);
        }
        return mViewHolder;
    }

    public static class ArticleAudioCardViewHolder_V2 extends BaseCardViewHolder_V2 {
        public ArticleAudioCardViewHolder_V2(View baseView) {
            super(baseView);
        }
    }
}
