// Stand-in for the maker's mainlib ScrollableLayout_V2: the second version of ScrollableLayout (same behaviour here).
package com.calbedor.mainlib.business.view.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollableLayout_V2 extends ScrollableLayout {
    public ScrollableLayout_V2(Context context) {
        super(context);
    }

    public ScrollableLayout_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableLayout_V2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
