/*
 * Fills each row of a choice list with the name a subclass gives for that item. Rows are inflated
 * from one layout and reused when recycled.
 */
package com.calbedor.main.article.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

/**
 * 用户偏好收藏页的选项列表(价位、用途)：每行显示一个选项的名称。
 */
public abstract class UserCollectItemAdapter<T> extends ArrayListAdapter<T> {

	public UserCollectItemAdapter(Activity context) {
		super(context);
	}

	/** 选项的名称 */
	protected abstract String getName(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated. A recycled row just gets its text replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_collect_item_personal, parent, false);
		}
		((TextView) convertView.findViewById(R.id.user_collect_item_name)).setText(getName(mList.get(position)));
		return convertView;
	}
}
