/*
 * Feeds a list screen whose rows come from BulletinPageAdapterViewData items of four kinds:
 * divider lines, attachment images or videos, a header with the editor's avatar, name, date and
 * text, and user comments. getView inflates a row and caches its holder as the view tag for each
 * kind, then binds the item and wires taps to a profile page, the in-app browser, a full-screen
 * video, a picture viewer or a chat history screen. Binding the header row copies its picture list
 * and video count into fields that attachment taps read later. A list of label positions, set from
 * outside, drives both the SectionIndexer methods and the pinned-header state, and rows at those
 * positions show up and comment counts taken from the stored header entity.
 */
package com.calbedor.main.article.bulletin.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleChatHistoryActivity;
import com.calbedor.main.article.activitys.ArticlePictureTextActivity;
import com.calbedor.main.article.activitys.BulletinCommentPageActivity;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.bulletin.BulletinCommentPageFragment;
import com.calbedor.main.article.bulletin.BulletinPageAdapterViewData;
import com.calbedor.main.article.bulletin.bean.BulletinCommentPageHeaderEntity;
import com.calbedor.main.article.bulletin.bean.BulletinPageAttachmentEntity;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.FullScreenVideoPlayUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.view.CombinePinnedHeaderListView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads the base adapter's item list mList throughout; the positions given to setLabelPositionList
 * must be in ascending order, because section lookup runs a binary search over them.
 */
public class BulletinCommentListAdapter extends ArrayListAdapter<BulletinPageAdapterViewData> implements SectionIndexer, CombinePinnedHeaderListView.CombinePinnedHeaderAdapter
{

    /**
     * Host activity; used to inflate rows, read resources and switch off page-view counting before
     * a video plays.
     */
    private BulletinCommentPageActivity mActivity;
    /**
     * Supplies the message id for chat-history analytics and has its page-view counting switched
     * off together with the activity's.
     */
    private BulletinCommentPageFragment mFragment;
    /**
     * Header whose up and comment counts fill label bars and the pinned header; set by
     * setHeaderEntity or, while still null, from the header row bound in getView.
     */
    private BulletinCommentPageHeaderEntity headerEntity;
    /**
     * Set to true whenever getPinnedHeaderState answers 0, and to false otherwise.
     */
    private boolean isPinnedHeaderGone;
    /**
     * Pictures of the header entity, copied each time the header row is bound and handed whole to
     * the picture viewer.
     */
    private ArrayList<ImageEntity> picList;

    /**
     * Video count of the header entity, taken when the header row is bound; gotoPicturePage
     * subtracts it from the tapped index.
     */
    public int videoNum;
    /**
     * Row that shows its label bar even when its position is not in the label list.
     */
    private int mSelectPosition;

    private LayoutInflater mInflater;

    /**
     * Told the position of each comment row that shows its label bar, at the moment that row is
     * bound.
     */
    private HeaderListener mHeaderListener;
    /**
     * Row positions where sections begin, ascending; an index into this list is a section number.
     */
    private ArrayList<Integer> mLabelPositionList;

    /**
     * Label texts returned by getSections, one per section.
     */
    private ArrayList<String> mLabelTextList;

    public interface HeaderListener {
        public void refreshHeaderInfo(int pos);
    }

    /**
     * Views of a divider row; cached as the row tag but never bound after inflation.
     */
    static class LineViewHolder {
        ImageView headerLine;
        RelativeLayout container;
    }

    /**
     * Views of an attachment row: its background, the play overlay and the picture.
     */
    static class AttachmentViewHolder {
        public View container;
        public ImageView imgPlay;
        public AHImageView imgAttatchment;
    }

    /**
     * Views of the header row; txtdate carries the publish time.
     */
    static class HeaderViewHolder {
        View container;
        AHCircularImageView userImage;
        TextView userName;
        TextView txtContent;

        TextView txtdate;
    }

