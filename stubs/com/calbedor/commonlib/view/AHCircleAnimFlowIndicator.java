// Stand-in for the maker's commonlib AHCircleAnimFlowIndicator: animated round page dots.
package com.calbedor.commonlib.view;

public class AHCircleAnimFlowIndicator extends android.view.View {
    public AHCircleAnimFlowIndicator(android.content.Context context) {
        super(context);
    }

    public AHCircleAnimFlowIndicator(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHCircleAnimFlowIndicator(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
