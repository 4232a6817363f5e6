// Stand-in for the maker's mainlib ArrayListAdapter: a BaseAdapter over an ArrayList (mList) that subclasses draw.
package com.calbedor.mainlib.business.ui.selectimg.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ArrayListAdapter<T> extends BaseAdapter {
    public ArrayList<T> mList = new ArrayList<>();
    /** The host activity: subclasses inflate rows with mContext.getLayoutInflater(). */
    protected Activity mContext;
    protected Activity mActivity;

    public ArrayListAdapter(Context context) {
        this(context instanceof Activity ? (Activity) context : null);
    }

    public ArrayListAdapter(Activity activity) {
        mContext = activity;
        mActivity = activity;
    }

    public void setList(List<T> list) {
        if (list == null) {
            mList = null;
        } else if (list instanceof ArrayList) {
            mList = (ArrayList<T>) list;
        } else {
            mList = new ArrayList<>(list);
        }
        notifyDataSetChanged();
    }

    /** Replaces the data with this list (same as setList). */
    public void initData(List<T> list) {
        setList(list);
    }

    public ArrayList<T> getList() {
        return mList;
    }

    public boolean isEmpty() {
        return mList == null || mList.isEmpty();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null || position < 0 || position >= mList.size() ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
