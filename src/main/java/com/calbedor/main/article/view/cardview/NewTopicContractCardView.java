/*
 * Shows a two-sided "PK" topic card with header, body and footer layouts, and caches one holder
 * per card in the view tag. setStyle recolours the shared text views for style 0 or 1. The holder
 * finds the left (supporting) and right (opposing) cells, which share child ids, labels their vote
 * buttons, colours the progress bar and gives both pictures a 16:12 ratio. invalidTopicPkCardView
 * switches the card to its results state: the vote buttons are hidden, and the progress bar and
 * the count-with-percentage labels are shown. It then calls setVoted, which tightens the text
 * margins. setMode waits briefly and then gives both side texts the same height.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.entity.card.property.view.PointElement;
import com.calbedor.main.article.util.NumberDigit;
import com.calbedor.main.article.view.ProgressPkView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;

public class NewTopicContractCardView extends BaseCardView implements ICardViewHolder_V2<NewTopicContractCardView.TopicContractCardViewHolder> {
    /**
     * The constructor's context, used for colours, dp conversion and resource lookups in the
     * holder and in setStyle.
     */
    public Context mContext;

    public NewTopicContractCardView(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void initHeaderView(ViewGroup viewGroup) {
        inflate(getContext(), R.layout.article_card_common_header, viewGroup);
    }

    @Override
    public void initBodyView(ViewGroup viewGroup) {
        inflate(getContext(), R.layout.topic_list_item_card, viewGroup);
    }

    @Override
    public void initFooterView(ViewGroup viewGroup) {
        inflate(getContext(), R.layout.article_card_common_footer, viewGroup);
    }

    @Override
    public TopicContractCardViewHolder getViewHolder() {
        // The holder is created on first use and stored under view_holder_key, so setStyle and
        // callers share the same instance.
        TopicContractCardViewHolder holder = (TopicContractCardViewHolder) getTag(R.id.view_holder_key);
        if (null == holder) {
            holder = new TopicContractCardViewHolder(this);
            setTag(R.id.view_holder_key, holder);
        }
        return holder;
    }

    @Override
    public void setStyle(int styleType) {
        super.setStyle(styleType);

        // This call may create the holder if it does not exist yet. The title, category,
        // comment-count, source and "more" views come from the base holder.
        TopicContractCardViewHolder contractCardViewHolder = getViewHolder();
        // Only style types 0 and 1 change colours here. Any other value leaves the colours as they
        // were after super.setStyle.
        switch (styleType) {
            case 0:
                contractCardViewHolder.title.setTextColor(Color.parseColor("#333333"));
                contractCardViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                contractCardViewHolder.category_.setTextColor(Color.parseColor("#999999"));
                contractCardViewHolder.commentCount_.setTextColor(Color.parseColor("#999999"));
                contractCardViewHolder.source_.setTextColor(Color.parseColor("#999999"));
                contractCardViewHolder.more.setTextColor(Color.parseColor("#999999"));
                break;
            case 1:
                // Style 1 takes its gray from a colour resource, while style 0 uses fixed hex
                // strings.
                int grayColor = mContext.getResources().getColor(R.color.card_bottom_text_default_color);
                contractCardViewHolder.title.setTextColor(Color.parseColor("#111E36"));
                contractCardViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                contractCardViewHolder.category_.setTextColor(grayColor);
                contractCardViewHolder.commentCount_.setTextColor(grayColor);
                contractCardViewHolder.source_.setTextColor(grayColor);
                contractCardViewHolder.more.setTextColor(grayColor);
                break;
        }

    }

    /**
     * 列表pk内容展示
     */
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

        public TopicContractCardViewHolder(View vParent) {
            super(vParent);

            // The left and right cells reuse the same child ids, so each lookup is scoped to its
            // cell. The left cell holds the supporting side and the right cell the opposing side.
            View vCellLeft = vParent.findViewById(R.id.topic_list_item_card_cell_left);
            View vCellRight = vParent.findViewById(R.id.topic_list_item_card_cell_right);
            vFavorText = (TextView) vCellLeft.findViewById(R.id.topic_list_item_card_cell_text);
            vDisfavorText = (TextView) vCellRight.findViewById(R.id.topic_list_item_card_cell_text);
            vFavorImg = (AHPictureView) vCellLeft.findViewById(R.id.topic_list_item_card_cell_img);
            vDisfavorImg = (AHPictureView) vCellRight.findViewById(R.id.topic_list_item_card_cell_img);
            vFavorAction = (TextView) vCellLeft.findViewById(R.id.topic_list_item_card_cell_like);
            vDisfavorAction = (TextView) vCellRight.findViewById(R.id.topic_list_item_card_cell_like);
            vContractView = (ProgressPkView) vParent.findViewById(R.id.topic_list_item_card_contract);
            vContractViewLay = (FrameLayout) vParent.findViewById(R.id.topic_list_item_card_contract_lay);
            vContractInfoLeft = (TextView) vParent.findViewById(R.id.topic_list_item_card_contract_lay_left);
            vContractInfoRight = (TextView) vParent.findViewById(R.id.topic_list_item_card_contract_lay_right);

            vFavorAction.setBackgroundResource(R.drawable.topic_favor_selector);
            vFavorAction.setText("支持正方");
            vDisfavorAction.setBackgroundResource(R.drawable.topic_disfavor_selector);
            vDisfavorAction.setText("支持反方");
            vVS = (TextView) vParent.findViewById(R.id.tv_vs);

            // The resolved ARGB colours are turned into "#"-prefixed hex strings, because
            // setProgressColor takes strings.
            String left = "#" + Integer.toHexString(ContextCompat.getColor(NewTopicContractCardView.this.mContext, R.color.c_b10));
            String right = "#" + Integer.toHexString(ContextCompat.getColor(NewTopicContractCardView.this.mContext, R.color.c_a2));
            vContractView.setProgressColor(left, right);

            // Both pictures are kept at a 16:12 width-to-height ratio.
            setRatio(vFavorImg);
            setRatio(vDisfavorImg);
        }

        /**
         * Text is replaced only when the label is empty or shows different text. After a change,
         * the height returns to wrap-content so a height fixed earlier, such as the one setMode
         * applies, does not clip the new text. A null label is ignored.
         */
        public void setPKText(TextView label, String pkStr) {
            if (label != null) {
                CharSequence preStr = label.getText();
                boolean emptyStr = TextUtils.isEmpty(preStr);
                if (emptyStr || !preStr.equals(pkStr)) {
                    label.setText(pkStr);
                    resetTextViewHeight(label);
                }
            }
        }

        private void resetTextViewHeight(View label) {
            if (label != null) {
                ViewGroup.LayoutParams layoutParams = label.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    label.requestLayout();
                }
            }
        }

        private void setRatio(AHPictureView picView) {
            if (picView != null) {
                picView.setAspectRatio(16f / 12f);
            }
        }

        /**
         * Hides the vote buttons and every result view. showView skips null views, so missing
         * views do no harm.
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
         * Puts the given holder into its results state. Entities that are not ArticleCardEntity
         * leave the card unchanged.
         */
        public void  invalidTopicPkCardView(TopicContractCardViewHolder  contractCardViewHolder,AbsCardEntity  baseNewsEntity){
            if (baseNewsEntity instanceof ArticleCardEntity) {
                ArticleCardEntity articleCardEntity = (ArticleCardEntity)baseNewsEntity;
                contractCardViewHolder.vDisfavorAction.setVisibility(View.GONE);
                contractCardViewHolder.vFavorAction.setVisibility(View.GONE);
                contractCardViewHolder.vContractView.setVisibility(View.VISIBLE);
                contractCardViewHolder.vContractInfoLeft.setVisibility(View.VISIBLE);
                contractCardViewHolder.vContractViewLay.setVisibility(View.VISIBLE);
                contractCardViewHolder.vContractInfoRight.setVisibility(View.VISIBLE);

                String leftNum = "0";
                String rightNum = "0";
                // Both counts start at "0". Type 0 points set the left count and type 1 points set
                // the right count; other types are ignored. If a type appears twice, the later one
                // wins. Counts must be numeric strings, or the parsing below throws
                // NumberFormatException.
                for (PointElement point : ((CommonCardData)articleCardEntity.data).cardinfo.points) {
                    if (point.type == 0){
                        leftNum = point.partinnum;
                    }else if (point.type == 1){
                        rightNum = point.partinnum;
                    }
                }
                contractCardViewHolder.vContractView.setNumber(Integer.valueOf(leftNum), Integer
                        .valueOf(rightNum), false);
                // The percentage is truncated and the right side takes the remainder, so the two
                // always sum to 100. With 1 and 2 this gives 0.333, so 33% and 67%. If both are 0,
                // the split is 50% and 50%.
                float total = Float.valueOf(leftNum) + Float.valueOf(rightNum);
                float left = total > 0 ? Float.valueOf(leftNum) / total : 0.5f;
                int leftPercent = (int) (left * 100);
                int rightPercent = 100 - leftPercent;
                String leftStr = formatPkNum(Long.valueOf(leftNum)) + "(" + leftPercent
                        + "%)";
                String rightStr = formatPkNum(Long.valueOf(rightNum)) + "(" + rightPercent
                        + "%)";
                contractCardViewHolder.vContractInfoLeft.setText(leftStr);
                contractCardViewHolder.vContractInfoRight.setText(rightStr);
                // Results are shown, so the side texts get the smaller bottom margin.
                setVoted(true);
            }
        }

        /**
         * Counts below 10000 are shown as plain digits, for example 9999 becomes "9999". Larger
         * counts are formatted by NumberDigit with 1, the unit "万" and the divisor 10000.
         */
        private String formatPkNum(long num) {
            if (num < 10000) {
                return String.valueOf(num);
            } else {
                return NumberDigit.numConvertFormat(num, 1, "万",
                        10000f);
            }
        }

        /**
         * Visible or GONE, not INVISIBLE, so hidden views take no space.
         */
        public void showView(View view, boolean isShow) {
            if (view != null) {
                view.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * The bottom margin of both side texts is 16dp after voting and 28dp before. The cast
         * assumes the texts sit in a RelativeLayout. Nothing changes if the holder view or either
         * text is missing.
         */
        public void setVoted(boolean voted) {
            if (holderView != null && vFavorText != null && vDisfavorText != null) {
                int marginBottom = voted ? ScreenUtils.dpToPxInt(NewTopicContractCardView.this.mContext, 16f) : ScreenUtils.dpToPxInt(NewTopicContractCardView.this.mContext, 28f);
                RelativeLayout.LayoutParams layoutParamsLeft = (RelativeLayout.LayoutParams) vFavorText.getLayoutParams();
                layoutParamsLeft.bottomMargin = marginBottom;
                vFavorText.requestLayout();

                RelativeLayout.LayoutParams layoutParamsRight = (RelativeLayout.LayoutParams) vDisfavorText.getLayoutParams();
                layoutParamsRight.bottomMargin = marginBottom;
                vDisfavorText.requestLayout();
            }
        }

        /**
         * Heights are read 10 ms later through the holder view's message queue, not right away.
         * The shorter text then takes the taller one's height, for example left 40 and right 60
         * gives the left 60. Equal heights are left as they are.
         */
        public void setMode(boolean darkMode) {
            if (holderView != null) {
                holderView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (vFavorText != null && vDisfavorText != null) {
                            int leftHeight = vFavorText.getHeight();
                            int rightHeight = vDisfavorText.getHeight();
                            if (leftHeight < rightHeight) {
                                ViewGroup.LayoutParams layoutParams = vFavorText.getLayoutParams();
                                layoutParams.height = rightHeight;
                                vFavorText.requestLayout();
                            } else if (leftHeight > rightHeight) {
                                ViewGroup.LayoutParams layoutParams = vDisfavorText.getLayoutParams();
                                layoutParams.height = leftHeight;
                                vDisfavorText.requestLayout();
                            }
                        }
                    }
                }, 10);
            }
        }
    }

}
