/*
 * Lists Seclevels entries as selectable rows, each showing the level name with a highlighted
 * background and icon when its position equals the stored selected position. setList and
 * setSelectedPosition only store values, and rows reflect them when RecyclerView next binds them.
 * A tap on a row whose level has at least one video reports a click event with that first video's
 * id and the level id. It then turns the row blue and hands the same video id to the registered
 * listener.
 */
package com.calbedor.main.article.smallvideo.newchannel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.Seclevels;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoSpecificationItemFlexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnclickItemListener onclickItemListener;
    private List<Seclevels> videoEntities=new ArrayList<>();
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPostion=-1;
    public void setOnclickItemListener(OnclickItemListener onclickItemListener) {
        this.onclickItemListener = onclickItemListener;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_small_video_play_specification_item, viewGroup, false);
        return new SmallVideoSpecificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        initdata((SmallVideoSpecificationViewHolder)viewHolder,i);
    }
    /**
     * Each bind sets both the background and the icon for either case, because a recycled holder
     * may still carry the drawables of the other state.
     */
    private void initdata(final SmallVideoSpecificationViewHolder viewHolder, final int position){
        viewHolder.vTitle.setText(videoEntities.get(position).levelname);
        if(selectedPostion==position){
            viewHolder.vRoot.setBackgroundResource(R.drawable.bg_small_video_play_specificattion_container_item_blue_corner);
            viewHolder.vIcon.setBackgroundResource(R.drawable.play_icon_circle_selected);
        }else {
            viewHolder.vRoot.setBackgroundResource(R.drawable.bg_small_video_play_specificattion_container_item_corner);
            viewHolder.vIcon.setBackgroundResource(R.drawable.play_icon_circle);
        }
        viewHolder.vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A level with no video is ignored, since its first video's id is reported and
                // passed on.
                if(videoEntities!=null&&videoEntities.get(position)!=null
                        &&videoEntities.get(position).list!=null&&!videoEntities.get(position).list.isEmpty()){
                    PVArticleVideoUtils.pvVideoSplayPageFilterModuleClick(videoEntities.get(position).list.get(0).id,videoEntities.get(position).levelid);
                    // Only this row's background turns blue here; its icon and selectedPostion
                    // stay as they were, so the full selected look appears only after the caller
                    // updates the position and the row is rebound.
                    viewHolder.vRoot.setBackgroundResource(R.drawable.bg_small_video_play_specificattion_container_item_blue_corner);
                    onclickItemListener.onItemClick(view,videoEntities.get(position).list.get(0).id);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return videoEntities.size();
    }

    public interface OnclickItemListener{
        void onItemClick(View view, int videoId);
    }

    /**
     * Stores the position only; rows change on their next bind.
     */
    public void setSelectedPosition(int position){
        selectedPostion=position;
    }

    class SmallVideoSpecificationViewHolder extends RecyclerView.ViewHolder {
        TextView vTitle;
        LinearLayout vRoot;
        AHPictureView vIcon;

        public SmallVideoSpecificationViewHolder(View itemView) {
            super(itemView);
            vTitle=itemView.findViewById(R.id.tv_title);
            vRoot=itemView.findViewById(R.id.specification_item_root);
            vIcon=itemView.findViewById(R.id.iv_specification_item_icon);
        }
    }

    /**
     * Keeps the caller's list reference and does not notify the adapter, so the rows change only
     * when the caller triggers a redraw.
     */
    public void setList(List<Seclevels> videoEntities) {
      this.videoEntities=videoEntities;
    }
}
