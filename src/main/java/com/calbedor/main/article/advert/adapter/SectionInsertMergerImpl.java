/*
 * Merges advert entries into a list built from sections and keeps the merge in step with the
 * adapter's data. setData wraps each advert into the list's value type under its position key and
 * notifies the adapter. The observer registered in the constructor then calls valueMerge, which
 * strips earlier adverts from every section and reinserts the current ones. Section lists,
 * wrapping and advert detection all come from an OnSectionValueDataSource, which must be set
 * before setData is given adverts, and the final list positions go to the OnInsertedListener.
 */
package com.calbedor.main.article.advert.adapter;

import android.database.DataSetObserver;
import android.util.SparseArray;
import android.widget.BaseAdapter;

import com.calbedor.advertsdk.common.adapter.AdvertVisFuncPlugin;
import com.calbedor.advertsdk.common.util.L;

import java.util.Iterator;
import java.util.List;

/**
 * @param <INSERT> 要插入广告类型
 * @param <VALUE>  列表原始数据类型
 */
public abstract class SectionInsertMergerImpl<INSERT, VALUE> {
    //原始数据
    protected SparseArray<INSERT> mSourceData;
    //被包装成和列表数据一个类型的数据
    protected SparseArray<VALUE> mInsertedValueData;
    //提供列表原始数据或者分组数据接口
    protected OnSectionValueDataSource mOnSectionValueDataSource;
    private BaseAdapter mSectionValueAdapter;
    private OnInsertedListener mOnInsertedListener;

