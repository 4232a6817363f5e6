// Stand-in for the maker's commonlib AHNestedCompatChild: a header child of a nested-scroll parent.
package com.calbedor.commonlib.view.refreshableview;

public class AHNestedCompatChild extends android.widget.LinearLayout {
    public AHNestedCompatChild(android.content.Context context) {
        super(context);
    }

    public AHNestedCompatChild(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHNestedCompatChild(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
