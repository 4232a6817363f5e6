/*
 * Lets a grid's items be reordered by hand. A long press records the pressed position and asks the
 * DragGridBaseAdapter to hide that item; then the touch stream is held until the finger lifts, and
 * the item under the finger becomes the target of reorderItems. Dropping and cancelling both clear
 * the hidden item and the recorded position.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calbedor.main.article.adapter.DragGridBaseAdapter;

/**
 * 可拖动排序的网格：长按一项后拖到另一项的位置松手，适配器（DragGridBaseAdapter）把它移到那里；
 * 拖动中被拖的项隐藏（setHideItem）。
 */
public class DragGridView extends GridView {

    private int mDragPosition = AdapterView.INVALID_POSITION;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(position);
            }
        });
    }

    /** 开始拖动某一项（长按时调用） */
    public boolean startDrag(int position) {
        // Returning false leaves the long press unconsumed, so with any other adapter no drag
        // starts.
        if (!(getAdapter() instanceof DragGridBaseAdapter)) {
            return false;
        }
        mDragPosition = position;
        ((DragGridBaseAdapter) getAdapter()).setHideItem(position);
        return true;
    }

    /** 把拖动中的项放到 position 处并结束拖动 */
    public void dropAt(int position) {
        if (mDragPosition == AdapterView.INVALID_POSITION) {
            return;
        }
        DragGridBaseAdapter adapter = (DragGridBaseAdapter) getAdapter();
        // A drop outside every item (INVALID_POSITION) or on the item's own place leaves the order
        // as it was.
        if (position != AdapterView.INVALID_POSITION && position != mDragPosition) {
            adapter.reorderItems(mDragPosition, position);
        }
        // Passing -1 ends the hiding started in startDrag.
        adapter.setHideItem(-1);
        mDragPosition = AdapterView.INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition != AdapterView.INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP) {
                dropAt(pointToPosition((int) ev.getX(), (int) ev.getY()));
                return true;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                dropAt(AdapterView.INVALID_POSITION);
                return true;
            }
            // While a drag is active every event, moves included, is consumed here and never
            // reaches the grid's own scrolling.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
