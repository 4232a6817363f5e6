/*
 * Declares the single bind call that fills a card view of type V from its card entity.
 */
package com.calbedor.main.article.adapter.bind;

import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;

public interface ICardViewBinder<V extends BaseCardView, E extends AbsCardEntity> {
    public void bind(V view, E entity);
}
