/*
 * Shows a card with a title, an optional reply count and a horizontal list of small-video
 * thumbnails followed by one trailing "more" cell. getViewHolder creates the holder once and
 * caches it in the view's tag. bindData fills the header text and hands the same group bean to
 * SmallVideoAdapter, which copies the bean's video list and reports one extra item for the
 * trailing cell. Tapping the card, tapping the trailing cell, or scrolling the list to its right
 * end opens the group's scheme through SchemaUtil. Tapping a thumbnail opens that video's own
 * scheme.
 */
package com.calbedor.main.article.view.cardview;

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
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the body is inflated; the header and footer hooks add nothing, so this card has no header
 * or footer content of its own.
 */
public class SmallVideoTopicCardView extends BaseCardView implements ICardViewHolder_V2<SmallVideoTopicCardView.SmallVideoTopicCardViewHolder> {

    public SmallVideoTopicCardView(Context context) {
        super(context);
    }

    @Override
    public void initHeaderView(ViewGroup headerView) {
    }

    @Override
    public void initBodyView(ViewGroup bodyView) {
        inflate(getContext(), R.layout.layout_small_video_topic_card, bodyView);
    }

    @Override
    public void initFooterView(ViewGroup footerView) {

    }

    @Override
    public SmallVideoTopicCardViewHolder getViewHolder() {
        // The holder is kept under view_holder_key, so repeated calls on the same view return the
        // same holder together with its adapter and last bound bean.
        SmallVideoTopicCardViewHolder viewHolder = (SmallVideoTopicCardViewHolder) getTag(R.id.view_holder_key);
        if (viewHolder == null) {
            viewHolder = new SmallVideoTopicCardViewHolder(this);
            setTag(R.id.view_holder_key, viewHolder);
        }
        return viewHolder;
    }

    /**
     * Binds one SmallVideoGroupBean into the title, the reply count and the horizontal list.
     */
    public class SmallVideoTopicCardViewHolder extends ArticleBaseCardViewHolder{

        private TextView vTitle;
        private TextView vReplyCount;
        private ImageView vMore;
        private RecyclerView vSmallVIdeoList;
        private SmallVideoAdapter mSmallVideoAdapter;
        /**
         * Last bound bean, compared by reference in bindData and read by the scroll listener when
         * it opens the group scheme.
         */
        private SmallVideoGroupBean groupBean;

