/*
 * Shows channel tabs as a list of names. The row whose position the attached ListView reports as
 * checked is marked by setting its text selected. Selection state lives in the ListView, not here,
 * so a row's highlight changes only when getView runs for it again.
 */
package com.calbedor.main.article.video;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.navigation.bean.TabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频频道分类页的列表：每行一个频道名，列表里选中的一行高亮。
 */
public class ArticleVideoNavigationAdapter extends BaseAdapter {
    private Activity mActivity;
    private ListView mListView;
    /**
     * Starts empty, so getCount is 0 before setList is called.
     */
    private List<TabEntity> mList = new ArrayList<>();

    public ArticleVideoNavigationAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public void setListView(ListView listView) {
        this.mListView = listView;
    }

    public void setList(List<TabEntity> list) {
        // A null list is replaced by an empty one, so getCount and getView never read null.
        mList = list != null ? list : new ArrayList<TabEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and do not stay stable across setList calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and then reused. The text and selected state are rewritten
            // below, so nothing from the previous row remains.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.video_navigation_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.video_navigation_item_name);
        TabEntity tab = mList.get(position);
        // A null entry shows an empty name instead of throwing.
        name.setText(tab == null ? "" : tab.getName());
        // Without setListView, no row is ever highlighted.
        boolean checked = mListView != null && mListView.isItemChecked(position);
        name.setSelected(checked);
        return convertView;
    }
}
