/*
 * A refreshable list container whose inner list is built as a MagicListView through the
 * createListView override, and which forwards the magic switch to that list.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;

/**
 * 神奇的
 *
 */
public class MagicRefreshableListView extends AHRefreshableListView {

    public MagicRefreshableListView(Context context) {
        super(context);
    }

    public MagicRefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicRefreshableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        return  new MagicListView(context, attrs);
    }


    /**
     * Returns true only if the inner list is a MagicListView and the switch was passed on. It
     * returns false for any other list type or for a null list.
     */
    public boolean setMagic(boolean isOpen){
        ListView listView = getListView();
        if(listView instanceof MagicListView)
        {
            ((MagicListView) listView).setMagic(isOpen);
            return true;
        }
        return false;
    }
}
