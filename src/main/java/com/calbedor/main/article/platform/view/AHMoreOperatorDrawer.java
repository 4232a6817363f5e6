/*
 * A bottom drawer that shows a single-choice list of titles above its own cancel row, inflated and
 * added to the drawer during construction. Callers supply the adapter and item click listener, can
 * read or set the checked row, and can call changeColor to apply theme colors looked up by name
 * through ResUtil. A tap on the cancel row closes the drawer if it is open, then passes the click
 * to the parent drawer's handler.
 */
package com.calbedor.main.article.platform.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.common.util.ResUtil;

public class AHMoreOperatorDrawer extends AHUpDrawer implements View.OnClickListener {
	
	private LinearLayout mPageTitleArray;
	private	ListView mTitleListView;
	private ImageView cancelLine;
	private ImageView listBeforeLine;
	private TextView mCancelView;
	
	public AHMoreOperatorDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public AHMoreOperatorDrawer(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		// The parent's built-in cancel button is switched off because the inflated layout brings
		// its own cancel row.
		setCancelButtonEnable(false);
		View v = View.inflate(context,R.layout.more_operator_dialog, null);
		this.addDrawerChildView(v);	
		mPageTitleArray = (LinearLayout) v.findViewById(R.id.article_page_titlearray_container);
		mTitleListView = (ListView)v.findViewById(R.id.lv_titlearray_item);
		// Single-choice mode is what makes getCheckItemPosition report a checked row and
		// setItemChecked mark one.
		mTitleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		cancelLine = (ImageView) v.findViewById(R.id.title_cancel_line);
		listBeforeLine = (ImageView)v.findViewById(R.id.title_list_befor_line);
		mCancelView = (TextView)v.findViewById(R.id.title_item_cancel);
		mCancelView.setOnClickListener(this);
		
	}
	
	/**
	 * Every color is looked up by resource name on each call, so calling this again re-applies the
	 * current palette. The list divider is one pixel high and uses the same color as the two
	 * separator lines.
	 */
	public void changeColor(){
		cancelLine.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor04"));
		listBeforeLine.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor04"));
		mCancelView.setTextColor(ResUtil.getColor(context, "ahlib_textcolor02"));
		mCancelView.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor03"));
		mPageTitleArray.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor01"));
		mTitleListView.setDivider(new ColorDrawable(ResUtil.getColor(context, "ahlib_bgcolor04")));
		mTitleListView.setDividerHeight(1);
		mTitleListView.setSelector(ResUtil.getDrawable(context,"ahlib_bg_list_item"));
	}
	
	/**
	 * Returns ListView.INVALID_POSITION while no row is checked.
	 */
	public int getCheckItemPosition(){
		return mTitleListView.getCheckedItemPosition();
	}
	
	public void setItemChecked(int itemposition){
		mTitleListView.setItemChecked(itemposition, true);
	}
	
	public void setListAdapter(BaseAdapter adapter){
		mTitleListView.setAdapter(adapter);
	}
	
	public void setListOnItemClickListener(AdapterView.OnItemClickListener listener){
		mTitleListView.setOnItemClickListener(listener);
	}
	
	public int getListCount(){
		return mTitleListView.getCount();
	}

	@Override
	public void onClick(View v) {
		// The switch has no cases, so every click, the cancel row's included, takes the same path
		// below.
		switch (v.getId()) {
		default:
			break;
		}
		// handle if drawer is open
		if(this.isOpenDrawer()){
			closeDrawer();
		}
		// Runs after the close request, so the parent handler sees the click only once the drawer
		// has been told to close.
		super.onClick(v);
	}
}
