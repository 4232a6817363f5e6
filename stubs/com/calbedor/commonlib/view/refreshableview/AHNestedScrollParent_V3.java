// Stand-in for the maker's commonlib AHNestedScrollParent_V3: the same header-above-a-list layout as AHNestedScrollParent.
package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.util.AttributeSet;

public class AHNestedScrollParent_V3 extends AHNestedScrollParent {

    public AHNestedScrollParent_V3(Context context) {
        super(context);
    }

    public AHNestedScrollParent_V3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHNestedScrollParent_V3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
