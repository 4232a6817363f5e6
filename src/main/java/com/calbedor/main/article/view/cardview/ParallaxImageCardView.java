/*
 * Builds an advertising card whose body is an inflated parallax-image layout, with no header or
 * footer content. getViewHolder creates a holder once and caches it as a view tag, and the holder
 * exposes the parallax image view and ad label found in that layout.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.view.ParallaxImageView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;

public class ParallaxImageCardView extends BaseCardView
        implements ICardViewHolder_V2<ParallaxImageCardView.ParallaxPicCardViewHolder> {

    public ParallaxImageCardView(Context context) {
        super(context);
    }

    public ParallaxImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initHeaderView(ViewGroup headerParent) {
    }

    @Override
    public void initBodyView(ViewGroup bodyParent) {
        // The layout must contain parallax_imageview and first_article_parallax_item_label, which
        // the holder looks up by id.
        inflate(getContext(), R.layout.advert_parallax_view, bodyParent);
    }

    @Override
    public void initFooterView(ViewGroup footerView) {
    }

    @Override
    public ParallaxPicCardViewHolder getViewHolder() {
        // Caching under view_holder_key means the findViewById lookups run only on the first call
        // for each card view.
        ParallaxPicCardViewHolder holder = (ParallaxPicCardViewHolder) getTag(R.id.view_holder_key);
        if (holder == null) {
            holder = new ParallaxPicCardViewHolder(this);
            this.setTag(R.id.view_holder_key, holder);
        }
        return holder;
    }

    public class ParallaxPicCardViewHolder extends ArticleBaseCardViewHolder {
        public ParallaxImageView vParallaxImageView;
        public TextView mAdLabel;

        public ParallaxPicCardViewHolder(View holderView) {
            super(holderView);
            vParallaxImageView = (ParallaxImageView) holderView.findViewById(R.id.parallax_imageview);
            mAdLabel = (TextView) holderView.findViewById(R.id.first_article_parallax_item_label);
        }
    }


}
