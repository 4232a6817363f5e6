/*
 * Sets up a grid RecyclerView whose items are reordered by long-press dragging. Options are stored
 * by the chained setters and applied by build, which must come after adapter(...) because it hands
 * the stored adapter to setAdapter; listeners and the keep count are read at event time. build
 * adds an ItemTouchHelper whose callback blocks the first keepItemCount positions and delegates
 * moves to the adapter, and sets a click listener on each child as it attaches.
 */
package com.calbedor.main.article.view.dragview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.main.article.view.dragview.adapters.BaseDragAdapter;
import com.calbedor.main.article.view.dragview.holders.BaseDragViewHolder;
import com.calbedor.main.article.view.dragview.interfaces.OnItemClickListener;
import com.calbedor.main.article.view.dragview.interfaces.OnItemRemovedListener;
import com.calbedor.main.article.view.dragview.interfaces.OnLongPressListener;

/**
 * 可拖动排序的网格容器: 点按条目回调 OnItemClickListener, 长按后拖动改变顺序(前 keepItemCount 个固定不动)。
 * 用法: adapter(...) / setXxxListener(...) / keepItemCount(n) / build()。
 */
public class DragRecyclerView extends RecyclerView {
    /**
     * Column count of the default grid, used only when no layout manager was set before build.
     */
    private static final int SPAN_COUNT = 3;

    private BaseDragAdapter mDragAdapter;
    private OnItemClickListener mItemClickListener;
    private OnLongPressListener mLongPressListener;
    private OnItemRemovedListener mItemRemovedListener;
    /**
     * Positions below this are fixed; 0 leaves every item draggable.
     */
    private int mKeepItemCount;

    public DragRecyclerView(Context context) {
        super(context);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DragRecyclerView adapter(BaseDragAdapter adapter) {
        mDragAdapter = adapter;
        return this;
    }

    public DragRecyclerView setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    public DragRecyclerView setLongPressListener(OnLongPressListener listener) {
        mLongPressListener = listener;
        return this;
    }

    public DragRecyclerView setOnItemRemovedListener(OnItemRemovedListener listener) {
        mItemRemovedListener = listener;
        return this;
    }

    /** 前 count 个条目固定: 不能拖动, 其他条目也不能移到它们前面 */
    public DragRecyclerView keepItemCount(int count) {
        mKeepItemCount = count;
        return this;
    }

    public DragRecyclerView build() {
        if (getLayoutManager() == null) {
            setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        }
        setAdapter(mDragAdapter);
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                // Set on attach and cleared on detach, so recycled item views always carry the
                // current handler.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewHolder holder = getChildViewHolder(v);
                        // The adapter position is NO_POSITION while the item is being removed or
                        // the data changed without a new layout; such clicks are dropped.
                        int position = holder == null ? NO_POSITION : holder.getAdapterPosition();
                        if (mItemClickListener != null && position != NO_POSITION) {
                            mItemClickListener.onItemClick(holder, position);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
        return this;
    }

    private class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            // e.g. with keepItemCount 2, positions 0 and 1 get no flags, so they cannot be
            // dragged.
            if (viewHolder.getAdapterPosition() < mKeepItemCount) {
                return makeMovementFlags(0, 0);
            }
            int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // Drag in all four directions for the grid; swipe flags are 0, so swiping is off.
            return makeMovementFlags(drag, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
            // Refusing targets in the kept range stops a dragged item from moving in front of the
            // fixed ones, e.g. dragging item 5 onto item 1.
            if (target.getAdapterPosition() < mKeepItemCount || mDragAdapter == null) {
                return false;
            }
            // The adapter does the reordering; its true tells the helper the item moved.
            return mDragAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // On idle the holder is null, so only the drag start is reported here.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                if (mLongPressListener != null) {
                    mLongPressListener.onLongPress(true);
                }
                if (viewHolder instanceof BaseDragViewHolder) {
                    ((BaseDragViewHolder) viewHolder).onDrag();
                }
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Runs when the drag or its settle animation ends, pairing onLongPress(false) and
            // onDragFinished with the calls made at drag start.
            if (mLongPressListener != null) {
                mLongPressListener.onLongPress(false);
            }
            if (viewHolder instanceof BaseDragViewHolder) {
                ((BaseDragViewHolder) viewHolder).onDragFinished();
            }
        }
    }
}
