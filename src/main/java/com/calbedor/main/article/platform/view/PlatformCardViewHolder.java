/*
 * Binds one PlatformCardEntity into a card built from platform_card_layout. setCustomView caches
 * the child views into fields. bindData expects the entity, a source code and a list position in
 * that order, and fills the header, time, tag, share and delete controls. Every click is forwarded
 * to the CardAction given through setCardListener. Colors are reloaded on each bind, and the
 * reply, approval, status and time views are reset to a baseline before the publish state is
 * applied, so changePublishStatus and the from==7 status branch decide what the card finally
 * shows.
 */
package com.calbedor.main.article.platform.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.common.view.cardview.CardViewHolder;
import com.calbedor.main.article.platform.bean.PlatformCardEntity;
import com.calbedor.mainlib.common.view.AHLabelView;

public class PlatformCardViewHolder extends CardViewHolder{
    
    protected View feedHeader;
    protected AHCircularImageView ivheader;
    protected TextView tvName;
    protected TextView tvAttention;

    /**
     * Target of every card click; set it through setCardListener before the card can be tapped,
     * since only the deleteView handler checks it for null.
     */
    private CardAction cardListener;

    protected TextView tvTime;
    protected AHLabelView tvTag;//独播标签
    
    protected TextView tvPublishStatus;
    protected TextView tvPublishDelete;
    
    protected TextView tvReplyCount;
    protected TextView tvApprovalCount;
    protected ImageView imgApproval;
    protected View approvalView;
    protected View replyView;
    protected ImageView imgReply; 
    protected FrameLayout mContentView;
    protected View deleteView;

    protected View shareIcon;
    
    /**
     * Filled by resetColor at the start of every bindData; before the first bind they hold 0.
     */
    protected int mTextColor02;
    protected int mTextColor04;
    protected int mTextColor05;
    protected int mTextColor12;
    //feedHeader背景色
    protected int mBgColor01;
    
    public PlatformCardViewHolder(Context context) {
        super(context);
    }

    @Override
    public Integer getLayoutID() {
        return R.layout.platform_card_layout;
    }
    
    /**
     * Called first in bindData, so the status branches below color text with values read from the
     * current resources.
     */
    public void resetColor(){
        mTextColor02 = mContext.getResources().getColor(R.color.color02);
        mTextColor04 = mContext.getResources().getColor(R.color.color04);
        mTextColor05 = mContext.getResources().getColor(R.color.color05);
        mTextColor12 = mContext.getResources().getColor(R.color.color12);
        mBgColor01 = mContext.getResources().getColor(R.color.color09);
    }
    
    /**
     * Runs the base setup first, then caches the child views; bindData and the helpers use these
     * fields without further lookups.
     */
    @Override
    protected void setCustomView() {
        super.setCustomView();
        findViews();
    }

