// Stand-in for the maker's commonlib AHNestedScrollParent_V3: a header above a list that scrolls away first.
package com.calbedor.commonlib.view.refreshableview;

public class AHNestedScrollParent_V3 extends android.widget.LinearLayout {
    public AHNestedScrollParent_V3(android.content.Context context) {
        super(context);
    }

    public AHNestedScrollParent_V3(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHNestedScrollParent_V3(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
