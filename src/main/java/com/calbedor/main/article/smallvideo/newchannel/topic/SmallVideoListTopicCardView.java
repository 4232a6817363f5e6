/*
 * Builds a feed card for a small-video topic: a title, an optional reply count and a horizontal
 * list of video thumbnails ending in a more tile. The card inflates only its body layout, and its
 * header and footer stay empty. getViewHolder lazily creates one holder per card and caches it in
 * the view tag, and bindData pushes a SmallVideoGroupBean into the text views and into the nested
 * SmallVideoAdapter. Taps on the card or the more tile open the group's scheme, taps on a
 * thumbnail open the video's scheme, and such taps report a click event through
 * PVArticleVideoUtils.
 */
package com.calbedor.main.article.smallvideo.newchannel.topic;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoGroupBean;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.view.cardview.ArticleBaseCardViewHolder;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoListTopicCardView extends BaseCardView implements
        ICardViewHolder_V2<SmallVideoListTopicCardView.SmallVideoTopicCardViewHolder> {

    public SmallVideoListTopicCardView(Context context) {
        super(context);
    }

    @Override
    public void initHeaderView(ViewGroup headerParent) {

    }

    @Override
    public void initBodyView(ViewGroup bodyParent) {
        inflate(getContext(), R.layout.layout_small_video_topic_card, bodyParent);
    }

    @Override
    public void initFooterView(ViewGroup footerView) {

    }

    @Override
    public SmallVideoTopicCardViewHolder getViewHolder() {
        // The holder is cached in the view's tag under view_holder_key, so each card builds its
        // holder once and later calls reuse it.
        SmallVideoTopicCardViewHolder viewHolder = (SmallVideoTopicCardViewHolder) getTag(R.id.view_holder_key);
        if(viewHolder == null) {
            viewHolder = new SmallVideoTopicCardViewHolder(this);
            setTag(R.id.view_holder_key, viewHolder);
        }
        return viewHolder;
    }

    // 小视频专题卡片的ViewHolder
    public class SmallVideoTopicCardViewHolder extends ArticleBaseCardViewHolder {

        private SmallVideoGroupBean groupBean;
        private TextView vTitle;
        private TextView vReplyCount; // 评论数/浏览数
        private ImageView vMore;
        private RecyclerView vSmallVIdeoList; // 小视频列表
        private SmallVideoAdapter mSmallVideoAdapter;

        SmallVideoTopicCardViewHolder(View holderView) {
            super(holderView);
            vTitle = (TextView) holderView.findViewById(R.id.tv_title);
            vReplyCount = (TextView) holderView.findViewById(R.id.tv_replycount);
            vMore = (ImageView) holderView.findViewById(R.id.iv_more);
            vSmallVIdeoList = (RecyclerView) holderView.findViewById(R.id.rv_small_video_list);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SmallVideoListTopicCardView.this.mContext); // 线性横向布局
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // The first item gets a 15dp left margin, every other item 3dp, and the last item also
            // a 15dp right margin. With three videos the adapter has four items: position 0 gets
            // left 15dp, positions 1 to 3 get left 3dp, and position 3 (the more tile) also gets
            // right 15dp. With no videos the single item is both first and last, so it gets 15dp
            // on each side.
            vSmallVIdeoList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    if (parent.getChildLayoutPosition(view) == 0) {
                        // 第一个显示该间隔
                        outRect.left = ScreenUtils.dpToPxInt(SmallVideoListTopicCardView.this.mContext, 15); // item间距
                    }
                    if (parent.getChildLayoutPosition(view) != 0) {
                        outRect.left = ScreenUtils.dpToPxInt(SmallVideoListTopicCardView.this.mContext, 3); // item间距
                    }
                    if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                        // 最后一个显示该间隔
                        outRect.right = ScreenUtils.dpToPxInt(SmallVideoListTopicCardView.this.mContext, 15); // item间距
                    }
                }
            });
            vSmallVIdeoList.setLayoutManager(linearLayoutManager);
            mSmallVideoAdapter = new SmallVideoAdapter();
            vSmallVIdeoList.setAdapter(mSmallVideoAdapter);
        }

        /**
         * Returns early when given null, leaving the previous content, or when given the very same
         * bean instance (compared by reference), so a reused card showing the same group keeps its
         * state and scroll position. A different instance with equal content is rebound in full.
         */
        public void bindData(SmallVideoGroupBean groupBean) {
            if(this.groupBean == groupBean || groupBean == null) return;
            this.groupBean = groupBean;

            vTitle.setText(groupBean.title);
            vReplyCount.setText(groupBean.replycount);
            // An empty or null reply count hides the label instead of leaving blank space.
            vReplyCount.setVisibility(TextUtils.isEmpty(groupBean.replycount) ? View.GONE : View.VISIBLE);
            mSmallVideoAdapter.setData(groupBean);
            // Returns the list to its first item so a card reused for another group does not keep
            // the previous group's scroll offset.
            vSmallVIdeoList.scrollToPosition(0);

            final String scheme = groupBean.scheme;
            holderView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(scheme)) {
                        SchemaUtil.startActivity(SmallVideoListTopicCardView.this.mContext, scheme);
                        if (groupBean != null) {
                            // The third argument tells where the tap came from: 0 for the card
                            // itself, -1 for the more tile and the 1-based index for a video.
                            PVArticleVideoUtils.pvVideoSActivitysClick("", groupBean.id + "", 0, 1);
                        }
                    }
                }
            });
        }

    }

    /**
     * Shows a group's videos followed by one trailing more tile that opens the group's scheme.
     * Binding reads the copied entities list, while getItemCount reads groupBean.videoEntities, so
     * the two agree only as long as the bean's list is unchanged after setData.
     */
    public class SmallVideoAdapter extends RecyclerView.Adapter<SmallVideoItemViewHolder> {

        private SmallVideoGroupBean groupBean;
        private List<SmallVideoEntity> entities = new ArrayList<>(); // 相关视频
        private String sourceUrl;

        /**
         * A null bean is ignored, keeping the current items; otherwise the video list is copied
         * into entities and every item is redrawn.
         */
        public void setData(SmallVideoGroupBean groupBean) {
            if (groupBean != null) {
                this.groupBean = groupBean;
                entities.clear();
                if (groupBean.videoEntities != null) {
                    entities.addAll(groupBean.videoEntities); // 相关视频
                }
                sourceUrl = groupBean.sourceUrl;
                notifyDataSetChanged();
            }
        }

        @Override
        public SmallVideoItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_small_video_topic_item, viewGroup, false);
            return new SmallVideoItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SmallVideoItemViewHolder holder, int position) {
            // The last position always goes to the more tile. Example: four videos give five
            // items, positions 0 to 3 render videos and 4 renders the tile; the range check makes
            // any position outside the copied list render nothing.
            if (position == getItemCount() - 1) {
                renderMoreTips(holder, groupBean);
            } else if (position >= 0 && position < entities.size()) {
                renderSmallVideo(holder, entities.get(position), position);
            }
        }

        private void renderMoreTips(SmallVideoItemViewHolder holder, final SmallVideoGroupBean groupBean) {
            if (holder == null || groupBean == null) {
                return;
            }
            // Holders are shared by video items and the tile, so both visibilities are set here
            // and reversed in renderSmallVideo.
            holder.vMoreTips.setVisibility(View.VISIBLE);
            holder.vThumb.setVisibility(View.GONE);
            final String scheme = groupBean.scheme;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(scheme)) {
                        SchemaUtil.startActivity(mContext, scheme);
                        if (groupBean != null) {
                            PVArticleVideoUtils.pvVideoSActivitysClick("", groupBean.id + "", -1, 1);
                        }
                    }
                }
            });
        }

        private void renderSmallVideo(SmallVideoItemViewHolder holder, final SmallVideoEntity entity, final int position) {
            if (holder == null || entity == null) {
                return;
            }
            // When the thumbnail is showing and its tag already equals this image URL, the row
            // keeps its current visibility and click listener.
            if (holder.vThumb.getVisibility() == View.VISIBLE && holder.vThumb.getTag() != null && String.valueOf(holder.vThumb.getTag()).equals(entity.imgurl4x3)) {
                return;
            }
            holder.vMoreTips.setVisibility(View.GONE);
            holder.vThumb.setVisibility(View.VISIBLE);
            // A placeholder logo, fitted to center, shows until the picture loads.
            holder.vThumb.setDisplayOptions(AHDisplayOptions.newInstance(mContext.getResources())
                    .setPlaceholderImage(R.drawable.logo_default_small, ImageView.ScaleType.FIT_CENTER));
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
            holder.vThumb.setPictureUrl(entity.imgurl4x3, 0, 0, true, imageInfo);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String scheme = entity.videoScheme;
                    if (!TextUtils.isEmpty(scheme)) {
                        // The cover image URL is added to the scheme only when present; without a
                        // scheme the tap does nothing and no event is sent.
                        if (!TextUtils.isEmpty(entity.imgurl)) {
                            scheme += "&imgurl=" + entity.imgurl; // 增加视频封面图
                        }
                        SchemaUtil.startActivity(mContext, scheme);
                        // 小视频item点击
                        if (entity != null && groupBean != null) {
                            PVArticleVideoUtils.pvVideoSActivitysClick(entity.id + "", groupBean.id + "", position + 1, 1);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null bean gives zero items, not even the tile; otherwise the count is the video
            // count plus one, so an empty or null video list still shows the tile alone.
            if (groupBean != null) {
                int size = 0;
                if (groupBean.videoEntities != null) {
                    size += groupBean.videoEntities.size();
                }
                size += 1; // 更多
                return size;
            } else {
                return 0;
            }
        }
    }

    /**
     * Each item's layout holds both a thumbnail and a more-tips label; the adapter shows exactly
     * one of them.
     */
    public class SmallVideoItemViewHolder extends RecyclerView.ViewHolder {

        public AHPictureView vThumb; // 缩略图
        public TextView vMoreTips;

        SmallVideoItemViewHolder(View itemView) {
            super(itemView);
            vThumb = (AHPictureView) itemView.findViewById(R.id.asdv_thumb);
            vMoreTips = (TextView) itemView.findViewById(R.id.tv_more_tips);
        }
    }
}
