/*
 * Keeps a list of items for a RecyclerView and carries out the moves, inserts and removals
 * reported through OnItemChangeListener. Each change is followed by the matching fine-grained
 * notify call, so the RecyclerView animates it. Subclasses only bind one row in onViewHolderBind,
 * which onBindViewHolder forwards to.
 */
package com.calbedor.main.article.view.dragview.adapters;

import android.support.v7.widget.RecyclerView;

import com.calbedor.main.article.view.dragview.holders.BaseDragViewHolder;
import com.calbedor.main.article.view.dragview.interfaces.OnItemChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 拖动容器的适配器: 持有数据 mDatas, 拖动时交换位置, 子类只负责绑定一行 (onViewHolderBind)。
 */
public abstract class BaseDragAdapter<T, VH extends BaseDragViewHolder> extends RecyclerView.Adapter<VH>
        implements OnItemChangeListener<T> {

    protected List<T> mDatas = new ArrayList<T>();

    public List<T> getDatas() {
        return mDatas;
    }

    public void setDatas(List<T> datas) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter;
        // null gives an empty list.
        mDatas = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
        notifyDataSetChanged();
    }

    protected abstract void onViewHolderBind(VH holder, int position);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onViewHolderBind(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= mDatas.size() || toPosition >= mDatas.size()) {
            return false;
        }
        // Adjacent swaps shift the items between the two positions by one. For example, moving 1
        // to 4 in [A,B,C,D,E] gives [A,C,D,E,B], which is what notifyItemMoved describes.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mDatas, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mDatas, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemInsert(int addPosition, T item) {
        // There is no bounds check here: an index outside 0..size throws from the list before any
        // notify call, and size itself appends.
        mDatas.add(addPosition, item);
        notifyItemInserted(addPosition);
    }

    @Override
    public void onItemRemoved(int removePosition) {
        mDatas.remove(removePosition);
        notifyItemRemoved(removePosition);
    }
}
