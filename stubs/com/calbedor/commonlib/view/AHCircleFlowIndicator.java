// Stand-in for the maker's commonlib AHCircleFlowIndicator: round page dots under a pager.
package com.calbedor.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;

public class AHCircleFlowIndicator extends FlowDotsIndicator {
    public AHCircleFlowIndicator(Context context) {
        this(context, null);
    }

    public AHCircleFlowIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHCircleFlowIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, true);
    }
}