    @Override
    public void bindData(Object... data) {
        resetColor();
        final PlatformCardEntity item = (PlatformCardEntity) data[0];
        final int from = (Integer) data[1];
        final int position = (Integer) data[2];
        final String publishId = item.getPublishId();
        tvReplyCount.setText(item.getReplycount());
        
        // 删除
        View.OnClickListener deleteListener = new View.OnClickListener() {

            public void onClick(View v) {
                cardListener.deleteAction(publishId);
            }
        };
        
        // 回复点击事件
        View.OnClickListener replyListener = new View.OnClickListener() {

            public void onClick(View v) {
                cardListener.replyAction(item);
            }
        };
        replyView.setOnClickListener(replyListener);
        tvPublishDelete.setOnClickListener(deleteListener);
        
        //头像、昵称、关注  from==2 我发布的帖子
        initFeedHeaderData(item, from);
        //删除
        if(from == 7){
            //主人或超管时为1
            if(item.getIscandelete()==0){
                deleteView.setVisibility(View.GONE);
            }else{
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardListener!= null){
                            cardListener.deleteNewsAction(position);
                        }
                    }
                });
            }
        }else{
            deleteView.setVisibility(View.GONE);
        }
        // 发布时间
        tvTime.setText(item.getPublishtime());  
        // Any ident other than 1 hides the label, so a card bound again drops a label left from an
        // earlier item.
        if(item.getIdent() == 1){//独播
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setStyle(3);
            tvTag.setText("独播");
        }else{
            tvTag.setVisibility(View.GONE);
            
        }
        
        //判断新闻中是否带有分享链接信息，如果有，则传值给列表更新ui，显示分享按钮
        if(!TextUtils.isEmpty(item.getShareurl())){
            shareIcon.setVisibility(View.VISIBLE);
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cardListener.shareActin((int) item.getNewsid(),item.getShareurl());
                }
            });
        }else{
            shareIcon.setVisibility(View.GONE);
        }
        // Baseline before the publish branches: reply and approval are enabled, the status and
        // delete-draft texts hidden and the time shown, undoing what changePublishStatus set for
        // states 1 and 2 on an earlier bind.
        replyView.setEnabled(true);
        approvalView.setEnabled(true);
        tvPublishDelete.setVisibility(View.GONE);
        tvPublishStatus.setVisibility(View.GONE);
        tvTime.setVisibility(View.VISIBLE);
        // A non-empty publishId marks a locally published item: its state comes from
        // changePublishStatus, and the news delete button is hidden whatever the from==7 branch
        // above decided.
        if(!TextUtils.isEmpty(publishId)){
            changePublishStatus(item);
            deleteView.setVisibility(View.GONE);
        }else{
            // Example: status 4 with mediatype 3 reaches the last branch and shows the status note
            // in color12, while status 4 with mediatype 2 shows the publish time in color05.
            if(from == 7){//发布中心
                //status 状态 1：展示，2：拒绝，3：审核中 
                if(item.getStatus() == 2 || item.getStatus() == 3){ //拒绝或审核中
                    tvTime.setText(item.getStatusNote());
                    tvTime.setTextColor(mTextColor12);
                }else if(item.getStatus() == 1 || item.getMediatype() == 1 || item.getMediatype() == 2){//展示，或博客、论坛
                    tvTime.setText(item.getPublishtime());
                    tvTime.setTextColor(mTextColor05);
                }else{
                    tvTime.setText(item.getStatusNote());
                    tvTime.setTextColor(mTextColor12);
                }
            }
        }
    }

    /**
     * The bitmap is cleared and the default picture set before any URL is loaded, so an empty
     * smallpic shows the default picture instead of an earlier item's avatar.
     */
    private void initFeedHeaderData(final PlatformCardEntity item, int from) {
        int visibility = View.GONE;
        feedHeader.setVisibility(View.VISIBLE);

        ivheader.setImageBitmap(null);
        
        ivheader.setDefaultImage(mContext.getResources().getDrawable(R.drawable.userpic_man_default));
        if (!TextUtils.isEmpty(item.getSmallpic())) {
            ivheader.setImageUrl(item.getSmallpic());
        }
        
        tvName.setText(item.getUsername());
        
        // The avatar and the name share one handler, so both raise headerClickAction with this
        // item.
        final View.OnClickListener headerClickListener = new View.OnClickListener() {

            public void onClick(View v) {
                cardListener.headerClickAction(item);
            }
        };
        
        ivheader.setOnClickListener(headerClickListener);

        tvName.setOnClickListener(headerClickListener);
        
        // identifiertype is shown as the label text in style 9; null or empty hides the label.
        AHLabelView labelView = (AHLabelView) findViewById(R.id.platform_card_label);
        String label = item.getIdentifiertype();
        if (!TextUtils.isEmpty(label)) {
            labelView.setStyle(9);
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(label);
        } else {
            labelView.setVisibility(View.GONE);
        }
        if (from == 2) {// 我发布的帖子，不显示关注信息
        	visibility = View.GONE;
        } else {
        	// Outside from 2, the follow badge shows only when attention equals 1.
        	visibility = item.getAttention()==1 ? View.VISIBLE : View.GONE;
        }
        tvAttention.setVisibility(visibility );
    }
    
    @Override
    public void bindLogicData(Object... data) {
        
    }
    
    /**
     * States 1 and 2 hide the time, show the status text and the delete-draft button, and disable
     * reply and approval; 3 shows the time again. Any other value keeps the baseline set in
     * bindData.
     */
    private void changePublishStatus(PlatformCardEntity item){
        int publishStatus = item.getPublishStatus();
        if(publishStatus == 1){//1：发布中，2：发布失败，3：发布成功
            tvPublishStatus.setTextColor(mTextColor05);
            tvPublishStatus.setText("发布中...");
            tvPublishStatus.setVisibility(View.VISIBLE);
            //发布中不可编辑删除
            tvPublishStatus.setEnabled(false);
            tvTime.setVisibility(View.GONE);
            
            tvPublishDelete.setVisibility(View.VISIBLE);
            tvPublishDelete.setEnabled(true);
            replyView.setEnabled(false);
            approvalView.setEnabled(false);
        }else if(publishStatus == 2){
            tvPublishStatus.setTextColor(mTextColor12);
            tvPublishStatus.setText("发布失败");
            tvPublishStatus.setEnabled(false);
            tvPublishStatus.setVisibility(View.VISIBLE);
            
            tvPublishDelete.setVisibility(View.VISIBLE);
            tvPublishDelete.setEnabled(true);
            tvTime.setVisibility(View.GONE);
            replyView.setEnabled(false);
            approvalView.setEnabled(false);
        }else if(publishStatus == 3){
            tvPublishStatus.setVisibility(View.GONE);
            tvPublishDelete.setVisibility(View.GONE);
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setTextColor(mTextColor05);
            tvTime.setText(item.getPublishtime());
            // Only mediatype 2 and 3 change the enabled flags; any other type keeps the enabled
            // state from the baseline.
            if(item.getMediatype() == 2){//帖子 2
                replyView.setEnabled(true);
                approvalView.setEnabled(true);
                tvTime.setEnabled(true);
            }else if(item.getMediatype() == 3){//视频 3
                replyView.setEnabled(false);
                approvalView.setEnabled(false);
                tvTime.setEnabled(false);
            }
        }
    }

    /**
     * The casts require the layout to declare each id with a matching view type.
     */
    private void findViews() {
        feedHeader = findViewById(R.id.platform_card_feed_header);
        ivheader = (AHCircularImageView) findViewById(R.id.platform_card_user_img);
        tvName = (TextView) findViewById(R.id.platform_card_username);
        tvAttention = (TextView) findViewById(R.id.platform_card_attention);
        
        tvTime = (TextView)findViewById(R.id.platform_card_reply_time);
        tvTag = (AHLabelView)findViewById(R.id.tv_particular_video);//独播标签
        
        tvPublishStatus = (TextView)findViewById(R.id.platform_card_publish_status);
        tvPublishDelete = (TextView)findViewById(R.id.platform_card_publish_delete);
        
        tvReplyCount = (TextView)findViewById(R.id.platform_card_reply_count);
        tvApprovalCount = (TextView)findViewById(R.id.platform_card_reply_approval_count);
        imgApproval = (ImageView)findViewById(R.id.platform_card_reply_imgapproval);
        approvalView = findViewById(R.id.platform_card_reply_approval);
        replyView = findViewById(R.id.platform_card_reply_ll);
        imgReply = (ImageView)findViewById(R.id.platform_card_reply_img);
        mContentView = (FrameLayout)findViewById(R.id.platform_card_content);
        deleteView = findViewById(R.id.platform_card_delate);
        
        //分享按钮
        shareIcon = findViewById(R.id.platform_card_share_icon);
    }

    public void setCardListener(CardAction cardListener) {
        this.cardListener = cardListener;
    }

    public interface CardAction {
        void deleteAction(String publishId);//删除编辑草稿箱中贴子
        void replyAction(PlatformCardEntity entity);//评论
        void headerClickAction(PlatformCardEntity entity);//个人中心跳转
        void deleteNewsAction(int position);//删除帖子
        void shareActin(int newsId,String shareUrl);//新闻分享
    }
}
