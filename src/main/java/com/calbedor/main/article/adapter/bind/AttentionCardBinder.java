/*
 * Binds an attention card from an ArticleCardEntity whose data must be a CommonCardData. The card
 * is shown only when cardinfo has a non-empty points list; otherwise it is hidden. When shown,
 * mListener is passed to the card view, the view holder draws the entity, and then the "more"
 * feedback icon and the base class's theme extend container are set up. mListener should be set
 * through setNegativeFeedbackListener before the first tap on the icon, because the click handler
 * reads it at tap time.
 */
package com.calbedor.main.article.adapter.bind;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.entity.card.property.view.NewFeedbackNegativeElement;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.view.cardview.AttentionCardView;

import java.util.List;

public class AttentionCardBinder extends BaseCardViewBinder<AttentionCardView, ArticleCardEntity> {

    public AttentionCardBinder(Context context) {
        this.mContext = context;
    }

    @Override
    public void bind(final AttentionCardView cardView, final ArticleCardEntity entity, int position) {
        // entity.data is cast without a type check, so any other data class throws
        // ClassCastException; a null card view is left untouched.
        if (cardView != null && entity != null && entity.data != null && ( (CommonCardData) entity.data ).cardinfo != null
                && !CollectionUtils.isEmpty(((CommonCardData) entity.data).cardinfo.points)) {
            cardView.setVisibility(View.VISIBLE);
            final AttentionCardView.AttentionCardViewHolder holder = cardView.getViewHolder();
            cardView.setCardViewCallBack(mListener);
            holder.bindData(entity);
            showNegativeFeedbackIcon(holder, entity);
            setExtendContainer(holder, entity, position);
        } else {
            if (cardView != null) {
                cardView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the base class overload, this one decides from the newfeednag list rather than from
     * an "x" right tag. It restyles vMore on every bind because holders are reused.
     */
    private void showNegativeFeedbackIcon(final AttentionCardView.AttentionCardViewHolder holder, final ArticleCardEntity entity) {
        List<NewFeedbackNegativeElement> feedbackNegativeElements = ( (CommonCardData) entity.data ).cardinfo.newfeednag;
        if (CollectionUtils.isEmpty(feedbackNegativeElements)) {
            holder.vMore.setVisibility(View.GONE);
        } else {
            holder.vMore.setVisibility(View.VISIBLE);
            // The cast assumes vMore sits in a RelativeLayout. Setting the width to wrap_content,
            // together with the null text, leaves only the trailing drawable visible.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.vMore.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            holder.vMore.setText(null);
            holder.vMore.setClickable(true);
            holder.vMore.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.article_common_footer_more_selector, 0 );
            holder.vMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickUtil reports as a fast double click are dropped, so one quick
                    // double tap opens the feedback window at most once.
                    if (!ClickUtil.isFastDoubleClick()) {
                        mListener.showNegativeFeedbackWindow(holder, entity);
                    }
                }
            });
        }
    }
}
