/*
 * Shows one hot-topic card: a background picture with title, view count and discussion count, then
 * a footer with a round avatar, a description line and a follow button. The init methods inflate
 * the body and footer layouts into the card, and getViewHolder creates the holder once and caches
 * it in the view's tag so child lookups are reused. Each layout pass compares the card width with
 * the width last applied and, when they differ, resizes the background to the card width minus
 * 30dp, with height from the holder's ratio. Binding fills the views through getters that also
 * make them visible, and wires the follow button to the listener from setOnItemClickListener, so
 * the listener must be set before binding.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.RecommendHotTopicEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * 热门话题型卡片
 */

public class RecommendHotTopicCardView extends BaseCardView implements ICardViewHolder_V2<RecommendHotTopicCardView.ArticleHotTopicCardViewHolder>, MultiItemCardView.View {

    public RecommendHotTopicCardView(Context context) {
        super(context);
    }

    public RecommendHotTopicCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendHotTopicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The card has no header, so nothing is inflated here.
     */
    public void initHeaderView(ViewGroup parentView) {
    }

    public void initBodyView(ViewGroup parentView) {
        // Inflates the body layout and attaches it to parentView, so the holder can find the
        // background, title and count views by id.
        inflate(getContext(), R.layout.article_hot_topic_card_body, parentView);
    }

    public void initFooterView(ViewGroup parentView) {
        inflate(getContext(), R.layout.article_hot_topic_card_fotter, parentView);
    }


    /**
     * 已按其调整过背景图尺寸的宽度，宽度变化时重新计算
     */
    int mInitializeWidth;

