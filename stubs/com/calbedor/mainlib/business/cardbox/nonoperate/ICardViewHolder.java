// Stand-in for the maker's mainlib ICardViewHolder: a card view that has a view holder.
package com.calbedor.mainlib.business.cardbox.nonoperate;

public interface ICardViewHolder<T> {
    T getViewHolder();
}
