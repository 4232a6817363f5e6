/*
 * Binds grouped article comments to a sectioned list, with one header row per group and one row
 * per comment. Advert entries sit in the same lists as comments and are drawn with their own view
 * type. Callers fill the data with initData, loadMoreData or insertSpecPositionData; each of these
 * calls notifyDataSetChanged, and the list then calls back into getSectionCount,
 * getCountForSection, getSectionHeaderView and getItemView. Rows let the user like a comment,
 * reply to it, open its picture, chat history or author page, and long-press its text for a copy,
 * share or report menu. The media type set through setArticleType decides the comment appId, the
 * statistics codes and which pages open.
 */
package com.calbedor.main.article.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.calbedor.main.article.activitys.ArticlePictureTextActivity;
import com.calbedor.main.article.advert.adapter.SectionInsertMergerImpl;
import com.calbedor.main.article.advert.holder.AdvertCommentInfoHolder;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.CommentReportEntity;
import com.calbedor.main.article.bean.ShareInfoEntity;
import com.calbedor.main.article.bean.result.CommentResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.inteface.ArtcleCommentWrapperInterface;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.pvpoint.PVCommentListUtil;
import com.calbedor.main.article.servant.CommentApprovalPostServant;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.share.ShareUtil;
import com.calbedor.main.article.view.CustomizeImageSpan;
import com.calbedor.main.article.view.PopupMenuWindow;
import com.calbedor.main.article.view.ReportBottomSheetDialog;
import com.calbedor.main.article.view.switchnumber.IPraiseBean;
import com.calbedor.main.article.view.switchnumber.PraiseBean;
import com.calbedor.main.article.view.switchnumber.PraiseButton;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章评论适配器
 */
public class CommonArticleCommentListAdapter extends SectionedBaseAdapter implements SectionInsertMergerImpl.OnSectionValueDataSource<AdvertItemBean, CommentEntity> {

    /**
     * The Activity is used for inflating, starting activities, reading focus and getting the
     * clipboard service.
     */
    private Activity mContext;
    private LayoutInflater mInflater;
    private Drawable mDefaultImage;
    private int mTextColor02;
    /**
     * One CommentGroup per section, in display order. Each group's comment list holds the rows of
     * its section, and adverts are stored there as CommentEntity wrappers.
     */
    private List<CommentResult.CommentGroup> mLists = new ArrayList<CommentResult.CommentGroup>();
    /**
     * Media type from setArticleType. Several branches compare it with raw numbers such as 1, 3,
     * 16, 26 and 68.
     */
    private int mMediaType;
    private ArtcleCommentWrapperInterface commentWrapper;
    /**
     * Created lazily on the first like by pushApproval, and released through releaseServant.
     */
    private CommentApprovalPostServant mApprovalPostServant = null; //点赞
    /**
     * Comment appId sent with likes, reports and the chat history page. setArticleType overwrites
     * it, so a value from setAppId only lasts if it is set after that call.
     */
    private int appId;
    private int objecteId;
    /**
     * Values initAppId returns for known media types. Unknown media types pass through unchanged.
     */
    private static final int APP_ID_ARTICLE = 1;//文章
    private static final int APP_ID_VIDEO = 4;//视频
    private static final int APP_ID_THIRDPARTY = 23;//接入
    public static final int APP_ID_TRAVEL = 22;//游记
    private static final int APP_ID_TOPIC_ARTICLE = 27;//话题文章
    /**
     * Comments liked during this adapter's life, keyed by id plus hot flag. The list only grows
     * and is never cleared here.
     */
    private List<CommentIdentify> approvaledList;//已点赞评论列表
    /**
     * Screen y threshold for the long-press popup. When the anchor's y is below this value,
     * needShowBelow returns true.
     */
    private int minY = 0;
    /**
     * Report reasons for the report dialog. While the list is empty, the long-press menu has no
     * report item.
     */
    private List<CommentReportEntity> mReportEntities = new ArrayList<>();
    /**
     * Reassigned on every comment row bound. Listeners capture the local rowHolder copy instead,
     * so they keep pointing at their own row.
     */
    private ViewHolder holder = null;
    private ShareUtil.CommentShareCallback commentShareCallback;
    /**
     * Every long-press popup still attached to a bound text view, kept so that dissmissPopWindow
     * can close any that are open.
     */
    private ArrayList<PopupMenuWindow> mPopWindowArray = new ArrayList<>();
    public static final int APP_ID_SMALL_VIDEO =30;
    private static final int APP_ID_TIEZI_VIDEO =31;
    /**
     * When true, newly inflated comment rows hide their floor and time views.
     */
    private boolean isFromSmallVideo = false;

    public CommonArticleCommentListAdapter(Activity context, ArtcleCommentWrapperInterface commentWrapper) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.commentWrapper = commentWrapper;
        // Default image and colour are loaded once here from named library resources.
        resetDrawableAndColor();
        approvaledList = new ArrayList<CommonArticleCommentListAdapter.CommentIdentify>();
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setFromSmallVideo(boolean fromSmallVideo) {
        isFromSmallVideo = fromSmallVideo;
    }

    /**
     * Only used by popups built after this call, because needShowBelow reads the field each time
     * it runs.
     */
    public void setMinY(int minY) {
        this.minY = minY;
    }

