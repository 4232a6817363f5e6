/*
 * Binds a two-item small-video card. After validating the entity, it delegates all content setup
 * to the view holder's bindData.
 */
package com.calbedor.main.article.adapter.bind;

import android.content.Context;
import android.view.View;

import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.view.cardview.SmallVideoTwoCardView;

public class SmallVideoTwoBinder extends BaseCardViewBinder<SmallVideoTwoCardView, ArticleCardEntity> {

    public SmallVideoTwoBinder(Context context) {
        mContext = context;
    }

    @Override
    public void bind(SmallVideoTwoCardView view, ArticleCardEntity articleCardEntity, int position) {
        // Missing data or an empty points list hides the view, so no blank card is drawn. The view
        // stays hidden until something else makes it visible.
        if (view == null || articleCardEntity == null || articleCardEntity.data == null ||
                articleCardEntity.data.cardinfo == null || articleCardEntity.data.cardinfo.points == null ||
                articleCardEntity.data.cardinfo.points.size() <= 0) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            return;
        }

        SmallVideoTwoCardView.SmallVideoTwoCardViewHolder viewHolder = view.getViewHolder();
        viewHolder.bindData(articleCardEntity);
    }
}
