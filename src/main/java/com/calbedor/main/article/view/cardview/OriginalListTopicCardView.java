/*
 * Builds a feed card that shows a titled, horizontally scrolling strip of topic items with a
 * "more" link. The card inflates its body layout. getViewHolder lazily creates a holder and keeps
 * it as a view tag, so the view lookups, spacing decoration, layout manager and adapter are set up
 * once per card view. Callers pass the items and the card's feed position through setRecyclerData.
 * The adapter binds each item's title and reply-count label, and on a tap it records an event,
 * caches the entity by id and opens the article page.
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
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.storage.util.CommonStaticCache;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;

import java.util.ArrayList;
import java.util.List;

public class OriginalListTopicCardView extends BaseCardView implements
        ICardViewHolder_V2<OriginalListTopicCardView.OriginalListTopicCardViewHolder> {

    /**
     * Kept for the click handlers: the more link acts only when this is an ArticleHomeActivity,
     * and item taps pass it on when opening the article page.
     */
    private Context mContext;

    public OriginalListTopicCardView(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void initHeaderView(ViewGroup headerParent) {
    }

    @Override
    public void initBodyView(ViewGroup bodyParent) {
        // Header and footer stay empty, so the whole card is this layout, and it must contain
        // every id the holder looks up.
        inflate(getContext(), R.layout.topic_orig_list_card, bodyParent);
    }

    @Override
    public void initFooterView(ViewGroup footerView) {
    }

    @Override
    public OriginalListTopicCardViewHolder getViewHolder() {
        // The holder is cached under view_holder_key, so repeated binds reuse the same adapter
        // instead of adding another item decoration each time.
        OriginalListTopicCardViewHolder viewHolder = (OriginalListTopicCardViewHolder) getTag(R.id.view_holder_key);
        if (viewHolder == null) {
            viewHolder = new OriginalListTopicCardViewHolder(this);
            this.setTag(R.id.view_holder_key, viewHolder);
        }
        return viewHolder;
    }

    public class OriginalListTopicCardViewHolder extends ArticleBaseCardViewHolder {
        public TextView vTopicTitle;
        public TextView vTopicMore;
        public View vTopicMoreLay;
        public View vTopicIcon;
        private RecyclerView vTopicRecycler;
        private TopicRecyclerAdapter adapter;

        public OriginalListTopicCardViewHolder(View holderView) {
            super(holderView);

            vTopicTitle = (TextView) holderView.findViewById(R.id.topic_orig_list_card_title);
            vTopicMore = (TextView) holderView.findViewById(R.id.topic_orig_list_card_more);
            vTopicMoreLay = holderView.findViewById(R.id.topic_orig_list_card_more_lay);
            vTopicIcon = holderView.findViewById(R.id.topic_orig_list_card_more_icon);
            vTopicRecycler = (RecyclerView) holderView.findViewById(R.id.topic_orig_list_card_recycler);

            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // Both spacings are integer resources in dp, converted to whole pixels once here and
            // captured by the decoration below.
            int columnSpaceInteger = getContext().getResources().getInteger(R.integer.ori_topic_recycler_item_columnSpace);
            final int space = ScreenUtils.dpToPxInt(getContext(), columnSpaceInteger);

            int paddingOutSideInteger = getContext().getResources().getInteger(R.integer.ori_topic_recycler_outside_padding);
            final int marginOutSide = ScreenUtils.dpToPxInt(getContext(), paddingOutSideInteger);

            //设置分割线
            vTopicRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every item gets the inner gap on its right. The last item gets the outer
                    // margin on its right instead, and the first item also gets it on its left.
                    // With three items: item 0 gets left=outer and right=space, item 1 gets
                    // right=space, and item 2 gets right=outer. A single item gets the outer
                    // margin on both sides.
                    outRect.right = space;
                    if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                        outRect.right = marginOutSide;
                    }
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.left = marginOutSide;
                    }
                }
            });

            vTopicRecycler.setLayoutManager(linearLayoutManager);
            adapter = new TopicRecyclerAdapter();
            vTopicRecycler.setAdapter(adapter);

            vTopicMoreLay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event is recorded before the activity check, so it is logged even when
                    // the fragment switch is skipped.
                    PVArticleListUtil.recordOriginalListHotCardMoreClickPV();
                    if (mContext instanceof ArticleHomeActivity) {
                        ((ArticleHomeActivity) mContext).goFragment(null, "220");
                    }
                }
            });
        }

        /**
         * A null list leaves the previous items shown, but the position is still replaced.
         */
        public void setRecyclerData(List<BaseNewsEntity> list, int position) {
            adapter.setLists(list);
            adapter.pvPosition = position;
        }

    }

    public class TopicRecyclerAdapter extends RecyclerView.Adapter<TopicRecyclerViewHolder> {
        /**
         * Starts empty, so getItemCount is zero before data arrives. setLists then holds the
         * caller's list reference itself.
         */
        List<BaseNewsEntity> lists = new ArrayList<>();
        public int pvPosition;

        public void setLists(List<BaseNewsEntity> list) {
            if (list != null) {
                lists = list;
                notifyDataSetChanged();
            }
        }

        @Override
        public TopicRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.topic_orig_card_item,
                    null);
            return new TopicRecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TopicRecyclerViewHolder topicRecyclerViewHolder, int i) {

            // Normalises the reply count on the entity itself. An empty value becomes "0回帖", and a
            // value without the suffix gets it appended, so "12" becomes "12回帖". The contains
            // check keeps a rebind from appending the suffix twice.
            final BaseNewsEntity entity = lists.get(i);
            topicRecyclerViewHolder.vTopicItemTitle.setText(entity.title);
            if (TextUtils.isEmpty(entity.replycount)) {
                entity.replycount = "0回帖";
            } else if (!entity.replycount.contains("回帖")) {
                entity.replycount = entity.replycount + "回帖";
            }
            topicRecyclerViewHolder.vTopicItemNum.setText(entity.replycount);

            topicRecyclerViewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ClickUtil filters rapid repeat taps. The reported position is the card's
                    // pvPosition, not this item's index, and the entity is put into the shared map
                    // before the page opens.
                    if (!ClickUtil.isFastDoubleClick()) {
                        PVHomeUtil.pvArticleOriginalChannelListItemClick(pvPosition, 0, "0");
                        CommonStaticCache.mReadTopicPkMap.put(entity.id, entity);
                        SchemaUtil.startArticlePageActivity(mContext, entity.id + "",
                                String.valueOf(entity.mediatype), entity.pvid, entity.updatetime, "",
                                "8");
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return lists.size();
        }
    }

    public class TopicRecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView vTopicItemTitle;
        public TextView vTopicItemNum;

        public TopicRecyclerViewHolder(View itemView) {
            super(itemView);
            // Looked up once per created item view and reused on every bind.
            vTopicItemTitle = (TextView) itemView.findViewById(R.id.topic_orig_card_item_title);
            vTopicItemNum = (TextView) itemView.findViewById(R.id.topic_orig_card_item_num);
        }
    }

}