    /**
     * Views of one comment row, including the quoted original comment, the label bar with its
     * counts and the history link.
     */
    static class CommentViewHolder {
        View container;
        View contentContainer;
        AHCircularImageView ivheader;
        TextView tvname;
        TextView tvtime;
        TextView tvcontent;
        RelativeLayout originalContainer;
        View originalContainerme;
        View tvoriginalcontentLine;
        TextView tvoriginalcontent;
        TextView tvoriginalComment;
        ImageView imgVip;
        TextView upcountTextView;
        TextView commentTextView;
        RelativeLayout labelView;
        View replyBottomLine;
        View bottomLine;
        TextView tvHistoryComment;
    }

    /**
     * Caches the activity's inflater; the base constructor gets the activity, which binding code
     * later reaches as mContext.
     */
    public BulletinCommentListAdapter(BulletinCommentPageActivity activity, BulletinCommentPageFragment fragment) {
        super(activity);
        mActivity = activity;
        mFragment = fragment;
        mInflater = mActivity.getLayoutInflater();
        resetDrawableAndColor();
    }

    public void setHeaderListener(HeaderListener listener) {
        mHeaderListener = listener;
    }

    /**
     * Lets the host supply the header before binding, so label bars can show counts before the
     * header row itself is bound.
     */
    public void setHeaderEntity(BulletinCommentPageHeaderEntity headerObj) {
        headerEntity = headerObj;
    }

    public void setSelectionPosition(int position) {
        mSelectPosition = position;
    }

    public void resetDrawableAndColor() {

    }

    public void setLabelPositionList(ArrayList<Integer> list) {
        mLabelPositionList = list;
    }

    public void setTextList(ArrayList<String> list) {
        mLabelTextList = list;
    }

    /**
     * Uses the row position as the id, so ids shift whenever items are inserted or removed ahead
     * of a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Item types 0, 1 and 3 keep their value; any other type, such as 2 or 5, falls to view type
     * 2, the header layout.
     */
    @Override
    public int getItemViewType(int position) {
        BulletinPageAdapterViewData modelData = mList.get(position);
        int viewType = 2;
        switch (modelData.getType()) {
            case 0:
                viewType = 0;
                break;
            case 1:
                viewType = 1;
                break;
            case 3:
                viewType = 3;
                break;
        }
        return viewType;
    }

