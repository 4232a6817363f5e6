/*
 * Binds a two-sided topic card into a NewTopicContractCardView. bind works out whether the card is
 * text-only from the image URLs of points 0 and 1, fills in the title, participant count and fixed
 * topic tag, and places each point's image and title by point.type. It then shows either the vote
 * result or the two vote buttons, depending on cardinfo.num and TopicVotedCache. Each vote button
 * calls topicPointClick. That method notifies the listener and then either opens the article page,
 * processes the vote, redraws the result and records history, or starts a login when one is
 * required. setCommonData2 and setTagViewBg3 lay out footer tags with fixed slots and styles,
 * while bind itself uses the base setCommonData.
 */
package com.calbedor.main.article.adapter.bind;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.property.CardViewInfo;
import com.calbedor.main.article.bean.entity.card.property.view.PointElement;
import com.calbedor.main.article.bean.entity.card.property.view.TagElement;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.storage.disposer.cache.TopicVotedCache;
import com.calbedor.main.article.topic.TopicPKVoteDataProcessor;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.ImageDisplayUtils;
import com.calbedor.main.article.view.cardview.ArticleBaseCardViewHolder;
import com.calbedor.main.article.view.cardview.NewTopicContractCardView;
import com.calbedor.main.article.view.cardview.NewTopicContractCardView.TopicContractCardViewHolder;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardViewHolder_V2;
import com.calbedor.mainlib.common.user.UserHelper;

import java.util.List;

/**
 * 巅峰对决卡片样式
 */
public class TopicContractCardBinder extends BaseCardViewBinder<NewTopicContractCardView, ArticleCardEntity> {

    /**
     * The context is kept in mContext, which bind uses to build the image display options.
     */
    public TopicContractCardBinder(Context context) {
        this.mContext = context;
    }

    /**
     * 点击正反对面的事件
     */
    private void topicPointClick(TopicContractCardViewHolder holder, Context context, boolean isFavor, AbsCardEntity baseNewsEntity) {
        // A click whose entity is not an ArticleCardEntity is ignored entirely, and the listener
        // is not called.
        if (baseNewsEntity instanceof ArticleCardEntity) {
            ArticleCardEntity entity = (ArticleCardEntity) baseNewsEntity;
            if (mListener != null) {
                // The listener is notified before the login check, so it also fires when the click
                // ends in a login prompt.
                mListener.onTopicPKOppositeButtonClick(holder, entity);
            }
            // If islogin is empty or anything other than "1", no login is needed. If islogin is
            // "1", the user must already be logged in. For example, islogin "1" with a logged-out
            // user falls through to the login branch.
            if (TextUtils.isEmpty(entity.data.objinfo.islogin) || !"1".equals(entity.data.objinfo.islogin) || UserHelper.isLogin()) {
                if (context != null)
                    ActivityUtils.startArticlePageActivity(context, entity, "20008");
                TopicPKVoteDataProcessor topicPKVoteDataProcessor = new TopicPKVoteDataProcessor();
                topicPKVoteDataProcessor.processVoteLogic(isFavor, entity);
                holder.invalidTopicPkCardView(holder, entity);
                // History is keyed by the id of point 0, the same point whose id bind uses for its
                // TopicVotedCache lookup.
                HistoryCache.getInstance().addHistory(entity.data.cardinfo.points.get(0).id, DBTypeEnum.ARTICLE_TOPIC.value());
                holder.setReadedState(true);
            } else if (context instanceof ArticleHomeActivity) {
                // The login screen is started only from ArticleHomeActivity, with request code
                // 256. In any other context, a click that needs a login does nothing after
                // notifying the listener.
                ActivityUtils.startLoginActivityForResult((ArticleHomeActivity) context, 256);
            }
        }
    }

