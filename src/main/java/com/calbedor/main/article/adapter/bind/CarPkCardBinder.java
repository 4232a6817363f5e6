/*
 * Binds a CarPkCardView that contrasts two points of a card. The first two entries of
 * cardinfo.points fill the favor and disfavor text and images, falling back to a text-only layout
 * when neither has an image URL. After resetting the holder's state it sets the title, text line
 * limits, source name and common data. It then reads taginfo to configure the more/extend control
 * and its negative-feedback click, and finally adds the extension container.
 */
package com.calbedor.main.article.adapter.bind;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.ImageDisplayUtils;
import com.calbedor.main.article.view.cardview.ArticleBaseCardViewHolder;
import com.calbedor.main.article.view.cardview.CarPkCardView;

/**
 * 车PK
 *
 */

public class CarPkCardBinder extends BaseCardViewBinder<CarPkCardView,ArticleCardEntity> {

    public CarPkCardBinder(Context context) {
        mContext = context;
    }

    @Override
    public void bind(CarPkCardView cardView, ArticleCardEntity card, int position){
        if (cardView == null || card == null
                || card.data == null
                || card.data.cardinfo == null) {
            return;
        }

        final CarPkCardView.CarPKCardViewHolder holder = cardView.getViewHolder();
        AHDisplayOptions options = ImageDisplayUtils.getFlexibleRoundedDisplayImageOptions(mContext);
        holder.resetAllViewState();
        holder.resetShowState();
        holder.getTitle().setText(TextUtils.isEmpty(card.data.cardinfo.title) ? "" : card.data.cardinfo.title);

        // The points block needs at least two entries. Entries past index 1 are ignored, and with
        // fewer than two the texts and images are not set here at all.
        if (card.data.cardinfo.points != null && card.data.cardinfo.points.size() >= 2) {
            // 当无图片时，则以文本PK的形式展示
            boolean isSimpleTextPK = false;
            // Text-only mode is chosen only when neither point 0 nor point 1 has an img with a
            // non-empty url. For example, point 0 with an image and point 1 without still gives
            // image mode.
            if (card.data.cardinfo.points != null && ((card.data.cardinfo.points.get(0).img != null && !TextUtils.isEmpty(card.data.cardinfo.points.get(0).img.url)) || (card.data.cardinfo.points.get(1).img != null && !TextUtils.isEmpty(card.data.cardinfo.points.get(1).img.url)))) {
                isSimpleTextPK = false;
            } else {
                isSimpleTextPK = true;
            }

            // 显示赞踩
            holder.vFavorText.setVisibility(View.VISIBLE);
            holder.vDisfavorText.setVisibility(View.VISIBLE);
            // 优缺点正文
            holder.vFavorText.setText(card.data.cardinfo.points.get(0).title);
            holder.vDisfavorText.setText(card.data.cardinfo.points.get(1).title);

            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(card);
            // Both sides share one ImageInfo generated from the card and the same rounded display
            // options. A point without img passes a null url.
            showContractImg(holder.vFavorImg, card.data.cardinfo.points.get(0).img == null ? null : card.data.cardinfo.points.get(0).img.url, isSimpleTextPK, options,imageInfo);
            showContractImg(holder.vDisfavorImg, card.data.cardinfo.points.get(1).img == null ? null : card.data.cardinfo.points.get(1).img.url, isSimpleTextPK, options,imageInfo);
        }

        holder.setTextMaxLines();

        // An empty medianame leaves the source text as the holder already had it.
        if (!TextUtils.isEmpty(card.data.medianame)) {
            holder.getSource().setText(card.data.medianame);
        }
        setCommonData(cardView.getViewHolder(), card);

        showCarPkNegativeFeedBackIcon(holder,card);

        setExtendContainer(holder, card, position);
    }


    /**
     * 显示卡片图片
     */
    private static void showContractImg(final AHPictureView imageView, String url, boolean isSimpleTextPK, AHDisplayOptions options, ImageInfo imageInfo) {
        if (isSimpleTextPK) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(url)) {
                imageView.setDisplayOptions(options);
                imageView.setPictureUrl(url, imageInfo);
            }
        }
    }

    // 通过解析taginfo，获取负反馈的位置
    private void showCarPkNegativeFeedBackIcon(final CarPkCardView.CarPKCardViewHolder holder, final ArticleCardEntity card){
        // Null or empty taginfo leaves the more text, extendibility and click listener as the
        // holder already had them.
        if (!CollectionUtils.isEmpty(card.data.cardinfo.taginfo)) {
            int size = card.data.cardinfo.taginfo.size();
            boolean isShowNagative = false;
            // Only tags at position 2000 count. Text "x" (any case) marks negative feedback, while
            // any other text becomes the more label and turns extendibility off. Because the x
            // result is applied after the loop, it wins whatever the order: tags [x, "more"] end
            // extendible with the label "more".
            for (int i = 0; i < size; i++) {
                if (card.data.cardinfo.taginfo.get(i).position == 2000) {
                    if ("x".equalsIgnoreCase(card.data.cardinfo.taginfo.get(i).text)) {
                        isShowNagative = true;
                    } else {
                        holder.setExtendible(false);
                        holder.getMore().setText(card.data.cardinfo.taginfo.get(i).text);
                    }
                }
            }
            if (isShowNagative) {
                holder.setExtendible(true);
                // The listener captures this holder and card and is replaced on each bind that
                // finds an x tag. ClickUtil.isFastDoubleClick drops rapid repeat taps before
                // mListener from the base class opens the feedback window.
                holder.setOnExtendClickListener(new ArticleBaseCardViewHolder.OnExtendClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtil.isFastDoubleClick()) {
                            mListener.showNegativeFeedbackWindow(holder, card);
                        }
                    }
                });
            }
        }
    }

}
