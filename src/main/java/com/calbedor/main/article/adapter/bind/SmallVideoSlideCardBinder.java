/*
 * Binds a sliding small-video card by handing the whole entity to the view holder's bindData. This
 * happens only after checking that the entity carries at least one point.
 */
package com.calbedor.main.article.adapter.bind;

import android.content.Context;
import android.view.View;

import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.view.cardview.SmallVideoSlideCardView;

public class SmallVideoSlideCardBinder extends BaseCardViewBinder<SmallVideoSlideCardView, ArticleCardEntity> {

    public SmallVideoSlideCardBinder(Context context) {
        mContext = context;
    }
    @Override
    public void bind(SmallVideoSlideCardView view, ArticleCardEntity articleCardEntity, int position) {
        // The card needs a non-empty points list. A null anywhere from entity to data, cardinfo or
        // points, or zero points, hides the view and skips binding.
        if(view == null || articleCardEntity == null || articleCardEntity.data == null ||
                articleCardEntity.data.cardinfo == null || articleCardEntity.data.cardinfo.points == null ||
                articleCardEntity.data.cardinfo.points.size() <= 0){
            if(view != null){
                view.setVisibility(View.GONE);
            }
            return;
        }

        SmallVideoSlideCardView.SmallVideoSlideCardViewHolder viewHolder = view.getViewHolder();
        viewHolder.bindData(articleCardEntity);
    }
}
