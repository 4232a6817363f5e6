/*
 * Lists the second-level entries of one category row in a grid. Each item shows the entry's level
 * name, and the item at selectedPostion gets the blue background and the selected icon. A tap on
 * an entry that has videos logs a page-view event and highlights the tapped item at once. It then
 * passes the id of the entry's first video to the listener and stores the tapped position.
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

public class SmallVideoSpecificationItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private OnclickItemListener onclickItemListener;
	public void setOnclickItemListener(OnclickItemListener onclickItemListener) {
		this.onclickItemListener = onclickItemListener;
	}
	private List<Seclevels> videoEntities = new ArrayList<>();
	/**
	 * 选中位置
	 */
	private int selectedPostion = -1;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_small_video_play_specification_item, viewGroup, false);
		return new SmallVideoSpecificationViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		initdata((SmallVideoSpecificationViewHolder) viewHolder, i);
	}

	private void initdata(final SmallVideoSpecificationViewHolder viewHolder, final int position) {
		viewHolder.vTitle.setText(videoEntities.get(position).levelname);
		/**
		 * 点击选中状态
 		 */
		if (selectedPostion == position) {
			viewHolder.vRoot.setBackgroundResource(R.drawable.bg_small_video_play_specificattion_container_item_blue_corner);
			viewHolder.vIcon.setBackgroundResource(R.drawable.play_icon_circle_selected);
		}else {
			viewHolder.vRoot.setBackgroundResource(R.drawable.bg_small_video_play_specificattion_container_item_corner);
			viewHolder.vIcon.setBackgroundResource(R.drawable.play_icon_circle);
		}
		viewHolder.vRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entries with no videos do nothing when tapped, so later code may safely read the
				// first video.
				if ( videoEntities == null || null == videoEntities.get(position)
						|| videoEntities.get(position).list == null || videoEntities.get(position).list.isEmpty()){
					return;
				}
				// 视频筛选页面筛选点击埋点
				PVArticleVideoUtils.pvVideoSplayPageFilterModuleClick(videoEntities.get(position).list.get(0).id, videoEntities.get(position).levelid);
				// Only the tapped item is repainted. A previously highlighted item is redrawn when
				// it is next bound.
				viewHolder.vRoot.setBackgroundResource(R.drawable.bg_small_video_play_specificattion_container_item_blue_corner);
				// The listener must be set before any tap, since it is called without a null
				// check.
				onclickItemListener.onItemClick(v ,videoEntities.get( position).list.get(0).id );
				selectedPostion = position ;

			}
		});
	}

	@Override
	public int getItemCount() {
		return videoEntities.size();
	}

	public void setSelectedPosition(int position) {
		this.selectedPostion = position ;
	}

	public void setList(List<Seclevels> videoEntities) {
		// Keeps the given list itself and does not notify; the parent adapters call this before
		// attaching the adapter.
		this.videoEntities = videoEntities;
	}

	class SmallVideoSpecificationViewHolder extends RecyclerView.ViewHolder {
		TextView vTitle;
		LinearLayout vRoot;
		AHPictureView vIcon;


		public SmallVideoSpecificationViewHolder(View itemView) {
			super(itemView);
			vTitle = (TextView) itemView.findViewById(R.id.tv_title);
			vRoot = (LinearLayout) itemView.findViewById(R.id.specification_item_root);
			vIcon = (AHPictureView) itemView.findViewById(R.id.iv_specification_item_icon);
		}
	}
	/**
	 * 添加监听事件
	 */
	public interface OnclickItemListener{
		/**
		 * videoID is the id of the first video in the tapped entry's list.
		 */
		void onItemClick(View view ,int videoID);
	}
}
