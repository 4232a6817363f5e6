// Stand-in for the maker's commonlib AHCircleFlowIndicator: round page dots under a pager.
package com.calbedor.commonlib.view;

public class AHCircleFlowIndicator extends android.view.View {
    public AHCircleFlowIndicator(android.content.Context context) {
        super(context);
    }

    public AHCircleFlowIndicator(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHCircleFlowIndicator(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
