// Stand-in for the maker's commonlib AHNestedScrollParent: a header above a list that scrolls away first.
package com.calbedor.commonlib.view.refreshableview;

public class AHNestedScrollParent extends android.widget.LinearLayout {
    public AHNestedScrollParent(android.content.Context context) {
        super(context);
    }

    public AHNestedScrollParent(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHNestedScrollParent(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
