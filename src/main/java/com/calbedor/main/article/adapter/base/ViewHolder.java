/*
 * Ties one row view to its view type and current position, and stores itself as the view's tag.
 * MultiItemTypeAdapter reads that tag to decide whether a recycled view fits.
 */
package com.calbedor.main.article.adapter.base;

import android.view.View;

/**
 * 多类型列表的行持有者: 保存一行的视图(由 ItemViewDelegate.getItemView 生成)和它当前的位置,
 * 作为该行视图的 tag 复用。
 */
public class ViewHolder {
    private final View mConvertView;
    private final int mItemViewType;
    private int mPosition;

    public ViewHolder(View convertView, int itemViewType) {
        mConvertView = convertView;
        mItemViewType = itemViewType;
        // The tag is what getView checks when deciding whether to reuse a convertView.
        mConvertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getItemViewType() {
        return mItemViewType;
    }

    public int getItemPosition() {
        return mPosition;
    }

    /**
     * Package-private, so only classes in this package can move it, such as the adapter in
     * getView.
     */
    void setItemPosition(int position) {
        mPosition = position;
    }
}
