/*
 * Shows recommended videos in a RecyclerView, each as a white two-line TextView with the title and
 * length. A tap reports the clicked view and its current adapter position to the listener set
 * through setOnItemClickLitener.
 */
package com.calbedor.main.article.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.article.bean.video.RecommendEntity;

import java.util.List;

/**
 * The horizontal row of recommended videos over the landscape player: each item shows the
 * video's title and length; a tap hands the item's view and position to the listener.
 */
public class VideoLandScapeRecommendAdapter extends RecyclerView.Adapter<VideoLandScapeRecommendAdapter.Holder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    /**
     * Held as passed, not copied. The caller must notify this adapter after changing the list.
     */
    private final List<RecommendEntity> mList;
    private OnItemClickLitener mOnItemClickLitener;

    public VideoLandScapeRecommendAdapter(Context context, List<RecommendEntity> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        mOnItemClickLitener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is a bare TextView, so Holder can cast itemView directly to its title.
        TextView tv = new TextView(mContext);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(Color.WHITE);
        tv.setMaxLines(2);
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        RecommendEntity item = mList.get(position);
        String duration = item.getDuration();
        holder.title.setText(duration == null || duration.isEmpty() ? item.getTitle() : item.getTitle() + "  " + duration);
        // The listener is read at click time, so setting it after binding still takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // getAdapterPosition gives the row's position when tapped, which can differ
                    // from the bound position after items move. It is RecyclerView.NO_POSITION
                    // (-1) while the row is being removed.
                    mOnItemClickLitener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView;
        }
    }
}
