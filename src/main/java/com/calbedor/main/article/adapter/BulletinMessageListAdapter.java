/*
 * Turns a list of BulletinPageAdapterViewData into six kinds of list rows: article, author header,
 * attachment picture, action bar, comment list and related-series list. getItemViewType maps each
 * item's getType() to a row kind. getView then inflates that row's layout and caches its views in
 * a holder kept in the view tag, or reuses the cached holder, and binds the item's payload. User
 * actions go out through a BulletinMessageAction listener that the caller sets. Some state lives
 * in the adapter rather than in the views, so recycled rows stay consistent: approved message ids,
 * the last long-pressed picture URL (read later by the popup's save button), and a one-shot flag
 * that collapses the series list. Saving a picture runs in AsyncSaveImage, off the UI thread.
 */
package com.calbedor.main.article.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.BulletinPageAdapterViewData;
import com.calbedor.main.article.bean.BulletinPageArticleCarSeriesEntity;
import com.calbedor.main.article.bean.BulletinPageArticleCarSeriesList;
import com.calbedor.main.article.bean.BulletinPageArticleModeEntity;
import com.calbedor.main.article.bean.BulletinPageAttachmentEntity;
import com.calbedor.main.article.bean.BulletinPageCommentEntity;
import com.calbedor.main.article.bean.BulletinPageCommentItemEntity;
import com.calbedor.main.article.bean.BulletinPageListItemHeader;
import com.calbedor.main.article.bean.BulletinPageListItemViewAction;
import com.calbedor.main.article.servant.BulletinUpCountServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.PluginUtil;
import com.calbedor.main.article.view.ListViewForScrollView;
import com.calbedor.main.article.view.ListViewForScrollViewContainer;
import com.calbedor.main.article.view.NoScrollListView;
import com.calbedor.main.article.view.PopupWindowManager;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.mainlib.utils.FileUtil;
import com.calbedor.mainlib.utils.ImageUtils;
import com.calbedor.webview.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the base ArrayListAdapter for mList (the row data) and mContext. mContext is passed
 * where an Activity is required, so it is an Activity here.
 */
public class BulletinMessageListAdapter extends ArrayListAdapter<BulletinPageAdapterViewData> {
    private static final String TAG = "BulletinMessageListAdapter";

    /**
     * Stays null until setBulletinMessageActionListener is called. The click handlers that
     * null-check it then do nothing.
     */
    private BulletinMessageAction mActionListener;
    /**
     * Built once in the constructor and shared by every attachment row. Each long-press moves its
     * offset and shows it again.
     */
    private PopupWindowManager mPopupWindowManager;
    /**
     * Written by an attachment long-press and read by the popup's save button, so a save always
     * uses the picture pressed last.
     */
    private String mImageUrl;
    /**
     * The popup's only button. Its measured size centres the popup over the pressed image.
     */
    private Button saveBtn;

    /**
     * Ids of messages approved through this adapter. Lookups use contains(), which depends on
     * ApprovaledEntity.equals comparing messageId. Entries are added on approval and never removed
     * by this class.
     */
    private ArrayList<ApprovaledEntity> approvaledList;

    /**
     * One-shot flag. When true, the next bind of a series row collapses its inner adapter to
     * single-count mode and clears the flag. Later binds keep whatever the user toggled.
     */
    private boolean mInitSeriesView;
    /**
     * Colour values cached by resetDrawbleAndColor so getView does not resolve resources on every
     * bind.
     */
    private int mtxtColor01;
    private int mtxtColor16;
    private int mtxtColor06;
    private int mBgColor01;
    private int mBgColor28;
    private int mBgColor29;
    private int mBgColor31;
    private int mBgColor33;
    private int mBgColor35;

    /**
     * Colours are loaded before the popup is built. Both need mContext, which the super
     * constructor sets, so that call must come first.
     */
    public BulletinMessageListAdapter(Activity activity) {
        super(activity);
        resetDrawbleAndColor();
        approvaledList = new ArrayList<ApprovaledEntity>();
        iniPopupWindow();
    }

    /**
     * Resolves each colour by resource name through ResUtil. It is public so callers can reload
     * them. Rows already on screen only show new values once getView rebinds them, for example
     * after notifyDataSetChanged.
     */
    public void resetDrawbleAndColor() {
        mtxtColor01 = ResUtil.getColor(mContext, "ahlib_textcolor01");
        mtxtColor16 = ResUtil.getColor(mContext, "ahlib_textcolor16");
        mtxtColor06 = ResUtil.getColor(mContext, "ahlib_textcolor06");
        mBgColor01 = ResUtil.getColor(mContext, "ahlib_bgcolor01");
        mBgColor28 = ResUtil.getColor(mContext, "ahlib_bgcolor28");
        mBgColor29 = ResUtil.getColor(mContext, "ahlib_bgcolor29");
        mBgColor31 = ResUtil.getColor(mContext, "ahlib_bgcolor31");
        mBgColor35 = ResUtil.getColor(mContext, "ahlib_bgcolor35");
        mBgColor33 = ResUtil.getColor(mContext, "ahlib_bgcolor33");
    }

