/*
 * Wraps another section adapter and inserts extra items into its sections at fixed overall item
 * positions. Every view and data query goes to the inner adapter. setData turns each source value
 * into the list's item type through the abstract isEmptyData and changeDataType, keeping each
 * value's key. notifyDataSetChanged, called directly or when the inner adapter reports a change,
 * runs valueMerge. valueMerge strips earlier insertions through clearWrappedData, finds the
 * section and index for each key and inserts the item there. It reports each placed slot to an
 * optional listener.
 */
package com.calbedor.main.article.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.commonlib.view.headerlistview.SimpleSectionAdapter;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.List;

public abstract class PinnedHeaderWrapperAdapter<K, T> extends SimpleSectionAdapter {

    /**
     * listview中需要处理的数据与原始数据源中的数据结构转换
     * 原始数据源中的数据，类型可能与list spinner等listview列表中需要的数据类型不同。
     * 比如：原始数据源中的数据中，头条的数据结构可能是List<HomeHeadTopModel>类型
     * list spinner等listView列表中需要的数据类型是HomeHeadTopEntity类型。
     * 所以需要此转化。
     */
    public abstract T changeDataType(K K);

    /**
     * 判断需要添加的数据是否为空。
     * @param K 需要添加的数据
     * @return true: 数据为空，不进行转换
     * false: 数据不为空
     */
    public abstract boolean isEmptyData(K K);

    /**
     * 从listView原始数据源中去除已插入的包装数据
     */
    public abstract List<List<T>> clearWrappedData(List<List<T>> mWrappedData);

    /**
     * Adapter whose sections, items and views this one shows; valueMerge inserts into the section
     * lists it returns.
     */
    private SimpleSectionAdapter mSimpleSectionAdapter;

    private OnWrapListener mWrapListener;

    /**
     * Items to insert, keyed by position among all section items. SparseArray keeps keys
     * ascending, so earlier positions are merged first and later keys count the items already
     * inserted.
     */
    protected SparseArray<K> mSourceData;
    /**
     * Converted form of mSourceData under the same keys; values that were empty or converted to
     * null have no entry.
     */
    protected SparseArray<T> mWrappedData;

