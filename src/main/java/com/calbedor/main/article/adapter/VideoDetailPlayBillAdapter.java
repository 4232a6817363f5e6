/*
 * Shows each video's title and length as one padded TextView row. The row whose position equals
 * the index set through setIndex is coloured as current. Both initData and setIndex notify the
 * list, so either call redraws the rows.
 */
package com.calbedor.main.article.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.main.article.bean.video.PlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a video's play bill (the list of videos played in turn): each video's title and
 * length; the one playing now is drawn in the highlight colour.
 */
public class VideoDetailPlayBillAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<PlayItem> mList = new ArrayList<>();
    /**
     * Rows start at 0, so -1 leaves every row in the normal colour.
     */
    private int mIndex = -1;

    public VideoDetailPlayBillAdapter(Context context) {
        mContext = context;
    }

    /**
     * The items are copied into the adapter's own list, and null empties it.
     */
    public void initData(List<PlayItem> datas) {
        mList.clear();
        if (datas != null) {
            mList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /** The row of the video playing now. */
    public void setIndex(int index) {
        mIndex = index;
        notifyDataSetChanged();
    }

    public int getIndex() {
        return mIndex;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PlayItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused. Anything else gets a new one.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // 12dp is converted to pixels with the screen density, for example 36px at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        PlayItem item = getItem(position);
        String duration = item.getDuration();
        // A title "A" with duration "03:20" shows "A  03:20". A null or empty duration shows only
        // the title.
        row.setText(duration == null || duration.isEmpty() ? item.getTitle() : item.getTitle() + "  " + duration);
        row.setTextColor(position == mIndex ? Color.parseColor("#3E8CF1") : Color.parseColor("#333333"));
        return row;
    }
}
