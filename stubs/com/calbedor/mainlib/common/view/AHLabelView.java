// Stand-in for the maker's mainlib AHLabelView: a small label.
package com.calbedor.mainlib.common.view;

public class AHLabelView extends android.widget.TextView {
    public AHLabelView(android.content.Context context) {
        super(context);
    }

    public AHLabelView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHLabelView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
