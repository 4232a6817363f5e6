/*
 * Shows a feed card with a horizontal strip of small-video items. Position 0 can be an inline,
 * muted, looping player, and the last position is a "more" tile. The card's view holder binds the
 * entity's title and more link, then hands the entity to the adapter, which picks a view type per
 * position and renders the player, the thumbnails or the more tile. The play item's holder stores
 * the player view in the card's fields, and processSmallVideo, setAhVideoBizVIew, startPlay and
 * stopPlay all act on that player. Exposure positions go into a static list through a static
 * reporter that checkExposureReporter creates lazily; each bind empties that list and may reset
 * the reporter.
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
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.entity.card.property.view.PointElement;
import com.calbedor.main.article.factory.NewCardEntityFactory;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.play.PlayListController;
import com.calbedor.main.article.play.listener.FirstVideoPlayNewStateListener;
import com.calbedor.main.article.play.view.MuteVideoCompleteView;
import com.calbedor.main.article.play.view.MuteVideoInitialView;
import com.calbedor.main.article.pvpoint.exposure.ArticleExposurePointsAssistantImpl;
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

/**
 * Supplies the header, body and footer slots that BaseCardView asks for. It also owns the state
 * that its inner holder, adapter and item holders share: the player view, the bound entity and the
 * first point.
 */
public class SmallVideoSlideCardView extends BaseCardView implements ICardViewHolder_V2<SmallVideoSlideCardView.SmallVideoSlideCardViewHolder> {
    /**
     * This is static, so every instance of this card shares one reporter. It is set back to null
     * whenever a new entity is bound or a card leaves its window, so the next checkExposureReporter
     * call builds a reporter for the current points list.
     */
    public static ArticleExposurePointsContract.Reporter mReporter;
    /**
     * Assigned by the holder constructor, not by this class. checkExposureReporter returns false
     * while it and the adapter are still null.
     */
    private RecyclerView vSmallVIdeoList;
    private SmallVideoSlideAdapter mSmallVideoAdapter;
    /**
     * Overlay frame from the play item. processSmallVideo and stopPlay make it visible, and
     * startPlay hides it once auto play is allowed.
     */
    public FrameLayout vFramlayout;
    /**
     * Container of the player. processSmallVideo compares the player's parent with it to detect
     * that the player has been moved elsewhere.
     */
    public AHVideoBizViewFather vAhvideobizviewfather;
    /**
     * Null until a play item is created, which is why startPlay, stopPlay and the scroll listener
     * check it. processSmallVideo may replace it with a new instance.
     */
    private AHVideoBizView mAhVideoBizView;
    /**
     * The click handlers call this without a null check, so it must be set before the user can tap
     * the card.
     */
    private OnSlideItemClickListener onSlideItemClickListener;

    /**
     * Read only by the play item's click handler, to set continued play. The setter ignores null,
     * so once set it cannot be cleared.
     */
    private PlayListController mPlayController;
    /**
     * Set only when bindData takes a new entity. checkExposureReporter reads its points, and
     * startPlay and the body click use it to refill an empty player.
     */
    private ArticleCardEntity curArticleCardEntity;
    /**
     * The first point of the current entity. It is set by processSmallVideo and by
     * setAhVideoBizVIew, and stopPlay reads its image URL for the first frame.
     */
    private PointElement curPointElement;

    public void setOnSlideItemClickListener(OnSlideItemClickListener mOnSlideItemClickListener) {
        onSlideItemClickListener = mOnSlideItemClickListener;
    }

    /**
     * Static, so it is shared by every card instance. The exposure assistant appends to it, and it
     * is cleared on construction and on each bindData call.
     */
    public static List<JSONArray> newsPositions = new ArrayList<>();
    /**
     * At class initialisation this refers to the same list object as newsPositions, so changes
     * made through either name are seen through the other.
     */
    public static List<JSONArray> pvArticleCardEntity = newsPositions;

    /**
     * If a reporter was left by another card, its pending visibility store is cancelled, and the
     * shared positions list is emptied for this card.
     */
    public SmallVideoSlideCardView(Context context) {
        super(context);

        if (checkExposureReporter()) {
            mReporter.cancelStoreVisible();
        }
        newsPositions.clear();
    }

    /**
     * The card has no header content.
     */
    @Override
    public void initHeaderView(ViewGroup centerItemHeaderLayout) {
    }

    @Override
    public void initBodyView(ViewGroup centerItemBodyLayout) {
        // The body layout holds the title row, the more text and the horizontal list that the
        // holder constructor looks up.
        inflate(getContext(), R.layout.small_video_slide_card_layout, centerItemBodyLayout);
    }

