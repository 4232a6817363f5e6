// Stand-in for the maker's mainlib BaseCardViewHolder: the view holder of an older feed card.
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.view.View;

public class BaseCardViewHolder extends BaseCardViewHolder_V2 {
    public BaseCardViewHolder(View baseView) {
        super(baseView);
    }
}
