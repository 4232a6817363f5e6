/*
 * Shows a list of location choices in two row shapes: rows whose dataType is 1 get a layout with a
 * name, an address and a selection mark, and all other rows get a layout with only a name and a
 * mark. getItemViewType picks the shape, and getView inflates or reuses the matching holder and
 * then paints it. The selected flag decides whether the mark shows and which text colors apply.
 * Each finished row passes through NightModeHelper before it is returned.
 */
package com.calbedor.main.article.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.CarFriendLocationBean;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.utils.NightModeHelper;

public class CarFriendLocationListAdapter extends ArrayListAdapter<CarFriendLocationBean> {

    public CarFriendLocationListAdapter(Activity context) {
        super(context);
    }

    /** Shows a new answer of the location service in place of the old rows. */
    public void initData(java.util.List<CarFriendLocationBean> list) {
        setList(list);
    }

    @Override
    public int getViewTypeCount() {
        // Two shapes, matching the values 0 and 1 that getItemViewType returns; the list keeps a
        // separate pool of recycled rows for each.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        CarFriendLocationBean bean = (CarFriendLocationBean) mList.get(position);
        // Only dataType 1 gets the address layout; any other value, such as 0 or 2, falls to type
        // 0.
        if (bean.dataType == 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarFriendLocationBean bean = (CarFriendLocationBean) mList.get(position);
        ViewHolder holder = null;
        NormalViewHolder normalViewHolder = null;
        // The list hands back recycled views by the type reported here, so the tag read below is
        // expected to be the holder class built here for that type.
        if (convertView == null) {
            if (getItemViewType(position) == 1) {
                holder = new ViewHolder();
                convertView = mContext.getLayoutInflater().inflate(
                        R.layout.car_friend_location_list_item_view, parent, false);
                holder.locationName = (TextView) convertView
                        .findViewById(R.id.car_friend_location_list_item_name);
                holder.locationAddress = (TextView) convertView
                        .findViewById(R.id.car_friend_location_list_item_address);
                holder.locationLabel = (ImageView) convertView
                        .findViewById(R.id.car_friend_location_list_item_select_label);
                convertView.setTag(holder);
            } else if (getItemViewType(position) == 0) {
                normalViewHolder = new NormalViewHolder();
                convertView = mContext.getLayoutInflater().inflate(
                        R.layout.car_friend_location_list_item_spec_view, parent, false);
                normalViewHolder.locationName = (TextView) convertView
                        .findViewById(R.id.car_friend_location_list_item_spec_name);
                normalViewHolder.locationLabel = (ImageView) convertView
                        .findViewById(R.id.car_friend_location_list_item_select_spec_label);
                convertView.setTag(normalViewHolder);
            }
        } else {
            if (getItemViewType(position) == 1) {
                holder = (ViewHolder) convertView.getTag();
            } else if (getItemViewType(position) == 0) {
                normalViewHolder = (NormalViewHolder) convertView.getTag();
            }
        }

        // Marks, colors and text are set on every call, not only at inflation, because a reused
        // row still shows the previous item's values.
        if (getItemViewType(position) == 1) {
            // Selected rows show the mark and use textcolor34 for both lines; unselected ones hide
            // it and use c_b2 for the name and c_b4 for the address.
            if (bean.selected) {

                holder.locationLabel.setVisibility(View.VISIBLE);

                holder.locationName.setTextColor(mContext.getResources().getColor(
                        R.color.textcolor34));
                holder.locationAddress.setTextColor(mContext.getResources().getColor(
                        R.color.textcolor34));
            } else {
                holder.locationLabel.setVisibility(View.GONE);
                holder.locationName.setTextColor(mContext.getResources().getColor(R.color.c_b2));
                holder.locationAddress.setTextColor(mContext.getResources().getColor(R.color.c_b4));
            }

            holder.locationName.setText(bean.name);

            // An empty or null address hides the second line; a non-empty one shows it again,
            // undoing a GONE left by an earlier item on a reused row.
            if (TextUtils.isEmpty(bean.address)) {
                holder.locationAddress.setVisibility(View.GONE);
            } else {
                holder.locationAddress.setVisibility(View.VISIBLE);
                holder.locationAddress.setText(bean.address);
            }
        }else if (getItemViewType(position) == 0) {

            if (bean.selected) {

                normalViewHolder.locationLabel.setVisibility(View.VISIBLE);

                normalViewHolder.locationName.setTextColor(mContext.getResources().getColor(
                        R.color.textcolor34));
            } else {
                normalViewHolder.locationLabel.setVisibility(View.GONE);
                normalViewHolder.locationName.setTextColor(mContext.getResources().getColor(R.color.c_b2));
            }

            normalViewHolder.locationName.setText(bean.name);

        }
        // The view handed to the list is whatever NightModeHelper returns for this row and
        // context.
        return NightModeHelper.getNightView(convertView, mContext);
    }

    /**
     * Holder for type 0 rows, whose layout has no address line.
     */
    static class NormalViewHolder{
        TextView locationName;
        ImageView locationLabel;
    }

    static class ViewHolder {
        TextView locationName;
        TextView locationAddress;
        ImageView locationLabel;
    }
}
