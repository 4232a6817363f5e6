// Stand-in for the maker's commonlib AHDrawableCenterTextView: a TextView whose drawable sits next to the centred text.
package com.calbedor.commonlib.view;

public class AHDrawableCenterTextView extends android.widget.TextView {
    public AHDrawableCenterTextView(android.content.Context context) {
        super(context);
    }

    public AHDrawableCenterTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHDrawableCenterTextView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