    public void setBulletinMessageActionListener(BulletinMessageAction listener) {
        this.mActionListener = listener;
    }

    /**
     * Wraps a message id so it can be searched for in approvaledList by value rather than by
     * reference.
     */
    static class ApprovaledEntity {

        private int messageId;

        public ApprovaledEntity(int msgId) {
            messageId = msgId;
        }

        public int getMessageId() {
            return messageId;
        }

        public void setMessageId(int messageId) {
            this.messageId = messageId;
        }

        /**
         * True only for another ApprovaledEntity with the same messageId. Null or any other type
         * gives false. For example, new ApprovaledEntity(42) matches an entry created with 42.
         */
        @Override
        public boolean equals(Object arg0) {
            boolean ret = false;

            if (arg0 != null && arg0 instanceof ApprovaledEntity) {
                ApprovaledEntity entity = (ApprovaledEntity) arg0;
                if (entity.getMessageId() == messageId) {
                    ret = true;
                }
            }

            return ret;
        }

    }

    /**
     * Callbacks from row views to the owner. The reply button fires commentBtnJump, share fires
     * shareActin, an attachment tap fires attachClick, a comment-list tap fires
     * commentListLayoutOnclick, the comment box fires commentAction, and collapsing the series
     * list fires onGoBackTop with the row position.
     */
    public interface BulletinMessageAction {
        public void upCountAction(int upcount);

        public void commentAction(int messageId);

        public void shareActin(int messageId, String shareUrl);

        public void commentBtnJump(int messageId);

        public void attachClick(BulletinPageAttachmentEntity attachment);

        public void commentListLayoutOnclick(int messageId);

        public void onGoBackTop(int index);
    }

    /**
     * Arms the one-shot collapse applied at the next series-row bind.
     */
    public void setInitSeriesView(boolean init) {
        this.mInitSeriesView = init;
    }

    /**
     * Types 1 to 5 map to the same value. A null item or any other type falls to 0, the article
     * row. For example, type 7 returns 0 and inflates the article layout, but its binding only
     * fills the row when the payload is a BulletinPageArticleModeEntity.
     */
    @Override
    public int getItemViewType(int position) {
        int ret = 0;
        BulletinPageAdapterViewData item = mList.get(position);
        // A null entry counts as an article row rather than failing in the switch.
        if (null == item) {
            return ret;
        }

        if (item == null) {
        } else if (item != null) {
            switch (item.getType()) {
            case 1:
                ret = 1;
                break;
            case 2:
                ret = 2;
                break;
            case 3:
                ret = 3;
                break;
            case 4:
                ret = 4;
                break;
            case 5:
                ret = 5;
                break;
            default:
                break;
            }
        }
        return ret;
    }

    // 6 different types for Item
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Works in two steps. It first inflates a layout and builds its holder, or takes the cached
     * holder from a recycled view. It then binds the item by the same row kind. The holder casts
     * are valid because ListView only passes back a convertView of the same view type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        HeaderViewHolder headerViewHolder = null;
        AttachmentViewHolder attachViewHolder = null;
        ActionViewHolder actionViewHolder = null;
        CommentListViewHolder commentListHolder = null;
        ArticleViewHolder articleViewHolder = null;
        ArticleSeriesViewHolder articleSeriesViewHolder = null;

