/*
 * Starts a React card application on the view, handing over the negative-feedback listener stored
 * by setNegativeFeedbackListener. An entity with card type 50000 and media type 56 renders its
 * sub-card entity instead of itself.
 */
package com.calbedor.main.article.adapter.bind;

import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.react.ReactCardView;

public class ReactCardBinder implements ICardViewBinder<ReactCardView, ArticleCardEntity> {

    protected BaseCardViewBinder.BindCardViewCallBack mListener;

    @Override
    public void bind(ReactCardView view, ArticleCardEntity entity) {
        if (view == null || entity == null) {
            return;
        }
        view.setNegativeFeedbackListener(mListener);
        if ((entity.data != null && entity.data.mediatype == 56) && entity.cardtype == 50000) {
            //绑定子卡片
            ArticleCardEntity subCardEntity = entity.obtainSubCardEntity();
            view.startReactApplication(subCardEntity);
        } else {
            //默认
            view.startReactApplication(entity);
        }
    }

    /**
     * bind passes the value held at that moment to the view, so the listener is set before
     * binding.
     */
    public void setNegativeFeedbackListener(BaseCardViewBinder.BindCardViewCallBack listener) {
        this.mListener = listener;
    }

}
