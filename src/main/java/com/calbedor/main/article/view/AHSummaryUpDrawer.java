/*
 * Bottom drawer that shows a single-choice list of page titles above a cancel row. Both
 * constructors call init, which inflates the drawer layout, adds it as the drawer's child and
 * looks up the list, divider lines and cancel view, so every other method relies on init having
 * run. Callers supply the adapter and item listener and read or set the checked position, while
 * changeColor re-reads theme colours by resource name so the drawer can follow a skin change.
 */
package com.calbedor.main.article.view;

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
import com.calbedor.main.article.adapter.BaseListDataAdapter;
import com.calbedor.mainlib.common.util.ResUtil;

public class AHSummaryUpDrawer extends AHUpDrawer implements View.OnClickListener {

    /** 页码列表 */
    private ListView mTitleListView;
    /** 页码下拉框容器*/
    private LinearLayout mPageTitleArray;
    /** 页码取消View */
    private TextView mCancelView;
    private ImageView cancelLine;
    private ImageView listBeforeLine;
    
    public AHSummaryUpDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AHSummaryUpDrawer(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		// The base drawer's own cancel button is turned off because this layout has its own cancel
		// row, whose clicks go to onClick.
		setCancelButtonEnable(false);
		View rootView = View.inflate(context, R.layout.article_page_titlearray_dialog, null);
		rootView.setBackgroundDrawable(ResUtil.getDrawable(context, "ahlib_bg_list_item"));
		
		addDrawerChildView(rootView);
		mPageTitleArray = (LinearLayout) rootView.findViewById(R.id.article_page_titlearray_container);
		mTitleListView = (ListView) rootView.findViewById(R.id.lv_titlearray_item);
		// Single-choice mode is what lets getCheckItemPosition and setItemChecked track exactly
		// one selected page.
		mTitleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		cancelLine = (ImageView) rootView.findViewById(R.id.title_cancel_line);
		listBeforeLine = (ImageView) rootView.findViewById(R.id.title_list_befor_line);
		mCancelView = (TextView) rootView.findViewById(R.id.title_item_cancel);
		mCancelView.setOnClickListener(this);
	}
	
	public void changeColor() {
		cancelLine.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor04"));
		listBeforeLine.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor04"));
		
		mCancelView.setTextColor(ResUtil.getColor(context, "ahlib_textcolor02"));
		mCancelView.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor03"));
		mPageTitleArray.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor01"));

		mTitleListView.setDivider(new ColorDrawable(ResUtil.getColor(context, "ahlib_bgcolor04")));
		// setDivider takes the drawable's intrinsic height, which a ColorDrawable does not have,
		// so the height is set to one pixel afterwards.
		mTitleListView.setDividerHeight(1);
		mTitleListView.setSelector(ResUtil.getDrawable(context, "ahlib_bg_list_item")); 
	}
	
	/**
	 * 获取当前页码选择项位置
	 */
	public int getCheckItemPosition(){
		// Returns ListView.INVALID_POSITION when no item is checked.
		return mTitleListView.getCheckedItemPosition();
	}
	
	public void setItemChecked(int itemposition){
		// In single-choice mode checking this position clears whichever item was checked before.
		mTitleListView.setItemChecked(itemposition, true);
	}
	
	public void setListAdapter(BaseListDataAdapter<?> adapter) {
		mTitleListView.setAdapter(adapter);
	}
	
	public void setListOnItemClickListener(AdapterView.OnItemClickListener l) {
		mTitleListView.setOnItemClickListener(l);
	}
	
	public int getListCount(){
		return mTitleListView.getCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
		// Any click reaching here, including the cancel row, closes an open drawer before the base
		// class handles the click.
		if(isOpenDrawer())
			closeDrawer();
		super.onClick(v);
	}

}
