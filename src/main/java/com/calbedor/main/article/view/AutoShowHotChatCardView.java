/*
 * Shows a card with a spacer line above and below a body whose strip of hot chat rows (round
 * avatar plus title) scrolls upward one row at a time. The card owns the shown item list and the
 * click listener, and its inner holder reads and writes both. The holder's constructor looks up
 * views in the inflated body, so the body layout has to be inflated first. startFlipping rebuilds
 * the strip only when the incoming items differ from what is already shown.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.AutoShowHotChatItem;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.view.cardview.MultiItemCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardViewHolder_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;

import java.util.ArrayList;
import java.util.List;

/**
 * 车展 热聊
 */

public class AutoShowHotChatCardView extends BaseCardView implements ICardViewHolder_V2<AutoShowHotChatCardView.AutoShowHotChatHolder>, MultiItemCardView.View {
    /**
     * Set through setOnItemClickListener; recordClickPV calls it without a null check, so it must
     * be set before any click is recorded.
     */
    private MultiItemCardView.OnItemClickListener mItemClickListener;
    /**
     * Items now in the flipper; it belongs to the card, not the holder, so every holder built for
     * this card compares against and replaces the same list.
     */
    private List<AutoShowHotChatItem> mItems = new ArrayList<>();
    public AutoShowHotChatCardView(Context context) {
        super(context);
    }

    public void initHeaderView(ViewGroup headerView) {
        View.inflate(getContext(), R.layout.space_line, headerView);
    }

    public void initBodyView(ViewGroup bodyView) {
        View.inflate(getContext(), R.layout.auto_show_hot_chat_card, bodyView);
    }

    public void initFooterView(ViewGroup footerView) {
        View.inflate(getContext(), R.layout.space_line, footerView);
    }

    @Override
    public AutoShowHotChatHolder getViewHolder() {
        // Reuses a holder stored under view_holder_key when one is there; otherwise a new holder
        // is built, which looks up its child views again.
        AutoShowHotChatHolder autoShowHotChatHolder = (AutoShowHotChatHolder) getTag(R.id.view_holder_key);
        if (autoShowHotChatHolder == null) {
            autoShowHotChatHolder = new AutoShowHotChatHolder(this);
        }
        return autoShowHotChatHolder;
    }

    public class AutoShowHotChatHolder extends BaseCardViewHolder_V2 {
        private TextView vCount;                                   //在看人数
        private FixedViewFlipper vHotChatFlipper;

        public AutoShowHotChatHolder(View baseView) {
            super(baseView);
            vCount = (TextView) baseView.findViewById(R.id.auto_show_hot_chat_count);
            vHotChatFlipper = (FixedViewFlipper) baseView.findViewById(R.id.auto_show_hot_chat_vf);
            // Both animations run bottom to top, so the outgoing row leaves upward as the next row
            // enters from below.
            vHotChatFlipper.setInAnimation(mContext, R.anim.in_bottomtop);
            vHotChatFlipper.setOutAnimation(mContext, R.anim.out_bottomtop);
        }

        public TextView getCount() {
            // Fetching the count also makes it visible; resetViewState is what hides and clears it
            // again.
            showView(vCount);
            return vCount;
        }

        public FixedViewFlipper getHotChatFlipper(){
            return vHotChatFlipper;
        }

        public void recordClickPV(final BaseNewsEntity model) {
            // No view is passed and the position is -1, because the click is for the card as a
            // whole, not a row.
            mItemClickListener.onItemClick(model.mediatype,null, model, -1);
        }

        public void resetViewState() {
            if (vCount != null) {
                vCount.setText(null);
                vCount.setVisibility(GONE);
            }
        }

        public void startFlipping(List<AutoShowHotChatItem> list){
            // Equal contents in both directions count as unchanged whatever the order: [A, B]
            // against [B, A] returns here, and so does [A, A, B] against [A, B]. An empty list
            // while nothing is shown also returns, leaving the flipper as it is.
            if(mItems.containsAll(list) && list.containsAll(mItems)){
                return;
            }
            if(!mItems.isEmpty()){
                mItems.clear();
            }
            mItems.addAll(list);
            // Flipping stops before the children are removed, so the flipper does not advance
            // while it is being emptied and refilled.
            getHotChatFlipper().stopFlipping();
            getHotChatFlipper().removeAllViews();
            for (int i = 0; i < mItems.size(); i++){
                final AutoShowHotChatItem item = mItems.get(i);
                LinearLayout mediaView = (LinearLayout) View.inflate(mContext,
                        R.layout.autoshow_hotchat_flip_item, null);
                mediaView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                TextView notice_tv = (TextView) mediaView
                        .findViewById(R.id.tip);
                AHPictureView imageView = (AHPictureView) mediaView.findViewById(R.id.face);
                // Each row gets its own circular rounding options with a 3.0 border in colour
                // c_a1.
                AHDisplayOptions options = AHDisplayOptions.newInstance(getContext().getResources())
                        .setRoundingParams(AHRoundingParams.asCircle());
                if (options.getRoundingParams() != null){
                    options.getRoundingParams().setBorderWidth(3.0f);
                    options.getRoundingParams().setBorderColor(mContext.getResources().getColor(R.color.c_a1));
                }
                imageView.setDisplayOptions(options);
                imageView.setPictureUrl(item.img);
                notice_tv.setText(item.title);
                getHotChatFlipper().addView(mediaView);
            }
            // Flipping restarts only after every row has been added.
            getHotChatFlipper().startFlipping();
    }
    }

    @Override
    public void setOnItemClickListener(MultiItemCardView.OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
