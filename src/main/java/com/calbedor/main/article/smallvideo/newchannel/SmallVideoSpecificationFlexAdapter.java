/*
 * Shows first-level categories as collapsible rows. Each row has a title bar with an arrow and a
 * two-column grid of second-level entries drawn by SmallVideoSpecificationItemFlexAdapter. The
 * highlighted entry is stored as a row index and an entry index. isSelectMap records which rows
 * are expanded. Tapping a title flips that row's flag and redraws the list. The row that holds the
 * highlighted entry opens by itself only until the user taps any title. initData clears all of
 * this state.
 */
package com.calbedor.main.article.smallvideo.newchannel;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.Firstlevels;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

import java.util.HashMap;

public class SmallVideoSpecificationFlexAdapter extends ArrayListAdapter<Firstlevels> {
	private SmallVideoSpecificationItemFlexAdapter.OnclickItemListener onclickItemListener;

	private int firstleveslPositon = -1;
	private int seclevelsPositon = -1;
	/*
	* 用来临时存储一级分类点击的item
	* */
	private int tempFirstleveslPositon = -1;

	/**
	 * Maps row position to expanded; a row with no entry counts as collapsed.
	 */
	private HashMap<Integer,Boolean> isSelectMap = new HashMap<>();

	public SmallVideoSpecificationFlexAdapter(Activity context) {
		super(context);
	}

	public void setOnclickItemListener(SmallVideoSpecificationItemFlexAdapter.OnclickItemListener onclickItemListener) {
		this.onclickItemListener = onclickItemListener;
	}

	public void initData() {
		tempFirstleveslPositon = -1;
		firstleveslPositon = -1;
		seclevelsPositon = -1;
		isSelectMap.clear();
		notifyDataSetChanged();
	}

	/**
	 * 适配器滑动到相应的条目
	 */
	public int setOnScrollToPosition(int vid){
		// Same search as the plain adapter: the last row whose entry has a first video id equal to
		// vid wins. If nothing matches, the earlier row index is returned, and -1 is returned for
		// an empty or null list.
		int lastPostion = -1;
		if (null != mList && mList.size() > 0){
			for ( int i = 0 ; i < mList.size(); i++){
				Firstlevels firstlevels = mList.get(i);
				for (int j = 0 ; j < firstlevels.seclevels.size(); j++){
					if (null != firstlevels.seclevels.get(j).list && firstlevels.seclevels.get(j).list.size() > 0  &&
							vid == firstlevels.seclevels.get(j).list.get(0).id ){
						firstleveslPositon = i ;
						seclevelsPositon = j;
						notifyDataSetChanged();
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_small_video_play_specification_flex, null);
			viewHolder = buildViewHolder(convertView );
			convertView.setTag(viewHolder);
		} else  {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bindData( viewHolder, smallVideoEntity , position);
		return convertView;
	}


	private void bindData(final ViewHolder viewHolder , Firstlevels entity , final int position){
		// Unlike the plain adapter, every row, including the first, shows its title.
		viewHolder.vSpecificationTitle.setText(entity.levelname);
		final SmallVideoSpecificationItemFlexAdapter mItemAdapter = new SmallVideoSpecificationItemFlexAdapter();
		mItemAdapter.setList(entity.seclevels);
		if ( position == (mList.size()-1) ){
			viewHolder.vRecyclerView.setPadding(0, 0, 0, ScreenUtils.dpToPxInt(mContext,30));
		}else{
			viewHolder.vRecyclerView.setPadding(0, 0, 0, 0 );
		}
		mItemAdapter.setOnclickItemListener(onclickItemListener);
		viewHolder.vRecyclerView.setAdapter(mItemAdapter);

		// Example: the highlighted entry is in row 2 and no title has been tapped, so row 2 is
		// marked open here. If the user then taps row 2's title, its flag becomes false. This line
		// no longer sets it back, so the row stays closed.
		if (firstleveslPositon == position && tempFirstleveslPositon == -1 ){
			isSelectMap.put(position,true);
		}

		boolean tag = false;
		if (isSelectMap.get(position) != null){
			tag = isSelectMap.get(position);
		}
		if (tag){
			viewHolder.vRecyclerView.setVisibility(View.VISIBLE);
			viewHolder.vImgDown.setBackground(mContext.getResources().getDrawable(R.drawable.arrow_up_c));
			// Only the row that holds the highlight receives the entry index, and its grid scrolls
			// to that entry.
			if (firstleveslPositon == position){
				mItemAdapter.setSelectedPosition(seclevelsPositon);
				viewHolder.vRecyclerView.scrollToPosition(seclevelsPositon);
			}
		}else{
			// A collapsed row hides its grid completely and shows the down arrow.
			viewHolder.vRecyclerView.setVisibility(View.GONE);
			viewHolder.vImgDown.setBackground(mContext.getResources().getDrawable(R.drawable.arrow_down_c));
		}

		// The listener is replaced on each bind, so the captured position always matches the row
		// currently shown in this view.
		viewHolder.vRlTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tempFirstleveslPositon = position;
				boolean select = false;
				if (isSelectMap.get(position) != null){
					select = isSelectMap.get(position);
				}
				if (select){
					isSelectMap.put(position , false);
				}else {
					isSelectMap.put(position , true);
				}
				// A full redraw is needed because the row's visibility and arrow are only set in
				// bindData.
				notifyDataSetChanged();
			}
		});
	}

	private ViewHolder buildViewHolder(View view) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.vSpecificationTitle = (TextView) view.findViewById(R.id.specification_title);
		viewHolder.vRecyclerView = (NoScrollRecyclerview) view.findViewById(R.id.rv_small_video_specification);
		viewHolder.vRecyclerView.setNestedScrollingEnabled(false);
		int space = (int) ScreenUtils.dpToPx(mContext,8);
		// Added only when the row is inflated, so a reused row keeps a single decoration.
		viewHolder.vRecyclerView.addItemDecoration(new SpaceItemDecoration(space));
		viewHolder.vRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));//设置两列
		viewHolder.vRlTitle = (RelativeLayout) view.findViewById(R.id.rl_specification_title);
		viewHolder.vImgDown = (AHPictureView) view.findViewById(R.id.iv_specification_down);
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

	public class ViewHolder {
		TextView vSpecificationTitle;
		NoScrollRecyclerview vRecyclerView;

		RelativeLayout vRlTitle;
		AHPictureView vImgDown;
	}
}
