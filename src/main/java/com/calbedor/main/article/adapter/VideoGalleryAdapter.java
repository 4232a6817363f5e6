/*
 * Binds a list of PlayItem entries into rows showing title, duration and cover image. It tracks
 * one selected position in mSelect, whose title view is drawn selected. A row click sets mSelect
 * and forwards the click to the listener. setNum and setnext move the selection from outside and
 * redraw every row. The click listener is attached during binding only if one was set beforehand,
 * so rows bound earlier have none.
 */
package com.calbedor.main.article.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.video.PlayItem;
import com.calbedor.main.article.factory.NewsEntityFactory;

import java.util.List;

public class VideoGalleryAdapter extends RecyclerView.Adapter<VideoGalleryAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * -1 means nothing is selected, because no row position equals it.
     */
    private int mSelect = -1;
    private OnItemClickLitener mOnItemClickLitener;
    private List<PlayItem> mDataList;

    public VideoGalleryAdapter(Context context, List<PlayItem> datats) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mDataList = datats;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, since its size is read directly.
        return mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.video_page_playbill_item_layout, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.vItem = view;
        viewHolder.vName = (TextView) view.findViewById(R.id.name);
        viewHolder.vTime = (TextView) view.findViewById(R.id.time);
        viewHolder.vIcon = (AHPictureView) view.findViewById(R.id.icon);
        // The gradient behind the duration text runs from transparent to color16 at alpha 0xCC. It
        // is built once per holder, not on every bind.
        GradientDrawable gd = new GradientDrawable();//创建drawable
        int itemTimeColor = mContext.getResources().getColor(R.color.color16);
        gd.setColors(new int[]{0x00000000, itemTimeColor});
        gd.setAlpha(0xCC);
        viewHolder.vTime.setBackground(gd);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        viewHolder.vName.setText(mDataList.get(position).getTitle());
        viewHolder.vTime.setText(mDataList.get(position).getDuration());
        viewHolder.vIcon.setLoadCallback(new LoadCallback<ImageInfo, Animatable>() {
            @Override
            public void onSuccess(Uri uri, View view, ImageInfo imageInfo, Animatable animatable) {
                // The placeholder background is removed only after a successful load; on failure
                // it stays.
                viewHolder.vIcon.setBackground(null);
            }

            public void onFailure(Uri uri, View view, Throwable throwable) {
            }
        });
        // The old drawable is cleared and the placeholder restored before the new URL loads, so a
        // recycled holder does not show the previous cover.
        viewHolder.vIcon.setImageDrawable(null);
        viewHolder.vIcon.setBackgroundResource(R.drawable.logo_default_small);
        ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(mDataList.get(position).sourceUrl);
        viewHolder.vIcon.setPictureUrl(mDataList.get(position).getCoverimg(), imageInfo);
        if (mSelect == position) {
            viewHolder.vName.setSelected(true);
        } else {
            viewHolder.vName.setSelected(false);
        }
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the selected row does nothing. Otherwise mSelect changes without a
                    // redraw here, so selected titles update only on a later redraw, such as the
                    // one setNum performs.
                    if (mSelect == position) {
                        return;
                    }
                    mSelect = position;
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    public void setNum(int num) {
        mSelect = num;
        notifyDataSetChanged();
    }

    /**
     * No bound is applied: from -1 the result is 0, and from the last index the result equals
     * getItemCount and matches no row.
     */
    public int setnext() {
        mSelect++;
        notifyDataSetChanged();
        return mSelect;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set to the same view as itemView in onCreateViewHolder.
         */
        View vItem;
        TextView vName;
        TextView vTime;
        AHPictureView vIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