        // Fetched once and used by every binding branch below.
        BulletinPageAdapterViewData item = mList.get(position);
        // No recycled view: inflate the layout for this row kind and look up its child views once,
        // storing them in the tag.
        if (v == null) {
            switch (getItemViewType(position)) {
            case 0:
                // Article row: thumbnail, title, date and reply count.
                v = mContext.getLayoutInflater().inflate(R.layout.bulletin_page_article_item, null);
                articleViewHolder = new ArticleViewHolder();
                articleViewHolder.contentContainer = (RelativeLayout) v.findViewById(R.id.bulletin_article_list_row);
                articleViewHolder.shadowTitle = (ImageView) v.findViewById(R.id.shadow_line_in_title);
                articleViewHolder.txtArticleTop = (TextView) v.findViewById(R.id.bulletin_page_article_row_title);
                articleViewHolder.articleImage = (RemoteImageView) v.findViewById(R.id.bulletin_article_list_item_image);
                articleViewHolder.title = (TextView) v.findViewById(R.id.bulletin_article_list_item_title);
                articleViewHolder.txtDate = (TextView) v.findViewById(R.id.bulletin_article_list_item_date);
                articleViewHolder.txtCount = (TextView) v.findViewById(R.id.bulletin_article_list_item_count);
                v.setTag(articleViewHolder);
                break;
            case 1:
                // Author header row: avatar, name, date, optional body text and optional section
                // title.
                v = mContext.getLayoutInflater().inflate(R.layout.bulletin_content_header_list_row, null);
                headerViewHolder = new HeaderViewHolder();

                headerViewHolder.contentEditLayout = (RelativeLayout) v.findViewById(R.id.bulletin_content_edit_layout);
                headerViewHolder.titleLayout = (RelativeLayout) v.findViewById(R.id.bulletin_page_article_header_title_layout);
                headerViewHolder.tvHeaderTitle = (TextView) v.findViewById(R.id.bulletin_page_article_header_title);
                headerViewHolder.userImg = (RemoteImageView) v.findViewById(R.id.bulletin_editor_item_user_img);
                headerViewHolder.userName = (TextView) v.findViewById(R.id.bulletin_editor_item_username);
                headerViewHolder.txtDate = (TextView) v.findViewById(R.id.bulletin_editor_item_date);
                headerViewHolder.txtContent = (TextView) v.findViewById(R.id.bulletin_item_content);
                headerViewHolder.shadowTitle = (ImageView) v.findViewById(R.id.shadow_line_in_title);
                v.setTag(headerViewHolder);
                break;
            case 2:
                // Attachment row: one picture with an optional play icon overlay.
                v = mContext.getLayoutInflater().inflate(R.layout.bulletin_content_attachment_list_row, null);
                attachViewHolder = new AttachmentViewHolder();
                attachViewHolder.container = (RelativeLayout) v.findViewById(R.id.bulletin_attach_container);
                attachViewHolder.imgPlay = (ImageView) v.findViewById(R.id.bulletin_page_play_icon);
                attachViewHolder.imgAttatchment = (RemoteImageView) v.findViewById(R.id.bulletin_content_attachment_img);
                v.setTag(attachViewHolder);
                break;
            case 3:
                // Action bar: approve, reply and share buttons with their counts.
                v = mContext.getLayoutInflater().inflate(R.layout.bulletin_content_action_list_row, null);
                actionViewHolder = new ActionViewHolder();
                actionViewHolder.container = (RelativeLayout) v.findViewById(R.id.bulletin_action_container);
                actionViewHolder.approvalLayout = (RelativeLayout) v.findViewById(R.id.bulletin_action_approval_layout);
                actionViewHolder.replyLayout = (RelativeLayout) v.findViewById(R.id.bulletin_action_reply_layout);
                actionViewHolder.shareLayout = (RelativeLayout) v.findViewById(R.id.bulletin_action_share_layout);

                actionViewHolder.imgApproval = (ImageView) v.findViewById(R.id.bulletin_content_imgApproval);
                actionViewHolder.txtApproval = (TextView) v.findViewById(R.id.bulletin_content_ApprovalLabel);
                actionViewHolder.imgShare = (ImageView) v.findViewById(R.id.bulletin_content_share);
                actionViewHolder.imgReply = (ImageView) v.findViewById(R.id.bulletin_content_imgReply);
                actionViewHolder.txtReply = (TextView) v.findViewById(R.id.bulletin_content_replayLabel);
                v.setTag(actionViewHolder);
                break;
            case 4:
                // Comment rows each own a BulletinPageCommentAdapter, attached once to the inner
                // list here. Later binds only replace its data.
                v = mContext.getLayoutInflater().inflate(R.layout.bulletin_page_comment_list_row, null);
                commentListHolder = new CommentListViewHolder();
                commentListHolder.commentAdapter = new BulletinPageCommentAdapter(mContext);
                commentListHolder.container = (RelativeLayout) v.findViewById(R.id.bulletin_page_comment_container);
                commentListHolder.commentLine = (ImageView) v.findViewById(R.id.bulletin_page_comment_line);
                commentListHolder.commentListContainer = (ListViewForScrollViewContainer) v.findViewById(R.id.bulletin_page_commentlist_container);
                commentListHolder.commentList = commentListHolder.commentListContainer.getListView();
                commentListHolder.commentList.setAdapter(commentListHolder.commentAdapter);
                commentListHolder.ahUnifiedComment = (TextView) v.findViewById(R.id.bulletin_page_item_comment);
                commentListHolder.lineContainer = (RelativeLayout) v.findViewById(R.id.item_line_container);
                commentListHolder.messageLine = (ImageView) v.findViewById(R.id.bulletin_page_message_item_line);
                v.setTag(commentListHolder);
                break;
            case 5:
                // Series rows each own a BulletinPageSeriesAdapter, set on the non-scrolling inner
                // list once at creation.
                articleSeriesViewHolder = new ArticleSeriesViewHolder();
                v = mContext.getLayoutInflater().inflate(R.layout.bulletin_page_article_series_row, null);
                articleSeriesViewHolder.seriesListView = (NoScrollListView) v.findViewById(R.id.bulletin_page_serieslist_container);
                articleSeriesViewHolder.seriesAdapter = new BulletinPageSeriesAdapter(mContext);
                articleSeriesViewHolder.seriesListView.setAdapter(articleSeriesViewHolder.seriesAdapter);
                articleSeriesViewHolder.shadowBottom = (ImageView) v.findViewById(R.id.shadow_line_series_bottom);
                articleSeriesViewHolder.llSeriesTitleLayout = (RelativeLayout) v.findViewById(R.id.bulletin_article_series_title_layout);
                articleSeriesViewHolder.tvSeriesTitle = (TextView) v.findViewById(R.id.bulletin_article_series_title);
                articleSeriesViewHolder.llSeriesBrowseLayout = (LinearLayout) v.findViewById(R.id.bulletin_article_series_browse_content);
                articleSeriesViewHolder.tvSeriesBrowse = (TextView) v.findViewById(R.id.bulletin_article_series_browse);
                v.setTag(articleSeriesViewHolder);
                break;
            default:
                break;
            }
        } else {
            // Recycled view: the tag holds the holder stored when this view was first inflated for
            // the same row kind.
            switch (getItemViewType(position)) {
            case 0:
                articleViewHolder = (ArticleViewHolder) v.getTag();
                break;
            case 1:
                headerViewHolder = (HeaderViewHolder) v.getTag();
                break;
            case 2:
                attachViewHolder = (AttachmentViewHolder) v.getTag();
                break;
            case 3:
                actionViewHolder = (ActionViewHolder) v.getTag();
                break;
            case 4:
                commentListHolder = (CommentListViewHolder) v.getTag();
                break;
            case 5:
                articleSeriesViewHolder = (ArticleSeriesViewHolder) v.getTag();
                break;
            default:
                break;
            }
        }

