/*
 * Fills a hot-chat card from an article entity: a title, a rounded cover image, a "more" hint,
 * chat rows built from the point list, and a footer that depends on the tag list. bind hides the
 * view when any required level of data is missing. It skips the content setup when the holder
 * already holds this same entity instance. When tags exist, showNegativeFeedbackIcon scans them to
 * decide whether the extend button opens negative feedback or shows tag text.
 */
package com.calbedor.main.article.adapter.bind;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.property.CardViewInfo;
import com.calbedor.main.article.bean.entity.card.property.view.PointElement;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.view.cardview.ArticleBaseCardViewHolder;
import com.calbedor.main.article.view.cardview.HotChatCardView;

import java.util.LinkedList;
import java.util.List;

public class HotChatCardBinder extends BaseCardViewBinder<HotChatCardView, ArticleCardEntity> {

    public HotChatCardBinder(Context context) {
        mContext = context;
    }
    @Override
    public void bind(HotChatCardView view, ArticleCardEntity articleCardEntity, int position) {
        // Any missing level of the chain from entity to data to cardinfo hides the card instead of
        // drawing partial content.
        if(view == null || articleCardEntity == null || articleCardEntity.data == null || articleCardEntity.data.cardinfo == null){
            if(view != null){
                view.setVisibility(View.GONE);
            }
            return;
        }
        final HotChatCardView.HotChatViewHolder holder = view.getViewHolder();
        final ArticleCardEntity entity = articleCardEntity;
        // The comparison is by identity, so only rebinding the very same object takes this
        // shortcut. In that case screen adaptation runs with false and nothing else is reset. An
        // equal but distinct entity is bound in full.
        if(holder.getData() == articleCardEntity){
            holder.adapterScreen(false);
            return;
        }
        holder.adapterScreen(true);
        holder.setData(articleCardEntity);
        CardViewInfo cardViewInfo = articleCardEntity.data.cardinfo;
        holder.hotChatTitle.setText(cardViewInfo.title);

        // The default logo is set before any loading so that a card with no usable first image
        // still shows it.
        holder.hotChatImg.setBackgroundResource(R.drawable.logo_round_default_big);
        // Only the first img entry is used. A null list, an empty list, a null first element or an
        // empty url leaves the default logo.
        if(cardViewInfo.img != null && cardViewInfo.img.size() > 0 &&
                cardViewInfo.img.get(0) != null){
            String url = cardViewInfo.img.get(0).url;
            if(!TextUtils.isEmpty(url)){
                ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(articleCardEntity);
                // The placeholder matches the default background, and the corner radius is 4dp
                // converted to pixels for the current screen.
                holder.hotChatImg.setDisplayOptions(AHDisplayOptions.newInstance(mContext.getResources())
                        .setPlaceholderImage(R.drawable.logo_round_default_big)
                        .setRoundingParams(AHRoundingParams.fromCornersRadius((int)ScreenUtils.dpToPx(mContext, 4))));
                holder.hotChatImg.setPictureUrl(url, imageInfo);
            }
        }
        if(cardViewInfo.more != null){
            holder.hotChatMoreTip.setText(cardViewInfo.more.text);
        } else {
            // The holder is reused across cards, so a missing "more" block must clear the text
            // rather than leave it unchanged.
            holder.hotChatMoreTip.setText("");
        }

        // Rows keep the order of the points. A point is dropped when it is null, has empty content
        // or lacks an image url. For example, three points where one has no img yield two rows.
        List<HotChatCardView.ChatEntity> chatEntities = new LinkedList<HotChatCardView.ChatEntity>();
        if(!CollectionUtils.isEmpty(cardViewInfo.points)){
            for(PointElement point : cardViewInfo.points){
                if(point == null || TextUtils.isEmpty(point.content) || point.img == null ||
                        TextUtils.isEmpty(point.img.url)){
                    continue;
                }
                chatEntities.add(new HotChatCardView.ChatEntity(point.img.url, point.content));
            }
        }

        holder.setChatContent(chatEntities);


        // With no tags the footer and the more view are hidden. Otherwise the footer is shown,
        // common data is set and the tags are scanned for the feedback icon.
        if (CollectionUtils.isEmpty(articleCardEntity.data.cardinfo.taginfo)) {
            holder.showFooter(false);
            holder.getMore().setVisibility(View.GONE);
            holder.adapterFooter(false);
        } else {
            holder.showFooter(true);
            holder.adapterFooter(true);
            setCommonData(holder, articleCardEntity);
            showNegativeFeedbackIcon(holder, articleCardEntity);
        }
        // The extend container is set up on both footer paths.
        setExtendContainer(holder, entity, position);
    }

    /**
     * Every tag at position 2000 is checked, and the caller guarantees the tag list is not empty.
     * A text equal to "x", ignoring case, marks the card for negative feedback. Any other text
     * turns extend off and shows that text in the more view, so the last such tag wins. One "x"
     * tag re-enables extend after the loop, whatever the tag order. Clicks then open the feedback
     * window through mListener, and fast double clicks are ignored.
     */
    private void showNegativeFeedbackIcon(final HotChatCardView.HotChatViewHolder holder, final ArticleCardEntity entity) {

        boolean isShowNagative = false;
        int size = entity.data.cardinfo.taginfo.size();
        for (int i = 0; i < size; i++) {
            if (entity.data.cardinfo.taginfo.get(i).position == 2000) {

                if ("x".equalsIgnoreCase(entity.data.cardinfo.taginfo.get(i).text)) {
                    isShowNagative = true;
                } else {
                    holder.setExtendible(false);
                    holder.getMore().setText(entity.data.cardinfo.taginfo.get(i).text);
                }
            }
        }


        if (isShowNagative) {
            holder.setExtendible(true);
            holder.setOnExtendClickListener(new ArticleBaseCardViewHolder.OnExtendClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtil.isFastDoubleClick()) {
                        mListener.showNegativeFeedbackWindow(holder, entity);
                    }
                }
            });
        }

    }
}
