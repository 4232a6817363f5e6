// Stand-in for the maker's mainlib Pull2RefreshFrameLayout: a pull-to-refresh frame.
package com.calbedor.mainlib.common.view.pullrefreshview;

/**
 * In this stub, a plain FrameLayout without pull handling.
 */
public class Pull2RefreshFrameLayout extends android.widget.FrameLayout {
    public Pull2RefreshFrameLayout(android.content.Context context) {
        super(context);
    }

    public Pull2RefreshFrameLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public Pull2RefreshFrameLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
