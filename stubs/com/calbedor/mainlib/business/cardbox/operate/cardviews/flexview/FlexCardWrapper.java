// Stand-in for the maker's mainlib FlexCardWrapper: the view of a flex operation card, carrying its FlexCardView holder.
package com.calbedor.mainlib.business.cardbox.operate.cardviews.flexview;

import android.content.Context;

import com.calbedor.mainlib.business.cardbox.operate.cardviews.base.CardViewWrapper;

public class FlexCardWrapper extends CardViewWrapper {
    public FlexCardWrapper(Context context, FlexCardView holder) {
        super(context, holder);
    }
}
