/*
 * Shows a plain list of tag strings, one text row per tag. initData replaces the adapter's own
 * copy of the tags and redraws, and each row is built or reused through a one-field view holder.
 */
package com.calbedor.main.article.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.mainlib.common.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class SubjectTagAdapter extends BaseAdapter {
	
	private List<String> list = new ArrayList<String>();
	private Context context;
	public SubjectTagAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Copies the given tags into the adapter's own list, so later changes to taglist do not show
	 * until initData is called again. taglist must not be null, because ArrayList.addAll throws on
	 * null.
	 */
	public  void initData(List<String> taglist) {
		if (!list.isEmpty()) {
			list.clear();
		}
		list.addAll(taglist);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A row's text colour and background are set again on every bind, not only when the row is
	 * first inflated.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHolder ;
		if (convertView == null) {
			viewHolder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(R.layout.subject_tag_list, null);
			viewHolder.tag = (TextView)convertView.findViewById(R.id.tag_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHoder)convertView.getTag();
		}	
		viewHolder.tag.setText(list.get(position));
		viewHolder.tag.setTextColor(ResUtil.getColor(context, "ahlib_textcolor04"));
		convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.subject_tag_selector));
		return convertView;
	}

	class ViewHoder {
		TextView tag;
	}

}
