// Stand-in for the maker's mainlib AHSingleDropDownSelectorWindow: a drop-down list of choices under an anchor.
package com.calbedor.mainlib.common.view.dropdownselector;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.calbedor.mainlib.common.bean.ChooseEntity;

import java.util.ArrayList;
import java.util.List;

public class AHSingleDropDownSelectorWindow extends android.widget.PopupWindow {

    private View mAnchor;
    private ListView mListView;
    private List<ChooseEntity> mDataList = new ArrayList<ChooseEntity>();

    public AHSingleDropDownSelectorWindow() {
    }

    /** The list drops down under the anchor, as wide as it. */
    public AHSingleDropDownSelectorWindow(Activity activity, View anchor) {
        super(activity);
        mAnchor = anchor;
        mListView = new ListView(activity);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    /** The choices; each one's name is a row, its checked flag the row's check. */
    public void setDataList(List<ChooseEntity> dataList) {
        mDataList = dataList;
        mListView.setAdapter(new ArrayAdapter<ChooseEntity>(mListView.getContext(),
                android.R.layout.simple_list_item_single_choice, mDataList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
                ChooseEntity entity = getItem(position);
                view.setText(entity.getName());
                view.setChecked(entity.isChecked());
                return view;
            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public ListView getSelectorListView() {
        return mListView;
    }

    /** Shows the list under the anchor with the current checks. */
    public void show() {
        if (mListView.getAdapter() instanceof ArrayAdapter) {
            ((ArrayAdapter) mListView.getAdapter()).notifyDataSetChanged();
        }
        showAsDropDown(mAnchor);
    }
}