    @Override
    public void initFooterView(ViewGroup centerItemFooterLayout) {
        // The footer is only a separator layout.
        inflate(getContext(), R.layout.space_line, centerItemFooterLayout);
    }

    /**
     * The holder is cached in the view tag, so there is one holder per card. The first call runs
     * the holder constructor, which sets up the list, the adapter and the listeners.
     */
    @Override
    public SmallVideoSlideCardView.SmallVideoSlideCardViewHolder getViewHolder() {
        // The cast assumes the tag under this key was only ever set by this method.
        SmallVideoSlideCardView.SmallVideoSlideCardViewHolder holder = (SmallVideoSlideCardView.SmallVideoSlideCardViewHolder) getTag(R.id.view_holder_key);
        if (holder == null) {
            holder = new SmallVideoSlideCardView.SmallVideoSlideCardViewHolder(this);
            setTag(R.id.view_holder_key, holder);
        }
        return holder;
    }

    /**
     * An inner class that writes into the outer card's fields, so creating it wires the list and
     * the adapter for the card itself.
     */
    public class SmallVideoSlideCardViewHolder extends ArticleBaseCardViewHolder {

        private TextView vTitle;
        private TextView vMore;
        private RelativeLayout vMoreTitle;
        /**
         * The entity last bound through bindData. The identity check and the more-link click both
         * use it.
         */
        private ArticleCardEntity articleCardEntity;

