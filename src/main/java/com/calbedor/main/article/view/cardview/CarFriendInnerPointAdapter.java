/*
 * Adapter for the points of one CommonExpandableNewsEntity, each shown as a cell with a round
 * portrait, a name, a summary and a participant count. setData keeps the entity and copies its
 * pointList into the adapter's own list. The entity is then used when image info is built and when
 * a click is reported. A click calls the listener from setOnItemClickListener with -1, the entity,
 * the clicked point and its position.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.calbedor.main.article.bean.news.expand.CommonExpandableNewsEntity;
import com.calbedor.main.article.bean.news.expand.CommonInnerPoint;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CarFriendInnerPointAdapter extends RecyclerView.Adapter<CarFriendInnerPointAdapter.RecommendCardAdapterViewHolder> {
    /**
     * The adapter's own list: setData copies references into it, so later changes to the entity's
     * list show only after setData is called again.
     */
    private List<CommonInnerPoint> data = new ArrayList<>();
    private CommonExpandableNewsEntity commonExpandableNewsEntity;
    private MultiItemCardView.OnItemClickListener multiItemClickListener;

    /**
     * A null entity or a null pointList empties the list. Both branches call notifyDataSetChanged,
     * so the whole row is rebound either way.
     */
    public void setData(CommonExpandableNewsEntity newsEntity){
        this.commonExpandableNewsEntity = newsEntity;
        ArrayList<CommonInnerPoint> pointList = newsEntity!=null?newsEntity.pointList:null;
        data.clear();
        if(pointList == null){
            notifyDataSetChanged();
        }else{
            data.addAll(pointList);
            notifyDataSetChanged();
        }
    }
    @Override
    public RecommendCardAdapterViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .car_friend_card_item_view, parent, false);

        return new RecommendCardAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecommendCardAdapterViewHolder holder, final int position) {
        // A null entry is skipped entirely, so a recycled row keeps its previous content and click
        // listener.
        final CommonInnerPoint point = data.get(position);
        if(point!=null) {
            // Options are set again on every bind, this time with a placeholder, replacing the
            // ones the view holder set without one.
            holder.portrait.setDisplayOptions(AHDisplayOptions.newInstance(holder.itemView
                    .getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle())
                    .setPlaceholderImage(R.drawable.icon_logo_bg_color));
            // Only the first image URL is used. The image info is built from the whole entity, not
            // from the point. A point without images clears the picture a reused row still shows.
            if(!CollectionUtils.isEmpty(point.imgList)) {
                ImageInfo imageInfo = NewsEntityFactory.generateImageInfo
                        (commonExpandableNewsEntity);
                holder.portrait.setPictureUrl(point.imgList.get(0), imageInfo);
            } else {
                holder.portrait.setPictureUrl("");
            }
            holder.name.setText(point.title);
            holder.summary.setText(point.summary);
            // Adds the unit suffix to the raw count, for example 25 becomes "25人".
            holder.number.setText(point.partInNum + "人");

            // A new listener is attached on each bind, capturing this point and position, so a
            // recycled row always reports its current item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (multiItemClickListener != null) {
                        // The listener field is read at click time, so a listener set after
                        // binding still receives clicks.
                        multiItemClickListener.onItemClick(-1,commonExpandableNewsEntity, point, position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class RecommendCardAdapterViewHolder extends RecyclerView.ViewHolder{
        public AHPictureView portrait;
        public TextView name;
        public Context context;
        public TextView summary;
        public TextView number;
        public ImageView close;

        public RecommendCardAdapterViewHolder(View itemView) {

            super(itemView);
            context = itemView.getContext();
            portrait = (AHPictureView) itemView.findViewById(R.id.aciv_portrait);
            // Circular rounding with no placeholder; onBindViewHolder replaces these options on
            // each bind.
            portrait.setDisplayOptions(AHDisplayOptions.newInstance(itemView.getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle()));
            name = (TextView) itemView.findViewById(R.id.tv_car_friend_name);
            summary = (TextView) itemView.findViewById(R.id.tv_summary);
            number = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }

    /**
     * Only stores the listener; no rows are rebound.
     */
    public void setOnItemClickListener(MultiItemCardView.OnItemClickListener multiItemClickListener) {
        this.multiItemClickListener = multiItemClickListener;
    }
}
