/*
 * Shows video entries in a grid. An entry with itemType 16 is drawn as a fixed icon tile, and
 * every other entry shows its local image with a bottom bar holding the formatted duration.
 * setList only appends, so rows accumulate until the adapter is replaced.
 */
package com.calbedor.main.article.platform.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.platform.bean.VideoThumbnailEntity;
import com.calbedor.main.article.view.FixedScaledAHImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<VideoThumbnailEntity> mList = new ArrayList<VideoThumbnailEntity>();
	private Activity mContext;

	public VideoGridAdapter(Activity activity) {
		mContext = activity;
		mInflater = mContext.getLayoutInflater();
	}

	public void setList(List<VideoThumbnailEntity> list) {
		// A null or empty list is ignored. A non-empty one is added after the existing items, so
		// passing the same list twice shows its rows twice.
		if (list != null && !list.isEmpty()) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.platform_video_choose_item, null);
			ViewHolder holder = new ViewHolder();
			holder.videoImg = (FixedScaledAHImageView) convertView.findViewById(R.id.platform_video_choose_item_img);
			holder.duration = (TextView) convertView.findViewById(R.id.platform_video_choose_item_desc);
			holder.itemBottom = (RelativeLayout) convertView
					.findViewById(R.id.platform_video_choose_item_bottom_layout);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		VideoThumbnailEntity vEntity = mList.get(position);
		holder.videoImg.setRatio(1);
		// item type 16 is the "record a new video" entry
		if (vEntity.itemType == 16) {
			holder.videoImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_vedio_click));
			holder.videoImg.setBackgroundColor(mContext.getResources().getColor(R.color.bgcolor12));
			// Clears the text and hides the bar, because a recycled view may have shown a video
			// row.
			holder.duration.setText("");
			holder.itemBottom.setVisibility(View.GONE);
		} else {
			// Restores the bar that a recycled icon-tile row may have hidden.
			holder.itemBottom.setVisibility(View.VISIBLE);
			holder.itemBottom.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.platform_video_item_bottom_gradient));
			holder.videoImg.setLocalImagePath(vEntity.path);
			holder.duration.setText(getFormatTime(vEntity.duration));
			holder.duration.setTextColor(mContext.getResources().getColor(R.color.textcolor009));
		}
		return convertView;
	}

	/**
	 * Formats a duration in milliseconds as mm:ss with zero padding. For example, 125000 gives 2
	 * min 5 s and so "02:05". Minutes never roll into hours, so 3600000 gives "60:00".
	 */
	private String getFormatTime(long args) {

		StringBuilder sb = new StringBuilder();
		try {
			// Integer division drops leftover milliseconds, so 59999 becomes "00:59".
			long min = args / (60 * 1000);
			long second = (args % (60 * 1000)) / 1000;
			if (min < 10) {
				sb.append("0");
			}
			sb.append(min);
			sb.append(":");
			if (second < 10) {
				sb.append("0");
			}
			sb.append(second);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	static class ViewHolder {
		public FixedScaledAHImageView videoImg;
		public TextView duration;
		public RelativeLayout itemBottom;
	}

}
