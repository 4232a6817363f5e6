/*
 * Adapts a flat list of bulletin view-data entries into four row kinds: a header with the editor
 * and body text, image or video attachments, a shadow divider, and comments. getView picks the row
 * kind from each entry's type and reuses the view holder stored in the row's tag. It fills the row
 * from the entry's payload. Labelled groups of comments come from a sorted list of start
 * positions; getSectionForPosition, getPositionForSection and getPinnedHeaderState use it to drive
 * the pinned like/comment bar of CombinePinnedHeaderListView. A long press on an image opens a
 * popup whose save button starts AsyncSaveImage for the last pressed URL.
 */
package com.calbedor.main.article.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleChatHistoryActivity;
import com.calbedor.main.article.activitys.BulletinCommentPageActivity;
import com.calbedor.main.article.bean.BulletinCommentPageHeaderEntity;
import com.calbedor.main.article.bean.BulletinPageAdapterViewData;
import com.calbedor.main.article.bean.BulletinPageAttachmentEntity;
import com.calbedor.main.article.bean.Comment;
import com.calbedor.main.article.fragment.BulletinCommentPageFragment;
import com.calbedor.main.article.util.PluginUtil;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.main.article.view.CombinePinnedHeaderListView;
import com.calbedor.main.article.view.PopupWindowManager;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.mainlib.utils.FileUtil;
import com.calbedor.mainlib.utils.ImageUtils;
import com.calbedor.webview.util.ToastUtils;
import com.miravex.autohome.common.util.ArticleUmsParam;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Besides normal row binding, it answers section queries from the label position list and
 * configures the pinned header view for the enclosing list.
 */
