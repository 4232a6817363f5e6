// Stand-in for the maker's mainlib ICardViewHolder_V2: a card view that has a (V2) view holder.
package com.calbedor.mainlib.business.cardbox.nonoperate;

public interface ICardViewHolder_V2<T extends BaseCardViewHolder_V2> {
    T getViewHolder();
}
