/*
 * Renders topic channel items of card type 10500 as full-width ImageCardView_V2 picture cards,
 * reusing one card per recycled FrameLayout. convert clears the previous item's state, hides the
 * center mark and duration, and loads the image at a 16:9 size computed from the screen width.
 * Read state is kept in HistoryCache under ARTICLE_TOPIC, the same key the other topic delegates
 * use.
 */
package com.calbedor.main.article.adapter.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.base.ItemViewDelegate;
import com.calbedor.main.article.adapter.base.ViewHolder;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.mainlib.business.cardbox.nonoperate.ImageCardView_V2;

/**
 * 说明: 专题频道大图Delegate
 */
public class TopicBigPictureDelegate implements ItemViewDelegate<BaseNewsEntity> {
    public static final int CARD_TYPE_BIG_PICTURE = 10500;

    private Context mContext;


    public TopicBigPictureDelegate(Context context) {
        this.mContext = context;
    }

    public void setReadState(BaseNewsEntity item) {
        HistoryCache.getInstance().addHistory(item.id, DBTypeEnum.ARTICLE_TOPIC.value());
    }

    @Override
    public View getItemView() {
        return new FrameLayout(mContext);
    }

    @Override
    public boolean isForViewType(BaseNewsEntity bean, int position) {
        return (null != bean && bean.cardtype == CARD_TYPE_BIG_PICTURE);
    }

    @Override
    public void convert(ViewHolder holder, BaseNewsEntity item, int position) {

        if (null != item) {
            FrameLayout view = (FrameLayout) holder.getConvertView();
            ImageCardView_V2 cardView;
            // Reuses the card left in the container by an earlier bind; otherwise creates one and
            // adds it.
            if (view.getChildCount() > 0) {
                cardView = (ImageCardView_V2) view.getChildAt(0);
            } else {
                cardView = new ImageCardView_V2(mContext);
                view.addView(cardView);
            }

            cardView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.article_list_item_selector));
            ImageCardView_V2.ImageCardViewHolder_V2 cardViewHolder = cardView.getViewHolder();

            cardViewHolder.resetAllViewState();
            cardViewHolder.getCenterMarkIcon().setVisibility(View.GONE);
            cardViewHolder.getDurationView().setVisibility(View.GONE);
            // A null or empty title is shown as an empty string.
            cardViewHolder.getTitle().setText(TextUtils.isEmpty(item.title) ? "" : item.title);
            cardViewHolder.getMore().setText(item.time);

            ImageInfo bigImageInfo = NewsEntityFactory.generateImageInfo(item.sourceUrl);
            // Width is the screen width less 15dp on each side, and height is 9/16 of it in
            // integer math. At 1080px and 3px per dp, the width is 1080 - 90 = 990 and the height
            // is 990 * 9 / 16 = 556, truncated from 556.875.
            int width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 15f * 2);
            cardViewHolder.getImage().setPictureUrl(item.imgurl, width, width * 9 / 16, false, bigImageInfo);
            cardViewHolder.getCommentCount().setText(item.replycount + "人参与");

            // Read state uses the same HistoryCache key that setReadState writes.
            boolean isRead = HistoryCache.getInstance().isHistory(item.id, DBTypeEnum.ARTICLE_TOPIC.value());
            cardViewHolder.setReadedState(isRead);
        }
    }
}
