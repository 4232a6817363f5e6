/*
 * Fills an ImageCardView_V2 from an ArticleCardEntity. It runs the shared base binding first. A
 * card whose cardtype is 10500 then gets style 2, an aspect ratio from cardinfo.size and its first
 * image loaded with 4dp rounded corners. Every card then gets a two-line ellipsized title, a
 * center mark icon and duration chosen by mediatype, tag data and an extension container. The
 * footer is shown when either the negative-feedback icon or the common tag data asks for it.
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
import com.calbedor.main.article.factory.BindCardViewUtils;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.ImageDisplayUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.ImageCardView_V2;

public class BigImageCardBinder extends BaseCardViewBinder<ImageCardView_V2,
        ArticleCardEntity> {

    /**
     * The context is stored in the inherited mContext, which bind later uses for resources and dp
     * conversion, so it must not be null.
     */
    public BigImageCardBinder(Context context) {
        mContext = context;
    }

    @Override
    public void bind(ImageCardView_V2 cardView, ArticleCardEntity card, int position) {
        super.bind(cardView, card);
        // Base binding runs before this check, even for incomplete data. The rest of the method
        // dereferences card.data.cardinfo freely, so it stops here if any link in that chain is
        // null.
        if (cardView == null || card == null
                || card.data == null
                || card.data.cardinfo == null) {
            return;
        }

        ImageCardView_V2.ImageCardViewHolder_V2 holder = cardView.getViewHolder();
        AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources());
        // The corner radius is 4dp converted to whole pixels for the current screen density.
        AHRoundingParams roundingParams = AHRoundingParams.fromCornersRadius(ScreenUtils.dpToPxInt(mContext, 4));
        options.setRoundingParams(roundingParams);

        // In CardBinderManager this binder is only created and cached for cardtype 10500, so this
        // check normally passes. A direct caller with another type skips the image setup but still
        // gets the title, icons and footer.
        boolean isBigImageCard = card.cardtype == 10500;

        if(isBigImageCard) {
            // 设置样式
            holder.setStyle(2);
            BindCardViewUtils.setImageRatio(holder, card.data.cardinfo.size);

            if (card.data != null && card.data.cardinfo != null && !CollectionUtils.isEmpty(card.data.cardinfo.img)) {
                String url = card.data.cardinfo.img.get(0).url;
                // The old bitmap is cleared first, so the view does not keep showing an earlier
                // picture while the new URL loads.
                holder.getImage().setImageBitmap(null);
                ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(card);
                holder.getImage().setDisplayOptions(options);
                holder.getImage().setPictureUrl(url, imageInfo);
            }

            // mediatype 35 or 59 shows the icon_vr_live drawable as a visible center mark. Any
            // other value leaves the mark's visibility as it already was.
            if(card.data.mediatype == 35 || card.data.mediatype == 59) {
                holder.getCenterMarkIcon().setImageResource(R.drawable.icon_vr_live);
                holder.getCenterMarkIcon().setVisibility(View.VISIBLE);
            }

            ImageDisplayUtils.fixImageCardViewRatioFailed(holder);
        }

        holder.getTitle().setText(card.data.cardinfo.title);
        holder.getTitle().setMaxLines(2);
        holder.getTitle().setEllipsize(TextUtils.TruncateAt.END);

        // Records whether the negative-feedback icon is shown. This is combined with the tag
        // result further down to decide the footer.
        boolean isShowView = showNegativeFeedbackIcon(holder, card);

        // mediatype 14, 82 and 3 get the play selector icon and cardinfo.playtime as duration
        // text. 20 and 21 get the live selector and hide the duration. Any other value leaves both
        // views untouched.
        if(card.data.mediatype == 14 || card.data.mediatype == 82) {
            holder.getDurationView().setText(card.data.cardinfo.playtime);
            holder.getCenterMarkIcon().setImageResource(R.drawable.icon_video_play_selector);
        } else if(card.data.mediatype == 3) {
            holder.getCenterMarkIcon().setImageResource(R.drawable.icon_video_play_selector);
            holder.getDurationView().setText(card.data.cardinfo.playtime);
        } else if(card.data.mediatype == 20 || card.data.mediatype == 21) {
            holder.getCenterMarkIcon().setImageResource(R.drawable.icon_video_live_selector);
            holder.getDurationView().setVisibility(View.GONE);
        }
        boolean isShowTag = setNewCommonData(holder, card);
        // Logical OR of the two results: a false feedback flag with a true tag flag gives true.
        isShowView = isShowView ? isShowView : isShowTag;
        setExtendContainer(holder, card, position);

        LogUtil.e("ad_tips", "BigImageCardBinder=isShowView:"+isShowView);
        holder.showFooter(isShowView, true);
    }
}