    /**
     * Has to cover every value getItemViewType returns, 0 through 3, so the list hands a recycled
     * row back only to a row of the same kind.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Only comment rows answer list item clicks; divider, attachment and header rows are disabled.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 3;
    }

    /**
     * Works in two passes: the first switch creates or fetches the holder for the row's kind, the
     * second binds the item. A recycled row always comes from the same view type, which is what
     * makes the tag casts hold.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;

        final BulletinPageAdapterViewData modelData = mList.get(position);
        CommentViewHolder commentholder = null;
        HeaderViewHolder headerHolder = null;
        AttachmentViewHolder attachmentHolder = null;
        if (row == null) {
            switch (getItemViewType(position)) {
                case 0: {
                    // Rows are inflated without a parent, so the layout root's own layout
                    // parameters are not applied by the list.
                    row = mActivity.getLayoutInflater().inflate(R.layout.bulletin_comment_page_header_line, null);

                    LineViewHolder lineHolder = new LineViewHolder();
                    lineHolder.container = (RelativeLayout) row.findViewById(R.id.bulletin_comment_page_line_container);
                    lineHolder.headerLine = (ImageView) row.findViewById(R.id.bulletin_comment_page_line);
                    row.setTag(lineHolder);
                }
                break;
                case 1:
                    row = mActivity.getLayoutInflater().inflate(R.layout.bulletin_content_attachment_list_row, null);
                    attachmentHolder = new AttachmentViewHolder();
                    attachmentHolder.container = row.findViewById(R.id.bulletin_attach_container);
                    attachmentHolder.imgPlay = (ImageView) row.findViewById(R.id.bulletin_page_play_icon);
                    attachmentHolder.imgAttatchment = (AHImageView) row.findViewById(R.id.bulletin_content_attachment_img);
                    row.setTag(attachmentHolder);
                    break;
                case 2:
                    headerHolder = new HeaderViewHolder();
                    row = mInflater.inflate(R.layout.bulletin_comment_page_header_list_row, null);
                    headerHolder.container = row.findViewById(R.id.bulletin_comment_commentlist_container);
                    headerHolder.userImage = row.findViewById(R.id.platform_card_user_img);
                    headerHolder.userName = (TextView) row.findViewById(R.id.platform_card_username);
                    headerHolder.txtContent = (TextView) row.findViewById(R.id.bulletin_item_content);
                    headerHolder.txtdate = (TextView) row.findViewById(R.id.platform_card_attention);
                    row.setTag(headerHolder);
                    break;

                case 3:
                    row = mInflater.inflate(R.layout.bulletin_comment_page_comment_item, null);
                    commentholder = new CommentViewHolder();
                    commentholder.container = row.findViewById(R.id.bulletin_comment_item_container);
                    commentholder.contentContainer = row.findViewById(R.id.article_comment_item_container);
                    commentholder.ivheader = row.findViewById(R.id.article_comment_item_user_img);
                    commentholder.tvname = (TextView) row.findViewById(R.id.article_comment_item_username);
                    commentholder.tvtime = (TextView) row.findViewById(R.id.article_comment_item_carname);
                    commentholder.tvcontent = (TextView) row.findViewById(R.id.article_comment_item_content);
                    commentholder.originalContainer = (RelativeLayout) row.findViewById(R.id.article_comment_layout);
                    commentholder.originalContainerme = row.findViewById(R.id.article_comment_item_me_layout);
                    commentholder.tvoriginalcontentLine = row.findViewById(R.id.article_comment_item_me_line);
                    commentholder.tvoriginalcontent = (TextView) row.findViewById(R.id.article_comment_item_me);
                    commentholder.tvoriginalComment = (TextView) row.findViewById(R.id.article_comment_item_me_content);
                    commentholder.imgVip = (ImageView) row.findViewById(R.id.imgVip);

                    commentholder.labelView = (RelativeLayout) row.findViewById(R.id.bulletin_comment_pinned);
                    commentholder.upcountTextView = (TextView) row.findViewById(R.id.txtupcount);
                    commentholder.commentTextView = (TextView) row.findViewById(R.id.txtreplay);
                    commentholder.bottomLine = row.findViewById(R.id.bottom_line);
                    commentholder.tvHistoryComment = row.findViewById(R.id.history_comment);

                    // Floor number and reply controls exist in the comment layout but are hidden
                    // once, at inflation, for every comment row.
                    row.findViewById(R.id.article_comment_item_floor).setVisibility(View.GONE);
                    row.findViewById(R.id.article_comment_reply).setVisibility(View.GONE);
                    row.setTag(commentholder);
                    break;
            }
        } else {
            switch (getItemViewType(position)) {
                case 1:
                    attachmentHolder = (AttachmentViewHolder) row.getTag();
                    break;
                case 2:
                    headerHolder = (HeaderViewHolder) row.getTag();
                    break;
                case 3:
                    commentholder = (CommentViewHolder) row.getTag();
                    break;
                case 0:
                    LineViewHolder holder = (LineViewHolder) row.getTag();
                    break;
            }
        }
        // Divider rows, view type 0, need no binding and match no case here.
        switch (getItemViewType(position)) {
            case 1:
                attachmentHolder.container.setBackgroundColor(mContext.getResources().getColor(R.color.color09));
                Object attachmentItem = modelData.getListItem();
                if (attachmentItem != null && attachmentItem instanceof BulletinPageAttachmentEntity) {
                    BulletinPageAttachmentEntity attachment = (BulletinPageAttachmentEntity) attachmentItem;

                    ViewGroup.LayoutParams para;
                    para = attachmentHolder.imgAttatchment.getLayoutParams();
                    // Scales the picture to full screen width while keeping its aspect ratio: an
                    // 800 by 600 attachment on a 1080-pixel screen gives ratio 1.33 and height
                    // 810.
                    float ratio = (float) attachment.getWidth() / attachment.getHeight();
                    float width = getScreenWidth(mActivity);
                    float height = width / ratio;
                    para.height = (int) height;
                    para.width = (int) width;
                    attachmentHolder.imgAttatchment.setLayoutParams(para);
                    // Thirty pixels of padding on the left, top and right are taken from inside
                    // that width, so the picture itself is drawn 60 pixels narrower than the
                    // screen.
                    attachmentHolder.imgAttatchment.setPadding(30, 30, 30, 0);
                    attachmentHolder.imgAttatchment.setDefaultImage(mContext.getResources().getDrawable(R.drawable.logo_default_big));

                    final int attachmentType = attachment.getType();
                    final String picUrl = attachment.getPicUrl();
                    // Stores the row position as the view id so the click listener can read it
                    // back with getId and look the item up again.
                    attachmentHolder.imgAttatchment.setId(position);

                    // Both branches load the same picture URL; only type 0 hides the play icon,
                    // and any other type shows it.
                    if (attachmentType == 0) {
                        attachmentHolder.imgAttatchment.setImageUrl(picUrl);
                        attachmentHolder.imgPlay.setVisibility(View.INVISIBLE);
                    } else {
                        attachmentHolder.imgAttatchment.setImageUrl(picUrl);
                        attachmentHolder.imgPlay.setVisibility(View.VISIBLE);
                    }
                    attachmentHolder.imgAttatchment.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int p = v.getId();
                            if (mList.get(p) != null) {
                                BulletinPageAttachmentEntity attachmentEntity = (BulletinPageAttachmentEntity) mList.get(p).getListItem();
                                if (attachmentEntity != null) {
                                    String videoUrl = attachmentEntity.getVideoPageUrl();
                                    String picUrl = attachmentEntity.getPicUrl();

                                    // A tap plays a video only when the item is type 1 and has a
                                    // video page URL; every other case, including type 1 without a
                                    // URL, opens the picture viewer.
                                    if (!android.text.TextUtils.isEmpty(videoUrl) && attachmentEntity.getType() == 1) {
                                        //播放视频pv不统计
                                        mActivity.setPvEnabled(false);
                                        mFragment.setPvEnabled(false);
                                        startPlayVideo(videoUrl, picUrl);
                                    } else {
                                        //不是视频类型，就是图片
                                        gotoPicturePage(picList, position - 1);
                                    }
                                }

                            }
                        }
                    });
                }
                break;
            case 2:
                headerHolder.container.setBackgroundColor(mContext.getResources().getColor(R.color.color09));
                Object obj = modelData.getListItem();
                if (obj != null) {
                    BulletinCommentPageHeaderEntity headerEntity = (BulletinCommentPageHeaderEntity) obj;
                    // Overwritten on every bind of the header row; attachment taps read these
                    // fields rather than the header item.
                    picList = headerEntity.picList;
                    videoNum = headerEntity.videoCount;
                    // Sets the default picture before the URL so a recycled row starts from it
                    // instead of from the avatar it showed before.
                    headerHolder.userImage.setImageResource(R.drawable.userpic_man_default);
                    headerHolder.userImage.setImageUrl(headerEntity.getHeadImg());
                    // Appending an empty string turns a null editor name into the text "null"
                    // instead of failing.
                    String userName = headerEntity.getEditorName() + "";
                    headerHolder.userName.setText(headerEntity.getEditorName() + "");
                    headerHolder.txtdate.setText(headerEntity.getPublishTime());

                    final String content = headerEntity.getContent();
                    headerHolder.txtContent.setText(content.trim());
                    // Only truly empty content hides the view; content made only of spaces stays
                    // visible with its trimmed, empty text.
                    if (TextUtils.isEmpty(content)) {
                        headerHolder.txtContent.setVisibility(View.GONE);
                    } else {
                        headerHolder.txtContent.setVisibility(View.VISIBLE);
                    }

                    final int memberId = headerEntity.getMemberId();
                    final String blogUrl = headerEntity.getBlogUrl();

                    // Avatar and name taps behave alike: with no blog URL the user page opens with
                    // from value 8 and the editor's id and name, otherwise the blog URL opens in
                    // the in-app browser.
                    headerHolder.userImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(blogUrl)) {
                                ActivityUtils.startUserInfoActivty(mContext, String.valueOf(memberId), userName, "8");
                            } else {
                                CommBrowserActivity.invoke(mContext, blogUrl);
                            }
                        }
                    });
                    headerHolder.userName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(blogUrl)) {
                                ActivityUtils.startUserInfoActivty(mContext, String.valueOf(memberId), userName, "8");
                            } else {
                                CommBrowserActivity.invoke(mContext, blogUrl);
                            }
                        }
                    });
                }
                // The local headerEntity above shadows the field, so this line reaches the field.
                // The field is filled from the first bound header row only if setHeaderEntity has
                // not already set it.
                if (headerEntity == null) {
                    headerEntity = (BulletinCommentPageHeaderEntity) obj;
                }
                break;
            case 3:
                Object commentItem = modelData.getListItem();
                // An item that is not a CommentEntity binds nothing, so the recycled row keeps
                // what it was last given.
                if (commentItem != null && commentItem instanceof CommentEntity) {
                    final CommentEntity commentEntity = (CommentEntity) commentItem;
                    final String blogUrl = commentEntity.getBlogUrl();
                    // Avatar and name taps open the commenter's profile with from value 9 when
                    // there is no blog URL, otherwise the blog in the in-app browser.
                    commentholder.ivheader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(blogUrl)) {
                                gotoOtherInfo(commentEntity, "9");
                            } else {
                                CommBrowserActivity.invoke(mContext, blogUrl);
                            }
                        }
                    });
                    commentholder.tvname.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(blogUrl)) {
                                gotoOtherInfo(commentEntity, "9");
                            } else {
                                CommBrowserActivity.invoke(mContext, blogUrl);
                            }
                        }
                    });
                    // Business verification is tested before car verification, but either one
                    // shows the same VIP drawable; neither hides the icon.
                    if (commentEntity.getIsBusinessAuth() == 1) {
                        commentholder.imgVip.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.user_icon_vip));
                        commentholder.imgVip.setVisibility(View.VISIBLE);
                    } else if (commentEntity.getIsCarAuth() == 1) {
                        commentholder.imgVip.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.user_icon_vip));
                        commentholder.imgVip.setVisibility(View.VISIBLE);
                    } else {
                        commentholder.imgVip.setVisibility(View.GONE);
                    }

                    // Default avatar first, as for the header, so a recycled row does not start
                    // from another user's picture.
                    commentholder.ivheader.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.userpic_man_default));
                    commentholder.ivheader.setImageUrl(commentEntity.getUserHead());
                    commentholder.tvname.setText(commentEntity.getUsername());
                    commentholder.tvtime.setText(commentEntity.getReplytime());

                    String replyContent = commentEntity.getReplycontent();
                    if (!TextUtils.isEmpty(replyContent)) {
                        commentholder.tvcontent.setVisibility(View.VISIBLE);
                        commentholder.tvcontent.setText(replyContent);
                    } else {
                        commentholder.tvcontent.setVisibility(View.GONE);
                    }
                    // The quoted original block appears only when there is source content, and its
                    // name line only when there is also a source name.
                    if (!TextUtils.isEmpty(commentEntity.getSourcecontent())) {
                        commentholder.originalContainer.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(commentEntity.getSourcename())) {
                            String comment200Sub = "";
                            // With a source name, quotes of 200 characters or more are cut to
                            // their first 199 characters plus an ellipsis, so a 250-character
                            // quote shows 199 characters and three dots; without a source name the
                            // whole quote is shown.
                            if (commentEntity.getSourcecontent().length() >= 200) {
                                comment200Sub = commentEntity.getSourcecontent().substring(0, 199) + "...";
                            } else {
                                comment200Sub = commentEntity.getSourcecontent();
                            }
                            commentholder.tvoriginalcontent.setVisibility(View.VISIBLE);
                            commentholder.tvoriginalcontent.setText(commentEntity.getSourcename());
                            commentholder.tvoriginalComment.setText(comment200Sub);
                        } else {
                            commentholder.tvoriginalcontent.setVisibility(View.GONE);
                            commentholder.tvoriginalComment.setText(commentEntity.getSourcecontent());
                        }
                    } else {
                        commentholder.originalContainer.setVisibility(View.GONE);
                    }

                    // The count is fed into a format string for the link text; the listener below
                    // is attached whether or not the link is visible.
                    if (commentEntity.isShowChat()) {
                        int historyCommentCount = commentEntity.getChatCount();
                        commentholder.tvHistoryComment.setText(mContext.getString(R.string.common_show_history_comment, historyCommentCount));
                        commentholder.tvHistoryComment.setVisibility(View.VISIBLE);
                    } else {
                        commentholder.tvHistoryComment.setVisibility(View.GONE);
                    }

                    commentholder.tvHistoryComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the comment's id, its user id and its source name id, in that
                            // order, as the three ids gotoChatHistory takes.
                            gotoChatHistory(commentEntity.getId(), commentEntity.getUserId(), commentEntity.getSourcenameId());
                        }
                    });
                    // getSectionForPosition is non-negative only when the position itself is in
                    // the label list, so the bar shows on label rows and on the selected row, and
                    // every other row hides it, which also clears recycled rows.
                    if (getSectionForPosition(position) < 0 && position != mSelectPosition) {
                        commentholder.labelView.setVisibility(View.GONE);
                    } else {
                        //标签评论
                        commentholder.labelView.setEnabled(false);
                        commentholder.labelView.setVisibility(View.VISIBLE);
                        commentholder.upcountTextView.setEnabled(false);
                        // An empty listener makes the disabled bar clickable, so taps on it are
                        // absorbed by the bar instead of reaching the list row.
                        commentholder.labelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        // Counts come from the headerEntity field; without it the bar keeps
                        // whatever text it last had.
                        if(headerEntity!=null){
                            //评论数
                            commentholder.upcountTextView.setText("赞 "+headerEntity.getUpCount());
                            commentholder.commentTextView.setText("评论 "+ headerEntity.getCommentCount());
                        }

                        if (mHeaderListener != null) {
                            mHeaderListener.refreshHeaderInfo(position);
                        }
                    }

                    // A comment with no user name is shown as a bare label row: the bar is forced
                    // visible and the comment body hidden, whatever the section check above
                    // decided.
                    if (TextUtils.isEmpty(commentEntity.getUsername())) {
                        //标签评论
                        commentholder.labelView.setEnabled(false);
                        commentholder.labelView.setVisibility(View.VISIBLE);
                        commentholder.upcountTextView.setEnabled(false);

                        if(headerEntity!=null){
                            //评论数
                            commentholder.upcountTextView.setText("赞 "+headerEntity.getUpCount());
                            commentholder.commentTextView.setText("评论 "+ headerEntity.getCommentCount());
                        }
                        commentholder.contentContainer.setVisibility(View.GONE);
                    } else {
                        commentholder.contentContainer.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }

        return row;
    }

    /**
     * Hands the video page URL and the preview picture to the full-screen player; the other
     * arguments are fixed.
     */
    private void startPlayVideo(String url, String imgUrl) {
        FullScreenVideoPlayUtil.startVideoFullScreenPlay(mContext, url, "",
                1, "", imgUrl);
    }

