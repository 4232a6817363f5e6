/*
 * Turns sections of rows into the single flat list a ListView expects: each section is one header
 * row followed by its items. Subclasses supply section counts, items and views by (section,
 * index), and the flat-position methods translate to those. Section counts and lookups are cached
 * in sparse arrays and a count field. The notify methods clear the caches, so data must change
 * before they are called.
 */
package com.calbedor.main.article.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calbedor.main.article.view.PinnedHeaderListView;

/**
 * 分组适配器：把(分组, 组内位置)铺成 ListView 的平铺位置，每个分组前是它的标题行。
 * 与 PinnedHeaderListView 一起使用。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    /**
     * Header types are returned offset by getItemViewTypeCount. With the defaults, item rows are
     * type 0 and headers type 1.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 0;

    /** 缓存：平铺位置 -> 分组，平铺位置 -> 组内位置 */
    private SparseArray<Integer> mSectionPositionCache = new SparseArray<Integer>();
    /**
     * Maps a flat position to its section.
     */
    private SparseArray<Integer> mSectionCache = new SparseArray<Integer>();
    /**
     * Holds the getCountForSection result for each section index.
     */
    private SparseArray<Integer> mSectionCountCache = new SparseArray<Integer>();
    /**
     * -1 means not yet computed. This and mSectionCount are reset to -1 by clearCaches.
     */
    private int mCount = -1;
    private int mSectionCount = -1;

    /**
     * Caches are cleared before the ListView is told to refresh, so the rebuild counts the new
     * data.
     */
    @Override
    public void notifyDataSetChanged() {
        clearCaches();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        clearCaches();
        super.notifyDataSetInvalidated();
    }

    private void clearCaches() {
        mSectionCache.clear();
        mSectionPositionCache.clear();
        mSectionCountCache.clear();
        mCount = -1;
        mSectionCount = -1;
    }

    @Override
    public int getCount() {
        if (mCount >= 0) {
            return mCount;
        }
        int count = 0;
        // For example, sections with 2 and 3 items give 2+1 + 3+1 = 7 rows.
        for (int i = 0; i < internalGetSectionCount(); i++) {
            count += internalGetCountForSection(i);
            count++; // 分组标题
        }
        mCount = count;
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isSectionHeader(position)) {
            return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
        }
        return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        if (isSectionHeader(position)) {
            // Keeps header types above every item type. With one item type and one header type,
            // headers are type 1, within the count of 2.
            return getItemViewTypeCount() + getSectionHeaderViewType(getSectionForPosition(position));
        }
        return getItemViewType(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return getItemViewTypeCount() + getSectionHeaderViewTypeCount();
    }

    @Override
    public int getSectionForPosition(int position) {
        Integer cached = mSectionCache.get(position);
        if (cached != null) {
            return cached;
        }
        // With counts 2 and 3, section 0 covers [0,3) and section 1 covers [3,7), so position 3
        // maps to section 1.
        int sectionStart = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            int sectionCount = internalGetCountForSection(i);
            int sectionEnd = sectionStart + sectionCount + 1;
            if (position >= sectionStart && position < sectionEnd) {
                mSectionCache.put(position, i);
                return i;
            }
            sectionStart = sectionEnd;
        }
        // A position past the last section falls back to section 0 and is not cached.
        return 0;
    }

    public int getPositionInSectionForPosition(int position) {
        Integer cached = mSectionPositionCache.get(position);
        if (cached != null) {
            return cached;
        }
        int sectionStart = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            int sectionCount = internalGetCountForSection(i);
            int sectionEnd = sectionStart + sectionCount + 1;
            if (position >= sectionStart && position < sectionEnd) {
                // The header row gives -1 here. For example, position 4 in section 1, which starts
                // at 3, gives 4 - 3 - 1 = 0, the first item.
                int positionInSection = position - sectionStart - 1;
                mSectionPositionCache.put(position, positionInSection);
                return positionInSection;
            }
            sectionStart = sectionEnd;
        }
        return 0;
    }

    @Override
    public boolean isSectionHeader(int position) {
        // Recomputed on every call without a cache. The loop stops early once the position lies
        // before a section start.
        int sectionStart = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            if (position == sectionStart) {
                return true;
            } else if (position < sectionStart) {
                return false;
            }
            sectionStart += internalGetCountForSection(i) + 1;
        }
        return false;
    }

    public int getItemViewType(int section, int position) {
        return ITEM_VIEW_TYPE;
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        return HEADER_VIEW_TYPE;
    }

    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    private int internalGetCountForSection(int section) {
        Integer cached = mSectionCountCache.get(section);
        if (cached != null) {
            return cached;
        }
        int count = getCountForSection(section);
        mSectionCountCache.put(section, count);
        return count;
    }

    private int internalGetSectionCount() {
        if (mSectionCount >= 0) {
            return mSectionCount;
        }
        mSectionCount = getSectionCount();
        return mSectionCount;
    }
}
