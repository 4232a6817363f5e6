// Stand-in for the maker's commonlib AHTabBarBaseAdapter: gives the tab views of a tab bar (a BaseAdapter).
package com.calbedor.commonlib.view;

import android.widget.BaseAdapter;

public abstract class AHTabBarBaseAdapter extends BaseAdapter {
    @Override
    public long getItemId(int position) {
        return position;
    }
}
