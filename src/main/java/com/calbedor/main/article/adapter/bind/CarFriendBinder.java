/*
 * Binds a NewCarFriendCardView by running the base binding first. When card.data.cardinfo is
 * present, it hands the whole entity to the view holder's own bindData, then adds the
 * negative-feedback icon and the extension container for the given position.
 */
package com.calbedor.main.article.adapter.bind;

import android.content.Context;

import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.view.cardview.NewCarFriendCardView;

/**
 * 车友绑定
 *
 */
public class CarFriendBinder extends BaseCardViewBinder<NewCarFriendCardView,
        ArticleCardEntity> {

    public CarFriendBinder(Context context) {
        mContext = context;
    }

    @Override
    public void bind(NewCarFriendCardView cardView, ArticleCardEntity card, int position) {
        super.bind(cardView, card);
        if (cardView == null || card == null
                || card.data == null
                || card.data.cardinfo == null) {
            return;
        }

        NewCarFriendCardView.ViewHolder holder = cardView.getViewHolder();
        holder.bindData(card);
        showNegativeFeedbackIcon(holder, card);
        setExtendContainer(holder, card, position);
    }

}