    /**
     * A text-only card hides the image. Otherwise the view is made visible, but a new picture is
     * loaded only when the URL is non-empty.
     */
    private static void showContractImg2(AHPictureView imageView, String imgUrl, boolean isTextPk, AHDisplayOptions displayImageOptions, ImageInfo imageInfo) {
        if (isTextPk) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(imgUrl)) {
                imageView.setDisplayOptions(displayImageOptions);
                imageView.setPictureUrl(imgUrl, imageInfo);
            }
        }
    }

    /**
     * Every slot is hidden first and then revealed per tag, while the source is set INVISIBLE so
     * it keeps its layout space. Position-1000 tags fill at most two left slots in fixed blue at
     * 12sp. Position-3000 tags fill category, comment count and source in that order, and the
     * source only when its text is non-empty. taginfo must be non-null because its size is read
     * directly.
     */
    protected void setCommonData2(Context context, BaseCardViewHolder_V2 holder, ArticleCardEntity data) {
        holder.getTag1().setVisibility(View.GONE);
        holder.getTag2().setVisibility(View.GONE);
        holder.getCategory().setVisibility(View.GONE);
        holder.getCommentCount().setVisibility(View.GONE);
        holder.getSource().setVisibility(View.GONE);
        holder.getIconImageView().setVisibility(View.GONE);

        List<TagElement> taginfo = data.data.cardinfo.taginfo;
        holder.getSource().setVisibility(View.INVISIBLE);
        int leftNumber = 0, middleNumber = 0;
        boolean isShowNagative = false;
        for (int i = 0; i < taginfo.size(); i++) {
            if (taginfo.get(i).position == 1000) {
                if (leftNumber == 0) {
                    holder.getTag1().setVisibility(View.VISIBLE);
                    holder.getTag1().setText(taginfo.get(i).text);
                    setTagClick(holder.getTag1(), taginfo.get(i).scheme);
                    holder.getTag1().setTextColor(Color.parseColor("#558BFF"));
                    holder.getTag1().setTextSize(12);
                    holder.getTag1().setBackground(null);
                } else if (leftNumber == 1) {
                    holder.getTag2().setVisibility(View.VISIBLE);
                    holder.getTag2().setText(taginfo.get(i).text);
                    setTagClick(holder.getTag2(), taginfo.get(i).scheme);
                    holder.getTag2().setTextColor(Color.parseColor("#558BFF"));
                    holder.getTag2().setTextSize(12);
                    holder.getTag2().setBackground(null);
                }
                leftNumber++;
            } else if (taginfo.get(i).position == 2000) {
                // The "x" rule matches setNewCommonData: after an "x" text, later position-2000
                // tags no longer set the more view.
                if ("x".equalsIgnoreCase(taginfo.get(i).text)) isShowNagative = true;
                if (!isShowNagative) {
                    holder.getMore().setText(taginfo.get(i).text);
                    setTagViewBg3(context, holder.getMore(), taginfo.get(i).styletype);
                    setTagClick(holder.getMore(), taginfo.get(i).scheme);
                }
            } else if (taginfo.get(i).position == 3000) {
                if (middleNumber == 0) {
                    holder.getCategory().setVisibility(View.VISIBLE);
                    holder.getCategory().setText(taginfo.get(i).text);
                    setTagViewBg3(context, holder.getCategory(), taginfo.get(i).styletype);
                    setTagClick(holder.getCategory(), taginfo.get(i).scheme);
                } else if (middleNumber == 1) {
                    holder.getCommentCount().setVisibility(View.VISIBLE);
                    holder.getCommentCount().setText(taginfo.get(i).text);
                    setTagViewBg3(context, holder.getCommentCount(), taginfo.get(i).styletype);
                    setTagClick(holder.getCommentCount(), taginfo.get(i).scheme);
                } else if (middleNumber == 2) {
                    if (!TextUtils.isEmpty(taginfo.get(i).text)) {
                        holder.getSource().setVisibility(View.VISIBLE);
                        holder.getSource().setText(taginfo.get(i).text);
                        setTagViewBg3(context, holder.getSource(), taginfo.get(i).styletype);
                        setTagClick(holder.getSource(), taginfo.get(i).scheme);
                    }
                }
                middleNumber++;
            }
        }
        setCommonReadData(holder, data);
    }

    /**
     * 标签样式
     */
    public TextView setTagViewBg3(Context context, TextView tagView, int type) {
        // Types 1, 2 and 3 set a background drawable and a text color. Any other type leaves no
        // background and the existing color. Every call with a non-null context ends at 11sp, with
        // font padding on and left gravity.
        tagView.setBackground(null);
        if (tagView != null && context != null) {
            switch (type) {
                case 2:
                    tagView.setBackground(context.getResources().getDrawable(R.drawable.advert_common_label_style2));
                    tagView.setTextColor(context.getResources().getColor(R.color.color05));
                    break;
                case 3:
                    tagView.setTextColor(Color.parseColor("#ffffff"));
                    tagView.setBackground(context.getResources().getDrawable(R.drawable.new_style_tag_bg_label2));
                    break;
                case 1:
                    tagView.setTextColor(Color.parseColor("#2873FF"));
                    tagView.setBackground(context.getResources().getDrawable(R.drawable.new_style_tag_bg_label));
                    break;
            }
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tagView.setIncludeFontPadding(true);
            tagView.setGravity(Gravity.LEFT);
        }
        return tagView;
    }

    /**
     * 巅峰对决卡片的负反馈按钮处理
     */
    private void showCarPkNegativeFeedBackIcon(final TopicContractCardViewHolder holder, final ArticleCardEntity entity) {
        // Scans every position-2000 tag. A non-"x" text sets the more text and turns extending
        // off, but any "x" turns extending on after the loop whatever its order. With texts ["A",
        // "x"], "more" shows "A" and extending ends up on. Without an "x", no extend listener is
        // set here.
        int size = entity.data.cardinfo.taginfo.size();
        boolean isShowNagative = false;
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
                public void onClick(View view) {
                    // Double taps are dropped before the negative-feedback window is requested
                    // from mListener.
                    if (ClickUtil.isFastDoubleClick()) return;
                    mListener.showNegativeFeedbackWindow(holder, entity);
                }
            });
        }
    }

    @Override
    public void bind(final NewTopicContractCardView cadView, final ArticleCardEntity entity, int position) {
        if (null == cadView || null == entity || entity.data == null || entity.data.cardinfo == null)
            return;
        final TopicContractCardViewHolder holder = cadView.getViewHolder();
        AHDisplayOptions options = ImageDisplayUtils.getFlexibleRoundedDisplayImageOptions(mContext);
        CardViewInfo cardInfo = entity.data.cardinfo;
        // The card is text-only when points is null or neither point 0 nor point 1 has a non-empty
        // image URL. For example, point 0 with URL "" and point 1 with no image gives true. A
        // non-null points list must hold at least two elements.
        boolean isTextPk = (null == entity.data.cardinfo.points || ((entity.data.cardinfo.points.get(0).img == null && entity.data.cardinfo.points.get(1).img == null)
                || ((entity.data.cardinfo.points.get(0).img == null || TextUtils.isEmpty(entity.data.cardinfo.points.get(0).img.url)) && (entity.data.cardinfo.points.get(1).img == null || TextUtils.isEmpty(entity.data.cardinfo.points.get(1).img.url))))) ? true : false;
        holder.resetAllViewState();
        holder.getTitle().setText(TextUtils.isEmpty(cardInfo.title) ? "" : cardInfo.title);
        // The participant count is the raw replycount with a fixed suffix appended.
        holder.getCommentCount().setText(cardInfo.replycount + "人参与");
        setTagViewBgDefault(cadView.mContext, holder.getTag1().noFrameStyle()).setText("话题");
        // One ImageInfo built from the whole entity is shared by both side images.
        ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
        if (cardInfo.points != null) for (PointElement point : cardInfo.points) {
            // 纯文字对决时图片可能为空
            String imgUrl = point.img == null ? null : point.img.url;
            // Only point types 0 and 1 are placed. Points of other types are skipped.
            if (point.type == 0) {
                //正方
                showContractImg2(holder.vFavorImg, imgUrl, isTextPk, options, imageInfo);
                holder.setPKText(holder.vFavorText, point.title);
            } else if (point.type == 1) {
                //反方
                showContractImg2(holder.vDisfavorImg, imgUrl, isTextPk, options, imageInfo);
                holder.setPKText(holder.vDisfavorText, point.title);
            }
        }
        showCarPkNegativeFeedBackIcon(holder, entity);
        holder.resetShowState();
        //投票之后
        boolean isVotedDb = false;
        // The voted cache is checked only when there are at least two points, keyed by point 0's
        // id as a string.
        if (cardInfo != null && cardInfo.points != null && cardInfo.points.size() > 1)
            isVotedDb = TopicVotedCache.getInstance().isVoted(String.valueOf(cardInfo.points.get(0).id));
        // The result is shown when num is exactly "1" or the cache says the topic was voted on.
        // The two sides then get distinct colors, while both use c_b11 before voting.
        boolean isShowVoteResult = (cardInfo.num != null && cardInfo.num.equals("1")) || isVotedDb;
        if (isShowVoteResult) {
            holder.vFavorText.setTextColor(cadView.mContext.getResources().getColor(R.color.c_b17));
            holder.vDisfavorText.setTextColor(cadView.mContext.getResources().getColor(R.color.c_b18));
        } else {
            holder.vFavorText.setTextColor(cadView.mContext.getResources().getColor(R.color.c_b11));
            holder.vDisfavorText.setTextColor(cadView.mContext.getResources().getColor(R.color.c_b11));
        }
        if (isShowVoteResult) {
            holder.invalidTopicPkCardView(holder, entity);
        } else {
            // The not-voted state shows the vote buttons again, hides the result views and clears
            // the voted flag. Without this, a card could keep the result state from an entity
            // bound earlier.
            holder.vDisfavorAction.setVisibility(View.VISIBLE);
            holder.vFavorAction.setVisibility(View.VISIBLE);
            holder.vContractView.setVisibility(View.GONE);
            holder.vContractViewLay.setVisibility(View.GONE);
            holder.setVoted(false);
        }
        // 注册事件
        holder.vDisfavorAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick())
                    return;
                topicPointClick(holder, cadView.getContext(), false, entity);
            }
        });
        holder.vFavorAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick())
                    return;
                topicPointClick(holder, cadView.getContext(), true, entity);
            }
        });
        // The mode is set after the images and texts are placed, using the same isTextPk that
        // decided image visibility.
        holder.setMode(isTextPk);
        setCommonData(holder, entity);
        setExtendContainer(holder, entity, position);
    }
}