    /**
     * A null or empty list is ignored and leaves the previous reasons in place. Rows bound before
     * the first non-empty call have no report menu item until they are bound again.
     */
    public void setReportData(List<CommentReportEntity> list) {
        if (!CollectionUtils.isEmpty(list)) {
            mReportEntities.clear();
            mReportEntities.addAll(list);
        }
    }

    private void resetDrawableAndColor(){
        mDefaultImage = ResUtil.getDrawable(mContext, "ahlib_logo_248_186");
        mTextColor02 = ResUtil.getColor(mContext, "ahlib_textcolor02");
    }
    /**
     * setApprovalImageView(设置点赞图标)
     *
     */
    private void setApprovalImageView(ImageView imageView, boolean like) {
        // true shows the pressed-hand icon and false shows the normal one.
        if (like) {
            imageView.setImageResource(R.drawable.icon_hand_press);
        } else {
            imageView.setImageResource(R.drawable.icon_hand_p);
        }
    }

    //获取数据列表
    public void initData(List<CommentResult.CommentGroup> lists) {
        // A null list is ignored, while an empty list clears the adapter.
        if (lists != null) {
            mLists.clear();
            mLists.addAll(lists);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isEmpty(){
        // The result comes from each group's reported comment count, not from the size of its
        // list. A single group with a count above zero makes the adapter non-empty.
        if(mLists.size()>0){
            for(CommentResult.CommentGroup item:mLists){
                if(item != null && item.getCommentCount() >0){
                    return false;
                }
            }
        }
        return true;
    }

    //加载更多数据
    public void loadMoreData(List<CommentResult.CommentGroup> mMoreLists) {
        // Nothing happens when the adapter has no groups yet, so the first page must arrive
        // through initData. Example: with two groups shown and more data of three groups, only the
        // third group's comments are appended to the second shown group.
        if(mMoreLists != null && !mMoreLists.isEmpty()&&mLists.size()>0){
            //将mMoreLists最后一组的评论追加到mLists最后一组中
            mLists.get(mLists.size()-1).getCommentList().addAll(mMoreLists.get(mMoreLists.size()-1).getCommentList());
            notifyDataSetChanged();
        }
    }
    /**
     * insertSpecPositionData(插入指定位置数据)
     *在最后一个分组的顶部插入一条评论
     * @param comment
     * @return boolean
     */
    public boolean insertSpecPositionData(CommentEntity comment) {
        // Returns false only when the comment is null; any other comment is inserted and the list
        // is refreshed.
        boolean isSucess = false;
        if (!(comment == null)) {
            if (mLists.size() > 0) {
                //如果已有分组，则将数据添加在最后一个分组CommentGroup的顶部
                mLists.get(mLists.size() - 1).getCommentList().add(0, comment);
            } else {
                //创建新的分组CommentGroup，里面只包含这条评论
                CommentResult.CommentGroup group = new CommentResult.CommentGroup();
                // The new group's title is what getSectionHeaderView shows for it.
                group.setTitle("最新评论");
                List<CommentEntity> list = new ArrayList<CommentEntity>();
                list.add(comment);
                group.setCommentList(list);
                //然后将大list集合中，添加一个顶部布局的数据
                mLists.add(group);
            }
            isSucess = true;
            notifyDataSetChanged();
        }
        return isSucess;
    }

    @Override
    public int getSectionCount() {
        // Each group becomes one section, with its header taken from the group title.
        return mLists.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Row count is the live list size, so adverts inserted into the list count as rows.
        return mLists.get(section).getCommentList().size();
    }

    @Override
    public int getItemViewType(int section, int position) {
        // An advert row gets the base type plus one, so the list recycles advert views and comment
        // views apart. The cast in inflateAdvertView depends on that separation.
        int type =  super.getItemViewType(section, position);
        if(mLists!=null&&section < mLists.size()){
            CommentResult.CommentGroup itemList = mLists.get(section);
            if(itemList!=null){
                List<CommentEntity> singleSection = itemList.getCommentList();
                // Checks for a null group or list and a position out of range, then falls back to
                // the base type.
                if(singleSection!=null&&position<singleSection.size()){
                    CommentEntity bean = singleSection.get(position);
                    if(bean.getAdvert()!=null){//广告
                      type+=1;
                    }
                }
            }
        }
        return type;
    }

    @Override
    public int getItemViewTypeCount() {
        // Adds the one extra type used for advert rows.
        return super.getItemViewTypeCount() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View item = super.getView(position, convertView, parent);
        // The visibility plugin only exists after getAdvertVisFuncPlugin has been called. Before
        // then, rows are returned without it.
        if(mAdvertVisFuncPlugin!=null && item != null){
            mAdvertVisFuncPlugin.packVisibilityFunction(position,item);
        }
        return item;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
         // Takes focus away from any focused view other than a text box or web view each time a
         // row is bound.
         View focuseView = mContext.getCurrentFocus();
        if(focuseView!=null&&!(focuseView instanceof EditText)&&!(focuseView instanceof WebView)){
            focuseView.clearFocus();
        }
        // A position outside the group's list throws here; the counts from getCountForSection keep
        // the list within range.
        final CommentEntity comment = mLists.get(section).getCommentList().get(position);
        if(comment.getAdvert()!=null){//广告布局
            AdvertCommentInfoHolder advertCommentInfoHolder;
            // A recycled view reuses the holder in its tag, and the view style only matters when a
            // new advert view is built.
            advertCommentInfoHolder = inflateAdvertView(convertView,comment.getAdvert().viewstyle);
            advertCommentInfoHolder.bindData(comment.getAdvert(),0);
            convertView = advertCommentInfoHolder.getRootView();
        }else{//普通评论布局
            // From here on every view state is set on both branches, because a recycled row still
            // carries the previous comment's visibility, text and listeners.
            holder = null;
            if (convertView == null) {
                // The ViewHolder is stored as the view's plain tag. The per-view key tag on text
                // views is used separately for popups.
                convertView = mInflater.inflate(R.layout.article_comment_item, parent, false);
                holder = new ViewHolder();
                holder.container = (RelativeLayout) convertView.findViewById(R.id.article_comment_item_container);

                holder.ivheader = (AHPictureView) convertView
                        .findViewById(R.id.article_comment_item_user_img);
                holder.ivheader.setDisplayOptions(AHDisplayOptions.newInstance(mContext.getResources())
                        .setRoundingParams(AHRoundingParams.asCircle()));
                holder.tvname = (TextView) convertView.findViewById(R.id.article_comment_item_username);
                holder.tvFloor = (TextView) convertView.findViewById(R.id.article_comment_item_floor);
                holder.tvcarname = (TextView) convertView.findViewById(R.id.article_comment_item_carname);
                holder.tvtime = (TextView) convertView.findViewById(R.id.article_comment_item_date);
                holder.tvcontent = (TextView) convertView.findViewById(R.id.article_comment_item_content);
                holder.tvoriginalcontent = (TextView) convertView.findViewById(R.id.article_comment_item_me);
                holder.tvoriginal_comment = (TextView) convertView.findViewById(R.id.article_comment_item_me_content);
                holder.layoutOriginal = convertView.findViewById(R.id.article_comment_layout);
                holder.layoutReply = convertView.findViewById(R.id.article_comment_reply);
                holder.imgReply = (TextView) convertView.findViewById(R.id.article_comment_imgReply);
                holder.approvalLabel = (TextView) convertView.findViewById(R.id.article_comment_ApprovalLabel);
                holder.imgApproval = (ImageView) convertView.findViewById(R.id.article_comment_imgApproval);
                holder.replyImg = (AHPictureView) convertView.findViewById(R.id.article_comment_item_reply_img);
                holder.commentImg = (AHPictureView) convertView.findViewById(R.id.article_comment_item_img);
                holder.labelView = convertView.findViewById(R.id.article_comment_label_item_container);
                holder.labelTextView = (TextView) convertView.findViewById(R.id.article_comment_label_item_text);
                holder.pointColor = convertView.findViewById(R.id.point_color);
                holder.relativeLayoutApproval = (LinearLayout) convertView
                        .findViewById(R.id.article_comment_relativeLayout_approval);
                holder.tvHistoryComment = (TextView) convertView.findViewById(R.id.history_comment);
                holder.ivShenping = (AHPictureView) convertView.findViewById(R.id.article_comment_item_shenping);
                holder.ivAuthentication = (AHPictureView) convertView.findViewById(R.id.article_comment_item_authentication);
                holder.tvAuthor = (TextView) convertView.findViewById(R.id.article_comment_item_author);
                holder.tvFriend = (TextView) convertView.findViewById(R.id.article_comment_item_friend);
                holder.tvSourceAuthor = (TextView) convertView.findViewById(R.id.article_comment_item_source_author);
                holder.tvSourceFriend = (TextView) convertView.findViewById(R.id.article_comment_item_source_friend);
                holder.praiseButton = (PraiseButton) convertView.findViewById(R.id.praiseButton);
                convertView.setTag(holder);
                // Applied only at inflation, so this flag should be set before the first rows are
                // created.
                if(isFromSmallVideo){
                    holder.tvFloor.setVisibility(View.GONE);
                    holder.tvtime.setVisibility(View.GONE);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.labelView.setVisibility(View.GONE);

            if (comment.isGodreply()) {
                holder.ivShenping.setVisibility(View.VISIBLE);
                holder.ivShenping.setPictureUrl("https://img.example/zrjcpk10/news_comment_shenping_1@3x.png");
            } else {
                holder.ivShenping.setVisibility(View.GONE);
            }

            PraiseBean praiseBean = new PraiseBean();
            // Liked state comes from this adapter's own record. A match needs the same id and the
            // same hot flag, so liking a comment in a hot section does not mark the same id in a
            // normal section.
            if(approvaledList.contains(new CommentIdentify(comment.getId(), comment.isHotcomment()))){
                praiseBean.setIsPraised(true);
            }else {
                praiseBean.setIsPraised(false);
            }

            praiseBean.setObjecteId(objecteId);
            praiseBean.setLikeNumber(comment.getUpCount());

            // The click handler records the like locally, bumps the count shown on the next bind
            // and sends the request. It does not call notifyDataSetChanged itself.
            holder.praiseButton.setData(praiseBean, new PraiseButton.ClickListener() {
                @Override
                public void onClick(IPraiseBean beanView) {
                    //点赞成功则数量加1
                    approvaledList.add(new CommentIdentify(comment.getId(), comment.isHotcomment()));
                    comment.setUpCount(comment.getUpCount() + 1);
                    pushApproval(comment.getId());
                    if(mMediaType == 68){
                        PVArticlePageUtils.recordSCommentLongClickPV(objecteId+"","1");
                    }
                }
            });
            //点赞
            int width = ScreenUtils.dpToPxInt(mContext, 30);
            // Width grows with the digit count. Example: 120 likes passes the 9 and 99 checks but
            // not 999, giving 45dp; 5 likes stays at 30dp.
            if(comment.getUpCount() >= 9){
                width = ScreenUtils.dpToPxInt(mContext, 40);
            }
            if(comment.getUpCount() >= 99){
                width = ScreenUtils.dpToPxInt(mContext, 45);
            }
            if(comment.getUpCount() >= 999){
                width = ScreenUtils.dpToPxInt(mContext, 50);
            }
            int height = ScreenUtils.dpToPxInt(mContext, 30);

            // New params each bind pin the like button to the parent's right edge at the computed
            // size.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.praiseButton.setLayoutParams(layoutParams);

            final ImageView imgApproval = holder.imgApproval;
            final TextView approvalLabel = holder.approvalLabel;
            // Final copy of this row's holder, for the listeners below.
            final ViewHolder rowHolder = holder;


            View.OnClickListener replyClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean hot = comment.isHotcomment();
                    if (commentWrapper != null) {
                        commentWrapper.setTargetInfor(comment.getBigPicUrl(), comment.getSmallPicUrl(), comment.getId());
                        // Tapping either text body counts as a content click; tapping the reply
                        // button does not.
                        boolean isClickContent = (rowHolder.tvcontent == v || rowHolder.tvoriginal_comment == v);
                        commentWrapper.postComment(10, true, hot, "回复 " + comment.getUsername() + " 的评论", isClickContent);
                    }
                }
            };


            holder.imgReply.setOnClickListener(replyClickListener);
            holder.tvcontent.setOnClickListener(replyClickListener);
            holder.tvoriginal_comment.setOnClickListener(replyClickListener);

            // A zero like count shows an empty label instead of "0".
            if (comment.getUpCount() != 0) {
                String us = comment.getUpCount() + "";
                holder.approvalLabel.setText(us);
            }else {
                holder.approvalLabel.setText("");
            }

            holder.ivheader.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    gotoOtherInfo(comment);
                }
            });
            holder.tvname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoOtherInfo(comment);
                }
            });

            // Levels 1 to 3 each show their own badge, and any other level hides it.
            if(comment.getCarownerlevels() == 1){
                ImageInfo extendData = NewsEntityFactory.generateImageInfo("IconURLConstant.icon_user_level_1");
                holder.ivAuthentication.setPictureUrl("https://img.example/zrjcpk10/news_new_carlevel1@3x.png", extendData);
                holder.ivAuthentication.setVisibility(View.VISIBLE);
            }else if(comment.getCarownerlevels() == 2){
                ImageInfo extendData = NewsEntityFactory.generateImageInfo("IconURLConstant.icon_user_level_2");
                holder.ivAuthentication.setPictureUrl("https://img.example/zrjcpk10/news_new_carlevel2@3x.png", extendData);
                holder.ivAuthentication.setVisibility(View.VISIBLE);
            }else if(comment.getCarownerlevels() == 3){
                ImageInfo extendData = NewsEntityFactory.generateImageInfo("IconURLConstant.icon_user_level_3");
                holder.ivAuthentication.setPictureUrl("https://img.example/zrjcpk10/news_new_carlevel3@3x.png", extendData);
                holder.ivAuthentication.setVisibility(View.VISIBLE);
            }else {
                holder.ivAuthentication.setVisibility(View.GONE);
            }

            // A missing avatar is replaced with an empty URL rather than skipped, so a recycled
            // row drops the previous avatar.
            if (!TextUtils.isEmpty(comment.getUserHead())) {
                holder.ivheader.setPictureUrl(comment.getUserHead());
            } else {
                holder.ivheader.setPictureUrl("");
            }

            String imageUrl = comment.getSmallPicUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // Added replies show the picture in the reply image view, and other comments show
                // it in the comment image view. Only one of the two is visible, and both open the
                // same large-picture page.
                if (comment.getIsadd()) {
                    holder.commentImg.setVisibility(View.GONE);
                    holder.replyImg.setVisibility(View.VISIBLE);
                    holder.replyImg.setDisplayOptions(AHDisplayOptions
                            .newInstance(mContext.getResources()).setPlaceholderImage(mDefaultImage));
                    holder.replyImg.setPictureUrl(imageUrl);
                    holder.replyImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startSiglePictureActivity(comment);
                        }
                    });
                } else {
                    holder.replyImg.setVisibility(View.GONE);
                    holder.commentImg.setVisibility(View.VISIBLE);
                    holder.commentImg.setDisplayOptions(AHDisplayOptions
                            .newInstance(mContext.getResources()).setPlaceholderImage(mDefaultImage));
                    holder.commentImg.setPictureUrl(imageUrl);
                    holder.commentImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startSiglePictureActivity(comment);
                        }
                    });
                }
            } else {
                holder.commentImg.setVisibility(View.GONE);
                holder.replyImg.setVisibility(View.GONE);
            }

            // Zero width with weight 1 lets the name take the space left in its row.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            holder.tvname.setLayoutParams(layoutParam);
            holder.tvname.setText(comment.getUsername());

            // The floor text is always cleared; the floor number is not shown.
            holder.tvFloor.setText("");
            holder.tvtime.setText(comment.getReplytime());
            // The text goes through the emoji helper at the view's line height before display.
            // Long-press copy then copies this shown text, not the raw reply.
            holder.tvcontent.setText(EmojStringUtil.transhlate(mContext, comment.getReplycontent(),
                    holder.tvcontent.getLineHeight()));

            // Only the main text offers sharing; the quoted source text below passes false.
            setCommentLongClickListener(holder.tvcontent, comment,true);

            if (!TextUtils.isEmpty(comment.getCarName())) {
                holder.tvcarname.setText(comment.getCarName());
                holder.tvcarname.setVisibility(View.VISIBLE);
            } else {
                holder.tvcarname.setVisibility(View.GONE);
            }

            // Quoted source content decides whether the whole quote block shows. The source name
            // line inside it is shown only when a name exists.
            if (!TextUtils.isEmpty(comment.getSourcecontent())) {
                holder.layoutOriginal.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(comment.getSourcename())) {
                    holder.tvoriginalcontent.setVisibility(View.VISIBLE);
                    holder.tvoriginalcontent.setText(EmojStringUtil.transhlate(mContext, comment.getSourcename(),
                            holder.tvoriginalcontent.getLineHeight()));
                    // The source body is sized with the name view's line height, not its own.
                    holder.tvoriginal_comment.setText(EmojStringUtil.transhlate(mContext, comment.getSourcecontent(),
                            holder.tvoriginalcontent.getLineHeight()));
                    setCommentLongClickListener(holder.tvoriginal_comment, comment,false);
                } else {
                    holder.tvoriginalcontent.setVisibility(View.GONE);
                    holder.tvoriginal_comment.setText(EmojStringUtil.transhlate(mContext, comment.getSourcecontent(),
                            holder.tvoriginalcontent.getLineHeight()));
                    setCommentLongClickListener(holder.tvoriginal_comment, comment,false);
                }
            } else {
                holder.layoutOriginal.setVisibility(View.GONE);

            }
            // 对话记录展示
            if (comment.isShowChat()) {
                // The chat count is put into the string resource. The click listener below is set
                // on every bind, but it only matters while the view is visible.
                int historyCommentCount = comment.getChatCount();
                holder.tvHistoryComment.setText(mContext.getString(R.string.common_show_history_comment, historyCommentCount));
                holder.tvHistoryComment.setVisibility(View.VISIBLE);
            } else {
                holder.tvHistoryComment.setVisibility(View.GONE);
            }

            holder.tvHistoryComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoChatHistory(comment.getId(), comment.getUserId(), comment.getSourcenameId());
                }
            });

            // For media type 26 with a host comment, the car-name text is rebuilt after layout to
            // end with a host label image.
            if (mMediaType == 26 && comment.iscompere()) {
                ViewTreeObserver vto = holder.tvcarname.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Skips passes where the view has no width yet. The listener stays
                        // registered until a pass with width above zero succeeds.
                        if (rowHolder.tvcarname.getWidth() > 0) {

                            TextPaint paint = rowHolder.tvcarname.getPaint();
                            int l = rowHolder.tvcarname.getPaddingLeft();
                            int r = rowHolder.tvcarname.getPaddingRight();

                            // Room for the label is taken as three times the text size.
                            int imageWith = (int) paint.getTextSize() * 3; // 换成图片时要修改这个值
                            // Example: a 300px view with 10px padding on each side and 14px text
                            // leaves 300-10-10-42 = 238px for the ellipsized name.
                            int ellipsizedWidth = rowHolder.tvcarname.getWidth() - l - r - imageWith;
                            String oriStr = rowHolder.tvcarname.getText().toString();
                            String ellipsize = (String) TextUtils.ellipsize(oriStr, paint, ellipsizedWidth,
                                    TextUtils.TruncateAt.END);
                            ellipsize += " ";
                            // The added " img" is only a placeholder. The span from the old length
                            // to length+4 covers exactly those four characters, so the image
                            // replaces them on screen.
                            SpannableStringBuilder ssb = new SpannableStringBuilder(ellipsize + " img");
                            CustomizeImageSpan imageSpan = new CustomizeImageSpan(mContext, R.drawable.label_host); // 换成图片时要修改这个
                            int size = ellipsize.length();
                            int endIndex = size + 4;

                            ssb.setSpan(imageSpan, size, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            rowHolder.tvcarname.setText(ssb);

                            // Removes itself after the first successful pass so the text is not
                            // rebuilt on every layout. Before API 16 only the older, differently
                            // named removal method exists.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                rowHolder.tvcarname.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                rowHolder.tvcarname.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
                });
            }

            // Either of the two host flags on the entity shows the author badge.
            if (comment.iscompere() || comment.isCompere()) {
                holder.tvAuthor.setVisibility(View.VISIBLE);
            } else {
                holder.tvAuthor.setVisibility(View.GONE);
            }

            // A relation type of 1 shows the friend badge; any other value hides it.
            if (comment.getRelationtype() == 1) {
                holder.tvFriend.setVisibility(View.VISIBLE);
            } else {
                holder.tvFriend.setVisibility(View.GONE);
            }

            // These two badges belong to the quoted source's author and mirror the two above.
            if (comment.isSourceiscompere()) {
                holder.tvSourceAuthor.setVisibility(View.VISIBLE);
            } else {
                holder.tvSourceAuthor.setVisibility(View.GONE);
            }

            if (comment.getSourcerelationtype() == 1) {
                holder.tvSourceFriend.setVisibility(View.VISIBLE);
            } else {
                holder.tvSourceFriend.setVisibility(View.GONE);
            }

        }
        return convertView;
    }


    /**
     * Closes only the tracked popups that are showing; the list itself is left intact.
     */
    public void dissmissPopWindow() {
        if(!CollectionUtils.isEmpty(mPopWindowArray)){
            for(int i=0; i < mPopWindowArray.size(); i++){
                if(mPopWindowArray.get(i)!= null
                        && mPopWindowArray.get(i).getmPopupWindow()!= null
                        && mPopWindowArray.get(i).getmPopupWindow().isShowing()){
                    (mPopWindowArray.get(i)).getmPopupWindow().dismiss();
                }
            }
        }
    }

    /**
     * Builds a fresh long-press menu for a text view each time it is bound. The menu items are
     * fixed at that moment from canShare, the share callback and the report data.
     */
    private void setCommentLongClickListener(final TextView v, final CommentEntity commentItem, final boolean canShare) {
        if(v != null && commentItem != null){
            // A recycled view's old popup is removed from the tracking list first, so the list
            // only holds popups of views currently bound.
            Object oldPopup = v.getTag(R.id.view_holder_key);
            if(oldPopup instanceof PopupMenuWindow){
                mPopWindowArray.remove(oldPopup);
            }
            final PopupMenuWindow popupMenuWindow = new PopupMenuWindow(mContext);
            final List<String> popupMenuItemList = new ArrayList<String>();

            popupMenuItemList.add("复制");
            if(canShare && commentShareCallback != null){
                popupMenuItemList.add("分享");
            }
            if(!CollectionUtils.isEmpty(mReportEntities)){
                popupMenuItemList.add("举报");
            }

            // The view turns light blue while its popup shows and goes back to transparent when
            // the popup closes.
            popupMenuWindow.setOnPopupStateListener(new PopupMenuWindow.OnPopupStateListener() {
                @Override
                public boolean needShowBelow(int y) {
                    return minY > y;
                }

                @Override
                public void onPopupStateChanged(boolean show) {
                    v.setBackgroundColor(show ? Color.parseColor("#E6EBF5") : Color.TRANSPARENT);
                }
            });

            popupMenuWindow.bind(v, popupMenuItemList, new PopupMenuWindow.OnPopupItemClickListener() {
                @Override
                public void onPopupItemClick(int position) {
                    String curText = null;
                    // Items are matched by label rather than index, because share and report are
                    // optional and shift positions. Example: with no share item, index 1 is the
                    // report item.
                    if(position >= 0 && position < popupMenuItemList.size()){
                        curText = popupMenuItemList.get(position);
                    }
                    if("复制".equals(curText)){
                        if(mMediaType == 68){
                            PVArticlePageUtils.recordSCommentLongClickPV(objecteId+"","3");
                        }else{
                            PVArticlePageUtils.recordCommentLongClickPV(objecteId+"","2");
                        }
                        responseCopy();
                    }else if("分享".equals(curText)){
                        PVArticlePageUtils.recordCommentLongClickPV(objecteId+"","3");
                        if(commentShareCallback != null){
                            commentShareCallback.onCommentShare(commentItem);
                        }
                    }else if("举报".equals(curText)){
                        if(mMediaType == 68){
                            PVArticlePageUtils.recordSCommentLongClickPV(objecteId+"","5");
                        }else{
                            PVArticlePageUtils.recordCommentLongClickPV(objecteId+"","4");
                        }
                        // Reporting needs a logged-in user; otherwise the login screen opens with
                        // request code -1 and nothing is reported.
                        if (!UserHelper.isLogin()) {
                            ActivityUtils.startLoginActivityForResult(mContext, -1);
                        } else {
                            // The dialog gets the appId, the comment and author ids and the text
                            // currently shown in the pressed view.
                            ReportBottomSheetDialog vFeedbackDialog = new ReportBottomSheetDialog(mContext, appId, commentItem.getId(), commentItem.getUserId(), v.getText().toString());
                            vFeedbackDialog.initFeedBackData(mReportEntities);
                            vFeedbackDialog.show();
                        }
                    }
                }

                private void responseCopy(){
                    if(mContext != null){
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        if(cm != null){
                            CharSequence charSequence = v.getText();
                            // Empty text copies nothing and leaves the clipboard as it is.
                            if(!TextUtils.isEmpty(charSequence)){
                                ClipData clipData = ClipData.newPlainText(null, charSequence);
                                cm.setPrimaryClip(clipData);
                            }
                        }
                    }
                }
            });

            // Tracked for dissmissPopWindow and tagged on the view so the next bind can find and
            // drop it.
            mPopWindowArray.add(popupMenuWindow);
            v.setTag(R.id.view_holder_key, popupMenuWindow);
        }
    }

    /**
     * gotoChatHistory(跳转对话记录，完善统计)
     *
     * @param commentId
     * @param commentUserId
     * @param sourceUserId
     */
    private void gotoChatHistory(int commentId, int commentUserId, int sourceUserId) {

        // Entrance code sent with the click statistics. Media types 1 and 16 both send "1", and
        // unknown types send an empty string.
        int userId = UmsAnalytics.getUserId();
        String entrance = "";
        switch (mMediaType) {
            case 1: // 文章
                entrance = "1";
                break;
            case 3: // 视频
                entrance = "3";
                break;
            case 26: // 话题文章
                entrance = "6";
                break;
            case 16: // 接入
                entrance = "1";
                break;
            default:
                break;
        }
        PVCommentListUtil.recordAllClickPV(userId, objecteId, entrance);
        // The object id is passed as text, next to the comment appId.
        ArticleChatHistoryActivity.startChatHistoryActivity(mContext, commentId, commentUserId, sourceUserId, appId, String.valueOf(objecteId));
    }

    /**
     * The id is sent with likes and statistics, and to the chat history and report pages.
     */
    public void setObjecteId(int articleId) {
        this.objecteId = articleId;
    }

    @Override
    public View getSectionHeaderView(int pistion, View convertView, ViewGroup parent) {
        // The holder is looked for under the per-view key tag. If that tag is missing or of
        // another type, a new header view is inflated, so views from other row types are never
        // used as headers.
        SectionViewHolder sectionViewHolder = null;
        if (convertView != null) {
            Object tagObj = convertView.getTag(R.id.view_holder_key);
            if(tagObj instanceof SectionViewHolder){
                sectionViewHolder = (SectionViewHolder) tagObj;
            }
        }
        if (sectionViewHolder == null) {
            sectionViewHolder = new SectionViewHolder();
            convertView = mInflater.inflate(R.layout.article_comment_label_item, parent, false);
            sectionViewHolder.label = (TextView) convertView.findViewById(R.id.article_comment_label_item_text);
            convertView.setTag(R.id.view_holder_key, sectionViewHolder);
        }

        // The group's title field is read directly; a null title gives an empty label.
        String title = mLists.get(pistion).title;
        sectionViewHolder.label.setText(title);
        return convertView;
    }

    class SectionViewHolder {
        public TextView label;
    }

    /**
     * setArticleType(设置文章类型)
     *
     */
    public void setArticleType(int mediatype) {
        // Also overwrites appId. Example: media type 26 gives appId 27, and 68 has no mapping, so
        // appId becomes 68.
        this.mMediaType = mediatype;
        appId = initAppId(mediatype);
    }

    /**
     * initAppId(根据文章类型获取评论appId，未知类型原样返回)
     *
     * @param mediatype
     * @return int
     */
    private int initAppId(int mediatype) {
        int v = mediatype;
        // Maps the media type to a comment appId, for example 1→1, 3→4, 16→23, 26→27 and 66→31.
        switch (mediatype) {
            case 1:
                v = APP_ID_ARTICLE;
                break;
            case 3:
                v = APP_ID_VIDEO;
                break;
            case 16:
                v = APP_ID_THIRDPARTY;
                break;
            case 26:
                v = APP_ID_TOPIC_ARTICLE;
                break;
            case 66:
                v = APP_ID_TIEZI_VIDEO;
                break;
            default:
                break;
        }

        return v;
    }

    private boolean checkLogin() {
        return UserHelper.isLogin();
    }

    /**
     * startSiglePictureActivity(打开评论大图页)
     *
     * @param item
     */
    private void startSiglePictureActivity(CommentEntity item) {
        // Needs a comment wrapper; without one the picture tap does nothing. The share info it
        // returns is read without a null check.
        if (commentWrapper != null) {
            ShareInfoEntity shareInfoEntity = commentWrapper.getShareInfor();
            Intent intent = new Intent(mContext, ArticlePictureTextActivity.class);
            // Opens the picture-text page with page type 7. Missing share URL or title are sent as
            // empty strings, not null.
            intent.putExtra("key_page_type", 7);
            String shareUrl = shareInfoEntity.shareurl;
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = "";
            }
            intent.putExtra("shareUrl", shareUrl);
            String title = shareInfoEntity.sharetitle;
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            intent.putExtra("title", title);

            intent.putExtra("imageUrl", item.getBigPicUrl());
            // Share source comes from the media type, as worked out in getShareSource.
            intent.putExtra("shareSource", getShareSource());
            mContext.startActivity(intent);
        }
    }

    /**
     * getShareSource
     *
     * @return
     */
    private int getShareSource() {
        int shareSource;
        // Media type 7 gives 11, type 3 gives 3, and every other type, including -1, gives 1.
        switch (mMediaType) {
            case 7:
                shareSource = 11;
                break;
            case 3:
                shareSource = 3;
                break;
            case -1:
            case 1:
            default:
                shareSource = 1;
                break;
        }
        return shareSource;
    }

    private void gotoOtherInfo(CommentEntity item) {
        // Types 1, 16, 26 and 64 open the user page with source "1", type 3 with "3", and any
        // other type opens nothing.
        switch (mMediaType) {
            case 1: // 文章
            case 16: // 接入
            case 26: // 话题文章
            case 64:
                ActivityUtils.startUserInfoActivty(mContext, item.getUserId() + "", item.getUsername(), "1");
                break;
            case 3: // 视频
                ActivityUtils.startUserInfoActivty(mContext, item.getUserId() + "", item.getUsername(), "3");
                break;
            default:
                break;
        }
    }


    /**
     * Views of one comment row, found once at inflation and reused on every later bind of that
     * view.
     */
    static class ViewHolder {
        TextView tvname;
        TextView tvFloor;
        TextView tvtime;
        TextView tvcontent;
        TextView tvoriginalcontent;
        TextView tvoriginal_comment;
        TextView tvcarname;
        AHPictureView ivheader;
        ImageView imgApproval;
        TextView imgReply;
        View layoutOriginal;
        View layoutReply;
        AHPictureView replyImg;
        AHPictureView commentImg;
        TextView approvalLabel;
        View labelView;
        TextView labelTextView;
        View pointColor;
        LinearLayout relativeLayoutApproval;
        TextView tvHistoryComment; // 对话记录
        AHPictureView ivShenping; // 神评
        AHPictureView ivAuthentication; // 认证、达人
        TextView tvAuthor; // 作者
        TextView tvFriend; // 好友
        TextView tvSourceAuthor; // 作者
        TextView tvSourceFriend; // 好友
        PraiseButton praiseButton;
        RelativeLayout container;
    }

    @Override
    public CommentEntity getItem(int section, int position) {
        // Returns adverts as their wrapper entities, the same as comments.
        return mLists.get(section).getCommentList().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return (position > 0 && section > 0) ? mLists.get(section).getCommentList()
                .get(position).getId() : position;
    }


    /**
     * releaseServant(释放点赞请求)
     *
     */
    public void releaseServant() {
        // Does nothing more when no like has been sent yet, since the servant is only created in
        // pushApproval.
        RequestUtil.releaseRequest(mApprovalPostServant);
    }

    /**
     * pushApproval(推送点赞请求)
     *
     * @param replyId
     */
    private void pushApproval(int replyId) {
        // One servant is reused for every like and sends the current appId with the reply id.
        if(mApprovalPostServant==null){
          mApprovalPostServant = new CommentApprovalPostServant();
        }
        mApprovalPostServant.getRequestParams(appId, replyId);
    }

    /**
     * setCommentShareCallback
     *
     * @param callback
     */
    public void setCommentShareCallback(ShareUtil.CommentShareCallback callback) {
        // Only menus built after this call get a share item, because the check happens when the
        // menu is built.
        commentShareCallback = callback;
    }


    @Override
    public List<List<CommentEntity>> getSectionValueData() {
        // Hands the merger each group's comment list as getCommentList returns it, with no copy
        // made here. Adverts the merger inserts go into those lists, and the row counts read them
        // back.
        List<List<CommentEntity>> sectionList = new ArrayList();
        for(CommentResult.CommentGroup group : mLists){
            sectionList.add(group.getCommentList());
        }
        return sectionList;
    }

    @Override
    public List<CommentEntity> getValueData(int section) {
        // Returns null for a section past the end or a null group.
        if(section < mLists.size()){
            CommentResult.CommentGroup groupBean = mLists.get(section);
            if(groupBean!=null){
                return groupBean.getCommentList();
            }
        }
        return null;
    }

    @Override
    public boolean haveAdvertBean(CommentEntity commentEntity) {
        // An advert row is a CommentEntity whose advert field is set. This is the same test
        // getItemViewType and getItemView use.
        return commentEntity!=null&&commentEntity.getAdvert()!=null;
    }

    @Override
    public CommentEntity wrapperAdvertBean(AdvertItemBean advertItemBean) {
        // The wrapper has no comment data except the advert, so it only ever goes down the advert
        // branch of getItemView.
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.setAdvert(advertItemBean);
        return commentEntity;
    }

    @Override
    public int getFilterOffset(List<CommentEntity> list, int insertPos) {
        // Always zero, so no offset is applied to insert positions.
        return 0;
    }


    private AdvertVisFuncPlugin mAdvertVisFuncPlugin;
    @Override
    public AdvertVisFuncPlugin getAdvertVisFuncPlugin() {
        // Created on first request. getView only packs visibility tracking once this has run.
        if(mAdvertVisFuncPlugin==null){
            mAdvertVisFuncPlugin = new AdvertVisFuncPlugin();
        }
        return mAdvertVisFuncPlugin;
    }

    /**
     * 保存已点赞评论唯一标识
     */
    class CommentIdentify {
        /**
         * Key for a liked comment made of its id and hot flag.
         */
        CommentIdentify(int id, boolean isHot) {
            CommentId = id;
            IsHot = isHot;
        }

        private int CommentId;
        private boolean IsHot;

        int getCommentId() {
            return CommentId;
        }

        boolean isIsHot() {
            return IsHot;
        }

        @Override
        public boolean equals(Object obj) {
            // Two keys are equal when both id and hot flag match. List contains relies on this, so
            // only equals matters for approvaledList.
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            CommentIdentify ci = (CommentIdentify) obj;
            return (getCommentId() == ci.getCommentId() && isIsHot() ==ci.isIsHot());
        }
    }

    private AdvertCommentInfoHolder inflateAdvertView(View convertView,int viewStyle){
        AdvertCommentInfoHolder advertCommentInfoHolder;
        // The cast depends on advert rows having their own view type. A comment row's tag is a
        // ViewHolder and would fail here.
        if(convertView!=null){
            advertCommentInfoHolder = (AdvertCommentInfoHolder) convertView.getTag();
        }else{
            // New holders build their views and tag the root with themselves so later recycling
            // can find them.
            advertCommentInfoHolder = new AdvertCommentInfoHolder(mContext, viewStyle);
            advertCommentInfoHolder.initView();
            advertCommentInfoHolder.getRootView().setTag(advertCommentInfoHolder);
        }
        return advertCommentInfoHolder;
    }

}
