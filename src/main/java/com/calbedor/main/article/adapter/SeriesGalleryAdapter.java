/*
 * Shows related series in a RecyclerView, one item per RelationSeriesEntity with its name, price
 * range and cover image. Every item's layout depends on whether the list holds exactly one entry.
 * A divider separates items after the first, and an optional listener receives the tapped item's
 * view and position.
 */
package com.calbedor.main.article.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.video.RelationSeriesEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;

import java.util.List;

public class SeriesGalleryAdapter extends RecyclerView.Adapter<SeriesGalleryAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * The caller's list is kept by reference, so changes to it show once the adapter is notified.
     */
    private List<RelationSeriesEntity> mDatalist;
    private OnItemClickListener mOnItemClickListener;
    private boolean use4x3 = true;

    public SeriesGalleryAdapter(Context context, List<RelationSeriesEntity> datats) {
        mInflater = LayoutInflater.from(context);
        mDatalist = datats;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public void setUse4x3(boolean use4x3) {
        this.use4x3 = use4x3;
    }

    @Override
    public int getItemCount() {
        return mDatalist.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView price;
        AHPictureView image;
        View split;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = null;
        // The layout is picked from the list size when the holder is created: one entry uses the
        // single-item layout, two or more use the regular one.
        if (mDatalist.size() == 1) {
            convertView = mInflater.inflate(R.layout.video_page_series_one_item_layout, viewGroup, false);
        } else {
            convertView = mInflater.inflate(R.layout.video_page_series_item_layout, viewGroup, false);
        }
        ViewHolder holder = new ViewHolder(convertView);
        holder.name = (TextView) convertView.findViewById(R.id.name);
        holder.price = (TextView) convertView.findViewById(R.id.price);
        holder.image = (AHPictureView) convertView.findViewById(R.id.image);
        // A default logo background and a cleared bitmap act as the placeholder until the cover
        // loads.
        holder.image.setBackgroundResource(R.drawable.logo_default_small);
        holder.image.setImageBitmap(null);
        holder.split = convertView.findViewById(R.id.split);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.name.setText(mDatalist.get(position).getName());
        viewHolder.price.setText(mDatalist.get(position).getPricerange());
        // The divider is hidden for the first item only, so it appears between items: position 0
        // hides it, 1 and later show it.
        if (position == 0) {
            viewHolder.split.setVisibility(View.GONE);
        } else {
            viewHolder.split.setVisibility(View.VISIBLE);
        }
        ImageInfo info = NewsEntityFactory.generateImageInfo(mDatalist.get(position).sourceUrl);
        String imageUrl = mDatalist.get(position).getCoverimg();

        viewHolder.image.setPictureUrl(imageUrl, info);
        // The click listener is attached only when one is registered at bind time, and it reports
        // the position the item had when bound.
        if (mOnItemClickListener != null) {
            final int itemPosition = position;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(viewHolder.itemView, itemPosition);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
