/*
 * Binds an article or video comment list to a pinned-header ListView. Ordinary comment rows and
 * advert rows share one display list. Rows come from a CommentListResult whose labelPositionList
 * marks where each labelled section starts. A binary search over it maps a row to its section,
 * which drives both the label drawn inside the row and the pinned header state. Comment rows wire
 * like, reply, avatar, image, chat-history and long-press copy/report actions, and remember liked
 * comments locally so a rebind shows them as liked. Advert insertion goes through the section data
 * source callbacks, which expose the display list as one section and wrap adverts in
 * CommentEntity.
 */
package com.calbedor.main.article.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calbedor.advertsdk.common.adapter.AdvertVisFuncPlugin;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.emoj.utils.EmojStringUtil;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleChatHistoryActivity;
import com.calbedor.main.article.activitys.ArticleCommentActivity;
import com.calbedor.main.article.activitys.ArticlePictureTextActivity;
import com.calbedor.main.article.advert.adapter.SectionInsertMergerImpl;
import com.calbedor.main.article.advert.holder.AdvertCommentInfoHolder;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.CommentReportEntity;
import com.calbedor.main.article.bean.result.CommentListResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.fragment.ArticleCommentListFragment;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.pvpoint.PVCommentListUtil;
import com.calbedor.main.article.servant.CommentApprovalPostServant;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.view.CombinePinnedHeaderListView;
import com.calbedor.main.article.view.PopupMenuWindow;
import com.calbedor.main.article.view.ReportBottomSheetDialog;
import com.calbedor.main.article.view.switchnumber.IPraiseBean;
import com.calbedor.main.article.view.switchnumber.PraiseBean;
import com.calbedor.main.article.view.switchnumber.PraiseButton;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 评论列表适配器
 */
