// Stand-in for the maker's commonlib AHCircleAnimFlowIndicator: round page dots whose filled dot slides with the pager.
package com.calbedor.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;

public class AHCircleAnimFlowIndicator extends FlowDotsIndicator {
    public AHCircleAnimFlowIndicator(Context context) {
        this(context, null);
    }

    public AHCircleAnimFlowIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHCircleAnimFlowIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, true);
    }
}
