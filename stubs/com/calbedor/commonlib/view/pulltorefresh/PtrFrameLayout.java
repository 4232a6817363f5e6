// Stand-in for the maker's commonlib PtrFrameLayout: a pull-to-refresh frame.
package com.calbedor.commonlib.view.pulltorefresh;

public class PtrFrameLayout extends android.widget.FrameLayout {
    public PtrFrameLayout(android.content.Context context) {
        super(context);
    }

    public PtrFrameLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