public class ArticleCommentListAdapter extends BaseAdapter implements SectionIndexer, //章节号
        CombinePinnedHeaderListView.CombinePinnedHeaderAdapter, SectionInsertMergerImpl.OnSectionValueDataSource<AdvertItemBean, Object> {

    /**
     * The comment-row holder from the latest getView call; it is reassigned on every non-advert
     * bind, and the advert branch uses its own local holder instead.
     */
    private ViewHolder holder;

    /**
     * Used both as a plain Context and as ArticleCommentActivity: reply clicks cast it, so
     * replying requires the host activity to be that class.
     */
    private Activity mContext;
    /**
     * Supplies rootFlag, news id and video id for analytics, and receives the reply target;
     * gotoOtherInfo does nothing when it is null.
     */
    private ArticleCommentListFragment mFragment;

    /**
     * Placeholder background shown behind comment images; reloaded together with mTextColor02 by
     * resetDrawableAndColor.
     */
    private Drawable mDefaultImage;
    private int mTextColor02;

    /**
     * displayList holds the rows, comments and wrapped adverts alike. labelTextList and
     * labelPositionList run in parallel, one title and one start row per section, and the start
     * rows must be ascending because they are binary searched.
     */
    private CommentListResult mCommentListResult;// 评论列表数据

    /**
     * While it holds a row index, getPinnedHeaderState reports 0 (no header) for that row; a query
     * for any other row resets it to -1.
     */
    private int mLocationPosition = -1;

    //点赞
    private CommentApprovalPostServant mApprovalPostServant = null;

    /**
     * Popup placement threshold: needShowBelow returns true when the anchor's y is smaller than
     * this value, so anchors nearer the top get their menu below the text.
     */
    private int minY = 0;

    //举报
    private List<CommentReportEntity> mReportEntities = new ArrayList<CommentReportEntity>();

    /**
     * Every popup created by setCommentLongClickListener that is still attached to a text view;
     * dissMissPopWindow walks it to close open menus.
     */
    private ArrayList<PopupMenuWindow> mPopWindowArray = new ArrayList<PopupMenuWindow>();

    /**
     * Only used as a string in long-press analytics records.
     */
    private int newsId;

    /**
     * Indexed by section, holding the label TextView most recently bound for each section's first
     * row. configureFirstVisibleItem uses it to hide the label while the pinned header shows the
     * same title. It is reallocated whenever the list changes.
     */
    private TextView[] mLabelTextViews;

    /**
     * Read only by the popup placement callback in setCommentLongClickListener.
     */
    public void setMinY(int minY) {
        this.minY = minY;
    }

    /**
     * appid is kept for likes, chat history and reports. list.labelTextList must be non-null
     * because its size sets the label array length. approvaledList starts empty, so no comment
     * counts as liked until it is tapped in this adapter instance.
     */
    public ArticleCommentListAdapter(Activity context, ArticleCommentListFragment fragment,
                                     CommentListResult list, int appid, int newsid) {
        this.mContext = context;
        this.mFragment = fragment;
        this.mCommentListResult = list;
        resetDrawableAndColor();
        approvaledList = new ArrayList<ArticleCommentListAdapter.CommentIdentify>();
        appId = appid;
        newsId = newsid;
        mLabelTextViews = new TextView[list.labelTextList.size()];
    }

    /**
     * Looks up the placeholder drawable and secondary text colour by resource name; calling it
     * again only affects rows bound afterwards.
     */
    public void resetDrawableAndColor() {
        mDefaultImage = ResUtil.getDrawable(mContext, "ahlib_logo_248_186");
        mTextColor02 = ResUtil.getColor(mContext, "ahlib_textcolor02");
    }

    /**
     * The count includes advert rows, since they live in displayList too.
     */
    @Override
    public int getCount() {
        return mCommentListResult.displayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentListResult.displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning false for every row means the ListView treats no row as clickable or selectable as
     * a whole; taps reach only the child views that have their own listeners.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public CommentListResult getList() {
        return mCommentListResult;
    }

    /**
     * A null list is ignored. Report reasons are replaced only when the new result carries some,
     * so an empty or null reportEntities keeps the previous ones. The label array is rebuilt empty
     * because its old references belong to the previous sections.
     */
    public void setList(CommentListResult list) {
        if (list != null) {
            this.mCommentListResult = list;

            if (!CollectionUtils.isEmpty(list.reportEntities)) {
                mReportEntities.clear();
                mReportEntities.addAll(list.reportEntities);
            }

            mLabelTextViews = new TextView[list.labelTextList.size()];

            notifyDataSetChanged();
        }
    }


    /**
     * Returns type 1 for rows wrapping an advert and 0 for comments. Together with
     * getViewTypeCount, this keeps the ListView from handing an advert view to a comment bind or
     * the reverse.
     */
    @Override
    public int getItemViewType(int position) {
        CommentEntity commentEntity = (CommentEntity) getItem(position);
        return commentEntity.getAdvert() != null ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The visibility plugin exists only after getAdvertVisFuncPlugin has been called. Only
        // recycled views are handed to it, and this happens before they are rebound to the new
        // position.
        if (mAdvertVisFuncPlugin != null && convertView != null) {
            mAdvertVisFuncPlugin.packVisibilityFunction(position, convertView);
        }

        // 当前焦点不在输入框上时清除焦点
        View focus = mContext.getCurrentFocus();
        // Clears focus held by any view that is not an EditText, so an input field being typed
        // into keeps its focus.
        if (focus != null && !(focus instanceof EditText)) {
            focus.clearFocus();
        }

        final CommentEntity commentEntity = (CommentEntity) mCommentListResult.displayList.get(position);

        // 是广告
        if (commentEntity.getAdvert() != null) {
            // inflateAdvertView reuses the recycled view's tag when there is one, so viewstyle
            // matters only when a new advert view is created.
            AdvertCommentInfoHolder holder = inflateAdvertView(convertView, commentEntity.getAdvert().viewstyle);
            holder.bindData(commentEntity.getAdvert(), 0);
            convertView = holder.getRootView();
        } else {// 非广告
            holder = null;
            // The row is inflated without a parent, so the XML root's layout params are not
            // applied. All child views are looked up once and cached in the tag.
            if (convertView == null) {
                LayoutInflater layoutInflater = mContext.getLayoutInflater();
                convertView = layoutInflater.inflate(R.layout.article_comment_item, null);

                holder = new ViewHolder();
                holder.container = (RelativeLayout) convertView.findViewById(R.id.article_comment_item_container);
                holder.ivheader = (AHPictureView) convertView.findViewById(R.id.article_comment_item_user_img);
                holder.ivheader.setDisplayOptions(AHDisplayOptions.newInstance(
                        mContext.getResources()).setRoundingParams(AHRoundingParams.asCircle()));

                holder.tvname = (TextView) convertView.findViewById(R.id.article_comment_item_username);
                holder.tvFloor = (TextView) convertView.findViewById(R.id.article_comment_item_floor);
                holder.tvcarname = (TextView) convertView.findViewById(R.id.article_comment_item_carname);
                holder.tvtime = (TextView) convertView.findViewById(R.id.article_comment_item_date);
                holder.tvcontent = (TextView) convertView.findViewById(R.id.article_comment_item_content);
                holder.tvoriginalcontent = (TextView) convertView.findViewById(R.id.article_comment_item_me);
                holder.tvoriginalComment = (TextView) convertView.findViewById(R.id.article_comment_item_me_content);
                holder.layoutOriginal = convertView.findViewById(R.id.article_comment_layout);
                holder.layoutReply = convertView.findViewById(R.id.article_comment_reply);

                holder.imgReply = (TextView) convertView.findViewById(R.id.article_comment_imgReply);
                holder.approvalLabel = (TextView) convertView.findViewById(R.id.article_comment_ApprovalLabel);
                holder.imgApproval = (ImageView) convertView.findViewById(R.id.article_comment_imgApproval);

                holder.replyImg = (AHPictureView) convertView.findViewById(R.id.article_comment_item_reply_img);
                holder.commentImg = (AHPictureView) convertView.findViewById(R.id.article_comment_item_img);
                holder.labelView = convertView.findViewById(R.id.article_comment_label_item_container);
                holder.labelTextView = (TextView) convertView.findViewById(R.id.article_comment_label_item_text);
                holder.relativeLayoutApproval = (LinearLayout) convertView.findViewById(R.id.article_comment_relativeLayout_approval);

                holder.pointerColor = convertView.findViewById(R.id.point_color);
                holder.tvHistoryComment = (TextView) convertView.findViewById(R.id.history_comment);
                holder.ivShenping = (AHPictureView) convertView.findViewById(R.id.article_comment_item_shenping);
                holder.ivAuthentication = (AHPictureView) convertView.findViewById(R.id.article_comment_item_authentication);
                holder.tvAuthor = (TextView) convertView.findViewById(R.id.article_comment_item_author);
                holder.tvFriend = (TextView) convertView.findViewById(R.id.article_comment_item_friend);
                holder.tvSourceAuthor = (TextView) convertView.findViewById(R.id.article_comment_item_source_author);
                holder.tvSourceFriend = (TextView) convertView.findViewById(R.id.article_comment_item_source_friend);
                holder.praiseButton = (PraiseButton) convertView.findViewById(R.id.praiseButton);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //精华评论
            if (commentEntity.isGodreply()) {
                holder.ivShenping.setVisibility(View.VISIBLE);
                holder.ivShenping.setPictureUrl("https://cdn.example/zrjcpk10/news_comment_shenping_1@3x.png");
            }else {
                holder.ivShenping.setVisibility(View.GONE);
            }


            // 是否点赞属性
            PraiseBean praiseBean = new PraiseBean();
            // Likes are keyed by comment id together with the hot flag, so the same comment shown
            // in the hot section and in the normal section is tracked as two separate entries.
            CommentIdentify commentIdentify = new CommentIdentify(commentEntity.getId(), commentEntity.isHotcomment());
            if (approvaledList.contains(commentIdentify)) {
                praiseBean.setIsPraised(true);
            } else {
                praiseBean.setIsPraised(false);
            }

            // 点赞数
            praiseBean.setLikeNumber(commentEntity.getUpCount());

            praiseBean.setObjecteId(-1);

            // On a tap, the local liked list and the count are updated before the request is
            // handed off. A later rebind of this row therefore builds a praised bean with the
            // raised count, without waiting for the server.
            holder.praiseButton.setData(praiseBean, new PraiseButton.ClickListener() {
                @Override
                public void onClick(IPraiseBean praise) {
                    approvaledList.add(new CommentIdentify(commentEntity.getId(), commentEntity.isHotcomment()));
                    commentEntity.setUpCount(commentEntity.getUpCount() + 1);
                    pushApproval(commentEntity);
                }
            });

            // The button width grows with the count: 0 to 8 gives 30dp, 9 to 98 gives 40dp, 99 to
            // 998 gives 45dp, and 999 or more gives 50dp. For example, a count of 120 passes the
            // first two checks and fails the third, ending at 45dp. The height stays at 30dp.
            int width = ScreenUtils.dpToPxInt(mContext, 30);
            if (commentEntity.getUpCount() >= 9) {
                width = ScreenUtils.dpToPxInt(mContext, 40);
            }
            if (commentEntity.getUpCount() >= 99) {
                width = ScreenUtils.dpToPxInt(mContext, 45);
            }
            if (commentEntity.getUpCount() >= 999) {
                width = ScreenUtils.dpToPxInt(mContext, 50);
            }
            int height = ScreenUtils.dpToPxInt(mContext, 30);

            // New params replace those from the layout, pinning the button to the parent's right
            // edge; this requires the parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.praiseButton.setLayoutParams(layoutParams);


            final ImageView imgView = holder.imgApproval;
            final TextView textView = holder.approvalLabel;

            // Captured so the listener can still tell which view was tapped after the shared
            // holder field has moved on to another row.
            final ViewHolder viewHolder = holder;
            View.OnClickListener replyClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mFragment.mTargetId = commentEntity.getId();

                    mFragment.targetBigPicUrl = commentEntity.getBigPicUrl();
                    mFragment.targetSmallPicUrl = commentEntity.getSmallPicUrl();

                    ((ArticleCommentActivity) mContext).setDrawerEditHint("回复 " + commentEntity.getUsername() + " 的评论");

                    // Taps on the comment text or on the quoted original pass true; only the reply
                    // button passes false.
                    boolean isReview = (viewHolder.tvcontent == v || viewHolder.tvoriginalComment == v);

                    ((ArticleCommentActivity) mContext).postComment(isReview);
                }
            };

            holder.imgReply.setOnClickListener(replyClickListener);
            holder.tvcontent.setOnClickListener(replyClickListener);
            holder.tvoriginalComment.setOnClickListener(replyClickListener);

            // A zero count shows an empty label rather than "0".
            if (commentEntity.getUpCount() != 0) {
                holder.approvalLabel.setText(Integer.toString(commentEntity.getUpCount()));
            } else {
                holder.approvalLabel.setText("");
            }

            holder.ivheader.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    gotoOtherInfo(commentEntity);
                }
            });

            holder.tvname.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    gotoOtherInfo(commentEntity);
                }
            });

            // 车主认证
            if (commentEntity.getCarownerlevels() == 1) {
                // Levels 1 to 3 each pick their own icon url and image info; any other level hides
                // the badge.
                ImageInfo imageInfo = NewsEntityFactory.generateImageInfo("IconURLConstant.icon_user_level_1");
                holder.ivAuthentication.setPictureUrl("https://cdn.example/zrjcpk10/news_new_carlevel1@3x.png", imageInfo);
                holder.ivAuthentication.setVisibility(View.VISIBLE);
            } else if (commentEntity.getCarownerlevels() == 2) {
                ImageInfo imageInfo = NewsEntityFactory.generateImageInfo("IconURLConstant.icon_user_level_2");
                holder.ivAuthentication.setPictureUrl("https://cdn.example/zrjcpk10/news_new_carlevel2@3x.png", imageInfo);
                holder.ivAuthentication.setVisibility(View.VISIBLE);
            } else if (commentEntity.getCarownerlevels() == 3) {
                ImageInfo imageInfo = NewsEntityFactory.generateImageInfo("IconURLConstant.icon_user_level_3");
                holder.ivAuthentication.setPictureUrl("https://cdn.example/zrjcpk10/news_new_carlevel3@3x.png", imageInfo);
                holder.ivAuthentication.setVisibility(View.VISIBLE);
            } else {
                holder.ivAuthentication.setVisibility(View.GONE);
            }

            // 用户头像
            if (!TextUtils.isEmpty(commentEntity.getUserHead())) {
                holder.ivheader.setPictureUrl(commentEntity.getUserHead());
                holder.ivheader.setDisplayOptions(AHDisplayOptions.newInstance(mContext.getResources()).setRoundingParams(AHRoundingParams.asCircle()));
            } else {
                holder.ivheader.setPictureUrl("");
            }

            // 评论图片
            String smallPic = commentEntity.getSmallPicUrl();
            if (!TextUtils.isEmpty(smallPic)) {
                // Comments flagged isadd show their image in the reply slot, and others in the
                // main slot. The unused slot is hidden so a recycled row never shows both, and
                // either image opens the large picture through sendShare.
                if (commentEntity.getIsadd()) {
                    holder.commentImg.setVisibility(View.GONE);
                    holder.replyImg.setVisibility(View.VISIBLE);
                    holder.replyImg.setBackground(mDefaultImage);
                    holder.replyImg.setPictureUrl(smallPic);
                    holder.replyImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            sendShare(commentEntity);
                        }
                    });
                } else {
                    holder.replyImg.setVisibility(View.GONE);
                    holder.commentImg.setVisibility(View.VISIBLE);
                    holder.commentImg.setBackground(mDefaultImage);
                    holder.commentImg.setPictureUrl(smallPic);
                    holder.commentImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendShare(commentEntity);
                        }
                    });
                }
            } else {
                holder.commentImg.setVisibility(View.GONE);
                holder.replyImg.setVisibility(View.GONE);
            }

            // 用户名
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            // Width 0 with weight 1 lets the name take whatever space its LinearLayout row has
            // left after the other children.
            holder.tvname.setLayoutParams(ll);

            String userName = commentEntity.getUsername();
            holder.tvname.setText(userName);
            // The floor text is always cleared.
            holder.tvFloor.setText("");

            // 回复内容
            holder.tvtime.setText(commentEntity.getReplytime());
            // Emoji codes are converted using the text's line height, so inline emoji match the
            // line size.
            holder.tvcontent.setText(EmojStringUtil.transhlate(mContext,
                    commentEntity.getReplycontent(), holder.tvcontent.getLineHeight()));

            // Each bind creates a new popup that replaces the one kept for this view in
            // mPopWindowArray.
            setCommentLongClickListener(holder.tvcontent, commentEntity);

            // 车系名
            if (!TextUtils.isEmpty(commentEntity.getCarName())) {
                holder.tvcarname.setText(commentEntity.getCarName());
                holder.tvcarname.setVisibility(View.VISIBLE);
            } else {
                holder.tvcarname.setVisibility(View.GONE);
            }

            // 源评及原评作者
            if (!TextUtils.isEmpty(commentEntity.getSourcecontent())) {
                // Without a source name the author line is hidden.
                if (!TextUtils.isEmpty(commentEntity.getSourcename())) {
                    holder.layoutOriginal.setVisibility(View.VISIBLE);
                    holder.tvoriginalcontent.setVisibility(View.VISIBLE);
                    holder.tvoriginalcontent.setText(EmojStringUtil.transhlate(mContext,
                            commentEntity.getSourcename(), holder.tvoriginalcontent.getLineHeight()));
                    holder.tvoriginalComment.setText(EmojStringUtil.transhlate(mContext,
                            commentEntity.getSourcecontent(), holder.tvoriginalcontent.getLineHeight()));

                    // The quoted text gets its own popup, so copying from it copies the quoted
                    // text rather than the reply.
                    setCommentLongClickListener(holder.tvoriginalComment, commentEntity);
                } else {
                    holder.layoutOriginal.setVisibility(View.VISIBLE);
                    holder.tvoriginalcontent.setVisibility(View.GONE);
                    holder.tvoriginalComment.setText(EmojStringUtil.transhlate(mContext,
                            commentEntity.getSourcecontent(), holder.tvoriginalcontent.getLineHeight()));

                    setCommentLongClickListener(holder.tvoriginalComment, commentEntity);
                }
            } else {
                // Without source content the whole quote block is hidden, whatever the source
                // name.
                holder.layoutOriginal.setVisibility(View.GONE);
            }

            // Adapter的item顶部分割条
            int section = getSectionForPosition(position);
            // Only a row that is exactly a section start gets a non-negative value; rows inside a
            // section get a negative insertion code and hide the label. With starts [0, 4, 10],
            // row 4 shows label 1 and row 5 shows none.
            if (section >= 0) {
                holder.labelView.setEnabled(false);
                holder.labelView.setVisibility(View.VISIBLE);

                String labelText = mCommentListResult.labelTextList.get(section);
                holder.labelTextView.setEnabled(false);
                holder.labelTextView.setText(labelText);

                // The length check covers an empty label array; the stored view is the one
                // configureFirstVisibleItem toggles.
                if (mLabelTextViews.length > 0) {
                    mLabelTextViews[section] = holder.labelTextView;
                }
            } else {
                holder.labelView.setVisibility(View.GONE);
            }

            if (commentEntity.isShowChat()) {//展示历史会话消息
                int historyCommentCount = commentEntity.getChatCount();
                holder.tvHistoryComment.setText(mContext.getString(R.string.common_show_history_comment, historyCommentCount));
                holder.tvHistoryComment.setVisibility(View.VISIBLE);
            } else {//不展示历史消息
                holder.tvHistoryComment.setVisibility(View.GONE);
            }
            // The listener is set even when the link is hidden, but a GONE view takes no taps, so
            // it fires only when the history count is shown.
            holder.tvHistoryComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoChatHistory(commentEntity.getId(), commentEntity.getUserId(), commentEntity.getSourcenameId());
                }
            });

            // Either of the two compere flags shows the author badge.
            if (commentEntity.iscompere() || commentEntity.isCompere()) {
                holder.tvAuthor.setVisibility(View.VISIBLE);
            } else {
                holder.tvAuthor.setVisibility(View.GONE);
            }
            // Only relation type 1 shows the friend badge; the source badges below apply the same
            // rules to the quoted author.
            if (commentEntity.getRelationtype() == 1) {
                holder.tvFriend.setVisibility(View.VISIBLE);
            } else {
                holder.tvFriend.setVisibility(View.GONE);
            }
            if (commentEntity.isSourceiscompere()) {
                holder.tvSourceAuthor.setVisibility(View.VISIBLE);
            } else {
                holder.tvSourceAuthor.setVisibility(View.GONE);
            }
            if (commentEntity.getSourcerelationtype() == 1) {
                holder.tvSourceFriend.setVisibility(View.VISIBLE);
            } else {
                holder.tvSourceFriend.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Maps the fragment's rootFlag to an entrance code and tag id. Flags 1, 23 and 55 give "1"
     * with the news id; 4 gives "3" with the video id; 27 gives "6" with the news id. Any other
     * flag, or no fragment, leaves "" and 0, and the start call still happens. For example, flag 4
     * with video id 88 records entrance "3" and passes "88".
     */
    private void gotoChatHistory(int id, int userId, int sourceUserId) {
        int userId1 = UmsAnalytics.getUserId();
        String entrance = "";
        int tagId = 0;
        if (mFragment != null) {
            int rootFlag = mFragment.getRootFlag();
            switch (rootFlag) {
                case 1:
                case 23:
                case 55:
                    entrance = "1";
                    tagId = mFragment.getNewsId();
                    break;
                case 4:
                    entrance = "3";
                    tagId = mFragment.getVideoId();
                    break;
                case 27:
                    entrance = "6";
                    tagId = mFragment.getNewsId();
                    break;
                default:
                    break;
            }
        }
        // The click is recorded before the page starts, using the analytics user id rather than
        // the comment author's id.
        PVCommentListUtil.recordAllClickPV(userId1, tagId, entrance);
        ArticleChatHistoryActivity.startChatHistoryActivity(mContext, id, userId, sourceUserId, appId, String.valueOf(tagId));
    }

    /**
     * 打开评论大图页
     */
    private void sendShare(CommentEntity item) {
        // Starts the picture activity with the comment's large image url; page type 7 and share
        // source 4 are passed as plain extras.
        Intent intent = new Intent(mContext, ArticlePictureTextActivity.class);
        intent.putExtra("key_page_type", 7);
        intent.putExtra("imageUrl", item.getBigPicUrl());

        intent.putExtra("shareSource", 4);
        mContext.startActivity(intent);
    }

    /**
     * Passes the commenter's id and name to the profile starter with a source code taken from
     * rootFlag. Flags 1, 23 and 27 give "1", 4 gives "3", 55 gives "5", and others give "". Note
     * that 27 and 55 map differently here than in gotoChatHistory. Without a fragment, nothing is
     * started.
     */
    private void gotoOtherInfo(CommentEntity item) {
        if (mFragment != null) {
            int rootFlag = mFragment.getRootFlag();
            String umsFrom = "";
            switch (rootFlag) {
                case 1:
                case 23:
                case 27:
                    umsFrom = "1";
                    break;
                case 4:
                    umsFrom = "3";
                    break;
                case 55:
                    umsFrom = "5";
                    break;
                default:
                    break;
            }
            ActivityUtils.startUserInfoActivty(mContext, String.valueOf(item.getUserId()), item.getUsername(), umsFrom);
        }
    }

    /**
     * Value key for a liked comment; equals compares the id and the hot flag, which is what
     * List.contains in getView relies on.
     */
    class CommentIdentify {
        public CommentIdentify(int _id, boolean _isHot) {
            CommentId = _id;
            IsHot = _isHot;
        }

        public int getCommentId() {
            return CommentId;
        }

        public boolean isIsHot() {
            return IsHot;
        }

        @Override
        public boolean equals(Object o) {
            boolean flag = false;
            if (o != null && getClass() == o.getClass()) {
                CommentIdentify another = (CommentIdentify) o;
                if (this.getCommentId() == another.getCommentId() && this.isIsHot() == another.isIsHot()) {
                    flag = true;
                }
            }
            return flag;
        }

        private int CommentId;
        private boolean IsHot;

    }

    /**
     * Child views of one comment row, cached in the row's tag on inflation so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        RelativeLayout container;
        TextView tvFloor;
        AHPictureView ivheader;
        AHPictureView ivAuthentication;
        AHPictureView ivShenping;
        TextView tvname;
        TextView tvcarname;
        TextView tvtime;
        TextView tvcontent;
        TextView tvoriginalcontent, tvoriginalComment;
        View layoutOriginal, layoutReply;

        TextView imgReply;//回复按钮

        TextView approvalLabel;
        ImageView imgApproval;

        LinearLayout relativeLayoutApproval;

        AHPictureView replyImg, commentImg;
        View labelView;
        TextView labelTextView;
        View pointerColor;

        TextView tvHistoryComment;

        TextView tvAuthor;
        TextView tvFriend;
        TextView tvSourceAuthor;
        TextView tvSourceFriend;

        PraiseButton praiseButton;
    }

    //已点赞的评论
    List<CommentIdentify> approvaledList;
    /**
     * App id passed to like requests, the chat history page and the report dialog.
     */
    private int appId;

    /**
     * 提交点赞
     */
    private void pushApproval(final CommentEntity commentEntity) {
        // The servant is created on the first like and reused afterwards; each like hands it the
        // app id and the comment id.
        if (mApprovalPostServant == null) {
            mApprovalPostServant = new CommentApprovalPostServant();
        }
        mApprovalPostServant.getRequestParams(appId, commentEntity.getId());
    }

    /**
     * Passes the like servant to RequestUtil for release; the servant is still null if no like was
     * ever sent.
     */
    public void releaseServant() {
        RequestUtil.releaseRequest(mApprovalPostServant);
    }

    // 返回值：0 不显示，1 显示，2 被下一分组顶起
    @Override
    public int getPinnedHeaderState(int position) {
        // Negative rows get state 0, meaning no header.
        if (position < 0 || (mLocationPosition != -1 && mLocationPosition == position)) {
            return 0;
        }

        mLocationPosition = -1;
        int section = getSectionForPosition(position);
        // A value below -1 means the row lies inside a section after its label, so it is mapped
        // back to that section (-2 to 0, -3 to 1, and so on).
        if (section < -1) {
            section = -section - 2;
        }
        // Example with section starts [0, 4, 10]: row 9 searches to -3 and maps to section 1. The
        // next section starts at 10, so row 9 is the last row of its section and the state is 2,
        // letting the next label push the header up. Row 5 gets 1. For the last section,
        // getPositionForSection returns -1, so the state stays 1.
        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

        int section = getSectionForPosition(position);

        // Same mapping as getPinnedHeaderState, so rows inside a section still show its title.
        if (section < -1) {
            section = -section - 2;
        }

        // getSections must hold Strings because the title is cast. The header view must contain
        // the label text id.
        if (section >= 0) {
            String title = (String) getSections()[section];
            TextView textView = (TextView) header.findViewById(R.id.article_comment_label_item_text);
            header.findViewById(R.id.point_color);
            textView.setText(title);
        }
    }

    /**
     * Called with the first visible row. The in-list label of that row's section is made INVISIBLE
     * while the pinned header shows the same title, and every other stored label is made VISIBLE
     * again. Only an exact section start gets a non-negative sectionPosition, so labels are hidden
     * only when the first visible row is a section's first row.
     */
    @Override
    public void configureFirstVisibleItem(int itemIndex) {

        LogUtil.d("ArticleCommentListAdapter", "position = " + itemIndex);

        int sectionPosition = getSectionForPosition(itemIndex);

        LogUtil.d("ArticleCommentListAdapter", "sectionPosition = " + sectionPosition);

        int headerState = getPinnedHeaderState(itemIndex);

        LogUtil.d("ArticleCommentListAdapter", "headerState = " + headerState);


        int length = mLabelTextViews.length;
        LogUtil.d("ArticleCommentListAdapter", "length = " + length);

        for (int i = 0; i < length; i++) {
            LogUtil.d("ArticleCommentListAdapter", "mLabelTextViews[" + i + "] = " + mLabelTextViews[i]);
            if (mLabelTextViews[i] != null) {
                mLabelTextViews[i].setVisibility((sectionPosition >= 0 && i == sectionPosition && (headerState == 2 || headerState == 1)) ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }


    @Override
    public int getPositionForSection(int section) {
        // The bounds come from labelTextList but the value from labelPositionList, so both lists
        // must have equal length. An out-of-range section gives -1.
        return (section >= 0 && section < mCommentListResult.labelTextList.size()) ? mCommentListResult.labelPositionList.get(section) : -1;
    }


    @Override
    public int getSectionForPosition(int position) {
        // Arrays.binarySearch returns the index of an exact match, or -(insertion point) - 1
        // otherwise. With starts [0, 4, 10], row 4 gives 1 and row 5 gives -3. A row before the
        // first start gives -1, the same as an out-of-range row.
        return (position >= 0 && position < getCount()) ? Arrays.binarySearch(mCommentListResult.labelPositionList.toArray(), position) : -1;
    }

    @Override
    public Object[] getSections() {
        // Titles in section order; each index matches the same index in labelPositionList.
        return mCommentListResult.labelTextList.toArray();
    }

    /**
     * 登录判断，未登录时跳转登录
     */
    private boolean checkLogin() {
        // Returns the current login state. When logged out, it also calls SchemaUtil.invokeLogin,
        // and the caller gets false.
        boolean isHaveLogin = UserHelper.isLogin();
        if (!isHaveLogin) {
            SchemaUtil.invokeLogin(mContext);
        }
        return isHaveLogin;
    }

    /**
     * Created lazily by getAdvertVisFuncPlugin; getView uses it only once it exists.
     */
    AdvertVisFuncPlugin mAdvertVisFuncPlugin;

    @Override
    public AdvertVisFuncPlugin getAdvertVisFuncPlugin() {
        if (mAdvertVisFuncPlugin == null) {
            mAdvertVisFuncPlugin = new AdvertVisFuncPlugin();
        }
        return mAdvertVisFuncPlugin;
    }

    @Override
    public List<List<Object>> getSectionValueData() {
        // Exposes the whole display list as one section, so adverts are placed by index within
        // displayList; a new outer list is built on every call.
        List<List<Object>> list = new ArrayList<List<Object>>();
        list.add(mCommentListResult.displayList);
        return list;
    }

    @Override
    public List<Object> getValueData(int pos) {
        // Only index 0 returns data; any higher index gives null.
        return pos < getSectionValueData().size() ? getSectionValueData().get(pos) : null;
    }

    @Override
    public boolean haveAdvertBean(Object object) {
        // True only for a CommentEntity that carries an advert; null and other types give false.
        CommentEntity articleListBean = null;
        if (object != null && object instanceof CommentEntity) {
            articleListBean = (CommentEntity) object;
        }
        return articleListBean != null && articleListBean.getAdvert() != null;
    }

    @Override
    public Object wrapperAdvertBean(AdvertItemBean advertItemBean) {
        // Wrapping the advert in an otherwise empty CommentEntity lets it sit in displayList,
        // where getItemViewType routes it to the advert branch.
        CommentEntity articleListBean = new CommentEntity();
        articleListBean.setAdvert(advertItemBean);
        return articleListBean;
    }

    @Override
    public int getFilterOffset(List<Object> listItemList, int advertPos) {
        // No offset is applied to advert positions.
        return 0;
    }

    public void dissMissPopWindow() {
        // Dismisses every popup still kept.
        if (!CollectionUtils.isEmpty(mPopWindowArray)) {
            for (int i = 0; i < mPopWindowArray.size(); i++) {
                // Entries with no popup window, or a window not currently showing, are skipped.
                if (mPopWindowArray.get(i) != null && mPopWindowArray.get(i).getmPopupWindow() != null
                        && mPopWindowArray.get(i).getmPopupWindow().isShowing()) {
                    mPopWindowArray.get(i).getmPopupWindow().dismiss();
                }
            }
        }
    }

    /**
     * Builds a fresh long-press menu for one text view. Item order matters: copy is index 0 and
     * report is index 1, and report is added only while report reasons are loaded. The text view
     * is tinted while the menu shows and cleared when it closes.
     */
    private void setCommentLongClickListener(final TextView commentView, final CommentEntity commentEntity) {
        if (commentView == null || commentEntity == null) {
            return;
        }

        final PopupMenuWindow popupMenuWindow = new PopupMenuWindow(mContext);

        List<String> popupMenuItemList = new ArrayList<String>();
        popupMenuItemList.add("复制");

        if (!CollectionUtils.isEmpty(mReportEntities)) {
            popupMenuItemList.add("举报");
        }

        popupMenuWindow.setOnPopupStateListener(new PopupMenuWindow.OnPopupStateListener() {
            @Override
            public boolean needShowBelow(int y) {
                return minY > y;
            }

            @Override
            public void onPopupStateChanged(boolean isShow) {
                commentView.setBackgroundColor(isShow ? Color.parseColor("#E6EBF5") : Color.TRANSPARENT);
            }
        });

        popupMenuWindow.bind(commentView, popupMenuItemList, new PopupMenuWindow.OnPopupItemClickListener() {
            @Override
            public void onPopupItemClick(int position) {
                // Each choice records an analytics entry with the news id and an action code
                // before acting.
                if (position == 0) {
                    PVArticlePageUtils.recordCommentLongClickPV(newsId + "", "2");

                    responseCopy();
                } else if (position == 1) {
                    PVArticlePageUtils.recordCommentLongClickPV(newsId + "", "4");

                    // Logged-out users are sent to login instead of the report dialog. The dialog
                    // receives the comment id, its author's id and the text currently shown.
                    if (!UserHelper.isLogin()) {
                        ActivityUtils.startLoginActivityForResult(mContext, -1);
                    } else {
                        ReportBottomSheetDialog vFeedbackDialog = new ReportBottomSheetDialog(mContext, appId,
                                commentEntity.getId(), commentEntity.getUserId(), commentView.getText().toString());
                        vFeedbackDialog.initFeedBackData(mReportEntities);
                        vFeedbackDialog.show();
                    }
                }
            }

            private void responseCopy() {
                if (mContext == null) {
                    return;
                }
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context
                        .CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    // Copies the displayed CharSequence, which is the emoji-converted text; empty
                    // text leaves the clipboard untouched.
                    CharSequence clipStr = commentView.getText();
                    if (!TextUtils.isEmpty(clipStr)) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, clipStr));
                    }
                }
            }
        });

        // The view's tag under this id holds its current popup. The old popup is dropped from
        // mPopWindowArray before the new one is stored, so the array keeps one entry per bound
        // text view instead of growing with every bind.
        Object oldPopup = commentView.getTag(R.id.article_comment_item_content);
        if (oldPopup != null) {
            mPopWindowArray.remove(oldPopup);
        }
        commentView.setTag(R.id.article_comment_item_content, popupMenuWindow);
        mPopWindowArray.add(popupMenuWindow);
    }

    /**
     * Reuses the holder stored on a recycled advert view; getItemViewType keeps comment views out
     * of this path, so the tag cast holds. The type argument only shapes newly created holders.
     */
    private AdvertCommentInfoHolder inflateAdvertView(View convertView, int type) {
        AdvertCommentInfoHolder holder;

        if (convertView != null) {
            holder = (AdvertCommentInfoHolder) convertView.getTag();
        } else {
            holder = new AdvertCommentInfoHolder(mContext, type);
            holder.initView();
            holder.getRootView().setTag(holder);
        }
        return holder;
    }

}
