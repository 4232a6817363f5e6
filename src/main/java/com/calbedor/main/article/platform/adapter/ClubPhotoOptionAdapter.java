/*
 * Shows a list of strings as single-text rows, using the color chosen with setColorId or a library
 * default text color on a library background color.
 */
package com.calbedor.main.article.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.BaseListDataAdapter;
import com.calbedor.mainlib.common.util.ResUtil;

public class ClubPhotoOptionAdapter extends BaseListDataAdapter<String> {

	private int colorId;
	private Context context;

	public ClubPhotoOptionAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public void setColorId(int colorId) {
		this.colorId = colorId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder itemHolder = null;

		if (view == null) {
			// The stored context is cast to Activity, so the adapter must be created with an
			// Activity.
			view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.club_photo_option_item, parent, false);
			itemHolder = new ViewHolder();
			itemHolder.itemView = (TextView) view.findViewById(R.id.tv_club_photo_option_item);
			view.setTag(itemHolder);
		} else {
			itemHolder = (ViewHolder) view.getTag();
		}
		itemHolder.itemView.setText(getList().get(position));

		// Zero means no color was set; any nonzero value is used as a color resource id.
		if (colorId != 0) {
			itemHolder.itemView.setTextColor(context.getResources().getColor(colorId));
		} else {
			itemHolder.itemView.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
		}
		view.setBackgroundColor(ResUtil.getColor(mContext, "ahlib_bgcolor01"));
		return view;
	}

	class ViewHolder {
		public TextView itemView;
	}
}
