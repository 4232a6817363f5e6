// Stand-in for the maker's mainlib AHEditDrawer: a comment input panel that slides up.
package com.calbedor.mainlib.common.view.drawerview;

public class AHEditDrawer extends android.widget.FrameLayout {
    public AHEditDrawer(android.content.Context context) {
        super(context);
    }

    public AHEditDrawer(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHEditDrawer(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
