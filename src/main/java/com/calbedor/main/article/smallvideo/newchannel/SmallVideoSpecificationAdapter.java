/*
 * Shows first-level categories in a list-style adapter that reuses convertView. Each row has a
 * title and a two-column grid of its second-level entries, drawn by a new
 * SmallVideoSpecificationItemAdapter on every bind. The highlighted entry is stored as a pair of
 * indexes: row and entry within that row. setOnScrollToPosition sets the pair and initData clears
 * it. bindData passes the entry index only to the row it names.
 */
package com.calbedor.main.article.smallvideo.newchannel;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.Firstlevels;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

public class SmallVideoSpecificationAdapter extends ArrayListAdapter<Firstlevels> {
	private SmallVideoSpecificationItemAdapter.OnclickItemListener onclickItemListener;

	/**
	 * -1 in both indexes means no entry is highlighted.
	 */
	private int firstleveslPositon = -1;
	private int seclevelsPositon = -1;

	public SmallVideoSpecificationAdapter(Activity context) {
		super(context);
	}

	public void setOnclickItemListener(SmallVideoSpecificationItemAdapter.OnclickItemListener onclickItemListener) {
		this.onclickItemListener = onclickItemListener;
	}

	public void initData() {
		firstleveslPositon = -1;
		seclevelsPositon = -1;
		notifyDataSetChanged();
	}

	/**
	 * 适配器滑动到相应的条目
	 */
	public int setOnScrollToPosition(int vid){
		// Returns -1 when the list is null or empty. Otherwise it returns the stored row index,
		// which keeps its earlier value if no entry matches vid.
		int lastPostion = -1;
		if (null != mList && mList.size() > 0){
			for ( int i = 0 ; i < mList.size(); i++){
				Firstlevels firstlevels = mList.get(i);
				for (int j = 0 ; j < firstlevels.seclevels.size(); j++){
					// An entry matches when the id of its first video equals vid. Entries with a
					// null or empty video list are skipped.
					if (null != firstlevels.seclevels.get(j).list && firstlevels.seclevels.get(j).list.size() > 0 &&
							vid == firstlevels.seclevels.get(j).list.get(0).id ){
						firstleveslPositon = i ;
						seclevelsPositon = j;
						notifyDataSetChanged();
						// The break only leaves the inner loop, so later rows are still searched,
						// and the last match in list order is the one kept.
						break;
					}
				}
			}
			lastPostion = firstleveslPositon;
		}
		return lastPostion;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		final Firstlevels smallVideoEntity = mList.get(position);
		ViewHolder viewHolder = null ;
		if (convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_small_video_play_specification, null);
			viewHolder = buildViewHolder(convertView );
			convertView.setTag(viewHolder);
		} else  {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bindData( viewHolder, smallVideoEntity , position);
		return convertView;
	}


	private void bindData(ViewHolder viewHolder , Firstlevels entity , int position){
		// The first row never shows a title; every other row shows its level name.
		if ( 0 == position){
			viewHolder.vSpecificationTitle.setVisibility(View.GONE);
		}else {
			viewHolder.vSpecificationTitle.setText(entity.levelname);
			viewHolder.vSpecificationTitle.setVisibility(View.VISIBLE);
		}
		// A new item adapter is created on every bind, so the highlight has to come from the
		// stored indexes each time.
		SmallVideoSpecificationItemAdapter mItemAdapter = new SmallVideoSpecificationItemAdapter();
		mItemAdapter.setList(entity.seclevels);
		if (firstleveslPositon == position){
			mItemAdapter.setSelectedPosition(seclevelsPositon);
		}
		// Only the last row gets 30dp of bottom padding. Other rows reset it to 0, because a
		// recycled view may still carry that padding.
		if ( position == (mList.size()-1) ){
			viewHolder.vRecyclerView.setPadding(0, 0, 0, ScreenUtils.dpToPxInt(mContext,30));
		}else{
			viewHolder.vRecyclerView.setPadding(0, 0, 0, 0 );
		}
		mItemAdapter.setOnclickItemListener(onclickItemListener);
		viewHolder.vRecyclerView.setAdapter(mItemAdapter);
	}

	private ViewHolder buildViewHolder(View view) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.vSpecificationTitle = (TextView) view.findViewById(R.id.specification_title);
		viewHolder.vRecyclerView = (NoScrollRecyclerview) view.findViewById(R.id.rv_small_video_specification);
		viewHolder.vRecyclerView.setNestedScrollingEnabled(false);
		int space = (int) ScreenUtils.dpToPx(mContext,8);
		// The decoration is added only when a view is inflated, so reused rows never stack extra
		// spacing.
		viewHolder.vRecyclerView.addItemDecoration(new SpaceItemDecoration(space));
		viewHolder.vRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));//设置两列
		return viewHolder;
	}

	public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public SpaceItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
								   RecyclerView.State state) {
			//右列的格子设左边距，第二行起设顶部间距
			if (parent.getChildAdapterPosition(view) % 2 == 0 ){
				outRect.left = 0;
			}else{
				outRect.left =  space;
			}
			if ( parent.getChildAdapterPosition(view) >= 2){
				outRect.top = space;
			}

		}
	}

	public class ViewHolder{
		TextView vSpecificationTitle;
		NoScrollRecyclerview vRecyclerView;
	}
}