    /**
     * Passing 0 makes any real width differ from the stored one, so the next layout pass resizes
     * the background again.
     */
    public void setInitializeWidth(int initializeWidth) {
        this.mInitializeWidth = initializeWidth;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Width is read after super.onLayout so it reflects this pass; it is captured for the
        // posted runnable below.
        final int parentWidth = getWidth();
        if (parentWidth != mInitializeWidth) {
            // Posted because setLayoutParams requests another layout, and doing that after this
            // pass finishes avoids changing the layout while it is in progress.
            post(new Runnable() {
                @Override
                public void run() {
                    // Checked again at run time because an earlier posted runnable may already
                    // have applied this width.
                    if (mInitializeWidth != getWidth()) {
                        View vThumbView = getViewHolder().vTopicBackGroundImage;
                        // Example: card width 1080 px at density 3 gives 30dp = 90 px, so
                        // thumbWidth is 990 and, with the default ratio 9/16, thumbHeight is (int)
                        // 556.875 = 556.
                        int thumbWidth = parentWidth - ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 30);
                        int thumbHeight = (int) (thumbWidth * getViewHolder().getImageProportions());
                        FrameLayout.LayoutParams thumbPicParams = (FrameLayout.LayoutParams) vThumbView.getLayoutParams();
                        thumbPicParams.width = thumbWidth;
                        thumbPicParams.height = thumbHeight;
                        vThumbView.setLayoutParams(thumbPicParams);
                        // Recording the width makes later layouts at the same width skip the
                        // resize.
                        mInitializeWidth = parentWidth;
                    }
                }
            });
        }
    }

    @Override
    public ArticleHotTopicCardViewHolder getViewHolder() {
        // The holder is stored under view_holder_key, so repeated calls return the same instance
        // and its lookups run only once.
        ArticleHotTopicCardViewHolder holder = (ArticleHotTopicCardViewHolder) getTag(R.id.view_holder_key);
        if (holder == null) {
            holder = new ArticleHotTopicCardViewHolder(this);
            setTag(R.id.view_holder_key, holder);
        }
        return holder;
    }

    /**
     * Read only while binding, so a listener set after binding does not reach the follow button
     * until the next bind.
     */
    private MultiItemCardView.OnItemClickListener mListener;

    @Override
    public void setOnItemClickListener(MultiItemCardView.OnItemClickListener listener) {
        mListener = listener;
    }

    public class ArticleHotTopicCardViewHolder extends ArticleBaseCardViewHolder {

        public AHPictureView vTopicBackGroundImage;
        public TextView vTopicTitle;
        public TextView vTopicViewCount;
        public TextView vTopicDisCount;
        public AHPictureView vHeadImg;
        public TextView vTopicDes;
        public Button vTopicFollow;
        private int desPaddingTop;

        public ArticleHotTopicCardViewHolder(View view) {
            super(view);
            vTopicBackGroundImage = (AHPictureView) view.findViewById(R.id.article_hot_topic_card_body_img);
            vTopicTitle = (TextView) view.findViewById(R.id.article_hot_topic_card_body_title);
            vTopicViewCount = (TextView) view.findViewById(R.id.article_hot_topic_card_body_view);
            vTopicDisCount = (TextView) view.findViewById(R.id.article_hot_topic_card_body_dis);

            vHeadImg = (AHPictureView) view.findViewById(R.id.article_hot_topic_footer_header);
            // The avatar is given circular rounding as soon as it is found, before any picture is
            // loaded.
            vHeadImg.setDisplayOptions(AHDisplayOptions.newInstance(view.getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle()));
            vTopicDes = (TextView) view.findViewById(R.id.article_hot_topic_footer_des);
            // The layout's original top padding is saved so binding can restore it after switching
            // to the 6dp padding used when there is no content.
            desPaddingTop = vTopicDes != null ? vTopicDes.getPaddingTop() : 0;
            vTopicFollow = (Button) view.findViewById(R.id.article_hot_topic_footer_attention);
        }

        /**
         * 重置视图
         */
        public void resetHotTopicCardView() {
            // Clears text, images and click listeners and hides the four text views; the
            // background, avatar and follow button keep their visibility.
            if (vTopicBackGroundImage != null) {
                vTopicBackGroundImage.setImageDrawable(null);
            }
            if (vHeadImg != null) {
                vHeadImg.setOnClickListener(null);
                vHeadImg.setImageDrawable(null);
            }
            if (vTopicTitle != null) {
                vTopicTitle.setText(null);
                vTopicTitle.setVisibility(GONE);
            }
            if (vTopicViewCount != null) {
                vTopicViewCount.setText(null);
                vTopicViewCount.setVisibility(GONE);
            }
            if (vTopicDisCount != null) {
                vTopicDisCount.setText(null);
                vTopicDisCount.setVisibility(GONE);
            }
            if (vTopicDes != null) {
                vTopicDes.setText(null);
                vTopicDes.setVisibility(GONE);
            }
            if (vTopicFollow != null) {
                vTopicFollow.setText(null);
                vTopicFollow.setOnClickListener(null);
            }

        }


        /**
         * Each getter calls showView before returning, so fetching a view to fill it also undoes
         * the GONE set by resetHotTopicCardView.
         */
        public AHPictureView getBackGroundImage() {
            showView(vTopicBackGroundImage);
            return vTopicBackGroundImage;
        }

        public AHPictureView getHeadImg() {
            showView(vHeadImg);
            return vHeadImg;
        }

        public TextView getTopicTitle() {
            showView(vTopicTitle);
            return vTopicTitle;
        }

        public TextView getTopicViewCount() {
            showView(vTopicViewCount);
            return vTopicViewCount;
        }

        public TextView getTopicDisCount() {
            showView(vTopicDisCount);
            return vTopicDisCount;
        }

        public TextView getTopicDes() {
            showView(vTopicDes);
            return vTopicDes;
        }

        public TextView getTopicFollow() {
            showView(vTopicFollow);
            return vTopicFollow;
        }

        /**
         * Height-to-width ratio of the background; the default makes height 0.5625 times the
         * width.
         */
        private float imageProportions = 9.0f / 16.0f;

        /**
         * Zeroing the stored width and requesting layout makes onLayout recompute the background
         * size with the new ratio.
         */
        public void setImageRatio(float ratio) {
            imageProportions = ratio;
            if (holderView instanceof RecommendHotTopicCardView) {
                ((RecommendHotTopicCardView) holderView).setInitializeWidth(0);
            }
            holderView.requestLayout();
        }

        public float getImageProportions() {
            return imageProportions;
        }

        /**
         * 话题关注
         *
         * @param baseNewsEntity
         */
        public void bindRecommendHotTopicFollowData(BaseNewsEntity baseNewsEntity) {
            final BaseNewsEntity entity = baseNewsEntity;
            // A null entity returns early and leaves the views exactly as they were.
            if (entity == null) {
                return;
            }
            // One ImageInfo, built from the entity's sourceUrl, is used for both the background
            // and the avatar.
            final ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity.sourceUrl);
            // The entity must be a RecommendHotTopicEntity, otherwise this cast throws
            // ClassCastException.
            RecommendHotTopicEntity topicEntity = (RecommendHotTopicEntity) entity;
            getBackGroundImage().setPictureUrl(topicEntity.imgurl, imageInfo);
            getBackGroundImage().setAspectRatio(1.7777778f);
            getTopicTitle().setText(entity.title);
            // Example: viewcount 1200 shows "1200人阅读"; discusscount is formatted the same way
            // below.
            getTopicViewCount().setText(topicEntity.viewcount + "人阅读");
            getTopicDisCount().setText(topicEntity.discusscount + "人正在讨论");
            // The avatar URL is only set when headimg is non-empty; otherwise the placeholder set
            // below is what shows.
            if (!TextUtils.isEmpty(topicEntity.headimg)) {
                getHeadImg().setImageBitmap(null);
                getHeadImg().setPictureUrl(topicEntity.headimg, imageInfo);
            }
            getHeadImg().setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources()).setPlaceholderImage(R.drawable.userpic_man_default2).setRoundingParams(AHRoundingParams.asCircle()));
            // Example: username "abc", title "Topic", content "xyz" builds "abc: Topicxyz", and
            // the span covers indices 5 to 10, colouring only the title; an empty title gives a
            // zero-length span.
            String userName = TextUtils.isEmpty(topicEntity.username) ? "" : topicEntity.username + ": ";
            String channeName = TextUtils.isEmpty(topicEntity.title) ? "" : topicEntity.title;
            String delContent = TextUtils.isEmpty(topicEntity.content) ? "" : topicEntity.content;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(userName);
            builder.append(channeName);
            builder.append(delContent);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.c_a1));
            builder.setSpan(blueSpan, userName.length(), userName.length() + channeName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            getTopicDes().setText(builder);
            // Without content the description gets a fixed 6dp top padding; with content it gets
            // back the padding saved from the layout.
            if(TextUtils.isEmpty(topicEntity.content)){
                getTopicDes().setPadding(0, ScreenUtils.dpToPxInt(mContext,6),0,0);
            } else {
                getTopicDes().setPadding(0, desPaddingTop, 0, 0);
            }
            // isfollow selects the button's text, text colour and background together, so the
            // three always match.
            getTopicFollow().setText(topicEntity.isfollow ? "已关注" : "关注");
            getTopicFollow().setTextColor(topicEntity.isfollow ? mContext.getResources().getColor(R.color.c_b2) : mContext.getResources().getColor(R.color.c_b8));
            getTopicFollow().setBackground(topicEntity.isfollow ? mContext.getResources().getDrawable(R.drawable.bt_followed_topic_bg) : mContext.getResources().getDrawable(R.drawable.bt_follow_topic_bg));
            // When no listener is set, the button keeps no click handler, because
            // resetHotTopicCardView clears the one from an earlier bind.
            if (mListener != null) {
                getTopicFollow().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the clicked button and the entity captured at bind time, not the
                        // entity bound later.
                        mListener.onItemClick(v, entity);
                    }
                });
            }


        }
    }


}
