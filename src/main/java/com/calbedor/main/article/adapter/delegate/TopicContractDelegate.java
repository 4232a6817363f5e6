/*
 * Renders topic channel vote cards of card type 10700 whose data is an ArticleTopicEntity, in a
 * FrameLayout holding one reusable TopicContractCardView. convert sets the text, the favor and
 * disfavor images or text-only mode, and then either the two vote buttons or the vote bar with
 * percentages. Which one appears depends on whether a vote is recorded in the item, its state or
 * TopicVotedCache. Button taps go through topicPointClick, which sends users who must log in to
 * the login screen and otherwise forwards the choice and adapter position to the DelegateCall.
 */
package com.calbedor.main.article.adapter.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.ArticleSubListActivity;
import com.calbedor.main.article.adapter.base.ItemViewDelegate;
import com.calbedor.main.article.adapter.base.ViewHolder;
import com.calbedor.main.article.bean.news.ArticleTopicEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.storage.disposer.cache.TopicVotedCache;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ImageDisplayUtils;
import com.calbedor.main.article.util.NumberDigit;
import com.calbedor.main.article.view.cardview.TopicContractCardView;
import com.calbedor.mainlib.common.user.UserHelper;

public class TopicContractDelegate implements ItemViewDelegate<BaseNewsEntity> {
    public static final int CARD_TYPE_CONTRACT = 10700;

    private Context mContext;
    /**
     * Nothing here changes it, so the 4x3 favor and disfavor images are always chosen.
     */
    private boolean use4x3 = true;
    /**
     * Null when built with the one-argument constructor. Then vote taps that pass the login check
     * do nothing.
     */
    private DelegateCall mDelegateCall;

    public TopicContractDelegate(Context context) {
        this.mContext = context;
    }

    public TopicContractDelegate(Context context, DelegateCall delegateCall) {
        this.mContext = context;
        this.mDelegateCall = delegateCall;
    }

    public void setReadState(BaseNewsEntity item) {
        HistoryCache.getInstance().addHistory(item.id, DBTypeEnum.ARTICLE_TOPIC.value());
    }

    @Override
    public View getItemView() {
        return new FrameLayout(mContext);
    }

    @Override
    public boolean isForViewType(BaseNewsEntity item, int position) {
        return (null != item && item.cardtype == CARD_TYPE_CONTRACT);
    }