    /**
     * @param rawAdapter 接口{@link OnSectionValueDataSource}实现类的适配器
     */
    public SectionInsertMergerImpl(BaseAdapter rawAdapter) {
        mSectionValueAdapter = rawAdapter;
        // valueMerge runs before super.onChanged and does not notify the adapter itself, so a
        // merge does not re-enter this observer.
        mSectionValueAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                valueMerge();
                super.onChanged();
            }
        });
    }

    /**
     * 需要插入的广告数据
     */
    public void setData(SparseArray<INSERT> sourceData) {
        // Kept by reference and read again on each merge.
        this.mSourceData = sourceData;
        if (mInsertedValueData == null) {
            mInsertedValueData = new SparseArray();
        } else {
            mInsertedValueData.clear();
        }
        if (mSourceData != null && mSourceData.size() > 0) {
            for (int i = 0; i < mSourceData.size(); i++) {
                INSERT wrapData = mSourceData.valueAt(i);
                // Empty adverts, and those the data source wraps to null, get no entry in
                // mInsertedValueData, but their keys stay in mSourceData.
                if (!isEmptyInsertedData(wrapData)) {
                    VALUE insertData = changeInsertedDataTypeToValueType(wrapData);
                    if (insertData != null) {
                        int key = mSourceData.keyAt(i);
                        mInsertedValueData.put(key, insertData);
                    }
                }
            }
        }
        // Observers are called synchronously, so the merge runs right away through valueMerge.
        mSectionValueAdapter.notifyDataSetChanged();
    }

    /**
     * 处理列表数据和广告数据合并
     */
    public void valueMerge() {
        // Without a data source, nothing is merged and the listener is not called.
        if (mOnSectionValueDataSource != null) {
            SparseArray<INSERT> allAdvertPosition = new SparseArray<>();
            List<List<VALUE>> values = mOnSectionValueDataSource.getSectionValueData();
            if (values == null || values.size() == 0) {
                //列表数据为空，直接返回
                return;
            }
            // Old adverts are still stripped when none remain, but the listener is not told.
            if (mSourceData == null || mSourceData.size() == 0) {
                //广告数据为空，直接返回
                clearInsertedData(values);
                return;
            }
            values = clearInsertedData(values);
            // SparseArray keys come out in ascending order, so each key is a position in the
            // merged list that counts adverts already inserted. For example, keys 2 and 5 in one
            // section of 10 items land at indexes 2 and 5 of the growing list.
            for (int i = 0; i < mSourceData.size(); i++) {
                int insertPosKey = mSourceData.keyAt(i);
                int infoOffsetPosition = 0;
                for (int sectionIndex = 0; sectionIndex < values.size(); sectionIndex++) {

                    // The list is fetched from the data source by index, and the insert below
                    // changes that list in place.
                    List<VALUE> sectionData = mOnSectionValueDataSource.getValueData(sectionIndex);
                    if (sectionData == null || sectionData.size() <= 0) {
                        continue;
                    }
                    int filterOffset = mOnSectionValueDataSource.getFilterOffset(sectionData, insertPosKey);
                    infoOffsetPosition -= filterOffset;
                    // infoOffsetPosition is the item count of earlier sections minus their filter
                    // offsets. For example, with sections of 3 and 5 items, key 4 and zero
                    // offsets: section 0 gives 4, which is over 3, so the offset becomes 3;
                    // section 1 gives 1, so the advert goes in at index 1 there.
                    int realInsertPos = insertPosKey - infoOffsetPosition;
                    if (realInsertPos <= sectionData.size()) {
                        // The position is recorded even when the advert had no wrapped value; an
                        // advert whose key lies past every section is neither inserted nor
                        // recorded.
                        VALUE insertData = mInsertedValueData.get(insertPosKey);
                        if (insertData != null) {
                            sectionData.add(realInsertPos, insertData);
                        }
                        // In the trace above this gives 4 + 1 + 1 = 6.
                        int realPositionInListView = insertPosKey + sectionIndex + 1;
                        allAdvertPosition.put(realPositionInListView,
                                mSourceData == null ? null : mSourceData.valueAt(i));
                        L.d("ad_pv", "realPositionInListView=" + realPositionInListView);
                        //插入成功退出sectionIndex循环
                        break;
                    } else {
                        infoOffsetPosition += sectionData.size();
                    }
                }
            }
            if (mOnInsertedListener != null) {
                mOnInsertedListener.onInsertedData(allAdvertPosition);
            }
        }
    }

    /**
     * 通过数据源把广告数据包装成列表数据类型
     */
    public VALUE changeInsertedDataTypeToValueType(INSERT insertedData) {
        // Casts whatever the data source returns to the list's value type.
        return (VALUE) mOnSectionValueDataSource.wrapperAdvertBean(insertedData);
    }


    /**
     * Removes in place every entry the data source reports as an advert and returns the same list;
     * null sections are skipped.
     */
    public List<List<VALUE>> clearInsertedData(List<List<VALUE>> values) {
        if (values == null) {
            return values;
        }
        for (List<VALUE> section : values) {
            if (section != null) {
                for (Iterator iterator = section.iterator(); iterator.hasNext(); ) {
                    VALUE entity = (VALUE) iterator.next();
                    if (mOnSectionValueDataSource.haveAdvertBean(entity)) {
                        iterator.remove();
                    }
                }
            }
        }
        return values;
    }

    public abstract boolean isEmptyInsertedData(INSERT insertedData);

    public void setOnInsertedListener(OnInsertedListener onInsertedListener) {
        this.mOnInsertedListener = onInsertedListener;
    }

    public void setOnSectionValueDataSource(OnSectionValueDataSource onSectionValueDataSource) {
        this.mOnSectionValueDataSource = onSectionValueDataSource;
    }

    public interface OnInsertedListener<ADVERT> {
        void onInsertedData(SparseArray<ADVERT> allAdvertPosition);
    }

    public interface OnSectionValueDataSource<INSERT, VALUE> {
        List<List<VALUE>> getSectionValueData();

        int getFilterOffset(List<VALUE> array, int insertedPosition);

        List<VALUE> getValueData(int index);

        VALUE wrapperAdvertBean(INSERT wrapData);

        boolean haveAdvertBean(VALUE entity);

        AdvertVisFuncPlugin getAdvertVisFuncPlugin();
    }
}
