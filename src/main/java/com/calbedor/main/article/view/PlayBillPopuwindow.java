/*
 * Shows a full-screen playlist popup with a title, a close button and a list of play items. List
 * item clicks and scroll-state changes are passed to the callback given at construction. initData
 * must run before show or updateIndex, because both of those use the adapter it creates. mCurrent
 * holds the highlighted position and is reset to -1 on every dismiss.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.AHCompatPopupWindow;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.VideoDetailPlayBillAdapter;
import com.calbedor.main.article.bean.video.PlayItem;
import com.calbedor.main.article.inteface.video.PlayBillListviewItemClickListener;

import java.util.List;

public class PlayBillPopuwindow extends AHCompatPopupWindow implements Animation.AnimationListener{

	private Context mContext;
	private View vRootView;
	private ListView mListView;
	private TextView vTitle;
	private ImageButton vClose;
	private VideoDetailPlayBillAdapter mAdapter;
	/**
	 * Current play index, -1 while dismissed; set by show and updateIndex.
	 */
	private int mCurrent = -1;
	private PlayBillListviewItemClickListener mCallBack;
	
	public PlayBillPopuwindow(Context context,PlayBillListviewItemClickListener callBack) {
		super(context);
		mContext = context;
		this.mCallBack = callBack;
		init();
	}

	private void init() {
		vRootView = LayoutInflater.from(mContext).inflate(R.layout.playbillpopuwindow, null);
		mListView = (ListView)vRootView.findViewById(R.id.playlistview);
		vTitle = (TextView) vRootView.findViewById(R.id.bill_name);
		vClose = (ImageButton) vRootView.findViewById(R.id.close);
		vClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(vRootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// The popup is not focusable, and it has a background drawable, which lets outside touches
		// dismiss it.
		setFocusable(false);
		setAnimationStyle(R.style.PlaybillPopupAnimation);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mCallBack != null) {
					// Passes the list position and false to the callback; the popup stays open.
					mCallBack.onItemClicked(position,false);
				}
			}
		});
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mCallBack != null) {
					mCallBack.onScrolled(view,scrollState);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
				
			}
		});
	}
	
	
	public void initData(String name, List<PlayItem> datas) {
        vTitle.setText(name);
	    mAdapter = new VideoDetailPlayBillAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mAdapter.initData(datas);
	}
	
	@Override
	public void dismiss() {
		mCurrent = -1;
		super.dismiss();
	}

	/**
	 * Shows the popup at the anchor, offset by x and y. It scrolls the item before
	 * currentPlayindex to the top, so index 4 puts position 3 at the top, and it marks
	 * currentPlayindex in the adapter.
	 */
	public void show(View view,int x,int y, int currentPlayindex) { 
		showAsDropDown(view, x, y);
		mListView.setSelection(currentPlayindex-1);
		mCurrent = currentPlayindex;
		mAdapter.setIndex(currentPlayindex);
	}
	
	/**
	 * The visible range is read 10ms later, and the list scrolls only if mCurrent is off screen.
	 * If the item before mCurrent is visible, mCurrent itself is selected; otherwise the item
	 * before it is. With positions 0–5 visible, an mCurrent of 6 selects 6 and an mCurrent of 20
	 * selects 19.
	 */
	private void setStartIndex(){
		mAdapter.setIndex(mCurrent);
		
		mListView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				int start = mListView.getFirstVisiblePosition();
				int end = mListView.getLastVisiblePosition();
				if(mCurrent > end || mCurrent < start){
					if(mCurrent-1 <= end && mCurrent-1 >= start){
						mListView.setSelection(mCurrent);
					} else {
						mListView.setSelection(mCurrent-1);
					}
				}
			}
		}, 10);
	}

	/**
	 * The popup closes when an animation it listens to ends.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		this.dismiss();	
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
	
	/**
	 * Moves the adapter highlight to currentindex and scrolls it into view if needed.
	 */
	public void updateIndex(int currentindex){
		mCurrent = currentindex;
		this.setStartIndex();
	}
}
