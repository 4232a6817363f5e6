/*
 * Shows a two-sided topic card in which each side has text, a 4:3 image and an action button, plus
 * a progress bar with count labels for the two sides. The view inflates a common header and footer
 * around the topic body, caches its holder in the view tag, and recolors the title and meta texts
 * in setStyle. Through the holder, resetShowState hides the buttons and result views, and
 * invalidTopicPkCardView replaces the buttons with the progress bar and labeled counts from an
 * ArticleTopicEntity. setPKText changes a side's text only when it differs, and setMode later
 * equalizes the heights of the two text cells.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.news.ArticleTopicEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.util.NumberDigit;
import com.calbedor.main.article.view.ProgressPkView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;

public class TopicContractCardView extends BaseCardView implements ICardViewHolder_V2<TopicContractCardView.TopicContractCardViewHolder> {

    private Context mContext;

    public TopicContractCardView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void initHeaderView(ViewGroup headerView) {
        inflate(getContext(), R.layout.article_card_common_header, headerView);
    }

    @Override
    public void initBodyView(ViewGroup bodyView) {
        inflate(getContext(), R.layout.topic_list_item_card, bodyView);
    }

    @Override
    public void initFooterView(ViewGroup footerView) {
        inflate(getContext(), R.layout.article_card_common_footer, footerView);
    }

    @Override
    public TopicContractCardViewHolder getViewHolder() {
        // The holder is created once per view and kept under view_holder_key, so setStyle and the
        // binders share the same instance.
        TopicContractCardViewHolder viewHolder = (TopicContractCardViewHolder) getTag(R.id.view_holder_key);
        if (viewHolder == null) {
            viewHolder = new TopicContractCardViewHolder(this);
            setTag(R.id.view_holder_key, viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void setStyle(int style) {
        super.setStyle(style);
        TopicContractCardViewHolder holder = getViewHolder();
        switch (style) {
            case 0:
                holder.title.setTextColor(Color.parseColor("#333333"));
                holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.category_.setTextColor(Color.parseColor("#999999"));
                holder.commentCount_.setTextColor(Color.parseColor("#999999"));
                holder.source_.setTextColor(Color.parseColor("#999999"));
                holder.more.setTextColor(Color.parseColor("#999999"));
                break;
            case 1:
                holder.title.setTextColor(Color.parseColor("#111E36"));
                holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.category_.setTextColor(Color.parseColor("#7E8DA6"));
                holder.commentCount_.setTextColor(Color.parseColor("#7E8DA6"));
                holder.source_.setTextColor(Color.parseColor("#7E8DA6"));
                holder.more.setTextColor(Color.parseColor("#7E8DA6"));
                break;
        }
    }

    public class TopicContractCardViewHolder extends ArticleBaseCardViewHolder {


        public TextView vFavorText;
        public TextView vDisfavorText;
        public AHPictureView vFavorImg;
        public AHPictureView vDisfavorImg;
        public TextView vFavorAction;
        public TextView vDisfavorAction;
        public ProgressPkView vContractView;
        public FrameLayout vContractViewLay;
        public TextView vContractInfoLeft;
        public TextView vContractInfoRight;

        private TextView vVS;

        public TopicContractCardViewHolder(View itemView) {
            super(itemView);
            // Both side cells contain the same child ids, so each lookup is scoped to the left or
            // right container to reach that side's own views.
            View left = itemView.findViewById(R.id.topic_list_item_card_cell_left);
            View right = itemView.findViewById(R.id.topic_list_item_card_cell_right);
            this.vFavorText = (TextView) left.findViewById(R.id.topic_list_item_card_cell_text);
            this.vDisfavorText = (TextView) right.findViewById(R.id.topic_list_item_card_cell_text);
            this.vFavorImg = (AHPictureView) left.findViewById(R.id.topic_list_item_card_cell_img);
            this.vDisfavorImg = (AHPictureView) right.findViewById(R.id.topic_list_item_card_cell_img);
            this.vFavorAction = (TextView) left.findViewById(R.id.topic_list_item_card_cell_like);
            this.vDisfavorAction = (TextView) right.findViewById(R.id.topic_list_item_card_cell_like);
            this.vContractView = itemView.findViewById(R.id.topic_list_item_card_contract);
            this.vContractViewLay = itemView.findViewById(R.id.topic_list_item_card_contract_lay);
            this.vContractInfoLeft = itemView.findViewById(R.id.topic_list_item_card_contract_lay_left);
            this.vContractInfoRight = itemView.findViewById(R.id.topic_list_item_card_contract_lay_right);

            vFavorAction.setBackgroundResource(R.drawable.topic_favor_selector);
            vFavorAction.setText("支持正方");
            vDisfavorAction.setBackgroundResource(R.drawable.topic_disfavor_selector);
            vDisfavorAction.setText("支持反方");
            vVS = itemView.findViewById(R.id.tv_vs);
            // The color ints become hex strings with a leading "#" because setProgressColor takes
            // strings. An opaque color gives the form "#ff336699".
            String colorL = Integer.toHexString(ContextCompat.getColor(mContext, R.color.c_b10));
            String colorR = Integer.toHexString(ContextCompat.getColor(mContext, R.color.c_a2));
            vContractView.setProgressColor("#" + colorL, "#" + colorR);

            setRatio(vFavorImg);
            setRatio(vDisfavorImg);
        }

        /**
         * Sets the text and drops any fixed height only when the text actually changes. This
         * undoes the height that setMode may have pinned for earlier content.
         */
        public void setPKText(TextView view, String content) {
            if (view == null) return;
            CharSequence preContent = view.getText();
            if (TextUtils.isEmpty(preContent) || !preContent.equals(content)) {
                view.setText(content);
                resetTextViewHeight(view);
            }
        }

        /**
         * Going back to WRAP_CONTENT lets the view measure to its new text instead of keeping a
         * pixel height from an earlier equalize pass.
         */
        private void resetTextViewHeight(View view) {
            if (view != null) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.requestLayout();
                }
            }
        }

        private void setRatio(AHPictureView vCarSeries) {
            if (vCarSeries == null) {
                return;
            }
            // Floating division gives about 1.333; the integer expression 4 / 3 would give 1.
            vCarSeries.setAspectRatio(4 / 3.0f);
        }

        /**
         * Hides both action buttons and every result view. Nothing in this method shows anything
         * again.
         */
        public void resetShowState() {
            showView(vFavorAction, false);
            showView(vDisfavorAction, false);
            showView(vContractView, false);
            showView(vContractViewLay, false);
            showView(vContractInfoLeft, false);
            showView(vContractInfoRight, false);
        }

        /**
         * Works on the holder that is passed in rather than on this one. Entities of any other
         * type leave the views unchanged.
         */
        public void invalidTopicPkCardView(TopicContractCardView.TopicContractCardViewHolder holder, BaseNewsEntity baseNewsEntity) {
            if (baseNewsEntity instanceof ArticleTopicEntity) {
                ArticleTopicEntity newsEntity = (ArticleTopicEntity) baseNewsEntity;
                holder.vDisfavorAction.setVisibility(View.GONE);
                holder.vFavorAction.setVisibility(View.GONE);
                holder.vContractView.setVisibility(View.VISIBLE);
                holder.vContractViewLay.setVisibility(View.VISIBLE);
                holder.vContractInfoLeft.setVisibility(View.VISIBLE);
                holder.vContractInfoRight.setVisibility(View.VISIBLE);

                // isProgressDraw is passed through once and then cleared, so only the first bind
                // of this entity gets the true flag, and later rebinds pass false.
                holder.vContractView.setNumber(Integer.valueOf(newsEntity.favorNum), Integer.valueOf(newsEntity.disfavorNum), newsEntity.isProgressDraw);
                newsEntity.isProgressDraw = false;

                // 防止出现 1.208% 情况
                float totalFloat = Float.valueOf(newsEntity.favorNum) + Float.valueOf(newsEntity.disfavorNum);
                // A total of zero would divide by zero, so the split falls back to an even 0.5.
                float perFloat = totalFloat > 0 ? Float.valueOf(newsEntity.favorNum) / totalFloat : 0.5f;
                // The left share is truncated and the right side takes the remainder, so the two
                // always sum to 100. For example, 2 vs 1 gives 0.666…, so left shows 66% and right
                // 34%. When both counts are 0 the text reads 50% and 50%.
                int perLeft = (int) (perFloat*100);
                int perRight = 100 - perLeft;

                // Each label is a formatted count followed by its percentage. For example, 12 and
                // 30 give "12(28%)" and "30(72%)".
                String contractLeft = formatPkNum(Long.valueOf(newsEntity.favorNum)) + "("+ perLeft +"%)";
                String contractRight = formatPkNum(Long.valueOf(newsEntity.disfavorNum)) + "("+ perRight +"%)";

                holder.vContractInfoLeft.setText(contractLeft);
                holder.vContractInfoRight.setText(contractRight);
            }
        }

        /**
         * Counts below 10000 print as plain digits, so 9999 gives "9999". From 10000 up,
         * NumberDigit.numConvertFormat formats the count with divisor 10000, one digit and the 万
         * suffix.
         */
        private String formatPkNum(long num) {
            if (num < (10 * 1000)) {
                return String.valueOf(num);
            } else {
                return NumberDigit.numConvertFormat(num, 1, "万", 10 * 1000f);
            }
        }

        /**
         * Uses GONE instead of INVISIBLE, so hidden views take no layout space. A null view is
         * skipped.
         */
        public void showView(View view, boolean show) {
            if (view != null) {
                view.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * The 10 ms post lets the two text cells finish measuring. The isVideoMode argument has no
         * effect on what runs.
         */
        public void setMode(boolean isVideoMode) {
            if (holderView != null) {
                // Equalize the heights of the two text cells after layout
                holderView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (vFavorText == null || vDisfavorText == null) return;
                        int heightLeft = vFavorText.getHeight();
                        int heightRight = vDisfavorText.getHeight();
                        // The shorter cell takes the taller one's pixel height, so 80 vs 120 sets
                        // the left cell to 120. Equal heights leave both cells unchanged. The
                        // fixed height stays until setPKText resets it when the text changes.
                        if (heightLeft < heightRight) {
                            ViewGroup.LayoutParams params = vFavorText.getLayoutParams();
                            params.height = heightRight;
                            vFavorText.requestLayout();
                        } else if (heightLeft > heightRight) {
                            ViewGroup.LayoutParams params = vDisfavorText.getLayoutParams();
                            params.height = heightLeft;
                            vDisfavorText.requestLayout();
                        }
                    }
                }, 10);
            }
        }

    }
}
