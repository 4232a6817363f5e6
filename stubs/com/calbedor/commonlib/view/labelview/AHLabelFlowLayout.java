// Stand-in for the maker's commonlib AHLabelFlowLayout: labels in flowing rows.
package com.calbedor.commonlib.view.labelview;

public class AHLabelFlowLayout extends AHFlowLayout {
    private final java.util.List<LabelEntity> mData = new java.util.ArrayList<>();
    private AHLabelAdapter.ViewProviderListener mProvider;

    public AHLabelFlowLayout(android.content.Context context) {
        super(context);
    }

    public AHLabelFlowLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHLabelFlowLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addOnViewProviderListener(AHLabelAdapter.ViewProviderListener listener) {
        mProvider = listener;
    }

    /** Shows one view per label, made by the view provider (a plain TextView without one). */
    public void setData(java.util.List<LabelEntity> data) {
        clearData();
        if (data != null) {
            mData.addAll(data);
        }
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(getContext());
        for (int i = 0; i < mData.size(); i++) {
            android.view.View v = mProvider != null ? mProvider.getLabelView(this, inflater, i, mData.get(i)) : null;
            if (v == null) {
                android.widget.TextView tv = new android.widget.TextView(getContext());
                tv.setText(mData.get(i).getName());
                v = tv;
            }
            addView(v);
        }
    }

    public void clearData() {
        mData.clear();
        removeAllViews();
    }

    public java.util.List<LabelEntity> getData() {
        return mData;
    }
}
