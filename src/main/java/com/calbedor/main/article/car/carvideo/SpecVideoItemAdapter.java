/*
 * Shows one category's small videos as horizontally scrolling cells. updateData copies the
 * category's video list and keeps the category itself. On each bind, the category's videoshowtype
 * sets the cell size through getPartDimension and the play icon's size and position. Each cover
 * carries its video as the plain tag and the category under the iv_video_item_cover key. All
 * covers share the one click listener given at construction, so that listener can read both values
 * from the clicked view.
 */
package com.calbedor.main.article.car.carvideo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;

import java.util.ArrayList;
import java.util.List;

public class SpecVideoItemAdapter extends RecyclerView.Adapter<SpecVideoItemAdapter.ViewHolder> {
    /**
     * The adapter keeps its own list, cleared and refilled by updateData, instead of holding the
     * entity's list.
     */
    private List<SmallVideoEntity> mList = new ArrayList<>();
    private View.OnClickListener onClickListener;
    /**
     * Read on every bind for the show type and attached to each cover as a tag; it is null until
     * updateData first runs.
     */
    private CarVideoCategoryEntity mCategoryEntity;

    public SpecVideoItemAdapter(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void updateData(@NonNull CarVideoCategoryEntity entity) {
        mCategoryEntity = entity;
        mList.clear();

        if (entity != null) {
            mList.addAll(entity.getVideolist());
        }
        // The whole list may differ, so every cell is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_spec_vido_explain_item_grid, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        int videoshowtype = mCategoryEntity.getVideoshowtype();
        // The same width and height go to both the item frame and the cover, so the image fills
        // the cell.
        int[] dimension = getPartDimension(holder.ivCover.getContext(),videoshowtype);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dimension[0],dimension[1]);
        holder.layout_item_part.setLayoutParams(params);
        holder.ivCover.setLayoutParams(params);
        // The icon's existing params are changed in place. A holder can be reused across show
        // types, so both branches set gravity, width and height.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)holder.ivIcon.getLayoutParams();
        // Show type 0 puts a 24 dp icon in the bottom right corner. Any other type centres a 34 dp
        // icon. Both use the same placeholder drawable.
        if (videoshowtype == 0){
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            layoutParams.width = ScreenUtils.dpToPxInt(holder.ivCover.getContext(),24f);
            layoutParams.height = ScreenUtils.dpToPxInt(holder.ivCover.getContext(),24f);
            holder.ivIcon.setDisplayOptions(AHDisplayOptions.newInstance(holder.ivCover.getContext().getResources())
                    .setPlaceholderImage(R.drawable.video_play_big));
        } else {
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ScreenUtils.dpToPxInt(holder.ivCover.getContext(),34f);
            layoutParams.height = ScreenUtils.dpToPxInt(holder.ivCover.getContext(),34f);
            holder.ivIcon.setDisplayOptions(AHDisplayOptions.newInstance(holder.ivCover.getContext().getResources())
                    .setPlaceholderImage(R.drawable.video_play_big));
        }

        SmallVideoEntity entity = mList.get(i);
        // Rounded 4 dp corners are set only when an image URL exists. Either way the URL and both
        // tags are written, so a recycled cover never keeps the previous video's tags.
        if (!TextUtils.isEmpty(entity.imgurl)){
            holder.ivCover.setDisplayOptions(AHDisplayOptions.newInstance(holder.ivCover.getContext().getResources())
                    .setRoundingParams(AHRoundingParams.fromCornersRadius(com.calbedor.commontools.android.ScreenUtils.dpToPxInt(holder.ivCover.getContext(), 4f))));
            holder.ivCover.setPictureUrl(entity.imgurl);
            holder.ivCover.setTag(entity);
            holder.ivCover.setTag(R.id.iv_video_item_cover,mCategoryEntity);
        } else {
            holder.ivCover.setPictureUrl(entity.imgurl);
            holder.ivCover.setTag(entity);
            holder.ivCover.setTag(R.id.iv_video_item_cover,mCategoryEntity);
        }
        holder.tvLabel.setText(entity.secondlevelname);
    }

    // Item size in px: wide cells for show type 0, tall cells otherwise
    private int[] getPartDimension(Context context,int vedioshowtype) {
        int[] dimension = new int[2];

        if (vedioshowtype == 0) {
            // Width is the screen width less 35 dp, divided by 2.43, and height is 4/7 of the
            // width. On a 1080 px screen where 35 dp is 105 px, (1080 - 105) / 2.43 truncates to
            // 401, and 401 * 4 / 7 gives 229.
            dimension[0] = (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPxInt(context,35)) / 2.43);
            dimension[1] = dimension[0] * 4 / 7;
        } else {
            // Width is the screen width less 45 dp, divided by 3.3, and height is 13/10 of the
            // width. With 1080 px and 45 dp as 135 px, 945 / 3.3 truncates to 286, and 286 * 13 /
            // 10 gives 371.
            dimension[0] = (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPxInt(context,45)) / 3.3);
            dimension[1] = dimension[0] * 13 / 10;
        }
        return dimension;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The count follows mList, which is filled only in updateData after mCategoryEntity is
        // set. So nothing is bound while the category is still null.
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout layout_item_part;
        public AHPictureView ivCover;
        public TextView tvLabel;
        public AHPictureView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_item_part = (FrameLayout) itemView.findViewById(R.id.layout_item_part);
            ivCover = (AHPictureView) itemView.findViewById(R.id.iv_video_item_cover);
            tvLabel = (TextView) itemView.findViewById(R.id.tv_video_item_label);
            ivIcon = (AHPictureView) itemView.findViewById(R.id.iv_video_item_icon);

            // Only the cover gets the shared listener here. The listener tells items apart through
            // the tags set in onBindViewHolder.
            ivCover.setOnClickListener(onClickListener);
        }
    }

}
