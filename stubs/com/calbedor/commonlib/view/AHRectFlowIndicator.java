// Stand-in for the maker's commonlib AHRectFlowIndicator: bar page marks under a pager.
package com.calbedor.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;

public class AHRectFlowIndicator extends FlowDotsIndicator {
    public AHRectFlowIndicator(Context context) {
        this(context, null);
    }

    public AHRectFlowIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHRectFlowIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, false);
    }
}
