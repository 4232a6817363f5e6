/*
 * Shows a list of MoreOperatorEntity, one row each, displaying only the operation name. The list
 * is replaced through setmList, and getView inflates rows only when none is recycled.
 */
package com.calbedor.main.article.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.platform.bean.MoreOperatorEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the platform detail page's "more" drawer: one operation name per row.
 */
public class MoreOperatorAdapter extends BaseAdapter {
    private final Context mContext;
    private List<MoreOperatorEntity> mList = new ArrayList<>();

    public MoreOperatorAdapter(Context context) {
        mContext = context;
    }

    public void setmList(List<MoreOperatorEntity> list) {
        // Keeps the caller's list itself, with null becoming an empty list. It does not call
        // notifyDataSetChanged.
        mList = list == null ? new ArrayList<MoreOperatorEntity>() : list;
    }

    public List<MoreOperatorEntity> getmList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MoreOperatorEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attach false applies the parent's layout params without
            // adding the view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.platform_more_operator_item, parent, false);
        }
        // Looked up on every bind, since no holder is kept.
        TextView name = (TextView) convertView.findViewById(R.id.platform_more_operator_name);
        name.setText(getItem(position).getOpName());
        return convertView;
    }
}
