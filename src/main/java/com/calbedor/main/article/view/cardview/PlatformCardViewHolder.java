/*
 * Binds one PlatformCardEntity to the platform card layout and sends the card's taps to a
 * CardAction callback. setCustomView lets the superclass build the view, then caches the child
 * views, so bindData can only run after that. Each bindData call reloads colours, fills the reply
 * count, author header, time, tag label and share icon, and replaces every click listener with one
 * that holds the newly bound item. The callback is read from cardListener when a tap happens, not
 * when the card is bound.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.view.cardview.CardViewHolder;
import com.calbedor.main.article.bean.PlatformCardEntity;
import com.calbedor.mainlib.common.view.AHLabelView;

public class PlatformCardViewHolder extends CardViewHolder {

    protected FrameLayout mContentView;
    protected TextView tvReplyCount;
    protected TextView tvApprovalCount;
    protected AHCircularImageView ivheader;
    protected ImageView imgApproval;
    protected ImageView imgReply;
    protected TextView tvName;
    protected TextView tvTime;
    protected AHLabelView tvTag;
    protected View feedHeader;
    protected View approvalView;
    protected View replyView;
    protected View shareIcon;
    /**
     * These colour fields are only filled by resetColor, which bindData calls first.
     */
    protected int mTextColor04;
    protected int mTextColor05;
    protected int mTextColor12;
    protected int mTextColor02;
    protected int mBgColor01;

    /**
     * Set through setCardListener; the reply, share and header click handlers all call it.
     */
    private CardAction cardListener;

    public PlatformCardViewHolder(Context context) {
        super(context);
    }

    @Override
    public Integer getLayoutID() {
        return R.layout.platform_card_layout;
    }

    /**
     * Reloads the colours from resources on every bind; mBgColor01 takes the color09 resource, not
     * a color01 one.
     */
    public void resetColor() {
        mTextColor02 = mContext.getResources().getColor(R.color.color02);
        mTextColor04 = mContext.getResources().getColor(R.color.color04);
        mTextColor05 = mContext.getResources().getColor(R.color.color05);
        mTextColor12 = mContext.getResources().getColor(R.color.color12);
        mBgColor01 = mContext.getResources().getColor(R.color.color09);
    }

    @Override
    protected void setCustomView() {
        // The superclass must create the view first, otherwise findViews has nothing to search.
        super.setCustomView();
        findViews();
    }

    @Override
    public void bindData(Object... dataList) {
        resetColor();
        // dataList is read by position: index 0 is the entity, index 1 the position and index 2
        // the layout id, both as Integer; a wrong type or null here throws at the cast or
        // unboxing.
        final PlatformCardEntity item = (PlatformCardEntity) dataList[0];
        int position = (Integer) dataList[1];
        int layoutID = (Integer) dataList[2];
        tvReplyCount.setText(item.getReplycount());
        View.OnClickListener replyListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The anonymous listener holds the item it was bound with; a later bind installs a
                // new listener, so a reused holder always reports its current item.
                cardListener.replyAction(item);
            }
        };
        replyView.setOnClickListener(replyListener);

        initFeedHeaderData(item, position);

        tvTime.setText(item.getPublishtime());
        // 标签
        if (item.getIdent() == 1) {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setStyle(8);
            tvTag.setText("独播");
        } else
            tvTag.setVisibility(View.GONE);

        // The share icon is shown only when a share URL is present; the news id is cast to int
        // before it goes to the callback.
        if (!TextUtils.isEmpty(item.getShareurl())) {
            shareIcon.setVisibility(View.VISIBLE);
            shareIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cardListener.shareActin((int) item.getNewsid(), item.getShareurl());
                        }
                    }

            );
        } else {
            shareIcon.setVisibility(View.GONE);
        }

        // Reset on every bind so enabled and visibility state does not carry over from an earlier
        // item in a reused holder.
        replyView.setEnabled(true);
        approvalView.setEnabled(true);
        tvTime.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化用户头像、名称等内容
     */
    private void initFeedHeaderData(final PlatformCardEntity item, int position) {
        feedHeader.setVisibility(View.VISIBLE);

        // Clearing the bitmap first keeps a reused avatar from showing the previous user; with an
        // empty smallpic URL only the default picture stays.
        ivheader.setImageBitmap(null);
        ivheader.setDefaultImage(mContext.getResources().getDrawable(
                R.drawable.userpic_man_default));
        if (!TextUtils.isEmpty(item.getSmallpic())) {
            ivheader.setImageUrl(item.getSmallpic());
        }
        tvName.setText(item.getUsername());

        View.OnClickListener headerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardListener.headerClickAction(item);
            }
        };
        // The avatar and the name share one listener, so both report the same header action.
        ivheader.setOnClickListener(headerClickListener);
        tvName.setOnClickListener(headerClickListener);
    }

    @Override
    public void bindLogicData(Object... dataList) {

    }

    /**
     * Each cast throws ClassCastException if the layout declares a different view type for that
     * id.
     */
    private void findViews() {
        feedHeader = findViewById(R.id.platform_card_feed_header);
        ivheader = (AHCircularImageView) findViewById(R.id.platform_card_user_img);
        tvName = (TextView) findViewById(R.id.platform_card_username);
        tvTime = (TextView) findViewById(R.id.platform_card_reply_time);
        tvTag = (AHLabelView) findViewById(R.id.tv_particular_video);
        tvReplyCount = (TextView) findViewById(R.id.platform_card_reply_count);
        tvApprovalCount = (TextView) findViewById(R.id.platform_card_reply_approval_count);
        imgApproval = (ImageView) findViewById(R.id.platform_card_reply_imgapproval);
        approvalView = findViewById(R.id.platform_card_reply_approval);
        replyView = findViewById(R.id.platform_card_reply_ll);
        imgReply = (ImageView) findViewById(R.id.platform_card_reply_img);
        mContentView = (FrameLayout) findViewById(R.id.platform_card_content);
        shareIcon = findViewById(R.id.platform_card_share_icon);
    }

    public interface CardAction {
        void headerClickAction(PlatformCardEntity item);

        void shareActin(int newsId, String url);

        void replyAction(PlatformCardEntity item);
    }

    public void setCardListener(CardAction cardListener) {
        this.cardListener = cardListener;
    }
}
