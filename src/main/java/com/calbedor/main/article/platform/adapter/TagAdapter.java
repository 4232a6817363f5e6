/*
 * Base data source for flow layouts of tags. It keeps the tag list, a set of pre-checked positions
 * and one listener told of changes, while subclasses build each tag's view in getView.
 */
package com.calbedor.main.article.platform.adapter;

import android.view.View;

import com.calbedor.main.article.view.FlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Data of a TagFlowLayout: the tags, a view per tag, and the positions checked before display.
 */
public abstract class TagAdapter<T> {
    private List<T> mTagDatas = new ArrayList<>();
    /**
     * A set, so duplicate positions collapse: [1, 1, 3] becomes {1, 3}.
     */
    private final HashSet<Integer> mCheckedPosList = new HashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    public interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter() {
    }

    public TagAdapter(List<T> datas) {
        setTags(datas);
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public void setTags(List<T> datas) {
        // Keeps the caller's list, with null becoming an empty one. Unlike setSelectedList, it
        // does not notify.
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public List<T> getTagDatas() {
        return mTagDatas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void setSelectedList(List<Integer> positions) {
        // Replaces the checked positions rather than adding to them, then tells the listener.
        mCheckedPosList.clear();
        if (positions != null) {
            mCheckedPosList.addAll(positions);
        }
        notifyDataChanged();
    }

    public HashSet<Integer> getPreCheckedList() {
        // Returns the live set, so a caller's changes alter the adapter's state.
        return mCheckedPosList;
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
