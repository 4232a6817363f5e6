// Stand-in for the maker's mainlib WrapperAdapter: merges extra items (ads) into a wrapped list adapter; the keys of setData are positions in the merged list.
package com.calbedor.mainlib.common.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class WrapperAdapter<T> extends BaseAdapter {

    /** Told the real position (in the merged list) of a row it was set on as a view tag. */
    public interface WrappedView {
        void setRealPosition(int realPosition);
    }

    protected final BaseAdapter mWrappedAdapter;
    protected final Context mWrapperContext;
    private final boolean mShowWhenEmpty;
    private SparseArray<T> mData;
    /** Merged positions of the extra items that are shown, ascending. */
    private int[] mShown = new int[0];

    public WrapperAdapter(BaseAdapter wrapped, Context context) {
        this(wrapped, context, false);
    }

    /** showWhenEmpty: the extra items are shown even while the wrapped list is empty. */
    public WrapperAdapter(BaseAdapter wrapped, Context context, boolean showWhenEmpty) {
        mWrappedAdapter = wrapped;
        mWrapperContext = context;
        mShowWhenEmpty = showWhenEmpty;
        if (wrapped != null) {
            wrapped.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }
    }

    public BaseAdapter getWrappedAdapter() {
        return mWrappedAdapter;
    }

    /** Sets the extra items by merged position; null removes them all. */
    public void setData(SparseArray<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public SparseArray<T> getData() {
        return mData;
    }

    @Override
    public void notifyDataSetChanged() {
        computeShown();
        super.notifyDataSetChanged();
    }

    private int wrappedCount() {
        return mWrappedAdapter == null ? 0 : mWrappedAdapter.getCount();
    }

    private void computeShown() {
        int count = wrappedCount();
        if (mData == null || mData.size() == 0 || (count == 0 && !mShowWhenEmpty)) {
            mShown = new int[0];
            return;
        }
        int[] shown = new int[mData.size()];
        int n = 0;
        for (int i = 0; i < mData.size(); i++) {
            int key = mData.keyAt(i);
            // an item fits while its position is not past the end of what is merged so far
            if (key >= 0 && key <= count + n && mData.valueAt(i) != null) {
                shown[n++] = key;
            }
        }
        mShown = java.util.Arrays.copyOf(shown, n);
    }

    /** Whether the row at this merged position is an extra item. */
    public boolean isWrappedItem(int position) {
        return java.util.Arrays.binarySearch(mShown, position) >= 0;
    }

    /** The position in the wrapped adapter of a merged row, or -1 for an extra item. */
    public int getRealPosition(int position) {
        if (isWrappedItem(position)) {
            return -1;
        }
        int before = 0;
        for (int p : mShown) {
            if (p < position) {
                before++;
            }
        }
        return position - before;
    }

    @Override
    public int getCount() {
        if (mShown.length == 0 && mData != null && mData.size() > 0) {
            computeShown();
        }
        return wrappedCount() + mShown.length;
    }

    @Override
    public Object getItem(int position) {
        if (isWrappedItem(position)) {
            return mData.get(position);
        }
        return mWrappedAdapter.getItem(getRealPosition(position));
    }

    @Override
    public long getItemId(int position) {
        if (isWrappedItem(position)) {
            return -1 - position;
        }
        return mWrappedAdapter.getItemId(getRealPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        int wrapped = mWrappedAdapter == null ? 1 : mWrappedAdapter.getViewTypeCount();
        return wrapped + Math.max(1, getViewTypeCountEx());
    }

    @Override
    public int getItemViewType(int position) {
        if (isWrappedItem(position)) {
            int wrapped = mWrappedAdapter == null ? 1 : mWrappedAdapter.getViewTypeCount();
            return wrapped + getItemViewTypeEx(mData.get(position));
        }
        return mWrappedAdapter.getItemViewType(getRealPosition(position));
    }

    @Override
    public boolean isEnabled(int position) {
        return isWrappedItem(position) || mWrappedAdapter.isEnabled(getRealPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (isWrappedItem(position)) {
            view = getViewEx(mData.get(position), convertView, parent);
        } else {
            view = mWrappedAdapter.getView(getRealPosition(position), convertView, parent);
        }
        if (view != null) {
            int key = view.getResources().getIdentifier("mainlib_common_wrapper_tag_key", "id",
                    view.getContext().getPackageName());
            Object tag = key == 0 ? null : view.getTag(key);
            if (tag instanceof WrappedView) {
                ((WrappedView) tag).setRealPosition(position);
            }
        }
        return view;
    }

    public int getViewTypeCountEx() {
        return 1;
    }

    public int getItemViewTypeEx(T item) {
        return 0;
    }

    public abstract View getViewEx(T item, View convertView, ViewGroup parent);
}
