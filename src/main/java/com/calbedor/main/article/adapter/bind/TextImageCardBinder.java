/*
 * Binds an ArticleCardEntity into an ArticleCardView_V2 as a text-and-image card. bind resets the
 * holder, hides the control, video-thumbnail and audio-icon views and shows them again only for
 * certain mediatype values, loads the first image with 4dp rounded corners, and caps the title at
 * three lines. Tags in cardinfo.taginfo are routed by their position code through setNewCommonData
 * and setTagStyle. The footer is shown when either that routing or showNegativeFeedbackIcon
 * reports something to show. mTagCenterInfo and mTempView are shared fields from the base binder,
 * and each bind overwrites them.
 */
package com.calbedor.main.article.adapter.bind;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.property.view.TagElement;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.view.cardview.CardCenterLayoutView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2.ArticleCardViewHolder_V2;

import java.util.List;

public class TextImageCardBinder extends BaseCardViewBinder<ArticleCardView_V2, ArticleCardEntity> {

    /**
     * The context is kept in mContext, and bind calls mContext.getResources() and converts dp
     * values through it without a null check, so it must be non-null before the first bind.
     */
    public TextImageCardBinder(Context context) {
        this.mContext = context;
    }

    @Override
    public void bind(ArticleCardView_V2 cardView, ArticleCardEntity data, int position) {
        // super.bind runs before the null guard, so the base class sees the entity even when this
        // method returns early.
        super.bind(cardView, data);
        if (null == cardView || null == data || data.data == null || data.data.cardinfo == null)
            return;
        ArticleCardViewHolder_V2 viewHolder = cardView.getViewHolder();
        // Resetting first stops visibility and text left by a previously bound entity from showing
        // on this card.
        viewHolder.resetAllViewState();
        AHDisplayOptions displayOptions = AHDisplayOptions.newInstance(mContext.getResources());
        displayOptions.setRoundingParams(AHRoundingParams.fromCornersRadius(ScreenUtils.dpToPxInt(mContext, 4)));
        // All three optional overlays start hidden. Only mediatype 15 shows the audio icon again,
        // and only mediatypes 14, 82, 3 and 66 show the control view with the play time.
        viewHolder.getControllView().setVisibility(View.GONE);
        viewHolder.getVideoThumbpicView().setVisibility(View.GONE);
        viewHolder.getAudioPlayIconView().setVisibility(View.GONE);
        if (data.data.mediatype == 15) {
            viewHolder.getAudioPlayIconView().setVisibility(View.VISIBLE);
            viewHolder.getAudioPlayIconView().setImageResource(R.drawable.audio_icon_play);
        }
        cardView.setImageRatio(0.75f);
        // Only the first image is loaded. With an empty or null list the thumbnail keeps whatever
        // state resetAllViewState left.
        if (!CollectionUtils.isEmpty(data.data.cardinfo.img)) {
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(data);
            viewHolder.getThumbPic().setDisplayOptions(displayOptions);
            viewHolder.getThumbPic().setPictureUrl(data.data.cardinfo.img.get(0).url, imageInfo);
        }
        viewHolder.setArticleTitle(data.data.cardinfo.title);
        viewHolder.getArticleTitle().setMaxLines(3);
        viewHolder.getArticleTitle().setEllipsize(TextUtils.TruncateAt.END);
        // isShowView starts from the negative-feedback result, and the tag result below can only
        // turn it on, never off.
        boolean isShowView = showNegativeFeedbackIcon(viewHolder, data);
        if (data.data.mediatype == 14 || data.data.mediatype == 82 || data.data.mediatype == 3
                || data.data.mediatype == 66) {
            viewHolder.getControllView().setText(data.data.cardinfo.playtime);
            // 3dp is converted to pixels once and used for the left and right padding and for the
            // gap between the play drawable and the time text. The vertical padding stays zero.
            int padding = ScreenUtils.dpToPxInt(mContext, 3);
            viewHolder.getControllView().setVisibility(View.VISIBLE);
            viewHolder.getControllView().setPadding(padding, 0, padding, 0);
            viewHolder.getControllView().setCompoundDrawablePadding(padding);
            viewHolder.getControllView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.article_cardbox_video_play_small, 0, 0, 0);
        }
        boolean isShowTag = setNewCommonData(viewHolder, data);
        if (!isShowView) isShowView = isShowTag;
        viewHolder.invalidateCardView();
        setTagStyle(viewHolder, data);
        setExtendContainer(viewHolder, data, position);
        LogUtil.e("ad_tips", "TextImageCardBinder=" + ("isShowView:" + isShowView));
        // The footer is shown when the negative-feedback icon, any position-1000 or position-2000
        // tag, or a center tag layout asked for it.
        viewHolder.showFooter(isShowView, true);
    }

    /**
     * Styles the same first two position-1000 tags that setNewCommonData filled, so both loops
     * must count them the same way. For positions [3000, 1000, 2000, 1000, 1000], index 1 styles
     * tag 1, index 3 styles tag 2, and index 4 is counted but ignored.
     */
    private void setTagStyle(ArticleCardViewHolder_V2 viewHolder, ArticleCardEntity data) {
        List<TagElement> taginfo = data.data.cardinfo.taginfo;
        if (taginfo == null || taginfo.size() == 0) return;
        int leftNumber = 0;
        for (int i = 0; i < taginfo.size(); i++) {
            if (taginfo.get(i).position == 1000) {
                if (leftNumber == 0) {
                    // When medianame equals this fixed literal, the first tag gets style 119
                    // whatever its styletype is. The second tag always uses its own styletype.
                    if ("广告".equals(data.data.medianame)) {
                        //这里新设置一个样式
                        setTagViewBg(mContext, viewHolder.getArticleTag1(), 119);
                        setTagViewBg(mContext, viewHolder.getCommonTag1(), 119);
                    } else {
                        setTagViewBg(mContext, viewHolder.getArticleTag1(), taginfo.get(i).styletype);
                        setTagViewBg(mContext, viewHolder.getCommonTag1(), taginfo.get(i).styletype);
                    }
                } else if (leftNumber == 1) {
                    setTagViewBg(mContext, viewHolder.getArticleTag2(), taginfo.get(i).styletype);
                    setTagViewBg(mContext, viewHolder.getCommonTa2(), taginfo.get(i).styletype);
                }
                leftNumber++;
            }
        }
    }


    /**
     * 文字样式标签
     */
    public TextView setTag1ViewBg(Context mContext, TextView tagView, int type) {
        // The background is cleared and the text color set to the gray default before the switch,
        // so type 4 and any type not listed keep no background. Type 4 changes only the color, and
        // unlisted types keep the gray. Every non-null call ends at 12sp with font padding off.
        if (null == mContext || null == tagView)
            return tagView;
        tagView.setBackground(null);
        tagView.setTextColor(Color.parseColor("#7E8DA6"));
        if (tagView != null && mContext != null) {
            switch (type) {
                case 5:
                    tagView.setTextColor(Color.parseColor("#7E8DA6"));
                    tagView.setBackground(mContext.getResources().getDrawable(R.drawable.advert_common_label_style_new));
                    break;
                case 2:
                    tagView.setBackground(mContext.getResources().getDrawable(R.drawable.advert_common_label_style2));
                    tagView.setTextColor(mContext.getResources().getColor(R.color.color05));
                    break;
                case 3:
                    tagView.setTextColor(Color.parseColor("#ffffff"));
                    tagView.setBackground(mContext.getResources().getDrawable(R.drawable.new_style_tag_bg_label2));
                    break;
                case 1:
                    tagView.setTextColor(Color.parseColor("#2873FF"));
                    tagView.setBackground(mContext.getResources().getDrawable(R.drawable.new_style_tag_bg_label));
                    break;
                case 4:
                    tagView.setTextColor(Color.parseColor("#558BFF"));
                    break;
            }
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tagView.setIncludeFontPadding(false);
        }
        return tagView;
    }

    /**
     * 新版本的公共 一些标签数据处理
     */
    protected boolean setNewCommonData(ArticleCardViewHolder_V2 holder, ArticleCardEntity data) {
        // Returns true when any position-1000 tag, a position-2000 tag shown as "more", or a
        // center layout's setData asked to show the footer.
        List<TagElement> taginfo = data.data.cardinfo.taginfo;
        boolean isShowView = false;
        // The center layouts are reset before the empty check, so center views from a previous
        // entity are reset even when this entity has no tags.
        resetCardBottomViewState(holder);
        // With no tags the method returns here, so setCommonReadData below is skipped for such
        // entities.
        if (taginfo == null || taginfo.size() == 0) return isShowView;
        int leftNumber = 0;
        String firstLeftText = null;
        // Cleared on every call that has tags, so the shared list holds only this entity's
        // position-3000 tags.
        mTagCenterInfo.clear();
        boolean isShowNagative = false;
        for (int i = 0; i < taginfo.size(); i++) {
            if (taginfo.get(i).position == 1000) {
                if (leftNumber == 0) {
                    holder.setBottomTag1(taginfo.get(i).text, -1);
                    holder.setLeftFooterTag(taginfo.get(i).text, -1);
                    // The first left text is saved so that the second left tag can pass both texts
                    // to setLeftFooterTag. A third or later left tag is only counted.
                    firstLeftText = taginfo.get(i).text;
                    setTagClick(holder.getCommonTag1(), taginfo.get(i).scheme);
                } else if (leftNumber == 1) {
                    holder.setBottomTag2(taginfo.get(i).text, -1);
                    holder.setLeftFooterTag(firstLeftText, taginfo.get(i).text, -1);
                    setTagClick(holder.getCommonTa2(), taginfo.get(i).scheme);
                }
                isShowView = true;
                leftNumber++;
            } else if (taginfo.get(i).position == 2000) {
                // Once a position-2000 tag's text equals "x" in any case, the flag stays set for
                // the rest of the loop. With position-2000 texts ["A", "x", "B"], setMore("A")
                // runs and "B" is skipped.
                if ("x".equalsIgnoreCase(taginfo.get(i).text)) isShowNagative = true;
                if (!isShowNagative) {
                    holder.setMore(taginfo.get(i).text);
                    isShowView = true;
                }
            } else if (taginfo.get(i).position == 3000) {
                mTagCenterInfo.add(taginfo.get(i));
            }
        }
        if (null != holder.getSummaryLayout()) {
            // An existing CardCenterLayoutView at index 0 is reused. Otherwise the layout is
            // emptied and a new one is added. In both cases setData's result can only turn
            // isShowView on.
            mTempView = holder.getSummaryLayout().getChildAt(0);
            if (!CollectionUtils.isEmpty(mTagCenterInfo)) {
                if (mTempView != null && mTempView instanceof CardCenterLayoutView) {
                    isShowView = ((CardCenterLayoutView) mTempView).setData(mTagCenterInfo) || isShowView;
                } else {
                    holder.getSummaryLayout().removeAllViews();
                    CardCenterLayoutView cardCenterlayoutView = new CardCenterLayoutView(mContext);
                    boolean isShowTag = cardCenterlayoutView.setData(mTagCenterInfo);
                    if (!isShowView) isShowView = isShowTag;
                    holder.getSummaryLayout().addView(cardCenterlayoutView);
                }
            }
        }

        // The article summary layout gets the same center tags, and its result can only turn
        // isShowView on.
        if (null != holder.getArticleSummaryLayout()) {
            mTempView = holder.getArticleSummaryLayout().getChildAt(0);
            if (!CollectionUtils.isEmpty(mTagCenterInfo)) {
                if (mTempView != null && mTempView instanceof CardCenterLayoutView) {
                    isShowView = ((CardCenterLayoutView) mTempView).setData(mTagCenterInfo) || isShowView;
                } else {
                    holder.getArticleSummaryLayout().removeAllViews();
                    CardCenterLayoutView cardCenterlayoutView = new CardCenterLayoutView(mContext);
                    boolean isShowTag = cardCenterlayoutView.setData(mTagCenterInfo);
                    if (!isShowView) isShowView = isShowTag;
                    holder.getArticleSummaryLayout().addView(cardCenterlayoutView);
                }
            }
        }

        // Read state is applied only after the tags have been placed, and only when taginfo was
        // non-empty.
        setCommonReadData(holder, data);
        return isShowView;
    }

    /**
     * Only the child at index 0 of each summary layout is touched, and only when it is a
     * CardCenterLayoutView. These are the same children that setNewCommonData later reuses.
     */
    protected void resetCardBottomViewState(ArticleCardViewHolder_V2 holder) {
        if (holder != null) {
            if (holder.getArticleSummaryLayout() != null && holder.getArticleSummaryLayout().getChildCount() > 0) {
                View view = holder.getArticleSummaryLayout().getChildAt(0);
                if (view != null && view instanceof CardCenterLayoutView) {
                    ((CardCenterLayoutView) view).setViewHint();
                }
            }
            if (holder.getSummaryLayout() != null && holder.getSummaryLayout().getChildCount() > 0) {
                View view = holder.getSummaryLayout().getChildAt(0);
                if (view != null && view instanceof CardCenterLayoutView) {
                    ((CardCenterLayoutView) view).setViewHint();
                }
            }
        }
    }
}
