// Stand-in for the maker's mainlib AdvertLayout: the holder of a creative ad banner built by a layout factory.
package com.calbedor.mainlib.common.view.adv;

public class AdvertLayout extends android.widget.FrameLayout {
    public AdvertLayout(android.content.Context context) {
        super(context);
    }

    public AdvertLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
