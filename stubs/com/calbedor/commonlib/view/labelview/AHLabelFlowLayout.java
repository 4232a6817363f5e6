// Stand-in for the maker's commonlib AHLabelFlowLayout: labels in flowing rows.
package com.calbedor.commonlib.view.labelview;

public class AHLabelFlowLayout extends AHFlowLayout {
    public AHLabelFlowLayout(android.content.Context context) {
        super(context);
    }

    public AHLabelFlowLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHLabelFlowLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
