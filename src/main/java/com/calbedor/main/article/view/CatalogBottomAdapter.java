/*
 * Feeds a list of ChooseEntity items to an AdapterView as plain text rows, one per entry. setList
 * replaces the whole content and notifies the view, and getView builds or reuses a TextView styled
 * from the entry's name and checked flag.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.mainlib.common.bean.ChooseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the catalog bottom sheet: one line per page name; the checked one is drawn in the
 * highlight colour.
 */
public class CatalogBottomAdapter extends BaseAdapter {
    private final Context mContext;
    private final boolean mCenter;
    private final List<ChooseEntity> mList = new ArrayList<>();

    /** center: the names are centred in their rows. */
    public CatalogBottomAdapter(Context context, boolean center) {
        mContext = context;
        mCenter = center;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show until setList is called again; null simply empties the adapter.
     */
    public void setList(List<ChooseEntity> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ChooseEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every property is set again below because a recycled row still carries the padding,
        // gravity, text and colour of the entry it showed before.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // 14 dp turned into pixels for the current screen, e.g. 42 px at a density of 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(mCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        ChooseEntity item = getItem(position);
        row.setText(item.getName());
        row.setTextColor(item.isChecked() ? Color.parseColor("#3E8CF1") : Color.parseColor("#333333"));
        return row;
    }
}
