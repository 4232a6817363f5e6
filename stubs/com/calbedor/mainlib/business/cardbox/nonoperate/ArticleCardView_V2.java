// Stand-in for the maker's mainlib ArticleCardView_V2: the article card: title and intro beside a 4:3 thumbnail, footer texts.
package com.calbedor.mainlib.business.cardbox.nonoperate;

import com.calbedor.mainlib.business.cardbox.nonoperate.view.TagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ArticleCardView_V2 extends ThumbnailCardView implements ICardViewHolder_V2<ArticleCardView_V2.ArticleCardViewHolder_V2> {
    private ArticleCardViewHolder_V2 mViewHolder;

    public ArticleCardView_V2(Context context) {
        super(context);
    }

    public ArticleCardView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleCardView_V2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Height : width of the thumbnail. */
    public void setImageRatio(float ratio) {
        getViewHolder().setImageRatio(ratio);
    }

    @Override
    public ArticleCardViewHolder_V2 getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new ArticleCardViewHolder_V2(this);
        }
        return mViewHolder;
    }

    public static class ArticleCardViewHolder_V2 extends BaseCardViewHolder_V2 {
        public ArticleCardViewHolder_V2(View baseView) {
            super(baseView);
        }

        /** The first tag of the footer (shown when handed out). */
        public TagView getCommonTag1() {
            return getTag1();
        }

        /** The second tag of the footer. */
        public TagView getCommonTa2() {
            return getTag2();
        }

        /** The second tag beside the article's title: here the same footer tag. */
        public TagView getArticleTag2() {
            return getTag2();
        }

        /** The play mark over the thumbnail of a video article. */
        public android.widget.ImageView getVideoThumbpicView() {
            return getCenterMarkIcon();
        }

        /** The play mark of an audio article: the same mark over the thumbnail. */
        public android.widget.ImageView getAudioPlayIconView() {
            return getCenterMarkIcon();
        }

        /** The first tag beside the article's title: here the same footer tag. */
        public TagView getArticleTag1() {
            return getTag1();
        }
    }
}
