// Stand-in for the maker's commonlib AHStatusBarLayout: a layout padded by the status bar.
package com.calbedor.commonlib.view;

public class AHStatusBarLayout extends android.widget.FrameLayout {
    public AHStatusBarLayout(android.content.Context context) {
        super(context);
    }

    public AHStatusBarLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHStatusBarLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