        SmallVideoTopicCardViewHolder(View itemView) {
            super(itemView);
            this.vTitle = itemView.findViewById(R.id.tv_title);
            this.vReplyCount = itemView.findViewById(R.id.tv_replycount);
            this.vMore = itemView.findViewById(R.id.iv_more);
            this.vSmallVIdeoList = itemView.findViewById(R.id.rv_small_video_list);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            vSmallVIdeoList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Gives a 15dp left inset before the first item, a 3dp gap before every later
                    // one, and a 15dp right inset after the last. With only the trailing cell
                    // present, that single item gets 15dp on both sides.
                    if(parent.getChildLayoutPosition(view) == 0){
                        outRect.left = ScreenUtils.dpToPxInt(mContext,15);
                    }
                    if(parent.getChildLayoutPosition(view) != 0){
                        outRect.left = ScreenUtils.dpToPxInt(mContext,3);
                    }
                    // getAdapter() is not null here because the adapter is attached a few lines
                    // below, before any layout pass runs.
                    if(parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount()-1){
                        outRect.right = ScreenUtils.dpToPxInt(mContext,15);
                    }
                }
            });
            vSmallVIdeoList.setLayoutManager(manager);
            mSmallVideoAdapter = new SmallVideoAdapter();
            vSmallVIdeoList.setAdapter(mSmallVideoAdapter);
            vSmallVIdeoList.addOnScrollListener(new RecyclerView.OnScrollListener(){
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Scrolling to the right end acts like a tap on the card and opens the group
                    // scheme, but only when ClickUtil.isFastDoubleClick returns false.
                    if (isSlideToBottom(recyclerView) && !ClickUtil.isFastDoubleClick()){
                        if(groupBean != null && !TextUtils.isEmpty(groupBean.scheme)){
                            SchemaUtil.startActivity(mContext, groupBean.scheme);
                        }
                    }
                }
                private boolean isSlideToBottom(RecyclerView recyclerView) {
                    if (recyclerView == null) return false;
                    // The offset must be above zero, so a list that fits on screen without
                    // scrolling is never treated as at the end. For example, extent 300, range 300
                    // and offset 0 gives false.
                    if (recyclerView.computeHorizontalScrollOffset() > 0
                            && recyclerView.computeHorizontalScrollExtent() + recyclerView.computeHorizontalScrollOffset() >= recyclerView.computeHorizontalScrollRange())
                        return true;
                    return false;
                }
            });
        }

        /**
         * A bean with the same reference as the last one returns at once, so changes made inside
         * that object are not redrawn. A null bean leaves the previous content on screen.
         */
        public void bindData(final SmallVideoGroupBean groupBean){
            if(this.groupBean == groupBean){
                return;
            }
            if(null == groupBean) return;
            this.groupBean = groupBean;
            vTitle.setText(groupBean.title);
            vReplyCount.setText(groupBean.replycount);
            vReplyCount.setVisibility(TextUtils.isEmpty(groupBean.replycount) ? View.GONE : View.VISIBLE);
            mSmallVideoAdapter.setData(groupBean);
            // Resets the horizontal position so a reused card does not keep the previous group's
            // scroll offset.
            vSmallVIdeoList.scrollToPosition(0);
            final String scheme = groupBean.scheme;
            holderView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(scheme)){
                        SchemaUtil.startActivity(mContext, scheme);
                    }
                }
            });
        }
    }

    /**
     * Both the thumbnail and the "more" tip live in one item layout, and the adapter switches
     * between them by visibility.
     */
    public class SmallVideoItemViewHolder extends RecyclerView.ViewHolder {

        public AHPictureView vThumb;
        public TextView vMoreTips;

        SmallVideoItemViewHolder(View itemView) {
            super(itemView);
            this.vThumb = itemView.findViewById(R.id.asdv_thumb);
            this.vMoreTips = itemView.findViewById(R.id.tv_more_tips);
        }

    }

    public class SmallVideoAdapter extends RecyclerView.Adapter<SmallVideoItemViewHolder> {

        private SmallVideoGroupBean groupBean;
        /**
         * Private copy of the bean's video list. It is cleared and refilled on each setData.
         */
        private List<SmallVideoEntity> entities = new ArrayList<>();
        private String sourceUrl;

        /**
         * A null bean is ignored and the old data stays. Otherwise the entities are replaced and
         * the whole list is redrawn.
         */
        public void setData(SmallVideoGroupBean groupBean){
            if(groupBean != null){
                this.groupBean = groupBean;
                entities.clear();
                if(groupBean.videoEntities != null && !groupBean.videoEntities.isEmpty())
                    entities.addAll(groupBean.videoEntities);
                sourceUrl = groupBean.sourceUrl;
                notifyDataSetChanged();
            }
        }

        @Override
        public SmallVideoItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_small_video_topic_item, parent, false);
            return new SmallVideoItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SmallVideoItemViewHolder holder, int position) {
            // The last item is the "more" tip, the rest are videos
            if(position == getItemCount() - 1){
               // For example, with three videos getItemCount is 4, positions 0 to 2 render videos
               // and position 3 renders the tip.
               renderMoreTips(holder, groupBean);
            }else if(position >= 0 && position < entities.size()){
                renderSmallVideo(holder, entities.get(position));
            }
        }

        /**
         * Hides the thumbnail, shows the tip, and rewires the click to the group scheme, because a
         * recycled holder may last have shown a video.
         */
        private void renderMoreTips(SmallVideoItemViewHolder holder, SmallVideoGroupBean groupBean){
            if(holder == null || groupBean == null) return;
            holder.vMoreTips.setVisibility(View.VISIBLE);
            holder.vThumb.setVisibility(View.GONE);
            final String scheme = groupBean.scheme;
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(scheme)){
                        SchemaUtil.startActivity(mContext, scheme);
                    }
                }
            });
        }

        private void renderSmallVideo(SmallVideoItemViewHolder holder, SmallVideoEntity entity){
            if(holder == null || entity == null) return;
            // When the thumbnail is showing and its tag already equals this image URL, the whole
            // bind is skipped, so the listener from the earlier bind stays in place.
            if(holder.vThumb.getVisibility() == View.VISIBLE && holder.vThumb.getTag() != null && String.valueOf(holder.vThumb.getTag()).equals(entity.imgurl4x3)) return;
            // Restores the video state, since this holder may last have been used as the "more"
            // cell.
            holder.vMoreTips.setVisibility(View.GONE);
            holder.vThumb.setVisibility(View.VISIBLE);
            holder.vThumb.setDisplayOptions(AHDisplayOptions.newInstance(mContext.getResources(), ImageView.ScaleType.CENTER_CROP));
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity.imgurl4x3);
            holder.vThumb.setPictureUrl(entity.imgurl4x3, 0, 0, true, imageInfo);
            // The scheme is captured per bind so each thumbnail opens its own video. An empty
            // scheme makes the tap do nothing.
            final String scheme = entity.videoScheme;
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(scheme)){
                        SchemaUtil.startActivity(mContext, scheme);
                    }
                }
            });
        }

        /**
         * Returns 0 before any bean is set. Otherwise it returns the number of videos plus one for
         * the trailing cell, so a bean with a null video list still shows just the "more" cell
         * (count 1).
         */
        @Override
        public int getItemCount() {
            int count = 0;
            if(groupBean != null){
                if(groupBean.videoEntities != null){
                    count = groupBean.videoEntities.size();
                }
                ++count;
            }
            return count;
        }
    }
}
