// Stand-in for the maker's advertsdk AbsExpandableLayout: an expandable ad body.
package com.calbedor.advertsdk.business.view.common;

public class AbsExpandableLayout extends android.widget.FrameLayout {
    public AbsExpandableLayout(android.content.Context context) {
        super(context);
    }

    public AbsExpandableLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsExpandableLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
