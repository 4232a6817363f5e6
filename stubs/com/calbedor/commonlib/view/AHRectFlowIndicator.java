// Stand-in for the maker's commonlib AHRectFlowIndicator: bar page dots.
package com.calbedor.commonlib.view;

public class AHRectFlowIndicator extends android.view.View {
    public AHRectFlowIndicator(android.content.Context context) {
        super(context);
    }

    public AHRectFlowIndicator(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHRectFlowIndicator(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
