package com.calbedor.main.article.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.CollectInfoItemEntity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

/**
 * 用户偏好收藏页：用途选项列表，每行显示一个用途的名称。
 */
public class UserInfoCollectAdapter extends ArrayListAdapter<CollectInfoItemEntity> {

	public UserInfoCollectAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_collect_item_personal, parent, false);
		}
		((TextView) convertView.findViewById(R.id.user_collect_item_name)).setText(mList.get(position).name);
		return convertView;
	}
}
