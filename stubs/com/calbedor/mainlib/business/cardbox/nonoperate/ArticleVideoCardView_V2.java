// Stand-in for the maker's mainlib ArticleVideoCardView_V2: the article-with-video card: title beside a thumbnail with a play mark.
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ArticleVideoCardView_V2 extends ThumbnailCardView implements ICardViewHolder_V2<ArticleVideoCardView_V2.ArticleVideoCardViewHolder_V2> {
    private ArticleVideoCardViewHolder_V2 mViewHolder;

    public ArticleVideoCardView_V2(Context context) {
        super(context);
    }

    public ArticleVideoCardView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleVideoCardView_V2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ArticleVideoCardViewHolder_V2 getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new ArticleVideoCardViewHolder_V2(this);
        }
        return mViewHolder;
    }

    public static class ArticleVideoCardViewHolder_V2 extends ArticleCardView_V2.ArticleCardViewHolder_V2 {
        public ArticleVideoCardViewHolder_V2(View baseView) {
            super(baseView);
        }
    }
}
