// Stand-in for the maker's mainlib AHDropDownSelectorGroupView: a row of drop-down filters. Each group
// shows its checked choice's name; a tap on it opens the group's list below the row, and a tap on an
// item checks it, closes the list and tells the listener (group, item).
package com.calbedor.mainlib.common.view.dropdownselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mainlib.common.bean.ChooseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub notifyDataSetChanged, needed after setDataList, rebuilds a row of equal-width text
 * tabs, each showing its group's last checked item or else its first. A tab opens its group's
 * names in one shared list below, or closes that list if its group is open. Picking an item checks
 * only it, closes the list, rebuilds the tabs, then tells the listener the group and item
 * positions; setEdgedType changes nothing drawn.
 */
public class AHDropDownSelectorGroupView extends android.widget.LinearLayout {
    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int groupPosition, int itemPosition, long id);
    }

    private List<List<ChooseEntity>> mDataList = new ArrayList<>();
    private boolean mEdged;
    private OnItemClickListener mListener;
    private LinearLayout mTabs;
    private ListView mList;
    private int mOpenGroup = -1;

    public AHDropDownSelectorGroupView(Context context) {
        super(context);
        init(context);
    }

    public AHDropDownSelectorGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AHDropDownSelectorGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mList = new ListView(context);
        mList.setVisibility(GONE);
        addView(mList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int group = mOpenGroup;
                if (group < 0) {
                    return;
                }
                List<ChooseEntity> items = mDataList.get(group);
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setChecked(i == position);
                }
                close();
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemClick(parent, view, group, position, id);
                }
            }
        });
    }

    public void setDataList(List<List<ChooseEntity>> dataList) {
        mDataList = dataList == null ? new ArrayList<List<ChooseEntity>>() : dataList;
    }

    public List<List<ChooseEntity>> getDataList() {
        return mDataList;
    }

    /** Draws the row with edges (kept; the stand-in row has none). */
    public void setEdgedType(boolean edged) {
        mEdged = edged;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Rebuilds the group row: each group shows its checked item (or its first). */
    public void notifyDataSetChanged() {
        mTabs.removeAllViews();
        for (int g = 0; g < mDataList.size(); g++) {
            final int group = g;
            List<ChooseEntity> items = mDataList.get(g);
            ChooseEntity shown = items.isEmpty() ? null : items.get(0);
            for (ChooseEntity e : items) {
                if (e.isChecked()) {
                    shown = e;
                }
            }
            TextView tab = new TextView(getContext());
            tab.setText(shown == null ? "" : shown.getName());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOpenGroup == group) {
                        close();
                    } else {
                        open(group);
                    }
                }
            });
            mTabs.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void open(int group) {
        mOpenGroup = group;
        List<String> names = new ArrayList<>();
        for (ChooseEntity e : mDataList.get(group)) {
            names.add(e.getName());
        }
        mList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        mList.setVisibility(VISIBLE);
    }

    public void close() {
        mOpenGroup = -1;
        mList.setVisibility(GONE);
    }

    public boolean isOpen() {
        return mOpenGroup >= 0;
    }
}
