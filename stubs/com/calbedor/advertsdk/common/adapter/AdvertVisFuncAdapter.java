// Stand-in for the maker's advertsdk AdvertVisFuncAdapter: a list adapter that passes everything to the ad-merging adapter it wraps and keeps the exposure tag (no exposure reports are sent).
package com.calbedor.advertsdk.common.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class AdvertVisFuncAdapter extends BaseAdapter {
    protected final BaseAdapter mBaseAdapter;
    protected String mVisibleStatisticsTag;

    public AdvertVisFuncAdapter(BaseAdapter adapter) {
        mBaseAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    AdvertVisFuncAdapter.super.notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }
    }

    public BaseAdapter getBaseAdapter() {
        return mBaseAdapter;
    }

    public void setVisibleStatisticsTag(String tag) {
        mVisibleStatisticsTag = tag;
    }

    public String getVisibleStatisticsTag() {
        return mVisibleStatisticsTag;
    }

    @Override
    public void notifyDataSetChanged() {
        // the wrapped adapter tells this one through its observer
        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBaseAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mBaseAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mBaseAdapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return mBaseAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mBaseAdapter.getItemViewType(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return mBaseAdapter.isEnabled(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mBaseAdapter.areAllItemsEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mBaseAdapter.getView(position, convertView, parent);
    }
}