    /**
     * Posts the check_all_comment_conversation event with the current user id, the fragment's
     * message id and entrance 5, then opens the chat history with that message id and entrance
     * plus the constant 17.
     */
    private void gotoChatHistory(int articleId, int commentId, int replyUserId){
        int authorId = UmsAnalytics.getUserId();
        int messageId = mFragment.getMessageId();
        UmsAnalytics.postEventWithParams("check_all_comment_conversation", createUmsParams(authorId, String.valueOf(messageId), "5"));
        ArticleChatHistoryActivity.invoke(mContext, articleId, commentId, replyUserId, 17, String.valueOf(messageId), "5");
    }

    /**
     * Wraps the user id, object id and entrance as string values of an ArticleUmsParam, each put
     * with its own number from 1 to 3.
     */
    private UmsParams createUmsParams(int userid, String objectid, String entrance){
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(userid), 1);
        params.put("objectid", objectid, 2);
        params.put("entrance", entrance, 3);
        return params;
    }

    /**
     * Opens the commenter's profile by user id and name; from is passed through unchanged, 9 from
     * comment rows.
     */
    private void gotoOtherInfo(CommentEntity item, String from) {
        ActivityUtils.startUserInfoActivty(mContext,
                String.valueOf(item.getUserId()), item.getUsername(), from);
    }

    /**
     * The caller already passes the row position less one, and videoNum is subtracted on top: with
     * the header at row 0 and one video, a tap on row 3 opens picture index 1.
     */
    private void gotoPicturePage(ArrayList<ImageEntity> picList, int index) {

        Intent intent = new Intent(mContext, ArticlePictureTextActivity.class);
        intent.putExtra("key_page_type",
                2);
        intent.putExtra("key_pic_list", picList);
        intent.putExtra("key_pic_index", index - videoNum );
        mContext.startActivity(intent);
    }

    /**
     * Returns 0 to hide the pinned header, 2 on the row just above the next label, and 1
     * otherwise.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        isPinnedHeaderGone = false;
        //无头部
        if (position <= 0) {
            isPinnedHeaderGone = true;
            return 0;
        }

        // The header stays hidden until the list reaches the second label; with one label or none
        // this check is skipped and the state comes from the section lookup below.
        if (mLabelPositionList != null && mLabelPositionList.size() > 1) {
            int nextlabelPosition = mLabelPositionList.get(1);
            if (position < nextlabelPosition) {
                isPinnedHeaderGone = true;
                return 0;
            }
        }

        // A negative binarySearch result is turned into the index of the label above the row.
        // With labels [2, 10], positions 0 to 9 return 0 and position 10 onward returns 1.
        // State 2 is reached on any row directly above the next label.
        int section = getSectionForPosition(position);
        if (section < 0) {
            section = -section - 2;
        }
        //无头部 或 被下一顶替
        int nextSectionPosition = getPositionForSection(section + 1);
        // getPositionForSection answers -1 past the last section, so every row after the final
        // label gets state 1.
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return 2;
        }

        return 1;
    }

    /**
     * Fills the pinned header's counts only when the position is exactly a label row.
     */
    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        //更新列表 中顶部 item 点赞数，评论数
        int section = getSectionForPosition(position);
        if (section < 0) {
            return;
        }

        // Without a header entity the pinned header keeps the counts it already shows.
        if (headerEntity != null) {
            TextView upCount = (TextView) header.findViewById(R.id.txtupcount);
            upCount.setText("赞 " + headerEntity.getUpCount());
            TextView replyCount = (TextView) header.findViewById(R.id.txtreplay);
            replyCount.setText("评论 " + headerEntity.getCommentCount());
        }
    }

    @Override
    public void configureFirstVisibleItem(int position) {

    }

    /**
     * A section outside the list, or no list at all, gives -1, which callers read as no such
     * section.
     */
    @Override
    public int getPositionForSection(int section) {
        //所有分割线所在位置
        if (mLabelPositionList == null || section < 0 || section >= mLabelPositionList.size()) {
            return -1;
        }
        return mLabelPositionList.get(section).intValue();
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions outside the adapter's items, or a missing label list, give -1.
        if (position < 0 || position >= getCount() || mLabelPositionList == null) {
            return -1;
        }

        // Arrays.binarySearch returns the section index for a label position and minus the
        // insertion point minus one for any other; with labels [2, 10], position 10 gives 1 and
        // position 5 gives -2. The result is only right while the list is sorted ascending.
        int index = Arrays.binarySearch(mLabelPositionList.toArray(), position);
        LogUtil.d("getSectionForPosition", "  index: " + position);
        return index;
    }

    /**
     * One text per label, in section order.
     */
    @Override
    public Object[] getSections() {
        //所有分割线文字
        return mLabelTextList.toArray();
    }

    /**
     * Returns the full width of the default display in pixels, not the width of the list itself.
     */
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


}
