/*
 * Renders topic channel items of card type 10100 as ArticleCardView_V2 cards inside a FrameLayout
 * that the list recycles. isForViewType selects the items, and convert reuses or creates the
 * single card child, then fills image, title, reply count and time. Read state comes from
 * HistoryCache under the ARTICLE_TOPIC type, the same key that setReadState writes.
 */
package com.calbedor.main.article.adapter.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.base.ItemViewDelegate;
import com.calbedor.main.article.adapter.base.ViewHolder;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2;

/**
 * 说明: 专题频道文章Delegate
 */
public class TopicArticleDelegate implements ItemViewDelegate<BaseNewsEntity> {
    public static final int CARD_TYPE_ARTICLE = 10100;

    private Context mContext;
    /**
     * Defaults to true. While true, convert passes 3f / 4 to setImageRatio and loads imgurl4x3
     * instead of imgurl.
     */
    private boolean use4x3 = true;

    public TopicArticleDelegate(Context context) {
        this.mContext = context;
    }

    public void setUse4x3(boolean use4x3) {
        this.use4x3 = use4x3;
    }

    /**
     * Marks the item's id as read in HistoryCache, and the next convert of that item shows the
     * read state.
     */
    public void setReadState(BaseNewsEntity item) {
        HistoryCache.getInstance().addHistory(item.id, DBTypeEnum.ARTICLE_TOPIC.value());
    }

    @Override
    public View getItemView() {
        return new FrameLayout(mContext);
    }

    @Override
    public boolean isForViewType(BaseNewsEntity bean, int position) {
        return (null != bean && bean.cardtype == CARD_TYPE_ARTICLE);
    }

    @Override
    public void convert(ViewHolder holder, BaseNewsEntity item, int position) {

        if (null != item) {
            FrameLayout view = (FrameLayout) holder.getConvertView();
            ArticleCardView_V2 cardView;
            // The container holds one card, created on the first bind and reused afterwards; the
            // cast relies on this delegate being the only one adding it.
            if (view.getChildCount() > 0) {
                cardView = (ArticleCardView_V2) view.getChildAt(0);
            } else {
                cardView = new ArticleCardView_V2(mContext);
                view.addView(cardView);
            }

            if (use4x3) {
                cardView.setImageRatio(3f / 4);
            }

            cardView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.article_list_item_selector));
            ArticleCardView_V2.ArticleCardViewHolder_V2 cardViewHolder = cardView.getViewHolder();
            // resetAllViewState and the null bitmap clear what the recycled card showed for its
            // previous item before the new image loads.
            cardViewHolder.resetAllViewState();

            cardViewHolder.getThumbPic().setImageBitmap(null);
            ImageInfo bigImageInfo = NewsEntityFactory.generateImageInfo(item);

            // 加载圆角图片
            AHDisplayOptions displayOptions = AHDisplayOptions.newInstance(mContext.getResources());
            // Corners are rounded by 4dp, converted to pixels for this screen.
            AHRoundingParams roundingParams = AHRoundingParams.fromCornersRadius(ScreenUtils.dpToPxInt(mContext, 4));
            displayOptions.setRoundingParams(roundingParams);
            cardViewHolder.getThumbPic().setDisplayOptions(displayOptions);

            cardViewHolder.getThumbPic().setPictureUrl(use4x3 ? item.imgurl4x3 : item.imgurl, bigImageInfo);
            cardViewHolder.setArticleTitle(item.title);

            // 文章标题最多显示行数
            cardViewHolder.getArticleTitle().setMaxLines(3);
            cardViewHolder.getArticleTitle().setEllipsize(TextUtils.TruncateAt.END);

            cardViewHolder.setComment(item.replycount + "人参与");
            cardViewHolder.setMore(item.time);

            // Looked up on every bind, so a setReadState call takes effect when the row is next
            // bound.
            boolean isRead = HistoryCache.getInstance().isHistory(item.id, DBTypeEnum.ARTICLE_TOPIC.value());
            cardViewHolder.setReadedState(isRead);

            cardViewHolder.invalidateCardView();
        }
    }
}
