// Stand-in for the maker's mainlib CardViewWrapper: the operation card view handed out by the factory; it carries the card's holder.
package com.calbedor.mainlib.business.cardbox.operate.cardviews.base;

import android.content.Context;

import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.mainlib.business.cardbox.operate.model.BaseCardEntity;

public class CardViewWrapper extends BaseCardView {
    public CardViewHolder mCardViewHolder;

    public CardViewWrapper(Context context, CardViewHolder holder) {
        super(context);
        setOrientation(VERTICAL);
        mCardViewHolder = holder;
        addView(holder.getCardView());
    }

    public void setCardData(BaseCardEntity entity) {
        mCardViewHolder.bindData(entity);
    }
}
