// Stand-in for the maker's mainlib Card17View: the holder of operation card type 17 (a card that remembers which of its items it shows).
package com.calbedor.mainlib.business.cardbox.operate.cardviews.common;

import android.content.Context;

import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;

public class Card17View extends CardViewHolder {
    private int mIndexRecord;

    public Card17View(Context context) {
        super(context);
    }

    /** Starts again from the first item (after a refresh of the list). */
    public void cleanIndexRecord() {
        mIndexRecord = 0;
    }

    public int getIndexRecord() {
        return mIndexRecord;
    }
}
