/*
 * Fills a PanoramaCardView from an ArticleCardEntity whose data is a CommonCardData. bind sets the
 * title, thumbnail, VR image and click handlers, then hands the holder to setCommonData and
 * setExtendContainer. Tag entries are routed by their position code: 1000 goes to the two top
 * tags, 2000 to the more label or the negative feedback control, and 3000 to the category, comment
 * count and source slots. setVrTagViewBg styles the middle tags by styletype. Panorama taps go to
 * one static listener shared by every binder instance, and taps do nothing while it is null or
 * after unRegisterShowArticleVRListener clears it.
 */
package com.calbedor.main.article.adapter.bind;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.entity.card.property.view.TagElement;
import com.calbedor.main.article.listener.OnShowArticleVRClickListener;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.view.cardview.ArticleBaseCardViewHolder;
import com.calbedor.main.article.view.cardview.PanoramaCardView;
import com.calbedor.mainlib.common.view.AHPanoramaView;

import java.util.List;

public class VRCardBinder extends BaseCardViewBinder<PanoramaCardView, ArticleCardEntity> {

    /**
     * Shared by all VRCardBinder instances. The click handler reads it at tap time, so registering
     * or clearing it also affects cards that are already bound.
     */
    private static OnShowArticleVRClickListener mArticleListener;

    public static void setArticleVRClickListener(OnShowArticleVRClickListener articleListener) {
        mArticleListener = articleListener;
    }

    /**
     * 取消VR卡片监听
     */
    public static void unRegisterShowArticleVRListener() {
        mArticleListener = null;
    }

    public VRCardBinder(Context context) {
        this.mContext = context;
    }

    /**
     * Binds in a fixed order: basic fields first, then the negative feedback scan, then
     * setCommonData, then setExtendContainer with the adapter position. setCommonData's tag pass
     * can hide or overwrite fields that were set earlier.
     */
    @Override
    public void bind(final PanoramaCardView cardView, final ArticleCardEntity entity, int position) {
        super.bind(cardView, entity);

        final PanoramaCardView.PanoramaCardViewHolder viewHolder = cardView.getViewHolder();

        // Returns with the view untouched unless the entity has a cardinfo and a non-null vrimg
        // list. entity.data is cast to CommonCardData throughout, so any other data type throws
        // ClassCastException.
        if (cardView == null || entity == null || entity.data == null || ((CommonCardData) entity.data).cardinfo == null || ((CommonCardData) entity.data).cardinfo.vrimg == null || viewHolder == null) {
            return;
        }

        viewHolder.getTitle().setText(((CommonCardData) entity.data).cardinfo.title);
        viewHolder.getTitle().setMaxLines(2);
        viewHolder.getTitle().setEllipsize(TextUtils.TruncateAt.END);
        // Only the first thumbnail and the first VR image are used. A missing or empty thumbnail
        // list loads no thumbnail; the VR list must hold at least one entry, or get(0) throws
        // IndexOutOfBoundsException.
        viewHolder.vPanorama.setThumbnail(((CommonCardData) entity.data).cardinfo.img == null || ((CommonCardData) entity.data).cardinfo.img.isEmpty() ? null : ((CommonCardData) entity.data).cardinfo.img.get(0).url);
        viewHolder.vPanorama.setVRUrl(((CommonCardData) entity.data).cardinfo.vrimg.get(0).url);
        viewHolder.vPanorama.setTag(entity);
        // This replycount text is not final. setCommonData hides the comment count view and shows
        // it again only for a second position-3000 tag, replacing the text with that tag's text.
        viewHolder.getCommentCount().setText(((CommonCardData) entity.data).cardinfo.replycount);

        // 卡片头部图标默认都不显示
        viewHolder.getCategory().setVisibility(View.GONE);

        AHPanoramaView vPanorama = null;
        if (viewHolder != null) {
            vPanorama = viewHolder.vPanorama;
        }

        if (vPanorama != null) {
            // A new listener is set on each bind so it captures the current card and entity of a
            // recycled view.
            vPanorama.setOnPanoramaClickListener(new AHPanoramaView.OnPanoramaClickListener() {
                @Override
                public void onClick() {
                    if (mArticleListener != null) {
                        mArticleListener.onArticleVRclickListener(cardView, entity);
                    }
                }
            });
        }

        showNegativeFeedbackIcon(viewHolder, entity);

        // 为CardView设置数据
        setCommonData(cardView.getContext(), viewHolder, entity);

        // 为CardView扩展位置设置数据
        setExtendContainer(viewHolder, entity, position);
    }

