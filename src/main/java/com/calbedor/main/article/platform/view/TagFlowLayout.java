/*
 * Builds one TagView container per adapter item and lays them out through FlowLayout, tracking
 * checked positions in mSelectedView. Adapter data changes call back into onChanged, which
 * rebuilds every view and resets the selection to the adapter's pre-checked positions. Each tap
 * runs the click listener, whose return value is ignored, and then toggles the tag within the
 * selection limit.
 */
package com.calbedor.main.article.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.main.article.platform.adapter.TagAdapter;
import com.calbedor.main.article.view.FlowLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of checkable tags from a TagAdapter. A tap first goes to the OnTagClickListener
 * (which sees the state before the tap), then toggles the tag; no more than maxSelectCount tags
 * can be checked (-1 = no limit).
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    /**
     * Positions of checked tags; only changeAdapter and doSelect change it, and getSelectedList
     * hands out a copy.
     */
    private final Set<Integer> mSelectedView = new HashSet<Integer>();
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(TagView view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<Integer>(mSelectedView);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // Registering this layout as the data listener is what makes later adapter changes rebuild
        // the views.
        mTagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        // Old selections are dropped on every rebuild; only the pre-checked positions come back.
        mSelectedView.clear();
        HashSet<Integer> preChecked = mTagAdapter.getPreCheckedList();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            final TagView container = new TagView(getContext());
            // The inner view takes its drawable state from the container, so the container's
            // checked state shows on it.
            tagView.setDuplicateParentStateEnabled(true);
            // The container takes the item's own layout params, so its margins apply between tags;
            // the item then fills the container.
            if (tagView.getLayoutParams() != null) {
                container.setLayoutParams(tagView.getLayoutParams());
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                container.setLayoutParams(lp);
            }
            container.addView(tagView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(container);
            // Pre-checked positions are applied without looking at the max count.
            if (preChecked.contains(i)) {
                container.setChecked(true);
                mSelectedView.add(i);
            }
            final int position = i;
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(container, position, TagFlowLayout.this);
                    }
                    doSelect(container, position);
                }
            });
        }
    }

    private void doSelect(TagView child, int position) {
        if (child.isChecked()) {
            child.setChecked(false);
            mSelectedView.remove(position);
        } else if (mSelectedMax < 0 || mSelectedView.size() < mSelectedMax) {
            child.setChecked(true);
            mSelectedView.add(position);
        }
    }
}