public class BulletinCommentListAdapter extends ArrayListAdapter<BulletinPageAdapterViewData>
		implements SectionIndexer, CombinePinnedHeaderListView.CombinePinnedHeaderAdapter {

	/** 列表条目的视图类型 */
	private static final int TYPE_HEADER = 0;
	/**
	 * Entry types 1, 2 and 3 map to these in getItemViewType, and any other entry type falls back
	 * to TYPE_HEADER. getViewTypeCount must stay equal to the number of these constants.
	 */
	private static final int TYPE_COMMENTITEM = 1;
	private static final int TYPE_ATTACHMENT = 2;
	private static final int TYPE_HEADERLINE = 3;

	/**
	 * Held in the row tag of attachment rows so a recycled row skips the findViewById calls.
	 */
	static class AttachmentViewHolder {
		public RelativeLayout container;
		public ImageView imgPlay;
		public RemoteImageView imgAttatchment;
	}

	/**
	 * Row tag of comment rows. It covers the avatar and name, the quoted source comment block, the
	 * label bar with like and comment counts, and the history link.
	 */
	static class CommentViewHolder {
		View container;
		AHCircularImageView ivheader;
		TextView tvname;
		TextView tvtime;
		TextView tvcontent;
		ImageView imgVip;
		RelativeLayout originalContainer;
		View originalContainerme;
		TextView tvoriginalcontent;
		TextView tvoriginalComment;
		View tvoriginalcontentLine;
		View contentContainer;
		RelativeLayout labelView;
		// 点赞数
		TextView upcountTextView;
		// 评论数
		TextView commentTextView;
		// 分割线
		View bottomLine;

		/**
		 * No view is ever looked up into this slot.
		 */
		View replyBottomLine;
		
		/**
		 * Shown only when the comment reports a chat to browse; its click opens the chat history
		 * screen.
		 */
		TextView tvHistoryComment;
	}

	/**
	 * Row tag of the divider rows between the header area and the comments.
	 */
	static class LineViewHolder {
		RelativeLayout container;
		RelativeLayout lineContainer;
		ImageView headerLine;
	}

	/**
	 * Row tag of the header row showing the editor's avatar, name, body text and publish time.
	 */
	static class HeaderViewHolder {
		RelativeLayout container;
		RelativeLayout headerContainer;
		RemoteImageView userImage;
		TextView userName;
		TextView txtContent;
		TextView txtdate;
	}

	/**
	 * Colour values cached by resetDrawableAndColor from named resources so binding does not
	 * resolve them on every row.
	 */
	private int mTextColor01;
	private int mTextColor02;
	private int mTextColor03;
	private int mTextColor04;
	private int mTextColor06;
	private int mTextColor15;
	private int mTextColor18;

	private int mBgColor01;
	private int mBgColor28;
	private int mBgColor29;
	private int mBgColor33;
	private int mBgColor35;

	/**
	 * Needed for its inflater, resources, screen metrics and page-view toggling before a video
	 * opens.
	 */
	private BulletinCommentPageActivity mActivity;
	private BulletinCommentPageFragment mFragment;
	private LayoutInflater mInflater;
	private PopupWindowManager mPopupWindowManager;
	/**
	 * Button inside the save popup. Its measured size centres the popup over a long-pressed image.
	 */
	private Button saveBtn;
	/** 保存图片的url地址 */
	private String mImageUrl;

	/** 每个label的索引列表 */
	private ArrayList<Integer> mLabelPositionList;
	/** 每个label的内容列表 */
	private ArrayList<String> mLabelTextList;

	/**
	 * Not read anywhere in this class.
	 */
	private int mLocationPosition = -1;
	/** 数据实体 */
	private BulletinCommentPageHeaderEntity headerEntity;
	/** 事件监听 */
	private HeaderListener mHeaderListener;
	/** 弹出框 */
	private Dialog creatingProgress;

	/**
	 * The order matters: the inflater and colours must exist before any getView, and the popup is
	 * built here so saveBtn is non-null by the time a long press needs its size.
	 */
	public BulletinCommentListAdapter(BulletinCommentPageActivity context, BulletinCommentPageFragment fragment) {
		super(context);
		this.mActivity = context;
		this.mFragment = fragment;
		this.mInflater = mActivity.getLayoutInflater();
		resetDrawableAndColor();
		iniPopupWindow();
	}

	/**
	 * 设置头部信息监听
	 * 
	 * @param listener
	 */
	public void setHeaderListener(HeaderListener listener) {
		// Called back each time the first comment of a labelled group is bound.
		this.mHeaderListener = listener;
	}

	/**
	 * 设置头部数据实体
	 * 
	 * @param headerObj
	 *            头部数据实体
	 */
	public void setHeaderEntity(BulletinCommentPageHeaderEntity headerObj) {
		// Also filled lazily from the header row's payload in getView if nobody set it. The label
		// bar and pinned header read its up and comment counts.
		this.headerEntity = headerObj;
	}

	/**
	 * 初始化颜色
	 */
	public void resetDrawableAndColor() {
		// Public so callers can reload the cached colours; rows bound afterwards pick up the new
		// values.
		mTextColor01 = ResUtil.getColor(mActivity, "ahlib_textcolor01");
		mTextColor02 = ResUtil.getColor(mActivity, "ahlib_textcolor02");
		mTextColor03 = ResUtil.getColor(mActivity, "ahlib_textcolor03");
		mTextColor04 = ResUtil.getColor(mActivity, "ahlib_textcolor04");
		mTextColor06 = ResUtil.getColor(mActivity, "ahlib_textcolor06");
		mTextColor18 = ResUtil.getColor(mActivity, "ahlib_textcolor18");
		mTextColor15 = ResUtil.getColor(mActivity, "ahlib_textcolor15");

		mBgColor01 = ResUtil.getColor(mActivity, "ahlib_bgcolor01");
		mBgColor28 = ResUtil.getColor(mActivity, "ahlib_bgcolor28");
		mBgColor29 = ResUtil.getColor(mActivity, "ahlib_bgcolor29");
		mBgColor33 = ResUtil.getColor(mActivity, "ahlib_bgcolor33");
		mBgColor35 = ResUtil.getColor(mActivity, "ahlib_bgcolor35");
	}

	/**
	 * The list must be sorted ascending because getSectionForPosition binary-searches it. Its
	 * second element also marks where getPinnedHeaderState starts showing the pinned bar.
	 */
	public void setLabelPositionList(ArrayList<Integer> list) {
		mLabelPositionList = list;
	}

	/**
	 * getSections converts this list directly, so it has to be set before the list view asks for
	 * sections.
	 */
	public void setTextList(ArrayList<String> list) {
		mLabelTextList = list;
	}

	/**
	 * The position doubles as the id, so ids are stable only while the list is unchanged.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps the entry's own type code onto a view type. For example, type 2 gives
		// TYPE_ATTACHMENT and type 0 or 7 gives TYPE_HEADER.
		BulletinPageAdapterViewData entity = mList.get(position);
		int type = TYPE_HEADER;
		switch (entity.getType()) {
		case 1:
			type = TYPE_COMMENTITEM;
			break;
		case 2:
			type = TYPE_ATTACHMENT;
			break;
		case 3:
			type = TYPE_HEADERLINE;
			break;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the four TYPE_* constants so recycled rows are handed back only to rows of
		// the same kind.
		return 4;
	}

	/**
	 * 只有评论条目允许点击
	 */
	@Override
	public boolean isEnabled(int position) {
		// Header, attachment and divider rows therefore ignore list item clicks; their inner views
		// handle taps on their own.
		return getItemViewType(position) == TYPE_COMMENTITEM;
	}

	/**
	 * Works in three passes. It inflates a new row with its holder or takes the holder from a
	 * recycled row's tag, then binds data by view type. Because the list recycles by view type,
	 * the tag cast in the second pass matches the row kind.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final BulletinPageAdapterViewData entity = mList.get(position);

		CommentViewHolder commentholder = null;
		HeaderViewHolder headerHolder = null;
		AttachmentViewHolder attachmentHolder = null;
		LineViewHolder lineHolder = null;
		// A fresh row gets its views looked up once and stored as the tag.
		if (row == null) {
			switch (getItemViewType(position)) {
			case TYPE_HEADER:
				headerHolder = new HeaderViewHolder();
				// Inflated without a parent, so the list supplies the layout params later.
				row = mInflater.inflate(R.layout.bulletin_comment_page_header_list_row, null);
				// 整个内容区域
				headerHolder.container = (RelativeLayout) row.findViewById(R.id.bulletin_comment_commentlist_container);
				// 头部单独区域
				headerHolder.headerContainer = (RelativeLayout) row.findViewById(R.id.header_content);
				// 编辑头像
				headerHolder.userImage = (RemoteImageView) row.findViewById(R.id.bulletin_editor_item_user_img);
				// 编辑name
				headerHolder.userName = (TextView) row.findViewById(R.id.bulletin_editor_item_username);
				// 正文内容
				headerHolder.txtContent = (TextView) row.findViewById(R.id.bulletin_item_content);
				// 时间
				headerHolder.txtdate = (TextView) row.findViewById(R.id.bulletin_editor_item_date);
				row.setTag(headerHolder);
				break;
			case TYPE_COMMENTITEM:
				row = mInflater.inflate(R.layout.bulletin_comment_page_comment_item, null);
				// The comment layout also holds floor and reply controls; they are hidden once
				// here and never shown again.
				CommentViewHolder commentholder1 = new CommentViewHolder();
				// 整个内容区域
				commentholder1.container = (RelativeLayout) row.findViewById(R.id.bulletin_comment_item_container);
				commentholder1.contentContainer = (View) row.findViewById(R.id.article_comment_item_container);
				// 评论的用户头像
				commentholder1.ivheader = (AHCircularImageView) row.findViewById(R.id.article_comment_item_user_img);
				// 评论的用户名字
				commentholder1.tvname = (TextView) row.findViewById(R.id.article_comment_item_username);
				// 评论时间
				commentholder1.tvtime = (TextView) row.findViewById(R.id.article_comment_item_carname);
				// 评论的内容
				commentholder1.tvcontent = (TextView) row.findViewById(R.id.article_comment_item_content);
				// 内容的container
				commentholder1.originalContainer = (RelativeLayout) row.findViewById(R.id.article_comment_layout);
				commentholder1.originalContainerme = (View) row.findViewById(R.id.article_comment_item_me_layout);
				// 原文部分虚线部分
				commentholder1.tvoriginalcontentLine = row.findViewById(R.id.article_comment_item_me_line);
				// 原文部分回复的人
				commentholder1.tvoriginalcontent = (TextView) row.findViewById(R.id.article_comment_item_me);
				// 原文部分的内容
				commentholder1.tvoriginalComment = (TextView) row.findViewById(R.id.article_comment_item_me_content);
				// 用户认证标示
				commentholder1.imgVip = (ImageView) row.findViewById(R.id.imgVip);
				// 点赞 评论区域
				commentholder1.labelView = (RelativeLayout) row.findViewById(R.id.bulletin_comment_pinned);
				// 点赞数
				commentholder1.upcountTextView = (TextView) row.findViewById(R.id.txtupcount);
				// 评论数
				commentholder1.commentTextView = (TextView) row.findViewById(R.id.txtreplay);
				// 评论下面分割线
				commentholder1.bottomLine = (View) row.findViewById(R.id.bottom_line);
				//查看历史评论
				commentholder1.tvHistoryComment = (TextView) row.findViewById(R.id.history_comment);
				// 去掉楼层和回复的按钮
				row.findViewById(R.id.article_comment_item_floor).setVisibility(View.GONE);
				row.findViewById(R.id.article_comment_reply).setVisibility(View.GONE);
                row.setTag(commentholder1);
				// Without this assignment the binding pass would see a null comment holder on a
				// newly inflated row.
				commentholder = commentholder1;
				break;
			case TYPE_ATTACHMENT:

				row = mActivity.getLayoutInflater().inflate(R.layout.bulletin_content_attachment_list_row, null);
				attachmentHolder = new AttachmentViewHolder();
				// 整个内容区域
				attachmentHolder.container = (RelativeLayout) row.findViewById(R.id.bulletin_attach_container);
				// 播放按钮
				attachmentHolder.imgPlay = (ImageView) row.findViewById(R.id.bulletin_page_play_icon);
				// 附件图片
				attachmentHolder.imgAttatchment = (RemoteImageView) row.findViewById(R.id.bulletin_content_attachment_img);
				row.setTag(attachmentHolder);
				break;
			case TYPE_HEADERLINE:
				row = mActivity.getLayoutInflater().inflate(R.layout.bulletin_comment_page_header_line, null);
				lineHolder = new LineViewHolder();
				// 分割线区域
				lineHolder.lineContainer = (RelativeLayout) row.findViewById(R.id.item_line_container);
				// 整个内容区域
				lineHolder.container = (RelativeLayout) row.findViewById(R.id.bulletin_comment_page_line_container);
				// 阴影的分割线 间隔区域
				lineHolder.headerLine = (ImageView) row.findViewById(R.id.bulletin_comment_page_line);
				row.setTag(lineHolder);
				break;
			}
		} else {
			// Recycled row: the tag set at inflation time already holds the matching holder.
			switch (getItemViewType(position)) {
			case TYPE_HEADER:
				headerHolder = (HeaderViewHolder) row.getTag();
				break;
			case TYPE_COMMENTITEM:
				commentholder = (CommentViewHolder) row.getTag();
				break;
			case TYPE_ATTACHMENT:
				attachmentHolder = (AttachmentViewHolder) row.getTag();
				break;
			case TYPE_HEADERLINE:
				lineHolder = (LineViewHolder) row.getTag();
				break;
			}
		}

		// Binding pass: every recycled view gets all its visible state reset, so no stale values
		// from a previous entry remain.
		switch (getItemViewType(position)) {
		case TYPE_HEADER:

			// The colour is looked up by name on every bind here instead of using the cached
			// mBgColor29.
			headerHolder.container.setBackgroundColor(ResUtil.getColor(mContext, "ahlib_bgcolor29"));
			headerHolder.headerContainer.setBackgroundColor(ResUtil.getColor(mContext, "ahlib_bgcolor29"));
			// The payload is expected to be a BulletinCommentPageHeaderEntity; a null payload
			// leaves the row with only its backgrounds set.
			Object headerObj = entity.getListItem();
			if (headerObj != null) {
				final BulletinCommentPageHeaderEntity headerEntity = (BulletinCommentPageHeaderEntity) headerObj;
				headerHolder.userImage.setImageResource(R.drawable.header_author);
				headerHolder.userImage.setImageUrl(headerEntity.getHeadImg());
				// Prefixing an empty string turns a null editor name into the text "null" instead
				// of passing null on.
				String userName = "" + headerEntity.getEditorName();
				headerHolder.userName.setText("" + headerEntity.getEditorName());

				headerHolder.txtdate.setText(headerEntity.getPublishTime());

				String content = headerEntity.getContent();
				headerHolder.txtContent.setText(content + "");
				// An empty body hides the text view so the header collapses around the name and
				// date.
				if(TextUtils.isEmpty(content)){
					headerHolder.txtContent.setVisibility(View.GONE);
				}else{
					headerHolder.txtContent.setVisibility(View.VISIBLE);
				}
				headerHolder.txtdate.setTextColor(mTextColor01);
				headerHolder.txtContent.setTextColor(mTextColor06);

				// Captured as finals for the click listeners. Both the avatar and the name open
				// the editor's profile in-app when the blog URL is empty, and otherwise open that
				// URL in the common browser.
				final int memberId = headerEntity.getMemberId();
				final String blogUrl = headerEntity.getBlogUrl();
				headerHolder.userImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 跳用户信息页
						if (TextUtils.isEmpty(blogUrl)) {
							PluginUtil.viewUserDetailInfo(mContext, String.valueOf(memberId), userName, "8");
						} else {
							// 跳h5
							CommBrowserActivity.invoke(mContext, blogUrl);
						}
					}
				});
				headerHolder.userName.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 跳用户信息页
						if (TextUtils.isEmpty(blogUrl)) {
							PluginUtil.viewUserDetailInfo(mContext, String.valueOf(memberId), userName, "8");
						} else {
							// 跳h5
							CommBrowserActivity.invoke(mContext, blogUrl);
						}
					}
				});
				

			}
			// This is the field, since the local of the same name exists only inside the block
			// above. The header row's payload fills it when no one called setHeaderEntity.
			if (headerEntity == null) {
				this.headerEntity = (BulletinCommentPageHeaderEntity) headerObj;
			}
			break;
		case TYPE_COMMENTITEM:
			Object listItem = entity.getListItem();

			// Entries whose payload is not a Comment skip all comment binding and only get the
			// colour reset below.
			if (listItem != null && listItem instanceof Comment) {
				final Comment comment = (Comment) listItem;
				// Same rule as the header: an empty blog URL opens the user's in-app profile with
				// source "9", and a non-empty one opens the URL in the browser.
				final String blogUrl = comment.getBlogUrl();
				commentholder.ivheader.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (TextUtils.isEmpty(blogUrl)) {
							gotoOtherInfo(comment, "9");
						} else {
							CommBrowserActivity.invoke(mContext, blogUrl);
						}
					}
				});

				commentholder.tvname.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (TextUtils.isEmpty(blogUrl)) {
							gotoOtherInfo(comment, "9");
						} else {
							CommBrowserActivity.invoke(mContext, blogUrl);
						}
					}
				});

				// isBusinessAuth 或 isCarAuth 为1时显示认证标识
				if (comment.getIsBusinessAuth() == 1) {
					// Either business auth or car auth equal to 1 shows the same badge; otherwise
					// the badge is removed from the layout.
					commentholder.imgVip.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.user_icon_vip));
					commentholder.imgVip.setVisibility(View.VISIBLE);
				} else {
					if (comment.getIsCarAuth() == 1) {
						commentholder.imgVip.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.user_icon_vip));
						commentholder.imgVip.setVisibility(View.VISIBLE);
					} else {
						commentholder.imgVip.setVisibility(View.GONE);
					}
				}
			
				// The default picture is set first so a recycled row does not show the previous
				// user's avatar while the new one loads.
				commentholder.ivheader.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.userpic_default));
				commentholder.ivheader.setImageUrl(comment.getUserHead());
				commentholder.tvname.setText(comment.getUsername());
				commentholder.tvtime.setText(comment.getReplytime());
				String replyContent = comment.getReplycontent();
				if (!TextUtils.isEmpty(replyContent)) {
					commentholder.tvcontent.setVisibility(View.VISIBLE);
					commentholder.tvcontent.setText(replyContent);
				} else {
					commentholder.tvcontent.setVisibility(View.GONE);
				}
				

				// The quoted block appears only when the comment has source content. Without a
				// source name the name line is hidden and the full source text is shown
				// untruncated.
				if (!TextUtils.isEmpty(comment.getSourcecontent())) {
					commentholder.originalContainer.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(comment.getSourcename())) {
						String comment200Sub;
						// Long quotes are cut to 199 characters plus "...". For example, a
						// 250-character quote shows characters 0 to 198 and then the ellipsis,
						// while a 199-character quote is shown whole.
						if (comment.getSourcecontent().length() >= 200) {
							comment200Sub = comment.getSourcecontent().substring(0, 199) + "...";
						} else {
							comment200Sub = comment.getSourcecontent();
						}
						commentholder.tvoriginalcontent.setVisibility(View.VISIBLE);
						commentholder.tvoriginalcontent.setText(comment.getSourcename());
						commentholder.tvoriginalComment.setText(comment200Sub);
					} else {
						commentholder.tvoriginalcontent.setVisibility(View.GONE);
						commentholder.tvoriginalComment.setText(comment.getSourcecontent());
					}
				} else {
					commentholder.originalContainer.setVisibility(View.GONE);
				}
				
				//查看历史会话
				if(comment.isShowChat()){
					// The count fills the placeholder of the common_show_history_comment string.
					int historyCommentCount = comment.getChatCount();
					commentholder.tvHistoryComment.setText(mContext.getString(R.string.common_show_history_comment, historyCommentCount));
					commentholder.tvHistoryComment.setVisibility(View.VISIBLE);
				}else{
					commentholder.tvHistoryComment.setVisibility(View.GONE);
				}
				
				// The listener is attached even when the link is hidden; a GONE view receives no
				// taps.
				commentholder.tvHistoryComment.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int commentId = comment.getId();
						int commentUserId = comment.getUserId();
						int sourceUserId = comment.getSourcenameId();
						gotoChatHistory(commentId, commentUserId, sourceUserId);
					}
				});
				
				// 每个label中的第一个条目单独设置
				if (getSectionForPosition(position) >= 0) {
					// A non-negative section means this position is a label start, so the comment
					// shows the like/comment bar. Making it disabled with an empty click listener
					// keeps taps on the bar from reaching the row.
					commentholder.labelView.setEnabled(false);
					commentholder.labelView.setVisibility(View.VISIBLE);
					commentholder.labelView.setBackgroundColor(mBgColor29);
					commentholder.upcountTextView.setEnabled(false);
					// 设置底部灰色
					commentholder.commentTextView.setBackgroundDrawable(
							mActivity.getResources().getDrawable(R.drawable.bg_bottom_line_shape));
					commentholder.commentTextView.setTextColor(mTextColor15);
					commentholder.upcountTextView.setTextColor(mTextColor15);
					// 分割线的颜色
					commentholder.bottomLine.setBackgroundColor(mBgColor33);
					// 拦截标签区域的点击
					commentholder.labelView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
					// Counts come from the header entity, which may still be null if neither
					// setHeaderEntity nor a header row has supplied it yet; then the bar keeps
					// whatever text it had.
					if (headerEntity != null) {
						commentholder.upcountTextView.setText("赞" + headerEntity.getUpCount());
						commentholder.commentTextView.setText(" " + headerEntity.getCommentCount() + "评 ");
					}
					// 通知数据改变了
					if(mHeaderListener!=null){
						// Fires on every bind of a group's first comment, including rebinds while
						// scrolling.
						mHeaderListener.refreshHeaderInfo(position);
					}
				} 
				// 非分组首条时隐藏标签
				else {
					commentholder.labelView.setVisibility(View.GONE);
				}
				
				// A comment with an empty user name acts as a bare label row: it shows only the
				// like/comment bar and hides the comment body. This runs after the section branch,
				// so it can show the bar even on non-label positions.
				if(TextUtils.isEmpty(comment.getUsername())){
					commentholder.labelView.setEnabled(false);
					commentholder.labelView.setVisibility(View.VISIBLE);
					commentholder.labelView.setBackgroundColor(mBgColor29);
					commentholder.upcountTextView.setEnabled(false);
					// 设置底部灰色
					commentholder.commentTextView.setBackgroundDrawable(
							mActivity.getResources().getDrawable(R.drawable.bg_bottom_line_shape));
					commentholder.commentTextView.setTextColor(mTextColor15);
					commentholder.upcountTextView.setTextColor(mTextColor15);
					// 分割线的颜色
					commentholder.bottomLine.setBackgroundColor(mBgColor33);
					if (headerEntity != null) {
						commentholder.upcountTextView.setText("赞" + headerEntity.getUpCount());
						commentholder.commentTextView.setText(" " + headerEntity.getCommentCount() + "评 ");
					}
					
					commentholder.contentContainer.setVisibility(View.GONE);
					commentholder.labelView.setVisibility(View.VISIBLE);
				}else{
					commentholder.contentContainer.setVisibility(View.VISIBLE);
				}

			}
			// Runs for every comment row after the branch, so the colour scheme is reapplied
			// whether or not the payload was a Comment.
			changeBgMode(commentholder);
			break;
		case TYPE_ATTACHMENT:
			// Attachments are only bound when the payload is a BulletinPageAttachmentEntity; any
			// other payload leaves the row with just its background.
			attachmentHolder.container.setBackgroundColor(ResUtil.getColor(mContext, "ahlib_bgcolor29"));
			Object attachmentObj = entity.getListItem();
			if (attachmentObj != null) {
				if(attachmentObj instanceof BulletinPageAttachmentEntity){
					BulletinPageAttachmentEntity  attachment = (BulletinPageAttachmentEntity) attachmentObj;
					
					ViewGroup.LayoutParams para = attachmentHolder.imgAttatchment.getLayoutParams();
					// The image is sized to the full screen width while keeping the attachment's
					// aspect ratio. For example, 800x600 on a 1080-pixel screen gives a ratio of
					// about 1.333 and a height of 810.
					float ratio = (float) attachment.getWidth() / (float) attachment.getHeight();
					float height = (float) getScreenWidth(mActivity)/ratio;
					para.height = (int) height;
					para.width = getScreenWidth(mActivity);
					attachmentHolder.imgAttatchment.setLayoutParams(para);
					attachmentHolder.imgAttatchment.setImageDrawable(ResUtil.getDrawable(mActivity, "ahlib_logo_640_480_99"));
					// Type 0 is treated as a still image and shows no play icon; every other type
					// shows the play icon over the same preview URL.
					final int attachmentType = attachment.getType();
					final String picUrl = attachment.getPicUrl();
					// 记录位置，供点击事件取数据
					attachmentHolder.imgAttatchment.setId(position);
					// 图片类型
					if (attachmentType == 0) {
						attachmentHolder.imgAttatchment.setImageUrl(picUrl);
						attachmentHolder.imgPlay.setVisibility(View.INVISIBLE);
					} else {
						// 视频类型
						attachmentHolder.imgAttatchment.setImageUrl(picUrl);
						attachmentHolder.imgPlay.setVisibility(View.VISIBLE);
					}
					// Only image attachments with a URL open the save popup. The URL is stored in
					// mImageUrl so the save button knows which image to fetch.
					attachmentHolder.imgAttatchment.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							if (!TextUtils.isEmpty(picUrl) && attachmentType == 0) {
								mImageUrl = picUrl;
								// 对话框位置
								if (saveBtn.getMeasuredWidth() == 0) {
									// The popup button may not have been laid out yet; measuring
									// it with unspecified specs gives it a size for the offset
									// below.
									saveBtn.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
											View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
								}
								// Centres the popup over the pressed view. For example, a 1080x810
								// image and a 200x100 button give an offset of (440, 355).
								mPopupWindowManager.setOffset(
										v.getMeasuredWidth() / 2 - saveBtn.getMeasuredWidth() / 2, 
										v.getMeasuredHeight() / 2 - saveBtn.getMeasuredHeight() / 2);
								mPopupWindowManager.showStatusPopup(v);
								UMengHelper.addUMengCount("v460_article_bulletinComment", "文章-快报评论页-长按图片");
							}
							// Returning false leaves the long press unconsumed.
							return false;
						}
					});
					// The position stored as the view id selects the entry, because the captured
					// attachment could belong to a previous binding of a recycled row.
					attachmentHolder.imgAttatchment.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 附件点击事件
							int clickPosition = v.getId();
							// The cast assumes the entry at that position still holds an
							// attachment payload.
							if (mList.get(clickPosition) != null) {
								BulletinPageAttachmentEntity attachmentEntity = (BulletinPageAttachmentEntity) mList
										.get(clickPosition).getListItem();
								if (attachmentEntity != null) {
									// 点击事件的跳转
									String videoUrl = attachmentEntity.getVideoPageUrl();
									String picUrl = attachmentEntity.getPicUrl();
									// 如果是视频链接
									if (!TextUtils.isEmpty(videoUrl) && attachmentEntity.getType() == 1) {
										// Page-view tracking is switched off on both activity and
										// fragment before the video player opens. Only type 1 with
										// a video page URL opens the player.
										mActivity.setPvEnabled(false);
										mFragment.setPvEnabled(false);
										SchemaInvokeUtil
												.invokeVideoPlayer(mActivity, videoUrl, "", "1", "", "", "");
										UMengHelper.addUMengCount("v460_article_bulletinComment", "文章-快报评论页-视频播放");
									}
								}
							}
						}
					});
				}
			}
			break;
		case TYPE_HEADERLINE:
			// Divider rows have no data; they only get their colours and shadow drawable.
			lineHolder.container.setBackgroundColor(mBgColor29);
			lineHolder.lineContainer.setBackgroundColor(mBgColor28);
			// 设置分割线
			lineHolder.headerLine.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shadow));
			break;
		}
		return row;
	}

	/**
	 * Applies the cached colours to every part of a comment row, including hidden parts, so
	 * recycled rows never carry a previous scheme.
	 */
	private void changeBgMode(CommentViewHolder holder) {
		holder.contentContainer.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_list_item));
		holder.container.setBackgroundColor(mBgColor01);
		holder.originalContainer.setBackgroundColor(mBgColor35);
		holder.tvname.setTextColor(mTextColor02);
		holder.tvtime.setTextColor(mTextColor18);
		holder.tvcontent.setTextColor(mTextColor04);
		holder.bottomLine.setBackgroundColor(mBgColor33);
		holder.tvoriginalcontentLine.setBackgroundColor(mTextColor01);
		holder.tvoriginalcontent.setTextColor(mTextColor01);
		holder.tvoriginalComment.setTextColor(mTextColor03);
		holder.tvHistoryComment.setTextColor(mTextColor01);
	}

	/**
	 * 点击查看历史会话
	 * @param commentId 评论Id
	 * @param commentUserId 评论用户id
	 * @param sourceUserId 资讯用户Id
	 */
	private void gotoChatHistory(int commentId, int commentUserId, int sourceUserId) {
		// Logs a conversation event with the current user, the fragment's message id and entrance
		// "5", then opens the chat history for the comment, its author and the quoted author.
		int userid = UmsAnalytics.getUserId();
		int bulletinId = mFragment.getMessageId();
		UmsAnalytics.postEventWithParams("check_all_comment_conversation", createUmsParams(userid, String.valueOf(bulletinId), "5"));
		ArticleChatHistoryActivity.invoke(mContext, commentId, commentUserId, sourceUserId, 17, String.valueOf(bulletinId), "5");
	}
	
	/**
	 * Builds an ArticleUmsParam with the keys userid, objectid and entrance, passing 1, 2 and 3 as
	 * the third argument of put.
	 */
	private UmsParams createUmsParams(int userid, String objectId,String source) {
		UmsParams umsParams = new ArticleUmsParam();
		{
			umsParams.put("userid", String.valueOf(userid), 1);
			umsParams.put("objectid",
					objectId,2);
			umsParams.put("entrance",
					source, 3);
		}
		return umsParams;
	}

	/**
	 * Opens the commenter's profile, tagged with the given source code.
	 */
	private void gotoOtherInfo(Comment item, String from) {
		PluginUtil.viewUserDetailInfo(mContext, String.valueOf(item.getUserId()), item.getUsername(), from);
	}

	/**
	 * 悬停头部状态
	 * <p>
	 * 0：不显示<br>
	 * 1：显示<br>
	 * 2：被下一个分组顶起
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		// Returns 0 before the second label start. For labels [0, 5, 12], positions 0 to 4 show no
		// pinned bar. A null or single-entry list skips that test.
		if (position < 0 || (mLabelPositionList!=null && mLabelPositionList.size()>1&&position < mLabelPositionList.get(1))) {
			return 0;
		}
		
		int realPosition = position;
		// section is negative unless position is a label start. For a negative section,
		// -(section + 1) is the index of the next label.
		int section = getSectionForPosition(realPosition);
		// Finds the start of the following group. For labels [0, 5, 12], position 7 searches to
		// -3, so -(-3 + 1) = 2 and the next start is 12. Position 5 searches to 1, so the next
		// start is again 12.
		int nextSectionPosition = getPositionForSection(section >= 0 ? section + 1 : -(section + 1));
		// The last row before the next group returns 2 so the bar is pushed up. Position 11 with
		// next start 12 returns 2, and every other covered row returns 1.
		if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
			return 2;
		}
		return 1;
	}

	/**
	 * 设置悬停头部的内容
	 * 
	 * @param header
	 * @param position
	 * @param alpha
	 */

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The container and divider colours are set on every call. The counts are written only
		// when the position is itself a label start and header data exists.
		int realPosition = position;
		int section = getSectionForPosition(realPosition);
		RelativeLayout headerContainer = (RelativeLayout) header.findViewById(R.id.bulletin_comment_page_container);
		View bottomLine = header.findViewById(R.id.bottom_line);
		headerContainer.setBackgroundColor(mBgColor29);
		bottomLine.setBackgroundColor(mBgColor33);
		if (section >= 0 && headerEntity!=null) {
			TextView upCount = (TextView) header.findViewById(R.id.txtupcount);
			upCount.setText("赞" + headerEntity.getUpCount());
			upCount.setTextColor(mTextColor15);

			TextView comment = (TextView) header.findViewById(R.id.txtreplay);
			
			// 设置底部灰色
			comment.setBackgroundDrawable(
					mActivity.getResources().getDrawable(R.drawable.bg_bottom_line_shape));
			comment.setTextColor(mTextColor15);
			comment.setText(" " + headerEntity.getCommentCount() + "评 ");
		}
	}

	@Override
	public void configureFirstVisibleItem(int firstVisibleItem) {
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		int ret = -1;
		// Out-of-range indices and a missing list return -1, which getPinnedHeaderState reads as
		// having no next group.
		if (mLabelPositionList != null && sectionIndex >= 0 && sectionIndex < mLabelPositionList.size()) {
			ret = mLabelPositionList.get(sectionIndex);
		}
		return ret;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Positions outside the adapter, or a missing or empty label list, give -1 without
		// searching.
		if (position < 0 || position >= getCount() || mLabelPositionList == null || mLabelPositionList.size() == 0) {
			return -1;
		}
		
		// Binary search on the sorted starts returns the label index when the position is a start,
		// and otherwise returns -(insertion point) - 1. For [0, 5, 12], position 5 gives 1 and
		// position 7 gives -3.
		return Arrays.binarySearch(mLabelPositionList.toArray(), position);
	}

	@Override
	public Object[] getSections() {
		// Requires setTextList to have been called.
		return mLabelTextList.toArray();
	}

	/**
	 * Built once per adapter, so every long-pressed image shares one popup and one save button.
	 */
	private void iniPopupWindow() {
		mPopupWindowManager = new PopupWindowManager(mActivity, R.layout.bulletin_popupwindow_item, 0, 0);

		saveBtn = (Button) mPopupWindowManager.findViewById(R.id.bulletin_popup_button);
		saveBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is dismissed before the save starts. The task gets the URL from the
				// most recent long press.
				mPopupWindowManager.dismiss();
				//异步存储图片
				new AsyncSaveImage(mActivity, mImageUrl).execute();
				UMengHelper.addUMengCount("v460_article_bulletinComment", "文章-快报评论页-保存图片");
			}
		});
	}

	/**
	 * 保存图片
	 */
	public static class AsyncSaveImage extends AsyncTask<Void, Integer, Integer> {

		/**
		 * The dialog views are created in onPreExecute and updated on the UI thread through
		 * onProgressUpdate.
		 */
		private ProgressBar bar;
		private TextView progress;
		private TextView progressContent;
		private Activity context;
		private Dialog creatingProgress;
		private String mImageUrl;

		/**
		 * Keeps the activity for the dialog, the gallery insert and the result toast.
		 */
		public AsyncSaveImage(Activity context, String imageUrl) {
			this.context = context;
			this.mImageUrl = imageUrl;
		}

		@Override
		protected void onPreExecute() {
			// Builds a fixed 240x80 dp loading dialog centred on screen. On a density of 3 that is
			// 720x240 pixels.
			creatingProgress = new Dialog(context, R.style.Dialog_loading_noDim);
			Window dialogWindow = creatingProgress.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = (int) (240 * context.getResources().getDisplayMetrics().density);
			lp.height = (int) (80 * context.getResources().getDisplayMetrics().density);
			lp.gravity = Gravity.CENTER;
			dialogWindow.setAttributes(lp);
			// Touching outside does not close the dialog; only onPostExecute dismisses it.
			creatingProgress.setCanceledOnTouchOutside(false);
			creatingProgress.setContentView(R.layout.video_recorder_progress);
			progressContent = (TextView) creatingProgress.findViewById(R.id.progress_hint);
			progressContent.setText("保存中...");
			progress = (TextView) creatingProgress.findViewById(R.id.recorder_progress_progresstext);
			bar = (ProgressBar) creatingProgress.findViewById(R.id.recorder_progress_progressbar);
			creatingProgress.show();
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// The first value drives both the percentage text and the bar.
			progress.setText(values[0] + "%");
			bar.setProgress(values[0]);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// -1 means failure and stays unless the copy and gallery save both finish. Any
			// exception is printed and leaves -1.
			int ret = -1;
			try {
				// The progress goes 10, then 90 after the copy, then 100; these are fixed steps,
				// not measured progress.
				publishProgress(10);
				// A null file means no local bitmap was found for the URL, and the task reports
				// failure without copying.
				File file = FileUtil.getBitmapFile(mImageUrl);
				// 如果获取的图片本地文件存在
				if (file != null) {
					//需要存储在本地的文件名称
					String fileName = System.currentTimeMillis() + ".jpg";
					// 图片的全路径
					String targetFilePath = DiskUtil.SaveDir.getBulletinImg().getAbsolutePath() + "/" + fileName;
					//新复制一份原图到我们自己的路径
					FileUtil.copyFile(file.getAbsolutePath(), targetFilePath);
					publishProgress(90);
					ImageUtils.saveImageToGallery(context, DiskUtil.SaveDir.getBulletinImg(), fileName);
					// The copy is named by the current time in milliseconds with a .jpg suffix and
					// placed in the bulletin image directory before the gallery insert.
					ret=0;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Published in every outcome so the bar always ends full before the dialog closes.
			publishProgress(100);
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The dialog is closed and the result toast is shown only when the activity reference
			// is set; 0 shows success and anything else shows failure.
			if (context != null) {
				creatingProgress.dismiss();
				//保存结果提示
				if(result == 0){
					ToastUtils.showMessage(context, "保存成功", true);
				}else{
					ToastUtils.showMessage(context, "保存失败");
				}
			}
		}
	}

	/**
	 * Returns the default display's width in pixels, which attachment rows use as their image
	 * width.
	 */
	private int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * 头部信息监听
	 */
	public interface HeaderListener {
		/**
		 * 分组首条评论显示时回调
		 */
		void refreshHeaderInfo(int position);
	}
}
