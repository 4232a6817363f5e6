/*
 * Extends the base bottom bar with a fixed row of right-hand icons (comment, share, download,
 * hand, favorite, more) plus a reply-count text. The row is inflated once in init and installed
 * through super.setRightView. The subclass's own setRightView does nothing, so callers cannot swap
 * the row. Callers style the bar either with a preset, by passing a TYPE_ constant to initView, or
 * by filling a Builder and passing it to update, which sets visibility, icon and left margin for
 * each button. setReplyCount and setCommentVisibility together decide whether the count text
 * shows.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.article.R;

/**
 * 底部筐架评论
 */
public class AHCommonUnifiedComment extends AHUnifiedComment{

    /**
     * Public so callers can attach their own click listeners and change each icon directly.
     */
    public ImageView vComment;
    public ImageView vShare;
    public ImageView vDownload;
    public ImageView vHand;
    public ImageView vFavorite;
    public ImageView vMore;
    private TextView vReplyCount;

    /**
     * Hides the superclass's protected field of the same name. init points it at the same
     * TextView, so both names reach one label.
     */
    public TextView vCommentLabel;
    
    /**
     * Presets for initView. Types 2, 3 and 5 give a transparent background, hide the divider and
     * use white icons with 20dp margins. Types 1 and 4 change only icons and visibility. Any other
     * value leaves the bar untouched.
     */
    public final static int TYPE_COMMON_ARTICLE = 1;
    public final static int TYPE_PICTURE_TEXT = 2;
    public final static int TYPE_PICTURE = 3;
    public final static int TYPE_BULLETIN = 4;//快报
    public final static int TYPE_SINGLE_PICTURE = 5;
    
    public AHCommonUnifiedComment(Context context) {
        super(context);
        init();
    }

    public AHCommonUnifiedComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Must run first: the superclass constructor has already built its label, and this copies
        // that reference into the public field.
        vCommentLabel = super.vCommentLabel;
        
        View rightView = View.inflate(getContext(), R.layout.article_page_bottom_content, null);
        vComment = (ImageView) rightView.findViewById(R.id.iv_comment);
        vShare = (ImageView) rightView.findViewById(R.id.iv_share);
        vDownload = (ImageView) rightView.findViewById(R.id.iv_download);
        vHand = (ImageView) rightView.findViewById(R.id.iv_hand);
        vFavorite = (ImageView) rightView.findViewById(R.id.iv_favorite);
        vMore = (ImageView) rightView.findViewById(R.id.iv_more);
        vReplyCount = (TextView) rightView.findViewById(R.id.reply_count);
        // Calls the superclass directly, because this class's setRightView override ignores its
        // argument.
        super.setRightView(rightView);
        