        // Binding. Each branch checks the payload type first. If the payload does not match, the
        // row keeps whatever a recycled view last showed.
        switch (getItemViewType(position)) {
        case 0:
            Object articleObj = item.getListItem();
            if (articleObj != null && articleObj instanceof BulletinPageArticleModeEntity) {
                BulletinPageArticleModeEntity article = (BulletinPageArticleModeEntity) articleObj;
                // The placeholder is set before the URL so a recycled row does not show the
                // previous article's image while the new one loads.
                articleViewHolder.articleImage.setImageDrawable(ResUtil.getDrawable(mContext, "ahlib_logo_180_136"));
                articleViewHolder.articleImage.setImageUrl(article.getImg());
                articleViewHolder.title.setText(article.getTitle());
                articleViewHolder.txtDate.setText(article.getCreateTime() + "");
                // The count gets a fixed suffix. For example, 8 replies shows as "8评".
                articleViewHolder.txtCount.setText(article.getReplyCount() + "评");

                // Colours are reapplied on every bind so resetDrawbleAndColor takes effect on
                // recycled rows.
                articleViewHolder.contentContainer.setBackgroundColor(mBgColor01);
                articleViewHolder.txtArticleTop.setBackgroundColor(mBgColor28);
                articleViewHolder.shadowTitle.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shadow));
                articleViewHolder.title.setTextColor(mtxtColor06);
                articleViewHolder.txtDate.setTextColor(mtxtColor01);
                articleViewHolder.txtCount.setTextColor(mtxtColor01);

            }
            break;
        case 1:
            Object headerObj = item.getListItem();
            if (headerObj != null && headerObj instanceof BulletinPageListItemHeader) {
                BulletinPageListItemHeader header = (BulletinPageListItemHeader) headerObj;
                // Captured as final so the click listeners below use this item's author, not
                // whichever item the view shows later.
                final int memberId = header.getMemberId();
                final String authorName = header.getAuthorName();
                final String userImg = header.getHeadImg();
                String userName = header.getAuthorName();
                String strDate = header.getPublishTime();
                String strContent = header.getContent();
                final String blogUrl = header.getBlogUrl();

                // The default avatar covers recycled content until the remote image arrives.
                headerViewHolder.userImg.setImageResource(R.drawable.header_author);
                headerViewHolder.userImg.setImageUrl(userImg);
                headerViewHolder.userName.setText(userName);
                headerViewHolder.txtDate.setText(strDate);

                headerViewHolder.contentEditLayout.setBackgroundColor(mBgColor01);
                // The section title is shown only on headers flagged with isShowHeadView.
                if (header.isShowHeadView()) {
                    headerViewHolder.titleLayout.setVisibility(View.VISIBLE);
                    headerViewHolder.tvHeaderTitle.setBackgroundColor(mBgColor28);
                } else {
                    headerViewHolder.titleLayout.setVisibility(View.GONE);
                }
                // TextUtils.isEmpty treats null and "" alike, so the body text is hidden in both
                // cases.
                if (TextUtils.isEmpty(strContent)) {
                    headerViewHolder.txtContent.setVisibility(View.GONE);
                } else {
                    headerViewHolder.txtContent.setVisibility(View.VISIBLE);
                    headerViewHolder.txtContent.setText(strContent);
                }

                headerViewHolder.txtDate.setTextColor(mtxtColor01);
                headerViewHolder.txtContent.setTextColor(mtxtColor06);
                headerViewHolder.shadowTitle.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shadow));

                // Avatar tap: with no blog URL, it opens the author's profile through
                // gotoOtherInfo. Otherwise it opens the URL in CommBrowserActivity. A new listener
                // is set on each bind so a recycled row acts on its current item.
                headerViewHolder.userImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (TextUtils.isEmpty(blogUrl)) {
                            gotoOtherInfo(memberId, authorName);
                        } else {
                            CommBrowserActivity.invoke(mContext, blogUrl);
                        }

                    }
                });

                // The name uses the same rule as the avatar, so both open the same destination.
                headerViewHolder.userName.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (TextUtils.isEmpty(blogUrl)) {
                            gotoOtherInfo(memberId, authorName);
                        } else {
                            CommBrowserActivity.invoke(mContext, blogUrl);
                        }

                    }
                });
            }
            break;
        case 2:
            // Unlike the other branches, this colour is looked up by name on each bind rather than
            // read from the cached fields.
            attachViewHolder.container.setBackgroundColor(ResUtil.getColor(mContext, "ahlib_bgcolor29"));
            Object attachmentObj = item.getListItem();
            if (attachmentObj != null && attachmentObj instanceof BulletinPageAttachmentEntity) {
                BulletinPageAttachmentEntity attachment = (BulletinPageAttachmentEntity) attachmentObj;
                // The placeholder is shown before the remote load so recycled rows do not flash
                // the previous picture.
                attachViewHolder.imgAttatchment.setImageDrawable(ResUtil.getDrawable(mContext, "ahlib_logo_640_480"));
                // Type 0 is treated as a still picture: no play icon, and it can be long-pressed
                // to save. Any other value shows the play icon and cannot be saved.
                final int attachmentType = attachment.getType();
                final String picUrl = attachment.getPicUrl();
                // the row position is kept in the view id for the click handler
                attachViewHolder.imgAttatchment.setId(position);
                if (0 == attachmentType) {
                    attachViewHolder.imgAttatchment.setImageUrl(picUrl);
                    attachViewHolder.imgPlay.setVisibility(View.INVISIBLE);
                } else {
                    attachViewHolder.imgAttatchment.setImageUrl(picUrl);
                    attachViewHolder.imgPlay.setVisibility(View.VISIBLE);
                }

                // A long-press only acts on a type-0 attachment with a non-empty URL. Returning
                // true consumes the long-press so the normal click does not also fire.
                attachViewHolder.imgAttatchment.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {

                        LogUtil.d(TAG, "onLongClick.....");
                        if (!TextUtils.isEmpty(picUrl) &&
                                0 == attachmentType) {
                            // Stored in the adapter field because the popup and its save button
                            // are shared by all rows.
                            mImageUrl = picUrl;
                            // Centres the popup over the picture. For a 600x400 image and a 200x80
                            // button, the offset is (200, 160). The button is measured here if the
                            // popup has not been shown before.
                            if (saveBtn.getMeasuredWidth() == 0) {
                                saveBtn.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            }
                            mPopupWindowManager.setOffset(v.getMeasuredWidth() / 2 - saveBtn.getMeasuredWidth() / 2, v.getMeasuredHeight() / 2
                                    - saveBtn.getMeasuredHeight() / 2);
                            mPopupWindowManager.showStatusPopup(v);
                            // Records an analytics count for the long-press through UMengHelper.
                            UMengHelper.addUMengCount("v460_article_bulletinPage", "文章-快报最终页-长按图片");
                            return true;
                        }

                        // Returning false leaves the event unconsumed for other attachments and
                        // empty URLs.
                        return false;
                    }
                });

                // At click time, the position is read back from the view id and the entry is taken
                // from mList. The cast assumes that entry is still an attachment.
                attachViewHolder.imgAttatchment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogUtil.d(TAG, "imgAttatchment onClick.....");
                        if (null != mActionListener) {
                            int p = v.getId();
                            BulletinPageAttachmentEntity attachmentEntity = (BulletinPageAttachmentEntity) mList.get(p).getListItem();
                            mActionListener.attachClick(attachmentEntity);
                        }
                    }
                });
            }
            break;
        case 3:
            Object actionObj = item.getListItem();
            // Action bar binding: counts, colours, approval state and the three button listeners.
            if (actionObj != null && actionObj instanceof BulletinPageListItemViewAction) {
                BulletinPageListItemViewAction action = (BulletinPageListItemViewAction) actionObj;
                // Final so the approve listener can show this count plus one after its animation.
                final int approvalCount = action.getUpCount();
                int replyCount = action.getReplyCount();
                final int messageId = action.getMessageId();
                final String shareUrl = action.getShareUrl();

                String strApproval = String.valueOf(approvalCount);
                String strReplyCount = String.valueOf(replyCount);

                actionViewHolder.txtApproval.setText(strApproval);
                actionViewHolder.txtReply.setText(strReplyCount);

                actionViewHolder.container.setBackgroundColor(mBgColor29);
                actionViewHolder.txtApproval.setTextColor(mtxtColor16);
                actionViewHolder.txtReply.setTextColor(mtxtColor16);
                actionViewHolder.approvalLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.content_bg));
                actionViewHolder.shareLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.content_bg));
                actionViewHolder.replyLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.content_bg));

                // The icon shows as pressed when this message id was approved earlier. The state
                // lives in approvaledList rather than in the view, so it survives recycling.
                if (approvaledList.contains(new ApprovaledEntity(messageId))) {
                    actionViewHolder.imgApproval.setImageResource(R.drawable.button_good_p);
                } else {
                    actionViewHolder.imgApproval.setImageResource(R.drawable.icon_good);
                }

                actionViewHolder.txtApproval.setText(String.valueOf(approvalCount));
                // Copied into finals so the listener animates the views of this bind.
                final TextView txtFinalApproval = actionViewHolder.txtApproval;
                final TextView txtReply = actionViewHolder.txtReply;
                final ImageView imgFinalApproval = actionViewHolder.imgApproval;

                // An already-approved message is ignored. Because the contains() test comes first,
                // checkLogin (which may open the login screen) only runs for a message not yet
                // approved. The id is recorded before the animation starts, so a second tap during
                // the animation does nothing.
                actionViewHolder.approvalLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (!approvaledList.contains(new ApprovaledEntity(messageId))
                                && checkLogin()) {
                            approvaledList.add(new ApprovaledEntity(messageId));
                            // For example, a count of 12 shows 13 and the pressed icon once the
                            // scale animation ends.
                            approvalClick(imgFinalApproval, txtFinalApproval, approvalCount);
                            bulletinUpCount(messageId);
                            UMengHelper.addUMengCount("v460_article_bulletinPage", "文章-快报最终页-点赞");
                        }

                    }
                });

                // Reply forwards the message id to the listener and does nothing without one.
                actionViewHolder.replyLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        if (null != mActionListener) {
                            mActionListener.commentBtnJump(messageId);
                        }

                    }
                });

                // Share passes both the id and this item's share URL.
                actionViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (null != mActionListener) {
                            mActionListener.shareActin(messageId, shareUrl);
                        }

                    }
                });

            }
            break;
        case 4:

            // Comment-row colours and backgrounds are reapplied on every bind, before the payload
            // check.
            commentListHolder.container.setBackgroundColor(mBgColor31);
            commentListHolder.messageLine.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_comment_item));
            commentListHolder.container.setBackgroundColor(mBgColor31);
            commentListHolder.commentListContainer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_comment_item));

            commentListHolder.ahUnifiedComment.setTextColor(mtxtColor01);
            commentListHolder.ahUnifiedComment.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bulletin_page_comment_content_bg));

            commentListHolder.commentLine.setBackgroundColor(mBgColor33);
            Object commentListObj = item.getListItem();
            if (commentListObj != null && commentListObj instanceof BulletinPageCommentItemEntity) {
                BulletinPageCommentItemEntity commentItemEntity = (BulletinPageCommentItemEntity) commentListObj;
                // The divider above the comments is shown only when the entity asks for it. It is
                // then given the section colour and a shadow.
                if (commentItemEntity.isShowDevierView) {
                    commentListHolder.lineContainer.setVisibility(View.VISIBLE);
                    commentListHolder.lineContainer.setBackgroundColor(mBgColor28);
                    commentListHolder.messageLine.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shadow));
                } else {
                    commentListHolder.lineContainer.setVisibility(View.GONE);
                }
                ArrayList<BulletinPageCommentEntity> commentList = commentItemEntity.getCommentList();
                final int msgId = commentItemEntity.getMessageId();

                // The inner adapter gets this row's comments and is told to redraw. Without the
                // notify, a recycled row would keep showing the previous message's comments.
                commentListHolder.commentAdapter.setList(commentList);
                commentListHolder.commentAdapter.notifyDataSetChanged();
                // Both the comment list and the comment box report the same message id, captured
                // as msgId.
                commentListHolder.commentListContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (null != mActionListener) {
                            mActionListener.commentListLayoutOnclick(msgId);
                        }

                    }
                });
                commentListHolder.ahUnifiedComment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        if (null != mActionListener) {
                            // The analytics count is recorded only when a listener exists to
                            // receive the comment action.
                            UMengHelper.addUMengCount("v460_article_bulletinPage", "文章-快报最终页-评论框");
                            mActionListener.commentAction(msgId);
                        }
                    }
                });
            }

            break;
        case 5:
            // Series row: the inner adapter gets the car series list, and the footer toggles
            // between one entry and all entries.
            articleSeriesViewHolder.seriesListView.setBackgroundColor(mBgColor35);
            Object seriesObj = item.getListItem();
            if (null != seriesObj && seriesObj instanceof BulletinPageArticleCarSeriesList) {
                BulletinPageArticleCarSeriesList seriesList = (BulletinPageArticleCarSeriesList) seriesObj;
                List<BulletinPageArticleCarSeriesEntity> list = seriesList.list;
                articleSeriesViewHolder.seriesAdapter.initData(list);
                // The one-shot collapse is applied here and then cleared, so only the first series
                // bind after setInitSeriesView(true) is forced to single-count mode.
                if (mInitSeriesView) {
                    articleSeriesViewHolder.seriesAdapter.setSingleCount(true);
                    mInitSeriesView = false;
                }
                articleSeriesViewHolder.tvSeriesBrowse.setText(seriesList.title);
                articleSeriesViewHolder.tvSeriesTitle.setBackgroundColor(mBgColor28);

                // The footer text is the title that SeriesOnclickListener writes into the data.
                // The arrow points up when the title equals the label written on expanding, and
                // down otherwise.
                if (seriesList.isShowFootView) {
                    articleSeriesViewHolder.llSeriesBrowseLayout.setVisibility(View.VISIBLE);
                    articleSeriesViewHolder.llSeriesBrowseLayout.setBackgroundColor(mBgColor29);
                    articleSeriesViewHolder.tvSeriesBrowse.setText(seriesList.title);
                    if ("收起更多相关车系".equals(articleSeriesViewHolder.tvSeriesBrowse.getText().toString())) {
                        articleSeriesViewHolder.tvSeriesBrowse.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                mContext.getResources().getDrawable(R.drawable.btn_more_up), null);
                    } else {
                        articleSeriesViewHolder.tvSeriesBrowse.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                mContext.getResources().getDrawable(R.drawable.btn_more_down), null);
                    }
                } else {
                    articleSeriesViewHolder.llSeriesBrowseLayout.setVisibility(View.GONE);
                }

                articleSeriesViewHolder.shadowBottom.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shadow));
                // A new listener is made on each bind, holding this holder, this data object and
                // this position.
                articleSeriesViewHolder.llSeriesBrowseLayout.setOnClickListener(new SeriesOnclickListener(articleSeriesViewHolder, seriesList, position));
            }
            break;

        default:
            break;
        }

        return v;
    }

    /**
     * Toggles the series list between one entry and all entries. The state label is stored in
     * seriesList.title, so the next getView picks the matching text and arrow. Collapsing also
     * posts onGoBackTop with the row position. The post runs after the current click finishes, so
     * the list has already been asked to rebind.
     */
    private class SeriesOnclickListener implements View.OnClickListener {
        private ArticleSeriesViewHolder seriesHolder;
        private BulletinPageArticleCarSeriesList seriesList;
        private int currentIndex;

        public SeriesOnclickListener(ArticleSeriesViewHolder seriesHolder, BulletinPageArticleCarSeriesList seriesList, int currentIndex) {
            this.seriesHolder = seriesHolder;
            this.seriesList = seriesList;
            this.currentIndex = currentIndex;
        }

        @Override
        public void onClick(View arg0) {
            // isSingleCount true means the list is collapsed, so this click expands it.
            if (seriesHolder.seriesAdapter.isSingleCount) {
                seriesList.title = "收起更多相关车系";
                seriesHolder.seriesAdapter.setSingleCount(false);
                UMengHelper.addUMengCount("v460_article_bulletinPage", "文章-快报最终页-关联车系-更多相关");
            } else {
                seriesList.title = "更多相关车系";
                seriesHolder.seriesAdapter.setSingleCount(true);
                seriesHolder.seriesListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mActionListener.onGoBackTop(currentIndex);
                    }
                });

            }

            // Rebinds every row so the footer label, arrow and inner list size all reflect the new
            // state.
            BulletinMessageListAdapter.this.notifyDataSetChanged();
        }

    }

    /**
     * Passes the approved message id to a new BulletinUpCountServant through getRequestParams.
     */
    private void bulletinUpCount(int messageId) {
        BulletinUpCountServant bulletinUpCountRequest = new BulletinUpCountServant();
        bulletinUpCountRequest.getRequestParams(messageId);
    }

    /**
     * Runs the scale animation on the approve icon. Only when it ends does it show the count plus
     * one, switch to the pressed icon and tag the view "1". For example, an upCount of 12 displays
     * "13".
     */
    private void approvalClick(final ImageView listenerView, final TextView approvalNumTv, final int upCount) {

        Animation animation = AnimationUtils
                .loadAnimation(mContext, R.anim.scale_big);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                approvalNumTv.setText(Integer.toString(upCount + 1));
                listenerView
                        .setImageResource(R.drawable.button_good_p);
                listenerView.setTag("1");

            }
        });

        listenerView.startAnimation(animation);
    }

    /**
     * Opens the user detail screen through PluginUtil with the id as a string, the name, and a
     * fixed third argument.
     */
    private void gotoOtherInfo(int userId, String userName) {
        PluginUtil.viewUserDetailInfo(mContext, String.valueOf(userId), userName, "6");
    }

    /**
     * Static, so it holds the Activity and URL it was given but no reference to the adapter. It
     * shows a progress dialog, copies the cached image file in the background, and returns 0 on
     * success or -1 on failure.
     */
    public static class AsyncSaveImage extends AsyncTask<Void, Integer, Integer> {
        private Activity context;
        private String mImageUrl;

        private Dialog creatingProgress;
        private TextView progress;
        private ProgressBar bar;
        private TextView progressContent;

        public AsyncSaveImage(Activity context, String imageUrl) {
            this.context = context;
            this.mImageUrl = imageUrl;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is sized from dp to pixels using display density. At density 2.0 this
            // gives 480 by 160 pixels.
            creatingProgress = new Dialog(context, R.style.Dialog_loading_noDim);
            Window dialogWindow = creatingProgress.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (240 * context.getResources().getDisplayMetrics().density); // 宽度
            lp.height = (int) (80 * context.getResources().getDisplayMetrics().density); // 高度
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            creatingProgress.setCanceledOnTouchOutside(false);
            creatingProgress.setContentView(R.layout.video_recorder_progress);
            progressContent = (TextView) creatingProgress.findViewById(R.id.progress_hint);
            progressContent.setText("保存中...");
            progress = (TextView) creatingProgress.findViewById(R.id.recorder_progress_progresstext);
            bar = (ProgressBar) creatingProgress.findViewById(R.id.recorder_progress_progressbar);
            // Shown on the UI thread before doInBackground starts, so progress updates always have
            // views to write to.
            creatingProgress.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progress.setText(values[0] + "%");
            bar.setProgress(values[0]);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int ret = -1;
            try {
                publishProgress(10);
                File file = FileUtil.getBitmapFile(mImageUrl);
                if (null != file) {
                    String fileName = System.currentTimeMillis() + ".jpg";
                    String targetFilePath = DiskUtil.SaveDir.getBulletinImg().getAbsolutePath() + "/" + fileName;
                    FileUtil.copyFile(file.getAbsolutePath(), targetFilePath);
                    publishProgress(90);
                    ImageUtils.saveImageToGallery(context, DiskUtil.SaveDir.getBulletinImg(), fileName);
                    ret = 0;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Published in every outcome, so the bar reaches 100 before the dialog closes.
            publishProgress(100);
            return ret;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (null != context) {
                creatingProgress.dismiss();
                if (0 == result) {
                    ToastUtils.showMessage(context, "保存成功", true);// "保存成功"
                } else {
                    ToastUtils.showMessage(context, "保存失败");// "保存失败"
                }
            }

        }
    }

    /**
     * Holds article row views, looked up once at inflate time.
     */
    static class ArticleViewHolder {
        public RelativeLayout contentContainer;
        public RemoteImageView articleImage;
        public TextView title;
        public TextView txtDate;
        public TextView txtCount;
        public TextView txtArticleTop;
        public ImageView shadowTitle;

    }

    /**
     * Holds header row views. The avatar and name carry the profile and blog click listeners.
     */
    static class HeaderViewHolder {
        public RelativeLayout contentEditLayout;
        public RelativeLayout titleLayout;
        public TextView tvHeaderTitle;
        public RemoteImageView userImg;
        public TextView userName;
        public TextView txtDate;
        public TextView txtContent;
        public ImageView shadowTitle;
    }

    /**
     * The picture view's id is overwritten with the row position on each bind.
     */
    static class AttachmentViewHolder {
        public RelativeLayout container;
        public RemoteImageView imgAttatchment;
        public ImageView imgPlay;
    }

    /**
     * The approval image and count are captured by the approve listener and updated after its
     * animation.
     */
    static class ActionViewHolder {
        public RelativeLayout container;
        public RelativeLayout approvalLayout;
        public RelativeLayout replyLayout;
        public RelativeLayout shareLayout;
        public ImageView imgApproval;
        public TextView txtApproval;
        public ImageView imgReply;
        public ImageView imgShare;
        public TextView txtReply;
    }

    /**
     * Each comment row keeps its own inner adapter here, so recycling the row reuses that adapter.
     */
    static class CommentListViewHolder {
        public RelativeLayout container;
        public ImageView commentLine;
        public ListViewForScrollViewContainer commentListContainer;
        public ListViewForScrollView commentList;
        public BulletinPageCommentAdapter commentAdapter;
        public TextView ahUnifiedComment;
        public RelativeLayout lineContainer;
        public ImageView messageLine;
    }

    /**
     * Keeps the series adapter whose isSingleCount is the row's expand or collapse state.
     */
    static class ArticleSeriesViewHolder {
        public NoScrollListView seriesListView;
        public BulletinPageSeriesAdapter seriesAdapter;
        public ImageView shadowBottom;
        public RelativeLayout llSeriesTitleLayout;
        public TextView tvSeriesTitle;
        public LinearLayout llSeriesBrowseLayout;
        public TextView tvSeriesBrowse;

    }

    /**
     * The popup is created with zero offsets; each long-press sets the real offset before showing
     * it. The save click dismisses the popup first, then starts a new AsyncSaveImage for the URL
     * from the last long-press. An AsyncTask can execute only once, so each save needs a new
     * instance.
     */
    private void iniPopupWindow() {

        mPopupWindowManager = new PopupWindowManager(mContext, R.layout.bulletin_popupwindow_item, 0, 0);
        saveBtn = (Button) mPopupWindowManager.findViewById(R.id.bulletin_popup_button);
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                LogUtil.d(TAG, "saveBtn.......");
                mPopupWindowManager.dismiss();
                new AsyncSaveImage(mContext, mImageUrl).execute();
                UMengHelper.addUMengCount("v460_article_bulletinPage", "文章-快报最终页-保存图片");
                return;
            }
        });
    }

    /**
     * When no user is logged in, it opens the login and register plugin, records where the request
     * came from, and returns false. The approval that triggered the check is not retried after the
     * login.
     */
    private boolean checkLogin() {
        boolean isHaveLogin = UserHelper.isLogin();
        if (!isHaveLogin) {
            PluginUtil.launchLoginAndRegistPlugin(mContext);
            UMengHelper.addUMengCount("v400_other_login_register", "登录注册来源-快报评论点赞");
        }
        return isHaveLogin;
    }

}