    /**
     * Items that match the card type but are not ArticleTopicEntity are left unbound.
     */
    @Override
    public void convert(ViewHolder holder, BaseNewsEntity baseEntity, final int position) {
        if (null != baseEntity && baseEntity instanceof ArticleTopicEntity) {
            final ArticleTopicEntity item = (ArticleTopicEntity) baseEntity;

            FrameLayout view = (FrameLayout) holder.getConvertView();
            TopicContractCardView cardView;
            TopicContractCardView.TopicContractCardViewHolder cardViewHolder;
            if (view.getChildCount() > 0) {
                cardView = (TopicContractCardView) view.getChildAt(0);
                cardViewHolder = cardView.getViewHolder();
            } else {
                cardView = new TopicContractCardView(mContext);
                view.addView(cardView);
                cardViewHolder = cardView.getViewHolder();
            }

            //不赞同
            cardViewHolder.vDisfavorAction.setOnClickListener(new View.OnClickListener() {
                // Listeners are replaced on each bind so they capture the current item and
                // position of a recycled card.
                @Override
                public void onClick(View v) {
                    topicPointClick(false, item, position);
                }
            });

            //赞同
            cardViewHolder.vFavorAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topicPointClick(true, item, position);
                }
            });

            cardView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.article_list_item_selector));
            cardViewHolder.resetAllViewState();

            cardViewHolder.getTitle().setText(TextUtils.isEmpty(item.title) ? "" : item.title);
            cardViewHolder.getMore().setText(item.time);
            cardViewHolder.getCommentCount().setText(item.replycount + "人参与");

            // In text PK mode both images are hidden; otherwise each one is cleared and loaded
            // from its URL.
            showContractImg(cardViewHolder.vFavorImg, use4x3 ? item.favorImg4x3 : item.favorImg, item.isTextPkCard, item.sourceUrl);     //赞同图
            showContractImg(cardViewHolder.vDisfavorImg, use4x3 ? item.disfavorImg4x3 : item.disfavorImg, item.isTextPkCard, item.sourceUrl);//不赞同图

            cardViewHolder.setPKText(cardViewHolder.vFavorText, item.favorText);         //赞同图文字
            cardViewHolder.setPKText(cardViewHolder.vDisfavorText, item.disfavorText);   //不赞同图文字

            cardViewHolder.resetShowState();

            //是否已投票
            boolean isVotedDB = TopicVotedCache.getInstance().isVoted(String.valueOf(item.votePkId));
            boolean isVoted = false;
            // Any of three sources marks the card as voted: the item flag, a state equal to "1",
            // or TopicVotedCache holding votePkId as a string.
            if (item.isVoted || (item.state != null && item.state.equals("1")) || isVotedDB) {
                isVoted = true;
            }

            //投票后文字变色
            if (isVoted) {
                cardViewHolder.vFavorText.setTextColor(mContext.getResources().getColor(R.color.textcolor34));
                cardViewHolder.vDisfavorText.setTextColor(mContext.getResources().getColor(R.color.c_a3));
            } else {
                cardViewHolder.vFavorText.setTextColor(mContext.getResources().getColor(R.color.c_b3));
                cardViewHolder.vDisfavorText.setTextColor(mContext.getResources().getColor(R.color.c_b3));
            }

            //投票前按钮显示，投票后百分比显示
            if (isVoted) {
                cardViewHolder.vContractView.setVisibility(View.VISIBLE);
                cardViewHolder.vContractInfoLeft.setVisibility(View.VISIBLE);
                cardViewHolder.vContractInfoRight.setVisibility(View.VISIBLE);
                cardViewHolder.vContractView.setNumber(Integer.valueOf(item.favorNum), Integer.valueOf(item.disfavorNum), item.isProgressDraw);

                item.isProgressDraw = false;//防止重复使用item投票动画，控件重用时

                // The favor share is truncated to a whole percent and disfavor takes the rest, so
                // the two sum to 100. For example, 1 and 2 votes give 33% and 67%, and with no
                // votes both sides show 50%.
                float totalFloat = Float.valueOf(item.favorNum) + Float.valueOf(item.disfavorNum);
                float favorFloat = totalFloat > 0 ? Float.valueOf(item.favorNum) / totalFloat : 0.5f;
                int favorNumber = (int) (favorFloat * 100);  //left
                int disfavorNumber = 100 - favorNumber; //right

                String favor = formatPkNum(Long.valueOf(item.favorNum)) + "(" + favorNumber + "%)";
                String disfavor = formatPkNum(Long.valueOf(item.disfavorNum)) + "(" + disfavorNumber + "%)";

                cardViewHolder.vContractInfoLeft.setText(favor);
                cardViewHolder.vContractInfoRight.setText(disfavor);
            } else {
                cardViewHolder.vDisfavorAction.setVisibility(View.VISIBLE);
                cardViewHolder.vFavorAction.setVisibility(View.VISIBLE);
            }

            //文字与卡片模式切换处理
            cardViewHolder.setMode(item.isTextPkCard);

            // Read state uses the same HistoryCache key that setReadState writes.
            boolean isRead = HistoryCache.getInstance().isHistory(baseEntity.id, DBTypeEnum.ARTICLE_TOPIC.value());
            cardViewHolder.setReadedState(isRead);
        }
    }

    /**
     * Counts below 10000 are shown as plain digits; larger ones are formatted by
     * NumberDigit.numConvertFormat with 10000 as the unit.
     */
    private String formatPkNum(long originNum) {
        if (originNum < 10000) {
            return String.valueOf(originNum);
        }

        return NumberDigit.numConvertFormat(originNum, 1, "万", 10000.0f);
    }

    /**
     * Text PK cards hide the image. Otherwise the old bitmap is cleared and the view shown, and a
     * load starts only for a non-empty URL, so an empty URL leaves a blank visible image.
     */
    private void showContractImg(AHPictureView imageView, String imgUrl, boolean isTextPk, String sourceUrl) {
        if (isTextPk) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(imgUrl)) {
                imageView.setDisplayOptions(ImageDisplayUtils.getFlexibleRoundedDisplayImageOptions(mContext));
                ImageInfo imgInfo = NewsEntityFactory.generateImageInfo(sourceUrl);
                imageView.setPictureUrl(imgUrl, imgInfo);
            }
        }

    }

    /**
     * When the item needs login and the user is logged out, the login screen opens with request
     * code 256, but only if the context is ArticleHomeActivity or ArticleSubListActivity. A page
     * view for the item id is recorded either way, and the vote is not forwarded.
     */
    private void topicPointClick(boolean isZantong, ArticleTopicEntity item, int adapterPosition) {
        if (item.needLoginBool && !UserHelper.isLogin()) {
            if (mContext instanceof ArticleHomeActivity) {
                ArticleHomeActivity activity = (ArticleHomeActivity) mContext;
                ActivityUtils.startLoginActivityForResult(activity, 256);
            }
            if (mContext instanceof ArticleSubListActivity) {
                ArticleSubListActivity activity = (ArticleSubListActivity) mContext;
                ActivityUtils.startLoginActivityForResult(activity, 256);
            }
            PVArticleListUtil.recordTopicListPkCardClickPV(String.valueOf(item.id));
        } else {
            if (mDelegateCall != null) {
                mDelegateCall.topicPointClick(isZantong, adapterPosition);
            }
        }
    }

    /**
     * Implemented by the list owner to carry out a vote. isZantong is true for the favor button
     * and false for the disfavor button.
     */
    public interface DelegateCall {
        void topicPointClick(boolean isZantong, int adapterPosition);
    }

}
