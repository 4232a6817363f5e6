// Stand-in for the maker's commonlib SimpleSectionAdapter: a list adapter over named sections (a header row, then the section's items), filled from a map of section name to items.
package com.calbedor.commonlib.view.headerlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class SimpleSectionAdapter<T> extends android.widget.BaseAdapter {
    private final Context mContext;
    private final List<String> mSections = new ArrayList<>();
    private final List<List<T>> mSectionValues = new ArrayList<>();

    public SimpleSectionAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** The sections in the map's order. */
    public void setData(Map<String, List<T>> data) {
        mSections.clear();
        mSectionValues.clear();
        if (data != null) {
            for (Map.Entry<String, List<T>> e : data.entrySet()) {
                mSections.add(e.getKey());
                mSectionValues.add(e.getValue() == null ? new ArrayList<T>() : e.getValue());
            }
        }
        notifyDataSetChanged();
    }

    public List<String> getSections() {
        return mSections;
    }

    public List<List<T>> getSectionValues() {
        return mSectionValues;
    }

    public String getSection(int section) {
        return mSections.get(section);
    }

    public int getSectionCount() {
        return getSections().size();
    }

    public int getItemCount(int section) {
        List<List<T>> values = getSectionValues();
        return values == null || section >= values.size() || values.get(section) == null ? 0 : values.get(section).size();
    }

    public Object getItem(int section, int position) {
        return getSectionValues().get(section).get(position);
    }

    public long getItemId(int section, int position) {
        return section * 10000L + position;
    }

    public int getItemType(int section, int position) {
        return 0;
    }

    public int getItemTypeCount() {
        return 1;
    }

    public int getSectionType(int section) {
        return 0;
    }

    public int getSectionTypeCount() {
        return 1;
    }

    public boolean isSectionPinned(int section) {
        return true;
    }

    public abstract View getSectionView(int section, View convertView, ViewGroup parent);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    // ---- the flat rows: each section is its header followed by its items ----

    /** {section, position in section}; position -1 is the section's header. */
    public int[] locate(int flatPosition) {
        int p = flatPosition;
        for (int s = 0; s < getSectionCount(); s++) {
            if (p == 0) {
                return new int[]{s, -1};
            }
            p--;
            int n = getItemCount(s);
            if (p < n) {
                return new int[]{s, p};
            }
            p -= n;
        }
        return new int[]{-1, -1};
    }

    public boolean isSectionHeader(int flatPosition) {
        return locate(flatPosition)[1] == -1;
    }

    public int getSectionForPosition(int flatPosition) {
        return locate(flatPosition)[0];
    }

    public int getPositionInSectionForPosition(int flatPosition) {
        return locate(flatPosition)[1];
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += 1 + getItemCount(s);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[1] == -1 ? getSection(at[0]) : getItem(at[0], at[1]);
    }

    @Override
    public long getItemId(int position) {
        int[] at = locate(position);
        return at[1] == -1 ? -1 - at[0] : getItemId(at[0], at[1]);
    }

    @Override
    public int getViewTypeCount() {
        return getSectionTypeCount() + getItemTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] == -1 ? getSectionType(at[0]) : getSectionTypeCount() + getItemType(at[0], at[1]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        return at[1] == -1 ? getSectionView(at[0], convertView, parent) : getItemView(at[0], at[1], convertView, parent);
    }
}
