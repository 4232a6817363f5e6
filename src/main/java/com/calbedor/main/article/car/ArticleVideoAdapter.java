/*
 * Feeds ArticleBean entries to a list view. initData replaces the whole list and loadMoreData
 * appends a page, and both then call notifyDataSetChanged so the view redraws. getView reuses
 * recycled rows through a ViewHolder kept as the row's tag, then fills each row from the bean at
 * that position. mClickType is only stored and returned, and nothing in the adapter reads it when
 * binding rows.
 */
package com.calbedor.main.article.car;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车系/车型视频列表的适配器：缩略图、标题、时长、播放数、时间和评论数。
 * mClickType 记录列表的点击方式（2：点击进入视频最终页），由宿主设置。
 */
public class ArticleVideoAdapter extends BaseAdapter {
	private Activity mActivity;
	/**
	 * Starts empty, so getCount is 0 before any data arrives. getList returns this live list, not
	 * a copy.
	 */
	private List<ArticleListBean.ArticleBean> mList = new ArrayList<ArticleListBean.ArticleBean>();
	private int mClickType;

	public ArticleVideoAdapter(Activity activity) {
		this.mActivity = activity;
	}

	public void setmClickType(int clickType) {
		this.mClickType = clickType;
	}

	public int getmClickType() {
		return mClickType;
	}

	/**
	 * 刷新：用新的一页替换列表
	 */
	public void initData(List<ArticleListBean.ArticleBean> list) {
		// A new list is created instead of clearing the old one, so a list obtained earlier
		// through getList keeps the previous entries. A null argument leaves the adapter empty.
		mList = new ArrayList<ArticleListBean.ArticleBean>();
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * 加载更多：追加到列表末尾
	 */
	public void loadMoreData(List<ArticleListBean.ArticleBean> list) {
		// A null argument adds nothing, but notifyDataSetChanged still runs. Called before
		// initData, this appends to the initial empty list.
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public List<ArticleListBean.ArticleBean> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so the id of an entry changes when initData swaps the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already holds its ViewHolder in the tag, so findViewById runs only once
		// for each inflated row.
		if (convertView == null) {
			// Inflating with attachToRoot false applies the parent's layout params without adding
			// the row, so the list view can add it itself.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.car_video_list_item, parent, false);
			holder = new ViewHolder();
			holder.image = (AHPictureView) convertView.findViewById(R.id.car_video_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.car_video_item_title);
			holder.playtime = (TextView) convertView.findViewById(R.id.car_video_item_playtime);
			holder.playcount = (TextView) convertView.findViewById(R.id.car_video_item_playcount);
			holder.time = (TextView) convertView.findViewById(R.id.car_video_item_time);
			holder.reply = (TextView) convertView.findViewById(R.id.car_video_item_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ArticleListBean.ArticleBean bean = mList.get(position);
		holder.image.setPictureUrl(bean.getSmallpic());
		holder.title.setText(bean.getTitle());
		holder.playtime.setText(bean.getPlaytime());
		// An empty or null play count gives blank text instead of the suffix alone. For example,
		// "1200" shows as "1200播放".
		holder.playcount.setText(TextUtils.isEmpty(bean.getPlaycount()) ? "" : bean.getPlaycount() + "播放");
		holder.time.setText(bean.getTime());
		// The reply count is always shown, so a count of 0 reads "0评论".
		holder.reply.setText(bean.getReplycount() + "评论");
		return convertView;
	}

	private static class ViewHolder {
		AHPictureView image;
		TextView title;
		TextView playtime;
		TextView playcount;
		TextView time;
		TextView reply;
	}
}
