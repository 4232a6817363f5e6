/*
 * A feed card with a title, an optional button label and a horizontal strip of short videos. The
 * last position is a "more" tile, and position 0 becomes an inline muted, looping player when the
 * first video has a URL. The holder's bindData fills the adapter, which picks a view type per
 * position, draws thumbnails, author and play count, and sets click handlers that open scheme
 * strings with width and height appended. Creating the play cell's holder writes the player and
 * its containers into outer fields, so startPlay, stopPlay and the scroll listener act on the play
 * cell created most recently. Exposure data is gathered by a lazily built reporter into the static
 * newsPositions list, which is cleared on construction and on each bind.
 */
package com.calbedor.main.article.view.cardview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ImageDetailActivity;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.play.PlayListController;
import com.calbedor.main.article.play.listener.FirstVideoBasePlayStateListener;
import com.calbedor.main.article.play.view.MuteVideoCompleteView;
import com.calbedor.main.article.play.view.MuteVideoInitialView;
import com.calbedor.main.article.pvpoint.ArticleExposureSmallVideoAssistantImpl;
import com.calbedor.main.article.pvpoint.exposure.ArticleExposurePointsContract;
import com.calbedor.main.article.pvpoint.exposure.ArticleExposurePointsReporterImpl;
import com.calbedor.main.article.smallvideo.FeedItem;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.MuteVideoLoadingNewView;
import com.calbedor.main.article.video.VideoPreloadUtils;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoBizViewData;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.AHVideoBizViewFather;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmallVideoOriginalSlideCardView extends BaseCardView implements ICardViewHolder_V2<SmallVideoOriginalSlideCardView.SmallVideoSlideCardViewHolder> {
    /**
     * Assigned by the holder constructor; while it is null, checkExposureReporter returns false.
     */
    private RecyclerView vSmallVIdeoList;
    private SmallVideoSlideAdapter mSmallVideoAdapter;
    private OnSlideItemClickListener onSlideItemClickListener;
    /**
     * Set in bindData; startPlay and the card-level click use it with curPointElement to re-run
     * the player setup when the player has no play URL.
     */
    private BaseNewsEntity curArticleCardEntity;//当前大卡实体
    /**
     * Written by processSmallVideo and setAhVideoBizVIew; stopPlay reads its imgurl to restore the
     * first frame.
     */
    private SmallVideoEntity curPointElement;  //当前第一个顶通小卡实体，做了标记
    /**
     * Assigned when a play-cell holder is created, and replaced by a new instance in
     * processSmallVideo when it sits under a parent other than vAhvideobizviewfather.
     */
    private AHVideoBizView mAhVideoBizView;
    /**
     * Only set through setmPlayController with a non-null value; the play-cell click uses it to
     * request continued play.
     */
    private PlayListController mPlayController;
    /**
     * Cover layout of the play cell, shown while the inline video is not playing and hidden by
     * startPlay.
     */
    public FrameLayout vFramlayout;
    /**
     * Container for the player view, with rounded corners; stopPlay hides it and startPlay shows
     * it.
     */
    public AHVideoBizViewFather vAhvideobizviewfather;
    /**
     * Null until checkExposureReporter builds it, and reset to null when bindData receives a
     * different entity.
     */
    public ArticleExposurePointsContract.Reporter mReporter;
    /**
     * Static, so every instance of this card shares one list; the exposure captor appends to it
     * and binds clear it.
     */
    public static List<JSONArray> newsPositions = new ArrayList<>();

    /**
     * Click callbacks: onSlideItemClick gets the tapped adapter position (0 for the play cell),
     * and onSlideMoreClick gets the list size from the more tile or -1 from the card-level click.
     */
    public interface OnSlideItemClickListener {
        void onSlideItemClick(BaseNewsEntity articleCardEntity, int position);

        void onSlideMoreClick(BaseNewsEntity articleCardEntity, int size);
    }

    public void setOnSlideItemClickListener(OnSlideItemClickListener onSlideItemClickListener) {
        this.onSlideItemClickListener = onSlideItemClickListener;
    }

    public SmallVideoOriginalSlideCardView(Context context) {
        super(context);
        // Cancels any pending visibility report if a reporter can be built, then empties the
        // shared positions list.
        if(checkExposureReporter()) {
            mReporter.cancelStoreVisible();
        }
        newsPositions.clear();
    }

    @Override
    public void initHeaderView(ViewGroup headerView) {
    }

    @Override
    public void initBodyView(ViewGroup bodyView) {
        // The holder's findViewById calls on this card resolve the title, button label and
        // horizontal list from views inflated here.
        inflate(getContext(), R.layout.small_video_slide_card_layout, bodyView);
    }

    @Override
    public void initFooterView(ViewGroup footerView) {
        inflate(getContext(), R.layout.space_line, footerView);
    }

    @Override
    public SmallVideoSlideCardViewHolder getViewHolder() {
        // The holder is cached under R.id.view_holder_key, so its constructor runs once per card
        // view; that constructor creates the adapter and attaches the listeners.
        SmallVideoSlideCardViewHolder holder = (SmallVideoSlideCardViewHolder) getTag(R.id.view_holder_key);
        if (holder == null) {
            holder = new SmallVideoSlideCardViewHolder(this);
            setTag(R.id.view_holder_key, holder);
        }
        return holder;
    }

    /**
     * Binds the card title and button label and owns the setup of the horizontal list.
     */
    public class SmallVideoSlideCardViewHolder extends ArticleBaseCardViewHolder {

        private TextView vTitle;
        private TextView vMore;
        private BaseNewsEntity articleCardEntity;
        private RelativeLayout vMoreTitle;


        @TargetApi(Build.VERSION_CODES.M)
        SmallVideoSlideCardViewHolder(View itemView) {
            super(itemView);
            vTitle = itemView.findViewById(R.id.tv_title);
            vMore = itemView.findViewById(R.id.tv_more);
            vMoreTitle = itemView.findViewById(R.id.slide_more_title);
            vSmallVIdeoList = itemView.findViewById(R.id.rv_small_video_slide);
            // Horizontal layout, so the strip scrolls sideways.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Insets: position 0 gets 20dp on the left, every other item 3dp, and the last item
            // 20dp on the right. For example, with 3 videos the count is 4: position 0 has left
            // 20, positions 1 to 3 have left 3, and position 3 also has right 20.
            vSmallVIdeoList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    if (parent.getChildLayoutPosition(view) == 0)
                        outRect.left = ScreenUtils.dpToPxInt(mContext, 20);
                    if (parent.getChildLayoutPosition(view) != 0)
                        outRect.left = ScreenUtils.dpToPxInt(mContext, 3);
                    if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                        outRect.right = ScreenUtils.dpToPxInt(mContext, 20);
                    }
                }
            });
            vSmallVIdeoList.setLayoutManager(layoutManager);
            mSmallVideoAdapter = new SmallVideoSlideAdapter();
            vSmallVIdeoList.setAdapter(mSmallVideoAdapter);
            // Card-level tap, active only when btnscheme is non-empty. It restores the player
            // setup if the player lost its play URL, reports the tap with -1, then opens
            // btnscheme.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(articleCardEntity.btnscheme)) {
                        if (curArticleCardEntity != null && curPointElement != null && (mAhVideoBizView.getCurrentVideoInfo() == null || TextUtils.isEmpty(mAhVideoBizView.getCurrentVideoInfo().getPlayurl()))) {
                            setAhVideoBizVIew(mAhVideoBizView, curArticleCardEntity, curPointElement);
                        }
                        if (onSlideItemClickListener != null && mSmallVideoAdapter != null && mSmallVideoAdapter.pointElementList != null) {
                            onSlideItemClickListener.onSlideMoreClick(articleCardEntity, -1);
                        }
                        SchemaUtil.startActivity(getContext(), articleCardEntity.btnscheme);
                    }
                }
            });
            // On every scroll step the inline video plays while isVisibleLocal reports it
            // unclipped at the top and left, and stops otherwise.
            vSmallVIdeoList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (mAhVideoBizView != null) {
                        if (isVisibleLocal(mAhVideoBizView)) {
                            startPlay();
                        } else {
                            stopPlay();
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Each scroll state change cancels the pending visibility report. Only when
                    // scrolling settles to idle is a new one requested, with 1000 passed.
                    if(checkExposureReporter()) {
                        mReporter.cancelStoreVisible();
                        if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                            mReporter.notifyStoreVisible(1000);
                        }
                    }
                }
            });
        }

        /**
         * A call with the same entity instance, checked by reference, only refreshes the adapter,
         * clears positions and requests a report with 0. A new entity with a non-null video list
         * rebinds everything. A null entity or null list changes nothing.
         */
        public void bindData(BaseNewsEntity articleCardEntity) {
            if (vSmallVIdeoList != null && this.articleCardEntity == articleCardEntity && mSmallVideoAdapter != null) {
                mSmallVideoAdapter.notifyDataSetChanged();
                if(newsPositions != null) {
                    newsPositions.clear();
                }
                if(checkExposureReporter()) {
                    mReporter.notifyStoreVisible(0);
                }
            } else if (articleCardEntity != null && articleCardEntity.smallVideoEntityList != null) {
                this.articleCardEntity = articleCardEntity;
                // An empty title hides the view, so a recycled card does not show stale text.
                if (!TextUtils.isEmpty(articleCardEntity.title)) {
                    vTitle.setText(articleCardEntity.title);
                    vTitle.setVisibility(VISIBLE);
                } else {
                    vTitle.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(articleCardEntity.btntitle)) {
                    vMore.setText(articleCardEntity.btntitle);
                    vMore.setVisibility(VISIBLE);
                } else {
                    vMore.setVisibility(GONE);
                }
                // setData copies the video list, and scrolling back to position 0 brings the play
                // cell into view for a new entity.
                mSmallVideoAdapter.setData(articleCardEntity);
                vSmallVIdeoList.scrollToPosition(0);
                if(newsPositions != null) {
                    newsPositions.clear();
                }
                // Must be set before checkExposureReporter, because the reporter is built from
                // this entity's list.
                curArticleCardEntity = articleCardEntity;
                // The old reporter's captor holds the previous entity's list, so it is cancelled
                // and dropped, letting checkExposureReporter build one for the new list.
                if(mReporter != null) {
                    mReporter.cancelStoreVisible();
                    mReporter = null;
                }
                if(checkExposureReporter()) {
                    mReporter.notifyStoreVisible(0);
                }
            }
        }
    }

    /**
     * The item count is the list size plus one, and the extra last position is the more tile. For
     * example, with 4 videos whose first has a URL, the count is 5: position 0 is PLAY (video 0),
     * positions 1 to 3 are ITEMS (videos 1 to 3), and position 4 is MORE.
     */
    public class SmallVideoSlideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int TYPE_PLAY = 0;
        private int TYPE_ITEMS = 1;
        private int TYPE_MORE = 2;
        /**
         * The adapter's own copy of the entity's list; it is initialised here and only cleared and
         * refilled by setData.
         */
        private List<SmallVideoEntity> pointElementList = new ArrayList<>();
        private BaseNewsEntity articleCardEntity;
        private String sourceUrl;

        /**
         * A null entity is ignored. The list is copied, so later changes to the entity's list show
         * only after the next setData.
         */
        public void setData(BaseNewsEntity articleCardEntity) {
            if (articleCardEntity != null) {
                this.articleCardEntity = articleCardEntity;
                pointElementList.clear();
                if (articleCardEntity.smallVideoEntityList != null) {
                    pointElementList.addAll(articleCardEntity.smallVideoEntityList);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == TYPE_ITEMS) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.small_video_slide_card_recycler_item, parent, false);
                holder = new SmallVideoItemViewHolder(itemView);

            } else if (viewType == TYPE_MORE) {
                View itemMoreView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.small_video_slide_card_more, parent, false);
                holder = new SmallVideoMoreViewHolder(itemMoreView);

            } else if (viewType == TYPE_PLAY) {
                View itemMoreView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.small_video_slide_card_play, parent, false);
                holder = new SmallVideoPlayViewHolder(itemMoreView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_MORE) {
                renderMoreTips((SmallVideoMoreViewHolder) holder, articleCardEntity);
            } else if (getItemViewType(position) == TYPE_ITEMS) {
                if (position >= 0 && position < pointElementList.size()) {
                    renderSmallVideo((SmallVideoItemViewHolder) holder, pointElementList.get(position), position);
                }
            } else if (getItemViewType(position) == TYPE_PLAY) {
                renderPlayVideo((SmallVideoPlayViewHolder) holder, articleCardEntity);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The MORE check comes first, so an empty list (count 1) makes position 0 the more
            // tile and never reaches get(0). Position 0 is PLAY only when the first entity exists
            // and has a non-empty videourl.
            return position == getItemCount() - 1 ? TYPE_MORE :
                    (position == 0 && articleCardEntity != null && articleCardEntity != null && articleCardEntity.smallVideoEntityList != null && articleCardEntity.smallVideoEntityList.get(0) != null
                            && !TextUtils.isEmpty(articleCardEntity.smallVideoEntityList.get(0).videourl)) ?
                            TYPE_PLAY : TYPE_ITEMS;
        }
        /**
         * Sets up the inline player for the first video and attaches a tap handler, but only when
         * the first list element is non-null.
         */
        private void renderPlayVideo(SmallVideoPlayViewHolder holder, final BaseNewsEntity entity) {
            if (holder != null && entity != null && entity.smallVideoEntityList != null && entity.smallVideoEntityList.get(0) != null) {
                processSmallVideo(holder, entity);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SmallVideoEntity pointElement = entity.smallVideoEntityList.get(0);
                        // Continued play is requested only when a controller exists, the player's
                        // UI state is non-zero, and ContinuedPlayUtils matches this videourl to
                        // the player's current video info.
                        if (mPlayController != null && mAhVideoBizView != null && mAhVideoBizView.getCurrentUIState() != 0 &&
                                ContinuedPlayUtils.isEqualData(pointElement.videourl,
                                        mAhVideoBizView.getCurrentVideoInfo())) {
                            mPlayController.setContinuedPlay(true);
                        }
                        // With a non-empty imgurl the tap opens ImageDetailActivity with a
                        // FeedItem sized to the screen. A non-empty videoScheme also launches that
                        // scheme, so both can happen on one tap.
                        if (!TextUtils.isEmpty(pointElement.imgurl)) {
                            ImageDetailActivity.startActivity((Activity) getContext(), SmallVideoOriginalSlideCardView.this, obtainFeedItem(pointElement.imgurl),
                                    0, "", "", 7, true);
                        }
                        if (!TextUtils.isEmpty(pointElement.videoScheme)) {
                            onSlideItemClickListener.onSlideItemClick(articleCardEntity, 0);
                            final StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append(pointElement.videoScheme);
                            stringBuffer.append("&width=");
                            // A zero dimension is sent as -1. For example, width 720 and height 0
                            // produce "...&width=720&height=-1".
                            stringBuffer.append(pointElement.width == 0 ? -1 : pointElement.width);
                            stringBuffer.append("&height=");
                            stringBuffer.append(pointElement.height == 0 ? -1 : pointElement.height);

                            SchemaUtil.startActivity(getContext(), stringBuffer.toString());
                        }
                    }
                });
            }
        }
        /**
         * A click handler is attached only when btnscheme is non-empty. The tap opens the scheme,
         * then reports the adapter's list size.
         */
        private void renderMoreTips(SmallVideoMoreViewHolder holder, final BaseNewsEntity entity) {
            if (holder != null && entity != null && !TextUtils.isEmpty(entity.btnscheme)) {
                final String scheme = entity.btnscheme;
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(scheme)) {
                            SchemaUtil.startActivity(mContext, scheme);
                            if (onSlideItemClickListener != null && mSmallVideoAdapter != null && mSmallVideoAdapter.pointElementList != null) {
                                onSlideItemClickListener.onSlideMoreClick(articleCardEntity, mSmallVideoAdapter.pointElementList.size());
                            }
                        }
                    }
                });
            }
        }
        /**
         * Returns the outer card's player, the one from the most recently created play cell.
         */
        public AHVideoBizView getVideoView() {
            return mAhVideoBizView;
        }
        /**
         * The whole rebind, click handler included, is skipped when the thumbnail's tag, turned
         * into a string, equals the entity's imgurl.
         */
        private void renderSmallVideo(SmallVideoItemViewHolder holder, final SmallVideoEntity entity, final int position) {
            if (holder != null && entity != null) {
                if (holder.vThumb.getTag() == null || !String.valueOf(holder.vThumb.getTag()).equals(entity.imgurl)) {
                    // Thumbnails get 4dp rounded corners.
                    holder.vThumb.setDisplayOptions(AHDisplayOptions.newInstance(holder.vThumb.getContext().getResources()).setRoundingParams(AHRoundingParams.fromCornersRadius(ScreenUtils.dpToPxInt(holder.vThumb.getContext(), 4))));
                    holder.vThumb.setPictureUrl(entity.imgurl);
                    if (!TextUtils.isEmpty(entity.headimg)) {
                        holder.vHeader.setPictureUrl(entity.headimg);
                    } else {
                        holder.vHeader.setPictureUrl("");
                        holder.vHeader.setBackground(mContext.getResources().getDrawable(R.drawable.user_default_pic));
                    }
                    if (!TextUtils.isEmpty(entity.username)) {
                        holder.vName.setText(entity.username);
                        holder.vName.setVisibility(VISIBLE);
                    } else {
                        holder.vName.setVisibility(GONE);
                    }
                    if (!TextUtils.isEmpty(entity.playcount)) {
                        holder.vPlayCount.setText(entity.playcount);
                        holder.vPlayCount.setVisibility(VISIBLE);
                    } else {
                        holder.vPlayCount.setVisibility(GONE);
                    }
                    if (!TextUtils.isEmpty(entity.title)) {
                        holder.vTitle.setText(entity.title);
                        holder.vTitle.setVisibility(VISIBLE);
                    } else {
                        holder.vTitle.setVisibility(GONE);
                    }
                    // The handler captures position at bind time, and onSlideItemClick receives
                    // that adapter position.
                    holder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(entity.videoScheme)) {
                                onSlideItemClickListener.onSlideItemClick(articleCardEntity, position);
                                final StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append(entity.videoScheme);
                                stringBuffer.append("&width=");
                                // Same rule as the play cell: a width or height of 0 is sent as
                                // -1.
                                stringBuffer.append(entity.width == 0 ? -1 : entity.width);
                                stringBuffer.append("&height=");
                                stringBuffer.append(entity.height == 0 ? -1 : entity.height);

                                SchemaUtil.startActivity(getContext(), stringBuffer.toString());
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // pointElementList is never reassigned, so the count is always at least 1, the more
            // tile.
            return pointElementList == null ? 0 : pointElementList.size() + 1;
        }
    }

    /**
     * Views for a regular video cell; the avatar is drawn as a circle with the default avatar on
     * load failure.
     */
    public class SmallVideoItemViewHolder extends RecyclerView.ViewHolder {

        public AHPictureView vThumb;
        public TextView vTitle;
        public TextView vPlayCount;
        public TextView vName;
        public AHPictureView vHeader;

        SmallVideoItemViewHolder(View itemView) {
            super(itemView);
            vThumb = itemView.findViewById(R.id.small_video_item_img);
            vTitle = itemView.findViewById(R.id.small_video_item_title);
            vName = itemView.findViewById(R.id.tv_name);
            vPlayCount = itemView.findViewById(R.id.tv_play_count);
            vHeader = itemView.findViewById(R.id.aiv_header);
            vHeader.setDisplayOptions(AHDisplayOptions.newInstance(itemView.getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle()).setFailureImage(R.drawable.user_default_pic));
        }
    }

    /**
     * Holds the more tile's root view, used to attach its click handler.
     */
    public class SmallVideoMoreViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        SmallVideoMoreViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
    /**
     * Views for the play cell. Its constructor stores the player, the cover layout and the player
     * container in outer-class fields rather than in the holder.
     */
    public class SmallVideoPlayViewHolder extends RecyclerView.ViewHolder {
        public AHPictureView vThumb;
        public TextView vTitle;
        public TextView vPlayCount;
        public TextView vName;
        public AHPictureView vHeader;

        SmallVideoPlayViewHolder(View itemView) {
            super(itemView);
            mAhVideoBizView = itemView.findViewById(R.id.video_layout);
            vFramlayout = itemView.findViewById(R.id.slide_card_normal);
            vThumb = itemView.findViewById(R.id.small_video_item_img);
            vTitle = itemView.findViewById(R.id.small_video_item_title);
            vName = itemView.findViewById(R.id.tv_name);
            vPlayCount = itemView.findViewById(R.id.tv_play_count);
            vHeader = itemView.findViewById(R.id.aiv_header);
            vHeader.setDisplayOptions(AHDisplayOptions.newInstance(itemView.getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle()).setFailureImage(R.drawable.user_default_pic));
            vAhvideobizviewfather = itemView.findViewById(R.id.ahvideobizviewfather);
            // Rounds the player container's corners by 4dp.
            vAhvideobizviewfather.setCornerRadius(ScreenUtils.dpToPx(mContext, 4));
        }
    }

    /**
     * Prepares the play cell: reattaches a fresh player if needed, resets the global player,
     * registers the play-state listener, binds the cover views, then configures the player.
     */
    private void processSmallVideo(final SmallVideoPlayViewHolder holder, final BaseNewsEntity entity) {
        if (entity.smallVideoEntityList != null && entity.smallVideoEntityList.get(0) != null) {
            // When the player is attached under a parent other than its container, it is detached
            // and a new AHVideoBizView takes the container's first child slot.
            if (mAhVideoBizView != null && mAhVideoBizView.getParent() != null && mAhVideoBizView.getParent() != vAhvideobizviewfather) {
                ((ViewGroup) mAhVideoBizView.getParent()).removeView(mAhVideoBizView);
                mAhVideoBizView = null;
                mAhVideoBizView = new AHVideoBizView(getContext());
                vAhvideobizviewfather.removeView(vAhvideobizviewfather.getChildAt(0));
                vAhvideobizviewfather.addView(mAhVideoBizView);
            }
            // Clears the view held by ArticlePlayManager before this cell's player is configured.
            ArticlePlayManager.getInstance().clearVideoView(true,0);
            final SmallVideoEntity smallVideoEntity = entity.smallVideoEntityList.get(0);
            if (smallVideoEntity != null) {
                // Progress listeners are removed before a new play-state listener is registered,
                // so earlier bindings don't stack.
                mAhVideoBizView.unregisterProgressChangeListenerAll();

                mAhVideoBizView.registerPlayBizStateListener(generatePlayStateListener(mAhVideoBizView, entity, smallVideoEntity));
                if(!TextUtils.isEmpty(smallVideoEntity.headimg)) {
                    holder.vHeader.setPictureUrl(smallVideoEntity.headimg);
                }else {
                    holder.vHeader.setPictureUrl("");
                    holder.vHeader.setBackground(mContext.getResources().getDrawable(R.drawable.user_default_pic));
                }
                if(!TextUtils.isEmpty(smallVideoEntity.username)) {
                    holder.vName.setText(smallVideoEntity.username);
                    holder.vName.setVisibility(VISIBLE);
                }else {
                    holder.vName.setVisibility(GONE);
                }
                // Unlike regular cells, an empty play count or title is not hidden; the view keeps
                // whatever text it had.
                if(!TextUtils.isEmpty(smallVideoEntity.playcount)) {
                    holder.vPlayCount.setText(smallVideoEntity.playcount);
                }
                if(!TextUtils.isEmpty(smallVideoEntity.title)) {
                    holder.vTitle.setText(smallVideoEntity.title);
                }
                holder.vThumb.setDisplayOptions(AHDisplayOptions.newInstance(holder.vThumb.getContext().getResources())
                        .setRoundingParams(AHRoundingParams.fromCornersRadius(ScreenUtils.dpToPxInt(holder.vThumb.getContext(), 4))));
                holder.vThumb.setPictureUrl(smallVideoEntity.imgurl);
                // The cover layout is shown until startPlay hides it.
                if (vFramlayout != null) {
                    vFramlayout.setVisibility(VISIBLE);
                }
                curPointElement = smallVideoEntity;
                setAhVideoBizVIew(mAhVideoBizView, entity, smallVideoEntity);
            }
        }
    }

    /**
     * Configures the player as a muted, looping preview with no controls, then loads the single
     * video URL of smallVideoEntity with its image as first frame and thumbnail.
     */
    private void setAhVideoBizVIew(AHVideoBizView mAhVideoBizView, BaseNewsEntity entity, SmallVideoEntity smallVideoEntity) {
        mAhVideoBizView.resetVideoView();
        mAhVideoBizView.initVideoViewSetting(new AHVideoViewSetting()
                .setIsShowCenterStartButton(false)
                .setIsShowTitleText(false)
                .setIsShowBottomContainer(false)
                .setIsShowAlongProgressBar(false)
                .setIsShowBottomPlayButton(false)
                .setIsShowVideoDefinitionView(false)
                .setIsFastForwardAndRewind(false)
                .setIsShowCenterStartButton(false)
                .setIsShowAlongProgressBar(false));

        // Quiet play mode, and no automatic focus gain.
        mAhVideoBizView.setQuietPlayMode(true);

        mAhVideoBizView.setAutoGainFocusEnabled(false);

        //点击屏幕时，不弹出框
        mAhVideoBizView.setInterceptTouchEvent(true);
        // Returning true from onInterceptAlert intercepts that alert, so playback is not
        // interrupted by it.
        mAhVideoBizView.setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
            @Override
            public boolean onInterceptAlert() {
                return true;
            }
        });
        IVideoCompleteView videoCompleteView = mAhVideoBizView.getCompleteLayout();
        // The complete, loading and initial layouts are replaced only when the current complete
        // layout isn't a MuteVideoCompleteView, so repeated setup on the same player skips
        // rebuilding them.
        if (videoCompleteView == null || !(videoCompleteView instanceof MuteVideoCompleteView)) {
            try {
                Context context = mAhVideoBizView.getHostContext();
                mAhVideoBizView.setCompleteLayout(new MuteVideoCompleteView(context));
                MuteVideoLoadingNewView muteVideoLoadingNewView = new MuteVideoLoadingNewView(context);
                if (muteVideoLoadingNewView.getProgressBar() != null) {
                    //隐藏掉
                    muteVideoLoadingNewView.getProgressBar().setVisibility(View.GONE);
                }
                if (muteVideoLoadingNewView.getvMaskLayer() != null) {
                    muteVideoLoadingNewView.getvMaskLayer().setBackground(null);
                }
                if (muteVideoLoadingNewView.getvThumb() != null) {
                    muteVideoLoadingNewView.getvThumb().setBackground(null);
                }
                // Loading layout with its progress bar hidden and its mask and thumbnail
                // backgrounds removed.
                muteVideoLoadingNewView.bufferLoadingStyle();
                mAhVideoBizView.setLoadingLayout(muteVideoLoadingNewView);//设置加载页
                MuteVideoInitialView muteVideoInitialView = new MuteVideoInitialView(context);
                muteVideoInitialView.getThumbImageView().setBackground(null);
                // Initial layout without a play button or thumbnail background.
                muteVideoInitialView.getPlayButtonView().setVisibility(View.GONE);
                mAhVideoBizView.setInitialLayout(muteVideoInitialView);//设置点击加载页
            } catch (Exception e) {
                //render error
            }
        }
        //循环播放
        mAhVideoBizView.setLoopPlay(true);
        //设置数据源
        VideoBizViewData viewData = new VideoBizViewData();
        // One video entry whose id comes from VideoPreloadUtils.generateVideoId on the same URL.
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setPlayurl(smallVideoEntity.videourl);
        videoInfo.setId(VideoPreloadUtils.generateVideoId(smallVideoEntity.videourl));
        ArrayList<VideoInfo> videoinfolist = new ArrayList<>();
        videoinfolist.add(videoInfo);
        viewData.setCopieslist(videoinfolist);
        // Image info comes from the whole card entity, while the first frame and thumbnail URL
        // come from the small video's imgurl.
        ImageInfo imageinfo = NewsEntityFactory.generateImageInfo(entity);

        mAhVideoBizView.setFirstFrame(smallVideoEntity.imgurl,imageinfo);
        mAhVideoBizView.setThumbImageUrl(smallVideoEntity.imgurl,imageinfo);
        mAhVideoBizView.initVideoViewData(viewData, imageinfo, true);
        // Recorded so startPlay and the card-level click can re-run this setup once the player
        // loses its play URL.
        curPointElement = smallVideoEntity;
    }


    /**
     * Returns null when the entity has no jsonString. Otherwise it builds a
     * FirstVideoBasePlayStateListener for a copy parsed from that JSON.
     */
    private AbstractPlayStateListener generatePlayStateListener(AHVideoBizView ahvideoview,
                                                                BaseNewsEntity pointElement, SmallVideoEntity smallVideoEntity) {
        int pageType = 256;
        int pvtype = 256;
        AbstractPlayStateListener mBizPlayStateListener = null;
        if (pointElement != null && !TextUtils.isEmpty(pointElement.jsonString)) {
            BaseNewsEntity pvBaseNewsEntity = null;
            try {
                // The parsed copy takes the small video's id. A parse exception is caught, and the
                // listener is then built with whatever pvBaseNewsEntity holds.
                pvBaseNewsEntity = NewsEntityFactory.parseNewsJson(pointElement.mediatype, new JSONObject(pointElement.jsonString));
                pvBaseNewsEntity.id = smallVideoEntity.id;
            } catch (Exception e) {
            }
            FirstVideoBasePlayStateListener playStateListener = new FirstVideoBasePlayStateListener(ahvideoview, pvBaseNewsEntity);
            // pageType is fixed at 256, so the listener is always marked intelligent with page
            // type 256 and returned, and pvtype is 256 too.
            switch (pageType) {
                case 256:
                    playStateListener.setIntelligent(true);
                    playStateListener.setPageType(pageType);
                    mBizPlayStateListener = playStateListener;
                    break;
                default:
                    break;
            }

            playStateListener.setPvtype(pvtype);
        }

        return mBizPlayStateListener;
    }

    /**
     * Same player the adapter's getVideoView returns.
     */
    public AHVideoBizView getVideoView() {
        return mAhVideoBizView;
    }

    /**
     * Does nothing unless a player exists, is not already playing, auto-play is enabled and
     * isVisibleLocal passes.
     */
    public void startPlay() {
        if (mAhVideoBizView != null) {
            if (!mAhVideoBizView.isPlay()) {
                if (ContinuedPlayUtils.isAutoPlay(getContext())) {
                    if (isVisibleLocal(mAhVideoBizView)) {
                        // Restores the player setup when it has no play URL, for example after
                        // stopPlay reset it.
                        if (curArticleCardEntity != null && curPointElement != null && (mAhVideoBizView.getCurrentVideoInfo() == null || TextUtils.isEmpty(mAhVideoBizView.getCurrentVideoInfo().getPlayurl()))) {
                            setAhVideoBizVIew(mAhVideoBizView, curArticleCardEntity, curPointElement);
                        }
                        if (!mAhVideoBizView.isPlay()) {
                            vAhvideobizviewfather.setVisibility(VISIBLE);
                            mAhVideoBizView.startPlay();
                        }
                        // Registers this player with ArticlePlayManager's singlePlay even if it
                        // was started just above. Then the cover layout is hidden so the video
                        // shows.
                        ArticlePlayManager.getInstance().singlePlay(this.mAhVideoBizView, null, 0, false);
                        if (vFramlayout != null && vFramlayout.getVisibility() == VISIBLE) {
                            vFramlayout.setVisibility(GONE);
                        }
                    }
                }

            }
        }

    }

    /**
     * Resets a playing player and restores the first frame from curPointElement's image.
     */
    public void stopPlay() {
        if (mAhVideoBizView != null) {
            if (mAhVideoBizView.isPlay()) {
                mAhVideoBizView.resetVideoView(true, false);
                mAhVideoBizView.setFirstFrame(curPointElement.imgurl);
            }
        }

        // Runs even without a player: when the cover is hidden, it is shown again and the player
        // container hidden.
        if (vFramlayout != null && vFramlayout.getVisibility() == GONE) {
            vFramlayout.setVisibility(VISIBLE);
            vAhvideobizviewfather.setVisibility(GONE);
        }


    }

    /**
     * A null argument is ignored and the earlier controller kept.
     */
    public void setmPlayController(PlayListController mPlayController) {
        if (mPlayController != null) {
            this.mPlayController = mPlayController;
        }

    }

    public PlayListController getmPlayController() {

        // Returns the field as is, null when none was set.
        return mPlayController == null ? null : mPlayController;
    }

    /**
     * True only when the visible part of v, in v's own coordinates, starts at (0,0), meaning no
     * clipping on the top or left. For example, with 30px scrolled off the left, r.left is 30 and
     * the result is false. Clipping only on the right or bottom still counts as visible.
     */
    public static boolean isVisibleLocal(View v) {

        Rect r = new Rect();

        v.getLocalVisibleRect(r);
        if (r.top == 0 && r.left == 0) return true;

        return false;
    }

    private FeedItem obtainFeedItem(String url) {

        // The image viewer item uses the full screen width and height.
        return new FeedItem(url, com.calbedor.commonlib.tools.ScreenUtils.getScreenWidth(getContext()),
                com.calbedor.commonlib.tools.ScreenUtils.getScreenHeight(getContext()));
    }

    /**
     * Builds the reporter lazily, once per bound entity. It needs the list, the adapter and a bound
     * entity, and returns false until all exist. The captor keeps the entity list it was created
     * with; a bind to a different entity builds a new reporter.
     */
    public boolean checkExposureReporter() {
        if(mReporter == null) {
            if(vSmallVIdeoList == null || mSmallVideoAdapter == null || curArticleCardEntity == null || curArticleCardEntity.smallVideoEntityList == null) {
                return false;
            }
            // The captor watches the list against this entity's video list and appends each batch
            // of captured data to the shared static newsPositions.
            ArticleExposureSmallVideoAssistantImpl chooseCarDataCaptor = new ArticleExposureSmallVideoAssistantImpl(vSmallVIdeoList, curArticleCardEntity.smallVideoEntityList) {
                @Override
                public void reportExposureData(List<JSONArray> jsonArrays) {
                    newsPositions.addAll(jsonArrays);
                }
            };
            // Callers then drive this reporter through notifyStoreVisible and cancelStoreVisible.
            mReporter = new ArticleExposurePointsReporterImpl();
            mReporter.bindDataCaptor(chooseCarDataCaptor);

            return true;
        }
        return  true;
    }
}
