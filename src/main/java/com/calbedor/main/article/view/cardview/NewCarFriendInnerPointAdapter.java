/*
 * Adapter for a card's list of points. setData copies cardinfo.points into a list the adapter owns
 * and keeps the entity. Each point is bound to a row with a circular portrait, a name, a summary
 * and a count text. Taps are passed to a MultiItemCardView.OnItemClickListener together with the
 * entity, the point and its position. The listener is read only at tap time, so it may be set
 * before or after the data.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.entity.card.property.view.PointElement;
import com.calbedor.main.article.factory.NewsEntityFactory;

import java.util.ArrayList;
import java.util.List;

public class NewCarFriendInnerPointAdapter extends RecyclerView.Adapter<NewCarFriendInnerPointAdapter.RecommendCardAdapterViewHolder> {


    /**
     * 数据源
     */
    private List<PointElement> data = new ArrayList<>();
    /**
     * Kept so onBindViewHolder can derive image info from it, and so click callbacks can pass it
     * back to the listener.
     */
    private ArticleCardEntity commonExpandableNewsEntity;

    public void setData(ArticleCardEntity entity) {
        List<PointElement> points;
        commonExpandableNewsEntity = entity;
        if (entity != null) {
            // The cast assumes entity.data is a CommonCardData with a non-null cardinfo; a null
            // entity is handled as an empty list.
            points = ((CommonCardData) entity.data).cardinfo.points;
        } else {
            points = null;
        }
        // Clearing first means repeated calls replace the rows instead of appending. A null entity
        // or null points still notifies, so old rows disappear.
        this.data.clear();
        if (points == null) {
            notifyDataSetChanged();
            return;
        }
        // addAll copies the element references into the adapter's own list, so the item count
        // changes only on the next setData call.
        this.data.addAll(points);
        notifyDataSetChanged();
    }


    @Override
    public NewCarFriendInnerPointAdapter.RecommendCardAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.car_friend_card_item_view, viewGroup, false);
        return new NewCarFriendInnerPointAdapter.RecommendCardAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewCarFriendInnerPointAdapter.RecommendCardAdapterViewHolder holder, int position) {
        final PointElement bean = data.get(position);
        // A null element skips binding, so the holder keeps its previous views and click listener.
        if (bean != null) {
            // The placeholder is set before any URL, so a reused holder never shows the previous
            // portrait while loading, or when the URL is empty.
            holder.portrait.setImageResource(R.drawable.icon_logo_bg_color);
            if (!TextUtils.isEmpty(bean.img.url)) {
                // Image info comes from the whole card entity, not from the single point.
                ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(commonExpandableNewsEntity);
                holder.portrait.setPictureUrl(bean.img.url, imageInfo);
            }
            holder.name.setText(bean.title);
            holder.summary.setText(bean.content);
            String numberStr = bean.partinnum;
            holder.number.setText(numberStr);
            // The position is captured at bind time for the anonymous listener and is passed to
            // the callback as-is, with -1 as the first argument.
            final int pos = position;
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // With no listener set, a tap is ignored.
                    if (multiItemClickListener != null) {
                        multiItemClickListener.onItemClick(-1, commonExpandableNewsEntity, bean, pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    //ViewHolder
    public class RecommendCardAdapterViewHolder extends RecyclerView.ViewHolder {
        public Context context;
        public ImageView close;
        public AHPictureView portrait;
        public TextView name, summary, number;

        public RecommendCardAdapterViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            portrait = (AHPictureView) itemView.findViewById(R.id.aciv_portrait);
            // Circular rounding is set once per holder when it is created, not on each bind.
            portrait.setDisplayOptions(AHDisplayOptions.newInstance(itemView.getContext().getResources())
                    .setRoundingParams(AHRoundingParams.asCircle()));
            name = (TextView) itemView.findViewById(R.id.tv_car_friend_name);
            summary = (TextView) itemView.findViewById(R.id.tv_summary);
            number = (TextView) itemView.findViewById(R.id.tv_num);

        }
    }

    private MultiItemCardView.OnItemClickListener multiItemClickListener;

    public void setOnItemClickListener(MultiItemCardView.OnItemClickListener onItemClickListener) {
        this.multiItemClickListener = onItemClickListener;
    }
}
