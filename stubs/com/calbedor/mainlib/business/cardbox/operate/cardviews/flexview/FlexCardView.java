// Stand-in for the maker's mainlib FlexCardView: the holder of a flex operation card (a grid of items of a given picture ratio).
package com.calbedor.mainlib.business.cardbox.operate.cardviews.flexview;

import android.content.Context;

import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;

public class FlexCardView extends CardViewHolder {
    private final int mColumns;
    private final int mRows;
    private final float mRatio;
    private int mIndex;

    public FlexCardView(Context context, int columns, int rows, float ratio) {
        super(context);
        mColumns = columns;
        mRows = rows;
        mRatio = ratio;
    }

    /** The list position of the card. */
    public void setIndex(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public float getRatio() {
        return mRatio;
    }
}
