/*
 * Binds a text-only card. It resets the recycled holder, sets a two-line title ellipsized at the
 * end, and marks the read state from browsing history. It then sets up the negative feedback icon,
 * the common data and the extend container, in that order.
 */
package com.calbedor.main.article.adapter.bind;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.TextSimpleCardView_V2;

public class TextCardBinder extends BaseCardViewBinder<TextSimpleCardView_V2, ArticleCardEntity> {

    public TextCardBinder(Context context) {
        mContext = context;
    }

    public void bind(TextSimpleCardView_V2 view, final ArticleCardEntity entity, int position) {
        super.bind(view, entity);
        if (view == null || entity == null || entity.data == null || entity.data.cardinfo == null) {
            return;
        }

        view.getViewHolder().resetAllViewState();
        view.getViewHolder().getTitle().setText(entity.data.cardinfo.title);
        // Read state is checked under the News type with objinfo.id converted to an int. It is
        // skipped when objinfo is missing.
        if(entity.data != null && entity.data.objinfo != null) {
            view.getViewHolder().setReadedState(isArticleRead(DBTypeEnum.News.value(), getInt(entity.data.objinfo.id)));
        }
        view.getViewHolder().getTitle().setMaxLines(2);
        view.getViewHolder().getTitle().setEllipsize(TextUtils.TruncateAt.END);
        showNegativeFeedbackIcon(view.getViewHolder(), entity);
        setCommonData(view.getViewHolder(), entity);
        setExtendContainer(view.getViewHolder(), entity, position);
    }

    /**
     * 判断信息流是否已读
     *
     * @param typeId 新闻类型
     * @param newsId 新闻ID
     */
    private boolean isArticleRead(int typeId, int newsId) {
        // An article counts as read when a history record exists for this type and id pair.
        return ProviderUtil.isHistoryExist(typeId, newsId);
    }
}