    /**
     * Scans position-2000 tags. A text of "x" in any case makes the extend control open negative
     * feedback. Any other text becomes the "more" label and turns extending off. An "x" anywhere
     * wins, because setExtendible(true) runs after the loop. A null taginfo scans nothing.
     */
    private void showNegativeFeedbackIcon(final PanoramaCardView.PanoramaCardViewHolder holder, final ArticleCardEntity entity) {
        boolean isShowNagative = false;

        int size = ((CommonCardData) entity.data).cardinfo.taginfo == null ? 0 : ((CommonCardData) entity.data).cardinfo.taginfo.size();

        for (int i = 0; i < size; i++) {
            if (((CommonCardData) entity.data).cardinfo.taginfo.get(i).position == 2000) {
                if ("x".equalsIgnoreCase(((CommonCardData) entity.data).cardinfo.taginfo.get(i).text)) {
                    isShowNagative = true;
                } else {
                    holder.setExtendible(false);
                    holder.getMore().setText(((CommonCardData) entity.data).cardinfo.taginfo.get(i).text);
                }
            }
        }

        if (isShowNagative) {
            holder.setExtendible(true);
            // Taps that ClickUtil.isFastDoubleClick reports as too quick are ignored instead of
            // opening the negative feedback window again.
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

    /**
     * Hides every tag slot, then walks taginfo in order and fills slots by position code and
     * count. For example, tags [1000 A, 3000 B, 1000 C, 3000 D, 3000 empty] give tag1 A, category
     * B, tag2 C and comment count D, and leave the source invisible because its text is empty. Top
     * tags get blue size-12 text with no background, while middle tags are styled by
     * setVrTagViewBg.
     */
    protected void setCommonData(Context context, PanoramaCardView.PanoramaCardViewHolder holder, ArticleCardEntity entity) {
        holder.getTag1().setVisibility(View.GONE);
        holder.getTag2().setVisibility(View.GONE);
        holder.getCategory().setVisibility(View.GONE);
        holder.getCommentCount().setVisibility(View.GONE);
        holder.getSource().setVisibility(View.GONE);
        holder.getIconImageView().setVisibility(View.GONE);

        final List<TagElement> taginfo = ((CommonCardData) entity.data).cardinfo.taginfo;

        // Overrides the GONE above, so an unused source slot still takes its layout space.
        holder.getSource().setVisibility(View.INVISIBLE);

        int leftNumber = 0;     //代表几个位置1000(顶)
        int middleNumber = 0;   //代表几个位置3000(中)

        // 是否显示负反馈x
        boolean isShowNagative = false;

        // A null taginfo skips the loop and leaves all slots hidden.
        for (int i = 0; taginfo != null && i < taginfo.size(); i++) {
            if (taginfo.get(i).position == 1000) {
                if (leftNumber == 0) {
                    holder.getTag1().setVisibility(View.VISIBLE);
                    holder.getTag1().setText(taginfo.get(i).text);
                    holder.getTag1().setTextColor(Color.parseColor("#558BFF"));
                    holder.getTag1().setTextSize(12);
                    holder.getTag1().setBackground(null);
                    setTagClick(holder.getTag1(), taginfo.get(i).scheme);
                } else if (leftNumber == 1) {
                    holder.getTag2().setVisibility(View.VISIBLE);
                    holder.getTag2().setText(taginfo.get(i).text);
                    holder.getTag2().setTextColor(Color.parseColor("#558BFF"));
                    holder.getTag2().setTextSize(12);
                    holder.getTag2().setBackground(null);
                    setTagClick(holder.getTag2(), taginfo.get(i).scheme);
                }
                // Third and later top tags are counted but not shown.
                leftNumber++;
            } else if (taginfo.get(i).position == 2000) {
                    // Once an "x" tag is seen the flag stays set, so that tag and every later
                    // position-2000 tag leave the more label alone. Earlier non-x tags have
                    // already written it.
                    if ("x".equalsIgnoreCase(taginfo.get(i).text)) {
                        isShowNagative = true;
                    }

                if (!isShowNagative) {
                    holder.getMore().setText(taginfo.get(i).text);
                    setVrTagViewBg(context, holder.getMore(), taginfo.get(i).styletype);
                    setTagClick(holder.getMore(), taginfo.get(i).scheme);
                }
            } else if (taginfo.get(i).position == 3000) {
                if (middleNumber == 0) {
                    holder.getCategory().setVisibility(View.VISIBLE);
                    holder.getCategory().setText(taginfo.get(i).text);
                    setVrTagViewBg(context, holder.getCategory(), taginfo.get(i).styletype);
                    setTagClick(holder.getCategory(), taginfo.get(i).scheme);
                } else if (middleNumber == 1) {
                    holder.getCommentCount().setVisibility(View.VISIBLE);
                    holder.getCommentCount().setText(taginfo.get(i).text);
                    setVrTagViewBg(context, holder.getCommentCount(), taginfo.get(i).styletype);
                    setTagClick(holder.getCommentCount(), taginfo.get(i).scheme);
                } else if (middleNumber == 2) {
                    if (!TextUtils.isEmpty(taginfo.get(i).text)) {
                        holder.getSource().setVisibility(View.VISIBLE);
                        holder.getSource().setText(taginfo.get(i).text);
                        setVrTagViewBg(context, holder.getSource(), taginfo.get(i).styletype);
                        setTagClick(holder.getSource(), taginfo.get(i).scheme);
                    }
                }
                // Also counts past 2, so a fourth or later middle tag matches no branch and is
                // dropped.
                middleNumber++;
            }
        }

        // Read-state styling is left to setCommonReadData once every tag slot is set.
        setCommonReadData(holder, entity);
    }

    /**
     * Clears the background and sets the default text color before the switch, so a recycled view
     * never keeps a previous tag's style. styletype 1, 2 and 3 each select a drawable and color
     * pair; any other value keeps the default color with no background.
     */
    public void setVrTagViewBg(Context context, TextView tagView, int type) {
        tagView.setBackground(null);
        tagView.setTextColor(Color.parseColor("#7e8da6"));
        if (tagView == null || context == null) {
            return;
        }
        switch (type) {
            case 1:
                tagView.setTextColor(Color.parseColor("#2873FF"));
                tagView.setBackground(context.getResources().getDrawable(R.drawable.new_style_tag_bg_label));
                break;
            case 2:
                tagView.setBackground(context.getResources().getDrawable(R.drawable.advert_common_label_style2));
                tagView.setTextColor(Color.parseColor("#999999"));
                break;
            case 3:
                tagView.setTextColor(Color.parseColor("#ffffff"));
                tagView.setBackground(context.getResources().getDrawable(R.drawable.new_style_tag_bg_label2));
                break;
        }
        // Size 11dp, no font padding and left gravity apply to every styletype, including the
        // default.
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        tagView.setIncludeFontPadding(false);//去除字体内边距
        tagView.setGravity(Gravity.LEFT);
    }
}
