/*
 * Holds the rows of a BaseAdapter in one list. Count, item and id all read it, and the id is
 * simply the position.
 */
package com.calbedor.main.article.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据适配器基类：持有数据列表与上下文，子类只需实现 getView。
 */
public abstract class BaseListDataAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private List<T> mList = new ArrayList<T>();

    public BaseListDataAdapter(Context context) {
        mContext = context;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * Null becomes an empty list. A non-null list is kept as given, not copied, and nothing is
     * notified, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions throw, as List.get does.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
