/*
 * Shows a card whose body is a grid of regular topics, each cell with a round thumbnail, title and
 * summary. The view holder is created once and cached in the card's tag, and its constructor
 * attaches a single adapter to the grid. setRegularHotTopics stores the card-level entity in the
 * outer field and hands the item list to the adapter, which replaces its data only when the
 * contents differ. Tapping a cell opens the item's scheme as an ACTION_VIEW intent when one is
 * present and records the click, using the stored card entity's pvid.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.RegularHotTopicItem;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.view.MyGridView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车话题，普通话题型卡片
 */

public class RegularHotTopicCardView extends BaseCardView implements ICardViewHolder_V2<RegularHotTopicCardView.RegularHotTopicCardViewHolder> {
    /**
     * Written by the holder when data is bound and read by every cell's click handler for the
     * pvid, so it must be set before any cell is tapped.
     */
    private BaseNewsEntity mNewsEntity;
    public RegularHotTopicCardView(Context context) {
        super(context);
    }

    public RegularHotTopicCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegularHotTopicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This card has no header or footer; only the body layout is inflated.
     */
    public void initHeaderView(ViewGroup headerParentView) {
    }

    public void initBodyView(ViewGroup bodyParentView) {
        inflate(mContext, R.layout.hot_topic_regular_card_body, bodyParentView);
    }

    public void initFooterView(ViewGroup footerParentView) {

    }
    @Override
    public RegularHotTopicCardViewHolder getViewHolder() {
        // Cached under view_holder_key so the grid and its adapter are created once per card view.
        RegularHotTopicCardViewHolder viewHolder = (RegularHotTopicCardViewHolder) getTag(R.id.view_holder_key);
        if (viewHolder == null) {
            viewHolder = new RegularHotTopicCardViewHolder(this);
            this.setTag(R.id.view_holder_key, viewHolder);
        }
        return viewHolder;
    }
    
    public class RegularHotTopicCardViewHolder extends ArticleBaseCardViewHolder {
        public MyGridView vRegularHotTopicGridList;
        private RegularHotTopicAdapter mAdapter;
        public RegularHotTopicCardViewHolder(View view) {
            super(view);
            vRegularHotTopicGridList = (MyGridView) view.findViewById(R.id.hot_topic_regular_list);
            // The adapter is made once per holder, and later binds only change its data.
            mAdapter = new RegularHotTopicAdapter(getContext());
            vRegularHotTopicGridList.setAdapter(mAdapter);
        }

        public void setRegularHotTopics(BaseNewsEntity baseNewsEntity,List<RegularHotTopicItem> entity) {
            // The card entity is stored before the adapter is updated, so cells drawn after
            // notifyDataSetChanged already see it.
            mNewsEntity = baseNewsEntity;
            mAdapter.setRegularHotTopics(entity);
        }
    }

    /**
     * 正常条目的视图缓存
     */
    public static class ViewHolder {
        AHPictureView vTopicThumbImg;    //缩略图
        TextView vTopicTitle;           //标题
        TextView vTopicSummary;         //摘要
    }

    private class RegularHotTopicAdapter extends BaseAdapter {

        private Context mContext;
        private List<RegularHotTopicItem> mEntitys = new ArrayList<>();

        public RegularHotTopicAdapter(Context context) {
            this.mContext = context;
        }

        public void setRegularHotTopics(List<RegularHotTopicItem> entity) {
            // The checks use containsAll in both directions, which ignores order and repeats:
            // [A,B] against [B,A], or [A,A,B] against [A,B], counts as the same and skips the
            // refresh; equality comes from the items' equals.
            if(!mEntitys.containsAll(entity)||!entity.containsAll(mEntitys)){
                if (!mEntitys.isEmpty()) {
                    mEntitys.clear();
                }
                // Items are copied into the adapter's own list, so later changes to the caller's
                // list do not affect the grid until the next call.
                mEntitys.addAll(entity);
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mEntitys.size();
        }

        @Override
        public Object getItem(int position) {
            return mEntitys.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            final RegularHotTopicItem item = mEntitys.get(position);
            // A recycled cell keeps its ViewHolder in its tag, so the findViewById calls run only
            // when a new cell is inflated.
            if (view == null) {
                view = View.inflate(mContext, R.layout.regular_topic_item, null);
                holder = new ViewHolder();
                holder.vTopicThumbImg = (AHPictureView) view.findViewById(R.id.iv_regular_item_thumb);
                holder.vTopicTitle = (TextView) view.findViewById(R.id.tv_regular_item_title);
                holder.vTopicSummary = (TextView) view.findViewById(R.id.tv_regular_item_summary);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Set on every getView call because a recycled cell must capture the item and position
            // it now shows.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens when ClickUtil.isFastDoubleClick returns true, including the
                    // click record.
                    if(!ClickUtil.isFastDoubleClick()){
                        if (!TextUtils.isEmpty(item.scheme)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(item.scheme));
                            IntentHelper.startActivity(mContext, intent);
                        }
                        // The click is recorded even when there is no scheme; position is made
                        // 1-based, so the first cell reports 1.
                        PVArticleListUtil.recordTopicFollowCard2Click(0,item.id,position + 1,mNewsEntity.pvid);
                    }

                }
            });
            // The thumbnail's tag holds the URL last loaded into it, so a recycled cell showing
            // the same image skips clearing and reloading it; an item with a null imgs throws
            // here.
            if (!item.imgs.equals(holder.vTopicThumbImg.getTag())) {
                holder.vTopicThumbImg.setImageBitmap(null);
                ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(item.sourceUrl);
                holder.vTopicThumbImg.setPictureUrl(item.imgs, imageInfo);
                holder.vTopicThumbImg.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle())
                        .setPlaceholderImage(R.drawable.logo_default_small));
                holder.vTopicThumbImg.setTag(item.imgs);
            }
            holder.vTopicTitle.setText(null);
            holder.vTopicTitle.setText(item.title);
            holder.vTopicSummary.setText(null);
            holder.vTopicSummary.setText(item.summary);
            return view;
        }
    }
}
