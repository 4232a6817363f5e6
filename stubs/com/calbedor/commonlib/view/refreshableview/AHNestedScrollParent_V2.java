// Stand-in for the maker's commonlib AHNestedScrollParent_V2: a header above a list that scrolls away first.
package com.calbedor.commonlib.view.refreshableview;

public class AHNestedScrollParent_V2 extends android.widget.LinearLayout {
    public AHNestedScrollParent_V2(android.content.Context context) {
        super(context);
    }

    public AHNestedScrollParent_V2(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHNestedScrollParent_V2(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
