// Stand-in for the maker's mainlib OrderDrawer: a side drawer with a title and a single-choice list of ChooseEntity names.
package com.calbedor.mainlib.common.view.drawerview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mainlib.common.bean.ChooseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub getMainView builds a title above a single-choice list, and setList shows each
 * entity's name, or an empty list when given null.
 */
public class OrderDrawer extends AHSkinMainDrawer {
    private TextView vTitle;
    private ListView vList;
    private List<ChooseEntity> mList;

    public OrderDrawer(Context context, String title) {
        super(context, title);
        vTitle.setText(title);
    }

    @Override
    public View getMainView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        vTitle = new TextView(context);
        vTitle.setPadding(24, 24, 24, 24);
        root.addView(vTitle);
        vList = new ListView(context);
        vList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        root.addView(vList);
        return root;
    }

    public void setList(List<ChooseEntity> list) {
        mList = list;
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (ChooseEntity e : list) {
                names.add(e.getName());
            }
        }
        vList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
    }

    public List<ChooseEntity> getList() {
        return mList;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        vList.setOnItemClickListener(l);
    }
}
