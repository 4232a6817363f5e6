/*
 * A ListView that, once the magic switch is on, gives up its adapter while detached from the
 * window and restores both the adapter and the scroll position when attached again. On detach it
 * records the first visible position and the pixel top of the first child. It then strips any
 * header wrapper from the adapter and sets the adapter to null. On attach it sets the saved
 * adapter back, calls setSelectionFromTop with the saved values and clears them. A non-null
 * tempAdapter marks a saved state still waiting to be restored.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 神奇的
 *
 */
public class MagicListView extends ListView {
    /**
     * 上次保留的位置
     */
    private int firstPosition = 0;
    /**
     * 保存第一个元素的位置
     */
    private int topScrollY = 0;
    /**
     * adapter
     */
    private ListAdapter tempAdapter;

    /**
     * 是否开启魔法，与builde.getSdkInt版本相关，一般 4。3之前的版本不做优化
     */
    private boolean isMagic = false;

    public MagicListView(Context context) {
        super(context);
    }

    public MagicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置魔法开关
     *
     * @param magic
     */
    public void setMagic(boolean magic) {
        // The switch stays off below JELLY_BEAN_MR2 (API 18) no matter what the caller passes.
        isMagic = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && magic;
    }

    /**
     * 绑定先前保存 adapter
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isMagic) return;
        try {
            if (tempAdapter != null) {
                setAdapter(tempAdapter);
                tempAdapter = null;
            }
            // Position 0 with offset 0 is already the top of the list, so no restore is needed.
            // For example, position 3 with offset -40 shows item 3 shifted 40px up.
            if (firstPosition != 0 || topScrollY != 0) {
                setSelectionFromTop(firstPosition, topScrollY);
                firstPosition = 0;
                topScrollY = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存先前的位置和adapter
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isMagic)
            return;
        // A saved adapter that has not been restored yet means an earlier detach is still pending.
        // Returning here keeps that state from being overwritten with the now empty list.
        if (tempAdapter != null)
            return;
        try {
            firstPosition = getFirstVisiblePosition();
            topScrollY = getTopItemScrollY();
            tempAdapter = this.getAdapter();
            // The header and footer wrapper is removed so the inner adapter is the one handed back
            // to setAdapter. ListView wraps it again there if headers or footers exist.
            tempAdapter = tempAdapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) tempAdapter).getWrappedAdapter() : tempAdapter;
            setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 记录scroll的距离
     *
     * @return
     */
    private int getTopItemScrollY() {
        // The value is 0 when there are no children, and 0 or negative when the first row is
        // partly scrolled out at the top.
        int top = 0;
        if (this.getChildAt(0) != null) {
            View item = getChildAt(0);
            top = item.getTop();
        }
        return top;
    }

}
