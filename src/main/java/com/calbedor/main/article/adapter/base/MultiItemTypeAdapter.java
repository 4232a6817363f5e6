/*
 * Lets a ListView show several row kinds. Each ItemViewDelegate claims items and builds and fills
 * their views. The view type is the index of the first delegate whose isForViewType accepts the
 * item. getView reuses a row only when its ViewHolder tag has that same type, then refreshes the
 * holder's position and calls convert.
 */
package com.calbedor.main.article.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 的多类型适配器: 每种条目由一个 ItemViewDelegate 负责, 条目类型 = 第一个
 * isForViewType 返回 true 的 delegate 的注册序号; 行视图由该 delegate 生成并 convert 绑定。
 */
public class MultiItemTypeAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas = new ArrayList<T>();
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<ItemViewDelegate<T>>();

    public MultiItemTypeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Registration order decides matching, because the first accepting delegate wins. Delegates
     * should be added before the list is shown.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    public void setList(List<T> list) {
        // A copy of the list is kept, so later changes to the caller's list are not seen. Null
        // becomes empty.
        mDatas = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input changes nothing and does not notify.
     */
    public void addMoreData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs at least one type, so 1 is returned even before any delegate is added.
        return Math.max(1, mDelegates.size());
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // An item that no delegate accepts fails here, and also in getView, which calls this
        // first.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ItemViewDelegate<T> delegate = mDelegates.get(type);
        ViewHolder holder;
        // A new holder is made when there is no row, the tag is not a ViewHolder, or the recycled
        // row was built for another type.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)
                || ((ViewHolder) convertView.getTag()).getItemViewType() != type) {
            holder = new ViewHolder(delegate.getItemView(), type);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Updated on every bind, so a recycled row always reports the position it now shows.
        holder.setItemPosition(position);
        delegate.convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
