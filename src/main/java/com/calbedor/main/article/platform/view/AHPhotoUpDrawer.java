/*
 * A bottom drawer that lists photo options in a single-choice list above a cancel row, built like
 * the more-operator drawer but bound to a ClubPhotoOptionAdapter. The listener given to
 * setListOnItemClickListener is also kept in a field so that the cancel row can report through it.
 * A cancel tap calls that listener with position CANCEL and id -1, closes the drawer if it is
 * open, and then hands the click to the parent drawer's handler.
 */
package com.calbedor.main.article.platform.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.main.article.R;
import com.calbedor.main.article.platform.adapter.ClubPhotoOptionAdapter;
import com.calbedor.mainlib.common.util.ResUtil;

public class AHPhotoUpDrawer extends AHUpDrawer implements View.OnClickListener {
	
	/**
	 * Position sent to the item listener for the cancel row. Listeners tell it apart from real
	 * rows only by value, so the two stay distinct only while the list holds fewer than 1000
	 * items.
	 */
	public static final int CANCEL = 999;
	private LinearLayout mClubPhotoOption;
	private	ListView mOptionListView;
	private ImageView cancelLine;
	private ImageView listBeforeLine;
	private TextView mCancelView;
	private AdapterView.OnItemClickListener mItemClickListener;
	
	public AHPhotoUpDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public AHPhotoUpDrawer(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		setCancelButtonEnable(false);
		View v = View.inflate(context,R.layout.club_photo_video_dialog, null);
		this.addDrawerChildView(v);	
		mClubPhotoOption = (LinearLayout) v.findViewById(R.id.club_photo_container);
		mOptionListView = (ListView)v.findViewById(R.id.lv_photo_item);
		mOptionListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		cancelLine = (ImageView) v.findViewById(R.id.photo_cancel_line);
		listBeforeLine = (ImageView)v.findViewById(R.id.photo_list_befor_line);
		mCancelView = (TextView)v.findViewById(R.id.photo_item_cancel);
		mCancelView.setOnClickListener(this);
		
	}
	
	/**
	 * Same palette as the more-operator drawer: separators and the one-pixel divider share one
	 * background color, and the list selector is a drawable looked up by name.
	 */
	public void changeColor(){
		cancelLine.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor04"));
		listBeforeLine.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor04"));
		mCancelView.setTextColor(ResUtil.getColor(context, "ahlib_textcolor02"));
		mCancelView.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor03"));
		mClubPhotoOption.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor01"));
		mOptionListView.setDivider(new ColorDrawable(ResUtil.getColor(context, "ahlib_bgcolor04")));
		mOptionListView.setDividerHeight(1);
		mOptionListView.setSelector(ResUtil.getDrawable(context,"ahlib_bg_list_item"));
	}
	
	public int getCheckItemPosition(){
		return mOptionListView.getCheckedItemPosition();
	}
	
	public void setItemChecked(int itemposition){
		mOptionListView.setItemChecked(itemposition, true);
	}
	
	public void setListAdapter(ClubPhotoOptionAdapter adapter){
		mOptionListView.setAdapter(adapter);
	}
	
	public void setListOnItemClickListener(AdapterView.OnItemClickListener listener){
		// Kept so onClick can forward the cancel tap. Passing null clears both the list's listener
		// and the cancel forwarding.
		mItemClickListener = listener;
		mOptionListView.setOnItemClickListener(listener);
	}
	
	public int getListCount(){
		return mOptionListView.getCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_item_cancel:
			if (mItemClickListener != null) {
				// The cancel row has no AdapterView or row view, so the listener receives null for
				// both and must check the position before touching them.
				mItemClickListener.onItemClick(null, null, CANCEL, -1);
			}
			break;
		default:
			break;
		}
		// handle if drawer is open
		if(this.isOpenDrawer()){
			closeDrawer();
		}
		super.onClick(v);
	}
}