        @TargetApi(Build.VERSION_CODES.M)
        SmallVideoSlideCardViewHolder(View holderView) {
            super(holderView);
            vTitle = holderView.findViewById(R.id.tv_title);
            vMore = holderView.findViewById(R.id.tv_more);
            vMoreTitle = holderView.findViewById(R.id.slide_more_title);
            vSmallVIdeoList = holderView.findViewById(R.id.rv_small_video_slide);
            // The list scrolls horizontally, one item after another.
            LinearLayoutManager linearlayoutManager = new LinearLayoutManager(mContext);
            linearlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Spacing example with 3 points, which gives 4 positions: position 0 gets 20dp on the
            // left, positions 1 to 3 get 3dp on the left, and position 3 also gets 20dp on the
            // right.
            vSmallVIdeoList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view,
                                           RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // 第一个item左偏移20dp
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.left = ScreenUtils.dpToPxInt(mContext, 20);
                    }
                    // 其余item左偏移3dp
                    if (parent.getChildLayoutPosition(view) != 0) {
                        outRect.left = ScreenUtils.dpToPxInt(mContext, 3);
                    }
                    // 最后一个item右偏移20dp
                    if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                        outRect.right = ScreenUtils.dpToPxInt(mContext, 20);
                    }
                }
            });
            vSmallVIdeoList.setLayoutManager(linearlayoutManager);
            mSmallVideoAdapter = new SmallVideoSlideAdapter();
            vSmallVIdeoList.setAdapter(mSmallVideoAdapter);
            // The whole card body reacts only while the more text is visible. It refills the
            // player if empty, notifies the listener, then opens the more scheme.
            holderView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vMore.getVisibility() == View.VISIBLE) {
                        if (curArticleCardEntity != null && curPointElement != null) {
                            // Player data is rebuilt only when the player holds no video info or
                            // an empty play URL.
                            if (mAhVideoBizView.getCurrentVideoInfo() == null ||
                                    TextUtils.isEmpty(mAhVideoBizView.getCurrentVideoInfo().getPlayurl())) {
                                setAhVideoBizVIew(true, mAhVideoBizView, curArticleCardEntity, curPointElement);
                            }
                        }
                        onSlideItemClickListener.onSlideMoreClick(articleCardEntity);
                        // The more scheme is non-empty here, because vMore is visible only when
                        // bindData found both its text and its scheme non-empty.
                        SchemaUtil.startActivity(getContext(), articleCardEntity.data.cardinfo.more.scheme);
                    }
                }
            });
            // On every scroll step, playback starts when isVisibleLocal sees the player unclipped
            // at its top and left, and stops otherwise.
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
                    // Any scroll state change cancels the pending store. A new one, with argument
                    // 1000, is requested only when the list becomes idle, so positions are not
                    // stored mid-scroll.
                    if (checkExposureReporter()) {
                        mReporter.cancelStoreVisible();
                        if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                            mReporter.notifyStoreVisible(1000);
                        }
                    }
                }
            });
        }

        /**
         * There are two paths. The same entity instance only refreshes the list and the exposure
         * data. A different entity with non-null data and cardinfo is bound fully. A null or
         * incomplete entity changes nothing, so the previous content stays.
         */
        public void bindData(ArticleCardEntity entity) {
            // This compares references with ==, so an equal but distinct entity object takes the
            // full rebind path.
            if (vSmallVIdeoList != null && articleCardEntity == entity && mSmallVideoAdapter != null) {
                mSmallVideoAdapter.notifyDataSetChanged();
                if (newsPositions != null) {
                    newsPositions.clear();
                }
                if (checkExposureReporter()) {
                    mReporter.notifyStoreVisible(0);
                }
            } else if (entity != null && entity.data != null && entity.data.cardinfo != null) {
                articleCardEntity = entity;
                // An empty title falls back to a fixed default title, and the title view is
                // visible in both cases.
                if (!TextUtils.isEmpty(entity.data.cardinfo.title)) {
                    vTitle.setText(entity.data.cardinfo.title);
                    vTitle.setVisibility(View.VISIBLE);
                } else {
                    vTitle.setVisibility(View.VISIBLE);
                    vTitle.setText("小视频精选");
                }
                // The more text shows only when both its text and its scheme are non-empty. The
                // same visibility gates the card-body click above.
                if (entity.data.cardinfo.more != null && !TextUtils.isEmpty(entity.data.cardinfo.more.text)
                        && !TextUtils.isEmpty(entity.data.cardinfo.more.scheme)) {
                    vMore.setText(entity.data.cardinfo.more.text);
                    vMore.setVisibility(View.VISIBLE);
                } else {
                    vMore.setVisibility(View.GONE);
                }
                mSmallVideoAdapter.setData(entity);
                // Returns a recycled card to the first position, where the player item sits.
                vSmallVIdeoList.scrollToPosition(0);
                if (newsPositions != null) {
                    newsPositions.clear();
                }
                // Dropping the shared reporter makes checkExposureReporter build a new one for
                // this entity's points. curArticleCardEntity must be assigned before that call,
                // because the new assistant reads its points.
                mReporter = null;
                curArticleCardEntity = entity;
                if (checkExposureReporter()) {
                    mReporter.notifyStoreVisible(0);
                }
            }
        }

    }

    /**
     * Positions 0 to n-1 map to the n points, and position n is the more tile.
     */
    public class SmallVideoSlideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int TYPE_PLAY = 0;
        private int TYPE_ITEMS = 1;
        private int TYPE_MORE = 2;
        /**
         * A copy of the entity's points that setData refills. A null points list leaves it empty,
         * and getItemCount then returns 1, for the more tile alone.
         */
        private List<PointElement> pointElementList = new ArrayList<>();
        private String sourceUrl;
        private ArticleCardEntity articleCardEntity;

        /**
         * A null entity is ignored. Otherwise data and cardinfo are read without checks, so
         * callers must pass an entity with both set, as bindData does.
         */
        public void setData(ArticleCardEntity entity) {
            if (entity != null) {
                articleCardEntity = entity;
                pointElementList.clear();
                if (entity.data.cardinfo.points != null) {
                    pointElementList.addAll(entity.data.cardinfo.points);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == TYPE_ITEMS) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_video_slide_card_recycler_item, parent, false);
                holder = new SmallVideoItemViewHolder(itemView);
            } else if (viewType == TYPE_MORE) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_video_slide_card_more, parent, false);
                holder = new SmallVideoMoreViewHolder(itemView);
            } else if (viewType == TYPE_PLAY) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_video_slide_card_play, parent, false);
                holder = new SmallVideoPlayViewHolder(itemView);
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
        public int getItemCount() {
            // One extra slot holds the more tile; for example, 3 points give 4 positions.
            return pointElementList == null ? 0 : pointElementList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == getItemCount() - 1) {
                return TYPE_MORE;
            } else if (position == 0 && articleCardEntity != null && articleCardEntity.data != null
                    && articleCardEntity.data.cardinfo != null && articleCardEntity.data.cardinfo.points != null
                    && articleCardEntity.data.cardinfo.points.get(0) != null
                    && !TextUtils.isEmpty(articleCardEntity.data.cardinfo.points.get(0).videourl)) {
                return TYPE_PLAY;
            }
            return TYPE_ITEMS;
        }

        /**
         * Runs only when the first point exists. It configures the shared player through
         * processSmallVideo, then installs a click handler that reads the first point again at
         * click time.
         */
        private void renderPlayVideo(SmallVideoPlayViewHolder playViewHolder, ArticleCardEntity entity) {
            if (playViewHolder != null && entity != null && entity.data != null
                    && entity.data.cardinfo != null && entity.data.cardinfo.points != null
                    && entity.data.cardinfo.points.get(0) != null) {
                processSmallVideo(playViewHolder, entity);
                playViewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final PointElement entityp = entity.data.cardinfo.points.get(0);
                        // The continued-play flag is set only when a controller is present, the
                        // player's UI state is non-zero and the player already holds this point's
                        // video URL.
                        if (mPlayController != null && mAhVideoBizView != null
                                && mAhVideoBizView.getCurrentUIState() != 0) {
                            if (ContinuedPlayUtils.isEqualData(entityp.videourl, mAhVideoBizView.getCurrentVideoInfo())) {
                                mPlayController.setContinuedPlay(true);
                            }
                        }
                        // When the first point has a cover image, it opens the image detail screen
                        // with a FeedItem sized to the screen; img must be non-null here.
                        if (!TextUtils.isEmpty(entityp.img.url)) {
                            ImageDetailActivity.startActivity((Activity) getContext(), SmallVideoSlideCardView.this,
                                    obtainFeedItem(entityp.img.url),
                                    0, "", "", 7, true);
                        }

                        // The width and height are appended with "&", so the scheme must already
                        // carry a query part. A missing extendmap gives -1 for both; for example,
                        // "a?id=1" becomes "a?id=1&width=-1&height=-1".
                        if (!TextUtils.isEmpty(entityp.scheme)) {
                            // The listener gets position 0, which is the player's position in the
                            // list.
                            onSlideItemClickListener.onSlideItemClick(articleCardEntity, 0);
                            final StringBuffer sb = new StringBuffer();
                            sb.append(entityp.scheme);
                            sb.append("&width=");
                            sb.append(entityp.extendmap == null ? -1 : entityp.extendmap.width);
                            sb.append("&height=");
                            sb.append(entityp.extendmap == null ? -1 : entityp.extendmap.height);
                            SchemaUtil.startActivity(getContext(), sb.toString());
                        }
                    }
                });
            }
        }

        /**
         * The tile's click handler is installed only when the entity has a more scheme. A tap then
         * opens that scheme, then notifies the listener.
         */
        private void renderMoreTips(SmallVideoMoreViewHolder moreViewHolder, ArticleCardEntity entity) {
            if (moreViewHolder != null && entity != null && entity.data != null
                    && entity.data.cardinfo != null && entity.data.cardinfo.more != null
                    && !TextUtils.isEmpty(entity.data.cardinfo.more.scheme)) {
                final String scheme = entity.data.cardinfo.more.scheme;
                moreViewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(scheme)) {
                            SchemaUtil.startActivity(mContext, scheme);
                            onSlideItemClickListener.onSlideMoreClick(articleCardEntity);
                        }
                    }
                });
            }
        }

        /**
         * Returns the card's shared player, the same object as the outer getVideoView returns.
         */
        public AHVideoBizView getVideoView() {
            return mAhVideoBizView;
        }

        /**
         * Skips all work when the thumbnail's tag already equals this point's image URL. A null
         * tag or a different URL re-renders every field and the click handler.
         */
        private void renderSmallVideo(SmallVideoItemViewHolder holder, final PointElement entity, final int index) {
            if (holder != null && entity != null) {
                if (holder.vThumb.getTag() == null || !String.valueOf(holder.vThumb.getTag()).equals(entity.img.url)) {
                    if (holder.vThumb != null) {
                        // Thumbnails get 4dp rounded corners, which matches the player container's
                        // corner radius.
                        holder.vThumb.setDisplayOptions(AHDisplayOptions
                                .newInstance(mContext.getResources())
                                .setRoundingParams(AHRoundingParams.fromCornersRadius((int) ScreenUtils.dpToPx(mContext, 4))));
                        holder.vThumb.setPictureUrl(entity.img.url);
                    }
                    if (entity.author != null && !TextUtils.isEmpty(entity.author.headimage)) {
                        holder.vHeader.setPictureUrl(entity.author.headimage);
                    } else {
                        // Without a head image, the URL is cleared and the default user picture is
                        // set as the background.
                        holder.vHeader.setPictureUrl("");
                        holder.vHeader.setBackground(mContext.getResources().getDrawable(R.drawable.user_default_pic));
                    }
                    if (entity.author != null && !TextUtils.isEmpty(entity.author.username)) {
                        holder.vName.setText(entity.author.username);
                        holder.vName.setVisibility(View.VISIBLE);
                    } else {
                        holder.vName.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(entity.partinnum)) {
                        holder.vPlayCount.setText(entity.partinnum);
                        holder.vPlayCount.setVisibility(View.VISIBLE);
                    } else {
                        holder.vPlayCount.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(entity.title)) {
                        holder.vTitle.setText(entity.title);
                        holder.vTitle.setVisibility(View.VISIBLE);
                    } else {
                        holder.vTitle.setVisibility(View.GONE);
                    }
                    // Only the value 1 shows the badge; any other value hides it.
                    if (entity.isjingxuan == 1) {
                        holder.vJingxuan.setVisibility(View.VISIBLE);
                    } else {
                        holder.vJingxuan.setVisibility(View.GONE);
                    }
                    // index is the adapter position. It can be 0 here when the first point has no
                    // video URL and therefore renders as a normal item.
                    holder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String scheme = entity.scheme;
                            if (!TextUtils.isEmpty(scheme)) {
                                onSlideItemClickListener.onSlideItemClick(articleCardEntity, index);
                                // Same URL building as the player click: width and height are
                                // appended, or -1 when extendmap is null.
                                if (!TextUtils.isEmpty(scheme)) {
                                    final StringBuffer sb = new StringBuffer();
                                    sb.append(scheme);
                                    sb.append("&width=");
                                    sb.append(entity.extendmap == null ? -1 : entity.extendmap.width);
                                    sb.append("&height=");
                                    sb.append(entity.extendmap == null ? -1 : entity.extendmap.height);

                                    SchemaUtil.startActivity(getContext(), sb.toString());
                                }
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Holds the views of a normal item; the avatar is drawn as a circle and falls back to the
     * default user picture when it fails to load.
     */
    public class SmallVideoItemViewHolder extends RecyclerView.ViewHolder {
        public AHPictureView vThumb;//视频封面
        public TextView vTitle;//标题
        public AHPictureView vHeader;//发布人头像
        public TextView vName;//发布人昵称
        public TextView vPlayCount;//播放次数
        public TextView vJingxuan;//是否是精选

        SmallVideoItemViewHolder(View itemView) {
            super(itemView);
            vThumb = itemView.findViewById(R.id.small_video_item_img);
            vTitle = itemView.findViewById(R.id.small_video_item_title);
            vName = itemView.findViewById(R.id.tv_name);
            vPlayCount = itemView.findViewById(R.id.tv_play_count);
            vHeader = itemView.findViewById(R.id.aiv_header);
            vHeader.setDisplayOptions(AHDisplayOptions
                    .newInstance(itemView.getContext().getResources())
                    .setRoundingParams(AHRoundingParams.asCircle())
                    .setFailureImage(R.drawable.user_default_pic));
            vJingxuan = itemView.findViewById(R.id.small_video_list_jingxuan);
        }
    }

    /**
     * This public field takes the same value as RecyclerView.ViewHolder.itemView.
     */
    public class SmallVideoMoreViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        SmallVideoMoreViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Its constructor writes the card's mAhVideoBizView, vFramlayout and vAhvideobizviewfather
     * fields, so the most recently created play holder provides the player that the card controls.
     */
    public class SmallVideoPlayViewHolder extends RecyclerView.ViewHolder {
        public AHPictureView vThumb;//视频封面
        public TextView vTitle;//标题
        public AHPictureView vHeader;//发布人头像
        public TextView vName;//发布人昵称
        public TextView vPlayCount;//播放次数
        public TextView vJingxuan;//是否是精选

        SmallVideoPlayViewHolder(View itemView) {
            super(itemView);
            mAhVideoBizView = itemView.findViewById(R.id.video_layout);
            vFramlayout = itemView.findViewById(R.id.slide_card_normal);
            vThumb = itemView.findViewById(R.id.small_video_item_img);
            vTitle = itemView.findViewById(R.id.small_video_item_title);
            vName = itemView.findViewById(R.id.tv_name);
            vPlayCount = itemView.findViewById(R.id.tv_play_count);
            vHeader = itemView.findViewById(R.id.aiv_header);
            vHeader.setDisplayOptions(AHDisplayOptions
                    .newInstance(itemView.getContext().getResources())
                    .setRoundingParams(AHRoundingParams.asCircle())
                    .setFailureImage(R.drawable.user_default_pic));
            vJingxuan = itemView.findViewById(R.id.small_video_list_jingxuan);
            vAhvideobizviewfather = itemView.findViewById(R.id.ahvideobizviewfather);
            // The player container's corners are rounded by 4dp, like the thumbnails.
            vAhvideobizviewfather.setCornerRadius(ScreenUtils.dpToPx(mContext, 4));
        }
    }

    /**
     * If the player has a parent other than its container, it is detached and a new player
     * replaces the container's first child. Then the play manager's view is cleared, a state
     * listener is registered, the texts are filled and the player data is set.
     */
    private void processSmallVideo(SmallVideoPlayViewHolder holder, ArticleCardEntity entity) {
        if (entity.data.cardinfo.points != null && entity.data.cardinfo.points.get(0) != null) {
            if (mAhVideoBizView != null && mAhVideoBizView.getParent() != null
                    && mAhVideoBizView.getParent() != vAhvideobizviewfather) {
                ((ViewGroup) (mAhVideoBizView.getParent())).removeView(mAhVideoBizView);
                mAhVideoBizView = null;
                mAhVideoBizView = new AHVideoBizView(getContext());
                // Child 0 of the container is taken to be the old player slot, so it is removed
                // before the new player is added.
                vAhvideobizviewfather.removeView(vAhvideobizviewfather.getChildAt(0));
                vAhvideobizviewfather.addView(mAhVideoBizView);
            }
            ArticlePlayManager.getInstance().clearVideoView(true, 0);
            PointElement pointElement = entity.data.cardinfo.points.get(0);
            if (pointElement != null) {
                // Progress listeners are removed first so that only this point's listener is
                // attached. The registered listener can be null when the entity has no JSON
                // string.
                mAhVideoBizView.unregisterProgressChangeListenerAll();
                mAhVideoBizView.registerPlayBizStateListener(generatePlayStateListener(mAhVideoBizView, entity, pointElement));
                if (pointElement.author != null && !TextUtils.isEmpty(pointElement.author.headimage)) {
                    holder.vHeader.setPictureUrl(pointElement.author.headimage);
                } else {
                    holder.vHeader.setPictureUrl("");
                    holder.vHeader.setBackground(mContext.getResources().getDrawable(R.drawable.user_default_pic));
                }
                if (pointElement.author != null && !TextUtils.isEmpty(pointElement.author.username)) {
                    holder.vName.setText(pointElement.author.username);
                    holder.vName.setVisibility(View.VISIBLE);
                } else {
                    holder.vName.setVisibility(View.GONE);
                }
                // Play count and title are overwritten only when non-empty and are never hidden
                // here, unlike in normal items.
                if (!TextUtils.isEmpty(pointElement.partinnum)) {
                    holder.vPlayCount.setText(pointElement.partinnum);
                }
                if (!TextUtils.isEmpty(pointElement.title)) {
                    holder.vTitle.setText(pointElement.title);
                }
                if (pointElement.isjingxuan == 1) {
                    holder.vJingxuan.setVisibility(View.VISIBLE);
                } else {
                    holder.vJingxuan.setVisibility(View.GONE);
                }
                if (holder.vThumb != null) {
                    holder.vThumb.setDisplayOptions(AHDisplayOptions
                            .newInstance(mContext.getResources())
                            .setRoundingParams(AHRoundingParams.fromCornersRadius((int) ScreenUtils.dpToPx(mContext, 4))));
                    holder.vThumb.setPictureUrl(pointElement.img.url);
                }
                if (vFramlayout != null) {
                    vFramlayout.setVisibility(View.VISIBLE);
                }
                curPointElement = pointElement;
                ContinuedPlayUtils.isEqualData(pointElement.videourl, mAhVideoBizView.getCurrentVideoInfo());
                //设置播放支持的Video
                setAhVideoBizVIew(false, mAhVideoBizView, entity, pointElement);
            }
        }
    }

    /**
     * Resets the player, then sets it up for a silent, looping preview with all controls hidden,
     * touches intercepted and the mobile-data alert suppressed. It loads one copy built from the
     * point's video URL.
     */
    private void setAhVideoBizVIew(boolean justData, AHVideoBizView ahvideobizview, ArticleCardEntity entity, PointElement pointElement) {
        //重置播放器界面
        ahvideobizview.resetVideoView();
        //设置播放器界面的视图样式
        ahvideobizview.initVideoViewSetting(
                new AHVideoViewSetting()
                        .setIsShowCenterStartButton(false)
                        .setIsShowTitleText(false)
                        .setIsShowBottomContainer(false)
                        .setIsShowAlongProgressBar(false)
                        .setIsShowBottomPlayButton(false)
                        .setIsShowVideoDefinitionView(false)
                        .setIsFastForwardAndRewind(false)
                        .setIsShowCenterStartButton(false)
                        .setIsShowAlongProgressBar(false));
        ahvideobizview.setQuietPlayMode(true);//隐藏 播放的 icon 提示，屏蔽音量逻辑
        ahvideobizview.setAutoGainFocusEnabled(false);
        ahvideobizview.setInterceptTouchEvent(true);
        ahvideobizview.setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
            @Override
            public boolean onInterceptAlert() {//每次都返回true，不显示流量提示
                return true;
            }
        });
        IVideoCompleteView completeview = ahvideobizview.getCompleteLayout();
        // The custom complete, loading and initial layouts are installed only when the current
        // complete layout is not a MuteVideoCompleteView, so later calls on the same player keep
        // them. An exception leaves whatever was set before it.
        if (completeview == null || !(completeview instanceof MuteVideoCompleteView)) {
            try {
                Context context = ahvideobizview.getHostContext();
                ahvideobizview.setCompleteLayout(new MuteVideoCompleteView(context));

                MuteVideoLoadingNewView loadingview = new MuteVideoLoadingNewView(context);
                if (loadingview.getProgressBar() != null) {
                    loadingview.getProgressBar().setVisibility(View.GONE);
                }
                if (loadingview.getvMaskLayer() != null) {
                    loadingview.getvMaskLayer().setBackground(null);
                }
                if (loadingview.getvThumb() != null) {
                    loadingview.getvThumb().setBackground(null);
                }
                loadingview.bufferLoadingStyle();
                ahvideobizview.setLoadingLayout(loadingview);

                MuteVideoInitialView initialView = new MuteVideoInitialView(context);
                initialView.getThumbImageView().setBackground(null);
                initialView.getPlayButtonView().setVisibility(View.GONE);
                ahvideobizview.setInitialLayout(initialView);
            } catch (Exception e) {
            }
        }

        /**
         *当 data 中 extendmap 的 width < height 的时候，支持竖屏播放
         */
        if (pointElement.extendmap != null && !TextUtils.isEmpty(pointElement.extendmap.width)
                && !TextUtils.isEmpty(pointElement.extendmap.height)) {
            // Width and height must be numeric text. For example, "720" and "1280" give 720 <
            // 1280, so ratio 1; equal values or a wider video give ratio 0.
            if (Integer.valueOf(pointElement.extendmap.width) < Integer.valueOf(pointElement.extendmap.height)) {
                //播放竖屏视频
                ahvideobizview.setVideoAspectRatio(1);
            } else {
                //播放横屏视频
                ahvideobizview.setVideoAspectRatio(0);
            }
        } else {
            //播放横屏视频
            ahvideobizview.setVideoAspectRatio(0);
        }

        // The preview restarts when it reaches the end.
        ahvideobizview.setLoopPlay(true);

        //设置播放数据
        final VideoBizViewData info = new VideoBizViewData();
        final VideoInfo videoInfo = new VideoInfo();
        videoInfo.setPlayurl(pointElement.videourl);
        videoInfo.setId(VideoPreloadUtils.generateVideoId(pointElement.videourl));

        // The data carries exactly one copy, whose play URL is the point's video URL.
        final ArrayList<VideoInfo> copieslist = new ArrayList<>();
        copieslist.add(videoInfo);
        info.setCopieslist(copieslist);
        //渲染对应数据
        ImageInfo imageInfo = NewsEntityFactory.generateImageInfo2(entity);
        // Both the first frame and the thumbnail use the first point's image; the image info comes
        // from the whole entity.
        ahvideobizview.setFirstFrame(pointElement.img.url, imageInfo);
        ahvideobizview.setThumbImageUrl(pointElement.img.url, imageInfo);
        ahvideobizview.initVideoViewData(info, imageInfo, true);
        // Later rebuilds in startPlay and the first frame in stopPlay use this point.
        curPointElement = pointElement;
    }

    /**
     * Returns null when the entity is null or has an empty JSON string. Otherwise it parses a
     * fresh entity from that JSON and sets its objinfo id to the point's id. The listener is still
     * created if parsing fails, with a null entity.
     */
    private AbstractPlayStateListener generatePlayStateListener(AHVideoBizView mAHVideoBizView, ArticleCardEntity entity, PointElement pointElement) {
        //根据不同 entity 生成PlayStateListener
        FirstVideoPlayNewStateListener playStateListener = null;
        if (entity != null && !TextUtils.isEmpty(entity.jsonString)) {
            // Both values are fixed at 256, so the switch always takes its first case and the
            // returned listener is always the one just built.
            int pageType = 256;
            int pvtype = 256;

            // 生成 PVArticleCardEntity
            ArticleCardEntity pvEntity = null;
            try {
                pvEntity = (ArticleCardEntity) NewCardEntityFactory.parseNewsJson(new JSONObject(entity.jsonString));
                if (entity != null && entity.data != null && entity.data.objinfo != null) {
                    pvEntity.data.objinfo.id = pointElement.id;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            FirstVideoPlayNewStateListener listener = new FirstVideoPlayNewStateListener(mAHVideoBizView, pvEntity);
            switch (pageType) {
                case 256:
                    listener.setIntelligent(true);
                    listener.setPageType(pageType);
                    playStateListener = listener;
                    break;
                default:
                    break;
            }
            listener.setPvtype(pvtype);

        }
        return playStateListener;
    }

    /**
     * Playback starts only if a player exists, is not already playing, auto play is allowed and
     * the player is unclipped at its top and left. The overlay is hidden whenever auto play is
     * allowed, even when the player is not visible.
     */
    public void startPlay() {
        if (mAhVideoBizView != null) {
            if (!mAhVideoBizView.isPlay()) {  // 判断是否在播放，在播放就不播放
                if (ContinuedPlayUtils.isAutoPlay(getContext())) {
                    if (isVisibleLocal(mAhVideoBizView)) {//视频可见的情况下播放
                        if (curArticleCardEntity != null && curPointElement != null) {//设置播放内容
                            // Refills the player from the current entity and point when it has no
                            // video info or an empty play URL.
                            if (mAhVideoBizView.getCurrentVideoInfo() == null ||
                                    TextUtils.isEmpty(mAhVideoBizView.getCurrentVideoInfo().getPlayurl())) {
                                setAhVideoBizVIew(true, mAhVideoBizView, curArticleCardEntity, curPointElement);
                            }
                        }
                        if (!mAhVideoBizView.isPlay()) {
                            mAhVideoBizView.startPlay();
                        }
                        // Passes this player to the shared play manager through singlePlay after
                        // starting it.
                        ArticlePlayManager.getInstance().singlePlay(mAhVideoBizView, null
                                , 0, false);
                    }
                    if (vFramlayout != null && vFramlayout.getVisibility() == View.VISIBLE) {
                        vFramlayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Resets a playing player and shows the current point's image as its first frame.
     * curPointElement is set in processSmallVideo before any playback, so it is non-null here. The
     * overlay is shown again even when nothing was playing.
     */
    public void stopPlay() {
        if (mAhVideoBizView != null) {
            if (mAhVideoBizView.isPlay()) {
                mAhVideoBizView.resetVideoView(true, false);
                mAhVideoBizView.setFirstFrame(curPointElement.img.url);
            }
        }
        if (vFramlayout != null && vFramlayout.getVisibility() == View.GONE) {
            vFramlayout.setVisibility(View.VISIBLE);
        }
    }

    public AHVideoBizView getVideoView() {
        return mAhVideoBizView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The shared reporter holds a card's list; it is built again lazily by checkExposureReporter.
        mReporter = null;
    }

    /**
     * 当前 view 是否完全在父view内部
     */
    public static boolean isVisibleLocal(View view) {
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        return rect.top == 0 && rect.left == 0;
    }

    /**
     * Sizes the feed item to the full screen, using the commonlib ScreenUtils rather than the
     * imported one.
     */
    private FeedItem obtainFeedItem(String imgurl) {
        return new FeedItem(imgurl,
                com.calbedor.commonlib.tools.ScreenUtils.getScreenWidth(getContext()),
                com.calbedor.commonlib.tools.ScreenUtils.getScreenHeight(getContext()));
    }

    /**
     * 检查pv是否满足条件
     *
     * @return true: 数据采集器已经实例化成功
     * false: 数据采集器没有实例化成功
     */
    public boolean checkExposureReporter() {
        boolean hasReporter;
        if (mReporter != null) {
            hasReporter = true;
        } else {
            if (vSmallVIdeoList == null || mSmallVideoAdapter == null) {
                return false;
            }

            if (curArticleCardEntity != null && curArticleCardEntity.data != null
                    && curArticleCardEntity.data.cardinfo != null
                    && curArticleCardEntity.data.cardinfo.points != null) {
                ArticleExposurePointsContract.Assistant assistant =
                        new ArticleExposurePointsAssistantImpl(vSmallVIdeoList, curArticleCardEntity.data.cardinfo.points) {
                            @Override
                            public void reportExposureData(List<JSONArray> jsonArrayList) {
                                newsPositions.addAll(jsonArrayList);
                            }
                        };
                mReporter = new ArticleExposurePointsReporterImpl();
                mReporter.bindDataCaptor(assistant);
                hasReporter = true;
            } else {
                hasReporter = false;
            }
        }
        return hasReporter;
    }

    /**
     * Returns the field as it is, which may be null.
     */
    public PlayListController getmPlayController() {
        return mPlayController == null ? null : mPlayController;
    }

    public void setmPlayController(PlayListController controller) {
        if (controller != null) {
            mPlayController = controller;
        }
    }

    /**
     * onSlideItemClick gets the adapter position, which is 0 for the player. onSlideMoreClick
     * fires from both the more tile and the card body.
     */
    public interface OnSlideItemClickListener {

        void onSlideItemClick(ArticleCardEntity entity, int position);

        void onSlideMoreClick(ArticleCardEntity entity);
    }
}
