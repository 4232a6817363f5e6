/*
 * Shows a list of recommended cars, each row built from a HotCarRecommendEntity, with the series
 * name, the price text and an image loaded from a URL. A row's views are found once when it is
 * inflated and cached in a HotCarViewHolder kept as the view's tag. Recycled rows reuse that
 * holder.
 */
package com.calbedor.main.article.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.common.view.adv.EqualRatioImageView;
import com.calbedor.main.article.bean.HotCarRecommendEntity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

public class HotCarListAdapter extends ArrayListAdapter<HotCarRecommendEntity> {
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	public HotCarListAdapter(Activity context) {
		super(context);
		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotCarViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with the parent but not attached, so the list adds the row itself while the
			// layout parameters come from the parent.
			convertView = mLayoutInflater.inflate(R.layout.hot_car_list_item, parent, false);
			viewHolder = new HotCarViewHolder();
			viewHolder.vImageView = (EqualRatioImageView) convertView
					.findViewById(R.id.hot_car_iv);
			viewHolder.vCarName = (TextView) convertView.findViewById(R.id.car_name);
			viewHolder.vCarPrice = (TextView) convertView.findViewById(R.id.car_price);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HotCarViewHolder) convertView.getTag();
			// The old bitmap is cleared before the new URL is set, so a recycled row does not keep
			// the previous car's picture.
			viewHolder.vImageView.setImageBitmap(null);
		}

		
		viewHolder.vCarName.setText(mList.get(position).seriesname);
		viewHolder.vCarPrice.setText(mList.get(position).pricetext);

		// 加载图片
		viewHolder.vImageView
				.setDefaultImage(R.drawable.logo_248_186);
		viewHolder.vImageView.setImageUrl(mList.get(position).img);
		return convertView;
	}

	/**
	 * Caches the three child views of one row to avoid repeated findViewById calls.
	 */
	private class HotCarViewHolder {
		TextView vCarName;
		TextView vCarPrice;
		EqualRatioImageView vImageView;
	}
}