    public PinnedHeaderWrapperAdapter(SimpleSectionAdapter simpleSectionAdapter,Context context) {
        super(context);
        mSimpleSectionAdapter = simpleSectionAdapter;
        // Any change in the inner adapter re-runs this adapter's notifyDataSetChanged, so the
        // insertions are merged again into the fresh data.
        simpleSectionAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                PinnedHeaderWrapperAdapter.this.notifyDataSetChanged();
                super.onChanged();
            }
        });
    }

    /**
     * Rebuilds every converted item from scratch on each call; null or empty data leaves
     * mWrappedData empty and valueMerge does nothing.
     */
    public void setData(SparseArray<K> data) {
        this.mSourceData = data;
        if (null == mWrappedData) {
            mWrappedData = new SparseArray<T>();
        } else {
            mWrappedData.clear();
        }
        if (null != mSourceData && mSourceData.size() > 0) {
            for (int i = 0; i < mSourceData.size(); i++) {
                K K = mSourceData.valueAt(i);
                if (isEmptyData(K)) {
                    //数据为空的，不进行转换
                    continue;
                }
                //数据结构转换
                T insertData = changeDataType(K);
                if (null == insertData) {
                    //数据结构转换后，为空的不用关心
                    continue;
                }
                //插入数据的位置索引
                int key = mSourceData.keyAt(i);
                mWrappedData.put(key, insertData);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Merging before the base notification means the rows are redrawn with the insertions
        // already in place.
        valueMerge();
        super.notifyDataSetChanged();
    }

    public void valueMerge() {
        //原listView的数据源
        List<List<T>> mWrappedData = null;
        // The local list shadows the field; this.mWrappedData below is the converted-item array.
        // Nothing is merged when either the sections or the source data are empty.
        if (null == (mWrappedData = mSimpleSectionAdapter.getSectionValues()) || mWrappedData.size() == 0
                || mSourceData == null || mSourceData.size() == 0) {
            return;
        }
        //（clear 去除已插入的数据 将原listView的数据源 )
        mWrappedData = clearWrappedData(mWrappedData);
        for (int j = 0; j < mSourceData.size(); j++) { //插入位置
            int insertPosKey = mSourceData.keyAt(j);
            // infoOffsetPosition counts items in the sections already passed; empty sections are
            // skipped and add nothing. Example: section sizes [3, 4] and key 5 give 5 > 3, then
            // offset 3 and index 2 in the second section. A key beyond every section places
            // nothing and notifies no one.
            for (int i = 0, infoOffsetPosition = 0; i < mWrappedData.size(); i++) {   //分组i
                List<T> list_T = mWrappedData.get(i);
                if (null == list_T || list_T.size() <= 0) {
                    continue;
                }
                //需要显示服务器数据的实际位置
                int realInsertPos = insertPosKey - infoOffsetPosition;
                // Equal to the size is allowed, so a key just past a section's last item appends
                // to that section.
                if (realInsertPos <= list_T.size()) {
                    T insertData = this.mWrappedData.get(insertPosKey);
                    // A key with no converted item still claims its section and notifies the
                    // listener, but nothing is added.
                    if (null != insertData) {  //为空 则是一个未加载到数据的广告 保持原样不做处理
                        list_T.add(realInsertPos, insertData);
                    }
                    //调用包装数据的监听
                    int realPositionInListView = insertPosKey + i + 1;
                    if (null != mWrapListener) {
                        mWrapListener.onWrapped(realPositionInListView, null == mSourceData ? null : mSourceData.valueAt(j));
                        LogUtil.d("ad_pv",""+"realPositionInListView="+realPositionInListView);
                    }
                    break;
                } else {
                    infoOffsetPosition += list_T.size();
                }
            }
        }
    }

    /**
     * Receives the list position counted with headers and the unconverted source value for each
     * slot valueMerge places.
     */
    public interface OnWrapListener<K> {

        void onWrapped(int position, K K);
    }

    public void setWrapListener(OnWrapListener wrapListener) {
        this.mWrapListener = wrapListener;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        return mSimpleSectionAdapter.getSectionView(section, convertView, parent);
    }

    @Override
    public int getItemType(int section, int position) {
        return mSimpleSectionAdapter.getItemType(section, position);
    }

    @Override
    public int getItemTypeCount() {
        return mSimpleSectionAdapter.getItemTypeCount();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        return mSimpleSectionAdapter.getItemView(section, position, convertView, parent);
    }

    @Override
    public long getItemId(int section, int position) {
        return mSimpleSectionAdapter.getItemId(section, position);
    }

    @Override
    public int getSectionType(int section) {
        return mSimpleSectionAdapter.getSectionType(section);
    }

    @Override
    public int getSectionTypeCount() {
        return mSimpleSectionAdapter.getSectionTypeCount();
    }

    @Override
    public boolean isSectionPinned(int section) {
        return mSimpleSectionAdapter.isSectionPinned(section);
    }

    @Override
    public String getSection(int section) {
        return mSimpleSectionAdapter.getSection(section);
    }

    @Override
    public List<String> getSections() {
        return mSimpleSectionAdapter.getSections();
    }

    @Override
    public List<List<T>> getSectionValues() {
        return mSimpleSectionAdapter.getSectionValues();
    }

    @Override
    public Context getContext() {
        return mSimpleSectionAdapter.getContext();
    }

    @Override
    public Object getItem(int section, int position) {
        return mSimpleSectionAdapter.getItem(section, position);
    }

    @Override
    public int getSectionCount() {
        return mSimpleSectionAdapter.getSectionCount();
    }

    @Override
    public int getItemCount(int section) {
        return mSimpleSectionAdapter.getItemCount(section);
    }

}