        // As a clickable view, the bar consumes taps that no child handles, so they do not fall
        // through to views underneath.
        setClickable(true);
    }

    /**
     * Empty on purpose, so callers keep the icon row that init installed.
     */
    @Override
    @Deprecated
    public void setRightView(View rightView) {
    }

    /**
     * 设置 评论控件是否可见
     * @param visibility
     */
    public void setCommentVisibility(int visibility){
        // Hides or shows both the text label and the comment icon together.
        vCommentLabel.setVisibility(visibility);
        vComment.setVisibility(visibility);
        // The count is hidden along with the comment, but making the comment visible does not
        // bring the count back. That is left to setReplyCount.
        if(visibility != View.VISIBLE){
            vReplyCount.setVisibility(visibility);
        }
    }
    
    /**
     * 设置评论数量
     * @param replyCount 评论数量
     */
    public void setReplyCount(String replyCount) {
        // The string is trimmed only for the zero check. For example, " 0 " hides the count, while
        // "12" shows "12" exactly as passed.
        if(TextUtils.isEmpty(replyCount)|| "0".equals(replyCount.trim())) {
            vReplyCount.setVisibility(View.GONE);
        }else {
            vReplyCount.setVisibility(View.VISIBLE);
            vReplyCount.setText(replyCount);
        }
    }
    
    /**
     * 初始化底部布局样式
     * @param type
     */
    public void initView(int type){

        // Each case only turns views on, sets icons and applies margins. It never hides an icon,
        // so icons switched on earlier stay visible after a later preset.
        switch (type){
        case TYPE_COMMON_ARTICLE:
            vComment.setVisibility(View.VISIBLE);
            vFavorite.setVisibility(View.VISIBLE);
            vShare.setVisibility(View.VISIBLE);
            vComment.setImageResource(R.drawable.icon_comment_selector);
            vFavorite.setImageResource(R.drawable.icon_favorite_selector);
            vShare.setImageResource(R.drawable.icon_share_b_selector);
            break;
        case TYPE_BULLETIN://快报
            vComment.setVisibility(View.VISIBLE);
            vHand.setVisibility(View.VISIBLE);
            vShare.setVisibility(View.VISIBLE);
            vComment.setImageResource(R.drawable.icon_comment_selector);
            vHand.setImageResource(R.drawable.icon_hand_selector);
            vShare.setImageResource(R.drawable.icon_share_b_selector);
            break;
        case TYPE_PICTURE_TEXT:	
            vComment.setVisibility(View.VISIBLE);
            vShare.setVisibility(View.VISIBLE);
            vMore.setVisibility(View.VISIBLE);
            setMarginLeft(vComment, ScreenUtils.dpToPxInt(getContext(), 20));
            setMarginLeft(vShare, ScreenUtils.dpToPxInt(getContext(), 20));
            setMarginLeft(vMore, ScreenUtils.dpToPxInt(getContext(), 20));

            vComment.setImageResource(R.drawable.icon_comment_w_selector);
            vShare.setImageResource(R.drawable.icon_share_white_selector);
            vMore.setImageResource(R.drawable.icon_more_w_selector);
            setBackgroundColor(Color.TRANSPARENT);
            vAHLine.setVisibility(View.GONE);
            break;
        case TYPE_PICTURE:
            vComment.setVisibility(View.VISIBLE);
            vDownload.setVisibility(View.VISIBLE);
            vShare.setVisibility(View.VISIBLE);
            setMarginLeft(vComment, ScreenUtils.dpToPxInt(getContext(), 20));
            setMarginLeft(vDownload, ScreenUtils.dpToPxInt(getContext(), 20));
            setMarginLeft(vShare, ScreenUtils.dpToPxInt(getContext(), 20));
            vComment.setImageResource(R.drawable.icon_comment_w_selector);
            vDownload.setImageResource(R.drawable.icon_download_w_selector);
            vShare.setImageResource(R.drawable.icon_share_white_selector);
            setBackgroundColor(Color.TRANSPARENT);
            vAHLine.setVisibility(View.GONE);
            break;
        case TYPE_SINGLE_PICTURE:
            vCommentLabel.setVisibility(View.GONE);
            vDownload.setVisibility(View.VISIBLE);
            vShare.setVisibility(View.VISIBLE);
            setMarginLeft(vDownload, ScreenUtils.dpToPxInt(getContext(), 20));
            setMarginLeft(vShare, ScreenUtils.dpToPxInt(getContext(), 20));
            vDownload.setImageResource(R.drawable.icon_download_w_selector);
            vShare.setImageResource(R.drawable.icon_share_white_selector);
            setBackgroundColor(Color.TRANSPARENT);
            vAHLine.setVisibility(View.GONE);
            break;
        }
    }
    
    private void setMarginLeft(View view,int left) {
        // The cast requires every icon to be a direct child of a RelativeLayout in
        // article_page_bottom_content. The params object is changed in place without
        // setLayoutParams, so the new margin takes effect at the next layout pass.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) view.getLayoutParams();
        rl.leftMargin = left;
    }
    
    /**
     * 控件状态改变
     */
    public void update(Builder build){
    	// A null builder changes nothing. Otherwise every button's visibility is set from its
    	// flag, so buttons whose flag is false are hidden.
    	if(build != null){
    		//-----------------------------底部view处理---------------------------------------------------
            setBackgroundColor(build.isDark?Color.TRANSPARENT:getResources().getColor(R.color.color09_alpha_98));
            vAHLine.setVisibility(build.isDark?View.GONE:View.VISIBLE);
            setCommentVisibility(build.isComment?View.VISIBLE:View.GONE);
            if(build.isComment){
            	vComment.setImageResource(build.isDark?R.drawable.icon_comment_w_selector:R.drawable.icon_comment_selector);
            	setMarginLeft(vComment, ScreenUtils.dpToPxInt(getContext(), build.isDark?20:5));
            }
            vShare.setVisibility(build.isShare?View.VISIBLE:View.GONE);
            if(build.isShare){
            	vShare.setImageResource(build.isDark?R.drawable.icon_share_white_selector:R.drawable.icon_share_b_selector);
            	setMarginLeft(vShare, ScreenUtils.dpToPxInt(getContext(), build.isDark?20:5));
            }
            vDownload.setVisibility(build.isDownload?View.VISIBLE:View.GONE);
            if(build.isDownload){
            	// The download, favorite and hand icons use the same drawable in both modes. Only
            	// their margin depends on isDark.
            	vDownload.setImageResource(build.isDark?R.drawable.icon_download_w_selector:R.drawable.icon_download_w_selector);
            	setMarginLeft(vDownload, ScreenUtils.dpToPxInt(getContext(), build.isDark?20:5));
            }
            vFavorite.setVisibility(build.isFavorite?View.VISIBLE:View.GONE);
            if(build.isFavorite){
            	vFavorite.setImageResource(build.isDark?R.drawable.icon_favorite_selector:R.drawable.icon_favorite_selector);
            	setMarginLeft(vFavorite, ScreenUtils.dpToPxInt(getContext(), build.isDark?20:5));
            }
            vHand.setVisibility(build.isHand?View.VISIBLE:View.GONE);
            if(build.isHand){
            	vHand.setImageResource(build.isDark?R.drawable.icon_hand_selector:R.drawable.icon_hand_selector);
            	setMarginLeft(vHand, ScreenUtils.dpToPxInt(getContext(), build.isDark?20:5));
            }
            vMore.setVisibility(build.isMore?View.VISIBLE:View.GONE);
            if(build.isMore){
            	vMore.setImageResource(build.isDark?R.drawable.icon_more_w_selector:R.drawable.icon_more_selector);
            	setMarginLeft(vMore, ScreenUtils.dpToPxInt(getContext(), build.isDark?20:5));
            }
           //-----------------------------底部view处理---------------------------------------------------
    	}
    }

    /**
     * A plain holder of flags that all default to false. A fresh Builder passed to update gives
     * light styling and hides the comment and every icon.
     */
    public static class Builder{
    	public boolean isDark;
    	public boolean isComment;
    	public boolean isShare;
    	public boolean isDownload;
    	public boolean isFavorite;
    	public boolean isHand;
    	public boolean isMore;
    }
}
