// Stand-in for the maker's mainlib AHCommonDivider: a divider line.
package com.calbedor.mainlib.common.view;

public class AHCommonDivider extends android.view.View {
    public AHCommonDivider(android.content.Context context) {
        super(context);
    }

    public AHCommonDivider(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHCommonDivider(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
