// Stand-in for the maker's commonlib PtrDefaultFrameLayout: a pull-to-refresh frame with the default header.
package com.calbedor.commonlib.view.pulltorefresh;

public class PtrDefaultFrameLayout extends PtrFrameLayout {
    public PtrDefaultFrameLayout(android.content.Context context) {
        super(context);
    }

    public PtrDefaultFrameLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrDefaultFrameLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
