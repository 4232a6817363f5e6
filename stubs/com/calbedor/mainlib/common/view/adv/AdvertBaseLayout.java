// Stand-in for the maker's mainlib AdvertBaseLayout: the base of a creative ad banner, with its close listener.
package com.calbedor.mainlib.common.view.adv;

public class AdvertBaseLayout extends android.widget.FrameLayout {
    public AdvertBaseLayout(android.content.Context context) {
        super(context);
    }

    public AdvertBaseLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertBaseLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
